/*
 * Settings screen for one chat conversation, which the launching Intent names by its type and
 * target id. onCreate wires two switches and a clear-history row, then initData asks the RongIM
 * client asynchronously for the conversation's pin and notification state and sets the switches to
 * match. Toggling a switch passes the new state to OperationRong, which pins or unpins the chat or
 * turns do-not-disturb on or off. Tapping the row opens a confirm dialog, and only its OK button
 * clears the local messages and the remote history.
 */
package net.allerex.zaomeng.compoent_basic.rong.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.rong.switchbutton.BasicSwitchButton;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

/**
 * 功能说明：群聊或者单聊设置
 */
public class RongSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Callers must put the ConversationType, as a Serializable extra, under this key and the
     * target id string under RONG_TARGETID_FLAG.
     */
    public static final String RONG_TYPE_FLAG = "rong_type_flag";
    public static final String RONG_TARGETID_FLAG = "rong_target_flag";
    private BasicSwitchButton mSetTopSB, mNewMsgSB;
    private LinearLayout mClearFirend;
    private String targetId;
    private BasicToolBar mToolbar;
    private Conversation.ConversationType mConversationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_rong_setting_activity);
        mToolbar = (BasicToolBar) findViewById(R.id.contact_setting_toolbar);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mSetTopSB = (BasicSwitchButton) findViewById(R.id.sw_freind_top);
        mNewMsgSB = (BasicSwitchButton) findViewById(R.id.sw_friend_notfaction);
        mClearFirend = (LinearLayout) findViewById(R.id.clean_friend);
        mClearFirend.setOnClickListener(this);
        // Listeners are registered before initData runs. If BasicSwitchButton notifies them on
        // setChecked, applying the loaded state sends the same setting back through OperationRong.
        mSetTopSB.setOnCheckedChangeListener(this);
        mNewMsgSB.setOnCheckedChangeListener(this);
        Intent intent = getIntent();
        mConversationType = (Conversation.ConversationType) intent.getSerializableExtra(RONG_TYPE_FLAG);
        // A missing extra leaves targetId null. The clear, pin and notification actions each check
        // targetId with StringUtils.isNull before calling out.
        targetId = intent.getStringExtra(RONG_TARGETID_FLAG);
        initData();
    }

    private void initData() {
        // When there is no RongIM instance, both lookups are skipped and the switches keep their
        // layout defaults.
        if (RongIM.getInstance() != null) {

            RongIM.getInstance().getConversation(mConversationType, targetId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    // A null result leaves the pin switch as it is. Errors are ignored the same
                    // way.
                    if (conversation == null) return;
                    if (conversation.isTop()) {
                        mSetTopSB.setChecked(true);
                    } else {
                        mSetTopSB.setChecked(false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
            RongIM.getInstance().getConversationNotificationStatus(mConversationType, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus notificationStatus) {
                    // The switch means "notifications on". Do-not-disturb unchecks it, and any
                    // other status checks it.
                    if (notificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        mNewMsgSB.setChecked(false);
                    } else {
                        mNewMsgSB.setChecked(true);

                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the clear row uses this listener, so every click asks for confirmation before
        // anything is deleted.
        tipsDialog(getString(R.string.rc_setting_clear_msg_prompt), new BaseDialogControl() {
            @Override
            public boolean isShowOkBtn() {
                return true;
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }

            @Override
            public void okBtnAction() {
                // The base OK handling runs first, then the history is cleared.
                super.okBtnAction();
                clearMsg();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One listener serves both switches, so the view id decides which setting to change.
        if (buttonView.getId() == R.id.sw_freind_top) {
            setTop(isChecked);
        } else if (buttonView.getId() == R.id.sw_friend_notfaction) {
            newMsg(isChecked);
        }
    }

    private void clearMsg() {
        if (RongIM.getInstance() != null && !StringUtils.isNull(targetId)) {
            // Only the local clear reports back to the user, through a success or failure toast.
            RongIM.getInstance().clearMessages(mConversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    AppToast.showToast(R.string.rc_setting_clear_msg_success);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    AppToast.showToast(R.string.rc_setting_clear_msg_fail);

                }
            });
            // Using the current time as the cutoff targets server history up to now. The null
            // callback means its outcome is never reported.
            RongIMClient.getInstance().cleanRemoteHistoryMessages(mConversationType, targetId, System.currentTimeMillis(), null);
        }
    }

    /**
     * 设置单聊群聊置顶的
     */

    private void setTop(boolean isTop) {
        // Both branches pass isTop through unchanged, each guarded by the targetId check.
        if (isTop) {
            if (!StringUtils.isNull(targetId)) {
                OperationRong.setConversationTop(mConversationType, targetId,true);
            }
        } else {
            if (!StringUtils.isNull(targetId)) {
                OperationRong.setConversationTop(mConversationType, targetId,false);
            }
        }
    }

    /**
     * 设置消息提醒免打扰，或者解除免打扰
     *
     * @param checked 开关状态
     */
    private void newMsg(boolean checked) {
        // The mapping is inverted. When the user turns the switch off, checked is false, so
        // setConverstionNotif gets true and do-not-disturb turns on.
        if (!checked) {
            if (!StringUtils.isNull(targetId)) {
                OperationRong.setConverstionNotif(mConversationType, targetId, true);
            }
        } else {
            if (!StringUtils.isNull(targetId)) {
                OperationRong.setConverstionNotif(mConversationType, targetId, false);
            }
        }
    }
}
