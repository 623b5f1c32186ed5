/*
 * Declares saving and deleting a FavouriteEntity and listing stored favourites, with or without
 * offSet and limit.
 */
package com.braridex.rainbowpages.service.dao;

import com.braridex.rainbowpages.model.FavouriteEntity;

import java.util.List;

public interface FavouriteDao {

    public void saveFavourite(FavouriteEntity entity);

    public void deleteFavourite(FavouriteEntity entity);

    public List<FavouriteEntity> findAll(int offSet, int limit);

    public List<FavouriteEntity> findAll();
}
