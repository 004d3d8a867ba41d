/*
 * An AlertDialog with a title, a text field and cancel and confirm buttons, built from its own
 * layout; confirm passes the entered text to the listener. Both title setters are overridden to
 * write into the layout's title label rather than the default dialog title. The other setters can
 * be called any time after construction, because init has found all the views by then.
 */
package net.allerex.zaomeng.compoent_basic.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.R;

/**
 * 文本输入对话框
 */

public class TextInputDialog extends AlertDialog {
    private EditText editText;
    private TextView tvTitle, tvMessage;
    private TextView btnCancel, btnConfirm;
    private OnTextInputListener mListener;

    public TextInputDialog(@NonNull Context context, OnTextInputListener mListener) {
        super(context);
        this.mListener = mListener;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.basic_text_input_dialog, null);
        setView(view);
        tvTitle = view.findViewById(R.id.basic_text_input_dialog_tvTitle);
        tvMessage = view.findViewById(R.id.basic_text_input_dialog_tvMessage);
        editText = view.findViewById(R.id.basic_text_input_dialog_editText);
        btnCancel = view.findViewById(R.id.basic_text_input_dialog_btnCancel);
        btnConfirm = view.findViewById(R.id.basic_text_input_dialog_btnConfirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does nothing while the field is empty, so the listener only receives
                // text of length one or more. Text made only of spaces still passes.
                if (editText.getText().toString().length() > 0) {
                    dismiss();
                    mListener.onTextInput(editText.getText().toString());
                }
            }
        });
    }

    public void setMessage(String message) {
        // Puts preset text into the input field itself, not into a separate message label.
        editText.setText(message);
    }

    public void setHintText(String message) {
        editText.setHint(message);
    }

    public void setCancelText(CharSequence text) {
        btnCancel.setText(text);
    }

    public void setConfirmText(CharSequence text) {
        btnConfirm.setText(text);
    }

    @Override
    public void setTitle(int titleId) {
        tvTitle.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public CharSequence getText() {
        // Returns the field's own Editable, so it reflects later edits rather than a snapshot.
        return editText.getText();
    }

    public interface OnTextInputListener {
        void onTextInput(String text);
    }
}
