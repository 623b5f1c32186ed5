package com.braridex.rainbowpages.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A store name (the table) and the values kept under it (column name to value); both are null
 * until set.
 */
public class MetaData implements Serializable {

	private static final long serialVersionUID = -4608921150936427520L;
	private String dataStore;
	private Map<String, Object> parameters;

	public MetaData() {
	}

	public String getDataStore() {
		return dataStore;
	}

	public void setDataStore(String dataStore) {
		this.dataStore = dataStore;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, Object> parameters) {
		this.parameters = parameters;
	}

}
