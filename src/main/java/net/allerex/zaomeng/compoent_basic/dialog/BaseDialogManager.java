/*
 * Builds and shows a rounded dialog from the basic_alert_dialog layout. It is styled either by a
 * BaseDialogControl or, without one, by a plain title and message. Every show call inflates a
 * fresh layout and CornerDialog, then setContrlInfo fills the views and wires both buttons to this
 * object. A button tap first dismisses the dialog and then runs the control's okBtnAction or
 * cancelBtnAction.
 */
package net.allerex.zaomeng.compoent_basic.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;

/**
 * 基础弹框 使用方式:
 * 1.提供对象BaseDialogControl,在其中设置弹框的样式，不设置，使用默认样式
 * 2.使用showTipsDialog()或showAlerDialog()弹框
 * 3.确定和取消的点击事件在OkBtnAction和cancelBtnAction中实现，但是没有
 * 关闭dialog()，在点击监听里自动关闭了dialog
 */

public class BaseDialogManager implements View.OnClickListener {
    private static final String TAG=BaseDialogManager.class.getSimpleName();
    private Context context;
    private BaseDialogControl baseDialogControl;
    private CornerDialog alerDialog;
    /**
     * These hold the arguments of the latest show call and are read back by setContrlInfo: msg is
     * read in both branches, title only when no control is set.
     */
    private String title, msg;

    public BaseDialogManager(Context context) {
        this.context = context;
    }

    public BaseDialogManager(Context context, BaseDialogControl baseDialogControl) {
        this.context = context;
        this.baseDialogControl = baseDialogControl;
    }

    /**
     * 使用默认标题显示提示信息
     *
     * @param msg
     */
    public void showAlerDialog(String msg) {
        showAlerDialog(context.getString(R.string.basic_dialog_title_txt), msg);
    }

    /**
     * When a control is set, the title passed here is ignored in favour of dialogTitle(), though
     * msg is still used.
     */
    public void showAlerDialog(String title, String msg) {
        createDialog(title, msg);
    }

    /**
     * 不能自定义title和msg,在baseDialogControl实现
     */
    public void showTipsDialog() {
        // Without a control this form would have neither a title nor a message, so it throws
        // before anything is inflated. With a control, the message falls back to the "Not set
        // msg!" placeholder, which is hidden anyway when the control supplies a custom view.
        if (baseDialogControl == null) { //验证控制器
            throw new IllegalArgumentException("请设置界面控制器BaseDialogControl，或者使用showAlerDialog()");
        }
        createDialog(null, null);
    }

    public void showTipsDialog(String msg) {
        if (baseDialogControl == null) { //验证控制器
            throw new IllegalArgumentException("请设置界面控制器BaseDialogControl，或者使用showAlerDialog()");
        }
        createDialog(null, msg);
    }

