/*
 * Parses a JSON reply text into a BusinessAdBanner that holds a link and a set of banner image
 * addresses keyed by size. The "addetails" object supplies "adURL" and an "adBannerImage" object
 * whose "small", "medium", "large" and "x_Large" entries fill the map. Unlike the logo parsing in
 * the detail parsers, all four sizes are required here.
 */
package com.braridex.rainbowpages.network.service.response;

import com.braridex.rainbowpages.model.AdBannerImageEntity;
import com.braridex.rainbowpages.model.BusinessAdBanner;
import com.braridex.rainbowpages.model.ImageSize;
import com.braridex.rainbowpages.model.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessAdBannerResponse {

    public static BusinessAdBanner getResponseBusinessAdBanner(String jSonResultString) throws JSONException {
        BusinessAdBanner advertisement = new BusinessAdBanner();

        // A null response (an answer that was not read) yields an empty banner rather than null:
        // no link, and an image holder with no images.
        if (jSonResultString != null) {
            JSONObject jsonResponse = new JSONObject(jSonResultString);
            // The "result" block is read first, so a reply without it fails before any banner
            // field is touched.
            JSONObject jsonResultObject = new JSONObject(jsonResponse.getString("result"));

            Result result = new Result();
            result.setResultCode(jsonResultObject.getString("resultCode"));
            result.setDescription(jsonResultObject.getString("description"));
            result.setAdditionalInfo(jsonResultObject.getString("additionalInfo"));

            // Both objects are parsed from their text before use, so a missing "addetails" or
            // "adBannerImage" key throws JSONException before any field is set.
            JSONObject jsonAdObject = new JSONObject(jsonResponse.getString("addetails"));
            JSONObject jsonAdImageObject = new JSONObject(jsonAdObject.getString("adBannerImage"));
            if (jsonAdObject != null) {
                advertisement.setAddURL(jsonAdObject.getString("adURL").replace("http://", ""));

                // "x_Large" is stored under EXTRA_LARGE. A missing size key throws rather than
                // leaving a gap in the map.
                Map<ImageSize, String> adBannerImages = new HashMap<ImageSize, String>();
                adBannerImages.put(ImageSize.SMALL, jsonAdImageObject.getString("small"));
                adBannerImages.put(ImageSize.MEDIUM, jsonAdImageObject.getString("medium"));
                adBannerImages.put(ImageSize.LARGE, jsonAdImageObject.getString("large"));
                adBannerImages.put(ImageSize.EXTRA_LARGE, jsonAdImageObject.getString("x_Large"));

                AdBannerImageEntity adBannerImageEntity = new AdBannerImageEntity();
                adBannerImageEntity.setAdBannerImages(adBannerImages);

                advertisement.setAdBannerImage(adBannerImageEntity);
            }
        } else {
            advertisement.setAdBannerImage(new AdBannerImageEntity());
        }
        return advertisement;
    }
}
