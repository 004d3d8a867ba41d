/*
 * Shows a newer version's name and notes in a rounded dialog and reports the confirm tap through
 * PushDialogListener. Each showPushDialog call inflates a fresh layout and dialog, overwriting the
 * view fields. A forced update removes every way to close the dialog except the confirm button.
 */
package net.allerex.zaomeng.compoent_basic.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.dialog.CornerDialog;

public class UpdateDialog {

    private Context context;
    private TextView mVerNameTv;
    private TextView mMsgTv;
    private TextView mCancelTv;
    private TextView mOkTv;
    private CornerDialog alerDialog;
    private PushDialogListener pushDialogListener;
    private String okText;


    public UpdateDialog(Context context, PushDialogListener pushDialogListener) {
        this.context = context;
        this.pushDialogListener = pushDialogListener;
    }


    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void showPushDialog(UpdateEntity updateEntity) {
        createDialog(updateEntity);
    }


    private void createDialog(UpdateEntity updateEntity) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.basic_update_dialog, null);
        alerDialog = new CornerDialog(context,0,0, linearLayout,R.style.basic_dialog_style);
        mVerNameTv = linearLayout.findViewById(R.id.update_vername);
        mMsgTv = linearLayout.findViewById(R.id.update_msg);
        mCancelTv = linearLayout.findViewById(R.id.update_cancel_btn);
        mOkTv = linearLayout.findViewById(R.id.update_ok_btn);
        mVerNameTv.setText(updateEntity.getVersionName());
        mMsgTv.setText(updateEntity.getContent());
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alerDialog.dismiss();
            }
        });
        // Only the exact value 1 forces the update; any other value leaves cancel, back and
        // outside-touch dismissal enabled.
        if (updateEntity.getForced() == 1) { //强制更新
            alerDialog.setCanceledOnTouchOutside(false);
            alerDialog.setCancelable(false);
            mCancelTv.setVisibility(View.GONE);
            // The divider beside the cancel button is hidden as well, so the confirm button stands
            // alone.
            linearLayout.findViewById(R.id.update_line).setVisibility(View.GONE);
        }
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so the follow-up action starts
                // with the dialog already gone; with a null listener the tap only closes it.
                alerDialog.dismiss();
                if (pushDialogListener != null) {
                    pushDialogListener.action();
                }
            }
        });
        alerDialog.show();
    }

    public interface PushDialogListener {
        void action();
    }
}
