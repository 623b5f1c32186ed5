/*
 * Builds the paged JSON body for the popular-categories call and supplies the endpoint it is
 * posted to.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class PopularCategoryRequest {

    public static JSONObject createPopularCategoryRequest(int limit, int offset) throws JSONException {
        JSONObject popularCategoryRequest = new JSONObject();
        popularCategoryRequest.put("limit", limit);
        popularCategoryRequest.put("offset", offset);
        JSONObject wrapper = new JSONObject();
        // Limit 5 and offset 0 give {"popularCategoryRequest":{"limit":5,"offset":0}}.
        wrapper.put("popularCategoryRequest", popularCategoryRequest);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.POPULAR_CATEGORIES_REQUEST_URL;
    }
}
