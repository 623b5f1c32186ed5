/*
 * Base activity that subclasses build on to share a top bar, a three-tab footer, a scrolling ad
 * bar and an error panel. A subclass calls initializeComponents after its layout is set, and
 * initializeNetworkImages before using the failure helpers, because every other method
 * dereferences the views those two look up. The ad flows from loadAds through the shared UI
 * service into the marqueeAdRequest callback, which fills the ad bar and stores the ad in
 * commonBundle. The activity hands commonBundle back across a configuration change through
 * onRetainNonConfigurationInstance. The overflow menu, the popup menu and the footer all route
 * through navigate or navigateWithClearTop.
 */
package com.braridex.rainbowpages;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.rainbowpages.controller.util.IRefreshHook;
import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.model.Advertisement;
import com.braridex.rainbowpages.network.service.ServiceConnector;
import com.braridex.rainbowpages.ui.components.ICallbackSupport;
import com.braridex.rainbowpages.ui.components.ImportantContactDialogView;
import com.braridex.rainbowpages.ui.service.CommonUiService;
import com.braridex.rainbowpages.ui.service.IUpdate;
import com.braridex.rainbowpages.ui.service.impl.ValueOrException;
import com.braridex.rainbowpages.util.CommonUtils;
import com.braridex.rainbowpages.util.ServiceRepository;

import java.lang.reflect.Field;

/**
 * HomeBaseActivity.java Base activity providing the common action bar, footer and ad bar
 */
public class HomeBaseActivity extends Activity implements View.OnClickListener, IRefreshHook {
	private TextView actionBarText;
	private ImageView actionBarMenuIcon;
	private ImageView actionBarLeftIcon;
	private ImageView actionBarBackButton;
	private CheckedTextView actionBarRightIcon;
	private TextView footerSearchButtonHighlighter;
	private RelativeLayout actionBarFirstLayout;
	private RelativeLayout actionBarSecondLayout;
	private ImageView footerCategoriesButton;
	private ImageView footerFavouriteButton;
	private TextView txtFooterFavouriteButton;
	private TextView footerFavouriteButtonHighlighter;
	private TextView footerCategoriesButtonHighlighter;
	private TextView txtFooterCategoriesButton;
	private RelativeLayout layoutFooterCategoriesButton;
	private RelativeLayout layoutFooterFavouriteButton;
	private RelativeLayout layoutFooterSearchButton;
	private TextView txtFooterSearchButton;
	private ImageView footerSearchButton;
	private TextView adBarText;
	private Advertisement advertisement;
	private LinearLayout adBarLayout;
	private ProgressDialog progressDialog;
	Class<?> mCurrentClass;
	private CommonUiService commonUiService;
	/**
	 * Holds the last loaded advertisement under the key "ad"; it is returned from
	 * onRetainNonConfigurationInstance, and checkConfiguration reads it back after recreation.
	 */
	private final Bundle commonBundle = new Bundle();
	private ImageView noImage;
	public LinearLayout noLayout;
	private TextView noText;
	/**
	 * Cleared by setFailureLayout in its network branch; nothing else in this class sets it to
	 * true.
	 */
	private boolean requestSuccess;

	/**
	 * Get the request success flag
	 * @return the current request success flag
	 */
	public boolean isRequestSuccess() {
		return requestSuccess;
	}

	/**
	 * Set the requestSuccess value
	 *
	 * @param requestSuccess new flag value
	 */
	public void setRequestSuccess(boolean requestSuccess) {
		this.requestSuccess = requestSuccess;
	}

