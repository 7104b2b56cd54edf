/*
 * Finds the shared header views in an activity's layout and sets itself as their click listener.
 * Taps on the left button, title, right button and right label become calls on an
 * OnHeaderActionListener. The setters change the title and button images only when the matching
 * view was found, so screens whose layout lacks a header keep working. release drops the view and
 * listener references when the owning activity is destroyed.
 */
package com.zensaren.adminxtx.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.util.SystemBarHelper;
import com.zensaren.adminxtx.util.Utils;

public class Header implements View.OnClickListener {
    public BaseActivity mActivity;
    BaseActivity activity;
    public RelativeLayout mHeaderLayout;
    public ImageButton mLeftBtn;
    public ImageButton mRightBtn;
    public TextView mTitleLabel;
    public TextView mRightLabel;
    public LinearLayout mHeaderSearch;
    /**
     * Set by the owning activity; a null listener makes clicks do nothing.
     */
    private OnHeaderActionListener mActionListener;

    public Header(BaseActivity activity) {
        this.activity = activity;
        // init's result is discarded, so a missing header shows up only as null fields.
        init(activity);
    }

    /**
     * After this every setter becomes a no-op, since each one checks its view for null.
     */
    public void release() {
        activity = null;
        mHeaderLayout = null;
        mLeftBtn = null;
        mRightBtn = null;
        mTitleLabel = null;
        mRightLabel = null;
        mHeaderSearch = null;
        mActionListener = null;
    }

    /**
     * Returns false when header_layout is absent or when any lookup, cast or listener step throws.
     * Views found before the failure stay assigned and the rest stay null.
     */
    private boolean init(BaseActivity activity) {
        try {
            mActivity = activity;
            mHeaderLayout = (RelativeLayout) Utils.findView(activity, R.id.header_layout);
            if (mHeaderLayout == null) return false;

            mLeftBtn = (ImageButton) Utils.findView(activity, R.id.header_left_btn);
            mRightBtn = (ImageButton) Utils.findView(activity, R.id.header_right_btn);
            mTitleLabel = (TextView) Utils.findView(activity, R.id.header_title);
            mRightLabel = (TextView) Utils.findView(activity, R.id.header_right_label);
            // The search layout is stored but gets no click listener, so Header never calls
            // onSearch.
            mHeaderSearch = (LinearLayout) Utils.findView(activity, R.id.header_search_layout);

            mLeftBtn.setOnClickListener(this);
            mRightBtn.setOnClickListener(this);
            mTitleLabel.setOnClickListener(this);
            mRightLabel.setOnClickListener(this);

            SystemBarHelper.setHeightAndPadding(activity, mHeaderLayout);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void setTitle(String title) {
        // A null title leaves the current text in place.
        if (mTitleLabel != null && title != null) {
            mTitleLabel.setText(title);
        }
    }

    /**
     * Each image setter ignores the call when its button was not found.
     */
    public void setLeftImage(@NonNull Drawable drawable) {
        if (mLeftBtn != null) {
            mLeftBtn.setImageDrawable(drawable);
        }
    }

    public void setLeftImage(@NonNull Bitmap bitmap) {
        if (mLeftBtn != null) {
            mLeftBtn.setImageBitmap(bitmap);
        }
    }

    public void setLeftImage(@DrawableRes int resId) {
        if (mLeftBtn != null) {
            mLeftBtn.setImageResource(resId);
        }
    }

    public void setRightImage(@NonNull Drawable drawable) {
        if (mRightBtn != null) {
            mRightBtn.setImageDrawable(drawable);
        }
    }

    public void setRightImage(@NonNull Bitmap bitmap) {
        if (mRightBtn != null) {
            mRightBtn.setImageBitmap(bitmap);
        }
    }

    public void setRightImage(@DrawableRes int resId) {
        if (mRightBtn != null) {
            mRightBtn.setImageResource(resId);
        }
    }

    public void setOnHeaderActionListener(OnHeaderActionListener listener) {
        mActionListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id; clicks from ids other than these four are ignored.
        switch (view.getId()) {
            case R.id.header_left_btn:
                if (mActionListener != null) {
                    mActionListener.onHeaderLeftBtnClick();
                }
                break;
            case R.id.header_title:
                if (mActionListener != null) {
                    mActionListener.onHeaderCenterTitleClick();
                }
                break;
            case R.id.header_right_btn:
                if (mActionListener != null) {
                    mActionListener.onHeaderRightBtnClick();
                }
                break;
            case R.id.header_right_label:
                if (mActionListener != null) {
                    mActionListener.onHeaderRightLabelClick();
                }
                break;
        }
    }


}
