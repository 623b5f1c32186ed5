/*
 * Builds the paged JSON body that searches businesses by keyword within a location, and supplies
 * the endpoint it is posted to.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationSearchByNameRequest {

    /**
     * Here limit comes before offset in the parameters, the reverse of
     * LocationBusinessByCategoryRequest, so check the order at each call site.
     */
    public static JSONObject createSearchByNameRequest(String keyword, String location, int limit, int offset) throws JSONException {
        JSONObject locationByNameRequest = new JSONObject();
        locationByNameRequest.put("keyword",keyword);
        locationByNameRequest.put("location",location);
        locationByNameRequest.put("limit",limit);
        locationByNameRequest.put("offset",offset);
        JSONObject wrapper = new JSONObject();
        wrapper.put("locationSearchRequest", locationByNameRequest);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.LOCATION_SERACH_BY_NAME;
    }
}
