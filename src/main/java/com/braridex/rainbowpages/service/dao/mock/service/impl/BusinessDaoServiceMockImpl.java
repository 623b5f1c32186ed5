/*
 * Serves business data for the BusinessDao interface from a mix of fixed sample data and live
 * service calls, and saves a business into the device contacts. The keyword search and the
 * keyword-with-location search work the same way: each builds a request with its matching request
 * class, posts it through ServiceConnector.getResponse to that class's service URL and parses the
 * reply with the matching response class. On any exception they log and return the empty list
 * created beforehand. The category listing and the two detail lookups ignore their argument and
 * return sample data, while the department, branch and category-with-location lookups return null.
 * The class holds no fields, so calls share no state and can be made in any order.
 */
package com.braridex.rainbowpages.service.dao.mock.service.impl;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import com.braridex.rainbowpages.model.Address;
import com.braridex.rainbowpages.model.BaseEntity;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.Contact;
import com.braridex.rainbowpages.network.service.ServiceConnector;
import com.braridex.rainbowpages.network.service.requests.LocationByKeywordRequest;
import com.braridex.rainbowpages.network.service.requests.LocationSearchByNameRequest;
import com.braridex.rainbowpages.network.service.requests.SearchBusinessByNameRequest;
import com.braridex.rainbowpages.network.service.response.LocationByKeywordResponse;
import com.braridex.rainbowpages.network.service.response.LocationSearchByNameResponse;
import com.braridex.rainbowpages.network.service.response.SearchBusinessByNameResponse;
import com.braridex.rainbowpages.service.dao.BusinessDao;
import com.braridex.rainbowpages.util.RootApplication;
import com.braridex.rainbowpages.util.SampleData;

import java.util.ArrayList;
import java.util.List;

public class BusinessDaoServiceMockImpl implements BusinessDao {

    @Override
    public List<Business> getBusinessListByCategory(BaseEntity category, int offSet, int limit) {
        // The category argument is ignored; offSet and limit go straight to SampleData, so every
        // category yields the same sample page.
        return SampleData.getBusinessList(offSet, limit);
    }

    @Override
    public List<Business> getBusinessListByKeyword(String keyword, int offSet, int limit) {
        // Starts as an empty list so that a failed request returns an empty list rather than null.
        List<Business> businessList = new ArrayList<Business>();
        try {
            // The request factory takes limit before offSet, the reverse of this method's
            // parameter order, so keep the arguments in this order when editing.
            businessList = SearchBusinessByNameResponse.getResponseBusinessList(ServiceConnector
                            .getResponse(SearchBusinessByNameRequest.getServiceURL(),
                                    SearchBusinessByNameRequest
                                            .createSearchByNameRequest(keyword, limit, offSet)));
        } catch (Exception e) {
            // Only a fixed message is logged; the caller receives the empty list from above, the
            // same result as a search with no hits.
            Log.d("BusinessDaoMockImpl", "getBusinessListByKeyword");
        }
        return businessList;
    }

    @Override
    public Business getBusinessDetailsById(BaseEntity id) {
        // The id is ignored: the result is the first entry of the sample page at offset 0 with
        // limit 2, so every id shows the same business.
        return SampleData.getBusinessList(0, 2).get(0);
    }

    @Override
    public Business getDepartmentDetailsById(BaseEntity id) {
        // Returns null for any id, so callers must check before use.
        return null;
    }

