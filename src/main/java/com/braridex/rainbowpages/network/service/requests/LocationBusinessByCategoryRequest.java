/*
 * Builds the paged JSON body that lists businesses in a category within a location, and supplies
 * the endpoint it is posted to.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationBusinessByCategoryRequest {

    /**
     * The parameter order here is offset then limit, unlike the other builders. For example, (id,
     * loc, 0, 20) sends offset 0 and limit 20.
     */
    public static JSONObject createLocationBusinessByCategoryRequest(String categoryId, String location,int offset,int limit) throws JSONException {
        JSONObject locationByCategoryRequest = new JSONObject();
        locationByCategoryRequest.put("categoryID",categoryId);
        locationByCategoryRequest.put("location",location);
        locationByCategoryRequest.put("limit",limit);
        locationByCategoryRequest.put("offset",offset);
        JSONObject wrapper = new JSONObject();
        wrapper.put("businessLocationCategoryRequest", locationByCategoryRequest);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.LOCATION_BUSINESS_BY_CATEGORY;
    }
}
