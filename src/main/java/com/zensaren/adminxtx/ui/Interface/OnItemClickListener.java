/*
 * Callback giving a tapped list item's position and its typed data.
 */
package com.zensaren.adminxtx.ui.Interface;

/**
 * recycleview的点击监听
 */

public interface OnItemClickListener<T> {
    void onClick(int position, T data);
}
