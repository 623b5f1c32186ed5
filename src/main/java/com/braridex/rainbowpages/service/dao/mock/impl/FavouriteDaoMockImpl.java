/*
 * Satisfies FavouriteDao without storing anything: saving and deleting do nothing, and both
 * findAll overloads return null rather than an empty list, so callers must check for null.
 */
package com.braridex.rainbowpages.service.dao.mock.impl;

import com.braridex.rainbowpages.model.FavouriteEntity;
import com.braridex.rainbowpages.service.dao.FavouriteDao;

import java.util.List;

public class FavouriteDaoMockImpl implements FavouriteDao {

    @Override
    public void saveFavourite(FavouriteEntity favouriteEntity) {
    }

    @Override
    public void deleteFavourite(FavouriteEntity favouriteEntity) {
    }

    @Override
    public List<FavouriteEntity> findAll(int offSet, int limit) {
        return null;
    }

    @Override
    public List<FavouriteEntity> findAll() {
        return null;
    }
}
