/*
 * Application subclass that runs once at process start. It stores the application Context, loads
 * the saved recent searches, then configures the shared ImageLoader. It uses an unlimited disc
 * cache in an app-owned directory, FIFO task order and hash-code file names.
 */
package com.braridex.rainbowpages.util;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class RootApplication extends Application {
    private static Context context;

    public void onCreate() {
        super.onCreate();
        // Must come before the CommonUtils call below: that call loads CommonUtils, whose static
        // fields read getAppContext() once, so reversing these lines would leave them with null.
        RootApplication.context = getApplicationContext();
        CommonUtils.initRecentSearches();
        // Creates or reuses the named cache directory in the app's own storage, where downloaded
        // images are kept without a size limit.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
                "slt");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .discCache(new UnlimitedDiscCache(cacheDir))
                .threadPriority(4)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();
        // ImageLoader is a singleton and must be initialised here before any screen asks it to
        // load an image.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return RootApplication.context;
    }

}
