/*
 * Shows a list of categories with a keyword search bar, a tutorial overlay and a footer ad banner.
 * onCreate builds the views, then either reuses categories handed over across a rotation or asks
 * CategoryUiService for them. Results arrive in loadCategoriesUpdater, are appended to values and
 * pushed into the list adapter. Scrolling to the last row asks for more through
 * sendCategoryListRequest, gated by the PaginationAdapter flags and enableScroll. The banner comes
 * from CommonUiService and is drawn by the image loader. Tapping a category or searching opens
 * another screen with a Bundle.
 */
package com.braridex.rainbowpages;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.braridex.rainbowpages.ui.components.ICallbackSupport;
import com.braridex.rainbowpages.ui.components.QuickCategorySearchResultListAdapter;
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

public class QuickScrollListViewActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {

	/**
	 * Replaced by a fresh adapter in initializeCategoryComponents and, after a rotation, by the
	 * copy saved in onSaveInstanceState; sendCategoryListRequest reads its load-more, loading and
	 * no-more-data flags.
	 */
	private PaginationAdapter paginationAdapter = new PaginationAdapter();
	/**
	 * Cleared when a category request fails for lack of network or a timeout, so scrolling stops
	 * firing requests; dorefresh sets it again.
	 */
	private boolean enableScroll = true;

	/**
	 * Accumulates each page of categories the service returns; the same list is handed across
	 * rotations and checked for emptiness to decide whether to request or to show a failure
	 * layout.
	 */
	private List<Category> values;

	private AutoCompleteTextView searchText;
	private ListView allCategoryListView;
	private QuickCategorySearchResultListAdapter allCategorySearchResultListAdapter;
	private CategoryUiService categoryUiService;
	private CommonUiService commonUiService;

	private ImageView footerBanner;
	private ImageView searchButton;
	private View tutorialView;

	private String addURL;

	LinearLayout sideIndex;
	BusinessAdBanner businessAdBanner;

