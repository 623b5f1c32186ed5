/*
 * Declares create, update, delete and list operations on MetaData records; one list variant also
 * takes offSet and limit.
 */
package com.braridex.rainbowpages.service.dao;

import com.braridex.rainbowpages.model.MetaData;

import java.util.List;

public interface BaseDao {

    void save(MetaData entity);
    void update(MetaData entity);
    void delete(MetaData entity);
    List<MetaData> findAll(MetaData metaData,int offSet, int limit);
    List<MetaData> findAll(MetaData metaData);


}
