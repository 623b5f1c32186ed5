/*
 * Tests build screens that the app never launches itself from intents under Robolectric and check
 * their text, side index, taps and rotation. Covered are the tab host's three tabs, the categories
 * tab, the sub categories screen, the keyword search screen and Info. tab gives the content intent
 * of a chosen tab, startFrom turns that intent into a running activity, and nextStarted reads what
 * that activity launched next. AppTestSupport.prepare runs before every test. The banner test
 * holds async tasks in a list so it can run them in the order it chooses.
 */
package com.braridex.rainbowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;

import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.ui.components.ImportantContactDialogView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens that nothing in the app starts, started by an intent: the tab host, its categories tab,
 * the sub categories screen, Info.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Before
    public void setUp() {
        AppTestSupport.prepare();
    }

    /** Selects a tab of the host and returns the intent of the screen that tab shows. */
    private static Intent tab(TabBarFooterActivity host, int index) {
        // The host is found by the framework id android.R.id.tabhost, so its layout must use that
        // id.
        TabHost tabs = host.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(index);
        // The tab's activity is not started here; the shadow of the current TabSpec only hands
        // back the intent given as its content, which startFrom then runs.
        return shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
    }

    /**
     * Each call takes the next intent off the shadow's queue, so calls in a row see launches in
     * order. It returns the component's class name, or the action when there is no component (the
     * chooser in the Info test), or null when nothing was started.
     */
    private static String nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction()
                : next.getComponent().getClassName();
    }

    /** Starts the screen of a tab from the intent the tab holds, as the tab host would. */
    @SuppressWarnings("unchecked")
    private static Activity startFrom(Intent content) throws ClassNotFoundException {
        // The activity class is loaded from the intent's component name, so only explicit intents
        // can be passed. The cast is unchecked because Class.forName returns Class<?>.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(content.getComponent().getClassName());
        // The intent goes to buildActivity so its extras reach the activity. setup() moves the
        // activity through create, start and resume to a visible state.
        Activity activity = Robolectric.buildActivity(type, content).setup().get();
        AppTestSupport.settle();
        return activity;
    }

    @Test
    public void tabBarFooterTabsShowHomeCategoriesAndFavourites() throws Exception {
        TabBarFooterActivity host = AppTestSupport.start(TabBarFooterActivity.class);
        // screens and shows are parallel arrays indexed by tab position, so a tab added or moved
        // needs both changed.
        Class<?>[] screens = { HomeActivity.class, CategoryMainActivity.class, FavouriteResultActivity.class };
        String[] shows = { "Popular categories", "Hardware Stores", "No businesses found." };
        for (int i = 0; i < screens.length; i++) {
            Activity shown = startFrom(tab(host, i));
            assertEquals(screens[i], shown.getClass());
            // The screen's text is also the failure message, so a failed run prints what the
            // screen showed.
            assertTrue(AppTestSupport.text(shown), AppTestSupport.text(shown).contains(shows[i]));
        }
    }

    @Test
    public void categoryMainSideIndexJumpsToTheTappedLetterAndItsSearchAndTabsWork() throws Exception {
        // Index 1 is the categories tab, as the tab order in the test above requires.
        Intent content = tab(AppTestSupport.start(TabBarFooterActivity.class), 1);
        CategoryMainActivity categories = (CategoryMainActivity) startFrom(content);
        // Closing the loading dialog gives the window focus back, which draws the index.
        categories.onWindowFocusChanged(true);
        AppTestSupport.settle();
        LinearLayout index = categories.findViewById(R.id.sideIndex_all_categories);
        ListView list = categories.findViewById(R.id.category_list_layout_result_listview);
        // Only letters that have categories appear, twelve of them; the touch position below
        // depends on that count.
        assertEquals("A\nB\nC\nD\nE\nF\nH\nP\nR\nS\nT\nV\n", AppTestSupport.text(index));

        // Twelve equal rows put "H", the seventh letter (index 6), at 6.5/12 of the height. For a
        // 1200 pixel index that is y = 650.
        float y = index.getHeight() * 6.5f / 12; // the middle of "H"
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on that letter.
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, y, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, y, 0));
        AppTestSupport.settle();
        // The list scrolls so that its first visible row is position 7, the first category under
        // "H".
        assertEquals(7, list.getFirstVisiblePosition());
        assertEquals("Hardware and Building\n", AppTestSupport.text(list.getChildAt(0)));

        // A keyword search from this tab opens keyword results instead of filtering this list.
        AppTestSupport.search(categories, "hard");
        assertEquals(CategoryKeywordSearchActivity.class.getName(), nextStarted(categories));
        // The footer's search tab opens the home screen.
        categories.findViewById(R.id.tab_bar_search).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(categories));
    }

    @Test
    public void categoryScreensKeepTheirSideIndexAndRowTapsAfterRotation() {
        // The screen is built without the tab host and without extras.
        ActivityController<CategoryMainActivity> all =
                Robolectric.buildActivity(CategoryMainActivity.class).setup();
        AppTestSupport.settle();
        // recreate stands for a rotation, so the index and rows must come back in the new
        // instance.
        all.recreate();
        AppTestSupport.settle();
        // As in the test above, focus has to return before the index is drawn.
        all.get().onWindowFocusChanged(true);
        assertEquals("A\nB\nC\nD\nE\nF\nH\nP\nR\nS\nT\nV\n",
                AppTestSupport.text(all.get().findViewById(R.id.sideIndex_all_categories)));

        // The sub categories screen, as a category with sub categories opens it.
        Category automobile = new Category();
        automobile.setId("1");
        Bundle bundle = new Bundle();
        // The sub categories screen reads the category, and the screen to return to, from a bundle
        // that is itself wrapped under "Bundle_Parameter_Key".
        bundle.putSerializable("Category_Search_Request_Key", automobile);
        bundle.putSerializable("Root_Activity_Key", CategoryMainActivity.class);
        ActivityController<CategorySearchResultActivity> subs = Robolectric.buildActivity(
                CategorySearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        CategorySearchResultActivity.class).putExtra("Bundle_Parameter_Key", bundle)).setup();
        AppTestSupport.settle();
        subs.recreate();
        AppTestSupport.settle();
        ListView list = subs.get().findViewById(R.id.category_list_layout_result_listview);
        assertEquals("Car Dealers\nTyres and Batteries\nVehicle Repairs\n", AppTestSupport.text(list));
        // Tapping a sub category opens business results for it.
        AppTestSupport.tapRow(list, "Car Dealers");
        assertEquals(BusinessResultActivity.class.getName(), nextStarted(subs.get()));
    }

    @Test
    public void categoryScreensFooterBannerOpensNothingWithoutABanner() {
        List<Runnable> held = new ArrayList<Runnable>();
        // Async tasks are held in the order they are submitted instead of running, so the test can
        // choose when each request runs.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Bundle search = new Bundle();
        search.putBoolean("isSearch", true);
        search.putString("Category_List_Request_Key", "hard");
        search.putSerializable("Root_Activity_Key", CategoryMainActivity.class);
        // Keyword results opened from this categories tab request no banner at all.
        Activity[] screens = { AppTestSupport.start(CategoryMainActivity.class),
                AppTestSupport.start(CategoryKeywordSearchActivity.class, search) };
        for (Activity screen : screens) {
            // No banner has loaded yet, so a tap on the banner area must start nothing.
            screen.findViewById(R.id.ad_bar_image).performClick();
            assertNull(nextStarted(screen));
        }
        // The banner is asked for in onCreate, the list on the first layout. The list loads, then
        // the network drops before the banner's request runs.
        held.get(1).run();
        // The network goes down before the held banner request runs, so that request fails after
        // the list has loaded.
        AppTestSupport.offline();
        held.get(0).run();
        AppTestSupport.settle();
        assertTrue(AppTestSupport.text(screens[0]).contains("Hardware Stores"));
        // The failed banner request leaves the banner view GONE while the list still shows.
        assertEquals(View.GONE, screens[0].findViewById(R.id.ad_bar_image).getVisibility());
    }

    @Test
    public void infoScreenButtonsAndTabsWork() {
        InfoActivity info = AppTestSupport.start(InfoActivity.class);
        assertTrue(AppTestSupport.text(info).contains("About\nImportant contacts\nSend feedback"));

        info.findViewById(R.id.info_page_about_app_button).performClick();
        assertEquals(AboutUsActivity.class.getName(), nextStarted(info));
        info.findViewById(R.id.info_page_important_contacts_button).performClick();
        // Important contacts opens its dialog view as an activity.
        assertEquals(ImportantContactDialogView.class.getName(), nextStarted(info));
        info.findViewById(R.id.info_page_send_feedback_button).performClick();
        // Feedback goes through a chooser, so nextStarted gives the chooser action instead of a
        // class.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(info));
        info.findViewById(R.id.tab_bar_favourites).performClick();
        assertEquals(FavouriteResultActivity.class.getName(), nextStarted(info));
    }
}
