package net.allerex.zaomeng.compoent_basic.message;

import static org.junit.Assert.assertEquals;

import net.allerex.zaomeng.compoent_basic.JobBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The workbench red dots: unread counts per menu from the server; reading a menu clears its count. */
@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest extends JobBase {

    @Test
    public void countsAndReads() throws Exception {
        login();
        MessageManager messages = MessageManager.getInstance();
        messages.updateMessageNum();
        await(() -> messages.getMessageNum("TZ") == 2);
        assertEquals(1, messages.getMessageNum("QJ"));
        messages.readMessage(0, "TZ");
        await(() -> messages.getMessageNum("TZ") == 0);
        assertEquals(1, messages.getMessageNum("QJ"));
    }
}
