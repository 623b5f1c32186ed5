/*
 * Fetches businesses, their details and location names from a remote service, and writes a
 * business into the device contacts. Each fetch builds a request with a *Request class, sends it
 * through ServiceConnector.getResponse to that class's service URL, and parses the reply with the
 * matching *Response class. Each fetch starts from an empty list or a new Business and returns
 * that default when a caught exception stops it, so callers see failures only as empty results.
 * The class has no fields, so calls share no state. saveBusinessAsContact queues a delete through
 * deleteContact ahead of its inserts and applies all of them in one batch.
 */
package com.braridex.rainbowpages.service.dao.mock.impl;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.braridex.rainbowpages.model.Address;
import com.braridex.rainbowpages.model.BaseEntity;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.Contact;
import com.braridex.rainbowpages.network.service.ServiceConnector;
import com.braridex.rainbowpages.network.service.requests.BranchBusinessDetailByIdRequest;
import com.braridex.rainbowpages.network.service.requests.BranchesDetailByIdRequest;
import com.braridex.rainbowpages.network.service.requests.BusinessByCategoryRequest;
import com.braridex.rainbowpages.network.service.requests.BusinessDetailByIdRequest;
import com.braridex.rainbowpages.network.service.requests.DepartmentsDetailByIdRequest;
import com.braridex.rainbowpages.network.service.requests.LocationBusinessByCategoryRequest;
import com.braridex.rainbowpages.network.service.requests.LocationByKeywordRequest;
import com.braridex.rainbowpages.network.service.requests.LocationSearchByNameRequest;
import com.braridex.rainbowpages.network.service.requests.SearchBusinessByNameRequest;
import com.braridex.rainbowpages.network.service.response.BranchBusinessDetailByIdResponse;
import com.braridex.rainbowpages.network.service.response.BranchesDetailByIdResponse;
import com.braridex.rainbowpages.network.service.response.BusinessByCategoryResponse;
import com.braridex.rainbowpages.network.service.response.BusinessDetailByIdResponse;
import com.braridex.rainbowpages.network.service.response.DepartmentsDetailByIdResponse;
import com.braridex.rainbowpages.network.service.response.LocationBusinessByCategoryResponse;
import com.braridex.rainbowpages.network.service.response.LocationByKeywordResponse;
import com.braridex.rainbowpages.network.service.response.LocationSearchByNameResponse;
import com.braridex.rainbowpages.network.service.response.SearchBusinessByNameResponse;
import com.braridex.rainbowpages.service.dao.BusinessDao;
import com.braridex.rainbowpages.util.RootApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * Each method waits for its getResponse call or contacts batch to return before it returns,
 * because every result is used directly from that call.
 */
public class BusinessDaoMockImpl implements BusinessDao {

