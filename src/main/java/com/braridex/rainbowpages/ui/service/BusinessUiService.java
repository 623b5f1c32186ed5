/*
 * Declares the business lookups a screen can start: paged lists by category, keyword or location,
 * single business, branch or department details, location suggestions, and favourite and contact
 * actions. Every method returns void, so a result has to reach the caller some other way.
 */
package com.braridex.rainbowpages.ui.service;

import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.model.PaginationAdapter;

public interface BusinessUiService {

    void getBusinessByCategory(Category category, PaginationAdapter paginationAdapter);

    void getBusinessByKeyword(String keyWord, PaginationAdapter paginationAdapter);

    void getBusinessDetails(Business business);

    void getBusinessDetailsFromBranch(String branchID);

    void getBranchDetails(Business business);

    void getDepartmentDetails(Business business);

    void setBusinessAsFavourite(Business business, boolean status);

    void findAllFavouriteBusinsses(PaginationAdapter paginationAdapter);

    void saveBusinessAsContact(Business business);

    void locationByKeywordRequest(String keyWord);

    /**
     * Argument order differs from the keyword-only search: the adapter comes first here, then
     * keyword and location.
     */
    void getBusinessListByKeywordAndLocation(PaginationAdapter paginationAdapter,String keyword, String location);

    void getBusinessListByCategoryAndLocation(PaginationAdapter paginationAdapter, String categoryId, String selectedLocation);
}
