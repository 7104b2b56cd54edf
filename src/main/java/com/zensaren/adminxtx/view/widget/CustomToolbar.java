package com.zensaren.adminxtx.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensaren.adminxtx.R;

/** A white title bar: back button on the left, centred title, optional text on the right. */
public class CustomToolbar extends RelativeLayout {
    private final ImageView backView;
    private final TextView titleView;
    private final TextView rightView;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // A minimum height only, so a layout may make the bar taller, and the children centre
        // vertically in whatever height results.
        setMinimumHeight(dp(48));
        int padding = dp(12);

        backView = new ImageView(context);
        backView.setImageResource(R.drawable.ic_back_gray);
        backView.setPadding(padding, padding, padding, padding);
        // A 48 dp square with 12 dp of padding on each side leaves 24 dp for the icon.
        LayoutParams backLp = new LayoutParams(dp(48), dp(48));
        backLp.addRule(CENTER_VERTICAL);
        backLp.addRule(ALIGN_PARENT_LEFT);
        addView(backView, backLp);

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, not in the space between the side views, so the title stays in
        // the middle whether or not the right text shows.
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleView, titleLp);

        rightView = new TextView(context);
        rightView.setTextColor(Color.parseColor("#333333"));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(padding, 0, padding, 0);
        // GONE until setRightVisibility shows it, so by default it takes no space.
        rightView.setVisibility(GONE);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        rightLp.addRule(CENTER_VERTICAL);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, rightLp);
    }

    /** The back button finishes the activity. */
    public void setLeftBtnBack(final Activity activity) {
        // Until this method is called, the back icon shows but has no click listener.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    private int dp(float value) {
        // The result is truncated toward zero: 12 dp at density 2.625 is 31.5, which gives 31 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
