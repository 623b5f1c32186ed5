/*
 * Shows the additional image of one business full screen in a TouchImageView, with the screen
 * locked to landscape. onCreate sets the layout and then runs initializeComponents, which sets up
 * the inherited action bar and footer and finds the image view. Only after that does getIntentInfo
 * read the root activity class and the Business from the intent bundle, highlight the footer tab,
 * set the title and start the image load. The URL is picked from the business's size-keyed image
 * map with the key from CommonUtils.chkDensity. If loading fails or is cancelled, the view shows a
 * bundled default drawable.
 */
package com.braridex.rainbowpages;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.braridex.rainbowpages.model.Business;
import com.braridex.rainbowpages.model.ImageSize;
import com.braridex.rainbowpages.util.CommonUtils;
import com.braridex.rainbowpages.util.TouchImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageFullScreenViewActivity extends InfoBaseActivity {

    private TouchImageView fullScreenImage;
    private Bundle bundle;
    private Business businessFromPrevious;
    private Class currentClass;

    private final Map<String, Drawable> imageCache = new HashMap<String, Drawable>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_image_view);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // This order matters: getIntentInfo uses fullScreenImage and the action bar views, which
        // are only assigned during initializeComponents, so swapping these calls would throw a
        // NullPointerException.
        initializeComponents();
        checkConfiguration();
    }

    private void checkConfiguration() {

        getIntentInfo();
    }

    @Override
    protected void initializeComponents() {

        // The superclass finds the action bar and footer views and hides the right icon and back
        // button. It must run first, because initializeUI turns those defaults back on.
        super.initializeComponents();

        initializeUI();
        initializeListeners();
    }

    private void initializeListeners() {
    }

    private void initializeUI() {

        // Making the back button visible also hides the left icon and makes the first action bar
        // layout clickable, and the base onClick maps that to a back press.
        super.setActionBarRightIconVisibility(true);
        super.setActionBarBackButtonVisibility(true);

        fullScreenImage = (TouchImageView) findViewById(R.id.img_fullscreen_view);

        // Finds the shared no-network panel views so the inherited failure-layout helpers have
        // targets.
        initializeNetworkImages();
    }

    private void getIntentInfo() {

        // The bundle must be present and hold both keys. getBundleExtra returns null when there is
        // no such extra, and the next line would then throw.
        bundle = getIntent().getBundleExtra("Bundle_Parameter_Key");
        currentClass = (Class) bundle.getSerializable("Root_Activity_Key");
        // Highlights and disables the footer tab of the activity the user came from. If the class
        // is not one of the three tab activities, every tab is left unselected.
        super.activityNavigationIndicateHandler(currentClass);

        businessFromPrevious = (Business) bundle.getSerializable("Business_Details_Request_Key");
        // businessFromPrevious is dereferenced here, so a missing Business fails at this line
        // before the null check in setFullScreenImage is reached.
        super.setActionBarTitle(businessFromPrevious.getBusinessName());

        setFullScreenImage(businessFromPrevious);
    }


    private void setFullScreenImage(Business business) {
        if(business!=null){
            // Relies on getAdditionalImage() returning a non-null holder.
            Map<ImageSize,String> resultImage = business.getAdditionalImage().getAdditionalImages();
            // The values are copied only to test whether the map has any entry at all.
            List<String> values = new ArrayList<String>(resultImage.values());

            if(business != null && !values.isEmpty()){


                // The map can have entries but none for the current density key. In that case
                // Map.get returns null and that null is passed on as the URI.
                mImageLoader.displayImage(resultImage.get(CommonUtils.chkDensity()), fullScreenImage, mOptions,
                    new ImageLoadingListener() {



                        @Override
                        public void onLoadingStarted(String imageUri, View view) {}

                        @Override
                        public void onLoadingFailed(String imageUri,
                                                    View view, FailReason failReason) {
                            // A failed load swaps in the default image, so the screen never stays
                            // blank after an error.
                            setDefaultImage(fullScreenImage);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            setDefaultImage(fullScreenImage);

                        }
                    });
            }
        }
    }

    /**
     * FIT_CENTER together with adjustViewBounds shows the whole placeholder and lets the view take
     * its aspect ratio. A null view is ignored.
     */
    private void setDefaultImage(ImageView imgView){
        if(imgView != null){
           imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
           imgView.setAdjustViewBounds(true);
           imgView.setImageDrawable(getResources().getDrawable(R.drawable.default_img));

        }
    }
}
