package com.braridex.rainbowpages;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would: the launcher activity of the manifest, under Robolectric, with
 * the stand-in server running, and prints what its screen shows. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AppTestSupport.prepare();
        Class<? extends Activity> launcher = AppTestSupport.launcherActivity();
        Activity activity = AppTestSupport.start(launcher);
        System.out.println("== " + launcher.getSimpleName() + " ==");
        System.out.print(AppTestSupport.text(activity));
        Dialog dialog = AppTestSupport.lastDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog --");
            System.out.print(AppTestSupport.text(dialog.getWindow().getDecorView()));
        }
        if (AppTestSupport.lastToast() != null) {
            System.out.println("-- toast: " + AppTestSupport.lastToast());
        }
    }
}
