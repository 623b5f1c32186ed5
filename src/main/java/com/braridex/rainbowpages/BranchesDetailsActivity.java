/*
 * Shows the branches of a business passed in through the launching intent, together with an ad
 * banner for that business. onCreate sets up views and listeners and gets two UI services from
 * ServiceRepository. It then either reuses a Business kept across a configuration change or asks
 * BusinessUiService for branch details, and it sends the banner request on every creation. The
 * results come back through two IUpdate callbacks: one fills the list adapter or shows the failure
 * layout, the other loads the banner image with the inherited image loader. Tapping a branch opens
 * BranchesDetailsByIDActivity, and tapping the banner opens its ad URL.
 */
package com.braridex.rainbowpages;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.braridex.rainbowpages.model.Branch;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.BusinessAdBanner;
import com.braridex.rainbowpages.model.ImageSize;
import com.braridex.rainbowpages.ui.components.BranchesDetailsListAdapter;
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

public class BranchesDetailsActivity extends InfoBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    private ListView branchDetailsListView;
    private BranchesDetailsListAdapter branchesDetailsListAdapter;
    /**
     * The loaded Business with its branch list. It is null until branch details arrive or are
     * retained, and dorefresh and checkConfiguration both decide what to do from whether it is
     * null.
     */
    private Business value;
    private RelativeLayout addToBranchLayout;
    private TextView branchDetailText;
    private ImageView adBannerImage;

    private BusinessUiService businessUiService;
    private Bundle bundle;
    private Class currentClass;
    private CommonUiService commonUiService;
    /**
     * The last banner result. onClick reads its ad URL, and it stays null until the banner
     * callback receives a value.
     */
    BusinessAdBanner serviceReturndValues;
    private String addURL;

    private final Map<String, Drawable> imageCache = new HashMap<String, Drawable>();
    /**
     * The Business read from the intent bundle. It is the argument to both service requests, and
     * its id is copied onto the loaded Business.
     */
    private Business businessFromPrevious;
    Bundle itemClickBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.branch_detail);
        initializeComponents();
        // The order matters: views and services must exist before checkConfiguration can populate
        // the list or send a request, and the banner request needs businessFromPrevious, which
        // getIntentInfo sets inside checkConfiguration.
        checkConfiguration();
        sendBranchesAdBannerRequest();
    }

    private void checkConfiguration() {
        // getLastNonConfigurationInstance returns what onRetainNonConfigurationInstance gave
        // before a restart. On a first launch, or when no Business had loaded, it is null and the
        // details are requested again. Both branches re-read the intent so the title and
        // businessFromPrevious are restored.
        if (null == (value = (Business) getLastNonConfigurationInstance())) {
            getIntentInfo();
            sendBranchesDetailsRequest();

        } else {
            getIntentInfo();
            populateUI(value);
        }
    }

    /**
     * @return the loaded Business, retained across configuration changes
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return value;
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        initializeUI();
        initializeListeners();
        businessUiService = ServiceRepository.getService(BusinessUiService.class);
        commonUiService = ServiceRepository.getService(CommonUiService.class);
    }


    private void initializeListeners() {
        addToBranchLayout.setOnClickListener(this);
        branchDetailText.setOnClickListener(this);
        branchDetailsListView.setOnScrollListener(this);
        branchDetailsListView.setOnItemClickListener(this);
        adBannerImage.setOnClickListener(this);
    }

    private void initializeUI() {
        branchDetailsListView = (ListView) findViewById(R.id.branch_details_list_view);
        addToBranchLayout = (RelativeLayout) findViewById(R.id.branch_details_business_add_contact);
        branchDetailText = (TextView) findViewById(R.id.branch_details_business_add_contact_text);
        adBannerImage = (ImageView) findViewById(R.id.branch_details_business_image);
        branchDetailText.setText(getResources().getString(R.string.BRANCHES));
        CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf", branchDetailText);
        super.setActionBarRightIconVisibility(true);
        super.setActionBarBackButtonVisibility(true);
        initializeNetworkImages();

    }


    private void sendBranchesDetailsRequest() {
        ((ICallbackSupport) businessUiService).setUpdaterCallback(branchDetailUpdater);
        businessUiService.getBranchDetails(businessFromPrevious);
    }

    private void sendBranchesAdBannerRequest() {
        ((ICallbackSupport) commonUiService).setUpdaterCallback(businessAdBannerRequest);
        commonUiService.getBusinessAdBanner(businessFromPrevious);
    }


    /**
     * Populate the branch list with the branches of the given business
     *
     * @param value Business
     */

    private void populateUI(final Business value) {
        try {
            // A new adapter is built on each call. Any exception while building or setting it is
            // only printed, and the list keeps its previous adapter.
            branchesDetailsListAdapter = new BranchesDetailsListAdapter(BranchesDetailsActivity.this, value.getBranchList());
            branchDetailsListView.setAdapter(branchesDetailsListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final IUpdate<ValueOrException<Business>> branchDetailUpdater = new IUpdate<ValueOrException<Business>>() {

        /**
         * Show Animated Dialog (progress)
         */
        @Override
        public void updatePreUi() {
            showProgressDialog();
        }

        /**
         * Set the returned Business and populate the branch list
         * Handle Error message if Returning null Business
         * @param result - Hold branch details result value
         */
        @Override
        public void updatePostUi(ValueOrException<Business> result) {

            // value is overwritten even on failure, where it becomes null. That lets a later
            // dorefresh send the request again.
            value = result.getValue();
            if (value != null) {

                handleErrorMsg(false);
                addToBranchLayout.setVisibility(View.VISIBLE);
                adBannerImage.setVisibility(View.VISIBLE);
                setActionBarRightIconVisibility(true);

                // Copies the id of the requested business onto the returned one, so value carries
                // the same id as businessFromPrevious.
                value.setId(businessFromPrevious.getId());
                populateUI(value);

            } else {
                // Inside this branch value is already null, so the test reduces to two cases: the
                // exception's cause is NetworkNotAvailableException, or the exception itself is
                // ConnectionTimeoutException. Only these cases hide the add-contact layout, the
                // banner and the right icon and show the failure layout; every other error goes
                // straight to handleTerminalException.
                if ((result.getTerminalException().getCause() instanceof NetworkNotAvailableException && value == null) || (result.getTerminalException() instanceof ConnectionTimeoutException && value == null)) {
                    addToBranchLayout.setVisibility(View.GONE);
                    adBannerImage.setVisibility(View.GONE);
                    setActionBarRightIconVisibility(false);
                    handleErrorMsg(true);
                    setFailureLayout(true, 0, 0);
                }
                handleTerminalException(result.getTerminalException(), true);
            }
            // The progress dialog opened in updatePreUi is closed on both success and failure.
            closeProgressDialog();

        }
    };

    /**
     * Callback for the business ad banner request.
     */
    private final IUpdate<ValueOrException<BusinessAdBanner>> businessAdBannerRequest = new IUpdate<ValueOrException<BusinessAdBanner>>() {

        @Override
        public void updatePreUi() {
        }

        /**
         * Set the returned BusinessAdBanner and load its banner image
         * @param result - Hold ad banner result value
         */
        @Override
        public void updatePostUi(ValueOrException<BusinessAdBanner> result) {
            serviceReturndValues = result.getValue();

            if (serviceReturndValues != null) {

                // The URLs are copied into a list only to test whether the banner has any images
                // at all.
                Map<ImageSize, String> resultImage = serviceReturndValues.getAdBannerImage().getAdBannerImages();
                final List<String> list = new ArrayList<String>(resultImage.values());
                if (serviceReturndValues != null && !list.isEmpty()) {

                    // The image URL is the one of the device's size, CommonUtils.chkDensity().
                    mImageLoader.displayImage(resultImage.get(CommonUtils.chkDensity()), adBannerImage, mOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            // A failed load falls back to the default placeholder image.
                            setDefaultImage(adBannerImage);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            // A cancelled load also falls back to the placeholder.
                            setDefaultImage(adBannerImage);
                        }
                    });
                }
            } else {
                // A banner failure is passed on with false instead of the true used for branch
                // details, and no views are hidden.
                handleTerminalException(result.getTerminalException(), false);
            }

        }
    };

    private void getIntentInfo() {
        // The bundle under this key must hold both the root activity class and the Business. If
        // the extra is absent, getBundleExtra returns null and the next line throws
        // NullPointerException.
        bundle = getIntent().getBundleExtra("Bundle_Parameter_Key");

        currentClass = (Class) bundle.getSerializable("Root_Activity_Key");
        super.activityNavigationIndicateHandler(currentClass);
        businessFromPrevious = (Business) bundle.getSerializable("Business_Details_Request_Key");
        super.setActionBarTitle(businessFromPrevious.getBusinessName());


    }

    /**
     * Save or update business as a contact
     */
    public void saveOrUpdateBusinessAsContact() {
        Bundle bundle = new Bundle();
        // Passes value, which is still null if branch details have not loaded. The false flag
        // marks a save rather than an update.
        bundle.putSerializable("Business_Passing_Key", value);
        bundle.putBoolean("Is_Update_Key", false);
        navigate(CommonCustomDialogViewActivity.class, bundle);
    }

    /**
     * Handler {@link View.OnClickListener}
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.branch_details_business_image:
                // The ad URL is opened only when a banner result exists and its URL is neither
                // null nor empty. Other clicks are handled only by super.onClick.
                if (serviceReturndValues != null) {
                    addURL = serviceReturndValues.getAddURL();
                    if (addURL != null && !addURL.equals("")) {
                        CommonUtils.displayWebPage(addURL,this);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Method to refresh Branches Details List
     */
    @Override
    public void dorefresh() {
        // A new request goes out only when nothing has loaded. For example, after a connection
        // timeout value is null, so a refresh resends it; once a Business is loaded, a message is
        // shown instead.
        if (value == null) {
            sendBranchesDetailsRequest();
            super.dorefresh();
        } else {
            showMessege("Business details already loaded");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemClickBundle = new Bundle();
        // The tapped Branch is stored under the same key this activity reads its Business from,
        // and the root class is forwarded so the next screen keeps the same navigation indicator.
        Branch branch = (Branch) parent.getItemAtPosition(position);
        itemClickBundle = new Bundle();
        itemClickBundle.putSerializable("Business_Details_Request_Key", branch);
        itemClickBundle.putSerializable("Root_Activity_Key", currentClass);
        super.navigate(BranchesDetailsByIDActivity.class, itemClickBundle);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Set default business image holder if cannot get any image bitmaps.
     *
     * @param imgView business Image view
     */
    private void setDefaultImage(ImageView imgView) {

        if (imgView != null) {
            // FIT_CENTER together with adjustViewBounds scales the placeholder to fit inside the
            // view while keeping its aspect ratio.
            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imgView.setAdjustViewBounds(true);
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.default_img));
        }
    }
}
