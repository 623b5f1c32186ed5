/*
 * Turns a JSON reply text into an Advertisement holding a title and a link, using org.json to read
 * the "result" block and then the "adData" object. A null reply skips all parsing and returns an
 * Advertisement with nothing set, while a missing key throws JSONException.
 */
package com.braridex.rainbowpages.network.service.response;

import com.braridex.rainbowpages.model.Advertisement;
import com.braridex.rainbowpages.model.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementResponse {

    public static Advertisement getResponseMarqueeAd(String jSonResultString) throws JSONException {
        Advertisement advertisement = new Advertisement();
        if (jSonResultString != null) {
            JSONObject jsonResponse = new JSONObject(jSonResultString);
            JSONObject jsonResultObject = new JSONObject(jsonResponse.getString("result"));

            Result result = new Result();
            result.setResultCode(jsonResultObject.getString("resultCode"));
            result.setDescription(jsonResultObject.getString("description"));
            result.setAdditionalInfo(jsonResultObject.getString("additionalInfo"));

            JSONObject jsonAdObject = new JSONObject(jsonResponse.getString("adData"));
            if (jsonAdObject != null) {
                advertisement.setAdTitle(jsonAdObject.getString("adTitle"));
                advertisement.setAddURL(jsonAdObject.getString("adLInk").replace("http://", ""));
            }
        }
        return advertisement;
    }
}
