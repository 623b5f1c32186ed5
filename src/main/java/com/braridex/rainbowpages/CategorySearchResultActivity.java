package com.braridex.rainbowpages;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braridex.rainbowpages.controller.search.BusinessListByCategoryRequestCommand;
import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.model.PaginationAdapter;
import com.braridex.rainbowpages.ui.components.CategorySearchResultListAdapter;
import com.braridex.rainbowpages.ui.components.ICallbackSupport;
import com.braridex.rainbowpages.ui.service.CategoryUiService;
import com.braridex.rainbowpages.ui.service.IUpdate;
import com.braridex.rainbowpages.ui.service.impl.ValueOrException;
import com.braridex.rainbowpages.util.Constants;
import com.braridex.rainbowpages.util.ServiceRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a Category Search Result Activity class for view which category is selected
 *
 */
public class CategorySearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private ListView allCategoryListView;
    private Category intentCategory;
    private CategoryUiService categoryUiService;
    private CategorySearchResultListAdapter allCategorySearchResultListAdapter;
    private PaginationAdapter paginationAdapter = new PaginationAdapter();
    boolean enableScroll = true;
    private Bundle bundle;
    private Class currentClass;
    private List<Category> values;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_list_layout);

        // Call initializing components, configuration and services
        initializeComponents();
        // initializeComponents must come first, because it creates the adapter that
        // checkConfiguration reloads.
        checkConfiguration(savedInstanceState);
    }

    /**
     * Initialize Components for this page
     *
     * @return void
     */
    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        allCategoryListView = (ListView) findViewById(R.id.category_list_layout_result_listview);
        allCategoryListView.setOnScrollListener(this);
        allCategoryListView.setOnItemClickListener(this);

        super.setActionBarBackButtonVisibility(true);
        // Read on every creation, also after a rotation that sends no request: onItemClick reuses
        // both bundle and currentClass.
        bundle = getIntent().getBundleExtra("Bundle_Parameter_Key");
        currentClass = (Class) bundle.getSerializable("Root_Activity_Key");
        super.activityNavigationIndicateHandler(currentClass);
        // Initialize the category specific components
        initializeCategoryComponents();
    }

    /**
     * check configuration and call services accordingly
     * @return void
     */
    private void checkConfiguration(Bundle savedInstanceState) {
        // This is the list returned by onRetainNonConfigurationInstance. It is null on a fresh
        // start.
        values = (List) getLastNonConfigurationInstance();

        if (values == null) {
            values = new ArrayList<Category>();
        }

        // A non-empty retained list means a configuration change. Pagination state then comes from
        // the saved bundle and no request is sent.
        if (values != null && values.isEmpty()) {
            sendServiceRequest();
        } else {
            paginationAdapter = (PaginationAdapter) savedInstanceState.getSerializable("Saved_State_Key");
            allCategorySearchResultListAdapter.reload(values);
        }
    }

    /**
     * Save the instance state
     * @param Bundle
     * @return void
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Read back by checkConfiguration under the same key.
        outState.putSerializable("Saved_State_Key", paginationAdapter);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Keeps the loaded sub categories across rotation without a new request. A list still
        // empty is not handed over: the request in flight would fill it as well as the new
        // screen's own request.
        return values.isEmpty() ? null : values;
    }

    /**
     * This methods used for get services and creating object for
     * CategoryUIService, set Adapter for views
     *
     * @return void
     */
    private void initializeCategoryComponents() {
        // Obtain a reference to the service via ServiceRepository
        categoryUiService = ServiceRepository.getService(CategoryUiService.class);
        ((ICallbackSupport) categoryUiService).setUpdaterCallback(categoryResultsUpdater);
        // Sub categories load 100 at a time: the first page at once, the next ones as the user
        // scrolls to the bottom, where onScroll sends the request.
        paginationAdapter.setLimit(Constants.BusinessConfig.LIMIT);
        paginationAdapter.setOffSet(Constants.BusinessConfig.OFFSET);
        paginationAdapter.setLoadMore(true);

        allCategorySearchResultListAdapter = new CategorySearchResultListAdapter(this);
        allCategoryListView.setAdapter(allCategorySearchResultListAdapter);
        initializeNetworkImages();
    }

    /**
     * This methods used for retrieving the data from bundle and get list for
     * sub categories from service.
     * Send request to get the service if there are more data to be loaded.
     *
     * @return void
     */
    private void sendServiceRequest() {

        if (paginationAdapter.isLoadMore() && !paginationAdapter.isLoadingData() && !paginationAdapter.isNoMoreData()) {
            intentCategory = (Category) bundle.getSerializable("Category_Search_Request_Key");
            ((ICallbackSupport) categoryUiService).setUpdaterCallback(categoryResultsUpdater);
            categoryUiService.getSubCategoriesByCategory(intentCategory, paginationAdapter);
            allCategoryListView.setAdapter(allCategorySearchResultListAdapter);
        }
    }

    /**
     * First visible item of the last scroll that requested more data
     */
    private int lastSavedFirst = -1;

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        final ListAdapter adapter = view.getAdapter();

        if (adapter != null) {
            // Requires the list to overflow the screen, so a short first page does not trigger
            // more loading.
            if (visibleItemCount < totalItemCount) {

                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // onScroll fires many times at the same bottom position. For example, with 100
                    // items and 8 visible, the first request happens at 92, and the next only
                    // happens at a new position such as 192 after the list grows to 200.
                    if (firstVisibleItem != lastSavedFirst) {
                        lastSavedFirst = firstVisibleItem;
                        sendServiceRequest();
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public boolean isRefreshNeeded() {
        return true;
    }

    @Override
    public void dorefresh() {
        enableScroll = true;
        // Unlike CategoryMainActivity, this sends a request even when categories are already
        // loaded; the pagination guards still apply.
        sendServiceRequest();
        super.dorefresh();
    }

    /**
     * Handling what to do after category item click
     * a business with subcategory or a category with businesses will get
     * @param AdapterView<?> adapter, View view, int position, long id
     * @return void
     */
    @Override
    public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {
        Category category = (Category) adapter.getItemAtPosition(position);
        // Get the business from the category to set as BusinessListRequest to handle it by next activity
        BusinessListByCategoryRequestCommand businessListRequestCommand = new BusinessListByCategoryRequestCommand(category);
        // Reuses the incoming bundle, so its existing extras travel on to BusinessResultActivity.
        bundle.putSerializable("Business_List_Request_Key", businessListRequestCommand);
        // Passes on the screen that started this flow, not this activity.
        bundle.putSerializable("Root_Activity_Key", currentClass);
        bundle.putBoolean("isSearch", false);
        navigate(BusinessResultActivity.class, bundle);
    }

    /**
     * Handles the sub category results returned by the service.
     *
     * @return void
     */
    private IUpdate<ValueOrException<List<Category>>> categoryResultsUpdater = new IUpdate<ValueOrException<List<Category>>>() {

        @Override
        public void updatePreUi() {
            showProgressDialog();
        }

        @Override
        public void updatePostUi(final ValueOrException<List<Category>> result) {
            List<Category> serviceReturndValues = result.getValue();

            if (serviceReturndValues != null) {
                handleErrorMsg(false);
                // Each page is appended to the retained list before the adapter reloads.
                values.addAll(serviceReturndValues);
                allCategorySearchResultListAdapter.reload(values);
                if (values.size() == 0) {
                    handleErrorMsg(true);
                    setFailureLayout(false, R.drawable.category_list_no_items, R.string.NO_CATEGORIES);
                }
            } else {
                // Network loss is detected as the cause, but a timeout as the exception itself.
                if (result.getTerminalException().getCause() instanceof NetworkNotAvailableException
                        || result.getTerminalException() instanceof ConnectionTimeoutException) {
                    enableScroll = false;
                    // The failure layout is shown only when no sub categories are displayed yet.
                    if (values.size() == 0) {
                        handleErrorMsg(true);
                        setFailureLayout(true, 0, 0);
                    }
                }
                handleTerminalException(result.getTerminalException(), true);
            }
            closeProgressDialog();
        }
    };
}
