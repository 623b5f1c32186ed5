/*
 * Mutable paging state passed from the search commands to the service: a limit and offset plus
 * three flags that the commands read before asking for another page. reset() restores the start
 * values from Constants.BusinessConfig and turns loading back on.
 */
package com.braridex.rainbowpages.model;

import com.braridex.rainbowpages.util.Constants;

import java.io.Serializable;

/**
 * This class use to map business objects loading state of service
 */
public class PaginationAdapter implements Serializable{
	private static final long serialVersionUID = 3343216346224838469L;
	private int limit;
	private int offSet;
	private boolean loadingData;
	private boolean noMoreData;
	/**
	 * Defaults to false, so a new adapter blocks every command's execute until reset() or
	 * setLoadMore(true) is called.
	 */
	private boolean loadMore;

	public boolean isLoadingData() {
		return loadingData;
	}

	public void setLoadingData(boolean loadingData) {
		this.loadingData = loadingData;
	}

	public boolean isNoMoreData() {
		return noMoreData;
	}

	public void setNoMoreData(boolean noMoreData) {
		this.noMoreData = noMoreData;
	}

	public boolean isLoadMore() {
		return loadMore;
	}

	public void setLoadMore(boolean loadMore) {
		this.loadMore = loadMore;
	}

	public int getOffSet() {
		return offSet;
	}

	public void setOffSet(int offSet) {
		this.offSet = offSet;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void reset() {
        this.limit = Constants.BusinessConfig.LIMIT;
        this.offSet = Constants.BusinessConfig.OFFSET;
        this.loadingData = false;
        this.noMoreData = false;
        // With loadMore true and both other flags false, the next execute call sends a request.
        this.loadMore = true;
    }
}
