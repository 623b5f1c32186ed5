/*
 * Shows a paged list of businesses found either by a search keyword or by a category, filtered by
 * a chosen location, with an advertisement banner beneath it. On creation it reads the launching
 * intent's bundle, builds the views, requests the location names and the banner, then requests the
 * first page of businesses. Each request answers through an IUpdate callback registered on its UI
 * service just before the call. Further pages are requested when the list is scrolled to its last
 * row. Choosing a location in LocationActivity clears the rows and paging state and starts again
 * from the first page.
 */
package com.braridex.rainbowpages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.braridex.rainbowpages.model.Address;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.BusinessAdBanner;
import com.braridex.rainbowpages.model.Category;
import com.braridex.rainbowpages.model.ImageSize;
import com.braridex.rainbowpages.model.PaginationAdapter;
import com.braridex.rainbowpages.network.service.ServiceConstants;
import com.braridex.rainbowpages.ui.components.BusinessSearchResultListAdapter;
import com.braridex.rainbowpages.ui.components.ICallbackSupport;
import com.braridex.rainbowpages.ui.service.BusinessUiService;
import com.braridex.rainbowpages.ui.service.CategoryUiService;
import com.braridex.rainbowpages.ui.service.CommonUiService;
import com.braridex.rainbowpages.ui.service.IUpdate;
import com.braridex.rainbowpages.ui.service.impl.ValueOrException;
import com.braridex.rainbowpages.util.BusinessLocationFilter;
import com.braridex.rainbowpages.util.CommonUtils;
import com.braridex.rainbowpages.util.Constants;
import com.braridex.rainbowpages.util.ServiceRepository;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessResultActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

	private ListView businessResultListView;
	private ImageView footerBanner;
	private TextView headingText;
	private TextView locationText;
	

	private Category currentCategory;
	private String keyword;
	private boolean isSearch;

	private List<Business> values = new ArrayList<Business>();
	private BusinessSearchResultListAdapter businessSearchResultListAdapter;
	/**
	 * Carries the paging limit, offset and loading flags used by loadBusinesses; it is saved to
	 * the instance-state bundle under "Saved_State_Key" and read back in checkConfiguration.
	 */
	private PaginationAdapter paginationAdapter = new PaginationAdapter();
	private BusinessUiService businessUiService;
	private CategoryUiService categoryUiService;
	private static BusinessLocationFilter businessLocationFilter;
	boolean enableScroll = true;
	private String currentLocation = "";

	private Bundle bundle;

	private Class currentClass;
	String addURL;
	boolean loadMore;
	private CommonUiService commonUiService;
	private Button locationButton;
	

	/**
	 * The same code must be used in startActivityForResult and in the switch of onActivityResult,
	 * or the chosen location is ignored.
	 */
	private final int ACTIVITY = 55555  ;  // Activity identification

	/**
	 * Static and shared; it is replaced with a new list each time the activity is created, before
	 * the locations are requested again.
	 */
	private static List<String> addressList;
	private final Map<String, Drawable> imageCache = new HashMap<String, Drawable>();

	/**
	 * Receives the location names for a keyword search; populateLocationData registers it on
	 * businessUiService.
	 */
	private IUpdate<ValueOrException<List<String>>> loadBusinessLocationListUpdater = new IUpdate<ValueOrException<List<String>>>() {
		

		public void updatePreUi(){
			
		}

		public void updatePostUi(ValueOrException<List<String>> result) {
			List<String> serviceReturndValues = result.getValue();
			if(serviceReturndValues != null)  {
				
				// The first-element label goes in at index 0 before the names are appended, so the
				// list LocationActivity shows starts with that label.
				addressList.add(0, getString(R.string.SPINNER_ITEM_FIRST_ELEMENT));								
				addressList.addAll(serviceReturndValues);
			
			}else{
				/* handle all TerminalExceptions. */
				if(result.getTerminalException().getCause() instanceof NetworkNotAvailableException ||
						result.getTerminalException() instanceof ConnectionTimeoutException) {
					
					// When the cause is no network or a timeout and no business rows are shown
					// yet, the full-screen failure layout replaces the empty list.
					enableScroll = false;
							
					if(values.size() == 0){
						handleErrorMsg(true);
						setFailureLayout(true,0,0);
					}
				}
				// Every failure, whatever its kind, stops scroll paging and goes to the shared
				// terminal-exception handler.
				enableScroll = false;
				handleTerminalException(result.getTerminalException(),true);
			}
		}
	};
	

	/**
	 * Receives the location names for a category; it fills addressList like the keyword updater
	 * but shows no failure layout on error.
	 */
	private IUpdate<ValueOrException<List<String>>> loadLocationByCategory =new IUpdate<ValueOrException<List<String>>>() {
		

		public void updatePreUi(){
			
		}

		public void updatePostUi(ValueOrException<List<String>> result) {
			List<String> serviceReturndValues = result.getValue();
			if(serviceReturndValues != null)  {
				
				addressList.add(0, getString(R.string.SPINNER_ITEM_FIRST_ELEMENT));								
				addressList.addAll(serviceReturndValues);
			
			}else{
				/* handle all TerminalExceptions. */
				
				enableScroll = false;
				handleTerminalException(result.getTerminalException(),true);
			}
		}
	};
	
	
	
	/**
	 * Receives each page of businesses, whether requested from onCreate, scrolling, refresh or a
	 * location change.
	 */
	private IUpdate<ValueOrException<List<Business>>> loadBusinessListUpdater = new IUpdate<ValueOrException<List<Business>>>() {

		public void updatePreUi() {
			// Paired with closeProgressDialog at the end of updatePostUi, which runs on success
			// and on failure alike.
			showProgressDialog();
		}

		public void updatePostUi(ValueOrException<List<Business>> result) {
			List<Business> serviceReturndValues = result.getValue();

			if (serviceReturndValues != null) {
			
				handleErrorMsg(false);
				// values collects every page so far, while only the new page is passed to the
				// adapter.
				values.addAll(serviceReturndValues);
				businessSearchResultListAdapter.reload(serviceReturndValues);
				
				// The no-items layout appears only when the adapter is still empty and this page
				// had no rows, that is, when the first page came back empty.
				if (businessSearchResultListAdapter.isEmpty()
						&& serviceReturndValues.size() == 0) {
					
					handleErrorMsg(true);
					setFailureLayout(false,R.drawable.business_list_no_items,R.string.NO_BUSINESSES);
				} else {
					removeFaliureLayout();
				}
			} else {

				/*
				 * handle all TerminalExceptions.
				 */

				if (result.getTerminalException().getCause() instanceof NetworkNotAvailableException
						|| result.getTerminalException() instanceof ConnectionTimeoutException) {
					
					enableScroll = false;
					
					if(values.size() == 0){
						handleErrorMsg(true);
						setFailureLayout(true,0,0);
					}
				}
				enableScroll = false;
				handleTerminalException(result.getTerminalException(),true);
			}
			closeProgressDialog();
		}
	};

	/**
	 * Starts at -1 so the first trigger in onScroll always differs, since list positions are never
	 * negative.
	 */
	private int lastSavedFirst = -1;
	private String adBannerKey;
	BusinessAdBanner businessAdBanner;

	private final IUpdate<ValueOrException<BusinessAdBanner>> businessAdBannerRequest = new IUpdate<ValueOrException<BusinessAdBanner>>() {

		public void updatePreUi() {

		}

		public void updatePostUi(ValueOrException<BusinessAdBanner> result) {
			
			
			// Kept in the field so the banner click listener can open its link later.
			businessAdBanner = result.getValue();

			if (businessAdBanner != null)
			{
				Map<ImageSize, String> resultImage = businessAdBanner
						.getAdBannerImage().getAdBannerImages();
				// The copied list is only used to test whether the map holds any image at all.
				List<String> list = new ArrayList<String>(
						resultImage.values());

				if (businessAdBanner != null && !list.isEmpty())
				{
					// The image URL is picked from the map by the screen density key from
					// CommonUtils.chkDensity().
					mImageLoader.displayImage(
							resultImage.get(CommonUtils.chkDensity()),
							footerBanner, mOptions,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(
										String imageUri, View view) {
								}

								@Override
								public void onLoadingFailed(
										String imageUri, View view,
										FailReason failReason) {
									
									// A failed or cancelled download leaves the default drawable
									// in the banner instead of an empty view.
									setDefaultImage(footerBanner);
									
								}

								@Override
								public void onLoadingComplete(
										String imageUri, View view,
										Bitmap loadedImage) {
								}

								@Override
								public void onLoadingCancelled(
										String imageUri, View view) {
									
									setDefaultImage(footerBanner);
								}
							});
					
				}
			} else
			{
				// Banner errors pass false where list errors pass true to the same handler.
				handleTerminalException(result.getTerminalException(),false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_result_layout);

		commonUiService = ServiceRepository.getService(CommonUiService.class);
		this.checkConfiguration(savedInstanceState);
	}

	/**
	 * Restores or sets up the screen state, then always requests the first page of businesses.
	 */
	private void checkConfiguration(Bundle savedInstanceState) {

		/* Get retained instance of the list from previous instance during configuration change. */
		values = (List<Business>) getLastNonConfigurationInstance();

		if(values == null) {
			values = new ArrayList<Business>();
		}
		// Both branches rebuild the views, reread the intent and request locations and the banner;
		// the recreated branch also restores paging state from the bundle and shows the retained
		// rows.
		if(values != null && values.isEmpty()) {
			/* Activity is starting for the first time. */
			addressList = new ArrayList<String>();
			initializeComponents();
			getDatafromIntent();
			populateLocationData();
		}else {
			/* Activity is being recreated during configuration change. */
			addressList = new ArrayList<String>();
			initializeComponents();
			getDatafromIntent();
			populateLocationData();
			/* Get serialized paginationAdapter object from saved bundle object. */
			paginationAdapter = (PaginationAdapter) savedInstanceState.getSerializable("Saved_State_Key");
			businessSearchResultListAdapter.reload(values);
		}

		
// The two branches do the same thing: paging is reset, values and the adapter are emptied and the
// first page is requested, so whichever branch ran above, the screen reloads from page one.
if ((currentLocation.equalsIgnoreCase("All"))) {
			
			enableScroll = true;
			values.clear();
			paginationAdapter.reset();
			businessSearchResultListAdapter.reset(values);
			loadBusinesses();

		}else{
			enableScroll = true;
			values.clear();
			paginationAdapter.reset();
			businessSearchResultListAdapter.reset(values);
			loadBusinesses();
		}  
	
		 // The label reads "All" while currentLocation stays empty; loadBusinesses sends both as
		 // the empty location.
		 locationText.setText("All"); 

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		/* Serialize the paginationAdapter object to save the state. */

		outState.putSerializable("Saved_State_Key", paginationAdapter);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initializeComponents() {
		super.initializeComponents();
		this.initializeUiComponents();
		this.initializeContols();
		this.getDatafromIntent();

	
	}

	protected void initializeUiComponents() {
		businessResultListView = (ListView) findViewById(R.id.business_result_layout_result_listview);
		footerBanner = (ImageView) findViewById(R.id.ad_bar_image);
		headingText = (TextView) findViewById(R.id.business_list_layout_no_items_layout_text_location);
		locationText = (TextView) findViewById(R.id.business_list_layout_text_location);
		locationButton =(Button) findViewById(R.id.business_result_filter_button_);
		
		locationButton.setOnClickListener(this);
		
		CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf",headingText);
		CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf",locationText);

		businessResultListView.setOnItemClickListener(this);
		businessResultListView.setOnScrollListener(this);
		
		super.setActionBarBackButtonVisibility(true);
		initializeNetworkImages();
		
		// Sets the banner image click listener
		footerBanner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				if(businessAdBanner == null)
				{
					return;
				}
				addURL = businessAdBanner.getAddURL();
				if(addURL != null && !addURL.equals(""))
				{
				CommonUtils.displayWebPage(addURL,BusinessResultActivity.this);
				}
			}
		});
	}

	protected void initializeContols() {
		
		// The filter is built around an empty Address and marked active.
		businessLocationFilter = new BusinessLocationFilter();
		Address address = new Address();
		businessLocationFilter.setFilterCriteria(address);
		businessLocationFilter.setActive(true);

		paginationAdapter.setLimit(Constants.BusinessConfig.LIMIT);
		paginationAdapter.setOffSet(Constants.BusinessConfig.OFFSET);

		businessSearchResultListAdapter = new BusinessSearchResultListAdapter(
				this);
		businessResultListView.setAdapter(businessSearchResultListAdapter);
		
		// Passes currentClass, the value the field holds at this moment, to the base class's
		// navigation indicator.
		super.activityNavigationIndicateHandler(currentClass);
	}

	private void getDatafromIntent() {
		/* Reads values passed from the intent. */
		bundle = getIntent().getBundleExtra("Bundle_Parameter_Key");
		// The root activity class is forwarded to the details screen and decides which key the
		// search banner is requested with.
		currentClass = (Class) bundle.getSerializable("Root_Activity_Key");
		isSearch = bundle.getBoolean("isSearch");
		keyword = "";

		keyword = bundle.getString("Headding_key");

		if (isSearch) {
			// String.replace swaps every % in the title for the keyword, so "Results for %" with
			// keyword "plumber" would give "Results for plumber".
			setActionBarTitle(getString(R.string.SEARCH_RESULT_FOR_KEYWORD_TITLE).replace("%", keyword));
		} else {
			// The category is read only when not searching, and it is used only in the non-search
			// branches of populateLocationData and loadBusinesses.
			currentCategory = (Category) bundle.getSerializable("Category_passing_key");
			setActionBarTitle(keyword);
		}

	}

	private void populateLocationData() {
		
		businessUiService = ServiceRepository
				.getService(BusinessUiService.class);

		((ICallbackSupport) businessUiService)
				.setUpdaterCallback(loadBusinessLocationListUpdater);

		categoryUiService = ServiceRepository
				.getService(CategoryUiService.class);

		((ICallbackSupport) categoryUiService)
				.setUpdaterCallback(loadLocationByCategory);
		
		// Each service gets its location updater before its request is sent; loadBusinesses later
		// gives businessUiService the business list updater.
		if (isSearch) {
			
			businessUiService.locationByKeywordRequest(keyword);
			checkConfigKeyword(keyword);
		} else {
			
		    categoryUiService.locationByCategoryId(currentCategory.getId());
			checkConfigCategoryId(currentCategory.getId());
					
		}
		
		
	}
	
	private void checkConfigCategoryId(String categoryId)
	{
		/* Get retained advertisement from previous instance during configuration change, if any. */
		Object retained = getLastNonConfigurationInstance();
		// A retained object is used only if it is a BusinessAdBanner; otherwise a new empty banner
		// is created.
		businessAdBanner = retained instanceof BusinessAdBanner ? (BusinessAdBanner) retained : null;

		adBannerKey =categoryId;
		
		if(businessAdBanner == null) 
		{
				businessAdBanner = new BusinessAdBanner();
		}
		// Always true after the block above, so the banner is requested on every creation.
		if(businessAdBanner != null) 
		{
			loadAdsByCategoryId();
		}
	}
	
	private void checkConfigKeyword(String searchKeyword)
	{
		/* Get retained advertisement from previous instance during configuration change, if any. */
		Object retained = getLastNonConfigurationInstance();
		businessAdBanner = retained instanceof BusinessAdBanner ? (BusinessAdBanner) retained : null;

		adBannerKey =searchKeyword;
		
		if(businessAdBanner == null) 
		{
				businessAdBanner = new BusinessAdBanner();
		}
		if(businessAdBanner != null) 
		{
			loadAdsByKeyword();
		}
	}
	
	/**
	 * The list returned here is what checkConfiguration reads back after a configuration change.
	 * A list still empty is not handed over: the request in flight would fill it as well as the
	 * new screen's own request.
	 */
	@Override
    public Object onRetainNonConfigurationInstance() {

        return values.isEmpty() ? null : values;
    }
	
		
	private void loadBusinesses() {

		((ICallbackSupport) businessUiService)
				.setUpdaterCallback(loadBusinessListUpdater);
		// The three checks stop a second request while one is in flight and any request past the
		// last page.
		if (paginationAdapter.isLoadMore() && !paginationAdapter.isLoadingData() && !paginationAdapter.isNoMoreData()) {
			// Only the exact text "All" or an empty string is turned into the empty location
			// before it reaches the service.
			if(currentLocation.equals("")||(currentLocation.equals("All"))) currentLocation = "";
			if (isSearch) 
			{
				businessUiService.getBusinessListByKeywordAndLocation(paginationAdapter, keyword,currentLocation);
			} else {
				businessUiService.getBusinessListByCategoryAndLocation(paginationAdapter, currentCategory.getId(), currentLocation);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The row comes from the list's adapter at the clicked position rather than from values.
		Business business = (Business) parent.getAdapter().getItem(position);
		Bundle bundle = new Bundle();

		// The favourite flag is recomputed at click time so the details screen gets its current
		// value.
		business.setFavourite(CommonUtils.isFavourite(business));

		bundle.putSerializable("Business_Details_Request_Key", business);
		bundle.putSerializable("Root_Activity_Key", currentClass);

		// The root activity class is passed on so the details screen receives the same origin as
		// this one.
		super.navigate(BusinessDetailsActivity.class, bundle);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		switch (view.getId()) {
		
		case R.id.business_result_filter_button_: startLocationActivity();break;
		
		}
	}

	private void startLocationActivity(){
		
		Bundle bundle = new Bundle();
		// The cast holds because checkConfiguration always creates addressList as an ArrayList.
		bundle.putStringArrayList("AddressList", (ArrayList<String>)addressList);
		Log.e("BusinessResultActivity",	""+addressList.toString());
		Intent intent = new Intent(this, LocationActivity.class);
		intent.putExtra("Bundle_Parameter_Key", bundle);
		startActivityForResult(intent, ACTIVITY);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
			

		ListAdapter listAdapter = view.getAdapter();
		
		// Paging only starts once the rows overflow the screen; a list whose rows all fit never
		// triggers another page from scrolling.
		if (listAdapter != null && visibleItemCount < totalItemCount) {
			// With 20 rows, 8 visible and the first visible at 12, 12 + 8 equals 20, so a page is
			// requested; further calls at position 12 are skipped until more rows arrive.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& firstVisibleItem != lastSavedFirst) {

				lastSavedFirst = firstVisibleItem;
				
		
				loadBusinesses();
				
				
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean isRefreshNeeded() {
		return true;
	}

	@Override
	public void dorefresh() {
		
		enableScroll = true;
		// A refresh reloads only an empty list; with rows present the user is asked to scroll,
		// which requests more pages through onScroll.
		if (values.size() == 0) {
			
			loadBusinesses();
			super.dorefresh();
		} else {
			showMessege("Please scroll the list to refresh");
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The selected item is cast to String, so the adapter feeding this callback must hold
		// location strings.
		currentLocation = (String) parent.getItemAtPosition(position);
		
		if ((currentLocation.equalsIgnoreCase("All"))) {
			
			enableScroll = true;
			values.clear();
			paginationAdapter.reset();
			businessSearchResultListAdapter.reset(values);
			loadBusinesses();

		}else{
			enableScroll = true;
			values.clear();
			paginationAdapter.reset();
			businessSearchResultListAdapter.reset(values);
			loadBusinesses();
		} 
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{

	}
	
	protected  void onActivityResult(int requestCode, int resultCode, Intent data){
		
		super.onActivityResult(requestCode, resultCode, data);
		
		switch ( requestCode ) {
		case ACTIVITY :
					if ( resultCode == RESULT_OK ) { // Operation Success
						
						// The chosen location arrives in the "Result" extra of the returned
						// intent.
						String selectedLocation = data.getStringExtra("Result");
						
							currentLocation = selectedLocation;
							// The new list is scrolled from its top again.
							lastSavedFirst = -1;
											
							// Both branches empty the rows and paging state and request page one
							// for the new location.
							if ((currentLocation.equalsIgnoreCase("All"))) {
								
								enableScroll = true;
								values.clear();
								paginationAdapter.reset();
								businessSearchResultListAdapter.reset(values);
								loadBusinesses();							

							}else{
								enableScroll = true;
								values.clear();
								paginationAdapter.reset();
								businessSearchResultListAdapter.reset(values);
								loadBusinesses();
							}  
						
						// The label shows the returned string as is, "All" included.
						locationText.setText(selectedLocation);
						
					}
				
		// An accepted result falls through into an empty default, so nothing else runs.
		default :
		}
	}
	
	
	/**
	 * load banner from the web
	 */
	protected void loadAdsByCategoryId()
	{

		((ICallbackSupport) commonUiService)
				.setUpdaterCallback(businessAdBannerRequest);
		
		// The key is the category id that checkConfigCategoryId stored in adBannerKey.
		commonUiService.getSubCategoryAdBanner(adBannerKey);
	}

	/**
	 * load keyword based image to the banner
	 */
	protected void loadAdsByKeyword()
	{
	
		((ICallbackSupport) commonUiService).setUpdaterCallback(businessAdBannerRequest);
		// A search opened from the home screen uses the key "home", one opened from all categories
		// uses "all-categories", and any other origin uses the keyword.
		if(currentClass == HomeActivity.class) {
			commonUiService.getSearchAdBanner("home");
		}else if(currentClass == ServiceConstants.AllCategories.class) {
			commonUiService.getSearchAdBanner("all-categories");
		}else {
			commonUiService.getSearchAdBanner(adBannerKey);
		}
		
	}
	
	
	/*
	 * @methodName setDefaultImage
	 * @parameter imgView
	 * @description  if the image is failed to download load image form drawable
	 */
	
	private void setDefaultImage(ImageView imgView)
	{
		// FIT_CENTER with adjusted view bounds keeps the placeholder's aspect ratio inside the
		// banner.
		if (imgView != null)
		{
				imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imgView.setAdjustViewBounds(true);
				imgView.setImageDrawable(getResources().getDrawable(R.drawable.default_img));
		}
	}

	
}
