/*
 * Base activity for screens that share a custom action bar, a three-tab footer (home, categories,
 * favourites), a no-data/no-network panel, toasts, a progress dialog and a common options menu. A
 * subclass calls setContentView with a layout that holds all these view ids, then calls
 * initializeComponents. That method finds the views, hides the right icon and back button, and
 * registers this class as click listener; the setters and activityNavigationIndicateHandler work
 * only after it. onClick turns action bar presses into back presses and footer presses into
 * clear-top navigation. Extras travel as a single Bundle under "Bundle_Parameter_Key".
 */
package com.braridex.rainbowpages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class InfoBaseActivity extends SLTBaseActivity implements View.OnClickListener, IRefreshHook {

    private TextView actionBarText;
    private RelativeLayout actionBarFirstLayout;
    private RelativeLayout actionBarSecondLayout;
    private ImageView actionBarLeftIcon;
    private CheckedTextView actionBarRightIcon;
    private ImageView actionBarBackButton;
    private ProgressDialog progressDialog;
    /**
     * Set to false by setFailureLayout in the network case. This class only exposes it through the
     * getter and setter.
     */
    private boolean requestSuccess;
    Advertisement advertisement;
    CommonUiService commonUiService;
    /**
     * Handed to the platform across configuration changes. Nothing in this class puts entries into
     * it.
     */
    private final Bundle commonBundle = new Bundle();

    protected final static float IMG_ICON_SONG_RATIO_OVER_CNT_HEIGHT = 0.4F;
    protected final static float IMG_ICON_RATIO_OVER_CNT_HEIGHT = 0.6F;
    protected final static float IMG_ICON_NOW_PLAYING_RATIO_OVER_CNT_HEIGHT = 0.5F;
    /**
     * Written by setCurrentClass and activityNavigationIndicateHandler.
     */
    Class<?> mCurrentClass;


    private ImageView footerCategoriesButton;
    private ImageView footerSearchButton;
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

    /**
     * Loaded in initializeComponents and used for the text of unselected tabs. It is 0 if read
     * before that method runs.
     */
    private int disableColor;
    private int defaultHighligterColor;
    protected ImageLoader mImageLoader;
    /**
     * Stays null until setImgLoaderOptions runs.
     */
    protected DisplayImageOptions mOptions;
    protected ImageLoadingListener mImageLoadListener;


    //network images
    private TextView noText;
    /**
     * These three stay null until initializeNetworkImages runs. setFailureLayout,
     * removeFaliureLayout and handleErrorMsg dereference them.
     */
    private ImageView noImage;
    private LinearLayout noLayout;


    /**
     * @return the requestSuccess
     */
    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    /**
     * @param requestSuccess the requestSuccess to set
     */
    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }

    /**
     * Method to initialize layout components.
     */
    protected void initializeComponents() {

        // Each lookup needs the id in the current content view. A missing id yields null, and the
        // calls below then throw.
        actionBarText = (TextView) findViewById(R.id.actionbar_txt);
        // A TextView runs a marquee only while it is selected, so this lets a long title scroll if
        // the layout sets marquee ellipsizing.
        actionBarText.setSelected(true);
        actionBarLeftIcon = (ImageView) findViewById(R.id.action_bar_left_icon);
        actionBarRightIcon = (CheckedTextView) findViewById(R.id.action_bar_right_icon);
        actionBarBackButton = (ImageView) findViewById(R.id.action_bar_back_icon);
        actionBarFirstLayout = (RelativeLayout) findViewById(R.id.action_bar_first_layout);
        actionBarSecondLayout = (RelativeLayout) findViewById(R.id.action_bar_second_layout);


        footerSearchButton = (ImageView) findViewById(R.id.img_tab_bar_footer_search);
        footerCategoriesButton = (ImageView) findViewById(R.id.img_tab_bar_footer_categories);
        footerFavouriteButton = (ImageView) findViewById(R.id.img_tab_bar_footer_favourites);

        txtfooterSearchButton = (TextView) findViewById(R.id.tab_bar_footer_search);
        txtfooterCategoriesButton = (TextView) findViewById(R.id.tab_bar_footer_categories);
        txtfooterFavouriteButton = (TextView) findViewById(R.id.tab_bar_footer_favourites);

        //Highlighters
        footerSearchButtonHighlighter = (TextView) findViewById(R.id.tab_bar_footer_search_highlighter);
        footerCategoriesButtonHighlighter = (TextView) findViewById(R.id.tab_bar_footer_categories_highlighter);
        footerFavouriteButtonHighlighter = (TextView) findViewById(R.id.tab_bar_footer_favourites_highlighter);

        //Layouts
        layoutFooterCategoriesButton = (RelativeLayout) findViewById(R.id.tab_bar_categories);
        layoutFooterFavouriteButton = (RelativeLayout) findViewById(R.id.tab_bar_favourites);
        layoutFooterSearchButton = (RelativeLayout) findViewById(R.id.tab_bar_search);


        //Setting up default image loader
        mImageLoader = ImageLoader.getInstance();

        // Hidden by default; subclasses re-enable them after calling this method.
        setActionBarRightIconVisibility(false);
        setActionBarBackButtonVisibility(false);

        commonUiService = ServiceRepository.getService(CommonUiService.class);
        // Must follow the lookups above, because it dereferences the right icon and the footer
        // layouts.
        setListeners();

        CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", actionBarText);

        // Cached for enableAllFooterButtons, which resets every tab on each highlight.
        disableColor = getResources().getColor(R.color.DISABLE_COLOR_GREY);
        defaultHighligterColor = getResources().getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_DEFAULT_COLOR);
    }

    /**
     * Retains the common bundle across configuration changes such as
     * orientation changes.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // The returned object is what the new instance gets from getLastNonConfigurationInstance
        // after a rotation.
        return commonBundle;
    }

    /**
     * Registers only the right icon and the three footer layouts. The left icon and the two action
     * bar layouts get listeners elsewhere: in the visibility setters or from subclasses.
     */
    private void setListeners() {

        actionBarRightIcon.setOnClickListener(this);

        layoutFooterCategoriesButton.setOnClickListener(this);
        layoutFooterFavouriteButton.setOnClickListener(this);
        layoutFooterSearchButton.setOnClickListener(this);
    }

    /**
     * Showing the back button hides the left icon and makes the whole first layout a back target.
     * Hiding it restores neither the icon nor the listener.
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
     * Must be called before any failure-layout method, and the layout must contain these three
     * ids.
     */
    protected void initializeNetworkImages() {
        noLayout = (LinearLayout) findViewById(R.id.no_layout);
        noImage = (ImageView) findViewById(R.id.no_image);
        noText = (TextView) findViewById(R.id.no_text);
        CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", noText);
    }

    /**
     * In the network case the image and messege arguments are ignored: the no-signal image and
     * text are shown and requestSuccess becomes false. Otherwise the given resource ids are shown
     * and requestSuccess is left as it was. Visibility is handled separately by handleErrorMsg.
     */
    protected void setFailureLayout(boolean isNetowrk, int image, int messege) {
        if (isNetowrk) {
            noImage.setImageDrawable(getResources().getDrawable(R.drawable.no_signal));
            noText.setText(getString(R.string.NO_NETWORK));
            this.setRequestSuccess(false);


        } else {
            noImage.setImageDrawable(getResources().getDrawable(image));
            noText.setText(getString(messege));
        }


    }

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
     * Only the hiding branch exists, so passing true does nothing. Hiding replaces the title's
     * layout params with new ones (margins of 25 px left and 56 px right), which drops any rules
     * set in XML. It also makes the second layout a back target with a selector background.
     */
    protected void setActionBarLeftIconVisibility(boolean isVisible) {
        if (!isVisible) {
            actionBarLeftIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(25, 0, 56, 0);
            actionBarText.setLayoutParams(params);

            actionBarSecondLayout.setOnClickListener(this);
            actionBarSecondLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_selector));

        }
    }

    /**
     * A non-null tag stops onClick from navigating home when the left icon is pressed.
     */
    protected void setActionBarLeftIconTag(String tag) {
        actionBarLeftIcon.setTag(tag);
    }

    protected void setRightActionbarIconChecked(boolean checked) {
        actionBarRightIcon.setChecked(checked);
    }

    protected void setActionBarRightIconVisibility(boolean isVisible) {
        if (isVisible) {
            actionBarRightIcon.setVisibility(View.VISIBLE);
        } else {
            actionBarRightIcon.setVisibility(View.GONE);
        }
    }

    protected void setActionBarTitle(String text) {
        actionBarText.setText(text);
    }

    protected void setActionBarTitle(int id) {
        actionBarText.setText(getResources().getString(id));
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

    protected void setActionBarRightIcon(int srcId) {
        actionBarRightIcon.setCheckMarkDrawable(getResources().getDrawable(srcId));
    }

    // Navigating To Given Activity
    protected void navigate(Class<? extends Activity> navigateTo, Bundle bundle) {
        Intent intent = new Intent(this, navigateTo);
        intent.putExtra("Bundle_Parameter_Key", bundle);
        startActivity(intent);
    }

    // Navigating To Given Activity
    protected void navigate(Class<? extends Activity> navigateTo) {
        Intent intent = new Intent(this, navigateTo);
        startActivity(intent);
    }

    // Clearing the Previous Activity From the Stack and Navigating To Given Activity
    protected void navigateWithClearTop(Class<? extends Activity> navigateTo, Bundle bundle) {
        Intent intent = new Intent(this, navigateTo);
        intent.putExtra("Bundle_Parameter_Key", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Only the direct cause is checked. A ConnectionTimeoutException or any other cause gives
     * "Unable to Connect. Please Retry."; a NetworkNotAvailableException gives the
     * internet-required text. When isMessage is false, nothing is shown in any case.
     */
    protected void handleTerminalException(TerminalException e, boolean isMessage) {

        boolean isTimeOut = false;
        boolean isNetworkError = false;
        if (e.getCause() instanceof ConnectionTimeoutException) {
            isTimeOut = true;
        } else if (e.getCause() instanceof NetworkNotAvailableException) {
            isNetworkError = true;

        }

        if (isTimeOut) {
            if (isMessage) {
                this.showMessege("Unable to Connect. Please Retry.");
            }
        } else if (isNetworkError) {
            if (isMessage) {
                this.showMessege("Internet connection required for this service.");
            }
        } else {
            if (isMessage) {
                this.showMessege("Unable to Connect. Please Retry.");
            }
        }
    }


    // Display a Toast message
    protected void showMessege(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    protected void showMessege(int message) {
        Toast toast = Toast.makeText(this, getResources().getString(message), Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * The dialog cannot be cancelled, so it stays until closeProgressDialog is called. Any
     * exception while building or showing it is only logged.
     */
    protected void showProgressDialog(){
        try{
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(this.getResources().getString(R.string.LOADING));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();

        }catch(Exception ex){
            Log.d("ShowProgressDialog Exception", "showProgressDialog Exception");
        }
    }

    /**
     * If no dialog was ever shown, progressDialog is null and isShowing throws; the catch logs
     * that, so calling this first does no harm.
     */
    protected void closeProgressDialog(){

        try{

            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

        }catch(Exception ex){
            Log.d("closeProgressDialog Exception", "closeProgressDialog Exception");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_left_icon: {
                // An untagged left icon goes home and clears the activities above it; a tagged one
                // does nothing.
                if (actionBarLeftIcon.getTag() == null) {
                    navigateWithClearTop(HomeActivity.class, null);
                }
                break;
            }
            case R.id.action_bar_first_layout: {
                Log.d("onClick:view", "First Layout Pressed");
                // Calls the superclass onBackPressed directly, so an onBackPressed override in a
                // subclass is not used for this press.
                super.onBackPressed();
                break;
            }

            case R.id.action_bar_second_layout: {
                super.onBackPressed();
                break;
            }

            case R.id.tab_bar_search: {
                navigateWithClearTop(HomeActivity.class, null);
                break;
            }

            case R.id.tab_bar_categories: {
                navigateWithClearTop(QuickScrollListViewActivity.class, null);
                break;
            }

            case R.id.tab_bar_favourites: {
                navigateWithClearTop(FavouriteResultActivity.class, null);
                break;
            }
        }
    }


    /**
     * Enable all footer buttons
     */
    private void enableAllFooterButtons() {

        //text view enabled
        this.txtfooterFavouriteButton.setEnabled(true);
        this.txtfooterCategoriesButton.setEnabled(true);
        this.txtfooterSearchButton.setEnabled(true);


        this.txtfooterSearchButton.setText(getResources().getString(R.string.home));
        this.txtfooterCategoriesButton.setText(getResources().getString(R.string.categories));
        this.txtfooterFavouriteButton.setText(getResources().getString(R.string.favourites));

        this.txtfooterSearchButton.setTextColor(disableColor);
        this.txtfooterCategoriesButton.setTextColor(disableColor);
        this.txtfooterFavouriteButton.setTextColor(disableColor);

        this.footerCategoriesButtonHighlighter.setBackgroundColor(defaultHighligterColor);
        this.footerFavouriteButtonHighlighter.setBackgroundColor(defaultHighligterColor);
        this.footerSearchButtonHighlighter.setBackgroundColor(defaultHighligterColor);

        //image view enabled
        this.footerFavouriteButton.setEnabled(true);
        this.footerCategoriesButton.setEnabled(true);
        this.footerSearchButton.setEnabled(true);

        //set default color to icons
        this.footerFavouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favorites_default));
        this.footerCategoriesButton.setImageDrawable(getResources().getDrawable(R.drawable.categories_default));
        this.footerSearchButton.setImageDrawable(getResources().getDrawable(R.drawable.home_icon_image_selector));

        //set default color to highlighter texts
        this.footerCategoriesButtonHighlighter.setBackgroundColor(getResources().getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_DEFAULT_COLOR));
        this.footerFavouriteButtonHighlighter.setBackgroundColor(getResources().getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_DEFAULT_COLOR));
        this.footerSearchButtonHighlighter.setBackgroundColor(getResources().getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_DEFAULT_COLOR));

    }


    /**
     * Set current class
     *
     * @param currentClass
     */
    protected void setCurrentClass(Class<? extends Activity> currentClass) {
        this.mCurrentClass = currentClass;
    }

    /**
     * Highlights the footer button of the given activity and disables it.
     *
     * @param currentClass
     */
    protected void activityNavigationIndicateHandler(Class<? extends Activity> currentClass) {


        Resources resource = this.getResources();
        this.enableAllFooterButtons();

        mCurrentClass = currentClass;

        if (HomeActivity.class == currentClass) {
            // Setting Text Color
            txtfooterSearchButton.setTextColor(resource.getColor(R.color.SELECTED_COLOR_BLUE));

            // Setting Top Menu Icon
            footerSearchButton.setImageDrawable(resource.getDrawable(R.drawable.home_icon_selected));
            this.footerSearchButtonHighlighter.setBackgroundColor(getResources().getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_SELECTED_COLOR));

            //disable search button
            this.txtfooterSearchButton.setEnabled(false);
            footerSearchButton.setEnabled(false);

        }

        if (QuickScrollListViewActivity.class == currentClass) {

            txtfooterCategoriesButton.setTextColor(resource.getColor(R.color.SELECTED_COLOR_BLUE));

            // Setting Top Menu Icon
            footerCategoriesButton.setImageDrawable(resource.getDrawable(R.drawable.categories_selected));
            this.footerCategoriesButtonHighlighter.setBackgroundColor(getResources().getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_SELECTED_COLOR));

            //disable categories button
            this.txtfooterCategoriesButton.setEnabled(false);
            footerCategoriesButton.setEnabled(false);
        }

        if (FavouriteResultActivity.class == currentClass) {
            txtfooterFavouriteButton.setTextColor(resource.getColor(R.color.SELECTED_COLOR_BLUE));

            // Setting Top Menu Icon
            footerFavouriteButton.setImageDrawable(resource.getDrawable(R.drawable.favorites_selected));
            this.footerFavouriteButtonHighlighter.setBackgroundColor(getResources().getColor(R.color.TAB_BAR_FOOTER_HIGHLIGHTER_SELECTED_COLOR));


            //disable favourites button
            this.txtfooterFavouriteButton.setEnabled(false);
            footerFavouriteButton.setEnabled(false);
        }
    }

    /**
     * Every keyboard value other than KEYBOARD_NOKEYS counts as available, including
     * KEYBOARD_12KEY and KEYBOARD_UNDEFINED.
     */
    protected boolean isHardwareKeyboardAvailable() {
        Configuration config = getResources().getConfiguration();
        return config.keyboard != Configuration.KEYBOARD_NOKEYS;
    }


    /**
     * Returns false by default; subclasses that support refreshing override this together with
     * dorefresh.
     */
    @Override
    public boolean isRefreshNeeded() {
        return false;
    }


    /**
     * Called from the refresh menu item. Here it does nothing unless a subclass overrides it.
     */
    @Override
    public void dorefresh() {

    }


    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so null or any other
     * text gives false. A stored value that is not a String makes the cast throw
     * ClassCastException.
     */
    protected boolean didConfigurationChanged() {
        // Check in preferences
        String preferencesValue = (String) CommonUtils.getDataFromPreferences("Preferences_Key");
        return Boolean.parseBoolean(preferencesValue);
    }

    /**
     * Compares the exact runtime class. ImportantContactDialogView gets an empty menu, and
     * AboutUsActivity gets the menu without its own info item. The method always returns true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        Class mClass = this.getClass();

        if (mClass != ImportantContactDialogView.class) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.app_menus, menu);

            if (mClass == AboutUsActivity.class) {
                menu.removeItem(R.id.common_items_info);
            }
        }

        return true;
    }

    // Handle item selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isConsumed = true;

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.common_items_emg_no: {

                navigate(ImportantContactDialogView.class, null);
                break;
            }
            case R.id.common_items_refresh: {

                dorefresh();
                break;
            }
            case R.id.common_items_info: {

                navigate(AboutUsActivity.class, null);
                break;
            }
            case R.id.common_items_feedback: {

                CommonUtils.sendMail(getString(R.string.FEEDBACK_MAIL), this, true);
                break;
            }
            default: {
                isConsumed = super.onOptionsItemSelected(item);
                break;
            }
        }
        return isConsumed;
    }

    /**
     * Caches images in memory and on disk and honours EXIF orientation. RGB_565 uses 2 bytes per
     * pixel instead of the 4 of ARGB_8888, which halves bitmap memory but drops alpha.
     */
    @Override
    protected void setImgLoaderOptions() {
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
