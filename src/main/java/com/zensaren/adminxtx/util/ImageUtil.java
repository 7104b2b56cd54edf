/*
 * Loads images from URLs into views through Glide. Each public setter picks a scale mode and
 * passes it to one private loader, which adds the shared default goods drawable. The goods-info
 * setter fits the whole image inside the view, and the other three crop it to fill the view.
 */
package com.zensaren.adminxtx.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zensaren.adminxtx.R;

public class ImageUtil {

    public void setGoodsListImageView(Context context, ImageView imageView, String url) {
        load(context, imageView, url, RequestOptions.centerCropTransform());
    }

    public void setStoreHeadImageView(Context context, ImageView imageView, String url) {
        load(context, imageView, url, RequestOptions.centerCropTransform());
    }

    public void setGoodsInfoImageView(Context context, ImageView imageView, String url) {
        load(context, imageView, url, RequestOptions.fitCenterTransform());
    }

    public void setFenLeiListImageView(Context context, ImageView imageView, String url) {
        load(context, imageView, url, RequestOptions.centerCropTransform());
    }

    /**
     * Adds a placeholder and an error image on top of the scale option passed in, so the same
     * goods drawable shows while a load runs and after a load fails.
     */
    private void load(Context context, ImageView imageView, String url, RequestOptions options) {
        Glide.with(context)
                .load(url)
                .apply(options.placeholder(R.drawable.ic_def_goods).error(R.drawable.ic_def_goods))
                .into(imageView);
    }
}
