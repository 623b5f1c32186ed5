/*
 * Fetches all categories, popular categories, subcategories, keyword matches and the locations for
 * a category from a remote service. Each method builds a request with a *Request class, sends it
 * through ServiceConnector.getResponse to that class's service URL, and parses the reply with the
 * matching *Response class. Each starts from an empty list and returns it when a JSONException,
 * ClientProtocolException or IOException is caught, so callers see failures only as empty lists.
 * Other exceptions reach the caller. The class has no fields, so calls share no state, and every
 * paged builder takes limit before offset.
 */
package com.braridex.rainbowpages.service.dao.mock.impl;

import android.util.Log;

import com.braridex.rainbowpages.model.BaseEntity;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.network.service.ServiceConnector;
import com.braridex.rainbowpages.network.service.requests.AllCategoriesRequest;
import com.braridex.rainbowpages.network.service.requests.LocationByCategoryRequest;
import com.braridex.rainbowpages.network.service.requests.PopularCategoryRequest;
import com.braridex.rainbowpages.network.service.requests.SearchCategoryByKeywordRequest;
import com.braridex.rainbowpages.network.service.requests.SubCategoryByCategoryRequest;
import com.braridex.rainbowpages.network.service.response.AllCategoriesResponse;
import com.braridex.rainbowpages.network.service.response.LocationByCategoryResponse;
import com.braridex.rainbowpages.network.service.response.PopularCategoryResponse;
import com.braridex.rainbowpages.network.service.response.SearchCategoryByKeywordResponse;
import com.braridex.rainbowpages.network.service.response.SubCategoryByCategoryResponse;
import com.braridex.rainbowpages.service.dao.CategoryDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * Each method waits for getResponse to return, because its reply is parsed straight from that
 * call's result.
 */
public class CategoryDaoMockImpl implements CategoryDao {

    /**
     * Pages through all categories. offSet 40 and limit 20 reach the builder as (20, 40), with
     * limit first.
     */
    @Override
    public List<Category> getAllCategories(int offSet, int limit) {
        List<Category> categoryList = new ArrayList<Category>();

        try {
            categoryList = AllCategoriesResponse.getResponseCategoryList(ServiceConnector.getResponse(
                    AllCategoriesRequest.getServiceURL(),
                    AllCategoriesRequest.createAllCategoryRequest(limit, offSet))
            );
        } catch (JSONException e) {
            Log.d("JSONException", e.getMessage());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "JSONException");
        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so this clause has to come before the
            // IOException one. Both clauses only log and leave the empty list in place.
            Log.d("ClientProtocolException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "ClientProtocolException");
        } catch (IOException e) {
            Log.d("IOException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "IOException ");
        }
        return categoryList;
    }

    /**
     * Popular categories are paged the same way, with limit then offset passed to the builder, and
     * a caught failure gives an empty list.
     */
    @Override
    public List<Category> getPopularCategories(int offSet, int limit) {
        List<Category> popularCategoryList = new ArrayList<Category>();

        try {
            popularCategoryList = PopularCategoryResponse
                    .getResponsePopularCategoryList(ServiceConnector.getResponse(
                            PopularCategoryRequest.getServiceURL(),
                            PopularCategoryRequest.createPopularCategoryRequest(limit, offSet)
                    ));
        } catch (JSONException e) {
            Log.d("JSONException", e.getMessage());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "JSONException");
        } catch (ClientProtocolException e) {
            Log.d("ClientProtocolException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "ClientProtocolException");
        } catch (IOException e) {
            Log.d("IOException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "IOException ");
        }
        return popularCategoryList;
    }

    /**
     * Subcategories of the category whose id comes from entity. A null entity throws a
     * NullPointerException that none of the three catches covers, so it reaches the caller.
     */
    @Override
    public List<Category> getSubCategoriesByCategory(BaseEntity entity, int offSet, int limit) {
        List<Category> categoryList = new ArrayList<Category>();

        try {
            categoryList = SubCategoryByCategoryResponse.getResponseSubCategoryList(
                    ServiceConnector.getResponse(SubCategoryByCategoryRequest.getServiceURL(),
                            SubCategoryByCategoryRequest.createSubCategoryByCategoryRequest(
                                    entity.getId(), limit, offSet
                            )
                    ));
        } catch (JSONException e) {
            Log.d("JSONException", e.getMessage());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "JSONException");
        } catch (ClientProtocolException e) {
            Log.d("ClientProtocolException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "ClientProtocolException");
        } catch (IOException e) {
            Log.d("IOException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "IOException ");
        }

        return categoryList;
    }

    /**
     * Categories matching keyword, paged with limit then offset. The reply is parsed by
     * getResponseSubCategoryList of the search response class.
     */
    @Override
    public List<Category> getCategoriesByKeyword(String keyword, int offSet, int limit) {
        List<Category> categoryList = new ArrayList<Category>();

        try {
            categoryList = SearchCategoryByKeywordResponse
                    .getResponseSubCategoryList(ServiceConnector.getResponse(
                            SearchCategoryByKeywordRequest.getServiceURL(),
                            SearchCategoryByKeywordRequest.createSearchCategoryByKeywordRequest(
                                    keyword, limit, offSet
                            )));
        } catch (JSONException e) {
            Log.d("JSONException", e.getMessage());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "JSONException");
        } catch (ClientProtocolException e) {
            Log.d("ClientProtocolException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "ClientProtocolException");
        } catch (IOException e) {
            Log.d("IOException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "IOException ");
        }

        return categoryList;
    }

    /**
     * Location names for one category id, with no paging. An empty result means either that there
     * are no locations or that a failure was caught, and the caller cannot tell the two apart.
     */
    @Override
    public List<String> locationByCategory(String categoryID) {
        List<String> locationList = new ArrayList<String>();

        try {
            locationList = LocationByCategoryResponse.getResponseLocationByCategoryList(
                    ServiceConnector.getResponse(LocationByCategoryRequest.getServiceURL(),
                            LocationByCategoryRequest.createLocationByCategoryRequest(categoryID)
                    )
            );

        } catch (JSONException e) {
            Log.d("JSONException", e.getMessage());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "JSONException");
        } catch (ClientProtocolException e) {
            Log.d("ClientProtocolException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "ClientProtocolException");
        } catch (IOException e) {
            Log.d("IOException", e.toString());
            Log.d("BusinessDaoMockImpl:getBusinessListByCategory", "IOException ");
        }

        return locationList;
    }
}
