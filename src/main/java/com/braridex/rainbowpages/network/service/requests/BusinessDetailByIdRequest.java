/*
 * Builds the JSON body for a business detail lookup by id and supplies that lookup's endpoint URL.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessDetailByIdRequest {
    public static JSONObject createBusinessDetailByIdRequest(Object businessId) throws JSONException {
        JSONObject detailRequest = new JSONObject();
        detailRequest.put("id", businessId);
        JSONObject wrapper = new JSONObject();
        // An id of 9 yields {"detailRequest":{"id":9}}; a null id leaves detailRequest empty,
        // since JSONObject.put drops null values.
        wrapper.put("detailRequest", detailRequest);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.BUSINESS_DETAIL_BY_ID_URL;
    }
}
