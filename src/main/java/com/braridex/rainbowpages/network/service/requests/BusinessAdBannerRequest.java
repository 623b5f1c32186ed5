/*
 * Builds the JSON bodies for ad banner lookups, which all go to the single endpoint from
 * getServiceURL. Each builder nests its fields under adBannerRequest and sets one selector to the
 * given value: business, category, subcategory, search text or main category. Other keys it
 * includes are sent as empty strings. The set of keys differs between builders, so the server sees
 * a different shape for each kind of lookup.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessAdBannerRequest {
    /**
     * This body has only two keys, businessID and an empty categoryID, with no maincategoryID or
     * search entries.
     */
    public static JSONObject createBusinessAdBannerRequest(Object businessId) throws JSONException {
        JSONObject detailRequest = new JSONObject();
        detailRequest.put("businessID", businessId);
        detailRequest.put("categoryID","");
        JSONObject wrapper = new JSONObject();
        wrapper.put("adBannerRequest", detailRequest);
        return wrapper;
    }

    /**
     * The category id goes under categoryID, and maincategoryID, businessID and search are sent as
     * empty strings.
     */
    public static JSONObject createCategoryAdBannerRequest(Object categoryId) throws JSONException {
        JSONObject detailRequest = new JSONObject();
        detailRequest.put("maincategoryID","");
        detailRequest.put("businessID","");
        detailRequest.put("categoryID", categoryId);
        detailRequest.put("search","");
        JSONObject wrapper = new JSONObject();
        wrapper.put("adBannerRequest", detailRequest);
        return wrapper;
    }

    /**
     * The id is sent under subcategoryID and categoryID is left out. For example, 5 gives
     * maincategoryID "", businessID "", subcategoryID 5 and search "".
     */
    public static JSONObject createSubCategoryAdBannerRequest(Object categoryId) throws JSONException {
        JSONObject detailRequest = new JSONObject();
        detailRequest.put("maincategoryID","");
        detailRequest.put("businessID","");
        detailRequest.put("subcategoryID", categoryId);
        detailRequest.put("search","");
        JSONObject wrapper = new JSONObject();
        wrapper.put("adBannerRequest", detailRequest);
        return wrapper;
    }

    /**
     * The search value goes under search while the three id keys stay empty strings; a null value
     * drops the search key entirely.
     */
    public static JSONObject createSearchAdBannerRequest(Object search) throws JSONException {
        JSONObject detailRequest = new JSONObject();
        detailRequest.put("maincategoryID","");
        detailRequest.put("businessID","");
        detailRequest.put("categoryID","");
        detailRequest.put("search",search);
        JSONObject wrapper = new JSONObject();
        wrapper.put("adBannerRequest", detailRequest);
        return wrapper;
    }

    /**
     * The main category id goes under maincategoryID, with businessID, categoryID and search sent
     * empty.
     */
    public static JSONObject createMainAdBannerRequest(Object mainCategoryID) throws JSONException {
        JSONObject detailRequest = new JSONObject();
        detailRequest.put("maincategoryID",mainCategoryID);
        detailRequest.put("businessID","");
        detailRequest.put("categoryID","");
        detailRequest.put("search","");

        JSONObject wrapper = new JSONObject();
        wrapper.put("adBannerRequest", detailRequest);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.BUSINESS_ADBANNER_URL;
    }

}
