/*
 * Puts four unread rows straight into the backend's "messages" table. It checks that
 * MessageManager counts, per flag, only the rows of user 1001: the row of user 2001 must not raise
 * TZ to 3. Counting and reading both finish asynchronously, so each change is awaited rather than
 * asserted at once.
 */
package net.allerex.zaomeng.compoent_basic.message;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import backend.BackendServer;
import net.allerex.zaomeng.compoent_basic.JobBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The workbench red dots: unread counts per menu from the server; reading a menu clears its count. */
@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest extends JobBase {

    /**
     * Inserts one unread row for the given user and flag.
     */
    private static void message(long userId, String flag) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("flag", flag);
        row.addProperty("read", false);
        BackendServer.get().store().insert("messages", row);
    }

    @Test
    public void countsAndReads() throws Exception {
        login();
        message(1001, "TZ");
        message(1001, "TZ");
        message(1001, "QJ");
        message(2001, "TZ");
        MessageManager messages = MessageManager.getInstance();
        messages.updateMessageNum();
        await(() -> messages.getMessageNum("TZ") == 2);
        assertEquals(1, messages.getMessageNum("QJ"));
        // Reading is per flag: clearing TZ leaves the QJ count at 1, as the next lines check.
        messages.readMessage(0, "TZ");
        await(() -> messages.getMessageNum("TZ") == 0);
        assertEquals(1, messages.getMessageNum("QJ"));
    }
}
