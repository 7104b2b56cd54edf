package com.zensaren.adminxtx.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zensaren.adminxtx.R;

public class ImageFillUtils {

    /** Fills the view with the goods picture, a drawable resource id. */
    public static void goodsHeadImageFill(ImageView imageView, int pictureResId) {
        Glide.with(imageView)
                .load(pictureResId)
                .apply(RequestOptions.centerCropTransform().error(R.drawable.ic_def_goods))
                .into(imageView);
    }
}
