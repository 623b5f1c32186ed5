/*
 * Starts from the details screens of two businesses reached through
 * BusinessDetailsJobsTest.details: "auto care", with one phone, site and address, and "motor",
 * with several, whose rows are tapped with its tapRow. A row with one entry starts its intent from
 * the details screen; a row with several opens CommonCustomDialogListViewActivity, where
 * pickInChooser picks an entry and the intent comes from the chooser. setUp turns on telephony and
 * CALL_PHONE; tests switch these or other permissions off to check refusals, and answerPermission
 * feeds the user's answer back to the screen. ContactsRecorder is registered under the contacts
 * authority and records the writes that saving a contact makes.
 */
package com.braridex.rainbowpages;

import static com.braridex.rainbowpages.BusinessDetailsJobsTest.details;
import static com.braridex.rainbowpages.BusinessDetailsJobsTest.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.braridex.rainbowpages.ui.components.BusinessDetailsType;
import com.braridex.rainbowpages.ui.components.CommonCustomDialogListViewActivity;
import com.braridex.rainbowpages.ui.components.CommonCustomDialogViewActivity;
import com.braridex.rainbowpages.util.CommonUtils;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Issue 7, jobs J13 to J17 from the details screen: call, e-mail and web rows (directly for one
 * entry, through the chooser for several), the map row and saving the business as a contact.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAndMapJobsTest {

    /**
     * Set again in every setUp, because Robolectric makes a new application for each test.
     */
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.prepare();
        app = RuntimeEnvironment.getApplication();
        // With telephony present and CALL_PHONE granted, call taps start ACTION_CALL directly
        // unless a test undoes this.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The chooser that the row opened, after checking its title, with the given entry picked. */
    private static Activity pickInChooser(Activity details, String title, int position) throws Exception {
        // The screen that the row started, which for several entries must be the list chooser.
        Activity chooser = AppTestSupport.follow(details);
        assertEquals(CommonCustomDialogListViewActivity.class, chooser.getClass());
        assertEquals(title, chooser.getTitle().toString());
        ListView list = chooser.findViewById(R.id.custom_dialog_common_listview);
        // Picks by position, so 1 is the second entry, e.g. the second of the three numbers.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Picking an entry is expected to finish the chooser.
        assertTrue(chooser.isFinishing());
        return chooser;
    }

    private static void assertCall(String number, Intent call) {
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(number, call.getDataString());
    }

    /** Answers the permission request that the screen made last, as the user would. */
    private static void answerPermission(Activity activity, int requestCode, int answer) {
        // The last permission request the screen made; its code tells which job asked (300 for the
        // map, 200 for contacts in these tests).
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        // Robolectric records the permission request as a started activity. Reading it also
        // removes it, so the next nextStarted call sees whatever comes after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(activity).getAction());
        // The result array has one entry, matching a request for a single permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {answer});
        AppTestSupport.settle();
    }

    @Test
    public void callRowWithOneNumberDialsIt() throws Exception {
        Activity details = details("auto care");
        tapRow(details, BusinessDetailsType.CALL);
        // One number, so the call is started without a chooser.
        assertCall("tel:0812223344", nextStarted(details));
    }

    @Test
    public void callRowWithSeveralNumbersDialsTheOneChosen() throws Exception {
        Activity details = details("motor");
        tapRow(details, BusinessDetailsType.CALL);
        Activity chooser = pickInChooser(details, "Choose a number", 1);
        // The chooser shows its title and then the three numbers; position 1 is the second of
        // them.
        assertEquals("Choose a number\n0112574100\n0112574101\n0777574100\n", AppTestSupport.text(chooser));
        assertCall("tel:0112574101", nextStarted(chooser));
    }

    @Test
    public void noCallIsPlacedWithoutTelephonyOrWithoutPermission() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        Activity details = details("auto care");
        tapRow(details, BusinessDetailsType.CALL);
        assertEquals("Telephone Facility Required", AppTestSupport.lastToast());
        // Without telephony, only the toast appears and nothing is started.
        assertNull(nextStarted(details));

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // With telephony back but CALL_PHONE refused, the tap asks for the permission instead of
        // calling.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        tapRow(details, BusinessDetailsType.CALL);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(details).getAction());
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE},
                shadowOf(details).getLastRequestedPermission().requestedPermissions);
        // The request intent was already taken by the earlier nextStarted call, and no call intent
        // follows it.
        assertNull(nextStarted(details));
    }

    @Test
    public void emailRowWithOneAddressOpensTheMailChooser() throws Exception {
        Activity details = details("auto care");
        tapRow(details, BusinessDetailsType.EMAIL);
        Intent chooser = nextStarted(details);
        // With a single address, the mail intent goes through the system chooser: ACTION_SENDTO
        // with a bare mailto: URI, and the address is carried in EXTRA_EMAIL.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {"info@kandyautocare.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void emailRowWithSeveralAddressesMailsTheOneChosen() throws Exception {
        Activity details = details("motor");
        tapRow(details, BusinessDetailsType.EMAIL);
        Activity chooser = pickInChooser(details, "Choose an e-mail address", 1);
        // The mail intent comes from the chooser and carries only the second address.
        Intent mail = nextStarted(chooser).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"service@lankamotor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void webRowWithOneSiteOpensTheBrowser() throws Exception {
        Activity details = details("auto care");
        tapRow(details, BusinessDetailsType.WEB);
        Intent browser = nextStarted(details);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.kandyautocare.example", browser.getDataString());
    }

    @Test
    public void webRowWithSeveralSitesOpensTheOneChosen() throws Exception {
        Activity details = details("motor");
        tapRow(details, BusinessDetailsType.WEB);
        Activity chooser = pickInChooser(details, "Choose a website", 1);
        assertEquals("http://www.lankamotor-used.example", nextStarted(chooser).getDataString());
    }

    @Test
    public void missingWebAddressIsRefused() throws Exception {
        Activity details = details("auto care");
        // Calls displayWebPage directly with a null address; the details screen serves only as its
        // context.
        CommonUtils.displayWebPage(null, details);
        assertEquals("Invalid URL", AppTestSupport.lastToast());
        assertNull(nextStarted(details));
    }

    private void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        // Registering a package under this name is what lets the map row get past its Play
        // Services check; without it, the error dialog appears instead.
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
    }

    /**
     * Searches the view tree depth-first for a view whose tag is a Marker and returns the first
     * one found, or null when there is none.
     */
    private static Marker findMarker(View view) {
        if (view.getTag() instanceof Marker) {
            return (Marker) view.getTag();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Marker marker = findMarker(((ViewGroup) view).getChildAt(i));
            if (marker != null) {
                return marker;
            }
        }
        return null;
    }

    @Test
    public void mapRowAsksForLocationThenShowsTheBusinessMarker() throws Exception {
        installPlayServices();
        Activity details = details("motor");
        tapRow(details, BusinessDetailsType.MAP);
        // Granted before the answer is delivered, so any later check of the permission also
        // passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answerPermission(details, 300, PackageManager.PERMISSION_GRANTED);

        Activity map = AppTestSupport.follow(details);
        assertEquals(BusinessDetailMapActivity.class, map.getClass());
        // The marker is found among the views' tags rather than through a map object.
        Marker marker = findMarker(map.getWindow().getDecorView());
        assertEquals("Lanka Motor Traders", marker.getTitle());
        // A tolerance of 1e-9 requires the business's coordinates to arrive unchanged.
        assertEquals(6.9023, marker.getPosition().latitude, 1e-9);
        assertEquals(79.8531, marker.getPosition().longitude, 1e-9);
    }

    @Test
    public void mapRowWithoutPlayServicesShowsTheErrorDialog() throws Exception {
        Activity details = details("motor");
        tapRow(details, BusinessDetailsType.MAP);
        // Without the package, an error dialog is shown and no map screen is started.
        assertTrue(AppTestSupport.lastDialog().isShowing());
        assertNull(nextStarted(details));
    }

    @Test
    public void mapRowWithLocationRefusedShowsTheMessage() throws Exception {
        installPlayServices();
        Activity details = details("motor");
        tapRow(details, BusinessDetailsType.MAP);
        // Location is never granted here, and the answer to request 300 is a refusal.
        answerPermission(details, 300, PackageManager.PERMISSION_DENIED);
        assertEquals(app.getString(R.string.MAP_NO_PERMISSION), AppTestSupport.lastToast());
        assertNull(nextStarted(details));
    }

    /** In the test, the phone's contacts provider: notes each row and delete that reaches it. */
    public static class ContactsRecorder extends ContentProvider {
        /**
         * In call order, each entry is "delete <table> [args]", "insert <table>", or "<raw contact
         * id> <kind> <value>".
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public Uri insert(Uri uri, ContentValues row) {
            // Data rows carry a MIME type; the raw contact insert does not, which is how the two
            // kinds of insert are told apart.
            String kind = row.getAsString(Data.MIMETYPE);
            // The kind is the part of the MIME type after its last '/', e.g.
            // "vnd.android.cursor.item/phone_v2" gives phone_v2. The value is the street for
            // postal rows and DATA1 for all others.
            calls.add(kind == null ? "insert " + uri.getLastPathSegment()
                    : row.getAsString(Data.RAW_CONTACT_ID) + " " + kind.substring(kind.lastIndexOf('/') + 1) + " "
                    + row.getAsString(row.containsKey(StructuredPostal.STREET) ? StructuredPostal.STREET : Data.DATA1));
            // Every insert answers with id 7, which is why every expected data row carries raw
            // contact id 7.
            return ContentUris.withAppendedId(uri, 7);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            calls.add("delete " + uri.getLastPathSegment() + " " + Arrays.toString(args));
            // Reports that no rows were deleted.
            return 0;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void addToContactsConfirmsThenWritesTheContactRows() throws Exception {
        // Registered under the contacts authority, so the app's ContactsContract writes reach this
        // instance, whose calls list the test then reads.
        ContactsRecorder contacts = Robolectric.setupContentProvider(ContactsRecorder.class, ContactsContract.AUTHORITY);
        // With WRITE_CONTACTS granted, the confirmation appears without any permission request
        // first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        Activity details = details("motor");
        details.findViewById(R.id.business_details_business_add_contact).performClick();

        Activity confirm = AppTestSupport.follow(details);
        assertEquals(CommonCustomDialogViewActivity.class, confirm.getClass());
        assertEquals("Add New Contact", confirm.getTitle().toString());
        assertTrue(AppTestSupport.text(confirm).contains("Save this business to your contacts?\n"));
        // Answers yes on the confirmation, which starts the writes.
        confirm.findViewById(R.id.custom_dialog_text_yes).performClick();

        // First a delete of raw contacts matching the business name, then the raw contact insert,
        // then its name, three phones, two websites, two e-mails and the street address, all under
        // raw contact id 7.
        assertEquals(Arrays.asList("delete raw_contacts [Lanka Motor Traders]", "insert raw_contacts",
                "7 name Lanka Motor Traders",
                "7 phone_v2 0112574100", "7 phone_v2 0112574101", "7 phone_v2 0777574100",
                "7 website www.lankamotor.example", "7 website www.lankamotor-used.example",
                "7 email_v2 sales@lankamotor.example", "7 email_v2 service@lankamotor.example",
                "7 postal-address_v2 No 245, Galle Road, Colombo 03"), contacts.calls);
        assertEquals("Contact added.", AppTestSupport.lastToast());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void addToContactsWithPermissionRefusedShowsTheMessage() throws Exception {
        Activity details = details("motor");
        // The add-contact text also starts the job. WRITE_CONTACTS is not granted in this test, so
        // the tap asks for it with request code 200.
        details.findViewById(R.id.business_details_business_add_contact_text).performClick();
        answerPermission(details, 200, PackageManager.PERMISSION_DENIED);
        assertEquals(app.getString(R.string.CONTACT_NO_PERMISSION), AppTestSupport.lastToast());
        assertNull(nextStarted(details));
    }
}
