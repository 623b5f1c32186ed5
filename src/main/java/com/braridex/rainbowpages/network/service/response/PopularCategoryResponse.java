/*
 * Builds the list of popular categories from the "popularCategories" array, keeping each entry's
 * id and name in server order. Entries whose id is a single space are skipped. A missing key or
 * malformed text throws JSONException.
 */
package com.braridex.rainbowpages.network.service.response;

import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.model.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularCategoryResponse {

    public static List<Category> getResponsePopularCategoryList(String jSonResultString) throws JSONException {
        List<Category> popularCategoryList = new ArrayList<Category>();

        JSONObject jsonResponse = new JSONObject(jSonResultString);

        JSONObject jsonResultObject = new JSONObject(jsonResponse.getString("result"));

        Result result = new Result();
        result.setResultCode(jsonResultObject.getString("resultCode"));
        result.setDescription(jsonResultObject.getString("description"));
        result.setAdditionalInfo(jsonResultObject.getString("additionalInfo"));

        // The array is read as text and parsed again; an empty array returns an empty list.
        JSONArray jsonCategoryListArray = new JSONArray(jsonResponse.getString("popularCategories"));
        if (jsonCategoryListArray.length() != 0) {
            for (int x = 0; x < jsonCategoryListArray.length(); x++) {
                JSONObject jsonCategoryObject = jsonCategoryListArray.getJSONObject(x);
                Category category = new Category();
                String categoryId = jsonCategoryObject.getString("id");
                String categoryName = jsonCategoryObject.getString("name");
                // Only an id of exactly one space is dropped; "" or two spaces pass. The name is
                // still read, and must exist, even for dropped entries.
                if (!(categoryId.equals(" "))) {
                    category.setId(categoryId);
                    category.setCategoryName(categoryName);
                    popularCategoryList.add(category);
                }
            }
        }
        return popularCategoryList;
    }
}
