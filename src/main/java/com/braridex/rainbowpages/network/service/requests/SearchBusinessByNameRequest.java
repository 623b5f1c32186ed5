/*
 * Builds the paged JSON body that searches businesses by name keyword, and supplies the endpoint
 * it is posted to.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBusinessByNameRequest {

    public static JSONObject createSearchByNameRequest(String keyword, int limit, int offset) throws JSONException {
        JSONObject searchRequest = new JSONObject();
        searchRequest.put("keyword", keyword);
        searchRequest.put("limit", limit);
        searchRequest.put("offset", offset);
        // Keyword "cafe", limit 10 and offset 20 give
        // {"searchRequest":{"keyword":"cafe","limit":10,"offset":20}}.
        JSONObject wrapper = new JSONObject();
        wrapper.put("searchRequest", searchRequest);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.SEARCH_BUSINESS_BY_NAME_URL;
    }
}
