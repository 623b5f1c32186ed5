package com.braridex.rainbowpages.model;

import java.io.Serializable;

/**
 * A contact's Facebook and Twitter links; both are null until set.
 */
public class SocialMediaLink implements Serializable {

	private static final long serialVersionUID = 3349871590662071573L;
	private String fbLink;
	private String twLink;

	public SocialMediaLink() {
	}

	public String getFbLink() {
		return fbLink;
	}

	public void setFbLink(String fbLink) {
		this.fbLink = fbLink;
	}

	public String getTwLink() {
		return twLink;
	}

	public void setTwLink(String twLink) {
		this.twLink = twLink;
	}

}
