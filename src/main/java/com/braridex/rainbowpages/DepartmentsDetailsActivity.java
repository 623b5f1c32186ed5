/*
 * Shows a business's departments as a list in which tapping a department dials its number, plus an
 * advertising banner that opens a web page when tapped. onCreate builds the views and listeners,
 * then reads the business from the launching intent. It then either reuses a Business retained
 * across a configuration change or requests department details from BusinessUiService. In both
 * cases it requests the banner from CommonUiService. Each service answers through an IUpdate
 * callback registered just before its request, and updatePostUi either fills the list or hides the
 * location row and banner and shows a failure layout.
 */
package com.braridex.rainbowpages;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.rainbowpages.exception.ConnectionTimeoutException;
import com.braridex.rainbowpages.exception.NetworkNotAvailableException;
import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.BusinessAdBanner;
import com.braridex.rainbowpages.model.Department;
import com.braridex.rainbowpages.model.ImageSize;
import com.braridex.rainbowpages.ui.components.CommonCustomDialogViewActivity;
import com.braridex.rainbowpages.ui.components.DepartmentsDetailsListAdapter;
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

public class DepartmentsDetailsActivity extends InfoBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout locationLayout;
    private Business businessFromPrevious;
    private ListView departmentDetailsListView;
    /**
     * Loaded business with its departments; null until a details response succeeds or a retained
     * instance is restored, and dorefresh uses that null to decide whether to request again.
     */
    private Business value;
    private Bundle bundle;
    private Class currentClass;
    private String addURL;
    private DepartmentsDetailsListAdapter departmentListAdapter;
    private BusinessUiService businessUiService;
    private CommonUiService commonUiService;
    private ImageView adBannerImage;
    private TextView departmentDetailText;
    /**
     * Banner from the last successful banner response; stays null until then, so onClick must
     * check it before reading the ad URL.
     */
    BusinessAdBanner serviceReturndValues;

    private final Map<String, Drawable> imageCache = new HashMap<String, Drawable>();
    /**
     * Receives the department-details response; the progress dialog opened in updatePreUi is
     * closed at the end of updatePostUi on both the success and failure paths.
     */
    private final IUpdate<ValueOrException<Business>> departmentDetailUpdater = new IUpdate<ValueOrException<Business>>() {

        @Override
        public void updatePreUi() {
           showProgressDialog();
        }

        @Override
        public void updatePostUi(ValueOrException<Business> result) {
            value = result.getValue();
            if (value != null)  {

                handleErrorMsg(false);
                locationLayout.setVisibility(View.VISIBLE);
                adBannerImage .setVisibility(View.VISIBLE);
                setActionBarRightIconVisibility(true);
                // Copies the id of the business passed in onto the response object, so later uses
                // of value (retained instance, contact save) carry that id.
                value.setId(businessFromPrevious.getId());
                populateUI(value);
            }else{
                // Only a network-unavailable cause or a connection timeout hides the location row,
                // banner and action bar icon and shows the failure layout; any other failure skips
                // straight to handleTerminalException.
                if ((result.getTerminalException().getCause() instanceof NetworkNotAvailableException && value == null)
                        || (result.getTerminalException() instanceof ConnectionTimeoutException && value == null)) {
                    locationLayout.setVisibility(View.GONE);
                    adBannerImage .setVisibility(View.GONE);
                    setActionBarRightIconVisibility(false);
                    handleErrorMsg(true);
                    setFailureLayout(true,0,0);
                }
                // Runs for every failed details response, after the layout changes above when they
                // apply.
                handleTerminalException(result.getTerminalException(), true);
            }
            closeProgressDialog();

        }
    };

    /**
     * Receives the banner response; updatePreUi is empty, so no progress dialog is shown for this
     * request.
     */
    private final IUpdate<ValueOrException<BusinessAdBanner>> businessAdBannerRequest = new IUpdate<ValueOrException<BusinessAdBanner>>() {

        @Override
        public void updatePreUi() {

        }

        @Override
        public void updatePostUi(ValueOrException<BusinessAdBanner> result) {
             serviceReturndValues  = result.getValue();
            if (serviceReturndValues!=null){
                // The URL is chosen by the key returned from CommonUtils.chkDensity(); the list
                // copy of the map's values serves only to check that at least one image exists.
                Map<ImageSize, String> resultImage = serviceReturndValues.getAdBannerImage().getAdBannerImages();
                List<String> list = new ArrayList<String>(resultImage.values());
                if (serviceReturndValues !=null && !list.isEmpty() ){

                    // If loading fails or is cancelled, the listener puts the default image in the
                    // banner view instead.
                    mImageLoader.displayImage(resultImage.get(CommonUtils.chkDensity()), adBannerImage, mOptions, new ImageLoadingListener() {
                        public void onLoadingStarted(String imageUri, View view) {
                        }
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            setDefaultImage(adBannerImage);
                        }
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }
                        public void onLoadingCancelled(String imageUri, View view) {
                            setDefaultImage(adBannerImage);
                        }
                    });
                }
            }else{
                // Banner failures pass false to handleTerminalException, whereas detail failures
                // pass true.
                handleTerminalException(result.getTerminalException(), false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.branch_detail);
        // Views and services must exist before checkConfiguration, because it may send a request
        // or populate the list. checkConfiguration must run before the banner request, because it
        // sets businessFromPrevious from the intent.
        initializeComponents();
        checkConfiguration();
        sendDepartmentsAdBannerRequest();
    }

    private void checkConfiguration() {
        // Returns what onRetainNonConfigurationInstance gave the previous instance, or null on a
        // first launch. getIntentInfo still runs in both cases to set businessFromPrevious and the
        // title.
        value = (Business) getLastNonConfigurationInstance();
        getIntentInfo();
        if (value == null) {
            sendDepartmentDetailsRequest();
        } else {
            populateUI(value);
        }
    }

    /**
     * Returns null if details never loaded, in which case the recreated activity requests them
     * again.
     */
    public Object onRetainNonConfigurationInstance() {
        return value;
    }

    protected void initializeComponents() {
        super.initializeComponents();
        initializeUI();
        initializeListeners();
        businessUiService = ServiceRepository.getService(BusinessUiService.class);
        commonUiService = ServiceRepository.getService(CommonUiService.class);

    }

    private void initializeListeners(){
        locationLayout.setOnClickListener(this);
        departmentDetailText.setOnClickListener(this);
        departmentDetailsListView.setOnItemClickListener(this);
        adBannerImage.setOnClickListener(this);
    }

    private void initializeUI() {
        departmentDetailsListView = (ListView) findViewById(R.id.branch_details_list_view);
        locationLayout = (RelativeLayout) findViewById(R.id.branch_details_business_add_contact);
        departmentDetailText = (TextView) findViewById(R.id.branch_details_business_add_contact_text);
        adBannerImage = (ImageView) findViewById(R.id.branch_details_business_image);
        departmentDetailText.setText(getResources().getString(R.string.DEPARTMENTS));
        CommonUtils.setCustomFontToTextView("Roboto_Regular.ttf",departmentDetailText);
        super.setActionBarRightIconVisibility(true);
        super.setActionBarBackButtonVisibility(true);
        initializeNetworkImages();
    }


    /**
     * The cast requires the service to implement ICallbackSupport. Setting the callback right
     * before the call makes the response go to departmentDetailUpdater.
     */
    private void sendDepartmentDetailsRequest() {
        ((ICallbackSupport) businessUiService).setUpdaterCallback(departmentDetailUpdater);
        businessUiService.getDepartmentDetails(businessFromPrevious);
    }

    private void sendDepartmentsAdBannerRequest() {
        ((ICallbackSupport) commonUiService).setUpdaterCallback(businessAdBannerRequest);
        commonUiService.getBusinessAdBanner(businessFromPrevious);
    }

    private void populateUI(final Business business) {

        // Any exception while building the adapter is printed and the list keeps its previous
        // adapter.
        try {
            departmentListAdapter = new DepartmentsDetailsListAdapter(DepartmentsDetailsActivity.this, business.getDepartmentList());
            departmentDetailsListView.setAdapter(departmentListAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentInfo() {
        // The bundle must contain the root-activity and business keys; a missing bundle throws a
        // NullPointerException here.
        bundle = getIntent().getBundleExtra("Bundle_Parameter_Key");
        currentClass = (Class) bundle.getSerializable("Root_Activity_Key");
        super.activityNavigationIndicateHandler(currentClass);
        businessFromPrevious = (Business) bundle.getSerializable("Business_Details_Request_Key");
        super.setActionBarTitle(businessFromPrevious.getBusinessName());
    }

    /**
     * Passes value to the dialog activity with the update flag false; value is still null if
     * details have not loaded.
     */
    public void saveOrUpdateBusinessAsContact() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Business_Passing_Key", value);
        bundle.putBoolean("Is_Update_Key", false);
        navigate(CommonCustomDialogViewActivity.class, bundle);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; this screen acts only on the banner, and other
        // views fall through to default.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.branch_details_business_image:
                // the banner may not have been loaded yet
                addURL = serviceReturndValues != null ? serviceReturndValues.getAddURL() : null;
                // A null or empty ad URL leaves the click without effect.
                if (addURL != null && !addURL.equals("")){
                    CommonUtils.displayWebPage(addURL, DepartmentsDetailsActivity.this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests details again only if none have loaded yet; otherwise it just shows a message.
     */
    public void dorefresh(){
        if(value == null){
            sendDepartmentDetailsRequest();
            super.dorefresh();
        }else{
            showMessege("Business details already loaded");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        itemClickBundle = new Bundle();
        // Adapter items are Department objects, and tapping one places a call to its number.
        Department selectedItem = (Department)adapterView.getItemAtPosition(position);
        CommonUtils.call(selectedItem.getNumber(),DepartmentsDetailsActivity.this);
    }

    Bundle itemClickBundle;

    /**
     * Ignores a null view; otherwise FIT_CENTER with adjusted bounds lets default_img keep its
     * proportions inside the banner.
     */
    private void setDefaultImage(ImageView imgView){
        if (imgView != null){
            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imgView.setAdjustViewBounds(true);
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.default_img));
        }
    }
}
