package com.braridex.rainbowpages.model;

/**
 * A department of a business. It has the fields of a branch (business name, area code and number),
 * so it takes them from Branch.
 */
public class Department extends Branch {

	private static final long serialVersionUID = -6937520818412090385L;

	public Department() {
	}

}
