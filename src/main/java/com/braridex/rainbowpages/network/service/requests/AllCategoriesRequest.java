/*
 * Builds the paged JSON body for the all-categories call and supplies the endpoint it is posted
 * to.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCategoriesRequest {

    public static JSONObject createAllCategoryRequest(int limit, int offset) throws JSONException {
        JSONObject categoryRequest = new JSONObject();
        categoryRequest.put("limit", limit);
        categoryRequest.put("offset", offset);
        // Wrapping under categoryRequest gives a body like
        // {"categoryRequest":{"limit":20,"offset":40}} for limit 20 and offset 40.
        JSONObject wrapper = new JSONObject();
        wrapper.put("categoryRequest", categoryRequest);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.ALL_CATEGORY_REQUEST_URL;
    }
}
