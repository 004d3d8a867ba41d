// Stand-in for the JPush SDK (cn.jpush.android), which no registry serves: registration id and hand-in of pushes.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device gets its registration id at the first init and keeps it in SharedPreferences. A push
 * is handed in by a run or test through deliver, which sends the broadcast the real SDK sends for
 * a custom message.
 */
public class JPushInterface {

    /** Broadcast action of a custom message, sent to the app's package with the package as category. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** JSON object text with the push's own keys (the app reads roleType and serviceCode). */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static int nextMsgId = 1;

    /**
     * Registers the device: the id is made once and kept, so later inits and later runs on the
     * same data keep it.
     */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp.getString(KEY_REGISTRATION_ID, "").isEmpty()) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
    }

    /**
     * The device's registration id, or "" before the first init.
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /**
     * Hands in a push for this device. Like the server, it reaches only a registered device
     * (init called once): then the custom-message broadcast goes to the app's receivers with
     * title, message and extras set, and true is returned.
     */
    public static boolean deliver(Context context, String title, String message, String extrasJson) {
        if (getRegistrationID(context).isEmpty()) {
            return false;
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(pkg);
        intent.setPackage(pkg);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        synchronized (JPushInterface.class) {
            intent.putExtra(EXTRA_MSG_ID, String.valueOf(nextMsgId++));
        }
        context.sendBroadcast(intent);
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
