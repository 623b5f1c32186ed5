/*
 * Serializable bean that pairs an advertisement title with its URL; both fields start null and
 * change only through the setters.
 */
package com.braridex.rainbowpages.model;

import java.io.Serializable;

public class Advertisement implements Serializable {

	private static final long serialVersionUID = -252051178993503828L;
	private String adTitle;
	private String addURL;
	
	public Advertisement() {
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getAddURL() {
		return addURL;
	}

	public void setAddURL(String addURL) {
		this.addURL = addURL;
	}
	
	
}
