package com.dramerio.common;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * The application class named in the manifest. Holds the few process-wide flags the screens share
 * and sets up the image loader that the lists and players use through ImageLoader.getInstance().
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Set when the device settings are opened from the device list, cleared when they are opened
     * from the player. DeviceSetFragment quits the client model on leaving only when it is set.
     */
    public boolean isQuit = false;

    /**
     * Retention of the current device's cloud storage in days, as the last cloud info query
     * reported it.
     */
    public int cloudStorageCycle;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initImageLoader();
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
