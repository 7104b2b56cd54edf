/*
 * Callbacks for taps on a header's left button, title, right button and right label, plus search
 * text.
 */
package com.zensaren.adminxtx.base;

public interface OnHeaderActionListener {
    public void onHeaderLeftBtnClick();
    public void onHeaderCenterTitleClick();
    public void onHeaderRightBtnClick();
    public void onHeaderRightLabelClick();
    public void onSearch(String text);
}