	private final Map<String, Drawable> imageCache = new HashMap<String, Drawable>();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.category_list_with_quick_search);
		// Must run before both checks, because it creates the list adapter, the pagination adapter
		// and commonUiService that they use.
		initializeComponents();
		checkConfiguration(savedInstanceState);
		checkConfiguration();

		setActionBarBackButtonVisibility(false);
	}

	private void checkConfiguration(final Bundle savedInstanceState) {
		// Non-null only when onRetainNonConfigurationInstance handed over a non-empty list, so an
		// empty list here means a fresh start.
		values = (List<Category>) getLastNonConfigurationInstance();
		if (values == null) {
			values = new ArrayList<Category>();
		}
		if ((values != null) && values.isEmpty()) {
			sendCategoryListRequest();
		} else {
			// A non-empty retained list means a rotation, so the pagination state saved under this
			// key in onSaveInstanceState replaces the fresh one and the list is redrawn without a
			// request.
			paginationAdapter = (PaginationAdapter) savedInstanceState
					.getSerializable("Saved_State_Key");
			allCategorySearchResultListAdapter.reload(values);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("Saved_State_Key", paginationAdapter);
		super.onSaveInstanceState(outState);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Handing the list over lets a rotation reuse the loaded categories instead of requesting
		// them again. A list still empty is not handed over: the request in flight would fill it as
		// well as the new screen's own request.
		return values.isEmpty() ? null : values;
	}

	@Override
	protected void initializeComponents() {
		super.initializeComponents();
		super.activityNavigationIndicateHandler(QuickScrollListViewActivity.class);
		allCategoryListView = (ListView) findViewById(R.id.category_list_layout_result_listview);
		allCategoryListView.setOnScrollListener(this);
		allCategoryListView.setOnItemClickListener(this);
		searchButton = (ImageView) findViewById(R.id.search_bar_icon_button);
		footerBanner = (ImageView) findViewById(R.id.ad_bar_image);
		searchText = (AutoCompleteTextView) findViewById(R.id.search_bar_txt);
		tutorialView = findViewById(R.id.tutorialView);
		sideIndex = (LinearLayout) findViewById(R.id.sideIndex_all_categories);

		tutorialView.setVisibility(View.VISIBLE);
		if (isHardwareKeyboardAvailable()) {
			searchButton.setVisibility(View.GONE);
		}

		initializeCategoryComponents();
		setListeners();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setActionBarTitle(R.string.ALL_CATEGORIES_TITLE);
		commonUiService = ServiceRepository.getService(CommonUiService.class);

	}

	private void checkConfiguration() {
		// the retained instance is the category list, so only take it when it is a banner
		Object retained = getLastNonConfigurationInstance();
		businessAdBanner = (retained instanceof BusinessAdBanner) ? (BusinessAdBanner) retained : null;
		if (businessAdBanner == null) {
			businessAdBanner = new BusinessAdBanner();
		}
		if (businessAdBanner != null) {
			// Reached on every call, since the banner is never null at this point, so each call
			// re-requests the ad.
			loadAds();
		}
	}

	private void setListeners() {
		searchButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (searchText.getText().toString().equals("")){
					showMessege("Please Enter a keyword to search");	
				} else {
					sendCategoryKeywordSearchRequest();
				}
			}
		});

		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (searchText.getText().toString().equals("")){
					showMessege("Please Enter a keyword to search");	
				} else {
					sendCategoryKeywordSearchRequest();
				}
				// Returning true consumes the editor action for any action id, empty text
				// included.
				return true;
			}
		});

		tutorialView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				v.setVisibility(View.GONE);
				// Returning false leaves the touch unconsumed, so it can still be handled
				// elsewhere after the overlay hides.
				return false;
			}
		});
		footerBanner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The URL is read at click time, so it reflects whichever banner the last ad
				// response stored.
				addURL = businessAdBanner != null ? businessAdBanner.getAddURL() : null;
				if (addURL != null && !addURL.equals("")) {
					CommonUtils.displayWebPage(addURL,
							QuickScrollListViewActivity.this);
				}
			}
		});

	}

	private void sendCategoryKeywordSearchRequest() {
		Bundle bundle = new Bundle();
		// CategoryKeywordSearchActivity receives the trimmed keyword, a search flag and this class
		// as the screen to return to.
		bundle.putString("Category_List_Request_Key", searchText.getText()
				.toString().trim());
		bundle.putBoolean("isSearch", true);

		bundle.putSerializable("Root_Activity_Key",
				QuickScrollListViewActivity.class);
		navigate(CategoryKeywordSearchActivity.class, bundle);
	}

	private void initializeCategoryComponents() {
		// The updater is registered before any request is sent, so results of getAllCategories
		// arrive in loadCategoriesUpdater.
		categoryUiService = ServiceRepository.getService(CategoryUiService.class);
		((ICallbackSupport) categoryUiService)
				.setUpdaterCallback(loadCategoriesUpdater);

		paginationAdapter = new PaginationAdapter();
		// Limit and offset fix the page size and start position passed with each getAllCategories
		// call.
		paginationAdapter.setLimit(5000);
		paginationAdapter.setOffSet(Constants.BusinessConfig.OFFSET);
		allCategorySearchResultListAdapter = new QuickCategorySearchResultListAdapter(
				this);
		allCategoryListView.setAdapter(allCategorySearchResultListAdapter);
		initializeNetworkImages();
	}

	private void sendCategoryListRequest() {
		// Sends nothing unless a load-more was asked for, no request is in progress and the
		// no-more-data flag is clear; this keeps repeated onScroll calls from stacking requests.
		if ((paginationAdapter.isLoadMore() == true)
				&& (paginationAdapter.isLoadingData() == false)
				&& (paginationAdapter.isNoMoreData() == false)) {
			categoryUiService.getAllCategories(paginationAdapter);
		}
	}

	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		ListAdapter adapter = view.getAdapter();
		if ((adapter != null) && enableScroll) {
			// True when the last row is visible: first 40 plus 10 visible with 50 total gives
			// true, and an empty list, 0 + 0 == 0, also asks for data.
			boolean loadMore = ((firstVisibleItem + visibleItemCount) == totalItemCount);
			paginationAdapter.setLoadMore(loadMore);
			sendCategoryListRequest();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		tutorialView.setVisibility(View.GONE);
	}

	@Override
	public boolean isRefreshNeeded() {
		return true;
	}

	@Override
	public void dorefresh() {
		enableScroll = true;
		// Only an empty list triggers a new request and ad reload, so a refresh never duplicates
		// categories already shown.
		if (values.size() == 0) {
			sendCategoryListRequest();
			checkConfiguration();
			super.dorefresh();
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> adapter, final View view,
			final int position, final long id) {
		Category category = (Category) adapter.getItemAtPosition(position);

		tutorialView.setVisibility(View.GONE);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Root_Activity_Key",
				QuickScrollListViewActivity.class);

		// A category without subcategories opens its business list; one with subcategories but no
		// businesses opens the category search result screen; one with both does nothing.
		if (category.getCategoryList().isEmpty()) {
			BusinessListByCategoryRequestCommand businessListRequestCommand = new BusinessListByCategoryRequestCommand(
					category);
			bundle.putSerializable("Business_List_Request_Key",
					businessListRequestCommand);

			bundle.putString("Headding_key", category.getCategoryName());
			bundle.putBoolean("isSearch", false);
			bundle.putSerializable("Category_passing_key", category);
			super.navigate(BusinessResultActivity.class, bundle);

		} else {
			if (category.getBusinessList().isEmpty()) {
				bundle.putSerializable("Category_Search_Request_Key", category);
				bundle.putBoolean("isSearch", false);

				super.navigate(CategorySearchResultActivity.class, bundle);
			}
		}

	}

	private IUpdate<ValueOrException<List<Category>>> loadCategoriesUpdater = new IUpdate<ValueOrException<List<Category>>>() {
		public void updatePreUi() {
			showProgressDialog();
		}

		public void updatePostUi(
				final ValueOrException<List<Category>> result) {
			List<Category> serviceReturndValues = result.getValue();
			if (serviceReturndValues != null) {
				handleErrorMsg(false);
				// Each response is appended, not swapped in, so paged results accumulate in
				// values; an empty page on an empty list shows the no-categories layout.
				values.addAll(serviceReturndValues);
				allCategorySearchResultListAdapter.reload(values);

				if (values.size() == 0) {
					handleErrorMsg(true);
					setFailureLayout(false, R.drawable.category_list_no_items, R.string.NO_CATEGORIES);
				}
			} else {
				// Only a missing network (as the cause) or a timeout stops scroll paging and, with
				// nothing loaded yet, shows the failure layout; every failure still goes to
				// handleTerminalException.
				if (result.getTerminalException().getCause() instanceof NetworkNotAvailableException
						|| result.getTerminalException() instanceof ConnectionTimeoutException
						) {
					enableScroll = false;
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

	private final IUpdate<ValueOrException<BusinessAdBanner>> businessAdBannerRequest = new IUpdate<ValueOrException<BusinessAdBanner>>() {
		public void updatePreUi() {
		}

		public void updatePostUi(final ValueOrException<BusinessAdBanner> result) {
			businessAdBanner = result.getValue();
			if (businessAdBanner != null) {
				Map<ImageSize, String> resultImage = businessAdBanner
						.getAdBannerImage().getAdBannerImages();
				final List<String> list = new ArrayList<String>(resultImage
						.values());
				if ((businessAdBanner != null) && !list.isEmpty()) {
					// The URL used is the one keyed by the screen density from
					// CommonUtils.chkDensity.
					mImageLoader.displayImage(
							resultImage
									.get(CommonUtils.chkDensity()),
							footerBanner, mOptions,
							new ImageLoadingListener() {

								public void onLoadingStarted(final String imageUri,
										final View view) {

								}

								public void onLoadingFailed(final String imageUri,
										final View view, final FailReason failReason) {
									// Failed or cancelled loads fall back to the bundled default
									// image.
									setDefaultImage(footerBanner);

								}

								public void onLoadingComplete(final String imageUri,
										final View view, final Bitmap loadedImage) {
								}

								public void onLoadingCancelled(final String imageUri,
										final View view) {
									setDefaultImage(footerBanner);

								}
							});
				}
			} else {
				handleTerminalException(result.getTerminalException(), false);
			}
		}
	};

	protected void loadAds() {

		((ICallbackSupport) commonUiService)
				.setUpdaterCallback(businessAdBannerRequest);
		// The callback is set on commonUiService just before the request so the banner result
		// reaches businessAdBannerRequest; the string names this screen's ad placement.
		commonUiService.getSearchAdBanner("all-categories");
	}

	// method for set image.
	private void setDefaultImage(ImageView imgView) {
		// Fit-center with adjusted bounds keeps the default image's aspect ratio inside the
		// footer.
		if (imgView != null) {
			imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imgView.setAdjustViewBounds(true);
			imgView.setImageDrawable(getResources().getDrawable(
					R.drawable.default_img));
		}
	}

}