	/**
	 * Shows or hides the ad text and its container together, so the two never disagree; the
	 * marquee callback and dorefresh are the callers here.
	 */
	public void handleAdBar(boolean requestStatus) {
		if (requestStatus) {
			adBarText.setVisibility(View.VISIBLE);
			adBarLayout.setVisibility(View.VISIBLE);
		} else {
			adBarText.setVisibility(View.GONE);
			adBarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Initializing the components in actionbar and footer
	 */
	protected void initializeComponents() {
		// All the findViewById lookups must come before setListeners and the visibility setters
		// below, which dereference these fields without null checks.
		actionBarText = (TextView) findViewById(R.id.actionbar_txt);
		// Selection is what lets a marquee-ellipsized TextView keep scrolling without focus; the
		// ad text at 124 relies on the same state.
		actionBarText.setSelected(true);
		actionBarLeftIcon = (ImageView) findViewById(R.id.action_bar_left_icon);
		actionBarRightIcon = (CheckedTextView) findViewById(R.id.action_bar_right_icon);
		actionBarBackButton = (ImageView) findViewById(R.id.action_bar_back_icon);
		actionBarMenuIcon = (ImageView) findViewById(R.id.action_bar_menu_icon);
		/*
		 * Menu button will not work below SDK 11
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// On older versions the icon keeps whatever visibility the layout gives it.
			actionBarMenuIcon.setVisibility(View.VISIBLE);
		}
		adBarText = (TextView) findViewById(R.id.ad_bar_text);
		adBarLayout = (LinearLayout) findViewById(R.id.layout_ad_bar);
		adBarText.setSelected(true);
		actionBarFirstLayout = (RelativeLayout) findViewById(R.id.action_bar_first_layout);
		actionBarSecondLayout = (RelativeLayout) findViewById(R.id.action_bar_second_layout);
		footerSearchButton = (ImageView) findViewById(R.id.img_tab_bar_footer_search);
		footerCategoriesButton = (ImageView) findViewById(R.id.img_tab_bar_footer_categories);
		footerFavouriteButton = (ImageView) findViewById(R.id.img_tab_bar_footer_favourites);
		txtFooterSearchButton = (TextView) findViewById(R.id.tab_bar_footer_search);
		txtFooterCategoriesButton = (TextView) findViewById(R.id.tab_bar_footer_categories);
		txtFooterFavouriteButton = (TextView) findViewById(R.id.tab_bar_footer_favourites);
		layoutFooterCategoriesButton = (RelativeLayout) findViewById(R.id.tab_bar_categories);
		layoutFooterFavouriteButton = (RelativeLayout) findViewById(R.id.tab_bar_favourites);
		layoutFooterSearchButton = (RelativeLayout) findViewById(R.id.tab_bar_search);
		footerSearchButtonHighlighter = (TextView) findViewById(R.id.tab_bar_footer_search_highlighter);
		footerCategoriesButtonHighlighter = (TextView) findViewById(R.id.tab_bar_footer_categories_highlighter);
		footerFavouriteButtonHighlighter = (TextView) findViewById(R.id.tab_bar_footer_favourites_highlighter);
		// Hide the optional actionbar child components by default
		setActionBarRightIconVisibility(false);
		setActionBarBackButtonVisibility(false);
		//service locator for ui
		commonUiService = ServiceRepository.getService(CommonUiService.class);
		setListeners();
		CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", actionBarText);
		loadAds();
		Spannable WordtoSpan = new SpannableString(getResources().getString(R.string.APP_HEADDING));
		// The spans assume the heading string has at least 17 characters; setSpan throws on a
		// shorter one. Characters 0 to 2 take the first colour, 4 to 16 the second, and character
		// 3 keeps the default colour.
		WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.SLT_BRAND_COLOR)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.RAINBOWPADGES_BRAND_COLOR)), 4, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBarText.setText(WordtoSpan);
	}

	/**
	 * Check if Activity Is Re-creating Due To a Configuration Change
	 */
	void checkConfiguration() {
		// The retained instance is the bundle that holds the last advertisement under "ad"
		Object retained = getLastNonConfigurationInstance();
		// Anything other than a Bundle, including null on a first launch, yields no advertisement
		// here.
		advertisement = (retained instanceof Bundle) ? (Advertisement) ((Bundle) retained).getSerializable("ad") : null;
		// if nothing was retained then activity not recreated
		if (advertisement == null) {
			advertisement = new Advertisement();
		}
		if (advertisement != null) {
			loadAds();
		} else {
			populateAds(advertisement);
		}
	}

	/**
	 * Store the Bundle Object & Return Bundle Using Non Configuration
	 * Instances.(When activity is re-creating due to a configuration change)
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Returns the same bundle instance that the marquee callback writes into, so the newest ad
		// survives a rotation.
		return commonBundle;
	}

	/**
	 * The right icon, the three footer tabs and the ad text all share this activity's onClick;
	 * only the menu icon gets its own listener.
	 */
	private void setListeners() {
		actionBarRightIcon.setOnClickListener(this);
		actionBarMenuIcon.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				/*
				 * Force the popup menu to show item icons via reflection
				 */
				PopupMenu popupMenu = new PopupMenu(getApplicationContext(), v);
				try {
					// "mPopup" and "setForceShowIcon" are private framework members reached by
					// name. Any exception while finding or calling them lands in the catch; the
					// menu is then shown without icons, still inflated and with its listener.
					Field fMenuHelper = PopupMenu.class.getDeclaredField("mPopup");
					fMenuHelper.setAccessible(true);
					Object menuHelper = fMenuHelper.get(popupMenu);
					Class[] argTypes = new Class[] { boolean.class };
					menuHelper.getClass().getDeclaredMethod("setForceShowIcon", argTypes)
							.invoke(menuHelper, true);
				} catch (Exception e) {
					// The icons stay hidden.
				}
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
						case R.id.common_items_emg_no:
							navigate(ImportantContactDialogView.class, null);
							break;
						case R.id.common_items_feedback:
							CommonUtils.sendMail(getString(R.string.FEEDBACK_MAIL), getApplicationContext(), true);
							break;
						case R.id.common_items_info:
							navigate(AboutUsActivity.class, null);
							break;

						case R.id.common_items_refresh:
							dorefresh();
							break;

						default:
							break;
						}

						// Returning false reports the click as not consumed even after the action
						// has run.
						return false;
					}
				});
				popupMenu.inflate(R.menu.app_menus);

