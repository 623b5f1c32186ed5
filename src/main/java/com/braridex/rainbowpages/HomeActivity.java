/*
 * Runs the home screen: a keyword search box that suggests recent searches, and a grid of popular
 * categories. onCreate builds the views and adapters, then checkConfiguration either reuses a
 * category list kept across a configuration change or asks the category service for one. The
 * service reports back through populerCategoryResultsUpdater, which fills the shared values list
 * and reloads the grid. Submitting a keyword or tapping a category packs a Bundle and navigates to
 * a results screen. Whether values is empty decides if a refresh or resume fetches again.
 */
package com.braridex.rainbowpages;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braridex.rainbowpages.controller.search.KeywordSearchRequestCommand;
import com.braridex.rainbowpages.controller.search.SearchRequestCommand;
import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.model.PaginationAdapter;
import com.braridex.rainbowpages.model.RecentSearch;
import com.braridex.rainbowpages.ui.components.ICallbackSupport;
import com.braridex.rainbowpages.ui.components.PopularCategoriesGridAdapter;
import com.braridex.rainbowpages.ui.service.CategoryUiService;
import com.braridex.rainbowpages.ui.service.IUpdate;
import com.braridex.rainbowpages.ui.service.impl.ValueOrException;
import com.braridex.rainbowpages.util.CacheProvider;
import com.braridex.rainbowpages.util.CommonUtils;
import com.braridex.rainbowpages.util.ServiceRepository;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends HomeBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView searchButton;
    private AutoCompleteTextView searchText;
    private GridView populerCategoriesGrid;
    private CategoryUiService categoryUiService;
    private PaginationAdapter paginationAdapter;
    private PopularCategoriesGridAdapter popularCategoriesGridAdapter;
    /**
     * Categories shown in the grid. They are handed back by onRetainNonConfigurationInstance and
     * only ever appended to, so an empty list means no load has succeeded yet.
     */
    private List<Category> values;
    private ArrayAdapter<RecentSearch> recentSearchResultsAdapter;
    /**
     * Callback registered with the category service before each request. It opens the progress
     * dialog before the call, and on completion it either appends the returned categories or
     * reports the failure.
     */
    private final IUpdate<ValueOrException<List<Category>>> populerCategoryResultsUpdater = new IUpdate<ValueOrException<List<Category>>>() {

        /*
         * (non-Javadoc)
         *
         * @see com.braridex.rainbowpages.ui.service.IUpdate#updatePreUi()
         */
        @Override
        public void updatePreUi() {
            showProgressDialog();
        }

        /*
         * (non-Javadoc)
         *
         * @see com.braridex.rainbowpages.ui.service.IUpdate#updatePostUi()
         */
        @Override
        public void updatePostUi(final ValueOrException<List<Category>> serviceResult) {
            final List<Category> serviceReturndValues = serviceResult.getValue();
            // A null value marks a failed request, and getTerminalException then carries the
            // error.
            if (serviceReturndValues != null) {
                handleErrorMsg(false);
                // The page is appended rather than replacing the list, which is why dorefresh only
                // requests again while values is empty.
                values.addAll(serviceReturndValues);
                popularCategoriesGridAdapter.reload(values);
            } else {
                // The failure layout is shown only for a missing network or a timeout. onResume
                // watches that layout to retry once a connection is back. Every failure still
                // reaches handleTerminalException.
                if (serviceResult.getTerminalException().getCause() instanceof NetworkNotAvailableException
                        || serviceResult.getTerminalException().getCause() instanceof ConnectionTimeoutException) {
                    handleErrorMsg(true);
                    setFailureLayout(true, 0, 0);
                }
                handleTerminalException(serviceResult.getTerminalException(), true);
            }
            // Reached on both the success and failure paths, so the dialog opened in updatePreUi
            // always closes.
            closeProgressDialog();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        initializeComponents();
        // Must follow initializeComponents, because checkConfiguration uses the grid adapter and
        // pagination adapter created there.
        checkConfiguration();
        setupCacheDirectory();
    }

    private void setupCacheDirectory() {
        final CacheProvider cacheProvider = CacheProvider.getInstance();
        // Points the CacheProvider instance at this app's private cache directory.
        cacheProvider.setCacheDirectory(getCacheDir().getAbsolutePath());
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Clears the keyword when an existing instance receives a new intent instead of being
        // recreated.
        searchText.setText("");
    }

    /*
     * (non-Javadoc)
     *
     * @see com.braridex.rainbowpages.HomeBaseActivity#checkConfiguration()
     */
    @SuppressWarnings("unchecked")
    @Override
    void checkConfiguration() {
        // This is the list returned by onRetainNonConfigurationInstance after a configuration
        // change, or null on a fresh start.
        values = (List<Category>) getLastNonConfigurationInstance();
        if (values == null) {
            values = new ArrayList<Category>();
        }
        // An empty list, from a fresh start or an earlier failed fetch, triggers a request. A
        // retained list is redrawn without going to the network.
        if (values != null && values.isEmpty()) {
            sendServiceRequest();
        } else {
            popularCategoriesGridAdapter.reload(values);
        }
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        initializUiComponents();
        initializeServiceComponents();
        initializeNetworkImages();
    }

    /**
     * @see HomeBaseActivity#initializeComponents()
     */
    private void initializUiComponents() {
        searchButton = (ImageView) findViewById(R.id.search_bar_icon_button);
        searchText = (AutoCompleteTextView) findViewById(R.id.search_bar_txt);
        populerCategoriesGrid = (GridView) findViewById(R.id.populer_grid_layout);
        // The platform treats a threshold at or below zero as 1, so suggestions appear after the
        // first character.
        searchText.setThreshold(0);

        super.setActionBarLeftIconTag(HomeActivity.class.getName());
        super.activityNavigationIndicateHandler(HomeActivity.class);

        setListeners();
        // With a hardware keyboard, Enter reaches onEditorAction, so the icon button is hidden.
        if (isHardwareKeyboardAvailable()) {
            searchButton.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        searchButton.setOnClickListener(this);
        populerCategoriesGrid.setOnItemClickListener(this);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // A hardware Enter key calls this on key down and again on key up; only the key
                // down (or an editor action without a key event) triggers a search.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    sendKeywordSearchRequest();
                }
                // Returning true consumes every editor action, whatever its actionId.
                return true;
            }

        });
    }

    @Override
    public void dorefresh() {
        // Fetches only when nothing is loaded. Because the updater appends, asking again with a
        // filled list would add the same categories twice.
        if (values.size() == 0) {
            sendServiceRequest();
            super.dorefresh();
        } else {
            showMessege("You already have the latest popular categories");
        }
    }

    private void initializeServiceComponents() {
        this.paginationAdapter = new PaginationAdapter();
        // This is one page of up to 36 categories starting at offset 1. Nothing here advances the
        // offset, so every request asks for the same page.
        this.paginationAdapter.setLimit(36);
        this.paginationAdapter.setOffSet(1);
        initializeRecentSearchAdapter();
        popularCategoriesGridAdapter = new PopularCategoriesGridAdapter(HomeActivity.this);
        populerCategoriesGrid.setAdapter(popularCategoriesGridAdapter);
        categoryUiService = ServiceRepository.getService(CategoryUiService.class);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return values;
    }

    private void sendServiceRequest() {
        ((ICallbackSupport) categoryUiService).setUpdaterCallback(populerCategoryResultsUpdater);
        categoryUiService.getPopularCategories(paginationAdapter);
        populerCategoriesGrid.setAdapter(popularCategoriesGridAdapter);
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.search_bar_icon_button:
                sendKeywordSearchRequest();
                break;

            default:
                break;
        }
    }

    private void sendKeywordSearchRequest() {
        // Trimming makes an input of only spaces count as empty.
        final String searchKeyword = searchText.getText().toString().trim();
        // The RecentSearch is built up front, but it is stored only if the keyword passes both
        // checks below.
        final RecentSearch recentSearch = new RecentSearch();
        recentSearch.setSearchKeyword(searchKeyword);
        recentSearch.setTimeStamp(System.currentTimeMillis());

        if (searchKeyword != null && !"".equals(searchKeyword)) {
            // The length is checked after trimming. A 30-character keyword is searched, and a
            // 31-character one is rejected with a message.
            if (searchKeyword.length() > 30) {
                super.showMessege(R.string.SEARCH_KEYWORD_TOO_LONG);
            } else {
                CommonUtils.addRecentSearch(recentSearch);
                final SearchRequestCommand<String> keywordSearch = new KeywordSearchRequestCommand(searchKeyword);
                final Bundle bundle = new Bundle();
                // The target screen reads these keys. Root_Activity_Key records where navigation
                // began, and isSearch set to true marks a keyword search rather than a category
                // browse.
                bundle.putSerializable("Business_List_Request_Key", keywordSearch);
                bundle.putSerializable("Root_Activity_Key", HomeActivity.class);
                bundle.putBoolean("isSearch", true);
                bundle.putString("Headding_key", searchKeyword);
                super.navigate(BusinessResultActivity.class, bundle);
            }
        } else {
            super.showMessege(R.string.EMPTY_SEARCH_KEYWORD);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {
        // Assumes the grid adapter returns Category items from getItemAtPosition.
        final Category category = (Category) adapter.getItemAtPosition(position);

        final Bundle bundle = new Bundle();
        // The category path sends the id as the request key and the whole Category, with isSearch
        // false to tell the target screen it is browsing.
        bundle.putString("Category_List_Request_Key", category.getId());
        bundle.putBoolean("isSearch", false);
        bundle.putSerializable("Root_Activity_Key", HomeActivity.class);
        bundle.putSerializable("Category_passing_key", category);
        bundle.putString("Headding_key", category.getCategoryName());
        super.navigate(CategoryKeywordSearchActivity.class, bundle);
    }

    private void initializeRecentSearchAdapter() {
        // The suggestions are a snapshot of CommonUtils.getRecentSearchData() at call time.
        // onResume rebuilds this adapter so searches added since then appear.
        recentSearchResultsAdapter = new ArrayAdapter<RecentSearch>(this, R.layout.custom_resource_textview, CommonUtils.getRecentSearchData());
        searchText.setAdapter(recentSearchResultsAdapter);
    }

    @Override
    protected void onResume() {
        initializeRecentSearchAdapter();
        // A visible noLayout means the last load failed on connectivity, leaving values empty.
        // Once the internet is back, dorefresh therefore fetches again.
        if (noLayout.getVisibility() == View.VISIBLE && CommonUtils.isInternetAvailable()) {
            dorefresh();
        }
        super.onResume();
    }
}
