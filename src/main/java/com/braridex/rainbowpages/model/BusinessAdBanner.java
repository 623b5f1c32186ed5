/*
 * Serializable banner that pairs a size-keyed AdBannerImageEntity with a target URL; both start
 * null, so callers must check before reading images.
 */
package com.braridex.rainbowpages.model;

import java.io.Serializable;

public class BusinessAdBanner implements Serializable {
	private static final long serialVersionUID = 1L;
	private AdBannerImageEntity adBannerImage;
	private String addURL;
	
	public BusinessAdBanner() {
	}

	public String getAddURL() {
		return addURL;
	}
	
	public void setAddURL(String addURL) {
		this.addURL = addURL;
	}
	public AdBannerImageEntity getAdBannerImage() {
		return adBannerImage;
	}

	public void setAdBannerImage(AdBannerImageEntity adBannerImage) {
		this.adBannerImage = adBannerImage;
	}
}
