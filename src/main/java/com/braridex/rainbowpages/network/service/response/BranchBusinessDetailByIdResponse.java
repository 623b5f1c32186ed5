/*
 * Builds one Business from a JSON detail reply for a single branch, with org.json reading the
 * required "result" block and then the "business" object. One Contact gathers the long address,
 * the optional phones, emails and web addresses, a map position, product services and social
 * links, while the logo and ad images go onto the Business itself. Branch and department counts
 * are fixed at 0 rather than read. A missing required key throws JSONException out of the single
 * static method.
 */
package com.braridex.rainbowpages.network.service.response;

import com.braridex.rainbowpages.model.Address;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.BusinessMap;
import com.braridex.rainbowpages.model.Contact;
import com.braridex.rainbowpages.model.ImageEntity;
import com.braridex.rainbowpages.model.ImageSize;
import com.braridex.rainbowpages.model.Result;
import com.braridex.rainbowpages.model.SocialMediaLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchBusinessDetailByIdResponse {

    /**
     * The reply must be non-null text holding a JSON object, with "business" present as a nested
     * object.
     */
    public static Business getResponseBusinessDetails(String jSonResultString) throws JSONException {
        Business business = new Business();

        JSONObject jsonResponse = new JSONObject(jSonResultString);
        JSONObject jsonResultObject = new JSONObject(jsonResponse.getString("result"));

        Result result = new Result();
        result.setResultCode(jsonResultObject.getString("resultCode"));
        result.setDescription(jsonResultObject.getString("description"));
        result.setAdditionalInfo(jsonResultObject.getString("additionalInfo"));

        JSONObject jsonBusinessObject = jsonResponse.getJSONObject("business");

        List<Contact> contactList = new ArrayList<Contact>();
        business.setBusinessName(jsonBusinessObject.getString("name"));
        business.setShortAddress(jsonBusinessObject.getString("shortAddress"));
        business.setBranchCount(0);

        // This single Contact collects everything below. It is added to the list before the map,
        // product services and social links are set, and those later setters still reach it
        // because the list holds the same object.
        Contact contact = new Contact();

        Address address = new Address();
        address.setLongAddress(jsonBusinessObject.getString("address"));
        contact.setAddress(address);

        List<String> phoneNumberList = new ArrayList<String>();
        List<String> emailList = new ArrayList<String>();
        List<String> webAddressList = new ArrayList<String>();
        List<String> productServiceList = new ArrayList<String>();

        // optJSONArray returns null when the key is absent or is not an array, and then the phone
        // list stays unset on the Contact instead of becoming an empty list. Each element must be
        // an object with a "number" string.
        JSONArray jsonPhoneNumberArray = jsonBusinessObject.optJSONArray("phones");
        if (jsonPhoneNumberArray != null) {
            for (int i = 0; i < jsonPhoneNumberArray.length(); i++) {
                phoneNumberList.add(jsonPhoneNumberArray.getJSONObject(i).getString("number"));

            }
            contact.setPhoneNumberList(phoneNumberList);
        }

        // Emails and web addresses are plain string arrays, unlike phones, and follow the same
        // rule: an absent array leaves the field unset.
        if (jsonBusinessObject.optJSONArray("emails") != null) {
            JSONArray jsonEmailArray = jsonBusinessObject.getJSONArray("emails");
            for (int i = 0; i < jsonEmailArray.length(); i++) {
                emailList.add(jsonEmailArray.getString(i));
            }
            contact.setEmailAddressList(emailList);
        }
        if (jsonBusinessObject.optJSONArray("web_address") != null) {
            JSONArray jsonWebAddressArray = jsonBusinessObject.getJSONArray("web_address");
            for (int i = 0; i < jsonWebAddressArray.length(); i++) {
                webAddressList.add(jsonWebAddressArray.getString(i));
            }
            contact.setWebAddressList(webAddressList);
        }

        contact.setDepartmentCount(0);
        contactList.add(contact);
        business.setContactList(contactList);

        JSONObject jsonMapEntity = jsonBusinessObject.getJSONObject("geoCodes");
        BusinessMap businessMap = new BusinessMap();
        // If either coordinate is an empty string, both are set to 0.0; for example, lo "" with la
        // "6.9" still gives 0.0, 0.0. Otherwise getDouble converts each value and throws if one is
        // not numeric.
        if (jsonMapEntity.getString("lo").equalsIgnoreCase("") || jsonMapEntity.getString("la").equalsIgnoreCase("")) {
            businessMap.setLatitude(0.0);
            businessMap.setLongitude(0.0);
        } else {
            businessMap.setLongitude(jsonMapEntity.getDouble("lo"));
            businessMap.setLatitude(jsonMapEntity.getDouble("la"));
        }
        contact.setMap(businessMap);

        // Only the sizes present in "businessLogo" enter the map, so a logo object with only
        // "small" and "large" yields a two-entry map; the key "x_Large" maps to EXTRA_LARGE.
        JSONObject jsonImageEntity = jsonBusinessObject.getJSONObject("businessLogo");
        ImageEntity businessImage = new ImageEntity();
        Map<ImageSize, String> businessImages = new HashMap<ImageSize, String>();
        if(jsonImageEntity.has("small")){
            businessImages.put(ImageSize.SMALL, jsonImageEntity.getString("small"));
        }
        if(jsonImageEntity.has("medium")){
            businessImages.put(ImageSize.MEDIUM, jsonImageEntity.getString("medium"));
        }
        if(jsonImageEntity.has("large")){
            businessImages.put(ImageSize.LARGE, jsonImageEntity.getString("large"));
        }
        if(jsonImageEntity.has("x_Large")){
            businessImages.put(ImageSize.EXTRA_LARGE, jsonImageEntity.getString("x_Large"));
        }
        businessImage.setBusinessImages(businessImages);
        business.setBusinessImage(businessImage);

        // Unlike the contact arrays, these are all required: "additionalDetails", its
        // "productDescription", "socialMediaLink" with both "fb" and "tw", and "adImage".
        JSONObject jsonAdditionalObject = jsonBusinessObject.getJSONObject("additionalDetails");
        business.setProductDescription(jsonAdditionalObject.getString("productDescription"));

        if (jsonAdditionalObject.optJSONArray("productServices") != null) {
            JSONArray jsonProductServiceArray = jsonAdditionalObject.getJSONArray("productServices");
            for (int i = 0; i < jsonProductServiceArray.length(); i++) {
                productServiceList.add(jsonProductServiceArray.getString(i));
            }
            contact.setProductServiceList(productServiceList);
        }

        JSONObject jsonSocialMediaEntity = jsonAdditionalObject.getJSONObject("socialMediaLink");
        SocialMediaLink socialMediaLink = new SocialMediaLink();
        socialMediaLink.setFbLink(jsonSocialMediaEntity.getString("fb"));
        socialMediaLink.setTwLink(jsonSocialMediaEntity.getString("tw"));

        contact.setSocialMediaLink(socialMediaLink);

        // Uses the same size mapping as the logo, but stores it through setAdditionalImages on a
        // second ImageEntity.
        JSONObject jsonAddtionalImageEntity = jsonAdditionalObject.getJSONObject("adImage");
        ImageEntity addtionalImage = new ImageEntity();
        Map<ImageSize, String> addtionalImages = new HashMap<ImageSize, String>();
        if(jsonAddtionalImageEntity.has("small")){
            addtionalImages.put(ImageSize.SMALL, jsonAddtionalImageEntity.getString("small"));
        }
        if(jsonAddtionalImageEntity.has("medium")){
            addtionalImages.put(ImageSize.MEDIUM, jsonAddtionalImageEntity.getString("medium"));
        }
        if(jsonAddtionalImageEntity.has("large")){
            addtionalImages.put(ImageSize.LARGE, jsonAddtionalImageEntity.getString("large"));
        }
        if(jsonAddtionalImageEntity.has("x_Large")){
            addtionalImages.put(ImageSize.EXTRA_LARGE, jsonAddtionalImageEntity.getString("x_Large"));
        }
        addtionalImage.setAdditionalImages(addtionalImages);
        business.setAdditionalImage(addtionalImage);

        return business;
    }
}
