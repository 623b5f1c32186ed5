package com.braridex.rainbowpages.model;

/**
 * One recent search. Two searches are equal when their keywords are, whatever their times; they
 * sort oldest first, and show as their keyword.
 */
public class RecentSearch implements Comparable<RecentSearch> {

	private String searchKeyword;
	private long timeStamp;

	public RecentSearch() {
	}

	public String getSearchKeyword() {
		return searchKeyword;
	}

	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	public int compareTo(RecentSearch another) {
		return timeStamp < another.timeStamp ? -1 : (timeStamp == another.timeStamp ? 0 : 1);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof RecentSearch)) {
			return false;
		}
		String other = ((RecentSearch) o).searchKeyword;
		return searchKeyword == null ? other == null : searchKeyword.equals(other);
	}

	@Override
	public int hashCode() {
		return searchKeyword == null ? 0 : searchKeyword.hashCode();
	}

	@Override
	public String toString() {
		return searchKeyword;
	}

}
