/*
 * Contact entity that groups phone numbers, email and web addresses, product or service entries, a
 * postal address, a social media link, a map and a department count. Each list starts empty rather
 * than null, while address, social link and map start null until set; every setter replaces the
 * stored reference with the caller's object.
 */
package com.braridex.rainbowpages.model;

import java.util.ArrayList;
import java.util.List;

public class Contact extends BaseEntity {

    private static final long serialVersionUID = 5112474847269784357L;
    /**
     * The list getters return these live lists, so adding to a returned list changes the contact.
     */
    private List<String> phoneNumberList = new ArrayList<String>();
    private List<String> emailAddressList = new ArrayList<String>();
    private Address address;
    private SocialMediaLink socialMediaLink;
    private List<String> webAddressList = new ArrayList<String>();
    private List<String> productServiceList = new ArrayList<String>();
    private BusinessMap map;
    /**
     * Defaults to 0 and changes only through setDepartmentCount; no code here derives it from a
     * list.
     */
    private int departmentCount;

    public Contact() {
    }

    public List<String> getPhoneNumberList() {
        return phoneNumberList;
    }

    /**
     * Passing null replaces the empty default, so later reads return null.
     */
    public void setPhoneNumberList(List<String> phoneNumberList) {
        this.phoneNumberList = phoneNumberList;
    }

    public List<String> getEmailAddressList() {
        return emailAddressList;
    }

    public void setEmailAddressList(List<String> emailAddressList) {
        this.emailAddressList = emailAddressList;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<String> getWebAddressList() {
        return webAddressList;
    }

    public List<String> getProductServiceList() {
        return productServiceList;
    }

    public void setProductServiceList(List<String> productServiceList) {
        this.productServiceList = productServiceList;
    }

    public void setWebAddressList(List<String> webAddressList) {
        this.webAddressList = webAddressList;
    }

    public BusinessMap getMap() {
        return map;
    }

    public void setMap(BusinessMap map) {
        this.map = map;
    }

    public SocialMediaLink getSocialMediaLink() {
        return socialMediaLink;
    }

    public void setSocialMediaLink(SocialMediaLink socialMediaLink) {
        this.socialMediaLink = socialMediaLink;
    }

    public int getDepartmentCount() {
        return departmentCount;
    }

    public void setDepartmentCount(int departmentCount) {
        this.departmentCount = departmentCount;
    }

}
