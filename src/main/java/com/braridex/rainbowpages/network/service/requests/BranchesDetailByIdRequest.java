/*
 * Builds the JSON body for a branch detail lookup by id and supplies that lookup's endpoint URL.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchesDetailByIdRequest {
    public static JSONObject createBranchesDetailByIdRequest(Object branchId) throws JSONException {
        JSONObject branchRequset = new JSONObject();
        branchRequset.put("id", branchId);
        // An id of 3 yields {"branchRequest":{"id":3}}; a null id leaves branchRequest empty,
        // since JSONObject.put drops null values.
        JSONObject wrapper = new JSONObject();
        wrapper.put("branchRequest", branchRequset);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.BRANCH_DETAIL_BY_ID_URL;
    }

}