    /**
     * Builds one batch in which operation 0 deletes the contacts with this name, operation 1 inserts
     * the raw contact and every later row back-references index 1 for its raw contact id. Only the
     * first Contact is used. The contact list must have at least one entry, with non-null phone,
     * web, email lists and a non-null address, or this throws before anything is deleted or
     * inserted.
     */
    @Override
    public void saveBusinessAsContact(Business business) {
        String BusinessName = business.getBusinessName();
        List<Contact> contactList = business.getContactList();

        // The application context's resolver is used, so this works without an Activity.
        ContentResolver cr = RootApplication.getAppContext().getContentResolver();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // deleteContact adds its delete to this batch, so existing raw contacts with this display
        // name are removed only together with the insert. It runs before the new one exists, and
        // the new one cannot be caught by that delete.
        deleteContact(BusinessName, ops);
        // Must stay the second entry in ops, because every withValueBackReference(..., 1) below
        // resolves to the id produced by this insert.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        // for setting Display name
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 1)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        BusinessName).build());

        // Each phone number becomes its own data row typed TYPE_HOME; an empty list adds no phone
        // rows.
        for (String phoneNumber : contactList.get(0).getPhoneNumberList()) {
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                            1)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_HOME).build());
        }

        // Each web address becomes a Website row typed TYPE_WORK.
        for (String webAddress : contactList.get(0).getWebAddressList()) {
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 1)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Website.DATA, webAddress)
                    .withValue(ContactsContract.CommonDataKinds.Website.TYPE,
                            ContactsContract.CommonDataKinds.Website.TYPE_WORK).build());
        }

        // Each email address becomes an Email row typed TYPE_WORK.
        for (String emailAddress : contactList.get(0).getEmailAddressList()) {
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                            1)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, emailAddress)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_WORK).build());
        }

        // Only the street, city and country of the address are written, in one postal row typed
        // TYPE_WORK.
        Address address = contactList.get(0).getAddress();
        ops.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID,
                        1)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                        address.getStreet())
                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, address.getCity())
                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
                        address.getCountry())
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK).build());
        // A failure here is only logged and the method returns normally. The delete above is part
        // of this batch, so it is not applied either.
        try {
            // applyBatch runs the operations in list order, and the back-references to index 1
            // rely on that order. Example: 2 phone numbers, 1 web address and 1 email give 8
            // operations: delete at 0, raw contact insert at 1, name at 2, phones at 3 and 4,
            // website at 5, email at 6 and address at 7.
            cr.applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (RemoteException e) {
            Log.d("MainActivity: RemoteException: ", e.toString());
        } catch (OperationApplicationException e) {
            Log.d("MainActivity: ", e.toString());
        }
    }

    /**
     * Looks up the raw contacts that belong to the given aggregate contact id and returns a list
     * holding the account name at index 0 and the account type at index 1, taken from the first
     * matching row. The list is empty when nothing matches, when the cursor is null or when the
     * query throws. A raw contact stored without an account, as saveBusinessAsContact creates,
     * yields two null entries.
     */
    public ArrayList<String> getContactAccount(Long id, ContentResolver cr) {
        ArrayList<String> account = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = cr.query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts.ACCOUNT_NAME,
                            ContactsContract.RawContacts.ACCOUNT_TYPE},
                    ContactsContract.RawContacts.CONTACT_ID + "=?",
                    new String[]{String.valueOf(id)}, null);
            // Only the first row is read, even when the contact combines several raw contacts from
            // different accounts.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                account.add(cursor.getString(cursor
                        .getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME)));
                // These are the account details, using which we get the contact
                // info
                account.add(cursor.getString(cursor
                        .getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)));
                cursor.close();
            }
        } catch (Exception e) {
            Log.d("MainActivity: ", e.toString());
        } finally {
            // Closes the cursor on every path, including when the query or a column read throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return account;
    }

    /**
     * Adds to ops the delete of every raw contact whose display name equals Name exactly. It is
     * applied with the rest of that batch.
     */
    private void deleteContact(String Name, ArrayList<ContentProviderOperation> ops) {
        // The name is bound as a parameter, so quotes or other special characters in it are
        // matched literally rather than parsed as SQL.
        String where = ContactsContract.Data.DISPLAY_NAME + " = ? ";
        String[] params = new String[]{Name};

        ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                .withSelection(where, params).build());
    }

    @Override
    public List<String> locationByKeywordRequest(String keyword) {

        // Starts empty so a failed request returns an empty list.
        List<String> locationList = new ArrayList<String>();
        try {

            // The keyword request is posted to its service URL and the reply is parsed into plain
            // location strings; any exception falls through to the log below.
            locationList = LocationByKeywordResponse
                            .getResponseLocationByKeywordList(ServiceConnector.getResponse(
                                    LocationByKeywordRequest.getServiceURL(),
                                    LocationByKeywordRequest
                                            .createLocationByKeywordRequest(keyword)));
        } catch (Exception e) {
            Log.d("MainActivity: ", e.toString());
        }
        return locationList;
    }

    @Override
    public Business getBusinessDetailsByIdFromBranchID(String branchID) {
        // branchID is ignored, and the same first sample business as getBusinessDetailsById is
        // returned.
        return SampleData.getBusinessList(0, 2).get(0);
    }

    @Override
    public List<Business> getBusinessListByKeywordAndLocation(String keyword, String location,
                                                              int offSet, int limit) {
        List<Business> businessList = new ArrayList<Business>();

        try {
            // As with the keyword search, the factory takes location after keyword and limit
            // before offSet; a failure leaves the empty list from above.
            businessList =
                    LocationSearchByNameResponse
                            .getResponseBusinessList(ServiceConnector.getResponse(
                                    LocationSearchByNameRequest.getServiceURL(),
                                    LocationSearchByNameRequest.createSearchByNameRequest(keyword,
                                            location, limit, offSet)));
        } catch (Exception e) {
            Log.d("MainActivity: ", e.toString());
        }
        return businessList;
    }

    @Override
    public Business getBranchDetailsById(BaseEntity id) {
        // Returns null for any id.
        return null;
    }

    @Override
    public List<Business> getBusinessListByCategoryIdAndLocation(String categoryId, String location,
                                                                 int offSet, int limit) {
        // Returns null rather than a list for any arguments, so callers must check before
        // iterating.
        return null;
    }
}
