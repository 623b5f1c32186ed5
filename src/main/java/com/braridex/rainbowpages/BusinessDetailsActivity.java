/*
 * Shows the detail screen for one business picked on an earlier screen. Creation reads that
 * business from the intent bundle. It then either reuses a Business kept across a configuration
 * change or asks BusinessUiService for full details, and always asks CommonUiService for an ad
 * banner. Each service reports through an IUpdate callback registered just before its request. The
 * details callback stores the result in value and fills the list, header and footer through
 * populateUI. Click handlers, favourite toggling, contact saving and map navigation all read value
 * later. Contact and location permission prompts resume their action in
 * onRequestPermissionsResult.
 */
package com.braridex.rainbowpages;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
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
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.BusinessAdBanner;
import com.braridex.rainbowpages.model.ImageSize;
import com.braridex.rainbowpages.model.LinkType;
import com.braridex.rainbowpages.model.MetaData;
import com.braridex.rainbowpages.persistance.PersistanceDao;
import com.braridex.rainbowpages.service.dao.FavouriteDao;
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
 * The activity is its own listener for view clicks, list item taps, list scrolling and permission
 * results, so each handler switches on a view id or a request code.
 */
public class BusinessDetailsActivity extends InfoBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, ActivityCompat.OnRequestPermissionsResultCallback
{

    /**
     * Favourite star in the action bar. Its checked state and check-mark drawable are always
     * changed together through setCheckedTextViewState.
     */
    private CheckedTextView favouriteIcon;
    private RelativeLayout addToContactLayout;
    private LinearLayout socialMediaLayout;
    private LinearLayout productServiceLayout;
    private ListView businessDetailsListView;
    private LinearLayout branchDetails;
    private RelativeLayout additionalBusinessDetails;
    private TextView branchDetailText;
    private TextView addToContactText;
    /**
     * Rebuilt on every list item tap. loadMapActivity also writes to it, so it must have been set
     * by a tap first.
     */
    private Bundle itemClickBundle;
    BusinessDetailsListAdapter businessDetailsListAdapter;
    /**
     * The loaded business details. It stays null until the details callback succeeds and becomes
     * null again after a failed request, which is what dorefresh and the star click test.
     */
    private Business value;
    private ImageView adBannerImage;
    private ImageView additionalImage;
    private ImageView socialMediaFB;
    private ImageView socialMediaTwitter;
    private ImageView zoomImage;
    private ImageView loadmore;
    /**
     * True when the list is at its end and the footer arrow points up, so the next tap scrolls
     * back to the top. onScroll keeps it in step with manual scrolling.
     */
    private boolean isLoadMore = false;
    private Bundle bundle;

    private MetaData metaData;

    /**
     * Kept from setAdditionalDetails so the social icon click handlers can open the links later.
     */
    private String fbLink;
    private String twLink;
    private String addURL;

    /**
     * Root activity class from the launching bundle. It is forwarded in every navigation bundle so
     * later screens receive the same root.
     */
    private Class currentClass;
    private WebView productDescription;
    private TextView productServices;
    private TextView productServiceTitle;

    private PersistanceDao persistanceDao = new PersistanceDao();

    /**
     * Latest ad banner result. It is set only by the banner callback and stays null until that
     * succeeds.
     */
    BusinessAdBanner serviceReturndValues;
    private BusinessUiService businessUiService;
    private CommonUiService commonUiService;
    private FavouriteDao favouriteDao;
    CountDownTimer conuntDownTimer;
    /**
     * Business handed over by the launching screen. Its id is copied onto the loaded details and
     * its favourite flag follows the star.
     */
    private Business businessFromPrevious;
    private final Map<String,Drawable> imageCache = new HashMap<String,Drawable>();

    /**
     * Request codes that let onRequestPermissionsResult tell the contact prompt from the location
     * prompt.
     */
    private static final int SAVE_CONTACT_REQUEST_ID = 200;
    private static final int ACCESS_LOCATION_REQUEST_ID = 300;

