/*
 * Converts a search-results response into Business objects, one per "searchResults" entry and in
 * order. Each business gets its id and name, a single Contact whose Address holds the city and
 * long address, and an ImageEntity mapping logo sizes to their strings. Every entry must carry
 * "id", "name", "city", "longAddress" and a "businessLogo" object, while each logo size is
 * optional. Malformed text or a missing required key throws JSONException.
 */
package com.braridex.rainbowpages.network.service.response;

import com.braridex.rainbowpages.model.Address;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.Contact;
import com.braridex.rainbowpages.model.ImageEntity;
import com.braridex.rainbowpages.model.ImageSize;
import com.braridex.rainbowpages.model.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationSearchByNameResponse {

    public static List<Business> getResponseBusinessList(String jSonResultString) throws JSONException {
        List<Business> businessList = new ArrayList<Business>();

        JSONObject jsonResponse = new JSONObject(jSonResultString);

        JSONObject jsonResultObject = new JSONObject(jsonResponse.getString("result"));

        Result result = new Result();
        result.setResultCode(jsonResultObject.getString("resultCode"));
        result.setDescription(jsonResultObject.getString("description"));
        result.setAdditionalInfo(jsonResultObject.getString("additionalInfo"));

        JSONArray jsonBusinessListArray = new JSONArray(jsonResponse.getString("searchResults"));

        for (int x = 0; x < jsonBusinessListArray.length(); x++) {
            JSONObject jsonBusinessObject = jsonBusinessListArray.getJSONObject(x);
            Business business = new Business();
            List<Contact> contactList = new ArrayList<Contact>();

            // get returns the raw JSON value, so a numeric or string id is passed on as it arrives
            // rather than converted to text.
            business.setId(jsonBusinessObject.get("id"));
            business.setBusinessName(jsonBusinessObject.getString("name"));
            Contact contact = new Contact();
            Address address = new Address();
            address.setCity(jsonBusinessObject.getString("city"));
            address.setLongAddress(jsonBusinessObject.getString("longAddress"));
            contact.setAddress(address);
            contactList.add(contact);
            business.setContactList(contactList);

            // getJSONObject throws if "businessLogo" is missing, even though every size inside it
            // is optional.
            JSONObject jsonImageEntity = jsonBusinessObject.getJSONObject("businessLogo");
            ImageEntity businessImage = new ImageEntity();
            Map<ImageSize, String> businessImages = new HashMap<ImageSize, String>();
            // Only sizes present in the logo object become map entries: a logo with "small" and
            // "x_Large" yields a two-entry map of SMALL and EXTRA_LARGE, and an empty logo yields
            // an empty map.
            if (jsonImageEntity.has("small")) {
                businessImages.put(ImageSize.SMALL, jsonImageEntity.getString("small"));
            }
            if (jsonImageEntity.has("medium")) {
                businessImages.put(ImageSize.MEDIUM, jsonImageEntity.getString("medium"));
            }
            if (jsonImageEntity.has("large")) {
                businessImages.put(ImageSize.LARGE, jsonImageEntity.getString("large"));
            }
            if (jsonImageEntity.has("x_Large")) {
                businessImages.put(ImageSize.EXTRA_LARGE, jsonImageEntity.getString("x_Large"));
            }
            businessImage.setBusinessImages(businessImages);
            business.setBusinessImage(businessImage);

            businessList.add(business);
        }
        return businessList;
    }
}
