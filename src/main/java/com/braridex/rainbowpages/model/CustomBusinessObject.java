/*
 * Business record backed by a string-keyed property map instead of fields, storing the name, image
 * and contact list under fixed keys.
 */
package com.braridex.rainbowpages.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomBusinessObject extends BaseEntity {

    private static final long serialVersionUID = 6427389631368215458L;

    private Map<String, Object> propertyMap = new HashMap<String, Object>();

    public CustomBusinessObject() {
    }

    /**
     * Returns null before setBusinessName is called; the cast holds because only the typed setter
     * writes this key.
     */
    public String getBusinessName() {
        return (String) propertyMap.get("businessName");
    }

    public void setBusinessName(String businessName) {
        propertyMap.put("businessName", businessName);
    }

    public ImageEntity getBusinessImage() {
        return (ImageEntity) propertyMap.get("businessImage");
    }

    public void setBusinessImage(ImageEntity businessImage) {
        propertyMap.put("businessImage", businessImage);
    }

    /**
     * The warning is suppressed because the map stores Object and the generic cast is not checked
     * at run time; only setContactList writes this key.
     */
    @SuppressWarnings("unchecked")
    public List<Contact> getContactList() {
        return (List<Contact>) propertyMap.get("contactList");
    }

    public void setContactList(List<Contact> contactList) {
        propertyMap.put("contactList", contactList);
    }

}
