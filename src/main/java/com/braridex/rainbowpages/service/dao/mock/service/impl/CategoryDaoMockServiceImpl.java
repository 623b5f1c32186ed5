/*
 * Answers CategoryDao calls from fixed sample data: the all, popular and sub-category lists pass
 * offSet and limit to SampleData, while keyword search and location lookup return null.
 */
package com.braridex.rainbowpages.service.dao.mock.service.impl;

import com.braridex.rainbowpages.model.BaseEntity;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.service.dao.CategoryDao;
import com.braridex.rainbowpages.util.SampleData;

import java.util.List;

public class CategoryDaoMockServiceImpl implements CategoryDao {

    @Override
    public List<Category> getAllCategories(int offSet, int limit) {
        return SampleData.getCategoryList(offSet, limit);
    }

    @Override
    public List<Category> getPopularCategories(int offSet, int limit) {
        return SampleData.getPopulerCategoryList(offSet, limit);
    }

    @Override
    public List<Category> getSubCategoriesByCategory(BaseEntity category, int offSet, int limit) {
        // The parent category is ignored, so every category gets the same sample sub-category
        // page.
        return SampleData.getSubCategoryList(offSet, limit);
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
