/*
 * Shows a paged list of categories, either those matching a search keyword or the sub-categories
 * of one main category, with an ad banner in the footer. onCreate lays out the views, reads the
 * intent bundle that picks the mode, requests the banner, and then either restores the list kept
 * across a configuration change or asks for the first page. Results come back through two IUpdate
 * callbacks registered on the UI services: one appends a page to the shared values list and
 * reloads the adapter, the other fills the footer image. Scrolling to the end asks for the next
 * page, and tapping a row opens either a business list or a deeper category list.
 */
package com.braridex.rainbowpages;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.braridex.rainbowpages.controller.search.BusinessListByCategoryRequestCommand;
import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.braridex.rainbowpages.model.BusinessAdBanner;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.model.ImageSize;
import com.braridex.rainbowpages.model.PaginationAdapter;
import com.braridex.rainbowpages.ui.components.CategorySearchResultListAdapter;
import com.braridex.rainbowpages.ui.components.ICallbackSupport;
import com.braridex.rainbowpages.ui.service.CategoryUiService;
import com.braridex.rainbowpages.ui.service.CommonUiService;
import com.braridex.rainbowpages.ui.service.IUpdate;
import com.braridex.rainbowpages.ui.service.impl.ValueOrException;
import com.braridex.rainbowpages.util.CommonUtils;
import com.braridex.rainbowpages.util.Constants;
import com.braridex.rainbowpages.util.ServiceRepository;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own row-click and scroll listener, so paging and navigation are driven from onScroll
 * and onItemClick below.
 */
