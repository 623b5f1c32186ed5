/*
 * Parses a JSON reply text into a list of Business summaries, one per element of the
 * "businessCategories" array, in array order. Each summary carries only an id, a name and a single
 * Contact whose Address receives the "shortAddress" text. The "result" block is read first, and
 * any missing key throws JSONException.
 */
package com.braridex.rainbowpages.network.service.response;

import com.braridex.rainbowpages.model.Address;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.Contact;
import com.braridex.rainbowpages.model.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessByCategoryResponse {

    public static List<Business> getResponseBusinessListByCategory(String jSonResultString) throws JSONException {

        List<Business> businessList = new ArrayList<Business>();

        JSONObject jsonResponse = new JSONObject(jSonResultString);
        JSONObject jsonResultObject = new JSONObject(jsonResponse.getString("result"));

        Result result = new Result();
        result.setResultCode(jsonResultObject.getString("resultCode"));
        result.setDescription(jsonResultObject.getString("description"));
        result.setAdditionalInfo(jsonResultObject.getString("additionalInfo"));

        // The array is parsed from its text form; an empty array yields an empty list.
        JSONArray jsonBusinessListArray = new JSONArray(jsonResponse.getString("businessCategories"));
        for (int x = 0; x < jsonBusinessListArray.length(); x++) {
            JSONObject jsonBusinessObject = jsonBusinessListArray.getJSONObject(x);
            Business business = new Business();
            List<Contact> contactList = new ArrayList<Contact>();

            // The keys "id", "name" and "shortAddress" are required in every element; one
            // incomplete element fails the whole list.
            String businessId = jsonBusinessObject.getString("id");

            String businessName = jsonBusinessObject.getString("name");

            String businessShortAddress = jsonBusinessObject.getString("shortAddress");

            Contact contact = new Contact();

            business.setId(businessId);
            business.setBusinessName(businessName);
            Address address = new Address();
            // Only "shortAddress" is read, so city and long address hold the same text, and code
            // that reads either field sees the same value.
            address.setCity(businessShortAddress);
            address.setLongAddress(businessShortAddress);
            contact.setAddress(address);

            contactList.add(contact);
            // Each business gets its own fresh one-element contact list, so no two businesses
            // share a list or a Contact.
            business.setContactList(contactList);

            businessList.add(business);

        }
        return businessList;
    }
}
