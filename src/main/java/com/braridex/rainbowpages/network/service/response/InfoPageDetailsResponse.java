/*
 * Builds an InfoDetails from a page-details response holding web pages, contact and fax numbers,
 * social media links and legal text. The four lists and the legal text start empty and are filled
 * only when a "details" object is present. All five are then set on the result together. Null
 * input returns an InfoDetails with none of these setters called. A required key missing inside
 * "details" throws JSONException, so no partly filled result is returned.
 */
package com.braridex.rainbowpages.network.service.response;

import com.braridex.rainbowpages.model.InfoDetails;
import com.braridex.rainbowpages.model.Result;
import com.braridex.rainbowpages.model.SocialMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoPageDetailsResponse {

    public static InfoDetails getResponseInfoPageDetails(String jSonResultString) throws JSONException {
        InfoDetails infoDetails = new InfoDetails();

        if (jSonResultString != null) {

            List<String> webPageList = new ArrayList<String>();
            List<String> contactNumberList = new ArrayList<String>();
            List<String> faxNumberList = new ArrayList<String>();
            List<SocialMedia> socialMediaList = new ArrayList<SocialMedia>();
            // Stays empty when "details" is absent, so the caller gets "" rather than null.
            String leagalInfo = "";

            JSONObject jsonResponse = new JSONObject(jSonResultString);

            JSONObject jsonResultObject = new JSONObject(jsonResponse.getString("result"));

            Result result = new Result();
            result.setResultCode(jsonResultObject.getString("resultCode"));
            result.setDescription(jsonResultObject.getString("description"));
            result.setAdditionalInfo(jsonResultObject.getString("additionalInfo"));

            // optJSONObject returns null instead of throwing when "details" is missing or not an
            // object, which leaves every list empty.
            JSONObject jsonInfoDetailsObject = jsonResponse.optJSONObject("details");

            if (jsonInfoDetailsObject != null) {

                // Inside "details" all four arrays and "legalInfo" are required; getJSONArray and
                // getString throw if any is missing.
                JSONArray jsonWebPageList = jsonInfoDetailsObject.getJSONArray("webPageList");
                for (int i = 0; i < jsonWebPageList.length(); i++) {
                    webPageList.add(jsonWebPageList.getString(i));
                }
                JSONArray jsonContactNumberList = jsonInfoDetailsObject.getJSONArray("contactList");
                for (int i = 0; i < jsonContactNumberList.length(); i++) {
                    contactNumberList.add(jsonContactNumberList.getString(i));
                }
                JSONArray jsonFaxNumberList = jsonInfoDetailsObject.getJSONArray("faxNumberList");
                for (int i = 0; i < jsonFaxNumberList.length(); i++) {
                    faxNumberList.add(jsonFaxNumberList.getString(i));
                }

                JSONArray jsonSocialMediaList = jsonInfoDetailsObject.getJSONArray("socialMedia");
                for (int i = 0; i < jsonSocialMediaList.length(); i++) {
                    // Each entry must be an object with "title" and "address"; for example,
                    // {"title":"T","address":"A"} becomes one SocialMedia with those two values.
                    JSONObject jsonSocialMediaObject = jsonSocialMediaList.getJSONObject(i);
                    SocialMedia socialMedia = new SocialMedia();
                    socialMedia.setTitle(jsonSocialMediaObject.getString("title"));
                    socialMedia.setAddress(jsonSocialMediaObject.getString("address"));
                    socialMediaList.add(socialMedia);
                }

                leagalInfo = jsonInfoDetailsObject.getString("legalInfo");
            }

            // These setters run even without "details", so each field holds an empty list instead
            // of null.
            infoDetails.setWebPageList(webPageList);
            infoDetails.setContactNumberList(contactNumberList);
            infoDetails.setFaxNumberList(faxNumberList);
            infoDetails.setSocialMediaList(socialMediaList);
            infoDetails.setLeagalInfo(leagalInfo);
        }
        return infoDetails;
    }
}
