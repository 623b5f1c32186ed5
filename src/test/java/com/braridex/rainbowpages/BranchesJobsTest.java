/*
 * Drives the details screen of business 1001, which details() builds from a Business carrying only
 * its id and name, on to its branch list, a single branch, its department list and its full-screen
 * additional image. Each test starts a screen through AppTestSupport, clicks a view or taps a row,
 * follows to the screen that was started and checks its text, its views or the intent it fired.
 * The image tests use loaded() to poll the main looper until the image view has a drawable. The
 * pinch test builds raw two-finger MotionEvents with pinch() and event() and reads the horizontal
 * scale back from the image matrix.
 */
package com.braridex.rainbowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.ImageEntity;
import com.braridex.rainbowpages.model.ImageSize;
import com.braridex.rainbowpages.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Jobs that start on a business's details screen: its branches and a branch's details, its
 * departments and a call to one, and its additional image full screen with pinch zoom.
 */
@RunWith(RobolectricTestRunner.class)
public class BranchesJobsTest {

    /**
     * Runs before every test, so each test begins from whatever state AppTestSupport.prepare sets
     * up.
     */
    @Before
    public void setUp() {
        AppTestSupport.prepare();
    }

    /** The details screen of business 1001, opened as a result row opens it. */
    private static Activity details() {
        // Only the id and name are set here, yet the tests later see branches, addresses and
        // departments, so those must come from the screen's own loading for id 1001.
        Business business = new Business();
        business.setId("1001");
        business.setBusinessName("Lanka Motor Traders");
        Bundle bundle = new Bundle();
        // These two keys are the ones the details screen reads its business and root activity
        // from. A misspelt key still compiles and only shows up as a screen without data.
        bundle.putSerializable("Business_Details_Request_Key", business);
        bundle.putSerializable("Root_Activity_Key", HomeActivity.class);
        return AppTestSupport.start(BusinessDetailsActivity.class, bundle);
    }

    @Test
    public void branchesLinkListsTheBranchesAndATapShowsThatBranch() throws Exception {
        Activity details = details();
        // The click goes to the branch text view itself, which is what starts the branches screen.
        details.findViewById(R.id.business_details_business_branch_text).performClick();
        // Takes the screen that the click started, so the checks below read that screen and not
        // the details screen.
        Activity branches = AppTestSupport.follow(details);
        String shown = AppTestSupport.text(branches);
        // The branches screen opens with the business name, then the "Branches" title, then the
        // first branch (Kandy); Galle comes later in the list.
        assertTrue(shown, shown.startsWith("Lanka Motor Traders\n"));
        assertTrue(shown, shown.contains("Branches\nLanka Motor Traders - Kandy\n"));
        assertTrue(shown, shown.contains("Lanka Motor Traders - Galle\n"));

        // Matches the row by the text it shows; the Galle row must open the by-id branch screen
        // rather than another list.
        AppTestSupport.tapRow((ListView) branches.findViewById(R.id.branch_details_list_view), "Galle");
        Activity branch = AppTestSupport.follow(branches);
        assertTrue(branch instanceof BranchesDetailsByIDActivity);
        shown = AppTestSupport.text(branch);
        // The newlines in the expected text separate one view's text from the next, so the address
        // and the phone number sit in separate views, in that order.
        assertTrue(shown, shown.contains("No 88, Matara Road, Galle\n0912245100\n"));
        // A branch has no branches link of its own.
        assertEquals(View.GONE, branch.findViewById(R.id.business_details_business_branches).getVisibility());
    }

    @Test
    public void departmentsRowListsTheDepartmentsAndATapCallsOne() throws Exception {
        // Both the CALL_PHONE grant and the telephony feature are needed: ContactAndMapJobsTest
        // shows that a missing feature gives a toast and a missing permission gives a permission
        // request, where a call intent is expected here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Activity details = details();
        // This tapRow matches a row by its text, unlike BusinessDetailsJobsTest.tapRow, which
        // matches a row by its type.
        AppTestSupport.tapRow((ListView) details.findViewById(R.id.business_details_list_view), "Departments");
        Activity departments = AppTestSupport.follow(details);
        String shown = AppTestSupport.text(departments);
        // Each department name is followed by its number, so the number shown after Service Centre
        // is the one the call must carry.
        assertTrue(shown, shown.contains("Departments\nSales\n2574110\nService Centre\n2574120\nSpare Parts\n"));

        AppTestSupport.tapRow((ListView) departments.findViewById(R.id.branch_details_list_view), "Service Centre");
        // The call is started from the departments screen, so it is that screen's shadow that
        // holds the intent.
        Intent call = shadowOf(departments).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is placed in a tel: URI exactly as listed, with no prefix added.
        assertEquals("tel:2574120", call.getDataString());
    }

