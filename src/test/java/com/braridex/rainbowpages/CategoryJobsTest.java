/*
 * Opens the categories tab from Home's footer and checks the A-Z list and its fast-scroll index,
 * the keyword search box, the offline panel and the footer banner of both category screens. rows()
 * splits a list's visible text at newlines, so each row is expected to show exactly one line.
 * Three tests hold AsyncTask work with ShadowPausedAsyncTask.overrideExecutor; two of them run it
 * in a chosen order, which ties them to the order in which the screens start their requests.
 */
package com.braridex.rainbowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SectionIndexer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J5 (all categories A-Z with fast scroll) and J10 (category keyword search), from Home's footer. */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.prepare();
    }

    /**
     * The categories button on Home starts the category list screen; follow gives that screen.
     */
    private Activity categoriesTab() throws Exception {
        Activity home = AppTestSupport.start(HomeActivity.class);
        home.findViewById(R.id.tab_bar_categories).performClick();
        return AppTestSupport.follow(home);
    }

    private static List<String> rows(ListView list) {
        return Arrays.asList(AppTestSupport.text(list).split("\n"));
    }

    @Test
    public void categoriesTabListsAllCategoriesAToZWithFastScroll() throws Exception {
        Activity tab = categoriesTab();
        ListView list = tab.findViewById(R.id.category_list_layout_result_listview);
        List<String> names = rows(list);
        List<String> sorted = new ArrayList<String>(names);
        // The sort ignores case, so "Hardware and Building" comes before "Hardware Stores" ('a'
        // before 's'); a case-sensitive sort would put 'S' first.
        Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);

        assertTrue(AppTestSupport.text(tab).startsWith("All Categories"));
        // The full list has 22 categories, and names is checked to be already in that
        // case-insensitive order.
        assertEquals(22, names.size());
        assertEquals(sorted, names);
        assertTrue(names.contains("Automobile") && names.contains("Hardware Stores"));
        // The fast-scroll thumb jumps to the first category of each letter.
        assertTrue(list.isFastScrollEnabled());
        SectionIndexer index = (SectionIndexer) list.getAdapter();
        // Finds the "H" section among the adapter's sections; getPositionForSection then gives the
        // row the fast-scroll thumb jumps to.
        int h = Arrays.asList(index.getSections()).indexOf("H");
        // "Hardware and Building" is the first H row under the case-insensitive order above.
        assertEquals("Hardware and Building", names.get(index.getPositionForSection(h)));
    }

    @Test
    public void searchBoxFindsCategoriesByKeywordAndRefusesAnEmptyOne() throws Exception {
        Activity tab = categoriesTab();
        AutoCompleteTextView box = tab.findViewById(R.id.search_bar_txt);

        // Search pressed with the box still empty.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please Enter a keyword to search", AppTestSupport.lastToast());
        // An empty keyword gets only the toast; no screen is started.
        assertNull(shadowOf(tab).getNextStartedActivity());

        box.setText("hard");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = AppTestSupport.follow(tab);
        assertTrue(results instanceof CategoryKeywordSearchActivity);
        assertTrue(AppTestSupport.text(results).startsWith("Results for hard"));
        ListView list = results.findViewById(R.id.category_list_layout_result_listview);
        // Only the two categories containing "hard" are listed, in the same case-insensitive
        // order.
        assertEquals(Arrays.asList("Hardware and Building", "Hardware Stores"), rows(list));
    }

    @Test
    public void offlineCategoriesTabShowsTheNoNetworkPanel() throws Exception {
        Activity home = AppTestSupport.start(HomeActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is dropped after Home has started but before the tab is opened, so only the
        // tab's request runs offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.tab_bar_categories).performClick();
        Activity tab = AppTestSupport.follow(home);

        assertEquals("Internet connection required for this service.", AppTestSupport.lastToast());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_layout).getVisibility());
        assertTrue(AppTestSupport.text(tab).contains(tab.getString(R.string.NO_NETWORK)));
    }

    @Test
    public void footerBannerOpensNothingBeforeItsAnswerAndHidesWhenItsRequestFails() throws Exception {
        // The executor is overridden before either screen starts, so all four requests are held.
        List<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Bundle search = new Bundle();
        search.putBoolean("isSearch", true);
        search.putString("Category_List_Request_Key", "hard");
        search.putSerializable("Root_Activity_Key", QuickScrollListViewActivity.class);
        Activity[] screens = { AppTestSupport.start(QuickScrollListViewActivity.class),
                AppTestSupport.start(CategoryKeywordSearchActivity.class, search) };
        for (Activity screen : screens) {
            // Tapped before any banner has answered: there is no link yet, so nothing is started.
            screen.findViewById(R.id.ad_bar_image).performClick();
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        // Each screen asks for its banner in onCreate and for its list on the first layout. The
        // lists load, then the network drops before the banners' requests run.
        held.get(1).run();
        held.get(3).run();
        AppTestSupport.offline();
        held.get(0).run();
        held.get(2).run();
        AppTestSupport.settle();
        for (Activity screen : screens) {
            // "Hardware Stores" appears both in the full list and in the "hard" results, so one
            // check covers both screens.
            assertTrue(AppTestSupport.text(screen).contains("Hardware Stores"));
            assertEquals(View.GONE, screen.findViewById(R.id.ad_bar_image).getVisibility());
        }
    }

    @Test
    public void rotatingWhileTheListLoadsShowsEachCategoryOnce() {
        List<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // setup() takes the tab through its start-up, so it starts its requests, which are held.
        ActivityController<QuickScrollListViewActivity> tab =
                Robolectric.buildActivity(QuickScrollListViewActivity.class).setup();
        // Recreating replaces the instance while its requests are still held, so held ends up with
        // requests from both the old and the new instance.
        tab.recreate();
        // Runs every held request, so that answers reach both instances; a count of 22 shows the
        // list was not filled twice.
        for (int i = 0; i < held.size(); i++) {
            held.get(i).run();
        }
        AppTestSupport.settle();
        ListView list = tab.get().findViewById(R.id.category_list_layout_result_listview);
        assertEquals(22, rows(list).size());
    }
}
