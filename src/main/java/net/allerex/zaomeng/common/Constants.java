/*
 * Holds shared string constants used as keys elsewhere in the app.
 */
package net.allerex.zaomeng.common;

public class Constants {
    //是否需要刷新数据
    public static final String IS_NEED_REFRESH = "is_need_refresh";
}
