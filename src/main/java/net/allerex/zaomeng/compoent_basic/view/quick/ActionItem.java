/*
 * Holds the action id, title and icon of one QuickAction row; only the icon can change after
 * creation, and QuickAction.show() applies a changed icon to its row.
 */
package net.allerex.zaomeng.compoent_basic.view.quick;

import android.graphics.drawable.Drawable;

/**
 * One row of a QuickAction menu.
 */
public class ActionItem {
    private int actionId;
    private String title;
    private Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