    /**
     * Views must exist before checkConfiguration, because getIntentInfo sets the star and
     * populateUI fills views. The banner request runs on every creation, even when retained
     * details are reused.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_detail);
        initializeComponents();
        checkConfiguration();
        sendBusinessAdBannerRequest();

    }

    private void checkConfiguration()
    {
        // Returns whatever onRetainNonConfigurationInstance handed back before a rotation, or null
        // on a first start.
        value = (Business) getLastNonConfigurationInstance();
        // The intent is read before the branch because businessFromPrevious is needed both by a
        // new request and by the star state.
        getIntentInfo();
        if (value == null)
        {
            sendBusinessDetailsRequest();
        }
        else
        {
            populateUI(value);
        }
    }

    /**
     * Scrolls the list to its top or its end, depending on isLoadMore, and flips the arrow to
     * match.
     */
    public void scrollDown()
    {



        if (isLoadMore == true)
        {
            businessDetailsListView.smoothScrollToPosition(0);
            isLoadMore = false;
            loadmore.setImageResource(R.drawable.loadmore_down_selector);
        }
        else
        {
            // List positions put the header at 0, adapter rows at 1..count and the footer at
            // count+1. With 5 rows, for example, position 6 is the footer, so this scrolls to the
            // very end.
            businessDetailsListView.smoothScrollToPosition(businessDetailsListAdapter.getCount() + 1);
            isLoadMore = true;
            loadmore.setImageResource(R.drawable.loadmore_up_selector);
        }
    }

    /**
     * Hands the loaded Business to the instance created after a configuration change. If nothing
     * has loaded, this returns null and the new instance requests the details again.
     */
    @Override
    public Object onRetainNonConfigurationInstance()
    {
        return value;
    }

    /**
     * Views are looked up before listeners are attached to them. The services are fetched here
     * because onCreate sends both requests right after.
     */
    @Override
    protected void initializeComponents()
    {
        super.initializeComponents();
        initializeUI();
        initializeListeners();
        businessUiService = ServiceRepository.getService(BusinessUiService.class);
        commonUiService = ServiceRepository.getService(CommonUiService.class);
    }

    private void initializeListeners()
    {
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
        businessDetailsListView.setOnScrollListener(this);
    }

    private void initializeUI()
    {
        favouriteIcon = (CheckedTextView) findViewById(R.id.action_bar_right_icon);
        businessDetailsListView = (ListView) findViewById(R.id.business_details_list_view);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with the list as parent for correct layout params but not attached, because
        // addHeaderView and addFooterView do the attaching.
        View header = inflater.inflate(R.layout.business_detail_header, businessDetailsListView, false);
        View footer = inflater.inflate(R.layout.business_detail_footer, businessDetailsListView, false);
        businessDetailsListView.addHeaderView(header);
        businessDetailsListView.addFooterView(footer);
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
        // The WebView's default font size is parsed from a string resource, so that resource must
        // hold a plain integer or parseInt throws.
        webSettings.setDefaultFontSize(Integer.parseInt(getResources().getString(
                R.string.business_details_add_to_contact_font)));
        loadmore = (ImageView) findViewById(R.id.loadmore_footer_bar);
        super.setActionBarRightIconVisibility(true);
        super.setActionBarBackButtonVisibility(true);

        CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", branchDetailText);
        // Each view looked up above must exist by this point.
        initializeNetworkImages();
    }

    /**
     * The callback is set before the request because the service reports results only through it.
     * The request is built from the business passed in by the launching screen.
     */
    private void sendBusinessDetailsRequest()
    {
        ((ICallbackSupport) businessUiService).setUpdaterCallback(businessDetailsUpdater);
        businessUiService.getBusinessDetails(businessFromPrevious);
    }

    /**
     * Same pattern as the details request, but on CommonUiService with the banner callback.
     */
    private void sendBusinessAdBannerRequest()
    {
        ((ICallbackSupport) commonUiService).setUpdaterCallback(businessAdBannerRequest);
        commonUiService.getBusinessAdBanner(businessFromPrevious);
    }

