/*
 * Tests the location filter on business results: pick opens the location picker from a results
 * screen, taps a city and feeds the picker's result back by hand. The results screen must reload
 * for the chosen city, and "All" must clear the filter. The cities offered depend on the results:
 * a keyword search offers the full list, while a category offers only the cities of its
 * businesses. A results screen recreated after loading must still offer each city once.
 */
package com.braridex.rainbowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** J7: filter business results by location through the picker screen. */
@RunWith(RobolectricTestRunner.class)
public class LocationFilterJobTest {

    /**
     * The full list the picker offers, with "All" first, for searches whose results span every
     * city.
     */
    private static final List<String> ALL_CITIES = Arrays.asList("All", "Colombo", "Galle", "Kandy");

    @Before
    public void setUp() {
        AppTestSupport.prepare();
    }

    /** Opens the picker from the results, taps the row, and hands its result back. */
    private static void pick(Activity results, List<String> offered, String city) throws Exception {
        // Checks the picker title, checks that its rows match the offered list exactly, then taps
        // the row whose index that city has in the list.
        results.findViewById(R.id.business_result_filter_button_).performClick();
        Activity picker = AppTestSupport.follow(results);
        assertTrue(AppTestSupport.text(picker).startsWith("Choose a location"));
        ListView cities = picker.findViewById(R.id.location_listview);
        assertEquals(offered, Arrays.asList(AppTestSupport.text(cities).split("\n")));
        int row = offered.indexOf(city);
        // getChildAt works because the picker shows every city at once; the row index is also used
        // as the item id.
        cities.performItemClick(cities.getChildAt(row), row, row);
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // Robolectric does not return results by itself, so the picker's result code and intent
        // are handed to the results screen, with the picker's own intent as the request.
        shadowOf(results).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        AppTestSupport.settle();
    }

    private static String list(Activity results) {
        return AppTestSupport.text((ListView) results.findViewById(R.id.business_result_layout_result_listview));
    }

    @Test
    public void pickingACityReloadsTheResultsForItAndAllClearsIt() throws Exception {
        Activity home = AppTestSupport.start(HomeActivity.class);
        AppTestSupport.search(home, "hardware");
        Activity results = AppTestSupport.follow(home);
        TextView location = results.findViewById(R.id.business_list_layout_text_location);
        // Each business shows a name line and a city line, so 6 lines means three businesses.
        assertEquals(6, list(results).split("\n").length); // three businesses: name and city each

        pick(results, ALL_CITIES, "Kandy");
        assertEquals("Kandy", location.getText().toString());
        // Filtering on Kandy leaves one of the three hardware businesses.
        assertEquals("Colourmart Paints\nKandy\n", list(results));

        // Picking "All" brings back all three businesses and shows "All" as the location.
        pick(results, ALL_CITIES, "All");
        assertEquals("All", location.getText().toString());
        assertEquals(6, list(results).split("\n").length);
    }

    @Test
    public void categoryResultsOfferTheCitiesOfThatCategory() throws Exception {
        Activity home = AppTestSupport.start(HomeActivity.class);
        home.findViewById(R.id.tab_bar_categories).performClick();
        Activity categories = AppTestSupport.follow(home);
        ListView list = categories.findViewById(R.id.category_list_layout_result_listview);
        int hotels = Arrays.asList(AppTestSupport.text(list).split("\n")).indexOf("Hotels");
        // The row view is built through the adapter, so the tap works whether or not the row has
        // been laid out.
        list.performItemClick(list.getAdapter().getView(hotels, null, list), hotels, hotels);
        Activity results = AppTestSupport.follow(categories);
        assertEquals("Fort Heritage Hotel\nGalle\nKandy Lake Hotel\nKandy\n", list(results));

        // Hotels are only in Galle and Kandy, so the picker offers just those two after "All", and
        // no Colombo.
        pick(results, Arrays.asList("All", "Galle", "Kandy"), "Galle");
        assertEquals("Fort Heritage Hotel\nGalle\n", list(results));
    }

    @Test
    public void resultsTurnedAfterLoadingOfferEachCityOnce() throws Exception {
        Activity home = AppTestSupport.start(HomeActivity.class);
        AppTestSupport.search(home, "hardware");
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<BusinessResultActivity> results =
                Robolectric.buildActivity(BusinessResultActivity.class, intent).setup();
        AppTestSupport.settle();
        // The screen is recreated only after its list has loaded; offering ALL_CITIES exactly
        // afterwards shows that no city appears twice.
        results.recreate();
        AppTestSupport.settle();
        pick(results.get(), ALL_CITIES, "Kandy");
        assertEquals("Colourmart Paints\nKandy\n", list(results.get()));
    }
}
