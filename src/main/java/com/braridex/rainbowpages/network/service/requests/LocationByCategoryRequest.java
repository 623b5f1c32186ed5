/*
 * Builds the JSON body that asks which locations hold businesses of a category, and supplies the
 * endpoint it is posted to.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationByCategoryRequest {

    public static JSONObject createLocationByCategoryRequest(String categoryId) throws JSONException {
        JSONObject locationByCategoryRequest = new JSONObject();
        locationByCategoryRequest.put("categoryID",categoryId);
        // A category id of "8" yields {"locationsByCategory":{"categoryID":"8"}}.
        JSONObject wrapper = new JSONObject();
        wrapper.put("locationsByCategory", locationByCategoryRequest);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.LOCATION_BY_CATEGORY;
    }
}
