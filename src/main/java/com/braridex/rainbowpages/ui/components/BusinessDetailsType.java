/*
 * Names the kinds of detail rows, each bound to a drawable resource id fixed at construction and
 * read through getResourceId; the dialog adapter switches on these constants to choose its icons.
 */
package com.braridex.rainbowpages.ui.components;

import com.braridex.rainbowpages.R;

public enum BusinessDetailsType {

    ADDRESS(R.drawable.ADDRESS), CALL(R.drawable.CALL), FAX(R.drawable.FAX),
    WEB(R.drawable.WEB), EMAIL(R.drawable.EMAIL), DEPARTMENT(R.drawable.DEPARTMENT),
    MAP(R.drawable.MAP), FACEBOOK(R.drawable.FACEBOOK), TWITTER(R.drawable.TWITTER),
    LEGAL(R.drawable.LEGAL), PRIVACY(R.drawable.PRIVACY);

    private int resourceId;

    private BusinessDetailsType(int resource) {
        this.resourceId = resource;
    }

    public int getResourceId() {
        return resourceId;
    }
}
