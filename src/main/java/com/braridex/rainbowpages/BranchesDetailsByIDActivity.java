/*
 * Shows one branch's business details: getIntentInfo reads the branch id from the incoming bundle,
 * sendBusinessDetailsRequest asks BusinessUiService for the business, and businessDetailsUpdater
 * hands the result to populateUI. populateUI fills the list adapter and the header sections, then
 * requests the ad banner through CommonUiService, whose businessAdBannerRequest callback loads the
 * banner image. The loaded Business is kept in value, which gates the favourite and refresh
 * actions and is returned from onRetainNonConfigurationInstance so a rotated instance redisplays
 * it without a new request. Clicks and list taps dispatch on view id or item tag and navigate to
 * other activities with value and currentClass in a bundle.
 */
package com.braridex.rainbowpages;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.braridex.rainbowpages.model.Branch;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.BusinessAdBanner;
import com.braridex.rainbowpages.model.Contact;
import com.braridex.rainbowpages.model.ImageSize;
import com.braridex.rainbowpages.model.LinkType;
import com.braridex.rainbowpages.ui.components.BusinessDetailsListAdapter;
import com.braridex.rainbowpages.ui.components.BusinessDetailsType;
import com.braridex.rainbowpages.ui.components.CommonCustomDialogListViewActivity;
import com.braridex.rainbowpages.ui.components.CommonCustomDialogViewActivity;
import com.braridex.rainbowpages.ui.components.ICallbackSupport;
import com.braridex.rainbowpages.ui.service.BusinessUiService;
import com.braridex.rainbowpages.ui.service.CommonUiService;
import com.braridex.rainbowpages.ui.service.IUpdate;
import com.braridex.rainbowpages.ui.service.impl.ValueOrException;
import com.braridex.rainbowpages.util.CommonUtils;
import com.braridex.rainbowpages.util.ServiceRepository;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This activity class able to display first level branch details according to the branch id
 * 
 */
