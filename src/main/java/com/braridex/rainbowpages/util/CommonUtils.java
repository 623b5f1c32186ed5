/*
 * Shared static helpers for the app: a capped recent-search list mirrored as JSON in default
 * SharedPreferences, building the detail rows shown for a business, favourite and device-contact
 * lookups, launching call, mail and browser intents, reading paired resource arrays, and choosing
 * image sizes from screen metrics. All of it reads the application Context captured when the class
 * first loads, so RootApplication must store that Context before anything touches this class.
 * initRecentSearches fills the in-memory list once at startup; addRecentSearch then changes that
 * list and rewrites the stored JSON each time. The city filter list likewise lives in a static
 * field and grows across calls.
 */
package com.braridex.rainbowpages.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.model.Address;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.BusinessMap;
import com.braridex.rainbowpages.model.Contact;
import com.braridex.rainbowpages.model.EmergencyNumber;
import com.braridex.rainbowpages.model.FavouriteEntity;
import com.braridex.rainbowpages.model.ImageSize;
import com.braridex.rainbowpages.model.LinkType;
import com.braridex.rainbowpages.model.RecentSearch;
import com.braridex.rainbowpages.service.dao.FavouriteDao;
import com.braridex.rainbowpages.ui.components.BusinessDetailsType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Threshold in dp for the shorter screen side: below it the device counts as a smartphone in
     * isSmartphone.
     */
    public static final int TABLET_MIN_DP_WEIGHT = 450;
    /**
     * Request code passed to requestPermissions in call; the Activity's permission-result callback
     * receives it back.
     */
    private static final int CALL_REQUEST = 100;
    private static Typeface typeface;
    /**
     * Read once when the class loads, so it holds whatever RootApplication had stored by then.
     */
    private static Context context = RootApplication.getAppContext();
    /**
     * In-memory recent searches shared by the add, save and get methods; at most 10 entries are
     * kept here by addRecentSearch.
     */
    private static List<RecentSearch> recentSearchSet = new ArrayList<>();
    /**
     * Filter list of cities; index 0 is always the spinner placeholder added by the static block,
     * and cities follow in order of first appearance.
     */
    private static List<String> addressList = new ArrayList<>();
    public static FavouriteDao favouriteDao;

    public static List<String> getAddressList() {
        return addressList;
    }

    static {
        favouriteDao = ServiceRepository.getService(FavouriteDao.class);
        addressList.add(context.getString(R.string.SPINNER_ITEM_FIRST_ELEMENT));
        favouriteDao = ServiceRepository.getService(FavouriteDao.class);
    }

    /**
     * Rebuilds recentSearchSet from the JSON array stored under RECENT_SEARCH_RESULTS. Entries are
     * appended to the existing list, so calling this twice duplicates them; a JSON error stops the
     * loop and keeps whatever entries were parsed before it.
     */
    public static void initRecentSearches() {
        try {
            String jSonArryString = (String) getDataFromPreferences(Constants.PreferancesKeys.RECENT_SEARCH_RESULTS);
            if (jSonArryString != null || "".equals(jSonArryString)) {
                JSONArray recentSearchJsonArray = new JSONArray(jSonArryString);
                for (int x = 0; x < recentSearchJsonArray.length(); x++) {
                    RecentSearch recentSearch = new RecentSearch();
                    recentSearch.setSearchKeyword(recentSearchJsonArray.getJSONObject(x).getString(Constants.PreferancesKeys.SEARCH_KEYWORD_KEY));
                    // The timestamp is read as a string and parsed, so a non-numeric value throws
                    // NumberFormatException, which is not caught here.
                    recentSearch.setTimeStamp(Long.parseLong(recentSearchJsonArray.getJSONObject(x).getString(Constants.PreferancesKeys.TIMESTAMP_KEY)));
                    recentSearchSet.add(recentSearch);
                }
            }
        } catch (JSONException e) {
            Log.d("getRecentSearchData:", "JSONException");
        }
    }

    /**
     * An existing match, found through RecentSearch.equals, only gets its timestamp refreshed. A
     * new search is appended while fewer than 10 are held; at 10 it replaces whatever entry sits
     * at index 0 after the previous sort. The list is then re-sorted by RecentSearch's natural
     * order and persisted, so the stored JSON always mirrors the in-memory order.
     */
    public static void addRecentSearch(RecentSearch search) {
        int index = recentSearchSet.indexOf(search);
        if (index < 0) {
            if (recentSearchSet.size() < 10) {
                recentSearchSet.add(search);
            }
            else {
                recentSearchSet.set(0, search);
            }
        }
        else {
            RecentSearch existingObject = recentSearchSet.get(index);
            existingObject.setTimeStamp(search.getTimeStamp());
        }
        Collections.sort(recentSearchSet);
        saveRecentSearchAsJSON(recentSearchSet);
    }

    /**
     * Returns the live shared list, not a copy, so callers' changes affect what addRecentSearch
     * later saves.
     */
    public static List<RecentSearch> getRecentSearchData() {
        return recentSearchSet;
    }

    /**
     * Loads the font from assets/fonts/ on every call and applies it to each view; every view
     * passed must be a TextView or the cast throws ClassCastException.
     */
    public static void setCustomFontToTextView(String fontName, View... views) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);

        for (View view : views) {
            ((TextView) view).setTypeface(typeface);
        }
    }

    /**
     * Writes the whole list as one JSON array string, replacing the stored value; each object
     * holds the keyword and the timestamp as a number.
     */
    public static void saveRecentSearchAsJSON(List<RecentSearch> recentSearchs) {
        JSONArray jSonArray = new JSONArray();
        try {
            for (RecentSearch recentSearch : recentSearchs) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(Constants.PreferancesKeys.SEARCH_KEYWORD_KEY, recentSearch.getSearchKeyword());
                jsonObject.put(Constants.PreferancesKeys.TIMESTAMP_KEY, recentSearch.getTimeStamp());
                jSonArray.put(jsonObject);
            }
            saveInPreferences(Constants.PreferancesKeys.RECENT_SEARCH_RESULTS, jSonArray.toString());
        } catch (JSONException e) {
            Log.d("jSonStateHandler:recentSearch", "JSONException");
        }
    }

    /**
     * Builds the rows shown for a business, always in this order: address, call, web, email,
     * departments, map, each added only when its data is present. Only the first contact, first
     * phone, first web address and first email are used; an empty contact list makes get(0) throw.
     */
    public static List<LinkType> genarateBusinessDetailsList(Business business) {

        List<LinkType> businessDetailsList = new ArrayList<>();

        Contact contact = business.getContactList().get(0);

        Address address = contact.getAddress();

        BusinessMap map = contact.getMap();

        // concat on a null address string throws NullPointerException, so both address getters
        // must return non-null values, empty when absent.
        String addressString = "".concat(address.getLongAddress());

        String shortString = "".concat(business.getShortAddress());

        double longtitude = map.getLongitude();
        double latitude = map.getLatitude();

        // The long address wins; the short one is used only when the long one is empty. The row
        // text is the business name, a blank line, then the trimmed address.
        if (!"".equals(addressString)) {
            LinkType addressLinkType = new LinkType();
            addressLinkType.setLink(business.getBusinessName() + "\n\n" + addressString.trim());
            addressLinkType.setTag(BusinessDetailsType.ADDRESS);
            businessDetailsList.add(addressLinkType);
        } else if (!"".equals(shortString)) {
            LinkType addressLinkShortType = new LinkType();
            addressLinkShortType.setLink(business.getBusinessName() + "\n\n" + shortString.trim());
            addressLinkShortType.setTag(BusinessDetailsType.ADDRESS);
            businessDetailsList.add(addressLinkShortType);
        }

        if (!(contact.getPhoneNumberList().isEmpty())) {
            LinkType contactLinkType = new LinkType();
            contactLinkType.setLink(contact.getPhoneNumberList().get(0));
            contactLinkType.setTag(BusinessDetailsType.CALL);
            businessDetailsList.add(contactLinkType);
        }

        if (!(contact.getWebAddressList().isEmpty())) {
            LinkType webAddressLinkType = new LinkType();
            webAddressLinkType.setLink(contact.getWebAddressList().get(0));
            webAddressLinkType.setUrl(contact.getWebAddressList().get(0));
            webAddressLinkType.setTag(BusinessDetailsType.WEB);
            businessDetailsList.add(webAddressLinkType);
        }

        if (!(contact.getEmailAddressList().isEmpty())) {
            LinkType emailAddressLinkType = new LinkType();
            emailAddressLinkType.setLink(contact.getEmailAddressList().get(0));
            emailAddressLinkType.setTag(BusinessDetailsType.EMAIL);
            businessDetailsList.add(emailAddressLinkType);
        }

        if (!(contact.getDepartmentCount() == 0)) {
            LinkType departmentLinkType = new LinkType();
            departmentLinkType.setLink("Departments");
            departmentLinkType.setTag(BusinessDetailsType.DEPARTMENT);
            businessDetailsList.add(departmentLinkType);
        }

        // The map row needs both coordinates non-zero, so a point with exactly 0.0 latitude or
        // longitude gets no map row.
        if ((latitude != 0.0d) && (longtitude != 0.0d)) {
            LinkType mapLinkType = new LinkType();
            mapLinkType.setLink("Map");
            mapLinkType.setTag(BusinessDetailsType.MAP);
            businessDetailsList.add(mapLinkType);
        }
        return businessDetailsList;
    }

    public static List<LinkType> genarateAdditionalBusinessDetailsList(Business business) {
        return null;
    }

    /**
     * Linear scan over the stored favourites, matching on business name with case ignored, so two
     * businesses sharing a name count as the same favourite. Each stored entity is cast to
     * Business, so any other FavouriteEntity type would throw ClassCastException.
     */
    public static boolean isFavourite(Business business) {
        Boolean isFavourite = false;
        for (FavouriteEntity favouriteEntity : favouriteDao.findAll(0, 0)) {
            Business favBusiness = (Business) favouriteEntity;
                if (favBusiness.getBusinessName().equalsIgnoreCase(business.getBusinessName())) {
                isFavourite = true;
                break;
            }
        }
        return isFavourite;
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean result is ignored.
     */
    public static void saveInPreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    //Returns String
    public static Object getDataFromPreferences(String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String data = sharedPreferences.getString(key, null);
        return data;
    }


    /**
     * Collects each business's first-contact city into the shared addressList, skipping null
     * cities and cities already present. Because the list is never cleared, cities from earlier
     * calls remain.
     */
    public static void populateAddressFilterList(List<Business> businessList) {
        for (Business business : businessList) {
            List<Contact> contactList = business.getContactList();
            if (contactList != null && !contactList.isEmpty()) {
                Address address = business.getContactList().get(0).getAddress();
                if (address != null && address.getCity() != null) {
                    String city = address.getCity();
                    if (!addressList.contains(city))
                        addressList.add(city);
                }
            }
        }
    }

    public static boolean checkContactAvailability(Business business) {
        business.getBusinessName();

        // Scans every device contact for a display name equal to the business name, ignoring case;
        // the cursor is closed on both the match path and the no-match path.
        ContentResolver cr = RootApplication.getAppContext().getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);

        if (cur.getCount() > 0)
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String existName = cur.getString(cur.
                        getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if (existName != null && existName.equalsIgnoreCase(business.getBusinessName())) {
                    cur.close();
                    return true;
                }
            }
        cur.close();
        return false;
    }

    /**
     * Without the telephony feature only a toast is shown. Without the CALL_PHONE permission the
     * method requests it and returns without dialing, so the caller must call again after the
     * permission is granted. The request path casts mContext to Activity, so it needs an Activity
     * there.
     */
    public static void call(String phoneNumber, Context mContext) {
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phoneNumber));
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, CALL_REQUEST);
                } else {
                    mContext.startActivity(callIntent);
                }
            } catch (ActivityNotFoundException e) {
                Log.d("ContactUs", "Call failed");
            }
        } else {
            Toast.makeText(mContext, "Telephone Facility Required", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * In feedback mode the recipient passed in is overwritten with the feedback address from
     * resources. Every "?" in the subject template is replaced by the app version name, which
     * stays empty if the package lookup fails. NEW_TASK flags allow starting from a non-Activity
     * context.
     */
    public static void sendMail(String emailAddress, Context mContext, boolean isFeedbackMail) {
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setType("plain/text");
        mailIntent.setData(Uri.parse("mailto:"));
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isFeedbackMail) {
            String appVersion = "";
            try {
                appVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("MainActivity: ", e.toString());
            }
            String subject = getResources().getString(R.string.SEND_FEEDBACK_SUBJECT).replace("?", appVersion);
            mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.SEND_FEEDBACK_TO)});
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            mailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.SEND_FEEDBACK_GREETING) + "\n");
        }
        try {
            Intent chooserIntent = (Intent.createChooser(mailIntent, getResources().getString(R.string.SEND_FEEDBACK_VIA_TITLE)));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void displayWebPage(String webPage, Context mContext) {
        if (webPage != null) {
            String webpageUrl = (webPage.startsWith("https://") || webPage.startsWith("https//")
                    ? "https://" : "http://") + webPage.replace("http://", "").replace("https://", "")
                            .replace("http//", "").replace("https//", "");

            if (URLUtil.isValidUrl(webpageUrl)) {
                Uri webPageUri = Uri.parse(webpageUrl);
                Intent shareIntent = new Intent(Intent.ACTION_VIEW, webPageUri);
                mContext.startActivity(shareIntent);
            } else {
                Toast.makeText(mContext, "Invalid URL", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "Invalid URL", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pairs the two string arrays by index; the numbers array must have at least as many entries
     * as the names array or numbers[i] throws.
     */
    public static List<EmergencyNumber> getImportantContactList() {
        List<EmergencyNumber> importantContacts = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.IMPORTANT_CONTACT_NAMES);
        String[] numbers = getResources().getStringArray(R.array.IMPORTANT_CONTACT_NUMBERS);
        for (int i = 0; i < names.length; i++) {
            EmergencyNumber importantContact = new EmergencyNumber();
            importantContact.setTitle(names[i]);
            importantContact.setNumber(numbers[i]);
            importantContacts.add(importantContact);
        }
        return importantContacts;
    }

    /**
     * Builds an id-to-title map from two parallel arrays on every call and returns null for an
     * unknown id; titles must be at least as long as ids. A repeated id keeps the title of its
     * last occurrence.
     */
    public static String fetchPopularCategoryShortName(String key) {
        Map<String, String> popularMap = new HashMap<>();
        List<String> titleList = new ArrayList<>();
        List<String> idList = new ArrayList<>();

        titleList.addAll(Arrays.asList(getResources().getStringArray(R.array.popular_category_titles)));
        idList.addAll(Arrays.asList(getResources().getStringArray(R.array.popular_category_ids)));

        for (int x = 0; x < idList.size(); x++) {
            popularMap.put(idList.get(x), titleList.get(x));
        }
        return popularMap.get(key);
    }

    /**
     * Same id-indexed pairing, using the drawable TypedArray. Unknown ids fall back to
     * category_image_selector. recycle runs only after every drawable has been read, because a
     * recycled TypedArray must not be used again.
     */
    public static Drawable getPopularCategoryImage(String key) {
        Map<String, Drawable> drawableMap = new HashMap<>();
        TypedArray typedArray = getResources().obtainTypedArray(R.array.popular_category_drawables);
        List<String> idList = new ArrayList<>();
        idList.addAll(Arrays.asList(getResources().getStringArray(R.array.popular_category_ids)));

        for (int x = 0; x < idList.size(); x++) {
            drawableMap.put(idList.get(x), typedArray.getDrawable(x));
        }
        Drawable image = drawableMap.get(key);
        if (image == null) {
            image = getResources().getDrawable(R.drawable.category_image_selector);
        }
        typedArray.recycle();
        return image;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    /**
     * Tablets always get EXTRA_LARGE; on phones low, medium and high density map to SMALL, MEDIUM
     * and LARGE, and xhigh or any other density gives EXTRA_LARGE.
     */
    public static ImageSize chkDensity() {
        ImageSize imageSize = null;
        int density = getResources().getDisplayMetrics().densityDpi;
        if (isSmartphone()) {
            switch (density) {
                case DisplayMetrics.DENSITY_LOW:
                    imageSize = ImageSize.SMALL;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    imageSize = ImageSize.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    imageSize = ImageSize.LARGE;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    imageSize = ImageSize.EXTRA_LARGE;
                    break;
                default:
                    imageSize = ImageSize.EXTRA_LARGE;
                    break;
            }
        } else {
            imageSize = ImageSize.EXTRA_LARGE;
        }
        return imageSize;
    }

    /**
     * Phones return 3, 2 and 1 for low, medium and high density; any other density, and every
     * tablet, returns 0.
     */
    public static int chkIntDensity() {
        int density = getResources().getDisplayMetrics().densityDpi;
        int dp = 0;
        if (isSmartphone()) {
            switch (density) {
                case DisplayMetrics.DENSITY_LOW:
                    dp = 3;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    dp = 2;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    dp = 1;
                    break;
            }
        }
        return dp;
    }

    public static boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts a network that is still connecting as available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Compares the shorter screen side in dp with the threshold, so orientation does not matter.
     * Example: 1080x1920 px at density 3.0 gives 360 dp, below 450, so it is a smartphone;
     * 1600x2560 at density 2.0 gives 800 dp, so it is not.
     */
    public static boolean isSmartphone() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dpi;
        if (metrics.widthPixels < metrics.heightPixels) {
            dpi = (int) (metrics.widthPixels / metrics.density);
        } else {
            dpi = (int) (metrics.heightPixels / metrics.density);
        }
        return dpi < TABLET_MIN_DP_WEIGHT;
    }

}
