/*
 * Parses a keyword category search into a list of Category objects, one per entry in "categories"
 * and in server order. Each entry must supply "id" and "name", and the "result" block must hold
 * its three keys, or JSONException is thrown.
 */
package com.braridex.rainbowpages.network.service.response;

import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.model.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCategoryByKeywordResponse {

    public static List<Category> getResponseSubCategoryList(String jSonResultString) throws JSONException {
        List<Category> subCategoryList = new ArrayList<Category>();
        JSONObject jsonResponse = new JSONObject(jSonResultString);

        JSONObject jsonResultObject = new JSONObject(jsonResponse.getString("result"));

        Result result = new Result();
        result.setResultCode(jsonResultObject.getString("resultCode"));
        result.setDescription(jsonResultObject.getString("description"));
        result.setAdditionalInfo(jsonResultObject.getString("additionalInfo"));

        // "categories" is read as text and parsed again as an array; an empty array returns an
        // empty list, and no entry is filtered out.
        JSONArray jsonCategoryListArray = new JSONArray(jsonResponse.getString("categories"));

        for (int x = 0; x < jsonCategoryListArray.length(); x++) {
            JSONObject jsonCategoryObject = jsonCategoryListArray.getJSONObject(x);
            Category category = new Category();
            category.setId(jsonCategoryObject.getString("id"));
            category.setCategoryName(jsonCategoryObject.getString("name"));
            subCategoryList.add(category);
        }
        return subCategoryList;
    }
}