    @Test
    public void zoomIconShowsTheImageFullScreenAndAPinchEnlargesIt() throws Exception {
        Activity details = details();
        // The zoom icon over the additional image is what opens the full-screen viewer.
        details.findViewById(R.id.imgAdd_zoom).performClick();
        Activity full = AppTestSupport.follow(details);
        assertTrue(full instanceof ImageFullScreenViewActivity);
        // The delivered drawable is 240 pixels wide, which is the size of this business's
        // additional image.
        ImageView image = loaded(full);
        assertEquals(240, image.getDrawable().getIntrinsicWidth());

        // The scale is read after loading, so the check below compares against whatever scale the
        // view started from.
        float before = scale(image);
        // The span grows from 100 to 400 pixels, a four-fold spread, while the check asks only for
        // more than 1.5 times the starting scale, which leaves room for the viewer to apply less
        // than the full ratio.
        pinch(image, 100, 400);
        assertTrue(scale(image) + " after " + before, scale(image) > before * 1.5f);
    }

    @Test
    public void fullScreenImageThatFailsToLoadShowsTheDefaultImage() throws Exception {
        // The map has a single entry, keyed by the size that CommonUtils.chkDensity gives for this
        // device, so the viewer finds an image for its density and tries to load it.
        Map<ImageSize, String> images = new HashMap<>();
        // The URL is built on the app's service host, like the real images, but this path is
        // expected to fail to load.
        images.put(CommonUtils.chkDensity(), RuntimeEnvironment.getApplication().getString(R.string.SERVICE_HOST)
                + "images/none_medium.png");
        ImageEntity additional = new ImageEntity();
        additional.setAdditionalImages(images);
        Business business = new Business();
        business.setBusinessName("Lanka Motor Traders");
        business.setAdditionalImage(additional);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Business_Details_Request_Key", business);
        bundle.putSerializable("Root_Activity_Key", HomeActivity.class);

        // The viewer is started directly with the bundle, skipping the details screen; loaded()
        // waits until some drawable is set, which here is the fallback.
        ImageView image = loaded(AppTestSupport.start(ImageFullScreenViewActivity.class, bundle));
        // getCreatedFromResId names the resource the drawable was made from, so this checks that
        // default_img was used and not some other image.
        assertEquals(R.drawable.default_img, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void branchesOfflineShowTheNoNetworkPanel() throws Exception {
        Activity details = details();
        // The network is dropped after the details screen has loaded but before the click, so only
        // the branches request meets the missing connection.
        AppTestSupport.offline();
        details.findViewById(R.id.business_details_business_branch_text).performClick();
        Activity branches = AppTestSupport.follow(details);

        String shown = AppTestSupport.text(branches);
        assertTrue(shown, shown.contains(branches.getString(R.string.NO_NETWORK)));
        // Without data, the branches screen hides its add-contact control.
        assertEquals(View.GONE, branches.findViewById(R.id.branch_details_business_add_contact).getVisibility());
        // The toast is matched word for word, so changing that message string breaks this check.
        assertEquals("Internet connection required for this service.", AppTestSupport.lastToast());
    }

    /** The full-screen image, once the image loader (on its own threads) has handed it over. */
    private static ImageView loaded(Activity full) throws InterruptedException {
        // The image loader delivers on its own threads, so the drawable can appear only after a
        // main-looper idle runs the delivery it posted.
        ImageView image = full.findViewById(R.id.img_fullscreen_view);
        // Polls at most 500 times, 20 ms apart (about 10 seconds); if the drawable is still null
        // after that, assertNotNull fails.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        return image;
    }

    private static float scale(ImageView image) {
        float[] values = new float[9];
        // The 3x3 image matrix is flattened into 9 floats, and MSCALE_X holds the horizontal scale
        // factor.
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers on the view's middle row move apart, from the given span to the wider one. */
    private static void pinch(View view, float fromSpan, float toSpan) {
        // The pinch is centred on the view; both fingers share this y, so only the horizontal
        // distance between them changes.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The first finger goes down alone (one pointer), so event() places it at x minus half the
        // span, i.e. 50 pixels left of centre for a span of 100.
        view.dispatchTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, x, y, fromSpan, 1));
        // Pointer index 1, shifted into the action, marks the second finger going down, and the
        // event reports both pointers.
        view.dispatchTouchEvent(event(down, 10, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, fromSpan, 2));
        for (int step = 1; step <= 10; step++) {
            // The span grows in ten equal steps: from 100 to 400 that is 130, 160, and so on up to
            // 400, at 30, 50, up to 210 ms after the down event.
            float span = fromSpan + (toSpan - fromSpan) * step / 10;
            view.dispatchTouchEvent(event(down, 10 + step * 20, MotionEvent.ACTION_MOVE, x, y, span, 2));
        }
        // The second finger lifts at 240 ms and the first at 250 ms, which ends the gesture so the
        // scale detector can finish.
        view.dispatchTouchEvent(event(down, 240, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, toSpan, 2));
        view.dispatchTouchEvent(event(down, 250, MotionEvent.ACTION_UP, x, y, toSpan, 1));
    }

    private static MotionEvent event(long down, long after, int action, float x, float y, float span, int fingers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits half the span left of x and pointer 1 half the span right, so the
            // distance between them equals span; with more than two fingers, every pointer after
            // the first would share pointer 1's place.
            coords[i].x = x + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After the coordinates come meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, down + after, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
