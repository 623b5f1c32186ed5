/*
 * Implements FavouriteDao with no storage: saves and deletes do nothing, and both findAll variants
 * return null, so callers must handle a null list.
 */
package com.braridex.rainbowpages.service.dao.mock.service.impl;

import com.braridex.rainbowpages.model.FavouriteEntity;
import com.braridex.rainbowpages.service.dao.FavouriteDao;

import java.util.List;

public class FavouriteDaoMockServiceImpl implements FavouriteDao {

    @Override
    public void saveFavourite(FavouriteEntity entity) {
    }

    @Override
    public void deleteFavourite(FavouriteEntity entity) {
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
