/*
 * Declares service-backed lookups: a marquee Advertisement, and a BusinessAdBanner for a business,
 * category, sub-category, search keyword or main id type. It also declares the info page details
 * and the emergency number list.
 */
package com.braridex.rainbowpages.service.dao;

import com.braridex.rainbowpages.model.Advertisement;
import com.braridex.rainbowpages.model.BaseEntity;
import com.braridex.rainbowpages.model.BusinessAdBanner;
import com.braridex.rainbowpages.model.EmergencyNumber;
import com.braridex.rainbowpages.model.InfoDetails;

import java.util.List;

public interface CommonServiceDao {

    public Advertisement getMarqueeAd();
    public BusinessAdBanner getBusinessAdvetiesment(BaseEntity businessId);
    public BusinessAdBanner getCategoryAdvetiesment(String categoryId);
    public BusinessAdBanner getSubCategoryAdvetiesment(String categoryId);
    public BusinessAdBanner getSearchAdvetiesment(String keyword);
    public BusinessAdBanner getMainIDAdvetiesment(String idType);
    public InfoDetails getInfoDetails();
    public List<EmergencyNumber> getEmergencyNumberList();
}
