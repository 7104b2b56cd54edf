/*
 * Callbacks for one request: the parsed ResultModel on success, a message on failure, and a
 * completion signal.
 */
package com.zensaren.adminxtx.net;

import com.zensaren.adminxtx.entity.ResultModel;

public interface HttpResultInterface<T> {
     void onSucceed(ResultModel<T> result);
     void onFailure(String message);
     void onFinish();
}
