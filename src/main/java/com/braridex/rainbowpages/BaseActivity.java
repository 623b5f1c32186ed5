/*
 * Base activity that wires up the shared screen chrome: action bar, footer tab bar, ad bar, the
 * "no data / no network" panel, a progress dialog and the common menu. A subclass sets its content
 * view and then calls initializeComponents, which finds every shared view by id and registers this
 * class as click listener. It calls initializeNetworkImages before any failure-panel method, and
 * activityNavigationIndicateHandler to mark its footer tab. Clicks on the action bar and footer
 * funnel into one onClick that navigates or goes back. The popup menu and the options menu route
 * the same four item ids to the same actions. Network failures reach handleTerminalException,
 * which toasts and hides the ad image depending on the cause.
 */
package com.braridex.rainbowpages;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.braridex.rainbowpages.model.BusinessAdBanner;
import com.braridex.rainbowpages.network.service.ServiceConnector;
import com.braridex.rainbowpages.ui.components.ImportantContactDialogView;
import com.braridex.rainbowpages.ui.service.CommonUiService;
import com.braridex.rainbowpages.util.CommonUtils;
import com.braridex.rainbowpages.util.ServiceRepository;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * One onClick serves every view registered in setListeners and setActionBarBackButtonVisibility,
 * dispatching on the view id; the refresh hook methods give subclasses a default they can
 * override.
 */
public class BaseActivity extends SLTBaseActivity implements View.OnClickListener, IRefreshHook
{
    private TextView                         actionBarText;
    private ImageView                        actionBarLeftIcon;
    private CheckedTextView                  actionBarRightIcon;
    private ImageView                        actionBarBackButton;
    /**
     * Replaced on every showProgressDialog call and null until the first one, so
     * closeProgressDialog acts only on the most recent dialog.
     */
    private ProgressDialog                   progressDialog;
    private RelativeLayout                   actionBarFirstLayout;
    private RelativeLayout                   actionBarSecondLayout;
    /**
     * Read by dorefresh, which shows the ad bar only while this is null.
     */
    private BusinessAdBanner                 advertisement;
    private ImageView                        adBarImage;
    LinearLayout                             adBarLayout;
    private TextView                         noText;
    private ImageView                        noImage;
    private LinearLayout                     noLayout;
    /**
     * Cleared by setFailureLayout when the device is offline; callers read it through
     * isRequestSuccess.
     */
    private boolean                          isRequestSuccess;
    private ImageView                        footerCategoriesButton;
    private ImageView                        footerFavouriteButton;
    private ImageView                        footerSearchButton;
    private TextView                         txtfooterCategoriesButton;
    private TextView                         txtfooterFavouriteButton;
    private TextView                         txtfooterSearchButton;
    private TextView                         footerCategoriesButtonHighlighter;
    private TextView                         footerFavouriteButtonHighlighter;
    private TextView                         footerSearchButtonHighlighter;
    private RelativeLayout                   layoutFooterCategoriesButton;
    private RelativeLayout                   layoutFooterFavouriteButton;
    private RelativeLayout                   layoutFooterSearchButton;
    private ImageView                        actionBarMenuIcon;
    /**
     * Written by both setCurrentClass and activityNavigationIndicateHandler, so it holds whichever
     * class was passed last.
     */
    Class<?>                                 mCurrentClass;
    /**
     * Handed to the framework as the retained non-configuration object across a configuration
     * change.
     */
    private final Bundle                     commonBundle = new Bundle();
    /**
     * Fetched from ServiceRepository in initializeComponents, so it is null until that runs.
     */
    CommonUiService                          commonUiService;

    public boolean isRequestSuccess() {
        return isRequestSuccess;
    }

    public void setRequestSuccess(boolean isRequestSuccess) {
        this.isRequestSuccess = isRequestSuccess;
    }

