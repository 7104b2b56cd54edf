/*
 * View-side calls for progress dialogs, toasts and network requests that presenters use,
 * implemented by both MVP base classes.
 */
package com.zensaren.adminxtx.ui;

import com.zensaren.adminxtx.ui.Interface.RequestNetInterface;

/**
 * 基本功能的接口 提供toast dialog
 */
public interface BaseViewInterface {


    void showProgressDialog(boolean cancelable, String message);

    void setMessage(String message);

    void dismissProgressDialog();

    void cencelProgressDialog();

    void showToast(String message);

    /**
     * Shows a progress dialog and then runs the request, letting a cancelled dialog notify the
     * caller.
     */
    void requestNet(boolean cancelable, String message, RequestNetInterface requestNetInterface);

}
