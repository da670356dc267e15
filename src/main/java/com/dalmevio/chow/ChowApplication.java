package com.dalmevio.chow;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用：启动时初始化图片加载（ImageLoader），各页面的 displayImage 都要先有它。
 */
public class ChowApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process before any screen is created, so every displayImage call finds the
        // loader set up.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
