/*
 * Shows a push as a rounded dialog whose title and text are given on each showPushDialog call. The
 * OK text and the listener are set beforehand and are read when the dialog is built. Cancel only
 * closes the dialog; OK closes it and then runs the listener if one is set. dissmiss closes the
 * last dialog built.
 */
package net.allerex.zaomeng.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.dialog.CornerDialog;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

/**
 * In-app dialog of a push: its title and text, with a cancel button and an OK button that runs
 * the listener. Built on an activity, which must still be shown when showPushDialog is called.
 */
public class PushDialog {

    private Context context;
    private TextView mTitleTv;
    private TextView mMsgTv;
    private TextView mCancelTv;
    private TextView mOkTv;
    /**
     * Null until showPushDialog runs; each call builds a new dialog and replaces this one, so
     * dissmiss reaches only the latest.
     */
    private CornerDialog alerDialog;
    private PushDialogListener pushDialogListener;
    /**
     * Unset keeps the layout's own OK text; it must be set before showPushDialog to take effect.
     */
    private String okText;

    public PushDialog(Context context) {
        this.context = context;
    }

    public PushDialog(Context context, PushDialogListener pushDialogListener) {
        this.context = context;
        this.pushDialogListener = pushDialogListener;
    }

    public void setPushListener(PushDialogListener pushDialogListener) {
        this.pushDialogListener = pushDialogListener;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void showPushDialog(String title, String msg) {
        // The context must be able to show a dialog, i.e. a live activity, not only an application
        // context.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.push_dialog, null);
        alerDialog = new CornerDialog(context, 0, 0, linearLayout, R.style.basic_dialog_style);
        mTitleTv = linearLayout.findViewById(R.id.push_dialog_title);
        mMsgTv = linearLayout.findViewById(R.id.push_dialog_msg);
        mCancelTv = linearLayout.findViewById(R.id.push_dialog_cancel_btn);
        mOkTv = linearLayout.findViewById(R.id.push_dialog_ok_btn);
        mTitleTv.setText(title);
        mMsgTv.setText(msg);
        // Replaces the OK label only when okText is set according to StringUtils.isNull.
        if (!StringUtils.isNull(okText)) {
            mOkTv.setText(okText);
        }
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alerDialog.dismiss();
            }
        });
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closed before the listener runs; with no listener OK acts like cancel.
                alerDialog.dismiss();
                if (pushDialogListener != null) {
                    pushDialogListener.action();
                }
            }
        });
        alerDialog.show();
    }

    /**
     * Closes the dialog if it is shown.
     */
    public void dissmiss() {
        // Guarded so that calling before any show, or after the dialog is closed, does nothing.
        if (alerDialog != null && alerDialog.isShowing()) {
            alerDialog.dismiss();
        }
    }

    public interface PushDialogListener {
        void action();
    }
}