    /**
     * The details request shows the progress dialog before the call and closes it after every
     * result.
     */
    private final IUpdate<ValueOrException<Business>> businessDetailsUpdater = new IUpdate<ValueOrException<Business>>()
    {
        @Override
        public void updatePreUi()
        {
            showProgressDialog();
        }

        @Override
        public void updatePostUi(ValueOrException<Business> result)
        {
            // value is overwritten even on failure, so a failed reload leaves it null and a later
            // dorefresh can try again.
            value = result.getValue();
            if (value != null)
            {
                handleErrorMsg(false);
                addToContactLayout.setVisibility(View.VISIBLE);
                adBannerImage.setVisibility(View.VISIBLE);
                setActionBarRightIconVisibility(true);
                // The loaded details take the id of the business passed in, so favourite handling
                // and later screens see the caller's id.
                value.setId(businessFromPrevious.getId());

                populateUI(value);
            }
            else
            {
                // A missing network (seen as the cause) or a timeout hides the contact row, banner
                // and star and shows the failure layout. Any other failure leaves those views as
                // they are.
                if ((result.getTerminalException().getCause() instanceof NetworkNotAvailableException && value == null)
                        || (result.getTerminalException() instanceof ConnectionTimeoutException && value == null))
                {
                    addToContactLayout.setVisibility(View.GONE);
                    adBannerImage.setVisibility(View.GONE);
                    setActionBarRightIconVisibility(false);
                    handleErrorMsg(true);
                    setFailureLayout(true, 0, 0);
                }
                // Every failure, whatever its kind, is also passed to the base handler.
                handleTerminalException(result.getTerminalException(), true);
            }
            // Reached on both the success and the failure path, so the dialog opened in
            // updatePreUi is always closed.
            closeProgressDialog();
        }
    };

