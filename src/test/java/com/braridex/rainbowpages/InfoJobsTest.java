/*
 * Checks the screens reached from the options menu on the home screen: the emergency-number
 * dialog, the About screen with its Legal Information screen, and the feedback mail. fromMenu
 * clicks a menu item and follows the intent it started into a live activity. The emergency list
 * comes from the server when online, and falls back to a built-in list that is different when
 * offline or when the request times out. Feedback is checked from the intent it starts, and from
 * the toast shown when no mail app is installed.
 */
package com.braridex.rainbowpages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.braridex.rainbowpages.ui.components.CommonCustomDialogListViewActivity;
import com.braridex.rainbowpages.ui.components.ImportantContactDialogView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs of the options menu: emergency numbers, the publisher's About screen with its legal text,
 * and the feedback mail.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

    /**
     * The launcher screen, started fresh in setUp; every menu item in these tests is clicked on
     * it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
        home = AppTestSupport.start(AppTestSupport.launcherActivity());
    }

    /**
     * clickMenuItem only records the started intent; follow turns that intent into the activity it
     * names.
     */
    private Activity fromMenu(int item) throws Exception {
        shadowOf(home).clickMenuItem(item);
        return AppTestSupport.follow(home);
    }

    @Test
    public void emergencyNumbersShowTheServersListAndATapCalls() throws Exception {
        // The call permission and the telephony feature are both granted, so a tapped number
        // starts a call intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Activity numbers = fromMenu(R.id.common_items_emg_no);
        assertTrue(numbers instanceof ImportantContactDialogView);
        assertEquals(numbers.getString(R.string.CHOOSE_A_NUMBER), numbers.getTitle().toString());
        // Names and numbers alternate line by line, so this also fixes the order in which the
        // server list is shown.
        assertEquals("Police Emergency\n119\nAmbulance\n1990\nFire and Rescue\n110\nDisaster Management\n117\n",
                AppTestSupport.text(numbers.findViewById(R.id.custom_dialog_common_listview)));

        AppTestSupport.tapRow((ListView) numbers.findViewById(R.id.custom_dialog_common_listview), "Ambulance");
        Intent call = shadowOf(numbers).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1990", call.getDataString());
        // After placing the call the number dialog finishes itself.
        assertTrue(numbers.isFinishing());
    }

    @Test
    public void emergencyNumbersOfflineShowTheBuiltInList() throws Exception {
        AppTestSupport.offline();
        // Being offline and timing out must both produce the same built-in list, which differs
        // from the server list in its entries and their order.
        assertEmergencyNumbersAreTheBuiltInList();
    }

    @Test
    public void emergencyNumbersTimedOutShowTheBuiltInList() throws Exception {
        AppTestSupport.timeOut();
        assertEmergencyNumbersAreTheBuiltInList();
    }

    private void assertEmergencyNumbersAreTheBuiltInList() throws Exception {
        Activity numbers = fromMenu(R.id.common_items_emg_no);
        assertEquals("Emergency services\n112\nPolice\n119\nFire and rescue\n110\nAmbulance\n1990\n",
                AppTestSupport.text(numbers.findViewById(R.id.custom_dialog_common_listview)));
    }

    @Test
    public void aboutShowsThePublishersRowsWithLegalTextAndPrivacyLink() throws Exception {
        Activity about = fromMenu(R.id.common_items_info);
        assertTrue(about instanceof AboutUsActivity);
        ListView rows = about.findViewById(R.id.about_us_details_list_view);
        // Seven rows in this order: web address, two phone numbers, two social links, legal text
        // and privacy policy.
        assertEquals("www.directory.example\n0112100100\n0112100199\nFacebook\nTwitter\nLegal Information\nPrivacy Policy\n",
                AppTestSupport.text(rows));

        AppTestSupport.tapRow(rows, "Privacy Policy");
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://directory-app.example/privacy-policy-mobile/", privacy.getDataString());

        // The publisher has two numbers, so the phone row offers both.
        AppTestSupport.tapRow(rows, "0112100100");
        // Because the publisher has two numbers, tapping a phone row opens a chooser dialog
        // instead of dialling at once.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonCustomDialogListViewActivity.class.getName(), chooser.getComponent().getClassName());
        // Both numbers travel in a bundle stored under the key Bundle_Parameter_Key, as a string
        // list under Common_bundle_key.
        assertEquals("[0112100100, 0112100101]", chooser.getBundleExtra("Bundle_Parameter_Key")
                .getStringArrayList("Common_bundle_key").toString());

        AppTestSupport.tapRow(rows, "Legal Information");
        Activity legal = AppTestSupport.follow(about);
        assertTrue(legal instanceof LegalInfoActivity);
        assertEquals("Legal Information", legal.getTitle().toString());
        // Only the opening words of the legal text are checked, so later wording can change
        // without breaking the test.
        assertTrue(AppTestSupport.text(legal).startsWith("The listings are given by the businesses themselves"));
    }

    @Test
    public void aboutOfflineHidesTheRowsWithoutAToast() throws Exception {
        AppTestSupport.offline();
        Activity about = fromMenu(R.id.common_items_info);
        assertEquals(View.GONE, about.findViewById(R.id.about_us_details_list_view).getVisibility());
        // Offline, the About screen hides its rows and, unlike the list screens, shows no toast.
        assertEquals(null, AppTestSupport.lastToast());
    }

    @Test
    public void feedbackFromTheMenuOpensAMailToThePublisherWithTheVersion() throws Exception {
        shadowOf(home).clickMenuItem(R.id.common_items_feedback);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail is wrapped in a chooser, so the real SENDTO intent is read from the chooser's
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject ends with the app version, and the body starts with a greeting line only.
        assertEquals("Feedback on Biz Directory version 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello,\n", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackWithoutAMailAppSaysSo() throws Exception {
        // checkActivities(true) makes Robolectric refuse intents that no installed activity
        // handles; this is how a device without a mail app is simulated.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.common_items_feedback);
        assertEquals("No email clients installed.", AppTestSupport.lastToast());
    }
}
