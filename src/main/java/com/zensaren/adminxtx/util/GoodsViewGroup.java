/*
 * Lays out clickable text tags from left to right, wrapping to a new row when the next tag would
 * pass the right edge. addItemViews builds the tags, and the shared selected field tracks the
 * highlighted one, so a click clears the previous highlight before reporting to the listener.
 * onMeasure and onLayout walk the children with the same wrapping rule and spacing, so the
 * measured size fits the positions handed out. Both skip GONE children.
 */
package com.zensaren.adminxtx.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensaren.adminxtx.entity.GoodsViewGroupItem;

import java.util.List;

/** Tags in rows that wrap; one tag at a time is selected. */
public class GoodsViewGroup extends ViewGroup {

    public interface OnGroupItemClickListener {
        /** itemId is the tag's index, name the item's id and intro its text. */
        void onGroupItemClick(int itemId, String name, String intro);
    }

    /**
     * The gap in pixels, 8 dp, both between tags in a row and between rows.
     */
    private final int spacing;
    private OnGroupItemClickListener listener;
    /**
     * The highlighted tag, or null when none is highlighted.
     */
    private TextView selected;

    public GoodsViewGroup(Context context) {
        this(context, null);
    }

    public GoodsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    public void setGroupClickListener(OnGroupItemClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the tags with one per item. */
    public void addItemViews(List<GoodsViewGroupItem> items) {
        removeAllViews();
        // Cleared because the tag it pointed to has just been removed.
        selected = null;
        for (int i = 0; i < items.size(); i++) {
            // Copied into finals so each click listener reports its own tag's position and item.
            final int index = i;
            final GoodsViewGroupItem item = items.get(i);
            final TextView tag = new TextView(getContext());
            tag.setText(item.getName());
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setPadding(dp(12), dp(5), dp(12), dp(5));
            setChecked(tag, false);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected != null) {
                        setChecked(selected, false);
                    }
                    selected = tag;
                    setChecked(tag, true);
                    if (listener != null) {
                        // Arguments follow the interface's order: the tag index, then the item's
                        // id, then the item's name.
                        listener.onGroupItemClick(index, item.getId(), item.getName());
                    }
                }
            });
            addView(tag);
        }
    }

    private void setChecked(TextView tag, boolean checked) {
        // The selected tag is orange and the rest are grey; the same color is used for both the
        // border and the text.
        int color = checked ? Color.parseColor("#FF6600") : Color.parseColor("#666666");
        // A new drawable is made on each call, so tags never share one background.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(4));
        bg.setStroke(dp(1), color);
        bg.setColor(Color.WHITE);
        tag.setBackground(bg);
        tag.setTextColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The space available for tags inside the horizontal padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so every tag stays on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A row wraps only if it already holds a tag, so a tag wider than maxWidth still sits
            // alone on its own row.
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // x carries a trailing gap after each tag, which is removed when taking the row width.
            // For example, tags of 40 and 60 px with 8 px spacing give x = 116 and a width of 108.
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // resolveSize uses an EXACTLY spec as given and caps the content size under AT_MOST.
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The height is every earlier row plus its gap, plus the last row's height.
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit is in this view's own coordinates, because children are positioned
        // relative to it.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Mirrors the wrap test in onMeasure, with x starting at the left padding instead of
            // 0.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private int dp(float value) {
        // applyDimension returns a float and the cast truncates it, unlike DensityUtils, which
        // rounds.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
