/*
 * Hooks that BaseDialogManager reads when it lays out its dialog; subclasses override only what
 * they need. By default the title and button rows are shown, with the default title, the OK button
 * but not Cancel, no custom view and the layout's button texts. Closing by outside touch or the
 * back key is allowed, and the button actions do nothing.
 */
package net.allerex.zaomeng.compoent_basic.dialog;

import android.view.View;

/**
 * 自定义弹框的控制器
 * 注意：点击确定和取消按钮后弹框会自动关闭
 */
public abstract class BaseDialogControl {
    private static final boolean SHOW_OK = true;

    /**
     * 是否隐藏弹框顶部的标题布局
     *
     * @return true隐藏
     */
    public boolean hiddenTopLayout() {
        return false;
    }

    /**
     * 是否隐藏底部的确定和取消按钮的布局
     *
     * @return true隐藏
     */
    public boolean hiddenBottomLayout() {
        return false;
    }

    /**
     * 弹框的标题
     * 返回空时使用默认标题
     *
     * @return
     */
    public String dialogTitle() {
        return null;
    }

    /**
     * 是否显示确定按钮，默认显示，方便提供提示信息
     *
     * @return true显示
     */
    public boolean isShowOkBtn() {
        return SHOW_OK;
    }

    /**
     * 是否显示取消按钮，默认隐藏
     *
     * @return false隐藏
     */
    public boolean isShowCancelBtn() {
        return false;
    }

    /**
     * 用于显示自定义布局
     *
     * @return
     */
    public View setCustomView() {
        // BaseDialogManager calls this up to three times per layout and adds the last result. When
        // the result is non-null, the message text is hidden.
        return null;
    }

    /**
     * 是否允许点击空白处或返回键关闭弹框，默认是true
     *
     * @return
     */
    public boolean canTouchOutside() {
        return true;
    }

    /**
     * 确定按钮的action
     */
    public void okBtnAction() {

    }

    /**
     * 取消按钮的action
     */
    public void cancelBtnAction() {

    }


    public String okBtnText() {
        return null;
    }

    public String cancelBtnText() {
        return null;
    }
}
