/*
 * Starts the launcher screen before each test and checks what the home screen shows and how its
 * keyword box behaves. Searches go through AppTestSupport.search, and the results screen is
 * reached by following the intent the home screen started. One test checks that recent searches
 * survive a restart by emptying the in-memory list and running the application's onCreate again.
 * The last two tests change how background work runs: one stops async tasks from running, and one
 * makes requests time out.
 */
package com.braridex.rainbowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.rainbowpages.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The jobs of the home screen: popular categories, marquee ad, keyword search, recent searches. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * A fresh launcher activity for each test, started in setUp.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
        home = AppTestSupport.start(AppTestSupport.launcherActivity());
    }

    @Test
    public void startShowsTwoColourHeadingMarqueeAdAndPopularCategories() {
        CharSequence heading = ((TextView) home.findViewById(R.id.actionbar_txt)).getText();
        assertEquals(home.getString(R.string.APP_HEADDING), heading.toString());
        // The heading is two-coloured: one foreground span starts at index 0 and the next at index
        // 4, each with its own brand colour.
        ForegroundColorSpan[] spans = ((Spanned) heading).getSpans(0, heading.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(home.getColor(R.color.SLT_BRAND_COLOR), spans[0].getForegroundColor());
        assertEquals(0, ((Spanned) heading).getSpanStart(spans[0]));
        assertEquals(home.getColor(R.color.RAINBOWPADGES_BRAND_COLOR), spans[1].getForegroundColor());
        assertEquals(4, ((Spanned) heading).getSpanStart(spans[1]));

        assertEquals("Find businesses, branches and departments in Colombo, Kandy and Galle",
                ((TextView) home.findViewById(R.id.ad_bar_text)).getText().toString());
        // Each category label in the popular grid ends with a newline in the collected text, so
        // the order of the grid is checked too.
        assertEquals("Automobile\nDining\nHealth\nHardware\nTravel\n",
                AppTestSupport.text(home.findViewById(R.id.populer_grid_layout)));
    }

    @Test
    public void keywordSearchListsTheBusinessesFoundWithTheirCities() throws Exception {
        AppTestSupport.search(home, "hotel");
        Activity results = AppTestSupport.follow(home);

        assertEquals("Results for hotel", ((TextView) results.findViewById(R.id.actionbar_txt)).getText().toString());
        ListView list = results.findViewById(R.id.business_result_layout_result_listview);
        String rows = AppTestSupport.text(list);
        // The row text is passed as the failure message, so a wrong count shows what was actually
        // listed.
        assertEquals(rows, 2, list.getAdapter().getCount());
        assertTrue(rows, rows.contains("Fort Heritage Hotel\nGalle\n"));
        assertTrue(rows, rows.contains("Kandy Lake Hotel\nKandy\n"));

        // Scrolling to the end of a short last page asks for no further page.
        ((AbsListView.OnScrollListener) results).onScroll(list, 1, 1, 2);
        AppTestSupport.settle();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void searchRefusesBlankAndOverlongKeywords() {
        // A keyword of spaces only counts as blank: a toast is shown and no results screen is
        // started.
        AppTestSupport.search(home, "   ");
        assertEquals(home.getString(R.string.EMPTY_SEARCH_KEYWORD), AppTestSupport.lastToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Three copies of ten digits plus one letter make a 31-character keyword, which is refused
        // with a different toast.
        AppTestSupport.search(home, "0123456789".repeat(3) + "x");
        assertEquals(home.getString(R.string.SEARCH_KEYWORD_TOO_LONG), AppTestSupport.lastToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Refused keywords must not be stored as recent searches.
        assertTrue(suggestions((AutoCompleteTextView) home.findViewById(R.id.search_bar_txt)).isEmpty());
    }

    @Test
    public void recentSearchesAreOfferedAfterARestartTenAtMost() throws Exception {
        // Eleven searches are one more than the ten suggestions expected after the restart.
        for (int i = 1; i <= 11; i++) {
            AppTestSupport.search(home, "keyword " + i);
        }

        // Restart: a new process has no searches in memory; the application loads the stored ones.
        CommonUtils.getRecentSearchData().clear();
        // Running onCreate again makes the application reload the stored searches into the list
        // that was just cleared.
        RuntimeEnvironment.getApplication().onCreate();
        Activity again = AppTestSupport.start(AppTestSupport.launcherActivity());

        List<String> offered = suggestions((AutoCompleteTextView) again.findViewById(R.id.search_bar_txt));
        assertEquals(offered.toString(), 10, offered.size());
        // Of eleven searches only ten are offered, and the newest, keyword 11, is among them.
        assertTrue(offered.toString(), offered.contains("keyword 11"));
    }

    @Test
    public void hardwareEnterKeySearchesOnce() {
        TextView box = home.findViewById(R.id.search_bar_txt);
        box.setText("hotel");
        // Both the key press and its release are sent; exactly one started activity shows that
        // only one of them triggers the search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        assertNotNull(shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutAHardwareKeyboardTheSearchButtonSearches() {
        View button = home.findViewById(R.id.search_bar_icon_button);
        // The default test configuration has no hardware keyboard, so the search button is shown.
        assertEquals(View.VISIBLE, button.getVisibility());
        ((TextView) home.findViewById(R.id.search_bar_txt)).setText("hotel");
        button.performClick();
        assertNotNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void tappingTheAdBarBeforeAnAdHasLoadedOpensNothing() {
        // An executor that drops every task keeps async tasks from running, so the ad never loads
        // before the tap.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Activity loading = AppTestSupport.start(HomeActivity.class);
        loading.findViewById(R.id.ad_bar_text).performClick();
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void requestsThatTimeOutHideTheAdBarAndShowTheFailureLayout() {
        AppTestSupport.timeOut();
        // After the timeout is set up, a fresh home screen is started so its first requests are
        // the ones that fail.
        HomeActivity again = AppTestSupport.start(HomeActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.layout_ad_bar).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.no_layout).getVisibility());
        assertFalse(again.isRequestSuccess());
    }

    /**
     * Copies every item the box's adapter holds into strings, in adapter order, so suggestions can
     * be compared and counted.
     */
    private static List<String> suggestions(AutoCompleteTextView box) {
        List<String> offered = new ArrayList<String>();
        ListAdapter adapter = box.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            offered.add(adapter.getItem(i).toString());
        }
        return offered;
    }
}
