/*
 * Declares void requests for a marquee advertisement, ad banners keyed by business, category, main
 * id, sub-category or search keyword, info details and emergency numbers.
 */
package com.braridex.rainbowpages.ui.service;

import com.braridex.rainbowpages.model.Business;

public interface CommonUiService {
    void getMarqueeAdvertisement();

    void getBusinessAdBanner(Business business);

    void getInfoDetails();

    void getSubCategoryAdBanner(String subCategoryId);

    void getMainIDAdBanner(String mainCategoryId);

    void getCategoryAdBanner(String parentCatergoryId);

    void getSearchAdBanner(String keywordId);

    void getEmergencyNumberList();
}
