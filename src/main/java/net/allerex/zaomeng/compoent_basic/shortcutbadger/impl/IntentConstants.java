/*
 * Holds the two broadcast action strings used to announce a badge count update to launchers.
 */
package net.allerex.zaomeng.compoent_basic.shortcutbadger.impl;

public interface IntentConstants {
    public static final String DEFAULT_INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    public static final String DEFAULT_OREO_INTENT_ACTION = "me.leolin.shortcutbadger.BADGE_COUNT_UPDATE";
}
