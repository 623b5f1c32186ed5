/*
 * Business entity that holds display fields plus contact, branch and department lists, and
 * produces two property maps: a basic name-and-id one and a richer one that adds the short
 * address. The lists start empty, and each setter swaps in whatever list is passed, null included.
 * Name reads are trimmed, so the name must be set before either map is built.
 */
package com.braridex.rainbowpages.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Business extends BaseEntity implements FavouriteEntity<Business>{

	private static final long serialVersionUID = 1923120389201881498L;
	private String businessName;
	/**
	 * Stored independently of branchList; nothing here keeps the two in step.
	 */
	private int branchCount;
	private ImageEntity businessImage;
	private String shortAddress;
	private String productDescription;
	private ImageEntity additionalImage;
	private boolean favourite;
	private List<Contact> contactList = new ArrayList<Contact>();
	private List<Branch> branchList = new ArrayList<Branch>();
	private List<Department> departmentList = new ArrayList<Department>();
	
	public Business() {
	}

	public String getShortAddress() {
		return shortAddress;
	}

	public void setShortAddress(String shortAddress) {
		this.shortAddress = shortAddress;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

	/**
	 * trim() throws NullPointerException if no name was set.
	 */
	public String getBusinessName() {
		return businessName.trim();
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public ImageEntity getBusinessImage() {
		return businessImage;
	}
	
	public void setBusinessImage(ImageEntity businessImage) {
		this.businessImage = businessImage;
	}

	/**
	 * Returns the live list, so callers that add to it change this entity.
	 */
	public List<Contact> getContactList() {
		return contactList;
	}

	public void setContactList(List<Contact> contactList) {
		this.contactList = contactList;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public ImageEntity getAdditionalImage() {
		return additionalImage;
	}

	public void setAdditionalImage(ImageEntity additionalImage) {
		this.additionalImage = additionalImage;
	}
	
	public List<Branch> getBranchList() {
		return branchList;
	}

	public void setBranchList(List<Branch> branchList) {
		this.branchList = branchList;
	}

	public List<Department> getDepartmentList() {
		return departmentList;
	}

	public void setDepartmentList(List<Department> departmentList) {
		this.departmentList = departmentList;
	}

	public int getBranchCount() {
		return branchCount;
	}

	public void setBranchCount(int branchCount) {
		this.branchCount = branchCount;
	}

	/**
	 * Each call returns a fresh map, so changes to it do not touch the entity.
	 */
	public Map<String, Object> getObject() {
		Map<String, Object> propertyMap = new HashMap<String, Object>();
		propertyMap.put("name", this.getBusinessName());
		propertyMap.put("id", this.getId());
		return propertyMap;
	}

	/**
	 * Like getObject but adds "address"; a null short address is stored as a null value, which
	 * HashMap accepts.
	 */
	public Map<String, Object> getFavObject() {
		Map<String, Object> propertyMap = new HashMap<String, Object>();
		propertyMap.put("name", this.getBusinessName());
		propertyMap.put("id", this.getId());
		propertyMap.put("address", this.getShortAddress());
		return propertyMap;
	}
}
