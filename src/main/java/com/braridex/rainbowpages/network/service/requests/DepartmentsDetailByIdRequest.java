/*
 * Builds the JSON body for a department detail lookup by id and supplies that lookup's endpoint
 * URL.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentsDetailByIdRequest {
    public static JSONObject createDepartmentsDetailByIdRequest(Object departmentId) throws JSONException {
        JSONObject departmentRequset = new JSONObject();
        departmentRequset.put("id", departmentId);
        JSONObject wrapper = new JSONObject();
        // The wrapper key is DeptRequest with a capital D, so an id of 4 yields
        // {"DeptRequest":{"id":4}}.
        wrapper.put("DeptRequest", departmentRequset);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.DEPARTMENTS_DETAIL_BY_ID_URL;
    }
}
