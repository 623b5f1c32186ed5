/*
 * Builds fixed in-memory demo data: pages of generated categories, and a set of 34 businesses tied
 * to four city contacts. Each method creates all its objects anew on every call and returns a
 * subList view of that fresh list. No state is kept between calls, and a change made to one result
 * never reaches the next. The three category methods take a start and an exclusive end position,
 * while getBusinessList takes a start and a page size.
 */
package com.braridex.rainbowpages.util;

import com.braridex.rainbowpages.model.Address;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class SampleData {

    /**
     * Returns positions startIndex up to but not including lastIndex of 15 categories named
     * Category 1 to Category 15, so (0, 5) gives Category 1 to Category 5 and (10, 15) gives
     * Category 11 to Category 15. Equal arguments give an empty list, and a lastIndex above 15, a
     * negative startIndex or a startIndex above lastIndex makes subList throw
     * IndexOutOfBoundsException.
     */
    public static List<Category> getCategoryList(int startIndex, int lastIndex) {
        List<Category> categoryList = new ArrayList<>();

        // The counter starts at 0 but names start at 1, so position i holds Category i+1.
        for (int i = 0; i < 15; i++) {
            Category category = new Category();
            category.setCategoryName("Category "+(i+1));
            categoryList.add(category);
        }

        return categoryList.subList(startIndex, lastIndex);

    }

    /**
     * Paging and bounds are the same as in getCategoryList, for example (2, 4) gives Category 3
     * and Category 4, but each category is also given a business list.
     */
    public static List<Category> getSubCategoryList(int startIndex, int lastIndex) {
        List<Category> categoryList = new ArrayList<>();
        // This single list is created outside the loop and grows by one business per pass, so
        // after the loop it holds all 15 businesses.
        List<Business> businessList = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            Category category = new Category();
            category.setCategoryName("Category "+(i+1));
            Business business = new Business();
            business.setBusinessName("Busineness"+(i+1));
            businessList.add(business);
            // Every category receives this same list object, not a list made for that category
            // alone.
            category.setBusinessList(businessList);
            categoryList.add(category);
        }

        return categoryList.subList(startIndex, lastIndex);

    }

    /**
     * Works like getCategoryList, with names running from Populer Category 1 to Populer Category
     * 15, so (0, 3) gives the first three.
     */
    public static List<Category> getPopulerCategoryList(int startIndex, int lastIndex) {
        List<Category> categoryList = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            Category category = new Category();
            category.setCategoryName("Populer Category "+(i+1));
            categoryList.add(category);
        }
        return categoryList.subList(startIndex, lastIndex);

    }

    /**
     * Unlike the category methods, this takes a page size, not an end position. It returns
     * up to limit businesses starting at startIndex, out of 34 in total. (0, 10) gives the
     * first 10, and (30, 10) gives only the last 4.
     */
    public static List<Business> getBusinessList(int startIndex, int limit) {
        // What a page holds depends on position in this list, not on the variable numbers or ids.
        // Positions 0 to 11 alternate between the Nugegoda names and the plain A B C Traders
        // names. Positions 12 and 13 are Nugegoda 7 and 8, 14 to 23 are Galle 1 to 10, and 24 to
        // 33 are Mawaramandiya 01 to 10. So (14, 10) gives 14 + 10 = 24, which is below 34, and
        // returns subList(14, 24): exactly the ten Galle entries.
        List<Business> businessList = new ArrayList<>();
        // emailList and phoneNumberList are the same objects passed to all four contacts, so they
        // share one email and the same five phone numbers. webAddressList gets no entries and is
        // passed to three of the contacts.
        List<String> emailList = new ArrayList<>();
        List<String> phoneNumberList = new ArrayList<>();
        // Each of the four contact lists ends up holding exactly one Contact, one per city:
        // contactList for Colombo, contactList2 for Nugegoda, contactList3 for Galle and
        // contactList4 for Maawaramandiya.
        List<Contact> contactList = new ArrayList<>();
        List<Contact> contactList2 = new ArrayList<>();
        List<Contact> contactList3 = new ArrayList<>();
        List<Contact> contactList4 = new ArrayList<>();
        List<String> webAddressList = new ArrayList<String>();

        emailList.add("contact@sample-business.example");
        phoneNumberList.add("01123456781");
        phoneNumberList.add("01123456782");
        phoneNumberList.add("01123456783");
        phoneNumberList.add("01123456784");
        phoneNumberList.add("01123456785");

        // The four addresses share street and country and differ only in city, which is what tells
        // the contacts apart.
        Address address1 = new Address();
        address1.setCity("Colombo");
        address1.setStreet("Kandy Road");
        address1.setCountry("SriLanka");
        address1.setLongAddress("");
        Address address2 = new Address();
        address2.setCity("Nugegoda");
        address2.setStreet("Kandy Road");
        address2.setCountry("SriLanka");
        Address address3 = new Address();
        address3.setCity("Galle");
        address3.setStreet("Kandy Road");
        address3.setCountry("SriLanka");
        Address address4= new Address();
        address4.setCity("Maawaramandiya");
        address4.setStreet("Kandy Road");
        address4.setCountry("SriLanka");
        // The contacts are built from the fourth down to the first. The order has no effect,
        // because each goes into its own list.
        Contact contact4 = new Contact();
        contact4.setEmailAddressList(emailList);
        contact4.setPhoneNumberList(phoneNumberList);
        contact4.setWebAddressList(webAddressList);
        contact4.setAddress(address4);
        contactList4.add(contact4);
        Contact contact3 = new Contact();
        contact3.setEmailAddressList(emailList);
        contact3.setPhoneNumberList(phoneNumberList);
        contact3.setWebAddressList(webAddressList);
        contact3.setAddress(address3);
        contactList3.add(contact3);
        Contact contact2 = new Contact();
        contact2.setEmailAddressList(emailList);
        contact2.setPhoneNumberList(phoneNumberList);
        contact2.setWebAddressList(webAddressList);
        contact2.setAddress(address2);
        contactList2.add(contact2);
        Contact contact = new Contact();
        contact.setAddress(address1);
        contact.setEmailAddressList(emailList);
        contact.setPhoneNumberList(phoneNumberList);
        contactList.add(contact);


        // Variable numbers match list positions only up to business23. business25 is added in 24th
        // place and business24 is added last, so Galle 10 sits at position 23 and Mawaramandiya 10
        // at position 33.
        Business business1 = new Business();
        Business business2 = new Business();
        Business business3 = new Business();
        Business business4 = new Business();
        Business business5 = new Business();
        Business business6 = new Business();
        Business business7 = new Business();
        Business business8 = new Business();
        Business business9 = new Business();
        Business business10 = new Business();
        Business business11 = new Business();
        Business business12 = new Business();
        Business business13 = new Business();
        Business business14 = new Business();
        Business business15 = new Business();
        Business business16 = new Business();
        Business business17 = new Business();
        Business business18 = new Business();
        Business business19 = new Business();
        Business business20 = new Business();
        Business business21 = new Business();
        Business business22 = new Business();
        Business business23 = new Business();
        Business business24 = new Business();
        Business business25 = new Business();
        Business business26 = new Business();
        Business business27 = new Business();
        Business business28 = new Business();
        Business business29 = new Business();
        Business business30 = new Business();
        Business business31 = new Business();
        Business business32 = new Business();
        Business business33 = new Business();
        Business business34 = new Business();

        // Ids are not unique. business1 to business4 share one id and business5 to business11
        // share another, while the rest run from 12 to 34 in list order. Only business1 sets a
        // short address.
        business1.setId("57059");
        business1.setBusinessName("A B C Traders - Nugegoda 1");
        business1.setShortAddress("Short Address");
        // Businesses named Nugegoda are given contactList2, while the plain A B C Traders names
        // are given contactList, the Colombo contact. Each business receives the list object
        // itself, so a group of businesses shares one list.
        business1.setContactList(contactList2);
        businessList.add(business1);

        business2.setId("57059");
        business2.setBusinessName("A B C Traders 1");
        business2.setContactList(contactList);
        businessList.add(business2);

        business3.setId("57059");
        business3.setBusinessName("A B C Traders - Nugegoda 2");
        business3.setContactList(contactList2);
        businessList.add(business3);

        business4.setId("57059");
        business4.setBusinessName("A B C Traders 2");
        business4.setContactList(contactList);
        businessList.add(business4);

        business5.setId("43551");
        business5.setBusinessName("A B C Traders - Nugegoda 3");
        business5.setContactList(contactList2);
        businessList.add(business5);

        business6.setId("43551");
        business6.setBusinessName("A B C Traders 3");
        business6.setContactList(contactList);
        businessList.add(business6);

        business7.setId("43551");
        business7.setBusinessName("A B C Traders - Nugegoda 4");
        business7.setContactList(contactList2);
        businessList.add(business7);

        business8.setId("43551");
        business8.setBusinessName("A B C Traders 4");
        business8.setContactList(contactList);
        businessList.add(business8);

        business9.setId("43551");
        business9.setBusinessName("A B C Traders - Nugegoda 5");
        business9.setContactList(contactList2);
        businessList.add(business9);

        business10.setId("43551");
        business10.setBusinessName("A B C Traders 5");
        business10.setContactList(contactList);
        businessList.add(business10);

        business11.setId("43551");
        business11.setBusinessName("A B C Traders - Nugegoda 6");
        business11.setContactList(contactList2);
        businessList.add(business11);

        business12.setId("12");
        business12.setBusinessName("A B C Traders 6");
        business12.setContactList(contactList);
        businessList.add(business12);

        business13.setId("13");
        business13.setBusinessName("A B C Traders - Nugegoda 7");
        business13.setContactList(contactList2);
        businessList.add(business13);

        business14.setId("14");
        business14.setBusinessName("A B C Traders - Nugegoda 8");
        business14.setContactList(contactList2);
        businessList.add(business14);

        // All ten Galle entries are given contactList3.
        business15.setId("15");
        business15.setBusinessName("A B C Traders - Galle 1");
        business15.setContactList(contactList3);
        businessList.add(business15);

        business16.setId("16");
        business16.setBusinessName("A B C Traders - Galle 2");
        business16.setContactList(contactList3);
        businessList.add(business16);

        business17.setId("17");
        business17.setBusinessName("A B C Traders - Galle 3");
        business17.setContactList(contactList3);
        businessList.add(business17);

        business18.setId("18");
        business18.setBusinessName("A B C Traders - Galle 4");
        business18.setContactList(contactList3);
        businessList.add(business18);

        business19.setId("19");
        business19.setBusinessName("A B C Traders - Galle 5");
        business19.setContactList(contactList3);
        businessList.add(business19);

        business20.setId("20");
        business20.setBusinessName("A B C Traders - Galle 6");
        business20.setContactList(contactList3);
        businessList.add(business20);

        business21.setId("21");
        business21.setBusinessName("A B C Traders - Galle 7");
        business21.setContactList(contactList3);
        businessList.add(business21);

        business22.setId("22");
        business22.setBusinessName("A B C Traders - Galle 8");
        business22.setContactList(contactList3);
        businessList.add(business22);

        business23.setId("23");
        business23.setBusinessName("A B C Traders - Galle 9");
        business23.setContactList(contactList3);
        businessList.add(business23);

        business25.setId("24");
        business25.setBusinessName("A B C Traders - Galle 10");
        business25.setContactList(contactList3);
        businessList.add(business25);

        // All ten Mawaramandiya entries are given contactList4, whose address city is spelled
        // Maawaramandiya.
        business26.setId("25");
        business26.setBusinessName("A B C Traders - Mawaramandiya 01");
        business26.setContactList(contactList4);
        businessList.add(business26);

        business27.setId("26");
        business27.setBusinessName("A B C Traders - Mawaramandiya 02");
        business27.setContactList(contactList4);
        businessList.add(business27);
        business28.setId("27");
        business28.setBusinessName("A B C Traders - Mawaramandiya 03");
        business28.setContactList(contactList4);
        businessList.add(business28);
        business29.setId("28");
        business29.setBusinessName("A B C Traders - Mawaramandiya 04");
        business29.setContactList(contactList4);
        businessList.add(business29);
        business30.setId("29");
        business30.setBusinessName("A B C Traders - Mawaramandiya 05");
        business30.setContactList(contactList4);
        businessList.add(business30);
        business31.setId("30");
        business31.setBusinessName("A B C Traders - Mawaramandiya 06");
        business31.setContactList(contactList4);
        businessList.add(business31);
        business32.setId("31");
        business32.setBusinessName("A B C Traders - Mawaramandiya 07");
        business32.setContactList(contactList4);
        businessList.add(business32);
        business33.setId("32");
        business33.setBusinessName("A B C Traders - Mawaramandiya 08");
        business33.setContactList(contactList4);
        businessList.add(business33);
        business34.setId("33");
        business34.setBusinessName("A B C Traders - Mawaramandiya 09");
        business34.setContactList(contactList4);
        businessList.add(business34);
        business24.setId("34");
        business24.setBusinessName("A B C Traders - Mawaramandiya 10");
        business24.setContactList(contactList4);
        businessList.add(business24);

        // When startIndex + limit reaches or passes the list size, the page is cut off at the
        // end of the list. A startIndex above 34 still throws. A negative limit gives an end
        // before the start, which subList rejects. Very large values can overflow the int sum to a
        // negative number and take the second branch.
        return ((startIndex + limit) >= businessList.size()) ? businessList.subList(startIndex, businessList.size()) : businessList.subList(startIndex, startIndex+limit);
    }

}
