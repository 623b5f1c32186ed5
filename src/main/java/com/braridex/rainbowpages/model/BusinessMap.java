package com.braridex.rainbowpages.model;

import java.io.Serializable;

/**
 * Map position of a contact; both coordinates are 0 until set, which callers read as no location.
 */
public class BusinessMap implements Serializable {

	private static final long serialVersionUID = -1180419472362264810L;
	private double latitude;
	private double longitude;

	public BusinessMap() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
