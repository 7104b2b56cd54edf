/*
 * Banner page holder that inflates an image layout and shows one drawable resource id per page.
 */
package com.zensaren.adminxtx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.util.Utils;

public class JhbBannerAdapter implements Holder<Integer>{

	/**
	 * Set by createView and read by UpdateUI, so UpdateUI must follow createView on the same
	 * holder instance.
	 */
	ImageView imageView;

      @Override
public View createView(Context context) {
View view = View.inflate(context, R.layout.layout_imageview, null);
      imageView = (ImageView) Utils.findView(view, R.id.imageview);
return view;
}

@Override
public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
}
}
