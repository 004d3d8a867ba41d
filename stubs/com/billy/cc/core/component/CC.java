// Stand-in for com.billy.android:cc (CC component framework, not served by any registry): CC and its Builder.
package com.billy.cc.core.component;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One call to a component, routed by the component's name. The Application calls init once and
 * registers every component; callers build a call with obtainBuilder(name).setActionName(...).
 * <p>
 * call() runs the component's onCall on the calling thread and waits for the result, at most 2 s
 * unless setNoTimeout was called. callAsyncCallbackOnMainThread runs onCall the same way but does
 * not wait: the result is posted to the main looper and handed to the callback there, without a
 * timeout. A component answers by CC.sendCCResult(callId, result), during onCall or later (then
 * onCall returns true). A missing component, an exception in onCall, onCall returning false
 * without a result, or a timeout each give a failed result (CCResult.CODE_ERROR_*).
 */
public class CC {
    private static final String TAG = "CC";
    private static final long DEFAULT_TIMEOUT = 2000;

    private static final Map<String, IComponent> COMPONENTS = new ConcurrentHashMap<>();
    /** Calls that wait for their result, by call id. */
    private static final Map<String, CC> RUNNING = new ConcurrentHashMap<>();
    private static final AtomicLong CALL_INDEX = new AtomicLong();
    private static volatile Application application;

    private final String componentName;
    private final String actionName;
    private final Map<String, Object> params;
    private final long timeout;
    private final String callId;
    private final CountDownLatch done = new CountDownLatch(1);
    private CCResult result;
    private IComponentCallback callback;

    private CC(Builder builder) {
        componentName = builder.componentName;
        actionName = builder.actionName;
        params = builder.params;
        timeout = builder.timeout;
        callId = "cc-" + CALL_INDEX.incrementAndGet();
    }

    /**
     * Keeps the Application, which every call gives its component as context.
     */
    public static void init(Application app) {
        application = app;
    }

    /**
     * Registers a component under its getName(); a later one with the same name replaces it.
     */
    public static void registerComponent(IComponent component) {
        COMPONENTS.put(component.getName(), component);
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    /**
     * Answers the call with this id. Only the first result counts; an unknown or finished call id
     * is ignored.
     */
    public static void sendCCResult(String callId, CCResult result) {
        if (callId == null) {
            return;
        }
        CC cc = RUNNING.get(callId);
        if (cc != null) {
            cc.finish(result);
        }
    }

    public String getCallId() {
        return callId;
    }

    public String getActionName() {
        return actionName;
    }

    public Context getContext() {
        return application;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key) {
        return (T) params.get(key);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Calls the component and waits for its result.
     */
    public CCResult call() {
        RUNNING.put(callId, this);
        try {
            dispatch();
            boolean answered;
            try {
                if (timeout > 0) {
                    answered = done.await(timeout, TimeUnit.MILLISECONDS);
                } else {
                    done.await();
                    answered = true;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                answered = false;
            }
            if (!answered) {
                finish(CCResult.error(CCResult.CODE_ERROR_TIMEOUT, "no result within " + timeout + " ms"));
            }
            return getResult();
        } finally {
            RUNNING.remove(callId);
        }
    }

    /**
     * Calls the component without waiting; the callback gets the result on the main thread.
     *
     * @return the call id
     */
    public String callAsyncCallbackOnMainThread(IComponentCallback callback) {
        this.callback = callback;
        RUNNING.put(callId, this);
        dispatch();
        return callId;
    }

    private void dispatch() {
        IComponent component = COMPONENTS.get(componentName);
        if (component == null) {
            finish(CCResult.error(CCResult.CODE_ERROR_NO_COMPONENT_FOUND, "no component named " + componentName));
            return;
        }
        boolean answersLater;
        try {
            answersLater = component.onCall(this);
        } catch (RuntimeException e) {
            Log.e(TAG, componentName + "/" + actionName + " failed", e);
            finish(CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, e.toString()));
            return;
        }
        if (!answersLater) {
            // No effect when the component already sent its result during onCall.
            finish(CCResult.error(CCResult.CODE_ERROR_CALLBACK_NOT_INVOKED,
                    componentName + " sent no result for " + actionName));
        }
    }

    private synchronized CCResult getResult() {
        return result;
    }

    private void finish(CCResult ccResult) {
        synchronized (this) {
            if (result != null) {
                return;
            }
            result = ccResult;
        }
        RUNNING.remove(callId);
        done.countDown();
        final IComponentCallback cb = callback;
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(() -> cb.onResult(CC.this, ccResult));
        }
    }

    public static class Builder {
        private final String componentName;
        private String actionName;
        private final Map<String, Object> params = new HashMap<>();
        private long timeout = DEFAULT_TIMEOUT;

        private Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /** Replaces the parameters with the given map. */
        public Builder setParams(Map<String, Object> map) {
            params.clear();
            if (map != null) params.putAll(map);
            return this;
        }

        /**
         * A synchronous call then waits for its result however long it takes.
         */
        public Builder setNoTimeout() {
            timeout = 0;
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
