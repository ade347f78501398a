/*
 * Thin wrappers around the Universal Image Loader singleton. init must be called once, with the
 * default configuration, before any display call.
 */
package com.garrelor.money.android.helper;

import android.content.Context;
import android.widget.ImageView;

import com.garrelor.money.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载（Universal Image Loader）
 */
public class ImageHelper {

    public static void init(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    public static void displayImage(String url, ImageView imageView) {
        // Uses the loader's default options, so no placeholder image is set.
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * 头像：加载中、地址为空或加载失败时显示默认头像
     */
    public static void displayAvatarImage(String url, ImageView imageView) {
        // A new options object is built on every call; the loading, empty-address and failure
        // states all use the same avatar drawable.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar)
                .showImageForEmptyUri(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
