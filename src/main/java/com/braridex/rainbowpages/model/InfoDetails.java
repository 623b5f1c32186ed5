/*
 * Serializable bag of contact details: web pages, contact and fax numbers, social media entries
 * and an info string. All four lists start empty and the string starts null; getters return the
 * live lists, and setters replace them with the given reference, null included.
 */
package com.braridex.rainbowpages.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoDetails implements Serializable {

    private static final long serialVersionUID = -7222614330925238194L;
    /**
     * Empty at construction, so callers can iterate without a null check unless a setter stores
     * null.
     */
    private List<String> webPageList = new ArrayList<String>();
    private List<String> contactNumberList = new ArrayList<String>();
    private List<String> faxNumberList = new ArrayList<String>();
    private List<SocialMedia> socialMediaList = new ArrayList<SocialMedia>();
    private String leagalInfo;

    public InfoDetails() {
    }

    public List<String> getWebPageList() {
        return webPageList;
    }

    public void setWebPageList(List<String> webPageList) {
        this.webPageList = webPageList;
    }

    public List<String> getContactNumberList() {
        return contactNumberList;
    }

    public void setContactNumberList(List<String> contactNumberList) {
        this.contactNumberList = contactNumberList;
    }

    public List<String> getFaxNumberList() {
        return faxNumberList;
    }

    public void setFaxNumberList(List<String> faxNumberList) {
        this.faxNumberList = faxNumberList;
    }

    public List<SocialMedia> getSocialMediaList() {
        return socialMediaList;
    }

    public void setSocialMediaList(List<SocialMedia> socialMediaList) {
        this.socialMediaList = socialMediaList;
    }

    public String getLeagalInfo() {
        return leagalInfo;
    }

    public void setLeagalInfo(String leagalInfo) {
        this.leagalInfo = leagalInfo;
    }
}
