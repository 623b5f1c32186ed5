/*
 * Declares business lookups. Single Business results come by id, branch id or department id.
 * Business lists come by category, keyword and location and take offSet and limit. It also
 * declares location names matched to a keyword and saving a Business as a contact.
 */
package com.braridex.rainbowpages.service.dao;

import com.braridex.rainbowpages.model.BaseEntity;
import com.braridex.rainbowpages.model.Business;

import java.util.List;

public interface BusinessDao  {


    public Business getBusinessDetailsById(BaseEntity id);
    public Business getBusinessDetailsByIdFromBranchID(String branchId);
    public List<Business> getBusinessListByCategory(BaseEntity category, int offSet, int limit);
    public List<Business> getBusinessListByKeyword(String keyword, int offSet, int limit);
    public List<Business> getBusinessListByKeywordAndLocation(String keyword, String location, int offSet, int limit);
    public List<Business> getBusinessListByCategoryIdAndLocation(String categoryId, String location,int offSet, int limit);
    public Business getBranchDetailsById(BaseEntity id);
    public List<String> locationByKeywordRequest(String keyword);
    public void saveBusinessAsContact(Business contact);
    public Business getDepartmentDetailsById(BaseEntity id);
}
