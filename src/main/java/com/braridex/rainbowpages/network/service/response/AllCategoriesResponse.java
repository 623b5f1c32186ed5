/*
 * Parses a JSON reply text into a list of Category objects, one per element of the
 * "categoryResults" array, taking each id from "CategoryID" and each name from "Category". The
 * "result" block is read field by field before the array is walked. A missing key in either place
 * throws JSONException to the caller.
 */
package com.braridex.rainbowpages.network.service.response;

import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.model.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCategoriesResponse {

    public static List<Category> getResponseCategoryList(String jSonResultString) throws JSONException {
        List<Category> categoryList = new ArrayList<Category>();

        JSONObject jsonResponse = new JSONObject(jSonResultString);
        JSONObject jsonResultObject = new JSONObject(jsonResponse.getString("result"));

        Result result = new Result();
        result.setResultCode(jsonResultObject.getString("resultCode"));
        result.setDescription(jsonResultObject.getString("description"));
        result.setAdditionalInfo(jsonResultObject.getString("additionalInfo"));

        // The array is parsed from its text form; an empty array yields an empty list, and the
        // list keeps the array's order.
        JSONArray jsonCategoryListArray = new JSONArray(jsonResponse.getString("categoryResults"));
        for (int x = 0; x < jsonCategoryListArray.length(); x++) {
            JSONObject jsonCategoryObject = jsonCategoryListArray.getJSONObject(x);
            Category category = new Category();

            // Both keys are required in every element, so one element lacking either key fails the
            // whole call.
            String categoryId = jsonCategoryObject.getString("CategoryID");
            String categoryName = jsonCategoryObject.getString("Category");

            if (categoryId != null) {
                category.setId(categoryId);
            }
            if (categoryName != null) {
                category.setCategoryName(categoryName);
            }
            categoryList.add(category);
        }

        return categoryList;
    }
}
