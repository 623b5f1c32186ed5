/*
 * Base activity holding the image loader, its display options and a listener for subclasses, plus
 * height ratios for icon sizing.
 */
package com.braridex.rainbowpages;

import android.app.Activity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public abstract class SLTBaseActivity extends Activity {

    protected DisplayImageOptions mOptions;
    protected ImageLoader mImageLoader;
    protected ImageLoadingListener mImageLoadListener;

    protected static final float IMG_ICON_RATIO_OVER_CNT_HEIGHT = 0.6f;
    
    protected static final float IMG_ICON_NOW_PLAYING_RATIO_OVER_CNT_HEIGHT = 0.5f;
    
	protected static final float IMG_ICON_SONG_RATIO_OVER_CNT_HEIGHT = 0.4f;

	/**
	 * The abstract setup runs from the constructor, before any subclass field initializers.
	 */
	protected SLTBaseActivity() {
		setImgLoaderOptions();
	}

	protected abstract void setImgLoaderOptions();

}
