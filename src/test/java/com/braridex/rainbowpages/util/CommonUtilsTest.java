/*
 * Robolectric tests of the static CommonUtils helpers. They cover the recent-search list
 * (de-duplication, a cap of ten, ordering by time, reloading from storage), the rows built from a
 * business's details, opening a web page, looking up a saved contact through a stub contacts
 * provider, and placing a call. Recent searches live in CommonUtils rather than in the test, so
 * setUp empties them. A fresh Activity receives the started intents, toasts and permission
 * requests. The private helpers build businesses and searches and turn results into short strings
 * for comparison.
 */
package com.braridex.rainbowpages.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;

import com.braridex.rainbowpages.model.Address;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.BusinessMap;
import com.braridex.rainbowpages.model.Contact;
import com.braridex.rainbowpages.model.LinkType;
import com.braridex.rainbowpages.model.RecentSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules under the search, details, web and call jobs: recent searches, the rows of a business's
 * details, opening a web page, finding a saved contact and placing a call.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Empties the list the static getter hands out, so each test begins with no recent
        // searches.
        CommonUtils.getRecentSearchData().clear();
        // A fresh started Activity per test keeps earlier intents and permission requests from
        // leaking into the next test's queue.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Recent searches

    @Test
    public void repeatedKeywordOnlyRefreshesItsTime() {
        search("hotel", 1);
        search("motor", 2);
        search("hotel", 3);
        // A repeated keyword keeps one entry, takes the newer time and moves after motor: the
        // order follows time, not first insertion.
        assertEquals("[motor@2, hotel@3]", recent().toString());
    }

    @Test
    public void eleventhSearchReplacesTheOldest() {
        // Ten keywords are added out of time order, with times 100 + i, filling the list.
        for (int i : new int[] {5, 9, 0, 3, 7, 1, 8, 2, 6, 4}) {
            search("k" + i, 100 + i);
        }
        search("hardware", 200);
        // The eleventh search drops k0@100, the smallest time, and the rest come out ordered by
        // time with hardware@200 last.
        assertEquals("[k1@101, k2@102, k3@103, k4@104, k5@105, k6@106, k7@107, k8@108, k9@109, hardware@200]",
                recent().toString());
    }

    @Test
    public void searchesAreStoredAndReadBack() {
        search("motor", 7);
        search("hotel", 3);
        CommonUtils.getRecentSearchData().clear();
        // The in-memory list is emptied and rebuilt from storage; it comes back ordered by time,
        // although motor was added first.
        CommonUtils.initRecentSearches();
        assertEquals("[hotel@3, motor@7]", recent().toString());
    }

    // Rows of a business's details

    @Test
    public void fullContactGivesEveryRowInOrder() {
        // Both coordinates are non-zero, so a map row is expected.
        Business business = business("No 5, Galle Road, Colombo 03", 6.9, 79.8);
        Contact contact = business.getContactList().get(0);
        contact.setPhoneNumberList(Arrays.asList("0112345678", "0112345679"));
        contact.setWebAddressList(Arrays.asList("www.lmt.lk", "www.lmt.com"));
        contact.setEmailAddressList(Arrays.asList("info@lmt.lk", "sales@lmt.lk"));
        contact.setDepartmentCount(3);
        // Only the first phone, web address and email each give a row. The address row is the
        // name, a blank line and the long address, and the order is ADDRESS, CALL, WEB, EMAIL,
        // DEPARTMENT, MAP.
        assertEquals("[ADDRESS Lanka Motor Traders\n\nNo 5, Galle Road, Colombo 03, CALL 0112345678, WEB www.lmt.lk,"
                + " EMAIL info@lmt.lk, DEPARTMENT Departments, MAP Map]", rows(business));
    }

    @Test
    public void bareContactGivesTheShortAddressAndNoMap() {
        // An empty long address falls back to the short address, and a zero longitude alone is
        // enough to leave out the map row.
        Business business = business("", 6.9, 0);
        assertEquals("[ADDRESS Lanka Motor Traders\n\nColombo]", rows(business));
    }

    // Web page

    @Test
    public void webPageKeepsHttpsAndOtherwiseOpensOverHttp() {
        CommonUtils.displayWebPage("https://www.lmt.lk", activity);
        // getNextStartedActivity removes the intent it returns, so the second call below reads the
        // second page's intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.lmt.lk", intent.getDataString());
        CommonUtils.displayWebPage("http//www.lmt.lk", activity);
        assertEquals("http://www.lmt.lk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void missingWebPageIsRefused() {
        // A null URL gives a toast and starts nothing.
        CommonUtils.displayWebPage(null, activity);
        assertEquals("Invalid URL", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Contacts already saved

    /** The phone's contacts: one without a name, then "Lanka Motor Traders". Notes each cursor given out. */
    public static class NamedContacts extends ContentProvider {
        /**
         * Each query's cursor is kept so the test can check afterwards that every one was closed.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection and arguments are ignored: every query returns the same two rows.
            MatrixCursor cursor = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME});
            // The nameless row comes first, so the lookup meets a null name before reaching the
            // matching one.
            cursor.addRow(new Object[] {1, null});
            cursor.addRow(new Object[] {2, "Lanka Motor Traders"});
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactCheckPassesNamelessContactsAndClosesItsCursor() {
        // Registered under the contacts authority, so contacts queries made through the app's
        // resolver reach this provider.
        NamedContacts contacts = Robolectric.setupContentProvider(NamedContacts.class, ContactsContract.AUTHORITY);
        Business business = business("", 0, 0);
        // True when a saved contact has the business's name; the second call, with a name not in
        // the provider, gives false.
        assertTrue(CommonUtils.checkContactAvailability(business));
        business.setBusinessName("Kandy Auto Care");
        assertFalse(CommonUtils.checkContactAvailability(business));
        // Two calls gave exactly two cursors, so each check runs one query.
        assertEquals(2, contacts.cursors.size());
        for (Cursor cursor : contacts.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    // Calls

    @Test
    public void callNeedsTelephony() {
        // Without the telephony feature the call stops at the toast and starts no activity.
        telephony(false);
        CommonUtils.call("0112345678", activity);
        assertEquals("Telephone Facility Required", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void callWithoutPermissionOnlyAsksForIt() {
        telephony(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        CommonUtils.call("0112345678", activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // The permission request uses request code 100.
        assertEquals(100, request.requestCode);
        List<String> started = new ArrayList<>();
        // Every started intent is drained; the call may start others, and only ACTION_CALL must be
        // absent.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(intent.getAction());
        }
        assertFalse(started.contains(Intent.ACTION_CALL));
    }

    /**
     * Explicit times make the ordering and eviction in the recent-search tests predictable.
     */
    private static void search(String keyword, long time) {
        RecentSearch search = new RecentSearch();
        search.setSearchKeyword(keyword);
        search.setTimeStamp(time);
        CommonUtils.addRecentSearch(search);
    }

    /**
     * Each entry becomes "keyword@time", for example "hotel@3", so whole lists compare as one
     * string.
     */
    private static List<String> recent() {
        List<String> out = new ArrayList<>();
        for (RecentSearch search : CommonUtils.getRecentSearchData()) {
            out.add(search.getSearchKeyword() + "@" + search.getTimeStamp());
        }
        return out;
    }

    /**
     * One contact carrying the given long address and map point; the name "Lanka Motor Traders"
     * and short address "Colombo" are fixed.
     */
    private static Business business(String longAddress, double latitude, double longitude) {
        Address address = new Address();
        address.setLongAddress(longAddress);
        BusinessMap map = new BusinessMap();
        map.setLatitude(latitude);
        map.setLongitude(longitude);
        Contact contact = new Contact();
        contact.setAddress(address);
        contact.setMap(map);
        Business business = new Business();
        business.setBusinessName("Lanka Motor Traders");
        business.setShortAddress("Colombo");
        business.getContactList().add(contact);
        return business;
    }

    private static String rows(Business business) {
        List<String> out = new ArrayList<>();
        for (LinkType row : CommonUtils.genarateBusinessDetailsList(business)) {
            // Each row becomes its tag and link, for example "CALL 0112345678".
            out.add(row.getTag() + " " + row.getLink());
        }
        return out.toString();
    }

    /**
     * Switches the telephony feature on or off for the application's package manager, which the
     * call helper consults.
     */
    private void telephony(boolean present) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, present);
    }
}
