/*
 * Declares category queries that return Category lists: all categories, popular ones,
 * sub-categories of a category and keyword matches, each taking offSet and limit. It also declares
 * location names for a category id.
 */
package com.braridex.rainbowpages.service.dao;

import com.braridex.rainbowpages.model.BaseEntity;
import com.braridex.rainbowpages.model.Category;

import java.util.List;

public interface CategoryDao {

    public List<Category> getAllCategories(int offSet, int limit);
    public List<Category> getPopularCategories(int offSet, int limit);
    public List<Category> getSubCategoriesByCategory(BaseEntity category, int offSet, int limit);
    public List<Category> getCategoriesByKeyword(String keyword, int offSet, int limit);
    public List<String> locationByCategory(String categoryID);
}
