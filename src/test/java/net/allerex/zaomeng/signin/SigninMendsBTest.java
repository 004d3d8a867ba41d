package net.allerex.zaomeng.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.billy.cc.core.component.CC;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.module.workbeach.WorkMenu;

import org.junit.Test;

/** Sign-in list rows that a scrolled list reuses for another record. */
public class SigninMendsBTest extends AppTestBase {

    private static Store store() {
        return BackendServer.get().store();
    }

    /** Logs in and taps the workbench menu 签到, as SigninJobsTest does. */
    private static Activity openSignin(String phone) {
        launch();
        logIn(follow(), phone, PASSWORD);
        nextStarted();
        CC.obtainBuilder("ComponentUser").setActionName("cache_action").build().call();
        waitFor("menus and rights", () -> MenusService.getInstance().getMenusByFlag("QD") != null
                && RightService.getInstance().hasRight("QDWD"));
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("QD"));
        return follow();
    }

    private static ListView loadedList(View root, int id) {
        ListView list = root.findViewById(id);
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static void signedToday(long configId, String signTime, String temperature) {
        JsonObject record = new JsonObject();
        record.addProperty("configId", configId);
        record.addProperty("identityId", 2001);
        record.addProperty("identityType", "P");
        record.addProperty("date", LocalDate.now().toString());
        if (signTime != null) {
            record.addProperty("signTime", signTime);
        }
        record.addProperty("flag", 1);
        record.addProperty("state", 2);
        record.addProperty("temperature", temperature);
        store().insert("signinRecords", record);
    }

    /** A scrolled list hands the row of a fever reading, signed at a time, to the next record. */
    @Test
    public void studentRowReusedForANormalReadingWithoutSignTime() {
        assumeObjectBox();
        long at = LocalDate.now().atTime(LocalTime.of(0, 5)).atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli();
        signedToday(6, String.valueOf(at), "37.8");
        signedToday(7, null, "36.5");
        Activity student = openSignin("13800000004");
        ListView slots = loadedList(student.getWindow().getDecorView(), R.id.lv);
        View row = slots.getAdapter().getView(0, null, slots);
        TextView temperature = row.findViewById(R.id.tv_temperature);
        int red = app().getResources().getColor(R.color.basic_red);
        assertEquals(red, temperature.getCurrentTextColor());
        assertEquals("00:05", ((TextView) row.findViewById(R.id.tv_create_time)).getText().toString());

        View reused = slots.getAdapter().getView(1, row, slots);
        assertEquals("36.5℃", ((TextView) reused.findViewById(R.id.tv_temperature)).getText().toString());
        assertNotEquals(red, ((TextView) reused.findViewById(R.id.tv_temperature)).getCurrentTextColor());
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_create_time)).getText().toString());
    }
}