				popupMenu.show();
			}
		});

		layoutFooterCategoriesButton.setOnClickListener(this);
		layoutFooterFavouriteButton.setOnClickListener(this);
		layoutFooterSearchButton.setOnClickListener(this);
		adBarText.setOnClickListener(this);
	}

	/**
	 * Showing the back arrow also hides the left icon and makes the whole first layout clickable,
	 * which onClick turns into a back press. Passing false hides only the arrow and does not
	 * restore the left icon or remove the listener.
	 */
	protected void setActionBarBackButtonVisibility(boolean isVisible) {
		if (!isVisible) {
			actionBarBackButton.setVisibility(View.GONE);
		} else {
			actionBarLeftIcon.setVisibility(View.GONE);
			actionBarBackButton.setVisibility(View.VISIBLE);
			actionBarFirstLayout.setOnClickListener(this);
		}
	}

	protected void initializeNetworkImages() {
		noLayout = (LinearLayout) findViewById(R.id.no_layout);
		noImage = (ImageView) findViewById(R.id.no_image);
		noText = (TextView) findViewById(R.id.no_text);
		CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", noText);
	}

	/**
	 * A true isNetowrk ignores both ids and always shows the no-signal image and text; otherwise
	 * imageId must be a drawable and messege a string resource id. Neither branch changes the
	 * panel's visibility; handleErrorMsg does that.
	 */
	protected void setFailureLayout(boolean isNetowrk, int imageId, int messege) {
		if (isNetowrk) {
			noImage.setImageDrawable(getResources().getDrawable(R.drawable.no_signal));
			noText.setText(getString(R.string.NO_NETWORK));
			setRequestSuccess(false);
		} else {
			noImage.setImageDrawable(getResources().getDrawable(imageId));
			noText.setText(getString(messege));
		}
	}

	/**
	 * Clears only the image and text; the panel keeps its visibility until handleErrorMsg(false)
	 * is called.
	 */
	protected void removeFaliureLayout() {
		noImage.setImageDrawable(null);
		noText.setText(null);
	}

	protected void handleErrorMsg(boolean isVisible) {
		if (isVisible) {
			noLayout.setVisibility(View.VISIBLE);
		} else {
			noLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Check and set whether left icon is visible
	 * 
	 * @param isVisible
	 */
	protected void setActionBarLeftIconVisibility(boolean isVisible) {
		// Passing true does nothing, so an icon hidden earlier stays hidden.
		if (!isVisible) {
			actionBarLeftIcon.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
			// These margins are raw pixels, so the title's inset from the edges does not scale
			// with screen density.
			layoutParams.setMargins(25, 0, 56, 0);
			actionBarText.setLayoutParams(layoutParams);
			// Without the left icon, the title area itself becomes the back control through
			// onClick.
			actionBarSecondLayout.setOnClickListener(this);
			actionBarSecondLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.list_selector));
		}
	}

	/**
	 * Set Tag
	 * 
	 * @param tag
	 *            Tag Name To be applied
	 */
	protected void setActionBarLeftIconTag(String tag) {
		actionBarLeftIcon.setTag(tag);
	}

	/**
	 * Set whether right actionbar icon is checked
	 * 
	 * @param isChecked
	 */
	protected void setRightActionbarIconChecked(boolean isChecked) {
		actionBarRightIcon.setChecked(isChecked);
	}

	/**
	 * Check and set whether right icon is visible on the actionbar or not.
	 * 
	 * @param isVisible
	 */
	protected void setActionBarRightIconVisibility(boolean isVisible) {
		if (isVisible) {
			actionBarRightIcon.setVisibility(View.VISIBLE);
		} else {
			actionBarRightIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Set title of the actionbar using string
	 * 
	 * @param title
	 */
	protected void setActionBarTitle(String title) {
		actionBarText.setText(title);
	}

	/**
	 * Set title of the actionbar using resource id
	 * 
	 * @param resourceId
	 */
	protected void setActionBarTitle(int resourceId) {
		actionBarText.setText(getResources().getString(resourceId));
	}

	/**
	 * Get left actionbar icon object
	 * 
	 * @return left actionbar icon object
	 */
	protected ImageView getActionBarLeftIcon() {
		return actionBarLeftIcon;
	}

	/**
	 * Set left actionbar icon
	 * 
	 * @param actionBarLeftIcon
	 */
	protected void setActionBarLeftIcon(ImageView actionBarLeftIcon) {
		this.actionBarLeftIcon = actionBarLeftIcon;
	}

	/**
	 * Get right actionbar icon object
	 * 
	 * @return right actionbar icon object
	 */
	protected CheckedTextView getActionBarRightIcon() {
		return actionBarRightIcon;
	}

	/**
	 * Set right actionbar icon using resource id
	 * 
	 * @param id
	 */
	protected void setActionBarRightIcon(int id) {
		actionBarRightIcon
				.setCheckMarkDrawable(getResources().getDrawable(id));
	}

	/**
	 * Navigate to Activity with Given Bundle Parameters
	 * 
	 * @param navigateTo
	 * @param bundle
	 */
	protected void navigate(Class<? extends Activity> navigateTo, Bundle bundle) {
		Intent intent = new Intent(this, navigateTo);
		// The bundle, null included, always travels under this one key, so target activities must
		// read "Bundle_Parameter_Key".
		intent.putExtra("Bundle_Parameter_Key", bundle);
		startActivity(intent);
	}

	protected void navigateWithClearTop(Class<? extends Activity> navigateTo, Bundle bundle) {
		Intent intent = new Intent(this, navigateTo);
		intent.putExtra("Bundle_Parameter_Key", bundle);
		// setFlags replaces any existing flags. If the target is already in the task, the
		// activities above it are finished instead of stacking a new copy, which keeps footer tab
		// switching from growing the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Only the cause is inspected. A timeout and any unrecognised cause give the same retry text,
	 * and only a missing network gets its own text. With showMessege false nothing is shown, which
	 * is how every caller in this class uses it.
	 */
	protected void handleTerminalException(TerminalException exception, boolean showMessege) {
		if (exception.getCause() instanceof ConnectionTimeoutException) {

			if (showMessege) {
				showMessege("Unable to Connect. Please Retry.");
			}

		} else if (exception.getCause() instanceof NetworkNotAvailableException) {
			if (showMessege) {
				showMessege("Internet connection required for this service.");
			}

		} else {
			if (showMessege) {
				showMessege("Unable to Connect. Please Retry.");
			}

		}
	}

	/**
	 * show a Toast messege
	 * 
	 * @param messege
	 */
	protected void showMessege(String messege) {
		Toast toast = Toast.makeText(this, messege, Toast.LENGTH_SHORT);
		toast.show();
	}

	protected void showMessege(int id) {
		Toast toast = Toast.makeText(this, getResources().getString(id), Toast.LENGTH_SHORT);
		toast.show();
	}

	protected void showProgressDialog() {
		try {
			// Each call builds a new dialog and overwrites the reference, so calling twice before
			// closing leaves the first dialog unreachable by closeProgressDialog.
			progressDialog = new ProgressDialog(this);
			// The user cannot cancel the spinner, so every path that shows it must end in
			// closeProgressDialog.
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getResources().getString(
					R.string.LOADING));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(0);
			progressDialog.show();
		} catch (Exception e) {
			Log.d("ShowProgressDialog Exception", "showProgressDialog Exception");
		}
	}

	protected void closeProgressDialog() {
		try {
			// If showProgressDialog was never called, progressDialog is null here and the
			// resulting exception is only logged.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			Log.d("closeProgressDialog Exception", "closeProgressDialog Exception");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_bar_left_icon:
			// A non-null tag from setActionBarLeftIconTag stops the tap from going home.
			if (actionBarLeftIcon.getTag() == null) {
				navigateWithClearTop(HomeActivity.class, null);
			}
			break;



		case R.id.action_bar_second_layout:
			// Calling the superclass method skips any onBackPressed override a subclass defines;
			// the first-layout case below does the same.
			super.onBackPressed();
			break;
		case R.id.action_bar_first_layout:
			Log.d("onClick:view", "First Layout Pressed");
			HomeBaseActivity.super.onBackPressed();
			break;
		case R.id.ad_bar_text:
			// The tag is set only by populateAds, so it is null until an ad has loaded.
			Advertisement advertisement = (Advertisement) adBarText.getTag();
			if (advertisement != null) {
				CommonUtils.displayWebPage(advertisement.getAddURL(), this);
			}
			break;
		case R.id.tab_bar_search:
			navigateWithClearTop(HomeActivity.class, null);
			break;

		case R.id.tab_bar_categories:
			navigateWithClearTop(QuickScrollListViewActivity.class, null);
			break;

		case R.id.tab_bar_favourites:
			navigateWithClearTop(FavouriteResultActivity.class, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Puts all three tabs back to their default enabled, grey, unhighlighted look, so that
	 * activityNavigationIndicateHandler can then mark exactly one as current.
	 */
	private void enableAllFooterButtons() {
		Resources resources = getResources();
		txtFooterFavouriteButton.setEnabled(true);
		txtFooterCategoriesButton.setEnabled(true);
		txtFooterSearchButton.setEnabled(true);

		txtFooterSearchButton.setText(resources.getString(R.string.home));
		txtFooterCategoriesButton.setText(resources
				.getString(R.string.categories));
		txtFooterFavouriteButton.setText(resources
				.getString(R.string.favourites));

		txtFooterSearchButton.setTextColor(resources
				.getColor(R.color.DISABLE_COLOR_GREY));
		txtFooterCategoriesButton.setTextColor(resources
				.getColor(R.color.DISABLE_COLOR_GREY));

		txtFooterFavouriteButton.setTextColor(resources
				.getColor(R.color.DISABLE_COLOR_GREY));

		footerCategoriesButtonHighlighter.setBackgroundColor(resources
				.getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_DEFAULT_COLOR));
		footerFavouriteButtonHighlighter.setBackgroundColor(resources
				.getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_DEFAULT_COLOR));
		footerSearchButtonHighlighter.setBackgroundColor(resources
				.getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_DEFAULT_COLOR));

		footerFavouriteButton.setEnabled(true);
		footerCategoriesButton.setEnabled(true);
		footerSearchButton.setEnabled(true);

		footerFavouriteButton.setImageDrawable(resources
				.getDrawable(R.drawable.favorites_default));
		footerCategoriesButton.setImageDrawable(resources
				.getDrawable(R.drawable.categories_default));
		footerSearchButton.setImageDrawable(resources
				.getDrawable(R.drawable.home_icon_image_selector));
	}

	protected void setCurrentClass(Class<? extends Activity> currentClass) {
		mCurrentClass = currentClass;
	}

	protected void activityNavigationIndicateHandler(
			Class<? extends Activity> currentClass) {
		Resources resources = getResources();
		// Resetting first clears any tab that an earlier call marked. For example, calling with
		// HomeActivity and then with FavouriteResultActivity leaves only the favourites tab blue
		// and disabled.
		enableAllFooterButtons();
		mCurrentClass = currentClass;
		// Classes are compared by identity, so a subclass of these activities, or any other
		// activity, leaves every tab enabled and grey.
		if (HomeActivity.class == currentClass) {
			footerSearchButton.setImageDrawable(resources.getDrawable(R.drawable.home_icon_selected));
			txtFooterSearchButton.setTextColor(resources.getColor(R.color.SELECTED_COLOR_BLUE));
			footerSearchButtonHighlighter.setBackgroundColor(getResources().getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_SELECTED_COLOR));
			// Disabling the current tab's views stops them from looking tappable; the click
			// listener itself sits on the surrounding layout.
			txtFooterSearchButton.setEnabled(false);
			footerSearchButton.setEnabled(false);

		}

		if (CategoryMainActivity.class == currentClass) {
			txtFooterCategoriesButton.setTextColor(resources.getColor(R.color.SELECTED_COLOR_BLUE));
			footerCategoriesButton.setImageDrawable(resources.getDrawable(R.drawable.categories_selected));
			footerCategoriesButtonHighlighter.setBackgroundColor(getResources().getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_SELECTED_COLOR));
			txtFooterCategoriesButton.setEnabled(false);
			footerCategoriesButton.setEnabled(false);
		}

		if (FavouriteResultActivity.class == currentClass) {
			txtFooterFavouriteButton.setTextColor(resources.getColor(R.color.SELECTED_COLOR_BLUE));
			footerFavouriteButton.setImageDrawable(resources.getDrawable(R.drawable.favorites_selected));
			footerFavouriteButtonHighlighter.setBackgroundColor(getResources().getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_SELECTED_COLOR));
			txtFooterFavouriteButton.setEnabled(false);
			footerFavouriteButton.setEnabled(false);
		}
	}

	protected boolean isHardwareKeyboardAvailable() {
		Configuration configuration = getResources().getConfiguration();
		// Any value except KEYBOARD_NOKEYS counts as available, including KEYBOARD_UNDEFINED.
		return configuration.keyboard!=Configuration.KEYBOARD_NOKEYS;
	}

	@Override
	public boolean isRefreshNeeded() {
		return false;
	}

	@Override
	public void dorefresh() {
		try {
			// A new request goes out only when online and no ad is held. advertisement becomes
			// null after the callback sees a network or timeout failure, so refresh retries
			// exactly that case. Errors from the connectivity check are handled without a toast.
			if (ServiceConnector.isInternetAvailable()) {
				if (advertisement ==null){
					handleAdBar(true);
					loadAds();
				}

			}
		} catch (TerminalException e) {
			handleTerminalException(e,false);
		}
	}

	protected boolean didConfigurationChanged(){

		// The stored value is read as a String, and parseBoolean gives true only for "true" in any
		// letter case, so a missing entry reads as false.
		String pref = (String) CommonUtils.getDataFromPreferences("Preferences_Key");
		return Boolean.parseBoolean(pref);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		Class<?> mClass = getClass();
		// The exact runtime class is compared, so the contact dialog gets no menu items, and only
		// AboutUsActivity itself, not a subclass, loses the info entry. Returning true still lets
		// the menu open.
		if (mClass != ImportantContactDialogView.class) {
			getMenuInflater().inflate(R.menu.app_menus, menu);
			if(mClass == AboutUsActivity.class){
				menu.removeItem(R.id.common_items_info);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = true;
		// These cases mirror the popup menu in setListeners, so a change to one set of actions
		// should be made in both; here the activity itself, not the application context, is passed
		// to sendMail.
		switch (item.getItemId()) {
		case R.id.common_items_emg_no:
			navigate(ImportantContactDialogView.class, null);
			break;
		case R.id.common_items_feedback:
			CommonUtils.sendMail(getString(R.string.FEEDBACK_MAIL), this,true);
			break;
		case R.id.common_items_info:
			navigate(AboutUsActivity.class, null);
			break;

		case R.id.common_items_refresh:
			dorefresh();
			break;

		default:
			// Items this class does not know are passed to the framework, so a subclass can still
			// handle its own items there.
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
	/*Advert MarqueeAdvert
	*************************************************************************************************/

	private final IUpdate<ValueOrException<Advertisement>> marqueeAdRequest = new IUpdate<ValueOrException<Advertisement>>()

	{
		@Override
		public void updatePostUi(ValueOrException<Advertisement> result)

		{
			// A null value marks a failure; the else branch then relies on getTerminalException
			// being non-null.
			Advertisement serviceReturndValues = result.getValue();

			if (serviceReturndValues != null) {
				handleAdBar(true);
				advertisement = serviceReturndValues;
				populateAds(advertisement);
				// Storing the ad in commonBundle is what lets checkConfiguration restore it after
				// a rotation.
				commonBundle.putSerializable("ad",
						advertisement);

			} else {
				// Only a missing network or a timeout hides the bar and forgets the ad, which sets
				// up the retry in dorefresh; any other failure leaves the previous ad on screen.
				if (result.getTerminalException().getCause() instanceof NetworkNotAvailableException
						|| result.getTerminalException().getCause() instanceof ConnectionTimeoutException) {
					advertisement = null;
					handleAdBar(false);
				}
				handleTerminalException(result.getTerminalException(), false);
			}
		}

		@Override
		public void updatePreUi() {

		}
	};

	/**
	 * The callback is set before the request so the result reaches marqueeAdRequest; the cast
	 * requires the service to implement ICallbackSupport, and each call sets the callback again.
	 */
	protected void loadAds(){
		((ICallbackSupport) commonUiService).setUpdaterCallback(marqueeAdRequest);
		commonUiService.getMarqueeAdvertisement();
	}


	protected void populateAds(Advertisement advertisement){
		// The tag is what the ad-bar click in onClick reads to open the ad's URL, so the text and
		// the link always change together.
		adBarText.setTag(advertisement);
		adBarText.setText(advertisement.getAdTitle());
	}
	/******************************************************************************************/
}
