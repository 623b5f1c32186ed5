/*
 * Base FragmentActivity that gives its subclasses a shared action bar, a bottom tab footer, a
 * failure message area, a loading dialog, an options menu and navigation helpers. A subclass sets
 * its layout, then calls initializeComponents, and also initializeNetworkImages if it uses the
 * failure area, because those two methods look up the views that every other helper works on. The
 * navigation helpers attach data as a Bundle under "Bundle_Parameter_Key", and clicks from the
 * action bar and footer all pass through onClick. activityNavigationIndicateHandler resets the
 * footer and then marks the tab for the current screen.
 */
package com.braridex.rainbowpages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.rainbowpages.controller.util.IRefreshHook;
import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.braridex.rainbowpages.exception.TerminalException;
import com.braridex.rainbowpages.model.Advertisement;
import com.braridex.rainbowpages.ui.components.ImportantContactDialogView;
import com.braridex.rainbowpages.ui.service.CommonUiService;
import com.braridex.rainbowpages.util.CommonUtils;
import com.braridex.rainbowpages.util.ServiceRepository;

public class MapBaseActivity extends FragmentActivity implements
		View.OnClickListener, IRefreshHook {

	/**
	 * Only setFailureLayout's network branch clears this flag here; anything else must go through
	 * the setter.
	 */
	private boolean requestSuccess;

	public boolean isRequestSuccess() {
		return requestSuccess;
	}

	public void setRequestSuccess(boolean requestSuccess) {
		this.requestSuccess = requestSuccess;
	}

	// Action bar
	private TextView actionBarText;
	private ImageView actionBarLeftIcon;
	private CheckedTextView actionBarRightIcon;
	private ImageView actionBarBackButton;
	private RelativeLayout actionBarFirstLayout;
	private RelativeLayout actionBarSecondLayout;

	// No network Layouts
	private ImageView noImage;
	private TextView noText;
	private LinearLayout noLayout;

	// footer
	private ImageView footerSearchButton;
	private ImageView footerCategoriesButton;
	private ImageView footerFavouriteButton;
	private TextView txtfooterSearchButton;
	private TextView txtfooterCategoriesButton;
	private TextView txtfooterFavouriteButton;
	private TextView footerSearchButtonHighlighter;
	private TextView footerCategoriesButtonHighlighter;
	private TextView footerFavouriteButtonHighlighter;
	private RelativeLayout layoutFooterCategoriesButton;
	private RelativeLayout layoutFooterFavouriteButton;
	private RelativeLayout layoutFooterSearchButton;
	CommonUiService commonUiService;
	Advertisement advertisement;
	/**
	 * Recorded by setCurrentClass and activityNavigationIndicateHandler.
	 */
	Class<?> mCurrentClass;
	final Bundle commonBundle = new Bundle();
	private ProgressDialog progressDialog;

	/**
	 * Must run after the subclass's setContentView, since every lookup uses findViewById. It hides
	 * the right icon and back button by default, gets the CommonUiService from ServiceRepository,
	 * attaches listeners and sets the title font.
	 */
	protected void initializeComponents() {
		actionBarText = (TextView) findViewById(R.id.actionbar_txt);
		// The selected state lets the title scroll if the layout gives it marquee ellipsizing.
		actionBarText.setSelected(true);
		actionBarLeftIcon = (ImageView) findViewById(R.id.action_bar_left_icon);
		actionBarRightIcon = (CheckedTextView) findViewById(R.id.action_bar_right_icon);
		actionBarBackButton = (ImageView) findViewById(R.id.action_bar_back_icon);
		actionBarFirstLayout = (RelativeLayout) findViewById(R.id.action_bar_first_layout);
		actionBarSecondLayout = (RelativeLayout) findViewById(R.id.action_bar_second_layout);

		// footer components
		footerSearchButton = (ImageView) findViewById(R.id.img_tab_bar_footer_search);
		footerCategoriesButton = (ImageView) findViewById(R.id.img_tab_bar_footer_categories);
		footerFavouriteButton = (ImageView) findViewById(R.id.img_tab_bar_footer_favourites);
		txtfooterSearchButton = (TextView) findViewById(R.id.tab_bar_footer_search);
		txtfooterCategoriesButton = (TextView) findViewById(R.id.tab_bar_footer_categories);
		txtfooterFavouriteButton = (TextView) findViewById(R.id.tab_bar_footer_favourites);
		footerSearchButtonHighlighter = (TextView) findViewById(R.id.tab_bar_footer_search_highlighter);
		footerCategoriesButtonHighlighter = (TextView) findViewById(R.id.tab_bar_footer_categories_highlighter);
		footerFavouriteButtonHighlighter = (TextView) findViewById(R.id.tab_bar_footer_favourites_highlighter);
		layoutFooterCategoriesButton = (RelativeLayout) findViewById(R.id.tab_bar_categories);
		layoutFooterFavouriteButton = (RelativeLayout) findViewById(R.id.tab_bar_favourites);
		layoutFooterSearchButton = (RelativeLayout) findViewById(R.id.tab_bar_search);

		// set default UI Elements. Hide action bar right Icon. hide back button.
		setActionBarRightIconVisibility(false);
		setActionBarBackButtonVisibility(false);
		commonUiService = ServiceRepository
				.getService(CommonUiService.class);
		setListeners();
		CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", actionBarText);

	}

	/**
	 * The first and second action bar layouts are not registered here; they get this listener only
	 * when setActionBarBackButtonVisibility(true) or setActionBarLeftIconVisibility(false) runs.
	 */
	private void setListeners() {
		actionBarRightIcon.setOnClickListener(this);
		layoutFooterCategoriesButton.setOnClickListener(this);
		layoutFooterFavouriteButton.setOnClickListener(this);
		layoutFooterSearchButton.setOnClickListener(this);
	}

	/**
	 * Showing the back button also hides the left icon and makes the whole first layout clickable,
	 * which onClick turns into a back press. Hiding it only hides the button: it neither restores
	 * the left icon nor removes the listener.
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

	/**
	 * Call this before setFailureLayout, removeFaliureLayout or handleErrorMsg, since those use
	 * the views looked up here.
	 */
	protected void initializeNetworkImages() {

		noLayout = (LinearLayout) findViewById(R.id.no_layout);
		noImage = (ImageView) findViewById(R.id.no_image);
		noText = (TextView) findViewById(R.id.no_text);
		CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", noText);


	}

	/**
	 * With isNetowrk true, imageId and messege are ignored: the no_signal drawable and the
	 * NO_NETWORK text are shown and requestSuccess is cleared. With false, the given drawable and
	 * string resource ids are used and requestSuccess is left unchanged. Only the content is set
	 * here; handleErrorMsg controls whether the area is visible.
	 */
	protected void setFailureLayout(boolean isNetowrk, int imageId, int messege) {
		if (isNetowrk) {
			noImage.setImageDrawable(getResources().getDrawable(
					R.drawable.no_signal));
			noText.setText(getString(R.string.NO_NETWORK));
			setRequestSuccess(false);

		} else {

			noImage.setImageDrawable(getResources().getDrawable(imageId));
			noText.setText(getString(messege));
		}

	}

	/**
	 * Clears the image and text but leaves the layout's visibility as it was.
	 */
	protected void removeFaliureLayout() {

		noImage.setImageDrawable(null);
		noText.setText(null);
	}

	protected void handleErrorMsg(boolean isVisible) {
		if (isVisible) {
			noLayout.setVisibility(View.VISIBLE);
		} else {
			noLayout.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * Only a false argument does anything; true leaves the bar unchanged. The title gets new
	 * parameters of WRAP_CONTENT width and MATCH_PARENT height with pixel margins of 25 on the
	 * left and 56 on the right, and the second layout becomes a clickable back area with a list
	 * selector background.
	 */
	protected void setActionBarLeftIconVisibility(boolean isVisible) {
		if (!isVisible) {
			actionBarLeftIcon.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(25, 0, 56, 0);
			actionBarText.setLayoutParams(layoutParams);
			actionBarSecondLayout.setOnClickListener(this);
			actionBarSecondLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.list_selector));
		}
	}

	/**
	 * A non-null tag stops onClick from navigating home when the left icon is clicked.
	 */
	protected void setActionBarLeftIconTag(String tag) {
		actionBarLeftIcon.setTag(tag);
	}

	protected void setRightActionbarIconChecked(boolean isChecked) {
		actionBarRightIcon.setChecked(isChecked);
	}

	protected void setActionBarRightIconVisibility(boolean isVisible) {
		if (isVisible) {
			actionBarRightIcon.setVisibility(View.VISIBLE);
		} else {
			actionBarRightIcon.setVisibility(View.GONE);
		}
	}

	protected void setActionBarTitle(String title) {
		actionBarText.setText(title);
	}

	protected void setActionBarTitle(int resourceId) {
		actionBarText.setText(getResources().getString(resourceId));
	}

	protected ImageView getActionBarLeftIcon() {
		return actionBarLeftIcon;
	}

	protected void setActionBarLeftIcon(ImageView actionBarLeftIcon) {
		this.actionBarLeftIcon = actionBarLeftIcon;
	}

	protected CheckedTextView getActionBarRightIcon() {
		return actionBarRightIcon;
	}

	/**
	 * id is a drawable resource, used as the check mark of the right icon.
	 */
	protected void setActionBarRightIcon(int id) {
		this.actionBarRightIcon.setCheckMarkDrawable(getResources()
				.getDrawable(id));
	}

	/**
	 * LocationActivity reads its list from a Bundle stored under this same key.
	 */
	protected void navigate(Class<? extends Activity> navigateTo, Bundle bundle) {

		Intent intent = new Intent(this, navigateTo);
		intent.putExtra("Bundle_Parameter_Key", bundle);
		startActivity(intent);

	}

	protected void navigate(Class<? extends Activity> navigateTo) {

		Intent intent = new Intent(this, navigateTo);
		startActivity(intent);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing instance of the target
	 * instead of stacking a new copy; setFlags replaces any flags already on the intent.
	 */
	protected void navigateWithClearTop(Class<? extends Activity> navigateTo,
			Bundle bundle) {

		Intent intent = new Intent(this, navigateTo);
		intent.putExtra("Bundle_Parameter_Key", bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	/**
	 * Chooses the toast text from the exception's cause: a timeout and any unknown cause get the
	 * same retry text, and only a missing network gets its own message. With showMessege false
	 * nothing is shown at all.
	 */
	protected void handleTerminalException(TerminalException exception,
			boolean showMessege) {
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

	protected void showMessege(String messege) {
		Toast toast = Toast.makeText(this, messege, Toast.LENGTH_SHORT);
		toast.show();
	}

	protected void showMessege(int id) {
		Toast toast = Toast.makeText(this, getResources().getString(id),
				Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Footer tabs all navigate with clear-top and no Bundle. The left icon goes home only while it
	 * has no tag.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_bar_left_icon:
			if (actionBarLeftIcon.getTag() == null) {
				navigateWithClearTop(HomeActivity.class, null);
			}
			break;
		case R.id.action_bar_first_layout:
			Log.d("onClick:view", "First Layout Pressed");
			// Calling super.onBackPressed skips any onBackPressed override in a subclass, so both
			// action bar layouts always get the plain back behaviour.
			super.onBackPressed();
			break;
		case R.id.action_bar_second_layout:
			super.onBackPressed();
			break;
		case R.id.tab_bar_search:
			this.navigateWithClearTop(HomeActivity.class, null);
			break;
		case R.id.tab_bar_categories:
			this.navigateWithClearTop(QuickScrollListViewActivity.class, null);
			break;
		case R.id.tab_bar_favourites:
			this.navigateWithClearTop(FavouriteResultActivity.class, null);
			break;

		default:
			break;
		}
	}

	/*
	 * Resets all footer buttons to their enabled, unselected look.
	 */
	private void enableAllFooterButtons() {
		// Puts every footer tab back into its unselected state: enabled, default labels,
		// DISABLE_COLOR_GREY text, the default highlighter colour and the default icons.
		// activityNavigationIndicateHandler calls this first so that no more than one tab stays
		// marked.
		Resources resources = getResources();
		txtfooterFavouriteButton.setEnabled(true);
		txtfooterCategoriesButton.setEnabled(true);
		txtfooterSearchButton.setEnabled(true);

        txtfooterSearchButton.setText(resources.getString(R.string.home));
        txtfooterCategoriesButton.setText(resources.getString(R.string.categories));
        txtfooterFavouriteButton.setText(resources.getString(R.string.favourites));

		txtfooterSearchButton.setTextColor(resources
				.getColor(R.color.DISABLE_COLOR_GREY));
		txtfooterCategoriesButton.setTextColor(resources
				.getColor(R.color.DISABLE_COLOR_GREY));
		txtfooterFavouriteButton.setTextColor(resources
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
		this.mCurrentClass = currentClass;
	}

	/**
	 * After the reset, at most one of the three checks can match, since each compares the class
	 * for identity. For example, HomeActivity.class turns the search tab's text
	 * SELECTED_COLOR_BLUE, shows home_icon_selected, colours its highlighter and disables its text
	 * and image. Any other class leaves every tab in the reset state.
	 */
	protected void activityNavigationIndicateHandler(
			Class<? extends Activity> currentClass) {
		Resources resources = getResources();
		enableAllFooterButtons();
		this.mCurrentClass = currentClass;
		if (HomeActivity.class == currentClass) {
			txtfooterSearchButton.setTextColor(resources
					.getColor(R.color.SELECTED_COLOR_BLUE));
			footerSearchButton.setImageDrawable(resources
					.getDrawable(R.drawable.home_icon_selected));
			footerSearchButtonHighlighter.setBackgroundColor(getResources()
					.getColor(
							R.color.TAB_BAR_FOOTER_HIGHLIGHTER_SELECTED_COLOR));
			txtfooterSearchButton.setEnabled(false);
			footerSearchButton.setEnabled(false);
		}

		if (CategoryMainActivity.class == currentClass) {
			txtfooterCategoriesButton.setTextColor(resources
					.getColor(R.color.SELECTED_COLOR_BLUE));
			footerCategoriesButton.setImageDrawable(resources
					.getDrawable(R.drawable.categories_selected));
			footerCategoriesButtonHighlighter
					.setBackgroundColor(getResources()
							.getColor(
									R.color.TAB_BAR_FOOTER_HIGHLIGHTER_SELECTED_COLOR));
			txtfooterCategoriesButton.setEnabled(false);
			footerCategoriesButton.setEnabled(false);
		}
		if (FavouriteResultActivity.class == currentClass) {
			txtfooterFavouriteButton.setTextColor(resources
					.getColor(R.color.SELECTED_COLOR_BLUE));
			footerFavouriteButton.setImageDrawable(resources
					.getDrawable(R.drawable.favorites_selected));
			footerFavouriteButtonHighlighter.setBackgroundColor(getResources()
					.getColor(
							R.color.TAB_BAR_FOOTER_HIGHLIGHTER_SELECTED_COLOR));
			txtfooterFavouriteButton.setEnabled(false);
			footerFavouriteButton.setEnabled(false);
		}
	}

	/**
	 * Returns true unless the configuration reports the KEYBOARD_NOKEYS keyboard type.
	 */
	protected boolean isHardwareKeyboardAvailable() {
		Configuration configuration = getResources().getConfiguration();
		// KEYBOARD_UNDEFINED also counts as available here, since only KEYBOARD_NOKEYS returns
		// false.
		return (configuration.keyboard != Configuration.KEYBOARD_NOKEYS);
	}

	/**
	 * Defaults for the refresh hook: no refresh is needed and dorefresh does nothing, so the
	 * refresh menu item has no effect unless a subclass overrides them.
	 */
	@Override
	public boolean isRefreshNeeded() {

		return false;
	}

	@Override
	public void dorefresh() {

	}


	/**
	 *
	 * @return true if refresh is needed.
	 */
	protected boolean didConfigurationChanged() {

		// The preference is stored as a String, and Boolean.parseBoolean returns true only for
		// "true" in any letter case. A missing value gives null, which parses to false.
		String pref = (String) CommonUtils
				.getDataFromPreferences("Preferences_Key");
		return Boolean.parseBoolean(pref);

	}

	protected void showProgressDialog() {
		try {
			// Each call builds a new non-cancelable dialog and overwrites the previous reference,
			// so closeProgressDialog can only dismiss the latest one.
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getResources().getString(
					R.string.LOADING));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(0);
			progressDialog.show();
		} catch (Exception e) {
			// Any failure while building or showing the dialog is logged at debug level and not
			// rethrown.
			Log.d("ShowProgressDialog Exception", "showProgressDialog Exception");
		}
	}

	protected void closeProgressDialog() {
		try {
			// If showProgressDialog never ran, progressDialog is null; the resulting exception is
			// caught and only logged.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		} catch (Exception e) {
			Log.d("closeProgressDialog Exception",
					"closeProgressDialog Exception");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Uses the runtime subclass: ImportantContactDialogView gets no menu items, and
		// AboutUsActivity gets the menu without the info item. Returning true lets the menu be
		// shown.
		Class<?> mClass = getClass();
		if (mClass != ImportantContactDialogView.class) {
			getMenuInflater().inflate(R.menu.app_menus, menu);
			if (mClass == AboutUsActivity.class) {
				menu.removeItem(R.id.common_items_info);
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		// info opens AboutUsActivity, the emergency item opens ImportantContactDialogView,
		// feedback calls CommonUtils.sendMail with the FEEDBACK_MAIL string, and refresh calls
		// dorefresh. Any other id goes to the superclass, whose return value is passed back.
		switch (item.getItemId()) {
			case R.id.common_items_info:
				this.navigate(AboutUsActivity.class, null);
				break;
			case R.id.common_items_emg_no:
				this.navigate(ImportantContactDialogView.class, null);
				break;
			case R.id.common_items_feedback:
				CommonUtils.sendMail(getString(R.string.FEEDBACK_MAIL),this, true);
				break;
			case R.id.common_items_refresh:
				this.dorefresh();
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

}
