/*
 * Walks through the app's screens by real clicks: popular categories to sub-categories to
 * businesses, footer tabs, the logo, back, Refresh and the offline no-network panel. The tab, open
 * and click helpers find the view, click it, check the intent that was recorded where needed, and
 * follow it with AppTestSupport into the next activity. refresh clears the previous toasts and
 * returns the toast a screen shows for Refresh, or null when it shows none. Offline cases either
 * set the active network to null, or use AppTestSupport.offline after a click but before
 * following, so the new screen starts without a network.
 */
package com.braridex.rainbowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** Moving through the app: categories to businesses, footer tabs, logo, back, Refresh, offline. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {

    /**
     * The launcher screen, started fresh in setUp; most walks begin from it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
        home = AppTestSupport.start(AppTestSupport.launcherActivity());
    }

    @Test
    public void popularCategoryOpensItsSubCategoriesAndOneOfThemItsBusinesses() throws Exception {
        Activity subCategories = open(home, R.id.populer_grid_layout, "Hardware");
        // A popular category opens a screen whose title is the category's full name, not the short
        // grid label.
        assertEquals("Hardware and Building", title(subCategories));
        assertEquals("Hardware Stores\nPaints\nPlumbing Supplies\n",
                AppTestSupport.text(subCategories.findViewById(R.id.category_list_layout_result_listview)));

        Activity businesses = open(subCategories, R.id.category_list_layout_result_listview, "Hardware Stores");
        assertEquals("Hardware Stores", title(businesses));
        String rows = AppTestSupport.text(businesses.findViewById(R.id.business_result_layout_result_listview));
        assertEquals("Royal Hardware Stores\nColombo\nSouthern Hardware Mart\nGalle\n", rows);
    }

    @Test
    public void footerTabsAndLogoOpenTheSectionsAndBackLeavesTheScreen() throws Exception {
        // Home: its own tab is disabled and its logo stays put.
        assertFalse(home.findViewById(R.id.tab_bar_footer_search).isEnabled());
        // On the home screen the logo starts nothing, since home is already showing.
        home.findViewById(R.id.action_bar_left_icon).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // tab both checks that the intent asks for the given screen with CLEAR_TOP set, and opens
        // that screen.
        Activity categories = tab(home, R.id.tab_bar_categories, QuickScrollListViewActivity.class);

        // A list screen (BaseActivity): tabs and the logo.
        tab(categories, R.id.tab_bar_favourites, FavouriteResultActivity.class);
        tab(categories, R.id.action_bar_left_icon, HomeActivity.class);

        // A details screen (InfoBaseActivity): tabs and back.
        AppTestSupport.search(home, "motor");
        Activity results = AppTestSupport.follow(home);
        Activity details = open(results, R.id.business_result_layout_result_listview, "Lanka Motor Traders");
        tab(details, R.id.tab_bar_search, HomeActivity.class);
        // On a details screen the first action-bar layout acts as back and finishes the screen;
        // the same holds for the results screen below it.
        details.findViewById(R.id.action_bar_first_layout).performClick();
        assertTrue(details.isFinishing());
        results.findViewById(R.id.action_bar_first_layout).performClick();
        assertTrue(results.isFinishing());
    }

    @Test
    public void aTabsScreenDisablesItsOwnIconAndShowsTheSearchButtonOnlyWithoutAKeyboard() throws Exception {
        Activity categories = tab(home, R.id.tab_bar_categories, QuickScrollListViewActivity.class);
        assertFalse(categories.findViewById(R.id.img_tab_bar_footer_categories).isEnabled());
        assertTrue(categories.findViewById(R.id.img_tab_bar_footer_search).isEnabled());
        // Without a hardware keyboard the tab screens show the search button, just as the home
        // screen does.
        assertEquals(View.VISIBLE, categories.findViewById(R.id.search_bar_icon_button).getVisibility());
        Activity favourites = tab(categories, R.id.tab_bar_favourites, FavouriteResultActivity.class);
        assertFalse(favourites.findViewById(R.id.img_tab_bar_footer_favourites).isEnabled());
        assertTrue(favourites.findViewById(R.id.img_tab_bar_footer_search).isEnabled());

        // The "+qwerty" qualifier reports a hardware keyboard; a screen started after it hides the
        // search button.
        RuntimeEnvironment.setQualifiers("+qwerty");
        categories = AppTestSupport.start(QuickScrollListViewActivity.class);
        assertEquals(View.GONE, categories.findViewById(R.id.search_bar_icon_button).getVisibility());
    }

    @Test
    public void tabHostTabsHaveTheirOwnTagsAndLabels() {
        TabHost tabs = AppTestSupport.start(TabBarFooterActivity.class).findViewById(android.R.id.tabhost);
        HashSet<String> tags = new HashSet<>();
        String[] labels = new String[3];
        // Each of the three tabs is selected in turn to read its tag and its indicator label.
        for (int i = 0; i < 3; i++) {
            tabs.setCurrentTab(i);
            tags.add(tabs.getCurrentTabTag());
            labels[i] = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getIndicatorLabel();
        }
        // The set of tags has size 3 only if no two tabs share a tag.
        assertEquals(3, tags.size());
        assertEquals("[First Tab Name, Second Tab Name, Third Tab Name]", Arrays.toString(labels));
    }

    @Test
    public void offlineDetailsShowTheNoNetworkPanelAsAFailure() throws Exception {
        AppTestSupport.search(home, "motor");
        Activity results = AppTestSupport.follow(home);
        // The row is clicked while still online, and the network goes away before the details
        // screen is started, so only the details request is made offline.
        click(results, R.id.business_result_layout_result_listview, "Lanka Motor Traders");
        AppTestSupport.offline();
        Activity details = AppTestSupport.follow(results);
        assertNoNetworkPanel(details);
        assertFalse(((InfoBaseActivity) details).isRequestSuccess());
    }

    @Test
    public void refreshSaysWhatIsAlreadyLoaded() throws Exception {
        // The home screen, results and details each answer Refresh with their own toast when their
        // data is already loaded.
        assertEquals("You already have the latest popular categories", refresh(home));
        AppTestSupport.search(home, "motor");
        Activity results = AppTestSupport.follow(home);
        assertEquals("Please scroll the list to refresh", refresh(results));
        Activity details = open(results, R.id.business_result_layout_result_listview, "Lanka Motor Traders");
        assertEquals("Business details already loaded", refresh(details));
    }

    @Test
    public void offlineListScreensShowTheNoNetworkPanelAndRefreshReloads() throws Exception {
        // follow() opens the latest of these first: the sub-categories, then the search results.
        AppTestSupport.search(home, "hotel");
        click(home, R.id.populer_grid_layout, "Automobile");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later, for the reload check.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);

        // The keyword search gets an empty list offline, so no toast.
        String[] toasts = {"Internet connection required for this service.", null};
        for (String toast : toasts) {
            ShadowToast.reset();
            Activity screen = AppTestSupport.follow(home);
            assertNoNetworkPanel(screen);
            assertEquals(screen.getClass().getSimpleName(), toast, AppTestSupport.lastToast());
            assertFalse(((BaseActivity) screen).isRequestSuccess());
        }

        ShadowToast.reset();
        // A home screen started while offline shows the panel and toasts, just like the list
        // screens.
        Activity offlineHome = AppTestSupport.start(AppTestSupport.launcherActivity());
        assertNoNetworkPanel(offlineHome);
        assertEquals("Internet connection required for this service.", AppTestSupport.lastToast());

        shadowOf(network).setActiveNetworkInfo(online);
        // Once the network is restored, Refresh must hide the panel and fill the popular grid.
        refresh(offlineHome);
        assertEquals(View.GONE, offlineHome.findViewById(R.id.no_layout).getVisibility());
        assertTrue(AppTestSupport.text(offlineHome.findViewById(R.id.populer_grid_layout)).contains("Automobile"));
    }

    /**
     * The screen's class name is the failure message, so a loop over several screens shows which
     * one failed.
     */
    private static void assertNoNetworkPanel(Activity screen) {
        assertEquals(screen.getClass().getSimpleName(), View.VISIBLE, screen.findViewById(R.id.no_layout).getVisibility());
        assertEquals(screen.getString(R.string.NO_NETWORK), ((TextView) screen.findViewById(R.id.no_text)).getText().toString());
    }

    /** Clicks the footer tab or logo; the screen asked for comes to the top of its task, and opens. */
    private static Activity tab(Activity from, int id, Class<? extends Activity> expected) throws Exception {
        from.findViewById(id).performClick();
        // peek leaves the intent queued, so follow can still use it below.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertNotNull("nothing opened", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Masking with the flag checks that CLEAR_TOP is set while ignoring any other flags on the
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return AppTestSupport.follow(from);
    }

    /** Clicks the list or grid row that shows the given text, and opens the screen it asks for. */
    private static Activity open(Activity from, int listId, String rowText) throws Exception {
        click(from, listId, rowText);
        return AppTestSupport.follow(from);
    }

    /**
     * Rows are built through the adapter rather than read from the screen, so off-screen rows can
     * be found; a row matches when its text starts with rowText and a newline, so "Hardware" does
     * not match "Hardware Stores".
     */
    private static void click(Activity from, int listId, String rowText) {
        AdapterView<?> list = from.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppTestSupport.text(row).startsWith(rowText + "\n")) {
                // The adapter's own item id is passed, so the list reacts as it would to a real
                // tap.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                AppTestSupport.settle();
                return;
            }
        }
        // When no row matches, the error lists every row so the actual content can be seen.
        throw new AssertionError(rowText + " not in " + AppTestSupport.text(list));
    }

    /** Picks Refresh in the options menu; gives the toast it shows. */
    private static String refresh(Activity screen) {
        // Earlier toasts are cleared first, so a null return means Refresh itself showed no toast.
        ShadowToast.reset();
        shadowOf(screen).clickMenuItem(R.id.common_items_refresh);
        AppTestSupport.settle();
        return AppTestSupport.lastToast();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.actionbar_txt)).getText().toString();
    }
}
