package com.braridex.rainbowpages.model;

import com.braridex.rainbowpages.ui.components.BusinessDetailsType;

/**
 * One row of a details list: the text shown, the URL it opens and the tag that picks its icon and
 * action; all are null until set.
 */
public class LinkType {

	private String link;
	private String url;
	private BusinessDetailsType tag;

	public LinkType() {
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public BusinessDetailsType getTag() {
		return tag;
	}

	public void setTag(BusinessDetailsType tag) {
		this.tag = tag;
	}

}
