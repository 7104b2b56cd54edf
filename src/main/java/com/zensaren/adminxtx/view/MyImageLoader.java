/*
 * Plugs Glide into the image picker's ImageLoader hook by loading local files from their paths,
 * cropped to fill the view.
 */
package com.zensaren.adminxtx.view;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/** Draws the picker's images from their file paths with Glide. */
public class MyImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = RequestOptions.centerCropTransform();
        // The picker's size is used only when both numbers are positive. Otherwise Glide sizes the
        // image to fit the view.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(activity).load(new File(path)).apply(options).into(imageView);
    }
}
