package com.braridex.rainbowpages.model;

import java.io.Serializable;

/**
 * One social media entry of the info page: its title and its address (URL); both are null until
 * set.
 */
public class SocialMedia implements Serializable {

	private static final long serialVersionUID = -8027736468830127419L;
	private String title;
	private String address;

	public SocialMedia() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
