/*
 * Builds the paged JSON body that lists businesses in one category, and supplies the endpoint it
 * is posted to.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessByCategoryRequest {

    public static JSONObject createBusinessListByCategoryRequest(Object categoryId, int limit, int offset) throws JSONException {
        JSONObject businessByCategoryRequest = new JSONObject();
        // The cast requires categoryId to be a String or null. Any other type, such as an Integer,
        // throws ClassCastException before the body is built.
        businessByCategoryRequest.put("categoryID", (String) categoryId);
        businessByCategoryRequest.put("limit", limit);
        businessByCategoryRequest.put("offset", offset);
        JSONObject wrapper = new JSONObject();
        // For "12", 10 and 0 the body is
        // {"businessCategoryRequest":{"categoryID":"12","limit":10,"offset":0}}.
        wrapper.put("businessCategoryRequest", businessByCategoryRequest);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.BUSINESS_BY_CATEGORY_REQUEST_URL;
    }
}