public class CategoryKeywordSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    private CategoryUiService categoryUiService;

    private CommonUiService commonUiService;

    /**
     * True means keyword mode, which uses searchKeyword; false means sub-category mode, which uses
     * currentMainCategory.
     */
    private boolean isSearch;

    /**
     * Holds the limit, offset and loading flags for paging; it is replaced in
     * initializeCategoryComponents and, after a rotation, by the copy saved in
     * onSaveInstanceState.
     */
    private PaginationAdapter paginationAdapter = new PaginationAdapter();

    private CategorySearchResultListAdapter allCategorySearchResultListAdapter;

    private ListView allCategoryListView;

    /**
     * Grows by one page per successful load and is the list handed to the next screen instance
     * across a rotation.
     */
    private List<Category> values;

    /**
     * Set to false after a network-unavailable or timeout failure so scrolling stops firing
     * requests; dorefresh sets it back to true.
     */
    private boolean enableScroll = true;

    private Class parentClass;

    BusinessAdBanner businessAdBanner;

    private String searchKeyword;

    private ImageView footerBanner;

    private Category currentMainCategory;

    private final Map<String, Drawable> imageCache = new HashMap<String, Drawable>();

    private RelativeLayout searchLayout;

    private Bundle bundle;
    private String adBannerKey;
    private String addURL;

    private IUpdate<ValueOrException<List<Category>>> loadCategoriesUpdater = new IUpdate<ValueOrException<List<Category>>>() {

        public void updatePreUi() {

            showProgressDialog();

        }

        public void updatePostUi(ValueOrException<List<Category>> result) {
            // A null value means the call failed and the terminal exception describes why.
            List<Category> serviceReturndValues = result.getValue();

            if (serviceReturndValues != null) {

                handleErrorMsg(false);
                // Pages accumulate: after two pages of 20 the adapter is reloaded with all 40
                // rows.
                values.addAll(serviceReturndValues);
                allCategorySearchResultListAdapter.reload(values);

                // Only an empty first page can leave the list at size 0, which shows the
                // no-categories layout.
                if (values.size() == 0) {
                    handleErrorMsg(true);
                    setFailureLayout(false, R.drawable.category_list_no_items, R.string.NO_CATEGORIES);
                }

            } else {

                // Connection failures also stop scroll-driven requests; the failure layout
                // replaces the list only when nothing has been loaded yet, so rows already shown
                // stay visible.
                if (result.getTerminalException().getCause() instanceof NetworkNotAvailableException ||
                        result.getTerminalException() instanceof ConnectionTimeoutException) {
                    enableScroll = false;
                    if (values.size() == 0) {
                        handleErrorMsg(true);
                        setFailureLayout(true, 0, 0);
                    }
                }
                // Every failure, whatever its kind, is still passed on to the shared handler.
                handleTerminalException(result.getTerminalException(), true);
            }
            // Runs on both branches so the dialog opened in updatePreUi is always closed.
            closeProgressDialog();
        }
    };


    private final IUpdate<ValueOrException<BusinessAdBanner>> businessAdBannerRequest = new IUpdate<ValueOrException<BusinessAdBanner>>() {
        @Override
        public void updatePreUi() {
            // area to update UI before service execution
        }

        @Override
        public void updatePostUi(ValueOrException<BusinessAdBanner> result) {
            businessAdBanner = result.getValue();

            // A null banner means the request failed; its exception goes to the shared handler
            // with false instead of true as the loader passes.
            if (businessAdBanner != null) {
                Map<ImageSize, String> resultImage = businessAdBanner.getAdBannerImage()
                        .getAdBannerImages();

                List<String> list = new ArrayList<String>(resultImage.values());

                if (list.isEmpty()) {
                    // An answer that was not read gives no images and no exception; the footer
                    // stays as it is. A failed call is reported below.
                } else if ("".equals(resultImage.get(CommonUtils
                        .chkDensity()))) {

                    setDefaultImage(footerBanner);
                } else {
                    // A failed or cancelled load falls back to the default image; completion needs
                    // no extra work because the loader has already set the image.
                    mImageLoader.displayImage(resultImage.get(
                            CommonUtils.chkDensity()),
                            footerBanner, mOptions,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(
                                        String imageUri,
                                        View view) {

                                }

                                @Override
                                public void onLoadingFailed(
                                        String imageUri,
                                        View view,
                                        FailReason failReason) {
                                    setDefaultImage(footerBanner);
                                }

                                @Override
                                public void onLoadingComplete(
                                        String imageUri,
                                        View view,
                                        Bitmap loadedImage) {

                                }

                                @Override
                                public void onLoadingCancelled(
                                        String imageUri,
                                        View view) {
                                    setDefaultImage(footerBanner);

                                }
                            });
                }
            } else {
                handleTerminalException(result.getTerminalException(), false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_list_with_search);
        // Order matters: the views and list adapter must exist before the list is restored, and
        // the intent data must be read before any request, because the requests depend on
        // isSearch, searchKeyword, currentMainCategory and parentClass.
        initializeComponents();

        getIntentData();

        //avoid cancel the async task mechanism
        checkConfiguration();
        checkConfiguration(savedInstanceState);
    }

    private void sendCategoryKeywordSearchRequest() {
        // A page is requested only when the list has reached its end, no request is in flight and
        // the server has not signalled that it has no more data.
        if (paginationAdapter.isLoadMore() && !paginationAdapter.isLoadingData() && ! paginationAdapter.isNoMoreData()) {
            if (isSearch == true) {
                categoryUiService.getCategoriesByKeyword(searchKeyword, paginationAdapter);
            } else {
                categoryUiService.getSubCategoriesByCategory(currentMainCategory, paginationAdapter);
            }
        }
    }

    private void checkConfiguration() {

        // the retained instance holds the category list, so only accept it if it is a banner
        Object retainedInstance = getLastNonConfigurationInstance();
        // onRetainNonConfigurationInstance returns the category list, so this test normally yields
        // null.
        businessAdBanner = retainedInstance instanceof BusinessAdBanner ? (BusinessAdBanner) retainedInstance : null;

        getIntentInfo();

        // A null banner is swapped for an empty one, so loadAds runs on each creation, rotation
        // included.
        if (businessAdBanner == null) {
            businessAdBanner = new BusinessAdBanner();
        }

        if (businessAdBanner != null) {
            loadAds();
        }
    }

    private void getIntentInfo() {

        bundle = this.getIntent().getBundleExtra(
                "Bundle_Parameter_Key");
        // In keyword mode the same key holds the search keyword; adBannerKey is used only by the
        // non-search branch of loadAds.
        adBannerKey = (String) bundle.getSerializable("Category_List_Request_Key");
    }

    private void getIntentData() {

        Bundle extras = getIntent().getBundleExtra("Bundle_Parameter_Key");

        isSearch = extras.getBoolean("isSearch");
        parentClass = (Class) extras
                .getSerializable("Root_Activity_Key");

        super.activityNavigationIndicateHandler(parentClass);

        String title;
        if (isSearch) {
            searchKeyword = extras.getString("Category_List_Request_Key");
            // Each % in the title resource is replaced by the keyword.
            title = getString(R.string.SEARCH_RESULT_FOR_KEYWORD_TITLE).replace("%", searchKeyword);
            setActionBarTitle(title);
        } else {
            currentMainCategory = (Category) extras.getSerializable("Category_passing_key");
            title = extras.getString("Headding_key");
            setActionBarTitle(title);
        }
    }

    private void checkConfiguration(Bundle savedInstanceState) {

        // The list retained from a previous instance, or null on a first start or when the old
        // list was empty.
        values = (List<Category>) getLastNonConfigurationInstance();
        if (values == null) {
            values = new ArrayList<Category>();
        }
        // An empty list starts a fresh load from the first page.
        if ((values != null && values.isEmpty())) {
            sendCategoryKeywordSearchRequest();
        } else {
            // A non-empty list is only retained during a configuration change, so a saved bundle
            // holding the matching paging state is expected here.
            paginationAdapter = (PaginationAdapter) savedInstanceState.getSerializable("Saved_State_Key");
            allCategorySearchResultListAdapter.reload(values);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Restored in checkConfiguration(Bundle) so paging continues from the offset already
        // loaded.
        outState.putSerializable("Saved_State_Key", paginationAdapter);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // A list still empty is not handed over: the request in flight would fill it as well as the
        // new screen's own request.
        return values.isEmpty() ? null : values;
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();

        allCategoryListView = (ListView) findViewById(R.id.category_list_layout_result_listview);
        footerBanner = (ImageView) findViewById(R.id.ad_bar_image);
        searchLayout = (RelativeLayout) findViewById(R.id.search_bar);

        // The search bar in the shared layout is hidden on this screen.
        searchLayout.setVisibility(View.GONE);

        allCategoryListView.setOnScrollListener(this);
        allCategoryListView.setOnItemClickListener(CategoryKeywordSearchActivity.this);
        // Must be set before onCreate reaches loadAds, which casts it and registers the banner
        // callback.
        commonUiService = ServiceRepository.getService(CommonUiService.class);
        initializeCategoryComponents();
        initializeNetworkImages();
        footerBanner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addURL = businessAdBanner != null ? businessAdBanner.getAddURL() : null;
                // No banner, or one with no ad URL, makes the banner click do nothing.
                if (addURL != null && !addURL.equals("")) {
                    CommonUtils.displayWebPage(addURL, CategoryKeywordSearchActivity.this);
                }
            }
        });
    }

    private void initializeCategoryComponents() {

        // The categories callback is registered before any request so every page result reaches
        // loadCategoriesUpdater.
        categoryUiService = ServiceRepository.getService(CategoryUiService.class);

        ((ICallbackSupport) categoryUiService).setUpdaterCallback(loadCategoriesUpdater);

        // A fresh pagination state using the configured page size and starting offset.
        paginationAdapter = new PaginationAdapter();
        paginationAdapter.setLimit(Constants.BusinessConfig.LIMIT);
        paginationAdapter.setOffSet(Constants.BusinessConfig.OFFSET);

        allCategorySearchResultListAdapter = new CategorySearchResultListAdapter(CategoryKeywordSearchActivity.this);
        allCategoryListView.setAdapter(allCategorySearchResultListAdapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        ListAdapter adapter = view.getAdapter();
        boolean loadMore = false;
        if (adapter != null && enableScroll == true) {
            // True when the last visible row is the last row, for example first 10, visible 10,
            // total 20 gives 20 == 20; an empty list (0 + 0 == 0) also counts as at the end.
            loadMore = (firstVisibleItem + visibleItemCount) == (totalItemCount);
            paginationAdapter.setLoadMore(loadMore);

            // Called on every scroll event; the flag checks in sendCategoryKeywordSearchRequest
            // stop duplicate requests.
            sendCategoryKeywordSearchRequest();
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public boolean isRefreshNeeded() {
        // Tells the base activity that this screen supports refresh, which is what leads to
        // dorefresh being called.
        return true;
    }

    @Override
    public void dorefresh() {
        // refresh is called
        enableScroll = true;
        // Re-enabling scrolling and retrying lets a refresh recover after a connection failure
        // stopped paging.
        sendCategoryKeywordSearchRequest();

        super.dorefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long id) {

        Category category = (Category) adapter.getItemAtPosition(position);

        Bundle bundle = new Bundle();
        bundle.putSerializable("Root_Activity_Key", parentClass);

        // A category with no children opens its business list, one with children but no businesses
        // opens the next category level, and one with both does nothing.
        if (category.getCategoryList().isEmpty()) {
            BusinessListByCategoryRequestCommand businessListRequestCommand = new BusinessListByCategoryRequestCommand(category);
            bundle.putSerializable("Business_List_Request_Key", businessListRequestCommand);
            bundle.putString("Headding_key", category.getCategoryName());
            bundle.putBoolean("isSearch", false);
            bundle.putSerializable("Category_passing_key", category);
            super.navigate(BusinessResultActivity.class, bundle);
        } else if (category.getBusinessList().isEmpty()) {
            bundle.putSerializable("Category_Search_Request_Key", category);
            bundle.putBoolean("isSearch", false);
            super.navigate(CategorySearchResultActivity.class, bundle);
        }

    }

    protected void loadAds() {
        //configure result callback
        ((ICallbackSupport) commonUiService).setUpdaterCallback(businessAdBannerRequest);

        //send request to get data.
        if (isSearch) {
            // In keyword mode a banner is requested only when the root screen is
            // QuickScrollListViewActivity; otherwise the footer is left unchanged.
            if (parentClass == QuickScrollListViewActivity.class) {
                commonUiService.getSearchAdBanner("home");
            }
        } else {

            // In category mode the banner is chosen by the key read in getIntentInfo.
            commonUiService.getMainIDAdBanner(adBannerKey);
        }
    }

    private void setDefaultImage(ImageView imgView) {

        // A null view is skipped; otherwise the bundled default image is shown, fitted and
        // centred.
        if (imgView != null) {
            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imgView.setAdjustViewBounds(true);
            imgView.setImageDrawable(getResources().getDrawable(
                    R.drawable.default_img));
        }
    }

}
