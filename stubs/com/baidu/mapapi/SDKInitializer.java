// Stand-in for com.baidu.mapapi.SDKInitializer of the Baidu Map SDK (not served by any registry).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * The map stand-in needs no key and no native library, so there is nothing to set up.
     */
    public static void initialize(Context context) {
    }
}
