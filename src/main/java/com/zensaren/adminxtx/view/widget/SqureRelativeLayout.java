/*
 * Provides a RelativeLayout that gives its children a box in which one side follows the other by a
 * fixed ratio. Two XML attributes set the ratio (default 1) and the mode (default width-driven).
 * onMeasure takes the parent-offered size of the driving side, computes the other side as that
 * size times the ratio, and measures with both sides exact. setAspectRatio changes the ratio at
 * runtime and asks for a new layout.
 */
package com.zensaren.adminxtx.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zensaren.adminxtx.R;

/**
 * 宽高总是等比宽高比
 */

public class SqureRelativeLayout extends RelativeLayout {

    /**
     * These must match the integers read from the mode attribute; any value other than MODE_WIDTH
     * falls into the height-driven branch.
     */
    private static final int MODE_WIDTH = 1;
    private static final int MODE_HEIGHT = 2;
    /**
     * 宽高比
     */
    private float mAspectRatio = 1f;
    /**
     * 侧边，模式
     */
    private int mMode;

    public SqureRelativeLayout(Context context) {
        this(context, null);
    }

    public SqureRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SqureRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SqureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Defaults are ratio 1 and width mode.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SqureRelativeLayout);
        mAspectRatio = ta.getFloat(R.styleable.SqureRelativeLayout_aspectRatio, 1f);
        mMode = ta.getInt(R.styleable.SqureRelativeLayout_mode, MODE_WIDTH);
        // recycle hands the TypedArray back to the framework, so it must not be read after this
        // line.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = 0;
        int widthSize = 0;
        int heightSpec = 0;
        int heightSize = 0;
        // Width mode: for example, a width spec of 400 px with ratio 1.5 measures the children at
        // exactly 400 × 600.
        if (mMode == MODE_WIDTH) {
            // getDefaultSize with a minimum of 0 returns the spec size for AT_MOST and EXACTLY but
            // 0 for UNSPECIFIED, so a driving side that is unspecified yields 0 on both sides.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            // Measure the inner view based on width

            widthSize = getMeasuredWidth();
            widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            // The cast truncates, so width 333 with ratio 0.5 gives 166.5 and then a height of
            // 166.
            heightSpec = MeasureSpec.makeMeasureSpec((int) (widthSize * mAspectRatio), MeasureSpec.EXACTLY);
        } else {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            // Measure the inner view based on height
            heightSize = getMeasuredHeight();
            heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            // Height mode multiplies the height to get the width: height 300 with ratio 2 gives
            // width 600.
            widthSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * mAspectRatio), MeasureSpec.EXACTLY);
        }
        // RelativeLayout's measure stores these exact sizes as this view's own dimensions,
        // replacing the ones set above.
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setAspectRatio(float aspectRatio) {
        // Zero, negative and unchanged ratios are ignored, so they start no layout or redraw.
        if (aspectRatio > 0 && aspectRatio != mAspectRatio) {
            mAspectRatio = aspectRatio;
            requestLayout();
            postInvalidate();
        }
    }
}
