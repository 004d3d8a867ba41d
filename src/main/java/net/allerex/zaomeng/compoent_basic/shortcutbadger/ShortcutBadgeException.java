/*
 * Checked exception for a badge that cannot be applied, carrying a message and optionally the
 * underlying cause.
 */
package net.allerex.zaomeng.compoent_basic.shortcutbadger;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String detailMessage) {
        super(detailMessage);
    }

    public ShortcutBadgeException(String detailMessage, Exception e) {
        super(detailMessage, e);
    }
}
