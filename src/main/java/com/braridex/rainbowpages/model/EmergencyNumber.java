package com.braridex.rainbowpages.model;

/**
 * An emergency contact: its title and the number to call; both are null until set.
 */
public class EmergencyNumber {

	private String title;
	private String number;

	public EmergencyNumber() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

}
