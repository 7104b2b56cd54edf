/*
 * Holds a presenter's view only through a weak reference. getView returns null before attach,
 * after detachView, or once the view has been collected, so callers check isViewAttached before
 * using it.
 */
package com.zensaren.adminxtx.ui;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<T> {
    protected Reference<T> mReference;

    protected void attach(T t) {
        mReference = new WeakReference<T>(t);
    }

    protected T getView() {
        return mReference == null ? null : mReference.get();
    }

    protected boolean isViewAttached() {
        return mReference != null && mReference.get() != null;
    }

    protected void detachView() {
        if (mReference != null) {
            mReference.clear();
            mReference = null;
        }
    }
}
