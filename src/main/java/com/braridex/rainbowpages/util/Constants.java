/*
 * Groups the app's fixed keys and settings as nested interfaces, so every field is implicitly
 * public, static and final. The keys are shared string names for preferences, saved state,
 * navigation extras and passed objects; the rest are font file names, paging sizes and a cache
 * lifetime.
 */
package com.braridex.rainbowpages.util;

public interface Constants {

    /**
     * Keys for the default SharedPreferences; the keyword and timestamp keys also name the fields
     * of each stored recent-search JSON object.
     */
    public interface PreferancesKeys {
        static final String RECENT_SEARCH_RESULTS = "Recent_Search_Results";
        static final String SEARCH_KEYWORD_KEY = "Search_Key_Word";
        static final String TIMESTAMP_KEY = "Timestamp_Key";
        static final String LEGAL_INFO_KEY = "legal_info_key";
    }

    /**
     * File names loaded from assets/fonts by setCustomFontToTextView; two of the constants name
     * the same file.
     */
    public static interface CustomFonts {
        static final String ARIAL_FONT = "arialnb.ttf";
        static final String LANENAR_FONT = "Roboto_Regular.ttf";
        static final String ROBOTO_FONT = "Roboto_Regular.ttf";
    }

    public static interface BusinessConfig {
        static final int LIMIT = 100;
        static final int OFFSET = 0;
        static final int ALL_CATEGORIES_LIMIT = 1500;
        static final String ADDRESS_LIST_KEY = "AddressList";
        static final String SAVED_STATE_KEY = "Saved_State_Key";
        static final String SAVED_STATE_SEARCH_KEY = "Saved_State_Search_Key";
        static final String PREFERANCES_KEY = "Preferences_Key";

    }

    public static interface NavigationKeys {
        static final String ROOT_ACTIVITY_KEY = "Root_Activity_Key";
        static final String BUNDLE_PARAMETER_KEY = "Bundle_Parameter_Key";
    }

    /**
     * Extra and bundle keys; a sender and its receiver must use the same constant, or the lookup
     * finds nothing.
     */
    public static interface SerializableObjectKeys {

        static final String BUSINESS_PASSING_KEY = "Business_Passing_Key";
        static final String CATEGORY_PASSING_KEY = "Category_passing_key";
        static final String BUSINESS_DETAILS_LIST_KEY = "Business_Details_List_Key";
        static final String COMMON_BUNDLE_KEY = "Common_bundle_key";
        static final String COMMON_BUNDLE_TYPE = "Common_bundle_type";
        static final String BUSINESS_MAP_LONGITUDE = "Business_map_latitude";
        static final String BUSINESS_MAP_LATITUDE = "Business_map_longitude";
        static final String BUSINESS_DETAILS_TYPE = "Business_Details_Type";
        static final String CATEGORY_LIST_REQUEST_KEY   ="Category_List_Request_Key";
        static final String BUSINESS_LIST_REQUEST_KEY   ="Business_List_Request_Key";
        static final String BUSINESS_DETAILS_REQUEST_KEY   ="Business_Details_Request_Key";
        static final String CATEGORY_SEARCH_REQUEST_KEY   ="Category_Search_Request_Key";
        static final String IS_TO_SEARCH   ="isSearch";
        static final String IS_UPDATE_KEY   ="Is_Update_Key";
        static final String HEADDING_KEY="Headding_key";
    }

    public static interface Common {
        /**
         * Lifetime in milliseconds.
         */
        static final long CACHE_LIFE_TIMER = 300000L;    // 5*60*1000L = 300000
    }




}
