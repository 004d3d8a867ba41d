/*
 * Handler that passes its weakly held target into a typed overload of handleMessage.
 */
package net.allerex.zaomeng.compoent_basic.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * @desc 持有弱引用的 Handler，页面销毁后不再被引用；子类重写 handleMessage(T, Message)
 */
public class BasicHandler<T> extends Handler {
    private final WeakReference<T> reference;

    public BasicHandler(T ref) {
        reference = new WeakReference<>(ref);
    }

    @Override
    public void handleMessage(Message msg) {
        // get() returns null once the target has been collected, and the overload is still called,
        // so subclasses must check ref for null.
        handleMessage(reference.get(), msg);
    }

    public void handleMessage(T ref, Message msg) {
    }
}
