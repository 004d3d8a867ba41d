/*
 * Contract for launcher-specific icon badgers: executeBadge shows badgeCount on the component's
 * icon or throws, and getSupportLaunchers lists the launchers handled.
 */
package net.allerex.zaomeng.compoent_basic.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportLaunchers();
}
