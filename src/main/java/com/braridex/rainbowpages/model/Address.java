/*
 * Serializable value object whose four address strings are stored and returned exactly as given,
 * with no checks, so null or empty values pass through unchanged.
 */
package com.braridex.rainbowpages.model;

import java.io.Serializable;

/**
 * Plain holder for the parts of a contact's address; all are null until set.
 */
public class Address implements Serializable {

	/**
	 * Kept fixed so that serialized Address objects stay readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 7784523161025392761L;
	private String street;
	private String city;
	private String country;
	/**
	 * Set on its own; no setter builds it from street, city or country.
	 */
	private String longAddress;

	public Address() {
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLongAddress() {
		return longAddress;
	}

	public void setLongAddress(String longAddress) {
		this.longAddress = longAddress;
	}

}
