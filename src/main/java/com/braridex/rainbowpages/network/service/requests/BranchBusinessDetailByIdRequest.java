/*
 * Builds the JSON body for a branch-business detail lookup by id and supplies that lookup's
 * endpoint.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchBusinessDetailByIdRequest {
    public static JSONObject createBusinessDetailByIdRequest(Object businessId) throws JSONException {
        JSONObject detailRequest = new JSONObject();
        detailRequest.put("id", businessId);
        // An id of 7 yields {"detailRequest":{"id":7}}; a null id leaves detailRequest empty,
        // since JSONObject.put drops null values.
        JSONObject wrapper = new JSONObject();
        wrapper.put("detailRequest", detailRequest);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.BRANCH_BUSINESS_DETAIL_BY_ID_URL;
    }
}
