/*
 * Shared constants: a debug-log switch and the name under which page script reaches the bridge
 * object.
 */
package net.allerex.zaomeng.compoent_basic.tbs;

public class X5Utils {
    public static final boolean SHOW_DEBUG_LOG=false;

    public static final String JS_TAG = "GreenSchool";
}
