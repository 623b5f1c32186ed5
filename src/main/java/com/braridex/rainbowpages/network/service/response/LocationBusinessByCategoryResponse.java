/*
 * Turns a businesses-by-category response into a list of Business objects, one per entry in
 * "businessCategories" and in the same order. Each entry supplies an id, a name and a short
 * address. The short address is wrapped in an Address inside a single Contact. Missing keys or
 * malformed text throw JSONException.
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

public class LocationBusinessByCategoryResponse {

    public static List<Business> getResponseBusinessListByCategory(String jSonResultString) throws JSONException {
        List<Business> businessList = new ArrayList<Business>();

        JSONObject jsonResponse = new JSONObject(jSonResultString);

        JSONObject jsonResultObject = new JSONObject(jsonResponse.getString("result"));

        Result result = new Result();
        result.setResultCode(jsonResultObject.getString("resultCode"));
        result.setDescription(jsonResultObject.getString("description"));
        result.setAdditionalInfo(jsonResultObject.getString("additionalInfo"));

        // The array is fetched as text and parsed again; an empty array yields an empty list.
        JSONArray jsonBusinessListArray = new JSONArray(jsonResponse.getString("businessCategories"));

        for (int x = 0; x < jsonBusinessListArray.length(); x++) {
            JSONObject jsonBusinessObject = jsonBusinessListArray.getJSONObject(x);
            Business business = new Business();
            List<Contact> contactList = new ArrayList<Contact>();
            String businessId = jsonBusinessObject.getString("id");
            String businessName = jsonBusinessObject.getString("name");
            String businessShortAddress = jsonBusinessObject.getString("shortAddress");
            // Each business gets a one-element contact list holding this Contact.
            Contact contact = new Contact();
            business.setId(businessId);
            business.setBusinessName(businessName);
            Address address = new Address();
            // The single short address fills both the city and the long address, as no other
            // address fields are read from the entry.
            address.setCity(businessShortAddress);
            address.setLongAddress(businessShortAddress);
            contact.setAddress(address);
            contactList.add(contact);
            business.setContactList(contactList);

            businessList.add(business);
        }
        return businessList;
    }
}
