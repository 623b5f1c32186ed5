package com.braridex.rainbowpages.network.service;

import android.content.res.Resources;

import com.braridex.rainbowpages.R;
import com.braridex.rainbowpages.util.CommonUtils;

/**
 * The strings below are the exact, case-sensitive JSON keys the service uses. Identical constant
 * names in different groups often map to different keys, so take each value from its own group.
 */
public interface ServiceConstants {
    
    /**
     * Interface fields are implicitly static final and are evaluated when the interface is first
     * initialised, so CommonUtils.getResources must already work by then.
     */
    Resources RESOURCES = CommonUtils.getResources();
    
    /**
     * Service URLs related.
     */
    interface ServiceURLs {
        
        /**
         * Each URL is SERVICE_HOST joined directly to a path resource with no separator added. If
         * neither string has a slash at the join, the two run together.
         */
        String SERVICE_HOST = RESOURCES.getString(R.string.SERVICE_HOST);
        
        /** The SEARCH BUSINESS BY NAME URL. */
        String SEARCH_BUSINESS_BY_NAME_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.SEARCH_BUSINESS_BY_NAME_URL);
        
        /** The BUSINESS DETAIL BY ID URL. */
        String BUSINESS_DETAIL_BY_ID_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.BUSINESS_DETAIL_BY_ID_URL);
        
        /** The BRANCH DETAIL BY BUSINESS ID URL. */
        String BRANCH_BUSINESS_DETAIL_BY_ID_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.BRANCH_BUSINESS_DETAIL_BY_ID_URL);
        
        /** The BRANCH DETAIL BY BRANCH ID URL. */
        String BRANCH_DETAIL_BY_ID_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.BRANCH_DETAIL_BY_ID_URL);
        
        /** The DEPARTMENTS DETAIL BY BUSINESS ID URL. */
        String DEPARTMENTS_DETAIL_BY_ID_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.DEPARTMENTS_DETAIL_BY_ID_URL);
        
        /** The ALL CATEGORY REQUEST URL. */
        String ALL_CATEGORY_REQUEST_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.ALL_CATEGORY_REQUEST_URL);
        
        /** The POPULAR CATEGORIES REQUEST URL. */
        String POPULAR_CATEGORIES_REQUEST_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.POPULAR_CATEGORIES_REQUEST_URL);
        
        /** The BUSINESS BY CATEGORY REQUEST URL. */
        String BUSINESS_BY_CATEGORY_REQUEST_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.BUSINESS_BY_CATEGORY_REQUEST_URL);
        
        /** The SUB CATEGORY BY CATEGORY REQUEST URL. */
        String SUB_CATEGORY_BY_CATEGORY_REQUEST_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.SUB_CATEGORY_BY_CATEGORY_REQUEST_URL);
        
        /** The CATEGORY BY KEYWORD URL. */
        String CATEGORY_BY_KEYWORD_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.CATEGORY_BY_KEYWORD_URL);
        
        /** The ADVERTISEMENT URL. */
        String ADVERTISEMENT_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.ADVERTISEMENT_URL);
        
        /** The INFO DETAILS URL. */
        String INFO_DETAILS_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.INFO_DETAILS_URL);

        /** The EMERGENCY NUMBER'S URL. */
        String EMERGENCY_NUMBERS_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.EMERGENCY_NUMBERS_URL);
        
        /** The LOCATION BY KEYWORD. */
        String LOCATION_BY_KEYWORD_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.LOCATION_BY_KEYWORD_URL);
        
        /** The LOCATION BY CATEGORY. */
        String LOCATION_BY_CATEGORY = SERVICE_HOST
                + RESOURCES.getString(R.string.LOCATION_BY_CATEGORY);
        
        /**
         * The constant name matches the resource id spelling, so renaming one means renaming the
         * other.
         */
        String LOCATION_SERACH_BY_NAME = SERVICE_HOST
                + RESOURCES.getString(R.string.LOCATION_SERACH_BY_NAME);
        
        String LOCATION_BUSINESS_BY_CATEGORY = SERVICE_HOST
                + RESOURCES.getString(R.string.LOCATION_BUSINESS_BY_CATEGORY);
        
        String BUSINESS_ADBANNER_URL = SERVICE_HOST
                + RESOURCES.getString(R.string.BUSINESS_ADBANNER_URL);
        
    }
    
    /**
     * The common field names used in service request and response JSON.
     */
    interface ResultResponse {
        
        /**
         * These keys are shared by every response, alongside the group-specific result keys.
         */
        String RESULT_CODE = "resultCode";
        
        String DESCRIPTION = "description";
        
        String ADDITIONAL_INFO = "additionalInfo";
        
        /**
         * The WEB_SERVCE_RESULT JSON array name.
         */
        String RESULT = "result";
        
    }
    
    /**
     * The JSON array field names for BUSINESS LOGO details.
     */
    interface BusinessLogo {
        
        /**
         * This value is mixed case, unlike the other size keys.
         */
        String X_LARGE = "x_Large";
        
        String LARGE = "large";
        
        String MEDIUM = "medium";
        
        String SMALL = "small";
        
        String BUSINESS_LOGO = "businessLogo";
    }
    
    /**
     * The JSON array field names for SEARCH BUSINESS BY NAME.
     */
    interface SearchBusiessByName {
        
        String SEARCH_REQUEST = "searchRequest";
        
        String LIMIT = "limit";
        
        String OFFSET = "offset";
        
        String KEYWORD = "keyword";
        
        String SEARCH_RESULTS = "searchResults";
        
        String ID = "id";
        
        String NAME = "name";
        
        String CITY = "city";
        
        String LONG_ADDRESS = "longAddress";
    }
    
    /**
     * The JSON array field names for BUSINESS DETAIL BY ID.
     */
    interface BusinessDetailById {
        
        String DETAIL_REQUEST = "detailRequest";
        
        String ID = "id";
        
        /**
         * Uses an underscore, unlike the camelCase keys around it.
         */
        String WEB_ADDRESS = "web_address";
        
        String SOCIAL_MEDIA_LINK = "socialMediaLink";
        
        String ADDITIONAL_DETAILS = "additionalDetails";
        
        String PRODUCT_SERVICE = "productServices";
        
        String PRODUCT_DESCRIPTION = "productDescription";
        
        String FB = "fb";
        
        String TWITTER = "tw";
        
        String AD_IMAGE = "adImage";
        
        String BRANCH_COUNT = "branchCount";
        
        String DEPARTMENT_COUNT = "departmentCount";
        
        String BUSINESS = "business";
        
        String NAME = "name";
        
        /**
         * The key here is "address", whereas SearchBusiessByName.LONG_ADDRESS is "longAddress".
         */
        String LONG_ADDRESS = "address";
        
        String SHORT_ADDRESS = "shortAddress";
        
        String CITY = "city";
        
        String PHONES = "phones";
        
        String NUMBER = "number";
        
        String EMAILS = "emails";
        
        String GEO_CODES = "geoCodes";
        
        /**
         * The coordinates use the short keys "la" and "lo".
         */
        String LATITUDE = "la";
        
        String LONGITUDE = "lo";
    }
    
    /**
     * The JSON array field names for BRANCHES DETAIL BY ID.
     */
    interface BranchesDetailById {
        
        String BRANCHES_REQUEST = "branchRequest";
        
        String BRANCHES = "branches";
        
        /**
         * BRANCHID and ID are separate keys, "branchID" and "id".
         */
        String BRANCHID = "branchID";
        
        String ID = "id";
        
        String NAME = "name";
        
        String NUMBER = "number";
        
        String AREA_CODE = "areaCode";
        
    }
    
    /**
     * The JSON array field names for DEPARTMENTS DETAIL BY ID.
     */
    interface DepartmentsDetailById {
        
        /**
         * Both keys in this group start with a capital letter, unlike the other request groups.
         */
        String DEPARTMENT_REQUEST = "DeptRequest";
        
        String DEPARTMENTS = "Departments";
        
        String ID = "id";
        
        String NAME = "name";
        
        String NUMBER = "number";
        
        String AREA_CODE = "areaCode";
    }
    
    /**
     * The JSON array field names for ALL CATEGORIES.
     */
    interface AllCategories {
        
        String CATEGORY_REQUEST = "categoryRequest";
        
        String LIMIT = "limit";
        
        String OFFSET = "offset";
        
        String CATEGORY_RESULTS = "categoryResults";
        
        /**
         * These keys are capitalised here. CategoryBySearch maps the same constant names to "name"
         * and "id".
         */
        String CATEGORY = "Category";
        
        String CATEGORY_ID = "CategoryID";
    }
    
    /**
     * The JSON array field names for CATEGORY by SEARCH.
     */
    interface CategoryBySearch {
        
        String CATEGORY_SEARCH_REQUEST = "businessCategorySearchRequest";
        
        String LIMIT = "limit";
        
        String OFFSET = "offset";
        
        String CATEGORY_SEARCH = "categorySearch";
        
        String CATEGORIES = "categories";
        
        String CATEGORY_ID = "id";
        
        String CATEGORY = "name";
        
    }
    
    /**
     * The JSON array field names for POPULAR CATEGORIES.
     */
    interface PopularCategories {
        
        String POPULAR_CATEGORIES_REQUEST = "popularCategoryRequest";
        
        String LIMIT = "limit";
        
        String OFFSET = "offset";
        
        /**
         * The result array key differs from AllCategories.CATEGORY_RESULTS, so the two groups
         * cannot share parsing.
         */
        String CATEGORY_RESULTS = "popularCategories";
        
        String ID = "id";
        
        String NAME = "name";
    }
    
    /**
     * The JSON array field names for MARQUEE ADVERTISEMENTS.
     */
    interface MarqueeAdvertisement {
        
        String AD_DATA = "adData";
        
        /**
         * The capital "I" in the middle is part of the key.
         */
        String AD_LINK = "adLInk";
        
        String AD_TITLE = "adTitle";
        
    }
    
    /**
     * The JSON array field names for BUSINESS AD BANNER USING BUSINESS ID.
     */
    interface BusinessAdBannerData {
        
        String DETAIL_REQUEST = "adBannerRequest";
        
        String BUSINESS_ID = "businessID";
        
        String SEARCH = "search";
        
        String CATEGORY_ID = "categoryID";
        
        /**
         * Here "category" is lowercase inside the key, unlike CATEGORY_ID above.
         */
        String MAIN_CATEGORY_ID = "maincategoryID";
        
        String SUB_CATEGORY_ID = "subcategoryID";
        
        /**
         * This key is all lowercase.
         */
        String AD_DETAILS = "addetails";
        
        String AD_URL = "adURL";
        
        String AD_BANNER_IMAGE = "adBannerImage";
        
    }
    
    /**
     * The JSON array field names for emergency numbers.
     */
    
    interface EmergencyNumbers {
        
        String EMERGENCY_LIST = "emergencyList";
        
        String NUMBER = "number";
        
        String NAME = "name";
        
    }
    
    /**
     * The JSON array field names for info page details.
     */
    
    interface InfoPage {
        
        String DETAILS = "details";
        
        String TITLE = "title";
        
        String LEGAL_INFO = "legalInfo";
        
        String CONTACT_LIST = "contactList";
        
        String FAX_NUMBER_LIST = "faxNumberList";
        
        String WEB_PAGE_LIST = "webPageList";
        
        String SOCIAL_MEDIA = "socialMedia";
        
        String ADDRESS = "address";
        
    }
    
    /**
     * The JSON array field names for businesses by category.
     */
    
    interface BusinessByCategory {
        
        String BUSINESS_CATEGORY_REQUEST = "businessCategoryRequest";
        
        String LIMIT = "limit";
        
        String OFFSET = "offset";
        
        String BUSINESS_BY_CATEGORY_RESULT = "businessCategories";
        
        String NAME = "name";
        
        String ID = "id";
        
        String CATEGORY_ID = "categoryID";
        
        String SHORT_ADDRESS = "shortAddress";
    }
    
    /**
     * The JSON filed name for Searching sub category by category id
     * 
     */
    interface SubCategoryByCategory {
        
        String SUB_CATEGORY_REQUEST = "subCategoryRequest";
        
        String LIMIT = "limit";
        
        String OFFSET = "offset";
        
        String SUB_CATEGORY_RESULTS = "subCategories";
        
        String NAME = "name";
        
        String ID = "id";
        
        /**
         * SUB_CATEGORY_ID carries the same key as BusinessByCategory.CATEGORY_ID, namely
         * "categoryID".
         */
        String SUB_CATEGORY_ID = "categoryID";
        
    }
    
    /**
     * The JSON filed name for Searching locations by keyword
     * 
     */
    interface LocationByKeyword {
        
        String LOCATION_BY_KEYWORD = "locationsByKeyword";
        
        String KEYWORD = "keyword";
        
        String LOCATIONS = "locations";
        
    }
    
    /**
     * The JSON filed name for Searching locations by category
     * 
     */
    interface LocationByCategory {
        
        String LOCATION_BY_CATEGORY = "locationsByCategory";
        
        String CATEGORY_ID = "categoryID";
        
    }
    
    /**
     * These are the request keys for searching locations by name. The wrapper object is
     * "locationSearchRequest".
     */
    interface LocationSearchByName {
        
        String LOCATION_SEARCH_BY_NAME = "locationSearchRequest";
        
        String LOCATION = "location";
        
        String LIMIT = "limit";
        
        String OFFSET = "offset";
        
        String KEYWORD = "keyword";
        
    }
    
    /**
     * The JSON filed name for Businesses by category in specific location
     * 
     */
    interface BusinessLocationCategoryRequest {
        
        String REQUEST = "businessLocationCategoryRequest";
        
    }
    
}
