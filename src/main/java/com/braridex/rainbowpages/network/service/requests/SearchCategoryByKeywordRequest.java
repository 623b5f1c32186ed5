/*
 * Builds the paged JSON body that searches categories by keyword, and supplies the endpoint it is
 * posted to.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchCategoryByKeywordRequest {
    public static JSONObject createSearchCategoryByKeywordRequest(String keyword, int limit, int offset) throws JSONException {
        JSONObject categoryRequest = new JSONObject();
        // The keyword is sent under categorySearch rather than keyword, inside a
        // businessCategorySearchRequest wrapper.
        categoryRequest.put("categorySearch", keyword);
        categoryRequest.put("limit", limit);
        categoryRequest.put("offset", offset);
        JSONObject wrapper = new JSONObject();
        wrapper.put("businessCategorySearchRequest", categoryRequest);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.CATEGORY_BY_KEYWORD_URL;
    }
}
