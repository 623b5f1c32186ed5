/*
 * Serializable image bundle with three separate size-keyed maps of image strings: thumbnails,
 * business images and additional images. Each map starts empty and its setter replaces it
 * wholesale, so looking up a size that was never added returns null from HashMap.get.
 */
package com.braridex.rainbowpages.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ImageEntity implements Serializable {

	private static final long serialVersionUID = -6861666309444403447L;
	/**
	 * The getters hand back these live maps, so puts made through them change this entity.
	 */
	private Map<ImageSize, String> thumbNails = new HashMap<ImageSize, String>();
	private Map<ImageSize, String> businessImages = new HashMap<ImageSize, String>();
	private Map<ImageSize, String> additionalImages = new HashMap<ImageSize, String>();

	public ImageEntity() {
	}

	public Map<ImageSize, String> getThumbNails() {
		return thumbNails;
	}

	public void setThumbNails(Map<ImageSize, String> thumbNails) {
		this.thumbNails = thumbNails;
	}

	public Map<ImageSize, String> getBusinessImages() {
		return businessImages;
	}

	public void setBusinessImages(Map<ImageSize, String> businessImages) {
		this.businessImages = businessImages;
	}

	public Map<ImageSize, String> getAdditionalImages() {
		return additionalImages;
	}

	public void setAdditionalImages(Map<ImageSize, String> additionalImages) {
		this.additionalImages = additionalImages;
	}	
}
