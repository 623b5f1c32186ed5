/*
 * Implements CategoryDao with methods that each return null without reading their arguments or
 * touching any data source.
 */
package com.braridex.rainbowpages.service.dao.impl;

import com.braridex.rainbowpages.model.BaseEntity;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.service.dao.CategoryDao;

import java.util.List;

public class CategoryDaoImpl implements CategoryDao {


    public List<Category> getAllCategories(int offSet, int limit) {

        return null;
    }

    @Override
    public List<Category> getPopularCategories(int offSet, int limit) {
        return null;
    }

    @Override
    public List<Category> getSubCategoriesByCategory(BaseEntity category, int offSet, int limit) {
        return null;
    }

    @Override
    public List<Category> getCategoriesByKeyword(String keyword, int offSet, int limit) {
    return null;
    }

    @Override
    public List<String> locationByCategory(String categoryID) {
        return null;
    }
}
