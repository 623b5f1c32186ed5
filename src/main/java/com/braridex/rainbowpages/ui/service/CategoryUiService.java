/*
 * Declares category lookups a screen can start: all, popular, sub-category and keyword matches,
 * each paged through a PaginationAdapter, plus locations for a category id.
 */
package com.braridex.rainbowpages.ui.service;

import com.braridex.rainbowpages.model.PaginationAdapter;

public interface CategoryUiService {

    void getAllCategories(PaginationAdapter paginationAdapter);

    void getPopularCategories(PaginationAdapter paginationAdapter);

    void getSubCategoriesByCategory(Object category, PaginationAdapter paginationAdapter);

    void locationByCategoryId(String categoryId);

    void getCategoriesByKeyword(String keyWord, PaginationAdapter paginationAdapter);
}
