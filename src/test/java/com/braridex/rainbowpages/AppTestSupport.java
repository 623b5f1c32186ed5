package com.braridex.rainbowpages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.impl.client.DefaultHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.braridex.rainbowpages.network.service.CustomHttpClient;
import com.braridex.rainbowpages.service.dao.FavouriteDao;
import com.braridex.rainbowpages.util.CommonUtils;
import com.braridex.rainbowpages.util.ServiceRepository;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import directoryserver.DirectoryServer;

/**
 * Test helper: starts the stand-in server, runs the app's AsyncTasks in line, starts screens and
 * reads what they show.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Call before starting a screen: server up, AsyncTask work run on the calling thread. */
    public static void prepare() {
        DirectoryServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each test gets a new Application, but the app's classes keep their statics inside
        // Robolectric's sandbox: point them at this test's application, as in a new process.
        ReflectionHelpers.setStaticField(CommonUtils.class, "context", RuntimeEnvironment.getApplication());
        ReflectionHelpers.<Map<?, ?>>getStaticField(ServiceRepository.class, "serviceMap").clear();
        CommonUtils.favouriteDao = ServiceRepository.getService(FavouriteDao.class);
        CommonUtils.getRecentSearchData().clear();
        CommonUtils.initRecentSearches();
        ReflectionHelpers.setStaticField(CustomHttpClient.class, "httpClient", null);
    }

    /** From now on, until the next prepare(), every request times out. */
    public static void timeOut() {
        DefaultHttpClient timingOut = new DefaultHttpClient();
        timingOut.addRequestInterceptor((request, context) -> {
            throw new SocketTimeoutException("Read timed out");
        });
        ReflectionHelpers.setStaticField(CustomHttpClient.class, "httpClient", timingOut);
    }

    /** The activity that the manifest's MAIN/LAUNCHER entry names. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        return (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Starts a screen with a bundle under the key that the app's navigate() uses. */
    public static <T extends Activity> T start(Class<T> type, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (bundle != null) {
            intent.putExtra("Bundle_Parameter_Key", bundle);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return activity;
    }

    /** Runs what is queued on the main thread, with the AsyncTasks it starts. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of every shown TextView and adapter row, one per line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, list), out);
            }
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Taps the row of the list whose text contains the given words. */
    public static void tapRow(ListView list, String words) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).contains(words)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row with " + words);
    }

    /** Types the keyword in the screen's search box and presses the keyboard's search key. */
    public static void search(Activity screen, String keyword) {
        TextView box = screen.findViewById(R.id.search_bar_txt);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** The device loses its network. */
    public static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
