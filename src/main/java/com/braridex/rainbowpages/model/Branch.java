/*
 * Branch entity that exposes its trimmed name and inherited id as a property map through the
 * FavouriteEntity contract.
 */
package com.braridex.rainbowpages.model;

import java.util.HashMap;
import java.util.Map;

public class Branch extends BaseEntity implements FavouriteEntity<Branch>{

	private static final long serialVersionUID = 883161638497822628L;
	private String branchID;
	private String businessName;
	private String areaCode;
	private String number;	
		
	public Branch() {
	}

	public String getBranchID() {
		return branchID;
	}

	public void setBranchID(String branchID) {
		this.branchID = branchID;
	}

	/**
	 * Returns the name trimmed of outer whitespace; setBusinessName needs a non-null value first,
	 * since trim() on null throws NullPointerException.
	 */
	public String getBusinessName() {
		return businessName.trim();
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Builds a new map on each call with the key "name" (the trimmed name, so the same null rule
	 * holds) and the key "id" from the inherited getId().
	 */
	public Map<String, Object> getObject() {
		Map<String, Object> propertyMap = new HashMap<String, Object>();
		propertyMap.put("name", this.getBusinessName());
		propertyMap.put("id", this.getId());
		return propertyMap;
	}

	public Map<String, Object> getFavObject() {
		return null;
	}


}
