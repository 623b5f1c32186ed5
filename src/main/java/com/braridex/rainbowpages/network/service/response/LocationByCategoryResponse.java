/*
 * Extracts the "locations" array of a location-by-category response as a list of strings, keeping
 * the server's order. The "result" block is read first and must hold all three of its keys, or
 * JSONException is thrown.
 */
package com.braridex.rainbowpages.network.service.response;

import com.braridex.rainbowpages.model.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationByCategoryResponse {

    public static List<String> getResponseLocationByCategoryList(String jSonResultString) throws JSONException {

        List<String> locationList = new ArrayList<String>();

        JSONObject jsonResponse = new JSONObject(jSonResultString);

        JSONObject jsonResultObject = new JSONObject(jsonResponse.getString("result"));

        Result result = new Result();
        result.setResultCode(jsonResultObject.getString("resultCode"));
        result.setDescription(jsonResultObject.getString("description"));
        result.setAdditionalInfo(jsonResultObject.getString("additionalInfo"));

        // Parsed from the text form of "locations": ["A","B"] gives a two-element list, and an
        // empty array gives an empty list.
        JSONArray jsonLocationArray = new JSONArray(jsonResponse.getString("locations"));
        if (jsonLocationArray.length() != 0) {
            for (int x = 0; x < jsonLocationArray.length(); x++) {
                locationList.add(jsonLocationArray.getString(x));

            }
        }
        return locationList;
    }
}
