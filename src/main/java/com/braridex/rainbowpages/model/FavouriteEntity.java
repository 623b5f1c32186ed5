/*
 * Contract for entities that offer an id plus two property maps, a basic one and a favourite one.
 */
package com.braridex.rainbowpages.model;

import java.util.Map;

public interface FavouriteEntity<T> {
    public Map<String, Object> getObject();

    public Object getId();
    
    public Map<String, Object> getFavObject();
    
}