    /**
     * 创建弹框
     */
    private void createDialog(String title, String msg) {
        this.title = title;
        this.msg = msg;
        LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.basic_alert_dialog, null);
        // Each call creates a new CornerDialog and overwrites alerDialog, so dismiss() and
        // getDialog() only reach the latest one.
        alerDialog = new CornerDialog(context, 0, 0, mainLayout, R.style.basic_dialog_style);
        // Styling runs before show(), so the cancel flags and any custom view are in place when
        // the dialog appears. If setContrlInfo throws, the dialog is never shown.
        setContrlInfo(mainLayout);
        alerDialog.show();
    }

    /**
     * 获取弹框并且设置对应的弹框样式
     */
    private void setContrlInfo(LinearLayout mainLayout) {
        //获取dialog上的所有对象
        TextView dialogTitle = (TextView) mainLayout.findViewById(R.id.basic_dialog_title);
        TextView dialogMsgTv = (TextView) mainLayout.findViewById(R.id.basic_dialog_msg_tv);
        FrameLayout msgContainer = (FrameLayout) mainLayout.findViewById(R.id.basic_dialog_container);
        // Clears any views the layout placed in the container, so only a custom view, if there is
        // one, ends up there.
        msgContainer.removeAllViews();
        Button okBtn = (Button) mainLayout.findViewById(R.id.basic_dialog_ok_btn);
        Button cancelBtn = (Button) mainLayout.findViewById(R.id.basic_dialog_cancel_btn);
        LinearLayout bottomLayout = (LinearLayout) mainLayout.findViewById(R.id.basic_dialog_bottom_layout);
        LinearLayout topLayout = (LinearLayout) mainLayout.findViewById(R.id.basic_dialog_top_layout);
        //设置样式
        if (baseDialogControl != null) {
            String title = baseDialogControl.dialogTitle(); //如果title为空，则设置默认的Title
            // This branch reads the default title through Utils.getTopActivityOrApp(); the
            // no-control branch reads it through the manager's context.
            dialogTitle.setText(StringUtils.isEmpty(title) ?
                    Utils.getTopActivityOrApp().getString(R.string.basic_dialog_title_txt) : title);
            //未设置msg时显示占位文字
            dialogMsgTv.setText(StringUtils.isEmpty(msg) ? "Not set msg!" : msg);
            okBtn.setVisibility(baseDialogControl.isShowOkBtn() ? View.VISIBLE : View.GONE);
            cancelBtn.setVisibility(baseDialogControl.isShowCancelBtn() ? View.VISIBLE : View.GONE);
            //设置自定义布局
            if (baseDialogControl.setCustomView() != null) {
                dialogMsgTv.setVisibility(View.GONE);
                msgContainer.setVisibility(View.VISIBLE);
                //手动添加布局的时候，若自定义布局已有父布局需要先移除
                FrameLayout viewParent = (FrameLayout) baseDialogControl.setCustomView().getParent();
                if (viewParent != null) {
                    viewParent.removeAllViews();
                }
                msgContainer.addView(baseDialogControl.setCustomView());
            }
            //设置按钮上的文字
            if (baseDialogControl.okBtnText() != null) {
                okBtn.setText(baseDialogControl.okBtnText());
            }
            if (baseDialogControl.cancelBtnText() != null) {
                cancelBtn.setText(baseDialogControl.cancelBtnText());
            }
            //设置底部布局对外的显示和隐藏
            bottomLayout.setVisibility(baseDialogControl.hiddenBottomLayout() ? View.GONE : View.VISIBLE);
            //设置顶部布局对外的显示和隐藏
            topLayout.setVisibility(baseDialogControl.hiddenTopLayout() ? View.GONE : View.VISIBLE);
            //设置点空白是否隐藏弹框
            alerDialog.setCanceledOnTouchOutside(baseDialogControl.canTouchOutside());
            // The same flag also drives setCancelable, so back-key dismissal follows outside-touch
            // dismissal.
            alerDialog.setCancelable(baseDialogControl.canTouchOutside());
            // With no buttons and no outside-touch or back-key dismissal, only the custom view can
            // close the dialog, hence the warning.
            if (bottomLayout.getVisibility() == View.GONE && !baseDialogControl.canTouchOutside()) {
                AppLog.w(TAG,"注意：同时禁用了OnTouchOutside和隐藏底部按钮，请确认自定义view有关闭按钮");
            }
        } else { //使用默认标题和传入的提示信息
            dialogTitle.setText(StringUtils.isEmpty(title) ? context.getString(R.string.basic_dialog_title_txt) : title);
            if (StringUtils.isEmpty(msg)) {
                // Thrown after the CornerDialog is created but before show(), so nothing appears
                // and alerDialog holds a dialog that was never shown.
                throw new IllegalArgumentException("BaseDialogManager-> 参数错误：msg!=null，请输入提示内容！");
            }
            dialogMsgTv.setText(msg);
        }
        //确定和取消按钮的逻辑点击处理
        okBtn.setOnClickListener(this);
        // Listeners are set in both branches, so a tap dismisses the dialog even when no control
        // is set.
        cancelBtn.setOnClickListener(this);
    }

    /**
     * 设置提示框控制器
     */
    public void setDialogControl(BaseDialogControl dialogControl) {
        this.baseDialogControl = dialogControl;
    }

    public CornerDialog getDialog() {
        return alerDialog;
    }

    public void dismiss() {
        if (alerDialog != null) {
            alerDialog.dismiss();
            // Clearing the reference makes a second dismiss do nothing.
            alerDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // dismiss runs before the action, so getDialog() returns null inside okBtnAction or
        // cancelBtnAction.
        dismiss();
        if (R.id.basic_dialog_ok_btn == v.getId()) { //确定
            if (baseDialogControl != null) {
                baseDialogControl.okBtnAction();
            }
        } else if (R.id.basic_dialog_cancel_btn == v.getId()) { //取消
            if (baseDialogControl != null) {
                baseDialogControl.cancelBtnAction();
            }
        }
    }

}
