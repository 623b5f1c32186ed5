package com.braridex.rainbowpages.model;

/**
 * The "result" block of a service response: its code, description and additional info.
 */
public class Result {

	private String resultCode;
	private String description;
	private String additionalInfo;

	public Result() {
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

}
