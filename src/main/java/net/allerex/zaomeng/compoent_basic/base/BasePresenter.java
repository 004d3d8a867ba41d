/*
 * Holds its view only through a WeakReference: attachView sets the reference and disAttachView
 * clears it.
 */
package net.allerex.zaomeng.compoent_basic.base;

import java.lang.ref.WeakReference;

public class BasePresenter<T> {
    private WeakReference<T> mViewRef;

    /**
     * 建立view与Presenter联系
     * @param view
     */
    public void attachView(T view) {
        mViewRef = new WeakReference<T>(view);
    }

    /**
     *释放
     */
    public void disAttachView() {
        if (mViewRef != null) {
            mViewRef.clear();
        }
    }

    /**
     * Returns null after detaching or once the view is collected. attachView must have run first.
     */
    protected T getView() {
        return mViewRef.get();
    }
}
