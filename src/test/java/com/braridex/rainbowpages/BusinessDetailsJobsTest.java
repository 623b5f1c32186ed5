/*
 * Goes from Home's search box to the first search result and on into its business details screen,
 * checking that screen's rows, links, images, banner and offline panel. Before each test the
 * shared image loader is cleared and paused, and it is resumed after, so each image view keeps the
 * URI it was asked to load and imageUrl() can read it without any download finishing. details(),
 * open() and tapRow() are package-visible, and ContactAndMapJobsTest imports details() and
 * tapRow(). Two tests hold AsyncTask work in a list through
 * ShadowPausedAsyncTask.overrideExecutor, to choose which request answers first or to leave one
 * unanswered.
 */
package com.braridex.rainbowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.braridex.rainbowpages.model.LinkType;
import com.braridex.rainbowpages.ui.components.BusinessDetailsType;
import com.braridex.rainbowpages.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Issue 7, jobs J9 and J22: the details screen reached from the search results, with its rows,
 * description, products, social links, additional image, branches link and banner. Image loads
 * are held (the loader paused) so that the URL each image view loads can be read.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessDetailsJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.prepare();
        // A bitmap still in the memory cache from an earlier test would be shown at once and leave
        // no loading URI for imageUrl() to read.
        ImageLoader.getInstance().clearMemoryCache();
        // While paused, the loader records each view's loading key but does not run the load, so
        // the URLs can be read while no bitmap has arrived.
        ImageLoader.getInstance().pause();
    }

    @After
    public void tearDown() {
        // Resuming releases the held loads, so later tests do not find the shared loader still
        // paused.
        ImageLoader.getInstance().resume();
    }

    /** Home: search for the keyword, then tap the first result; gives the details screen. */
    static Activity details(String keyword) throws Exception {
        return open(results(keyword));
    }

    private static Activity results(String keyword) throws Exception {
        Activity home = AppTestSupport.start(HomeActivity.class);
        ((EditText) home.findViewById(R.id.search_bar_txt)).setText(keyword);
        home.findViewById(R.id.search_bar_icon_button).performClick();
        // The results screen that the search started.
        return AppTestSupport.follow(home);
    }

    /** Taps the first row of a business list and gives the details screen it opens. */
    static Activity open(Activity results) throws Exception {
        ListView list = results.findViewById(R.id.business_result_layout_result_listview);
        // Position and id are both 0, i.e. the first result. The row view is built fresh by the
        // adapter, so this works even before the list is laid out.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return AppTestSupport.follow(results);
    }

    /** Taps the details row of the given kind. */
    static void tapRow(Activity details, BusinessDetailsType type) {
        ListView list = details.findViewById(R.id.business_details_list_view);
        // Walks the adapter rather than the visible children, so rows below the visible part of
        // the list are still found.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Only LinkType rows carry a BusinessDetailsType tag; rows of other kinds are skipped.
            if (row instanceof LinkType && ((LinkType) row).getTag() == type) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // Lets whatever the tap posted run, so the caller can then check started
                // activities and toasts.
                AppTestSupport.settle();
                return;
            }
        }
        // Reached only when the business has no row of that type.
        fail("no " + type + " row");
    }

    private static String imageUrl(Activity activity, int imageId) {
        String key = ImageLoader.getInstance().getLoadingUriForView((ImageView) activity.findViewById(imageId));
        // The loader's key is the URI, an underscore and the target size. Cutting at the last
        // underscore keeps names that contain underscores whole, e.g.
        // "…/banner_navy_medium.png_480x800" becomes "…/banner_navy_medium.png". Null means no
        // load was asked for.
        return key == null ? null : key.substring(0, key.lastIndexOf('_'));
    }

    private static String image(String name) {
        // Expected URLs are built from the SERVICE_HOST string resource, so they follow whatever
        // host the app is set up with.
        return RuntimeEnvironment.getApplication().getString(R.string.SERVICE_HOST) + "images/" + name;
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void detailsShowRowsDescriptionProductsSocialLinksImageAndBranches() throws Exception {
        Activity details = details("motor");
        String shown = AppTestSupport.text(details);
        assertTrue(shown, shown.startsWith("Lanka Motor Traders\n"));
        // The rows of the "motor" business, in order: name, a blank line, address, phone, website,
        // e-mail, then the Departments and Map rows. Only the first of its several numbers, sites
        // and addresses is shown.
        assertTrue(shown, shown.contains("Lanka Motor Traders\n\nNo 245, Galle Road, Colombo 03\n0112574100\n"
                + "www.lankamotor.example\nsales@lankamotor.example\nDepartments\nMap\n"));
        assertTrue(shown, shown.contains("• New cars\n• Reconditioned vehicles\n• Leasing\n• Spare parts\n"));
        WebView description = details.findViewById(R.id.business_additional_detail_productDescription);
        // The description is handed to a WebView as HTML data, so it is checked in the data last
        // loaded rather than in the visible text.
        assertTrue(shadowOf(description).getLastLoadData().data.contains("New and reconditioned cars"));
        assertEquals(View.VISIBLE, visibility(details, R.id.social_media_tw));
        assertEquals(View.VISIBLE, visibility(details, R.id.business_additional_detail_image));
        // startsWith leaves the density suffix open; the density test below checks the full file
        // name.
        assertTrue(imageUrl(details, R.id.business_additional_detail_image).startsWith(image("ad_teal_")));

        details.findViewById(R.id.social_media_fb).performClick();
        // The first social icon opens its link as the data of a view intent.
        assertEquals("http://facebook.example/lankamotor", nextStarted(details).getDataString());
        assertEquals(View.VISIBLE, visibility(details, R.id.business_details_business_branches));
        details.findViewById(R.id.business_details_business_branch_text).performClick();
        // Only the class name of the target component is compared, so the check holds whatever
        // extras the intent carries.
        assertEquals(BranchesDetailsActivity.class.getName(), nextStarted(details).getComponent().getClassName());
    }

    @Test
    public void detailsHideWhatTheBusinessLacks() throws Exception {
        // "auto care" finds a business with one entry of each kind, no Departments row, no social
        // links and no branches.
        Activity details = details("auto care");
        String shown = AppTestSupport.text(details);
        assertTrue(shown, shown.contains("Kandy Auto Care\n\nNo 18, Katugastota Road, Kandy\n0812223344\n"
                + "www.kandyautocare.example\ninfo@kandyautocare.example\nMap\n"));
        // The whole social media layout is hidden, not just its individual icons.
        assertEquals(View.GONE, visibility(details, R.id.social_media_layout));
        assertEquals(View.GONE, visibility(details, R.id.business_details_business_branches));
    }

    @Test
    public void bannerShowsTheBusinessAdAndOpensItsLink() throws Exception {
        Activity details = details("motor");
        assertEquals(View.VISIBLE, visibility(details, R.id.business_details_business_image));
        assertTrue(imageUrl(details, R.id.business_details_business_image).startsWith(image("banner_navy_")));
        details.findViewById(R.id.business_details_business_image).performClick();
        Intent browser = nextStarted(details);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.lankamotor.example/offers", browser.getDataString());
    }

    /** The details have answered but the banner request has not when the banner is tapped. */
    @Test
    public void bannerTappedBeforeItsRequestAnswersOpensNothing() throws Exception {
        // The results are loaded before the executor is overridden, so only the tasks that the
        // details screen starts are held.
        Activity results = results("motor");
        List<Runnable> held = new ArrayList<>();
        // From here on, every AsyncTask is added to held instead of running, and the test runs the
        // ones it chooses.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Activity details = open(results);
        held.get(0).run(); // the details request; the banner request stays pending
        AppTestSupport.settle();
        assertTrue(AppTestSupport.text(details).contains("No 245, Galle Road, Colombo 03"));
        details.findViewById(R.id.business_details_business_image).performClick();
        // With the banner request unanswered there is no link yet, so the tap starts nothing.
        assertNull(nextStarted(details));
    }

    /** Issue 6b: the image of each size was picked by position among a HashMap's values. */
    @Test
    public void bannerAndAdditionalImageAreThoseOfTheDeviceDensity() throws Exception {
        // Each density qualifier paired with the size name used in the image file names for it,
        // e.g. mdpi with medium and xhdpi with xlarge.
        String[][] sizes = {{"ldpi", "small"}, {"mdpi", "medium"}, {"hdpi", "large"}, {"xhdpi", "xlarge"}};
        // Saved so that the finally block can restore the density for the tests that run later in
        // the same process.
        String device = RuntimeEnvironment.getQualifiers();
        try {
            for (String[] size : sizes) {
                setDensity(size[0]);
                Activity details = details("motor");
                // The density is passed as the assertion message, so a failure names the density
                // that got the wrong image.
                assertEquals(size[0], image("banner_navy_" + size[1] + ".png"),
                        imageUrl(details, R.id.business_details_business_image));
                assertEquals(size[0], image("ad_teal_" + size[1] + ".png"),
                        imageUrl(details, R.id.business_additional_detail_image));
            }
        } finally {
            setDensity(device);
        }
    }

    /**
     * The device's density. CommonUtils keeps the context of the first application the process
     * made, and Robolectric makes one for each test, so that one is told as well.
     */
    private static void setDensity(String qualifier) {
        RuntimeEnvironment.setQualifiers(qualifier);
        Resources device = RuntimeEnvironment.getApplication().getResources();
        // Copies the new qualifier's configuration and display metrics into the resources that
        // CommonUtils keeps, so both sets of resources report the same density.
        CommonUtils.getResources().updateConfiguration(device.getConfiguration(), device.getDisplayMetrics());
    }

    @Test
    public void offlineDetailsShowTheNoNetworkPanelAndRefreshLoadsThemOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored; setting it to null makes the app see
        // no connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        Activity results = results("motor");
        // The network is dropped only after the results have loaded, so only the details request
        // runs offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity details = open(results);
        assertEquals("Internet connection required for this service.", AppTestSupport.lastToast());
        assertTrue(AppTestSupport.text(details).contains(details.getString(R.string.NO_NETWORK)));
        // While offline, the action bar's right icon and the add-contact control are hidden.
        assertEquals(View.GONE, visibility(details, R.id.action_bar_right_icon));
        assertEquals(View.GONE, visibility(details, R.id.business_details_business_add_contact));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, refresh loads the details into the same screen.
        shadowOf(details).clickMenuItem(R.id.common_items_refresh);
        AppTestSupport.settle();
        assertTrue(AppTestSupport.text(details).contains("No 245, Galle Road, Colombo 03"));
        // A second refresh after a successful load does not request again; it only shows the
        // already-loaded toast.
        shadowOf(details).clickMenuItem(R.id.common_items_refresh);
        assertEquals("Business details already loaded", AppTestSupport.lastToast());
    }
}