    /**
     * The banner request runs quietly: it has no progress dialog, and failures reach the base
     * handler with false instead of true.
     */
    private final IUpdate<ValueOrException<BusinessAdBanner>> businessAdBannerRequest = new IUpdate<ValueOrException<BusinessAdBanner>>()
    {
        @Override
        public void updatePreUi()
        {
        }

        @Override
        public void updatePostUi(ValueOrException<BusinessAdBanner> result)
        {
            serviceReturndValues = result.getValue();
            if (serviceReturndValues != null)
            {
                // The image URL is the one of the device's size, CommonUtils.chkDensity().
                final Map<ImageSize, String> resultImage = serviceReturndValues.getAdBannerImage().getAdBannerImages();
                final List<String> list = new ArrayList<>(resultImage.values());
                // A bundled placeholder is shown first so the banner is not empty while the
                // network image loads.
                adBannerImage.setImageResource(R.drawable.business_image);
                if (serviceReturndValues != null && !list.isEmpty())
                {
                    // Only the URL for the density from CommonUtils.chkDensity is loaded. If
                    // loading is cancelled or fails, the view falls back to default_img.
                    mImageLoader.displayImage(resultImage.get(CommonUtils.chkDensity()), adBannerImage, mOptions,
                            new ImageLoadingListener()
                            {

                                @Override
                                public void onLoadingCancelled(String imageUri, View view)
                                {
                                    setDefaultImage(adBannerImage);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                                {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                                {
                                    setDefaultImage(adBannerImage);
                                }

                                @Override

                                public void onLoadingStarted(String imageUri, View view)
                                {
                                }
                            });
                }
            }
            else
            {
                handleTerminalException(result.getTerminalException(), false);
            }
        }
    };

    /**
     * A new adapter is built on each call and filled from CommonUtils.genarateBusinessDetailsList.
     * Any exception is printed and swallowed, so views already set before the failure stay as they
     * are.
     */
    private void populateUI(Business value)
    {
        try
        {
            super.setActionBarTitle(value.getBusinessName());
            businessDetailsListAdapter = new BusinessDetailsListAdapter(this);
            businessDetailsListView.setAdapter(businessDetailsListAdapter);
            businessDetailsListAdapter.reload(CommonUtils.genarateBusinessDetailsList(value));
            // The branches row shows only when the business has at least one branch.
            if (value.getBranchCount() == 0)
            {
                branchDetails.setVisibility(View.GONE);
            }
            else
            {
                branchDetails.setVisibility(View.VISIBLE);
            }

            setCheckedTextViewState(CommonUtils.isFavourite(value));
            setAdditionalDetails(value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills the footer sections from the first contact entry only, so the business must have at
     * least one contact. Each section is shown or hidden from its own data.
     */
    private void setAdditionalDetails(Business business)
    {
        StringBuilder finalString = new StringBuilder("");


        // A non-empty description is wrapped in an HTML body with justified text and loaded into
        // the WebView.
        if (!business.getProductDescription().equals(""))
        {
            productDescription.setVisibility(View.VISIBLE);
            additionalBusinessDetails.setVisibility(View.VISIBLE);
            productDescription.loadData(String.format("<html><body style=\"text-align:justify\"> %s </body></Html>",
                    business.getProductDescription()), "text/html", "utf-8");


        }
        else
        {
            // This hides the shared section, but the image block further down may show it again.
            // An image alone therefore keeps the section visible.
            additionalBusinessDetails.setVisibility(View.GONE);
            productDescription.setVisibility(View.GONE);
        }


        if (!business.getContactList().get(0).getProductServiceList().isEmpty())
        {
            productServiceLayout.setVisibility(View.VISIBLE);
            // Each entry becomes a bullet line. For example, ["Repairs", "Sales"] builds "•
            // Repairs\n• Sales\n", which is cut to "• Repairs\n• Sales".
            for (int i = 0; i < business.getContactList().get(0).getProductServiceList().size(); i++)
            {
                finalString.append("\u2022 ".concat(business.getContactList().get(0).getProductServiceList().get(i)));
                finalString.append("\n");
            }
            // drop the trailing line break
            productServices.setText(finalString.substring(0, (finalString.length() - 1)));
            CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", productServiceTitle);
            CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", productServices);
        }
        else
        {
            productServiceLayout.setVisibility(View.GONE);
        }


        // The social section is hidden only when both links are empty. Otherwise each icon is
        // shown or hidden on its own, so the section can show a single icon.
        if (business.getContactList().get(0).getSocialMediaLink().getFbLink().equals("")
                && business.getContactList().get(0).getSocialMediaLink().getTwLink().equals(""))
        {

            socialMediaLayout.setVisibility(View.GONE);
        }
        else
        {
            socialMediaLayout.setVisibility(View.VISIBLE);
            fbLink = business.getContactList().get(0).getSocialMediaLink().getFbLink();
            twLink = business.getContactList().get(0).getSocialMediaLink().getTwLink();

            checkSocialMediaValidURL(fbLink, socialMediaFB);
            checkSocialMediaValidURL(twLink, socialMediaTwitter);

        }

        if (business != null)
        {
            final Map<ImageSize, String> resultImage = business.getAdditionalImage().getAdditionalImages();

            final List<String> list = new ArrayList<>(resultImage.values());

            // A non-empty image map shows the image and the zoom icon, and reopens the shared
            // section.
            if (!list.isEmpty() && list.size() != 0)
            {
                additionalImage.setVisibility(View.VISIBLE);
                additionalBusinessDetails.setVisibility(View.VISIBLE);
                zoomImage.setVisibility(View.VISIBLE);
                mImageLoader.displayImage(resultImage.get(CommonUtils.chkDensity()), additionalImage, mOptions,
                        new ImageLoadingListener()
                {

                    @Override
                    public void onLoadingCancelled(String imageUri, View view)
                    {
                        setDefaultImage(additionalImage);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {
                        setDefaultImage(additionalImage);
                    }

                    @Override

                    public void onLoadingStarted(String imageUri, View view)
                    {
                    }
                });
            }
            else
            {
                additionalBusinessDetails.setVisibility(View.GONE);
                additionalImage.setVisibility(View.GONE);
                zoomImage.setVisibility(View.GONE);
            }
        }
    }

    private void checkSocialMediaValidURL(String url, ImageView imgSocialIcon)
    {
        if (URLUtil.isValidUrl(url))
        {
            imgSocialIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            imgSocialIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The intent must carry the bundle under Bundle_Parameter_Key with both serialized entries, or
     * this fails. The star shows the passed-in favourite flag before any details load.
     */
    private void getIntentInfo()
    {
        bundle = getIntent().getBundleExtra("Bundle_Parameter_Key");
        currentClass = (Class) bundle.getSerializable("Root_Activity_Key");
        super.activityNavigationIndicateHandler(currentClass);
        businessFromPrevious = (Business) bundle.getSerializable("Business_Details_Request_Key");
        setCheckedTextViewState(businessFromPrevious.isFavourite());
    }


    /**
     * Flips the star, stores the new state through the service for the loaded business, and
     * mirrors it on businessFromPrevious.
     */
    private void handleFavouriteState()
    {
        if (favouriteIcon.isChecked())
        {
            setCheckedTextViewState(false);
            businessUiService.setBusinessAsFavourite(value, false);
            businessFromPrevious.setFavourite(false);
        }
        else
        {
            setCheckedTextViewState(true);
            businessUiService.setBusinessAsFavourite(value, true);
            businessFromPrevious.setFavourite(true);
        }

        // Written on every toggle, in both directions.
        CommonUtils.saveInPreferences("Preferences_Key", "true");

    }

    /**
     * The false branch also clears businessFromPrevious's favourite flag, so businessFromPrevious
     * must be non-null whenever this is called with false.
     */
    private void setCheckedTextViewState(boolean state)
    {
        if (state)
        {
            favouriteIcon.setChecked(state);
            favouriteIcon.setCheckMarkDrawable(getResources().getDrawable(R.drawable.business_favorites_selected));
        }
        else
        {
            favouriteIcon.setChecked(state);
            businessFromPrevious.setFavourite(false);
            favouriteIcon.setCheckMarkDrawable(getResources().getDrawable(R.drawable.business_favorites_default));
        }
    }

    /**
     * Without contact permission this only asks for it and returns. A grant in
     * onRequestPermissionsResult calls this method again and it continues to the dialog. The
     * dialog is opened with Is_Update_Key false.
     */
    public void saveOrUpdateBusinessAsContact()
    {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_CONTACTS}, SAVE_CONTACT_REQUEST_ID);
        }
        else
        {
            Bundle dataPassingOnMethodCall = new Bundle();
            dataPassingOnMethodCall.putSerializable("Business_Passing_Key", value);
            dataPassingOnMethodCall.putBoolean("Is_Update_Key", false);
            navigate(CommonCustomDialogViewActivity.class, dataPassingOnMethodCall);
        }
    }

    @Override
    public void onClick(View view)
    {

        // The base class sees every click first, then the view id selects the local action.
        super.onClick(view);
        switch (view.getId())
        {
            // The star is blocked until details load, because handleFavouriteState passes value to
            // the service.
            case R.id.action_bar_right_icon:
                if (value == null)
                {
                    showMessege("Sorry! this feature is not available till we load business details");
                }
                else
                {
                    handleFavouriteState();
                }
                break;
            // The contact row and its text label both start the same save flow.
            case R.id.business_details_business_add_contact:
                saveOrUpdateBusinessAsContact();
                break;
            case R.id.business_details_business_add_contact_text:
                saveOrUpdateBusinessAsContact();
                break;
            case R.id.business_details_business_branch_text:
                Bundle bundle = new Bundle();
                bundle.putSerializable("Business_Details_Request_Key", value);
                bundle.putSerializable("Root_Activity_Key", currentClass);
                super.navigate(BranchesDetailsActivity.class, bundle);
                break;
            case R.id.business_details_business_image:
                // serviceReturndValues is set only by the banner callback; until a banner has
                // arrived the tap does nothing. An empty URL opens nothing.
                if (serviceReturndValues == null)
                {
                    break;
                }
                addURL = serviceReturndValues.getAddURL();
                if (addURL != null && !addURL.equals(""))
                {
                    CommonUtils.displayWebPage(addURL, this);
                }
                break;

            // The additional image and its zoom icon both open the full-screen viewer with the
            // same bundle.
            case R.id.business_additional_detail_image:
                Bundle bundles = new Bundle();
                bundles.putSerializable("Business_Details_Request_Key", value);
                bundles.putSerializable("Root_Activity_Key", currentClass);
                super.navigate(ImageFullScreenViewActivity.class, bundles);
                break;

            case R.id.imgAdd_zoom:
                bundles = new Bundle();
                bundles.putSerializable("Business_Details_Request_Key", value);
                bundles.putSerializable("Root_Activity_Key", currentClass);
                super.navigate(ImageFullScreenViewActivity.class, bundles);
                break;

            case R.id.social_media_fb:
                CommonUtils.displayWebPage(fbLink.trim().replace("http://", ""), this);
                break;
            case R.id.social_media_tw:
                CommonUtils.displayWebPage(twLink.trim().replace("http://", ""), this);
                break;
            case R.id.loadmore_footer_bar:
                gotoBottomView();

                break;
        }
    }

    /**
     * Delegates to scrollDown, which scrolls back to the top when the list is already at its end.
     */
    public void gotoBottomView()
    {
        scrollDown();
    }

    /**
     * Asks for details again only when none are loaded. Otherwise it only shows a message.
     */
    @Override
    public void dorefresh()
    {
        if (value == null)
        {
            sendBusinessDetailsRequest();
            super.dorefresh();
        }
        else
        {
            showMessege("Business details already loaded");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View listView, final int position, long id)
    {

        itemClickBundle = new Bundle();
        // Header and footer views added with addHeaderView(View) and addFooterView(View) have null
        // item data, so taps on them fail the null check below.
        LinkType item = (LinkType) parent.getItemAtPosition(position);

        if (item != null)
        {
            if (position == parent.getCount() - 1)
            {
                listView.setClickable(false);
                listView.setFocusable(false);
                listView.setEnabled(false);
            }

            switch (item.getTag())
            {
                case CALL:

                    // More than one number opens a list dialog to choose from. A single number is
                    // dialled from the tapped item. The list is cast to ArrayList, so the model
                    // must store one.
                    if (value.getContactList().get(0).getPhoneNumberList().size() > 1)
                    {
                        itemClickBundle.putStringArrayList("Common_bundle_key", (ArrayList<String>) value.getContactList().get(0).getPhoneNumberList());
                        itemClickBundle.putSerializable("Common_bundle_type", BusinessDetailsType.CALL);
                        navigate(CommonCustomDialogListViewActivity.class, itemClickBundle);
                    }
                    else
                    {
                        CommonUtils.call(item.getLink(), this);
                    }
                    break;
                case WEB:
                    // Same pattern as CALL: several web addresses open a chooser, and a single one
                    // opens the item URL.
                    if (value.getContactList().get(0).getWebAddressList().size() > 1)
                    {
                        itemClickBundle.putStringArrayList("Common_bundle_key", (ArrayList<String>) value.getContactList().get(0).getWebAddressList());
                        itemClickBundle.putSerializable("Common_bundle_type", BusinessDetailsType.WEB);
                        navigate(CommonCustomDialogListViewActivity.class, itemClickBundle);
                    }
                    else
                    {
                        CommonUtils.displayWebPage(item.getUrl(), this);
                    }
                    break;
                case EMAIL:
                    // Same pattern for email: several addresses open a chooser, and a single one
                    // goes straight to sendMail.
                    if (value.getContactList().get(0).getEmailAddressList().size() > 1)
                    {
                        itemClickBundle.putStringArrayList("Common_bundle_key", (ArrayList<String>) value.getContactList().get(0).getEmailAddressList());
                        itemClickBundle.putSerializable("Common_bundle_type", BusinessDetailsType.EMAIL);
                        navigate(CommonCustomDialogListViewActivity.class, itemClickBundle);
                    }
                    else
                    {
                        CommonUtils.sendMail(item.getLink(), this, false);
                    }
                    break;
                case DEPARTMENT:
                    Bundle bundles = new Bundle();
                    bundles.putSerializable("Business_Details_Request_Key", value);
                    bundles.putSerializable("Root_Activity_Key", currentClass);
                    super.navigate(DepartmentsDetailsActivity.class, bundles);
                    break;
                case MAP:
                    // The map needs Google Play services. Any status other than SUCCESS shows the
                    // library's error dialog, with request code 10, instead of the map.
                    int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
                    if (status != ConnectionResult.SUCCESS)
                    { // Google Play Services are not available
                        int requestCode = 10;
                        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
                        dialog.show();

                    }
                    else
                    {
                        // Either fine or coarse location is enough to go on. When both are
                        // missing, only fine location is requested, and the map opens after a
                        // grant in onRequestPermissionsResult.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED)
                        {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_LOCATION_REQUEST_ID);

                        }
                        else
                        {
                            loadMapActivity();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Detects when the last row, the footer, is visible. For example, firstVisibleItem 3 with 5
     * visible rows out of 8 gives 3 + 5 = 8, so the list is at its end and the arrow points up.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        switch (view.getId())
        {
            case R.id.business_details_list_view:

                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount)
                {
                    isLoadMore = true;
                    loadmore.setImageResource(R.drawable.loadmore_up_selector);
                }
                else
                {
                    isLoadMore = false;
                    loadmore.setImageResource(R.drawable.loadmore_down_selector);
                }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    /**
     * Shows the bundled fallback image, letting the view adjust its bounds to the drawable. A null
     * view is ignored.
     */
    private void setDefaultImage(ImageView imgView)
    {
        if (imgView != null)
        {
            imgView.setAdjustViewBounds(true);
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.default_img));
        }
    }

    /**
     * Loads every record from the "favourites" data store and returns true on the first whose "id"
     * parameter equals the given id. It returns false for an empty store, and id must be non-null.
     */
    public boolean findIsFavourite(String id)
    {

        List<MetaData> metaDataList = new ArrayList<MetaData>();

        metaData = new MetaData();

        metaData.setDataStore("favourites");

        metaDataList = persistanceDao.findAll(metaData);

        for (int i = 0; i < metaDataList.size(); i++)
        {
            // This local variable shadows the metaData field, which keeps the query template.
            MetaData metaData = metaDataList.get(i);

            if (id.equals(metaData.getParameters().get("id")))
            {
                return true;
            }
        }
        return false;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case SAVE_CONTACT_REQUEST_ID:

                // An empty grantResults array means the prompt was cancelled, so it is treated
                // like a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    saveOrUpdateBusinessAsContact();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.CONTACT_NO_PERMISSION), Toast.LENGTH_SHORT).show();
                }
                break;

            case ACCESS_LOCATION_REQUEST_ID:

                // A grant resumes the map flow directly, because the permission checks have just
                // passed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    loadMapActivity();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.MAP_NO_PERMISSION), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Needs value loaded and itemClickBundle set by a list tap. Navigation happens only when both
     * coordinates are non-zero. Otherwise the tap does nothing, with no message.
     */
    private void loadMapActivity()
    {
        double latitude = value.getContactList().get(0).getMap().getLatitude();
        double longitude = value.getContactList().get(0).getMap().getLongitude();

        if ((latitude != 0 && longitude != 0))
        {
            Bundle mapBundle = new Bundle();
            mapBundle.putSerializable("Business_Details_Request_Key", value);
            mapBundle.putDouble("Business_map_longitude", latitude);
            mapBundle.putDouble("Business_map_latitude", longitude);
            mapBundle.putSerializable("Root_Activity_Key", currentClass);
            itemClickBundle.putSerializable("Common_bundle_type", BusinessDetailsType.MAP);
            super.navigate(BusinessDetailMapActivity.class, mapBundle);
        }
    }

}
