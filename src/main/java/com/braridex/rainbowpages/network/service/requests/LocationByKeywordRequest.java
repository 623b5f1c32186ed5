/*
 * Builds the JSON body that looks up locations matching a keyword, and supplies the endpoint it is
 * posted to.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationByKeywordRequest {

    public static JSONObject createLocationByKeywordRequest(String keyword) throws JSONException {
        JSONObject locationByKeywordRequest = new JSONObject();
        locationByKeywordRequest.put("keyword",keyword);
        // A keyword of "park" yields {"locationsByKeyword":{"keyword":"park"}}; a null keyword
        // leaves the inner object empty.
        JSONObject wrapper = new JSONObject();
        wrapper.put("locationsByKeyword", locationByKeywordRequest);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.LOCATION_BY_KEYWORD_URL;
    }
}
