/*
 * Serializable holder that maps each ImageSize to a banner image string; the map starts empty
 * rather than null, and the setter replaces it wholesale with whatever map it is given.
 */
package com.braridex.rainbowpages.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AdBannerImageEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<ImageSize, String> adBannerImages = new HashMap<ImageSize, String>();
	
	public AdBannerImageEntity() {	
	}

	public Map<ImageSize, String> getAdBannerImages() {
		return adBannerImages;
	}

	public void setAdBannerImages(Map<ImageSize, String> adBannerImages) {
		this.adBannerImages = adBannerImages;
	}

}