    /**
     * Pages through the businesses of the category whose id comes from entity. The request builder
     * takes limit before offset, the reverse of this method's parameters, so offSet 20 and limit
     * 10 are passed as (10, 20).
     */
    @Override
    public List<Business> getBusinessListByCategory(BaseEntity entity, int offSet, int limit) {
        // This default is returned when one of the three caught exceptions occurs. Anything else
        // is not caught and reaches the caller, such as a NullPointerException from a null entity.
        List<Business> businessList = new ArrayList<Business>();
        try {
            businessList = BusinessByCategoryResponse
                    .getResponseBusinessListByCategory(ServiceConnector.getResponse(
                            BusinessByCategoryRequest.getServiceURL(),
                            BusinessByCategoryRequest.createBusinessListByCategoryRequest(
                                    entity.getId(), limit, offSet
                            )
                    ));

        } catch (JSONException e) {
            Log.d("JSONException", e.getMessage());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "JSONException");
        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so this clause has to sit above the
            // IOException one, which would otherwise already catch it.
            Log.d("ClientProtocolException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "ClientProtocolException");
        } catch (IOException e) {
            Log.d("IOException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "IOException ");
        }

        return businessList;
    }

    /**
     * Looks up one business by the id of baseEntity. On a caught failure the freshly constructed
     * Business is returned instead of null, so callers cannot spot a failure with a null check.
     */
    @Override
    public Business getBusinessDetailsById(BaseEntity baseEntity) {
        Business business = new Business();
        try {
            business = BusinessDetailByIdResponse.getResponseBusinessDetails(
                    ServiceConnector.getResponse(BusinessDetailByIdRequest.getServiceURL(),
                            BusinessDetailByIdRequest.createBusinessDetailByIdRequest(baseEntity.getId())
                    ));

        } catch (JSONException e) {
            Log.d("JSONException", e.getMessage());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "JSONException");
        } catch (ClientProtocolException e) {
            Log.d("ClientProtocolException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "ClientProtocolException");
        } catch (IOException e) {
            Log.d("IOException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "IOException ");
        }

        return business;
    }

    /**
     * Same flow as getBusinessDetailsById, but the id goes to the branch detail service and
     * BranchesDetailByIdResponse parses the reply, which comes back as a Business.
     */
    @Override
    public Business getBranchDetailsById(BaseEntity baseEntity) {
        Business business = new Business();
        try {
            business = BranchesDetailByIdResponse.getResponseBranchDetails(
                    ServiceConnector.getResponse(BranchesDetailByIdRequest.getServiceURL(),
                            BranchesDetailByIdRequest.createBranchesDetailByIdRequest
                                    (baseEntity.getId())
                    ));
        } catch (JSONException e) {
            Log.d("JSONException", e.getMessage());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "JSONException");
        } catch (ClientProtocolException e) {
            Log.d("ClientProtocolException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "ClientProtocolException");
        } catch (IOException e) {
            Log.d("IOException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "IOException ");
        }

        return business;
    }

    /**
     * Department counterpart of getBranchDetailsById. The id goes to the department detail
     * service, and the result is the parsed Business or the fresh default on a caught failure.
     */
    @Override
    public Business getDepartmentDetailsById(BaseEntity baseEntity) {
        Business business = new Business();
        try {
            business = DepartmentsDetailByIdResponse.getResponseDepartmentDetails(
                    ServiceConnector.getResponse(DepartmentsDetailByIdRequest.getServiceURL(),
                            DepartmentsDetailByIdRequest.createDepartmentsDetailByIdRequest(
                                    baseEntity.getId())
                    ));
        } catch (JSONException e) {
            Log.d("JSONException", e.getMessage());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "JSONException");
        } catch (ClientProtocolException e) {
            Log.d("ClientProtocolException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "ClientProtocolException");
        } catch (IOException e) {
            Log.d("IOException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "IOException ");
        }

        return business;
    }

    /**
     * Name search by keyword. As in getBusinessListByCategory, the builder receives limit before
     * offset, so offSet 0 and limit 15 go out as (15, 0).
     */
    @Override
    public List<Business> getBusinessListByKeyword(String keyword, int offSet, int limit) {
        List<Business> businessList = new ArrayList<Business>();
        try {
            businessList = SearchBusinessByNameResponse
                    .getResponseBusinessList(ServiceConnector.getResponse(
                            SearchBusinessByNameRequest.getServiceURL(),
                            SearchBusinessByNameRequest.createSearchByNameRequest(keyword, limit,
                                    offSet)
                    ));

        } catch (JSONException e) {
            Log.d("JSONException", e.getMessage());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "JSONException");
        } catch (ClientProtocolException e) {
            Log.d("ClientProtocolException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "ClientProtocolException");
        } catch (IOException e) {
            Log.d("IOException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "IOException ");
        }

        return businessList;
    }

    /**
     * Writes the business as one new contact. The contact gets a name, every phone number, web
     * address and email of the first Contact, and one postal address. The business must have at
     * least one Contact, and that Contact must have an address. Any further Contacts are ignored.
     * Contacts with the same display name are deleted first, in the same batch as the insert, so
     * they stay when a later step throws or the batch fails.
     */
    @Override
    public void saveBusinessAsContact(Business business) {
        // name is both the value the delete matches and the display name of the new contact.
        String name = business.getBusinessName();
        List<Contact> contactList = business.getContactList();


        // The resolver comes from the application context through RootApplication, so callers do
        // not pass in a Context.
        ContentResolver cr = RootApplication.getAppContext().getContentResolver();
        // Operations run in list order when applied. deleteContact adds exactly one operation, at
        // index 0, and that is what puts the raw contact insert at index 1.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Remove any existing contact with the same name before inserting the new one
        deleteContact(name, ops);

        // This insert must stay at index 1. Every later insert uses back reference 1 to pick up
        // the raw contact id it produces. A null account name and type leave the contact
        // unattached to any sync account.
        ops.add(ContentProviderOperation.newInsert(
                RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());

        // Back reference 1 resolves, when the batch runs, to the id of the raw contact inserted by
        // the second operation.
        ops.add(ContentProviderOperation.newInsert(
                Data.CONTENT_URI)
                .withValueBackReference(
                        Data.RAW_CONTACT_ID,
                        1)
                .withValue(Data.MIMETYPE,
                        StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, name)
                .build());

        // Adds one work phone row for each number of the first Contact. An empty list adds no
        // rows, and a repeated number becomes a repeated row, because nothing here removes
        // duplicates.
        for (String number : contactList.get(0).getPhoneNumberList()) {
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            1)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, number)
                    .withValue(Phone.TYPE, Phone.TYPE_WORK)
                    .build());
        }

        // Web addresses follow the same pattern as phone numbers, and each is stored as a work
        // Website row.
        for (String webAddress : contactList.get(0).getWebAddressList()) {
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            1)
                    .withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
                    .withValue(Website.URL, webAddress)
                    .withValue(Website.TYPE, Website.TYPE_WORK)
                    .build());
        }

        // Email.DATA is the column that holds the email address, so each entry becomes one work
        // Email row.
        for (String emailAddress : contactList.get(0).getEmailAddressList()) {
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            1)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.DATA, emailAddress)
                    .withValue(Email.TYPE, Email.TYPE_WORK)
                    .build());
        }

        // A null address fails at getLongAddress below, before applyBatch runs, so none of the
        // operations queued so far reach the provider.
        Address address = contactList.get(0).getAddress();

        // The long address fills the street field, and city and country go to their own fields. No
        // region or postcode is set.
        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.Data.RAW_CONTACT_ID,
                        1)
                .withValue(ContactsContract.Data.MIMETYPE,
                        StructuredPostal.CONTENT_ITEM_TYPE)
                .withValue(StructuredPostal.STREET, address.getLongAddress())
                .withValue(StructuredPostal.CITY, address.getCity())
                .withValue(StructuredPostal.COUNTRY, address.getCountry())
                .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK)
                .build());

        // Nothing reaches the provider until this batch runs. A failure here is only logged, and
        // the caller is not told.
        try {
            // The back references are resolved here, as each operation runs, from the results of
            // the operations before it.
            cr.applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (RemoteException e) {
            // RemoteException comes from the cross-process call to the contacts provider.
            // OperationApplicationException comes from an operation that the provider rejects.
            Log.d("MainActivity: ", e.toString());
        } catch (OperationApplicationException e) {
            Log.d("MainActivity: ", e.toString());
        }
    }

    /**
     * Reads the sync account name and type of a raw contact belonging to contactId. The list holds
     * two entries, name then type, when at least one raw contact matches. It is empty when none
     * match or when any exception is thrown. If several raw contacts match, only the first cursor
     * row is read, and no sort order is given, so the provider decides which row that is. Both
     * entries can be null for raw contacts inserted without an account, as saveBusinessAsContact
     * inserts them.
     */
    public ArrayList<String> getContactAccount(Long contactId, ContentResolver cResolver) {
        ArrayList<String> contactDetails = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = cResolver.query(RawContacts.CONTENT_URI,
                    new String[]{RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE},
                    RawContacts.CONTACT_ID + "=?",
                    new String[]{String.valueOf(contactId)}, null);
            // The count check keeps moveToFirst and getString from running on an empty result, so
            // no match leaves the list empty.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                contactDetails.add(cursor.getString(cursor
                        .getColumnIndex(RawContacts.ACCOUNT_NAME)));
                contactDetails.add(cursor.getString(cursor
                        .getColumnIndex(RawContacts.ACCOUNT_TYPE)));
                cursor.close();
            }
        } catch (Exception e) {
            Log.d("MainActivity: ", e.toString());
        } finally {
            // The finally block closes the cursor on every path, including when query or a read
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactDetails;
    }

    /**
     * Adds to ops the delete of every raw contact whose display name equals name exactly,
     * including ones this class did not create. It is applied with the rest of that batch.
     */
    private void deleteContact(String name, ArrayList<ContentProviderOperation> ops) {
        // The name is bound as a selection argument rather than joined into the text, so quotes or
        // other SQL characters in a business name are treated as data.
        String deleteContactWhere = Data.DISPLAY_NAME + " = ? ";
        String[] params = {name};
        ops.add(ContentProviderOperation.newDelete(RawContacts.CONTENT_URI)
                .withSelection(deleteContactWhere, params)
                .build());
    }

    /**
     * Catches Exception rather than the three checked types, so any failure, runtime errors
     * included, gives the empty list.
     */
    @Override
    public List<String> locationByKeywordRequest(String keyword) {
        List<String> locationList = new ArrayList<String>();

        try {
            locationList = LocationByKeywordResponse.getResponseLocationByKeywordList(
                    ServiceConnector.getResponse(LocationByKeywordRequest.getServiceURL(),
                            LocationByKeywordRequest
                                    .createLocationByKeywordRequest(keyword)
                    )
            );
        } catch (Exception e) {
            Log.d("MainActivity: ", e.toString());
        }

        return locationList;
    }

    /**
     * Searches by keyword within one location. The builder receives limit before offset, so offset
     * 0 and limit 25 go out as (25, 0). Every exception is caught.
     */
    @Override
    public List<Business> getBusinessListByKeywordAndLocation(String keyword, String location,
                                                              int offset, int limit) {
        List<Business> businessList = new ArrayList<Business>();
        try {
            businessList = LocationSearchByNameResponse
                    .getResponseBusinessList(ServiceConnector.getResponse(
                            LocationSearchByNameRequest.getServiceURL(),
                            LocationSearchByNameRequest.createSearchByNameRequest(keyword, location,
                                    limit, offset)
                    ));
        } catch (Exception e) {
            Log.d("MainActivity: ", e.toString());
        }
        return businessList;
    }

    /**
     * Unlike the other paged calls here, this builder takes offset before limit, so offset 0 and
     * limit 25 go out as (0, 25). Every exception is caught and the empty list is returned.
     */
    @Override
    public List<Business> getBusinessListByCategoryIdAndLocation(String categoryID, String location,
                                                                 int offset, int limit) {
        List<Business> businessList = new ArrayList<Business>();
        try {
            businessList = LocationBusinessByCategoryResponse.getResponseBusinessListByCategory(
                    ServiceConnector.getResponse(LocationBusinessByCategoryRequest.getServiceURL(),
                            LocationBusinessByCategoryRequest.createLocationBusinessByCategoryRequest
                                    (categoryID, location, offset, limit)
                    ));
        } catch (Exception e) {
            Log.d(BusinessDaoMockImpl.class.getSimpleName() + ":deleteContact",
                    "OperationApplicationException");
        }
        return businessList;
    }

    /**
     * Sends branchID, a plain string rather than a BaseEntity, to the branch business detail
     * service and parses the reply as a Business. On the three caught exceptions it falls back to
     * the fresh Business.
     */
    @Override
    public Business getBusinessDetailsByIdFromBranchID(String branchID){
        Business business = new Business();
        try {
            business = BranchBusinessDetailByIdResponse.getResponseBusinessDetails(
                    ServiceConnector.getResponse(BranchBusinessDetailByIdRequest.getServiceURL(),
                            BranchBusinessDetailByIdRequest.createBusinessDetailByIdRequest(
                                    branchID)
                    ));

        } catch (JSONException e) {
            Log.d("JSONException", e.getMessage());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "JSONException");
        } catch (ClientProtocolException e) {
            Log.d("ClientProtocolException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "ClientProtocolException");
        } catch (IOException e) {
            Log.d("IOException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "IOException ");
        }

        return business;
    }
}
