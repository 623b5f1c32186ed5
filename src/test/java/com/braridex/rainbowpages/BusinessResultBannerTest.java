/*
 * Holds the three tasks that a search starts and lets the locations and business requests answer.
 * It then drops the network before running the banner request and checks that the banner view is
 * hidden. The indices follow the order noted at the size check, so the test depends on the results
 * screen starting its tasks in that order.
 */
package com.braridex.rainbowpages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The ad banner at the foot of the business results. */
@RunWith(RobolectricTestRunner.class)
public class BusinessResultBannerTest {

    @Before
    public void setUp() {
        AppTestSupport.prepare();
    }

    @Test
    public void bannerWhoseRequestFailsIsHidden() throws Exception {
        Activity home = AppTestSupport.start(HomeActivity.class);
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        AppTestSupport.search(home, "hardware");
        Activity results = AppTestSupport.follow(home);
        assertEquals(3, held.size()); // locations, banner, businesses
        held.get(0).run();
        held.get(2).run();
        AppTestSupport.settle();
        // The network goes only now, so the banner request is the only one that fails.
        AppTestSupport.offline();
        held.get(1).run();
        AppTestSupport.settle();
        assertEquals(View.GONE, results.findViewById(R.id.ad_bar_image).getVisibility());
    }
}
