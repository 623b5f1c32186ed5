package com.braridex.rainbowpages.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A category and its sub categories; the id is always a String. Both lists start empty, not null.
 */
public class Category extends BaseEntity {

	private static final long serialVersionUID = 2610847729338714402L;
	private String categoryName;
	private List<Category> categoryList = new ArrayList<Category>();
	private List<Business> businessList = new ArrayList<Business>();

	public Category() {
	}

	@Override
	public String getId() {
		return (String) super.getId();
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<Category> getCategoryList() {
		return categoryList;
	}

	public List<Business> getBusinessList() {
		return businessList;
	}

	public void setBusinessList(List<Business> businessList) {
		this.businessList = businessList;
	}

}