    /**
     * Image and container are toggled together; GONE, not INVISIBLE, so a hidden ad bar takes no
     * layout space.
     */
    public void handleAdBar(boolean requestStatus) {
        if (requestStatus)
        {
            adBarImage.setVisibility(View.VISIBLE);
            adBarLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            adBarImage.setVisibility(View.GONE);
            adBarLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Must run after the subclass has set a content view that contains every id looked up here,
     * otherwise the later calls on these fields throw NullPointerException. setListeners comes
     * after all lookups because it dereferences the found views, and the visibility defaults leave
     * the right icon hidden and the back button shown.
     */
    protected void initializeComponents() {
        actionBarText = (TextView) findViewById(R.id.actionbar_txt);
        // A TextView's marquee ellipsizing scrolls only while the view is selected, so this lets a
        // long title scroll if the layout enables marquee.
        actionBarText.setSelected(true);
        actionBarLeftIcon = (ImageView) findViewById(R.id.action_bar_left_icon);
        actionBarRightIcon = (CheckedTextView) findViewById(R.id.action_bar_right_icon);
        actionBarBackButton = (ImageView) findViewById(R.id.action_bar_back_icon);
        actionBarMenuIcon = (ImageView) findViewById(R.id.action_bar_menu_icon);

        // PopupMenu exists only from API 11 (Honeycomb), so the menu icon that opens it is shown
        // only there; older devices rely on onCreateOptionsMenu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            actionBarMenuIcon.setVisibility(View.VISIBLE);
        }

        adBarLayout = (LinearLayout) findViewById(R.id.layout_ad_bar);
        adBarImage = (ImageView) findViewById(R.id.ad_bar_image);
        actionBarFirstLayout = (RelativeLayout) findViewById(R.id.action_bar_first_layout);
        actionBarSecondLayout = (RelativeLayout) findViewById(R.id.action_bar_second_layout);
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
        // Fills the image loader field declared in the superclass.
        mImageLoader = ImageLoader.getInstance();
        setActionBarRightIconVisibility(false);
        setActionBarBackButtonVisibility(true);
        commonUiService = ServiceRepository.getService(CommonUiService.class);
        setListeners();
        CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", actionBarText);

    }

    /**
     * Returns the same commonBundle instance, which the framework passes to the new instance after
     * a configuration change.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return commonBundle;
    }

    /**
     * The right icon, the three footer layouts and the ad image share this activity's onClick; the
     * menu icon gets its own listener because it builds a popup instead.
     */
    private void setListeners() {
        actionBarRightIcon.setOnClickListener(this);
        layoutFooterCategoriesButton.setOnClickListener(this);
        layoutFooterFavouriteButton.setOnClickListener(this);
        layoutFooterSearchButton.setOnClickListener(this);
        adBarImage.setOnClickListener(this);
        actionBarMenuIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                // A fresh popup is built on every tap, anchored to the tapped menu icon.
                PopupMenu popupMenu = new PopupMenu(getApplicationContext(), v);
                try
                {
                    // Force the popup menu to show item icons via its hidden helper
                    Field fieldPopup = PopupMenu.class.getDeclaredField("mPopup");
                    // mPopup is private, so access checks must be lifted before reading it.
                    fieldPopup.setAccessible(true);
                    Object menuPopupHelper = fieldPopup.get(popupMenu);
                    // The parameter list must name the primitive boolean.class; with Boolean.class
                    // the lookup would not match setForceShowIcon(boolean) and throw
                    // NoSuchMethodException.
                    Class<?>[] arrClass = new Class[] {boolean.class};
                    Method mMethod = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon",
                                    arrClass);
                    mMethod.invoke(menuPopupHelper, true);
                }
                catch (Exception e)
                {
                    // Without the helper the menu is shown without icons.
                }
                // Item handling mirrors onOptionsItemSelected, so the popup and the options menu
                // trigger the same actions for the same ids.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId())
                        {

                            case R.id.common_items_refresh:
                                dorefresh();
                                break;

                            case R.id.common_items_emg_no:
                                navigate(ImportantContactDialogView.class, null);
                                break;

                            case R.id.common_items_feedback:
                                CommonUtils.sendMail(getString(R.string.FEEDBACK_MAIL),
                                                getApplicationContext(), true);
                                break;

                            case R.id.common_items_info:
                                navigate(AboutUsActivity.class, null);
                                break;
                            default:
                                break;
                        }

                        // Returns false for every item, handled or not.
                        return false;
                    }
                });
                // Inflated from the same menu resource as onCreateOptionsMenu, after the listener
                // is attached and just before showing.
                popupMenu.inflate(R.menu.app_menus);
                popupMenu.show();
            }
        });

    }

    /**
     * Showing the back button also hides the left icon and makes the whole first layout a tap
     * target that onClick turns into a back press. Hiding it touches only the button: the left
     * icon stays hidden and the layout keeps its listener.
     */
    protected void setActionBarBackButtonVisibility(boolean isVisible) {
        if (!isVisible)
        {
            actionBarBackButton.setVisibility(View.GONE);
        }
        else
        {
            this.actionBarLeftIcon.setVisibility(View.GONE);
            actionBarBackButton.setVisibility(View.VISIBLE);
            actionBarFirstLayout.setOnClickListener(this);
        }

    }

    /**
     * Must run before setFailureLayout, removeFaliureLayout or handleErrorMsg, since all three
     * dereference these views.
     */
    protected void initializeNetworkImages() {
        noLayout = (LinearLayout) findViewById(R.id.no_layout);
        noImage = (ImageView) findViewById(R.id.no_image);
        noText = (TextView) findViewById(R.id.no_text);
        CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", noText);

    }

    /**
     * Offline, the given image and message are ignored in favour of the no-signal pair, and the
     * request is marked as failed only in that case. The ad bar is hidden either
     * way. Making the layout visible is left to handleErrorMsg, and initializeNetworkImages must
     * have run first.
     */
    protected void setFailureLayout(boolean isNetowrk, int image, int messege) {

        if (!CommonUtils.isInternetAvailable())
        {
            noImage.setImageDrawable(getResources().getDrawable(R.drawable.no_signal));
            noText.setText(getString(R.string.NO_NETWORK));
            setRequestSuccess(false);
            adBarLayout.setVisibility(View.GONE);
        }
        else
        {
            // Online, the caller's drawable and string resource ids are used, and isRequestSuccess
            // is left unchanged.
            noImage.setImageDrawable(getResources().getDrawable(image));
            noText.setText(getString(messege));
            adBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears image and text but leaves noLayout's visibility as it was; pair with
     * handleErrorMsg(false) to hide the panel.
     */
    protected void removeFaliureLayout() {
        noImage.setImageDrawable(null);
        noText.setText(null);

    }

    /**
     * Only toggles the panel; its content comes from setFailureLayout.
     */
    protected void handleErrorMsg(boolean isVisible) {
        if (isVisible)
        {
            noLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            noLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Only the false argument has an effect; passing true changes nothing. Hiding swaps in new
     * layout params for the title, dropping any rules the layout XML gave it, with margins of 25
     * px left and 56 px right. It also turns the second layout into a back-press target with a
     * selector background.
     */
    protected void setActionBarLeftIconVisibility(boolean isVisible) {
        if (!isVisible)
        {
            actionBarLeftIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(25, 0, 56, 0);
            actionBarText.setLayoutParams(layoutParams);
            actionBarSecondLayout.setOnClickListener(this);
            actionBarSecondLayout.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.list_selector));
        }
    }

    /**
     * onClick navigates home from the left icon only while this tag is null, so setting any tag
     * turns that navigation off.
     */
    protected void setActionBarLeftIconTag(String tag) {
        this.actionBarLeftIcon.setTag(tag);
    }

    /**
     * The right icon is a CheckedTextView, so checked state selects which state of its check-mark
     * drawable is drawn.
     */
    protected void setRightActionbarIconChecked(boolean isChecked) {
        actionBarRightIcon.setChecked(isChecked);
    }

    protected void setActionBarRightIconVisibility(boolean isVisible) {
        if (isVisible)
        {
            actionBarRightIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            actionBarRightIcon.setVisibility(View.GONE);
        }
    }

    protected void setActionBarTitle(String title) {
        actionBarText.setText(title);
    }

    protected void setActionBarTitle(int title) {
        actionBarText.setText(getResources().getString(title));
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
     * Takes a drawable resource id and installs it as the check mark, not as a background or
     * image.
     */
    protected void setActionBarRightIcon(int id) {
        actionBarRightIcon.setCheckMarkDrawable(getResources().getDrawable(id));
    }

    /**
     * The bundle is always stored under "Bundle_Parameter_Key", null included, so target
     * activities read their arguments back with that key.
     */
    protected void navigate(Class<? extends Activity> navigateTo, Bundle bundle) {
        Intent intent = new Intent(BaseActivity.this, navigateTo);
        intent.putExtra("Bundle_Parameter_Key", bundle);

        startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes every activity above the target if the target is already in
     * the task, so footer taps return to an existing instance rather than stacking copies.
     */
    protected void navigateWithClearTop(Class<? extends Activity> navigateTo, Bundle bundle) {
        Intent intent = new Intent(BaseActivity.this, navigateTo);
        intent.putExtra("Bundle_Parameter_Key", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Branches on the exception's cause. Timeout and no-network causes toast only when
     * isUiBlocking is true, and hide the ad image unless the runtime class is exactly
     * ImportantContactDialogView; a subclass of it would still hide the image. Any other cause
     * only toasts, again only when blocking, and leaves the ad image alone.
     */
    protected void handleTerminalException(TerminalException exception, boolean isUiBlocking) {
        if (exception.getCause() instanceof ConnectionTimeoutException)
        {
            if (isUiBlocking)
            {
                showMessege("Unable to Connect. Please Retry.");
            }
            if (this.getClass() != ImportantContactDialogView.class)
            {
                adBarImage.setVisibility(View.GONE);

            }

        }
        else if (exception.getCause() instanceof NetworkNotAvailableException)
        {
            if (isUiBlocking)
            {
                showMessege("Internet connection required for this service.");
            }
            if (this.getClass() != ImportantContactDialogView.class)
            {
                adBarImage.setVisibility(View.GONE);

            }
        }
        else
        {
            if (isUiBlocking)
            {
                showMessege("Unable to Connect. Please Retry.");
            }

        }

    }

    /**
     * Short toast with literal text; the overload below takes a string resource id.
     */
    protected void showMessege(String messege) {
        Toast toast = Toast.makeText(this, messege, Toast.LENGTH_SHORT);
        toast.show();

    }

    protected void showMessege(int messege) {
        Toast toast = Toast.makeText(this, getResources().getString(messege), Toast.LENGTH_SHORT);
        toast.show();

    }

    /**
     * Builds a non-cancelable spinner dialog, so the user cannot dismiss it with back and it stays
     * until closeProgressDialog. Any exception from creating or showing it is logged, not
     * rethrown, and the caller carries on without a dialog.
     */
    protected void showProgressDialog() {
        try
        {
            progressDialog = new ProgressDialog(BaseActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.LOADING));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();
        }
        catch (Exception e)
        {
            Log.d("ShowProgressDialog Exception", "showProgressDialog Exception");
        }
    }

    /**
     * Dismisses only when showing. Called before any showProgressDialog, the field is null and the
     * resulting exception is caught and logged.
     */
    protected void closeProgressDialog() {
        try
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
        catch (Exception exception)
        {
            Log.d("closeProgressDialog Exception", "closeProgressDialog Exception");
        }
    }

    /**
     * Both action bar layouts call super.onBackPressed, so an onBackPressed override in a subclass
     * is bypassed for these taps. The footer tabs navigate with CLEAR_TOP to their fixed target
     * activities.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.action_bar_left_icon:
            {
                if (actionBarLeftIcon.getTag() == null)
                {
                    navigateWithClearTop(HomeActivity.class, null);
                }
                break;
            }

            case R.id.action_bar_second_layout:
            {
                super.onBackPressed();
                break;
            }

            case R.id.action_bar_first_layout:
            {
                Log.d("onClick:view", "First Layout Pressed");
                super.onBackPressed();
                break;
            }
            case R.id.tab_bar_search:
            {
                navigateWithClearTop(HomeActivity.class, null);
                break;
            }

            case R.id.tab_bar_categories:
            {
                navigateWithClearTop(QuickScrollListViewActivity.class, null);
                break;
            }

            case R.id.tab_bar_favourites:
            {
                navigateWithClearTop(FavouriteResultActivity.class, null);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Resets all three footer tabs to the unselected look: enabled, default labels, grey text,
     * default highlighter colour and default icons. activityNavigationIndicateHandler runs this
     * first so no earlier highlight survives.
     */
    private void enableAllFooterButtons() {
        Resources resources = this.getResources();
        txtfooterFavouriteButton.setEnabled(true);
        txtfooterCategoriesButton.setEnabled(true);
        txtfooterSearchButton.setEnabled(true);

        txtfooterSearchButton.setText(resources.getString(R.string.home));
        txtfooterCategoriesButton.setText(resources.getString(R.string.categories));
        txtfooterFavouriteButton.setText(resources.getString(R.string.favourites));

        txtfooterSearchButton.setTextColor(resources.getColor(R.color.DISABLE_COLOR_GREY));
        txtfooterCategoriesButton.setTextColor(resources.getColor(R.color.DISABLE_COLOR_GREY));
        txtfooterFavouriteButton.setTextColor(resources.getColor(R.color.DISABLE_COLOR_GREY));

        footerCategoriesButtonHighlighter.setBackgroundColor(resources
                        .getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_DEFAULT_COLOR));
        footerFavouriteButtonHighlighter.setBackgroundColor(resources
                        .getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_DEFAULT_COLOR));
        footerSearchButtonHighlighter.setBackgroundColor(resources
                        .getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_DEFAULT_COLOR));

        footerFavouriteButton.setEnabled(true);
        footerCategoriesButton.setEnabled(true);
        footerSearchButton.setEnabled(true);

        footerFavouriteButton.setImageDrawable(resources.getDrawable(R.drawable.favorites_default));
        footerCategoriesButton
                        .setImageDrawable(resources.getDrawable(R.drawable.categories_default));
        footerSearchButton
                        .setImageDrawable(resources.getDrawable(R.drawable.home_icon_image_selector));

    }

    /**
     * Records the class without touching the footer, unlike activityNavigationIndicateHandler.
     */
    protected void setCurrentClass(Class<? extends Activity> currentActivityClass) {
        mCurrentClass = currentActivityClass;
    }

    /**
     * After the reset, at most one tab is restyled, compared by exact class. For example,
     * QuickScrollListViewActivity gives the categories tab blue text, the selected icon and
     * highlighter, and disables its icon and label; a class matching none of the three leaves
     * every tab in the default look.
     */
    protected void activityNavigationIndicateHandler(Class<? extends Activity> currentActivityClass) {
        Resources resources = this.getResources();
        enableAllFooterButtons();
        mCurrentClass = currentActivityClass;
        if (HomeActivity.class == currentActivityClass)
        {
            txtfooterSearchButton.setTextColor(resources.getColor(R.color.SELECTED_COLOR_BLUE));
            footerSearchButton
                            .setImageDrawable(resources.getDrawable(R.drawable.home_icon_selected));
            footerSearchButtonHighlighter.setBackgroundColor(getResources()
                            .getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_SELECTED_COLOR));
            txtfooterSearchButton.setEnabled(false);
            footerSearchButton.setEnabled(false);
        }
        if (QuickScrollListViewActivity.class == currentActivityClass)
        {
            txtfooterCategoriesButton.setTextColor(resources.getColor(R.color.SELECTED_COLOR_BLUE));
            footerCategoriesButton.setImageDrawable(resources
                            .getDrawable(R.drawable.categories_selected));
            footerCategoriesButtonHighlighter.setBackgroundColor(getResources()
                            .getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_SELECTED_COLOR));
            txtfooterCategoriesButton.setEnabled(false);
            footerCategoriesButton.setEnabled(false);
        }
        if (FavouriteResultActivity.class == currentActivityClass)
        {
            txtfooterFavouriteButton.setTextColor(resources.getColor(R.color.SELECTED_COLOR_BLUE));
            footerFavouriteButton.setImageDrawable(resources
                            .getDrawable(R.drawable.favorites_selected));
            footerFavouriteButtonHighlighter.setBackgroundColor(getResources()
                            .getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_SELECTED_COLOR));
            txtfooterFavouriteButton.setEnabled(false);
            footerFavouriteButton.setEnabled(false);
        }

    }

    /**
     * Any keyboard type other than KEYBOARD_NOKEYS counts as present, KEYBOARD_UNDEFINED included.
     */
    protected boolean isHardwareKeyboardAvailable() {
        Configuration configuration = getResources().getConfiguration();
        return (configuration.keyboard != Configuration.KEYBOARD_NOKEYS);

    }

    /**
     * Default hook answer; subclasses that need refreshing override it.
     */
    @Override
    public boolean isRefreshNeeded() {
        return false;
    }

    /**
     * Shows the ad bar when the connector reports connectivity and no advertisement is held. A
     * TerminalException from the check goes to handleTerminalException as non-blocking, so no
     * toast appears, and for network causes the ad image is hidden.
     */
    @Override
    public void dorefresh() {
        try
        {
            if ((ServiceConnector.isInternetAvailable()) && advertisement == null)
            {
                handleAdBar(true);
            }
        }
        catch (TerminalException e)
        {
            handleTerminalException(e, false);
        }

    }

    /**
     * The preference must hold a String, or the cast throws ClassCastException.
     * Boolean.parseBoolean yields true only for "true" in any letter case, so a missing (null)
     * value reads as false.
     */
    protected boolean didConfigurationChanged() {
        String pref = (String) CommonUtils.getDataFromPreferences("Preferences_Key");
        return Boolean.parseBoolean(pref);
    }

    /**
     * Inflation is skipped when the runtime class is exactly ImportantContactDialogView, which
     * leaves it an empty menu; AboutUsActivity drops the info item that would open itself. Always
     * returns true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        Class<?> mClass = this.getClass();

        if (mClass != ImportantContactDialogView.class)
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.app_menus, menu);

            if (mClass == AboutUsActivity.class)
            {
                menu.removeItem(R.id.common_items_info);
            }
        }

        return true;
    }

    /**
     * Unrecognised ids are passed to the superclass, and its answer is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        switch (item.getItemId())
        {
            case R.id.common_items_refresh:
                dorefresh();
                break;

            case R.id.common_items_emg_no:
                navigate(ImportantContactDialogView.class, null);
                break;

            case R.id.common_items_feedback:
                CommonUtils.sendMail(getString(R.string.FEEDBACK_MAIL), this,
                                true);
                break;

            case R.id.common_items_info:
                navigate(AboutUsActivity.class, null);
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;

    }

    /**
     * Stores the banner only as the ad image's tag; no image is loaded and the advertisement field
     * is not touched here.
     */
    protected void populateAds(BusinessAdBanner advertisement) {

        adBarImage.setTag(advertisement);

    }

    /**
     * Fills the superclass's options field: memory and disc caching, EXIF orientation applied, and
     * RGB_565 decoding at 2 bytes per pixel with no alpha. A 100x100 image takes 20,000 bytes this
     * way instead of 40,000 with ARGB_8888.
     */
    @Override
    protected void setImgLoaderOptions() {
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                        .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

}
