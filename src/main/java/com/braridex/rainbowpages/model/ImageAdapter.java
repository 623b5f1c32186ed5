/*
 * Contract for objects that hold one ImageEntity and let it be read and replaced.
 */
package com.braridex.rainbowpages.model;

public interface ImageAdapter {
    public void setImage(ImageEntity imageEntity);

    public ImageEntity getImage();
}
