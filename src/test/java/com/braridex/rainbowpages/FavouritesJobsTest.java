/*
 * Drives the favourites flow through the real screens: a tap on the star in the details action bar
 * toggles the business as a favourite, and the Favourites footer tab lists it. favouritesTab keeps
 * the list screen's ActivityController, so a test can pause, stop, restart and resume it around a
 * details screen it opened. A list that is already shown keeps its old rows until Refresh is
 * picked from the options menu. The last test calls BusinessUiService directly to check the flag
 * on the Business object itself.
 */
package com.braridex.rainbowpages;

import static com.braridex.rainbowpages.BusinessDetailsJobsTest.details;
import static com.braridex.rainbowpages.BusinessDetailsJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckedTextView;
import android.widget.ListView;


import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.ui.service.BusinessUiService;
import com.braridex.rainbowpages.util.ServiceRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Issue 7, jobs J11 and J12: the star on the details screen stores and drops a favourite, and the
 * Favourites tab lists it, opens its details and reloads on Refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.prepare();
    }

    /**
     * The star is the checkable icon at the right of the details action bar; its checked state
     * mirrors whether the business is currently a favourite.
     */
    private static CheckedTextView star(Activity details) {
        return details.findViewById(R.id.action_bar_right_icon);
    }

    /** The Favourites screen as the footer tab starts it, with its controller for the lifecycle. */
    private static ActivityController<FavouriteResultActivity> favouritesTab(Activity from) {
        // The tab only records an intent, so Robolectric builds the activity from that intent;
        // setup() runs create, start and resume, and settle() then lets the list load before any
        // assertion reads it.
        from.findViewById(R.id.tab_bar_favourites).performClick();
        ActivityController<FavouriteResultActivity> favourites = Robolectric.buildActivity(
                FavouriteResultActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        AppTestSupport.settle();
        return favourites;
    }

    @Test
    public void starAddsTheBusinessWhichTheFavouritesTabListsAndOpens() throws Exception {
        Activity details = details("motor");
        // "motor" finds a business that nobody has starred yet, so the star starts unchecked.
        assertFalse(star(details).isChecked());
        star(details).performClick();
        assertTrue(star(details).isChecked());

        Activity favourites = favouritesTab(details).get();
        assertTrue(AppTestSupport.text(favourites).contains("Favourites\nLanka Motor Traders\nColombo\n"));
        Activity opened = open(favourites);
        // Opening the row from the favourites list must reach the full details, including the
        // street address that the list row leaves out.
        assertTrue(AppTestSupport.text(opened).startsWith("Lanka Motor Traders\n"));
        assertTrue(AppTestSupport.text(opened).contains("No 245, Galle Road, Colombo 03"));
        assertTrue(star(opened).isChecked());
    }

    @Test
    public void starAgainRemovesItAndRefreshReloadsTheList() throws Exception {
        Activity details = details("motor");
        star(details).performClick();
        Activity favourites = favouritesTab(details).get();
        assertTrue(AppTestSupport.text(favourites).contains("Lanka Motor Traders"));
        // The favourites screen stays open while the star is cleared, so its rows do not change
        // until Refresh is picked.
        star(details).performClick();
        assertFalse(star(details).isChecked());

        shadowOf(favourites).clickMenuItem(R.id.common_items_refresh);
        AppTestSupport.settle();
        String shown = AppTestSupport.text(favourites);
        assertFalse(shown.contains("Lanka Motor Traders"));
        // With the only favourite dropped, the reloaded list is empty and shows its empty-list
        // text instead of rows.
        assertTrue(shown.contains("No businesses found."));
    }

    /** Issue 6a: the details screen set its own updater on the shared service. */
    @Test
    public void refreshAfterComingBackFromDetailsListsTheFavouritesAgain() throws Exception {
        Activity details = details("motor");
        star(details).performClick();
        ActivityController<FavouriteResultActivity> favourites = favouritesTab(details);
        Activity opened = open(favourites.get());
        // The list screen is paused and stopped, as it would be behind the details screen, before
        // back is pressed on the details.
        favourites.pause().stop();
        opened.findViewById(R.id.action_bar_first_layout).performClick();
        assertTrue(opened.isFinishing());
        // Refresh only happens after the list screen is restarted and resumed, so it runs with
        // whatever state the details screen left on the shared service.
        favourites.restart().resume();

        shadowOf(favourites.get()).clickMenuItem(R.id.common_items_refresh);
        AppTestSupport.settle();
        ListView list = favourites.get().findViewById(R.id.business_result_layout_result_listview);
        // Exactly one row proves that the refresh reloaded the favourites list rather than some
        // other list, or none.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppTestSupport.text(favourites.get()).contains("Lanka Motor Traders\nColombo\n"));
    }

    @Test
    public void droppingAFavouriteClearsTheBusinessFlag() {
        BusinessUiService service = ServiceRepository.getService(BusinessUiService.class);
        Business business = new Business();
        business.setId("1001");
        business.setBusinessName("Lanka Motor Traders");
        business.setShortAddress("Colombo");
        // Setting the flag and then clearing it on the same object must leave isFavourite false,
        // without any screen being involved.
        service.setBusinessAsFavourite(business, true);
        service.setBusinessAsFavourite(business, false);
        assertFalse(business.isFavourite());
    }
}
