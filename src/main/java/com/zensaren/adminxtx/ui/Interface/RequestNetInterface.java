/*
 * Pairs network request code with a handler for cancelling its dialog.
 */
package com.zensaren.adminxtx.ui.Interface;

import android.content.DialogInterface;

/*
 *  网络请求
 * */

public interface RequestNetInterface {
    void onMethod();//网络请求代码
    void  onCancelListener(DialogInterface dialog);//取消按钮
}
