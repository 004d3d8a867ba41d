/*
 * Shows the chat screen for one conversation, whose target, title and type come from the launching
 * intent's data URI. onCreate reads these and sets up the toolbar. isPushMessage then either
 * attaches the conversation fragment at once or first reconnects with the stored token
 * (enterActivity, then reconnect), attaching it when the connect callback answers. A Handler
 * switches the toolbar title between the conversation title and typing notices as the IM client
 * reports typing for this conversation. onDestroy clears both the listener and any pending title
 * changes.
 */
package net.allerex.zaomeng.compoent_basic.rong;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import io.rong.imkit.MainActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.rong.setting.RongSettingActivity;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class ConversationActivity extends BaseActivity {
    private String mTargetId;
    private Conversation.ConversationType mConversationType;
    private String title;
    BasicToolBar basicToolBar;

    // 对方正在输入
    public static final int SET_TARGET_ID_TITLE = 0;
    public static final int SET_TEXT_TYPING_TITLE = 1;
    public static final int SET_VOICE_TYPING_TITLE = 2;
    private final String TextTypingTitle = "对方正在输入...";
    private final String VoiceTypingTitle = "对方正在讲话...";
    /**
     * Created in onCreate, so it uses the main thread's looper. Typing callbacks post here so
     * toolbar changes happen on that thread.
     */
    private Handler mHandler;
    private ConversationFragment fragment;

    private boolean isFromPush = false;
    private String TAG = ConversationActivity.class.getSimpleName();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_rong_conversation_activity);

        basicToolBar = findViewById(R.id.basic_conversation_toolbar);

        setOrChangeTranslucentColor(basicToolBar.getMyToolBar(), null);

        Intent intent = getIntent();

        // With no data URI nothing further is set up: no handler, no typing listener and no
        // fragment; onDestroy's null check allows for this.
        if (intent == null || intent.getData() == null) {
            return;
        }
        mTargetId = intent.getData().getQueryParameter("targetId");
        title = intent.getData().getQueryParameter("title");

        // The last path segment, upper-cased, must name a ConversationType constant; for example
        // ".../conversation/private" gives PRIVATE, and an unknown name makes valueOf throw.
        // Locale.ROOT keeps the upper-casing the same on every device locale.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.ROOT));
        basicToolBar.setTitle(title);

        // Only private and group chats show the settings icon, but the listener below is set for
        // every type.
        if (mConversationType == Conversation.ConversationType.PRIVATE || mConversationType == Conversation.ConversationType.GROUP)
            basicToolBar.setRightIcon(R.mipmap.contact_setting_icon);

        basicToolBar.setAppToolBarListener(appToolbarClickListener);

        isPushMessage(intent);

        /**
         * 根据对方输入状态设置标题
         */
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Returning true marks each message as handled, including unknown codes.
                switch (msg.what) {
                    case SET_TARGET_ID_TITLE:
                        basicToolBar.setTitle(title);
                        break;
                    case SET_TEXT_TYPING_TITLE:
                        basicToolBar.setTitle(TextTypingTitle);
                        break;
                    case SET_VOICE_TYPING_TITLE:
                        basicToolBar.setTitle(VoiceTypingTitle);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // The IM client holds one global typing listener; each new instance of this screen
        // replaces it, and onDestroy sets it back to null.
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet) {
                AppLog.d(TAG, "对方正在输入...");
                //当输入状态的会话类型和targetID与当前会话一致时，才需要显示
                if (type.equals(mConversationType) && targetId.equals(mTargetId)) {
                    // An empty set means the other side stopped typing, so the plain title comes
                    // back.
                    int count = typingStatusSet.size();
                    if (count > 0) {
                        Iterator iterator = typingStatusSet.iterator();
                        // Only the first status in the set is examined.
                        TypingStatus status = (TypingStatus) iterator.next();
                        String objectName = status.getTypingContentType();

                        // The content type is matched against the MessageTag names declared on the
                        // library's own message classes. A type matching neither leaves the title
                        // as it is.
                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);

                        //匹配对方正在输入的是文本消息还是语音消息
                        if (objectName.equals(textTag.value())) {
                            mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
                        } else if (objectName.equals(voiceTag.value())) {
                            mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE);
                        }
                    } else {
                        mHandler.sendEmptyMessage(SET_TARGET_ID_TITLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the listener and every pending message before super.onDestroy keeps late typing
        // events from touching the toolbar.
        RongIMClient.setTypingStatusListener(null);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    BasicToolBar.AppToolBarListener appToolbarClickListener = new BasicToolBar.AppToolBarListener() {
        // The middle area has no click action.
        @Override
        public void onMiddClick(View v) {

        }

        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {
            enterSettingActivity();
        }

    };

    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        fragment.setUri(uri);
    }

    private void enterSettingActivity() {
        /**
         * 启动会话settingActivity（公众号会话除外）
         */
        if (mConversationType != Conversation.ConversationType.PUBLIC_SERVICE
                && mConversationType != Conversation.ConversationType.APP_PUBLIC_SERVICE) {
            //启动会话设置界面。
            Intent intent = new Intent(ConversationActivity.this, RongSettingActivity.class);
            // The type enum goes in as a Serializable extra and the target id as a String.
            intent.putExtra("rong_type_flag", mConversationType);
            intent.putExtra("rong_target_flag", mTargetId);
            startActivity(intent);
        }
    }

    /**
     * 判断是不是push消息
     */
    private void isPushMessage(Intent intent) {
        // Push URIs (scheme "rong" with isFromPush) with "true" show a loading dialog and
        // reconnect. Otherwise, a disconnected client shows the dialog and reconnects, and a
        // connected one attaches the fragment. In both of those cases a system conversation path
        // opens MainActivity instead. Non-push URIs reconnect after 300 ms when disconnected, else
        // attach the fragment directly.
        if (intent == null || intent.getData() == null) {
            return;
        }

        /*
         *  push 或通知过来
         */
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("isFromPush") != null) {

            if (intent.getData().getQueryParameter("isFromPush").equals("true")) {
                tipsProgressDialog(getString(R.string.basic_loading_tips_msg));
                isFromPush = true;
                enterActivity();
            } else {

                if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                    tipsProgressDialog(getString(R.string.basic_loading_tips_msg));
                    //系统会话则启动主页面并退出当前应用页面
                    if (intent.getData().getPath().contains("conversation/system")) {
                        Intent intentHome = new Intent(mContext, MainActivity.class);
                        intentHome.putExtra("systemconversation", true);
                        startActivity(intentHome);
                        Utils.eixtApp();
                        return;
                    }

                    enterActivity();
                } else {

                    //系统会话则启动主页面并退出当前应用页面
                    if (intent.getData().getPath().contains("conversation/system")) {
                        Intent intentHome = new Intent(mContext, MainActivity.class);
                        intentHome.putExtra("systemconversation", true);
                        startActivity(intentHome);
                        Utils.eixtApp();
                        return;
                    }

                    enterFragment(mConversationType, mTargetId);
                }
            }
        } else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {

            //未连接时延迟重连
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterActivity();
                }
            }, 300);

        } else {

            //会话
            enterFragment(mConversationType, mTargetId);
        }
    }

    private void enterActivity() {
        // The token is read from shared preferences. When it is empty, the dialog is closed, a toast
        // is shown and the fragment is never attached.
        String token = (String) AppSharPre.get(this, "rong_cloud_token", "");
        if (StringUtils.isNull(token)) {
            AppLog.e("ConversationActivity push", "push2");
            dismissDialog();
            AppToast.showToast("服务异常");
        } else {
            AppLog.e("ConversationActivity push", "push3");
            reconnect(token);
        }
    }

    private void reconnect(String token) {

        // Success, error and an incorrect token all close the dialog and attach the fragment.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                AppLog.e(TAG, "---onTokenIncorrect--");

                dismissDialog();
                enterFragment(mConversationType, mTargetId);
            }

            @Override
            public void onSuccess(String s) {
                AppLog.i(TAG, "---onSuccess--" + s);

                dismissDialog();
                enterFragment(mConversationType, mTargetId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                AppLog.e(TAG, "---onError--" + e);

                dismissDialog();
                enterFragment(mConversationType, mTargetId);
            }
        });
    }
}
