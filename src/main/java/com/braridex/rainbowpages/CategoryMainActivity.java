package com.braridex.rainbowpages;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a main Category Activity class. view all the categories as list.
 * This class extends the CustomListIndex which implements the writing letters inside list view
 *
 */

public class CategoryMainActivity extends CustomListIndex implements
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
    private ListView allCategoryListView;
    private ImageView searchButton;
    private ImageView footerBanner;
    private CategoryUiService categoryUiService;
    private CommonUiService commonUiService;
    private CategorySearchResultListAdapter allCategorySearchResultListAdapter;
    private PaginationAdapter paginationAdapter = new PaginationAdapter();
    private AutoCompleteTextView searchText;
    private Class currentClass;

    private List<Category> values;
    BusinessAdBanner businessAdBanner;
    private String addURL;

    private ArrayList<String> categoryList;
    private LinearLayout sideIndex;
    private boolean enableScroll = true;
    private final Map<String, Drawable> imageCache = new HashMap<String, Drawable>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_list_with_search);

        // Must run before both checkConfiguration calls: it creates the list adapter, the
        // pagination state and the services they use.
        initializeComponents();
        checkConfiguration(savedInstanceState);
        checkConfiguration();
    }

    /**
     * check configuration and call services accordingly
     *
     * @param savedInstanceState
     * @return void
     */

    private void checkConfiguration(Bundle savedInstanceState) {
        // This is the list returned by onRetainNonConfigurationInstance. It is null on a fresh
        // start.
        values = (List) getLastNonConfigurationInstance();

        if (values == null) {
            values = new ArrayList<Category>();
        }

        // A non-empty retained list comes only from a configuration change. Then the saved bundle
        // holds the pagination state, no request is sent, and the side index is built from the
        // retained list.
        if (values != null && values.isEmpty()) {
            sendCategoryListRequest();
        } else {
            // The key must match the one written in onSaveInstanceState.
            paginationAdapter = (PaginationAdapter) savedInstanceState
                    .getSerializable("Saved_State_Key");
            allCategorySearchResultListAdapter.reload(values);
            getDataFromBundle(values);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Read back by checkConfiguration when a retained category list exists.
        outState.putSerializable("Saved_State_Key", paginationAdapter);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // The same list object comes back through getLastNonConfigurationInstance, so loaded
        // categories survive rotation without a new request. A list still empty is not handed
        // over: the request in flight would fill it as well as the new screen's own request.
        return values.isEmpty() ? null : values;
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        super.activityNavigationIndicateHandler(CategoryMainActivity.class);
        allCategoryListView = (ListView) findViewById(R.id.category_list_layout_result_listview);
        searchButton = (ImageView) findViewById(R.id.search_bar_icon_button);
        footerBanner = (ImageView) findViewById(R.id.ad_bar_image);
        searchText = (AutoCompleteTextView) findViewById(R.id.search_bar_txt);

        setActionBarTitle(R.string.ALL_CATEGORIES_TITLE);
        // Obtain a reference to the service via ServiceRepository
        commonUiService = ServiceRepository.getService(CommonUiService.class);

        allCategoryListView.setOnScrollListener(this);
        allCategoryListView.setOnItemClickListener(this);
        sideIndex = (LinearLayout) findViewById(R.id.sideIndex_all_categories);
        categoryList = new ArrayList<String>();

        // With a hardware keyboard the search button is hidden, and searching starts from the
        // editor action listener instead.
        if (isHardwareKeyboardAvailable()) {
            searchButton.setVisibility(View.GONE);
        }

        // Creates the adapter and the pagination state that checkConfiguration and onScroll rely
        // on.
        initializeCategoryComponents();
        setListeners();
        sideIndex.setVisibility(View.VISIBLE);
    }

    /**
     * check configuration and call services accordingly
     *
     * @return void
     */
    private void checkConfiguration() {
        // The retained instance holds the category list, so only reuse it when it is a banner
        Object retainedInstance = getLastNonConfigurationInstance();
        this.businessAdBanner = retainedInstance instanceof BusinessAdBanner
                ? (BusinessAdBanner) retainedInstance : null;

        if (businessAdBanner == null) {
            businessAdBanner = new BusinessAdBanner();
        }

        // businessAdBanner is never null here, so ads are always requested on create.
        if (businessAdBanner != null) {
            loadAds();
        }
    }

    /**
     * Set the necessary listeners
     *
     * @return void
     */
    private void setListeners() {
        // Search button click event
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // Empty input stays on this screen with a message and no navigation.
                if (searchText.getText().toString().equals("")) {
                    showMessege("Please Enter a keyword to search");
                } else {
                    sendCategoryKeywordSearchRequest();
                }

            }
        });

        // Search text editor Action listener
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {


                if (searchText.getText().toString().equals("")) {
                    showMessege("Please Enter a keyword to search");
                } else {
                    sendCategoryKeywordSearchRequest();
                }
                // Returning true consumes every editor action, so the keyboard's default action
                // does not run.
                return true;
            }
        });

        footerBanner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The URL is read at click time, so it reflects the latest banner delivered to
                // businessAdBannerRequest.
                addURL = businessAdBanner != null ? businessAdBanner.getAddURL() : null;

                // No banner, or one with no URL, means the banner click does nothing.
                if (addURL != null && !addURL.equals("")) {

                    CommonUtils.displayWebPage(addURL,
                            CategoryMainActivity.this);

                }

            }
        });

    }

    /**
     * Side index view get data and set data to vector with Indexed
     *
     * @param List of category passed by value
     * @return void
     */
    private void getDataFromBundle(List<Category> values) {
        if (values != null) {
            // values holds every page loaded so far, so the index is built again from it alone.
            categoryList.clear();
            letterStarts.clear();
            for (int i = 0; i < values.size(); i++) {
                String categoryName = values.get(i).getCategoryName();
                categoryList.add(categoryName);
            }

            // Case-insensitive order puts "apple" and "Avocado" next to each other.
            // getIndexedNames needs this so each first letter forms one run.
            Collections.sort(categoryList, String.CASE_INSENSITIVE_ORDER);
            // sortedNames and the fields below belong to CustomListIndex, which draws and navigates
            // the side index.
            sortedNames = categoryList;

            ArrayList<String> indexedNames = getIndexedNames(sortedNames);
            // Counts names plus one header per letter. For example, ["apple", "Avocado", "bean"]
            // gives ["A", "apple", "Avocado", "B", "bean"], so the size is 5.
            totalListSize = indexedNames.size();

            sideIndex.setOnClickListener(onClicked);
            // Captured at load time. The side index uses this height to map a touch position to a
            // letter.
            sideIndexHeight = sideIndex.getHeight();

            // set gesture for the vertical cursor scrolling
            mGestureDetector = new GestureDetector(this,
                    new ListIndexGestureListener());
        }
    }

    /**
     * Perform the indexing purpose, it gets the list and use to add index
     * values. e.g A, B, C, D .....
     *
     * @param Array List for Category
     * @return Array List
     */
    private ArrayList<String> getIndexedNames(ArrayList<String> names) {
        ArrayList<String> indexedNames = new ArrayList<String>();

        // Starts as null so the first name always opens a header, because equalsIgnoreCase(null)
        // is false.
        String previousLetter = null;

        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            // Every category name must be non-empty; an empty name makes substring throw.
            String letter = name.substring(0, 1);

            if (!letter.equalsIgnoreCase(previousLetter)) {
                indexedNames.add(new String(letter.toUpperCase()));
                previousLetter = letter;
                // Stores the position in the sorted name list, not in indexedNames, where each letter
                // starts. For the example above this gives [0, 2].
                letterStarts.add(i);
            }

            indexedNames.add(name);
        }

        return indexedNames;
    }

    /**
     * This method contains the operations which needs to handled when the
     * search button is clicked
     *
     * @return void
     */
    private void sendCategoryKeywordSearchRequest() {
        Bundle bundle = new Bundle();
        bundle.putString("Category_List_Request_Key", searchText
                .getText().toString().trim());
        // true marks a keyword search; onItemClick sends false for browsing.
        bundle.putBoolean("isSearch", true);
        bundle.putSerializable("Root_Activity_Key",
                CategoryMainActivity.class);
        navigate(CategoryKeywordSearchActivity.class, bundle);
    }

    /**
     * Initiates the component specific to category tab
     *
     * @return void
     */
    private void initializeCategoryComponents() {
        // Obtain a reference to the service via ServiceRepository
        categoryUiService = ServiceRepository
                .getService(CategoryUiService.class);
        ((ICallbackSupport) categoryUiService)
                .setUpdaterCallback(loadCategoriesUpdater);
        // Replaces the instance created by the field initializer, so the limit and offset below
        // apply to a clean state.
        paginationAdapter = new PaginationAdapter();
        // Pages of 1500 categories, compared with 100 sub categories per page in
        // CategorySearchResultActivity.
        paginationAdapter.setLimit(Constants.BusinessConfig.ALL_CATEGORIES_LIMIT);
        paginationAdapter.setOffSet(Constants.BusinessConfig.OFFSET);
        allCategorySearchResultListAdapter = new CategorySearchResultListAdapter(
                this);
        allCategoryListView.setAdapter(allCategorySearchResultListAdapter);
        initializeNetworkImages();
    }

    /**
     * Sending all category List Request Action
     *
     * @return void
     */
    private void sendCategoryListRequest() {
        // A request goes out only when more data is wanted, none is in flight, and the end has not
        // been reached. Repeated scroll callbacks therefore cannot stack requests.
        if (paginationAdapter.isLoadMore() && !paginationAdapter.isLoadingData()
                && !paginationAdapter.isNoMoreData()) {
            categoryUiService.getAllCategories(paginationAdapter);
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        final ListAdapter adapter = view.getAdapter();

        if (adapter != null) {
            // Cleared after a network failure, which stops scroll-driven loading until dorefresh
            // sets it again.
            if (enableScroll) {
                // load more only when the last item is visible
                boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount;
                // Worked example: first 5 + visible 10 == total 15 gives true. An empty list (0 +
                // 0 == 0) also gives true.
                paginationAdapter.setLoadMore(loadMore);
                sendCategoryListRequest();
            }
        }
    }


    @Override
    public void onScrollStateChanged(final AbsListView view,
                                     final int scrollState) {
    }

    @Override
    public boolean isRefreshNeeded() {
        return true;
    }

    @Override
    public void dorefresh() {
        // Scroll loading is re-enabled, but a request is sent only when nothing has been loaded
        // yet.
        enableScroll = true;
        if (values.size() == 0) {
            sendCategoryListRequest();
            super.dorefresh();
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> adapter, final View view,
                            final int position, final long id) {

        Category category = (Category) adapter.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Root_Activity_Key",
                CategoryMainActivity.class);

        // No sub categories leads to the business list; sub categories with no businesses lead to
        // the sub category list. When both lists are non-empty, no navigation happens.
        if (category.getCategoryList().isEmpty()) {
            BusinessListByCategoryRequestCommand businessListRequestCommand = new BusinessListByCategoryRequestCommand(
                    category);
            bundle.putSerializable("Business_List_Request_Key",
                    businessListRequestCommand);
            bundle.putString("Headding_key", category.getCategoryName());
            bundle.putBoolean("isSearch", false);
            bundle.putSerializable("Category_passing_key", category);

            super.navigate(BusinessResultActivity.class, bundle);

        } else if (category.getBusinessList().isEmpty()) {
            bundle.putSerializable("Category_Search_Request_Key",
                    category);
            bundle.putBoolean("isSearch", false);

            super.navigate(CategorySearchResultActivity.class, bundle);
        }
    }

    /**
     * This method Load Advertisement Images
     *
     * @return void
     */
    protected void loadAds() {
        ((ICallbackSupport) commonUiService)
                .setUpdaterCallback(businessAdBannerRequest);
        // Identifies this page to the banner service.
        commonUiService.getSearchAdBanner("all-categories");

    }

    /**
     * This methods used to display data cell from List
     *
     * @return void
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The side index is drawn only once categories have been loaded into categoryList.
        if (categoryList.size() != 0) {
            getDisplayListOnChange(sideIndex, allCategoryListView);
        }
    }

    /**
     * This methods related to all category list view parts. When retrieving
     * list, this method used to handel the success and error responses
     *
     * @return void
     */
    private IUpdate<ValueOrException<List<Category>>> loadCategoriesUpdater = new IUpdate<ValueOrException<List<Category>>>() {

        @Override
        public void updatePreUi() {
            showProgressDialog();
        }

        @Override
        public void updatePostUi(final ValueOrException<List<Category>> result) {

            // A null value means the call failed and the terminal exception carries the reason.
            List<Category> serviceReturndValues = result.getValue();

            if (serviceReturndValues != null) {
                handleErrorMsg(false);
                // Appends, so each page extends the same list that is retained across rotation.
                values.addAll(serviceReturndValues);
                allCategorySearchResultListAdapter.reload(values);


                // The list can be empty here only if nothing was loaded before and the response
                // was empty.
                if (values.size() == 0) {
                    handleErrorMsg(true);
                    setFailureLayout(false,
                            R.drawable.category_list_no_items,
                            R.string.NO_CATEGORIES);
                } else {
                    getDataFromBundle(values);
                }
            } else {
                // Network loss is detected as the cause of the terminal exception, but a timeout
                // as the exception itself.
                if (result.getTerminalException().getCause() instanceof NetworkNotAvailableException
                        || result.getTerminalException() instanceof ConnectionTimeoutException) {
                    // Stops onScroll from retrying on every scroll callback after a connectivity
                    // failure.
                    enableScroll = false;
                    if (values.size() == 0) {
                        // The failure layout replaces the list only when nothing is shown. Already
                        // loaded categories stay visible.
                        handleErrorMsg(true);
                        setFailureLayout(true, 0, 0);
                    }
                }
                handleTerminalException(result.getTerminalException(), true);
            }
            // Runs on both the success and failure paths, balancing showProgressDialog in
            // updatePreUi.
            closeProgressDialog();
        }
    };

    /**
     * This methods related to banners for this page. get a banner for this page
     * as well as get banner advertisement
     *
     * @return void
     */
    private final IUpdate<ValueOrException<BusinessAdBanner>> businessAdBannerRequest = new IUpdate<ValueOrException<BusinessAdBanner>>() {

        @Override
        public void updatePreUi() {
        }

        @Override
        public void updatePostUi(
                final ValueOrException<BusinessAdBanner> result) {
            // Overwrites the placeholder banner created in checkConfiguration, so the footer click
            // uses this result.
            businessAdBanner = result.getValue();
            if (businessAdBanner != null) {
                Map<ImageSize, String> resultImage = businessAdBanner
                        .getAdBannerImage().getAdBannerImages();
                // loaded image size maps
                List<String> list = new ArrayList<String>(resultImage.values());

                if (businessAdBanner != null && !list.isEmpty()) {
                    // Picks the image URL for the screen density reported by
                    // CommonUtils.chkDensity.
                    mImageLoader.displayImage(
                            resultImage.get(CommonUtils.chkDensity()),
                            footerBanner, mOptions, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // A failed load falls back to the bundled default image.
                                    setDefaultImage(footerBanner);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    // A cancelled load also falls back to the default image, so
                                    // the footer is not left blank.
                                    setDefaultImage(footerBanner);
                                }
                            }
                    );

                }

            } else {
                handleTerminalException(result.getTerminalException(), false);
            }
        }
    };

    /**
     * This is private class for navigating selected character from List
     *
     * @see CustomListIndex
     */
    private class ListIndexGestureListener extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // distanceX and distanceY are the previous position minus the current one, so
            // subtracting them moves the cursor with the finger.
            sideIndexX = sideIndexX - distanceX;
            sideIndexY = sideIndexY - distanceY;

            // A drag above or left of the index gives negative coordinates, and no list item is
            // looked up.
            if (sideIndexX >= 0 && sideIndexY >= 0) {
                displayListItem(allCategoryListView);
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    private void setDefaultImage(final ImageView imgView) {

        if (imgView != null) {
            // FIT_CENTER with adjusted bounds keeps the default image's aspect ratio inside the
            // footer.
            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imgView.setAdjustViewBounds(true);

            imgView.setImageDrawable(getResources().getDrawable(
                    R.drawable.default_img));

        }

    }

}
