// Stand-in for com.billy.android:cc (CC component framework, not served by any registry): CCResult.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

/**
 * The result of a CC call: a code (0 is success) and a map of data items.
 */
public class CCResult {
    public static final int CODE_SUCCESS = 0;
    /** The component threw while handling the call. */
    public static final int CODE_ERROR_EXCEPTION_RESULT = -2;
    /** No component is registered under the called name. */
    public static final int CODE_ERROR_NO_COMPONENT_FOUND = -5;
    /** A synchronous call got no result within its timeout. */
    public static final int CODE_ERROR_TIMEOUT = -9;
    /** onCall returned false without sending a result. */
    public static final int CODE_ERROR_CALLBACK_NOT_INVOKED = -10;

    private final int code;
    private final String errorMessage;
    private final Map<String, Object> data = new HashMap<>();

    private CCResult(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public static CCResult success() {
        return new CCResult(CODE_SUCCESS, null);
    }

    public static CCResult success(String key, Object value) {
        CCResult result = success();
        result.data.put(key, value);
        return result;
    }

    /** A failure that the component itself reports. */
    public static CCResult error(String message) {
        return error(-1, message);
    }

    static CCResult error(int code, String message) {
        return new CCResult(code, message);
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns the item stored under key, or null when there is none (a failed result has none).
     */
    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key) {
        return (T) data.get(key);
    }

    public <T> T getDataItem(String key, T defaultValue) {
        T value = getDataItem(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public String toString() {
        return "CCResult{code=" + code + ", errorMessage=" + errorMessage + ", data=" + data + "}";
    }
}