public class BranchesDetailsByIDActivity extends InfoBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	CountDownTimer conuntDownTimer;
	/**
	 * Taken from the Branch in the incoming bundle, sent to the details request, and stored on the
	 * loaded Business with setId.
	 */
	private String branchID;
	/**
	 * Null until the details callback delivers a business, and set back to null when a request
	 * fails; favourite, refresh and every forwarding bundle read it.
	 */
	private Business value;
	/**
	 * True means the footer arrow points up and the next tap scrolls to the top; both scrollDown
	 * and onScroll write it, so the arrow and the flag change together.
	 */
	private boolean isLoadMore = false;
	private CommonUiService commonUiService;
	private BusinessUiService businessUiService;
	private Bundle bundle;
	private RelativeLayout addToContactLayout;
	private RelativeLayout additionalBusinessDetails;
	private LinearLayout branchDetails;
	private LinearLayout productServiceLayout;
	private LinearLayout socialMediaLayout;
	private CheckedTextView favouriteIcon;
	private ImageView adBannerImage;
	private ImageView zoomImage;
	private ImageView additionalImage;
	private TextView branchDetailText;
	private TextView addToContactText;
	private WebView productDescription;
	private TextView productServices;
	private TextView productServiceTitle;
	private ListView businessDetailsListView;
	BusinessDetailsListAdapter businessDetailsListAdapter;
	private ImageView loadmore;
	private Bundle itemClickBundle;
	private String addURL;
	private ImageView socialMediaFB;
	private ImageView socialMediaTwitter;
	private String fbLink;
	private String twLink;
	/**
	 * Stays null until the banner callback succeeds; the banner click handler checks it before
	 * reading the ad URL.
	 */
	BusinessAdBanner serviceReturndValues = null;
	/**
	 * Root activity class read from the incoming bundle and forwarded under "Root_Activity_Key" on
	 * every navigation from this screen.
	 */
	private Class currentClass;
	private final Map<String, Drawable> imageCache = new HashMap<String, Drawable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before initializeComponents looks up views, and
		// checkConfiguration runs last because it may call populateUI, which needs both the views
		// and the services.
		setContentView(R.layout.business_detail);
		initializeComponents();
		checkConfiguration();
	}

	/**
	 * Used to handle business details after rotating the screen
	 */
	private void checkConfiguration() {
		// Returns what onRetainNonConfigurationInstance returned before a configuration change,
		// which is the loaded Business or null; on a fresh launch it is null.
		value = (Business) getLastNonConfigurationInstance();
		// Runs on both paths so branchID and currentClass are set even when a retained business is
		// reused.
		getIntentInfo();
		if (value == null) {
			sendBusinessDetailsRequest();
		} else {
			populateUI(value);
		}

	}

	/**
	 * This method provides the smooth scroll to top or bottom of the list view
	 */
	public void scrollDown() {
		// Position 0 is the header row. Otherwise the target is the adapter count plus one, the
		// footer row: with 5 adapter items the header is 0, the items are 1 to 5 and the footer is
		// 6.
		if (isLoadMore) {
			businessDetailsListView.smoothScrollToPosition(0);
			isLoadMore = false;
			loadmore.setImageResource(R.drawable.loadmore_down_selector);
		} else {
			businessDetailsListView
					.smoothScrollToPosition(businessDetailsListAdapter
							.getCount() + 1);
			isLoadMore = true;
			loadmore.setImageResource(R.drawable.loadmore_up_selector);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// A null value here makes the next instance send the request again.
		return value;
	}

	@Override
	protected void initializeComponents() {
		// Views are looked up before listeners are attached, because initializeListeners
		// dereferences them; the services are fetched before checkConfiguration needs them.
		super.initializeComponents();
		initializeUI();
		initializeListeners();
		businessUiService = ServiceRepository
				.getService(BusinessUiService.class);
		commonUiService = ServiceRepository
				.getService(CommonUiService.class);

	}

	/**
	 * Every view reports to this activity, and onClick dispatches on the view id.
	 */
	private void initializeListeners() {
		addToContactLayout.setOnClickListener(this);
		branchDetails.setOnClickListener(this);
		branchDetailText.setOnClickListener(this);
		favouriteIcon.setOnClickListener(this);
		addToContactText.setOnClickListener(this);
		businessDetailsListView.setOnItemClickListener(this);
		adBannerImage.setOnClickListener(this);
		additionalImage.setOnClickListener(this);
		socialMediaFB.setOnClickListener(this);
		socialMediaTwitter.setOnClickListener(this);
		zoomImage.setOnClickListener(this);
		loadmore.setOnClickListener(this);
		// Lets onScroll keep isLoadMore and the footer arrow in step with manual scrolling.
		businessDetailsListView.setOnScrollListener(this);
	}

	private void initializeUI() {
		favouriteIcon = (CheckedTextView) findViewById(R.id.action_bar_right_icon);
		businessDetailsListView = (ListView) findViewById(R.id.business_details_list_view);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// Header and footer are inflated against the list for layout params without attaching, and
		// added here before populateUI sets the adapter.
		businessDetailsListView.addHeaderView(inflater.inflate(
				R.layout.business_detail_header, businessDetailsListView,
				false));
		businessDetailsListView.addFooterView(inflater.inflate(
				R.layout.business_detail_footer, businessDetailsListView,
				false));
		addToContactLayout = (RelativeLayout) findViewById(R.id.business_details_business_add_contact);
		branchDetails = (LinearLayout) findViewById(R.id.business_details_business_branches);
		additionalBusinessDetails = (RelativeLayout) findViewById(R.id.business_details_label);
		productServiceLayout = (LinearLayout) findViewById(R.id.product_service_layout);
		socialMediaLayout = (LinearLayout) findViewById(R.id.social_media_layout);
		socialMediaFB = (ImageView) findViewById(R.id.social_media_fb);
		socialMediaTwitter = (ImageView) findViewById(R.id.social_media_tw);
		adBannerImage = (ImageView) findViewById(R.id.business_details_business_image);
		additionalImage = (ImageView) findViewById(R.id.business_additional_detail_image);
		branchDetailText = (TextView) findViewById(R.id.business_details_business_branch_text);
		addToContactText = (TextView) findViewById(R.id.business_details_business_add_contact_text);
		productDescription = (WebView) findViewById(R.id.business_additional_detail_productDescription);
		productServiceTitle = (TextView) findViewById(R.id.business_additional_detail_productServices_label);
		productServices = (TextView) findViewById(R.id.business_additional_detail_productServices);
		zoomImage = (ImageView) findViewById(R.id.imgAdd_zoom);
		WebSettings webSettings = productDescription.getSettings();
		// The font size comes from a string resource, so Integer.parseInt throws
		// NumberFormatException if that string is not a whole number.
		webSettings.setDefaultFontSize(Integer.parseInt(getResources()
				.getString(R.string.business_details_add_to_contact_font)));
		loadmore = (ImageView) findViewById(R.id.loadmore_footer_bar);
		super.setActionBarRightIconVisibility(true);
		super.setActionBarBackButtonVisibility(true);
		CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf",
				branchDetailText);
		initializeNetworkImages();
	}

	private void sendBusinessDetailsRequest() {

		((ICallbackSupport) businessUiService)
				.setUpdaterCallback(businessDetailsUpdater);
		businessUiService.getBusinessDetailsFromBranch(branchID);
	}

	/**
	 * Sending request to get ad banner image
	 * 
	 * @param businessFromPrevious
	 */
	private void sendBusinessAdBannerRequest(Business businessFromPrevious) {
		((ICallbackSupport) commonUiService)
				.setUpdaterCallback(businessAdBannerRequest);
		commonUiService.getBusinessAdBanner(businessFromPrevious);
	}

	/**
	 * A new adapter is created and loaded on each call. Any exception, such as get(0) on an empty
	 * contact list inside setAdditionalDetails, is printed, and the remaining steps, including the
	 * banner request, are skipped.
	 */
	private void populateUI(Business business) {
		try {
			super.setActionBarTitle(business.getBusinessName());
			businessDetailsListAdapter = new BusinessDetailsListAdapter(this);
			businessDetailsListView.setAdapter(businessDetailsListAdapter);
			businessDetailsListAdapter
					.reload(CommonUtils.genarateBusinessDetailsList(business));
			// The branches row appears only when the business reports at least one branch.
			if (business.getBranchCount() == 0) {
				branchDetails.setVisibility(View.GONE);
			} else {
				branchDetails.setVisibility(View.VISIBLE);
			}

			setAdditionalDetails(business);
			sendBusinessAdBannerRequest(business);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final IUpdate<ValueOrException<Business>> businessDetailsUpdater = new IUpdate<ValueOrException<Business>>() {
		@Override
		public void updatePreUi() {
			showProgressDialog();
		}

		@Override
		public void updatePostUi(ValueOrException<Business> result) {
			// On failure this sets value to null, so favourite and refresh then treat the business
			// as not loaded.
			value = result.getValue();
			if (value != null) {
				handleErrorMsg(false);
				addToContactLayout.setVisibility(View.VISIBLE);
				adBannerImage.setVisibility(View.VISIBLE);
				setActionBarRightIconVisibility(true);
				// The requested branch id is written onto the business before it is displayed and
				// passed on in bundles.
				value.setId(branchID);
				populateUI(value);
			} else {
				// Only a network-unavailable cause or a direct connection timeout swaps in the
				// failure layout and hides the contact row, banner and favourite icon; other
				// errors go only to handleTerminalException.
				if ((result.getTerminalException().getCause() instanceof NetworkNotAvailableException && value == null)
						|| (result.getTerminalException() instanceof ConnectionTimeoutException && value == null)) {
					addToContactLayout.setVisibility(View.GONE);
					adBannerImage.setVisibility(View.GONE);
					setActionBarRightIconVisibility(false);
					handleErrorMsg(true);
					setFailureLayout(true, 0, 0);
				}
				// Reached on every failure with true, while the banner callback passes false.
				handleTerminalException(result.getTerminalException(), true);
			}
			// The progress dialog opened in updatePreUi is closed on success and on failure.
			closeProgressDialog();
		}
	};
	private final IUpdate<ValueOrException<BusinessAdBanner>> businessAdBannerRequest = new IUpdate<ValueOrException<BusinessAdBanner>>() {
		// No progress dialog is shown for the banner request.
		@Override
		public void updatePreUi() {

		}

		@Override
		public void updatePostUi(ValueOrException<BusinessAdBanner> result) {
			// Stored even when null, so a banner tap before a successful result does nothing.
			serviceReturndValues = result.getValue();
			if (serviceReturndValues != null) {
				Map<ImageSize, String> resultImage = serviceReturndValues
						.getAdBannerImage().getAdBannerImages();
				// The values are copied only to test whether the size map holds any URL.
				List<String> list = new ArrayList<String>(resultImage.values());
				if ((serviceReturndValues != null) && !list.isEmpty()) {
					// The image URL is the one of the device's size, CommonUtils.chkDensity().
					mImageLoader.displayImage(
							resultImage.get(CommonUtils.chkDensity()), adBannerImage,
							mOptions, new ImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									// Failure and cancellation both replace the banner with the
									// default image; a completed load leaves the loaded bitmap in
									// place.
									setDefaultImage(adBannerImage);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									setDefaultImage(adBannerImage);
								}

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

							});
				}
			} else {
				// On failure the banner view keeps whatever it showed before.
				handleTerminalException(result.getTerminalException(), false);
			}
		}
	};

	/**
	 * Builds three optional sections from the first contact only: description, product list and
	 * social links. Each section is visible only when it has data, and the additional-image block
	 * at the end runs last.
	 */
	private void setAdditionalDetails(Business business) {
		StringBuilder sb = new StringBuilder("");
		// Comparing with "" means the description must be non-null here.
		if (!business.getProductDescription().equals("")) {
			productDescription.setVisibility(View.VISIBLE);
			additionalBusinessDetails.setVisibility(View.VISIBLE);
			// The description is placed inside a justified HTML body, so any markup it contains is
			// rendered by the WebView.
			productDescription.loadData(
					String.format(
							"<html><body style=\"text-align:justify\"> %s </body></Html>",
							business.getProductDescription()), "text/html",
					"utf-8");
		} else {
			// additionalBusinessDetails is shared with the image block below, which sets it again.
			// With a description but an empty image map, the label ends GONE while the WebView
			// stays VISIBLE.
			additionalBusinessDetails.setVisibility(View.GONE);
			productDescription.setVisibility(View.GONE);
		}

		if (!business.getContactList().get(0).getProductServiceList().isEmpty()) {
			productServiceLayout.setVisibility(View.VISIBLE);
			// Each service becomes a bullet line ending in a newline.
			for (int i = 0; i < business.getContactList().get(0)
					.getProductServiceList().size(); i++) {
				sb.append("\u2022 "
						.concat(business.getContactList().get(0)
								.getProductServiceList().get(i)));
				sb.append("\n");
			}
			// The final newline is dropped: ["A", "B"] becomes "• A\n• B".
			productServices.setText(sb.substring(0, sb.length() - 1));
			CommonUtils
					.setCustomFontToTextView("Roboto_Regular.ttf",
							productServiceTitle);
			CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf",
					productServices);
		} else {
			productServiceLayout.setVisibility(View.GONE);
		}

		// The section is hidden only when both links are empty; otherwise both links are stored,
		// even if one of them is empty.
		if (business.getContactList().get(0).getSocialMediaLink().getFbLink()
				.equals("")
				&& business.getContactList().get(0).getSocialMediaLink()
						.getTwLink().equals("")) {
			socialMediaLayout.setVisibility(View.GONE);
		} else {
			socialMediaLayout.setVisibility(View.VISIBLE);
			fbLink = business.getContactList().get(0).getSocialMediaLink()
					.getFbLink();
			twLink = business.getContactList().get(0).getSocialMediaLink()
					.getTwLink();

		}
		if (business != null) {
			Map<ImageSize, String> resultImage = business.getAdditionalImage()
					.getAdditionalImages();
			// Copied only to test whether any size has an image URL.
			List<String> list = new ArrayList<String>(resultImage.values());
			if (list.isEmpty() || list.size() == 0) {
				additionalBusinessDetails.setVisibility(View.GONE);
				additionalImage.setVisibility(View.GONE);
				zoomImage.setVisibility(View.GONE);
			} else {
				// The image, its label row and the zoom button are shown or hidden together.
				additionalImage.setVisibility(View.VISIBLE);
				additionalBusinessDetails.setVisibility(View.VISIBLE);
				zoomImage.setVisibility(View.VISIBLE);
				// The same density selects the additional image.
				mImageLoader.displayImage(
						resultImage.get(CommonUtils.chkDensity()), additionalImage,
						mOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								// Failure and cancellation fall back to the default image.
								setDefaultImage(additionalImage);

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								setDefaultImage(additionalImage);

							}

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

						});
			}
		}
	}

	/**
	 * used to handle the branch object passed by previous page.
	 */
	private void getIntentInfo() {
		// Requires a bundle under "Bundle_Parameter_Key" holding a root class and a Branch; if the
		// bundle is missing, the next line throws NullPointerException.
		bundle = getIntent().getBundleExtra("Bundle_Parameter_Key");
		currentClass = (Class) bundle.getSerializable("Root_Activity_Key");
		// Tells the base class which root activity this screen was opened from.
		super.activityNavigationIndicateHandler(currentClass);
		Branch branchFromPrevious = (Branch) bundle
				.getSerializable("Business_Details_Request_Key");
		branchID = branchFromPrevious.getBranchID();

	}

	/**
	 * Flips the icon to the opposite of its current checked state and sends that same value to the
	 * service. The preference flag is written as "true" on both paths.
	 */
	private void handleFavouriteState() {

		if (favouriteIcon.isChecked()) {
			setCheckedTextViewState(false);
			businessUiService.setBusinessAsFavourite(value, false);
		} else {
			setCheckedTextViewState(true);
			businessUiService.setBusinessAsFavourite(value, true);
		}
		CommonUtils.saveInPreferences("Preferences_Key", "true");
	}

	/**
	 * The checked state and the check-mark drawable are updated together so the icon always
	 * matches the state.
	 */
	private void setCheckedTextViewState(boolean isChecked) {
		if (isChecked) {
			favouriteIcon.setChecked(isChecked);
			favouriteIcon
					.setCheckMarkDrawable(getResources().getDrawable(
							R.drawable.business_favorites_selected));

		} else {
			favouriteIcon.setChecked(isChecked);
			favouriteIcon.setCheckMarkDrawable(getResources().getDrawable(
					R.drawable.business_favorites_default));
		}

	}

	/**
	 * Opens the contact dialog activity with the business and Is_Update_Key set to false.
	 */
	public void saveOrUpdateBusinessAsContact() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("Business_Passing_Key", value);
		bundle.putBoolean("Is_Update_Key", false);
		navigate(CommonCustomDialogViewActivity.class, bundle);

	}

	@Override
	public void onClick(View v) {
		// The base class sees the click before this dispatch.
		super.onClick(v);
		Bundle bundle;
		switch (v.getId()) {
		case R.id.action_bar_right_icon:
			// Favouriting needs a loaded business, so taps before the details arrive only show a
			// message.
			if (value == null) {
				showMessege("Sorry! this feature is not available till we load business details");
			} else {
				handleFavouriteState();
			}
			break;
		// Both the additional image and the zoom button open the full-screen viewer with the same
		// bundle contents.
		case R.id.business_additional_detail_image:
			bundle = new Bundle();
			bundle.putSerializable("Business_Details_Request_Key", value);
			bundle.putSerializable("Root_Activity_Key", currentClass);
			super.navigate(ImageFullScreenViewActivity.class, bundle);
			break;
		case R.id.business_details_business_add_contact:
			saveOrUpdateBusinessAsContact();
			break;
		case R.id.business_details_business_add_contact_text:
			saveOrUpdateBusinessAsContact();
			break;
		case R.id.business_details_business_branch_text:
			bundle = new Bundle();
			bundle.putSerializable("Business_Details_Request_Key", value);
			bundle.putSerializable("Root_Activity_Key", currentClass);
			super.navigate(BranchesDetailsActivity.class, bundle);
			break;
		case R.id.business_details_business_image:
			// the ad banner may not have been loaded yet
			if (serviceReturndValues == null) {
				break;
			}
			addURL = serviceReturndValues.getAddURL();
			// A missing or empty ad URL means the banner has no link, and the tap does nothing.
			if (addURL != null && !addURL.equals("")) {
				CommonUtils.displayWebPage(addURL, this);
			}
			break;
		case R.id.imgAdd_zoom:
			Bundle imageBund = new Bundle();

			imageBund.putSerializable("Business_Details_Request_Key", value);
			imageBund.putSerializable("Root_Activity_Key", currentClass);
			super.navigate(ImageFullScreenViewActivity.class, imageBund);
			break;
		case R.id.loadmore_footer_bar:
			gotoBottomView();
			break;
		case R.id.social_media_fb:
			CommonUtils.displayWebPage(fbLink.trim().replace("http://", ""),
					this);
			break;
		case R.id.social_media_tw:
			CommonUtils.displayWebPage(twLink.trim().replace("http://", ""),
					this);
			break;
		default:
			break;
		}

	}

	/**
	 * Scrolls up or down depending on isLoadMore.
	 */
	public void gotoBottomView() {
		scrollDown();
	}

	@Override
	public void dorefresh() {
		// A request is sent only while nothing is loaded; otherwise the user is told the details
		// are already there.
		if (value == null) {
			sendBusinessDetailsRequest();
			super.dorefresh();
		} else {
			showMessege("Business details already loaded");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View appView, int position,
			long id) {
		itemClickBundle = new Bundle();
		// Positions include the header row; header and footer carry no data item here, so the null
		// check ignores taps on them.
		LinkType selectedItem = (LinkType) adapter.getItemAtPosition(position);
		if (selectedItem != null) {
			if(position==adapter.getCount()-1){
				appView.setClickable(false);
				appView.setFocusable(false);
				appView.setEnabled(false);
			}	
			switch (selectedItem.getTag()) {
			// With more than one phone number, a list dialog activity lets the user choose; with
			// one or none, the item's own link is dialled. EMAIL and WEB follow the same pattern.
			case CALL:
				if (value.getContactList().get(0).getPhoneNumberList().size() > 1) {
					itemClickBundle.putStringArrayList("Common_bundle_key",
							(ArrayList<String>) value.getContactList().get(0)
									.getPhoneNumberList());
					itemClickBundle.putSerializable("Common_bundle_type",
							BusinessDetailsType.CALL);
					navigate(CommonCustomDialogListViewActivity.class,
							itemClickBundle);

				} else {
					CommonUtils.call(selectedItem.getLink(), this);
				}
				break;
			case EMAIL:
				if (value.getContactList().get(0).getEmailAddressList().size() > 1) {
					itemClickBundle.putStringArrayList("Common_bundle_key",
							(ArrayList<String>) value.getContactList().get(0)
									.getEmailAddressList());
					itemClickBundle.putSerializable("Common_bundle_type",
							BusinessDetailsType.EMAIL);
					navigate(CommonCustomDialogListViewActivity.class,
							itemClickBundle);
				} else {
					CommonUtils.sendMail(selectedItem.getLink(), this, false);
				}
				break;
			case DEPARTMENT:
				Bundle departmentBundle = new Bundle();
				departmentBundle.putSerializable(
						"Business_Details_Request_Key", value);
				departmentBundle.putSerializable("Root_Activity_Key",
						currentClass);
				super.navigate(DepartmentsDetailsActivity.class,
						departmentBundle);
				break;
			case MAP:
				// When Play services are unavailable, the library's error dialog is shown with
				// request code 10 and the map does not open.
				int status = GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(getApplicationContext());
				if (status != ConnectionResult.SUCCESS) {
					int requestCode = 10;
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
							status, this, requestCode);
					dialog.show();

				} else {
					double latitude = value.getContactList().get(0).getMap()
							.getLatitude();
					double longitude = value.getContactList().get(0).getMap()
							.getLongitude();
					// A coordinate of exactly 0 is treated as missing, and the tap does nothing.
					if (latitude == 0 || longitude == 0) {
					} else {
						Bundle bundle = new Bundle();
						bundle.putSerializable("Business_Details_Request_Key",
								value);
						bundle.putDouble("Business_map_longitude", latitude);
						bundle.putDouble("Business_map_latitude", longitude);
						bundle.putSerializable("Root_Activity_Key",
								currentClass);
						itemClickBundle.putSerializable("Common_bundle_type",
								BusinessDetailsType.MAP);
						super.navigate(BusinessDetailMapActivity.class, bundle);
					}
				}
				break;
			case WEB:
				if (value.getContactList().get(0).getWebAddressList().size() > 1) {
					itemClickBundle.putStringArrayList("Common_bundle_key",
							(ArrayList<String>) value.getContactList().get(0)
									.getWebAddressList());
					itemClickBundle.putSerializable("Common_bundle_type",
							BusinessDetailsType.WEB);
					navigate(CommonCustomDialogListViewActivity.class,
							itemClickBundle);
				} else {
					CommonUtils.displayWebPage(selectedItem.getUrl(), this);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		switch (view.getId()) {
		case R.id.business_details_list_view:
			// totalItemCount includes header and footer: with first visible 3, 4 visible and 7 in
			// total, lastItem is 7, so the bottom is reached and the arrow points up.
			final int lastItem = firstVisibleItem + visibleItemCount;
			if (lastItem == totalItemCount) {
				isLoadMore = true;
				loadmore.setImageResource(R.drawable.loadmore_up_selector);
				
			} else {
				isLoadMore = false;
				loadmore.setImageResource(R.drawable.loadmore_down_selector);
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		

	}

	private void setDefaultImage(ImageView imgView) {
		// A null view is ignored; FIT_CENTER with adjusted bounds keeps the placeholder's aspect
		// ratio.
		if (imgView != null) {
			imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imgView.setAdjustViewBounds(true);
			imgView.setImageDrawable(getResources().getDrawable(
					R.drawable.default_img));
		}
	}

}
