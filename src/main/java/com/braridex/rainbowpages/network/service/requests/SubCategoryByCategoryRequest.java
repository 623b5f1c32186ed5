/*
 * Builds the paged JSON body that lists the subcategories of a category, and supplies the endpoint
 * it is posted to.
 */
package com.braridex.rainbowpages.network.service.requests;

import com.braridex.rainbowpages.network.service.ServiceConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryByCategoryRequest {

    public static JSONObject createSubCategoryByCategoryRequest(Object subCategoryId, int limit, int offset) throws JSONException {
        JSONObject subCategoryByCategory = new JSONObject();
        // The value passed as subCategoryId is sent under categoryID, so id 6 with limit 10 and
        // offset 0 gives {"subCategoryRequest":{"categoryID":6,"limit":10,"offset":0}}.
        subCategoryByCategory.put("categoryID", subCategoryId);
        subCategoryByCategory.put("limit", limit);
        subCategoryByCategory.put("offset", offset);
        JSONObject wrapper = new JSONObject();
        wrapper.put("subCategoryRequest", subCategoryByCategory);
        return wrapper;
    }

    public static String getServiceURL() {
        return ServiceConstants.ServiceURLs.SUB_CATEGORY_BY_CATEGORY_REQUEST_URL;
    }
}
