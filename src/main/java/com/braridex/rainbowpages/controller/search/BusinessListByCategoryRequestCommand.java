/*
 * Asks the business UI service for the next page of businesses in a category, but only when the
 * shared pagination adapter wants more, is not already loading and has not run out of data.
 */
package com.braridex.rainbowpages.controller.search;

import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.ui.components.ICallbackSupport;
import com.braridex.rainbowpages.ui.service.BusinessUiService;
import com.braridex.rainbowpages.ui.service.IUpdate;
import com.braridex.rainbowpages.util.ServiceRepository;

public class BusinessListByCategoryRequestCommand extends SearchRequestCommand<Category> {

    private static final long serialVersionUID = -8440191599732903199L;
    private BusinessUiService businessUiService;

    public BusinessListByCategoryRequestCommand(Category requestData) {
        this.requestData = requestData;
    }

    @Override
    public void execute(IUpdate callback) {
        // setPaginationAdapter must run first, or this line throws NullPointerException on the
        // adapter.
        if (paginationAdapter.isLoadMore() && !paginationAdapter.isLoadingData() && !paginationAdapter.isNoMoreData()) {
            businessUiService = ServiceRepository.getService(BusinessUiService.class);
            ((ICallbackSupport) businessUiService).setUpdaterCallback(callback);
            businessUiService.getBusinessByCategory(requestData, paginationAdapter);
        }
    }
}
