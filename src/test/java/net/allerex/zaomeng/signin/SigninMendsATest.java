package net.allerex.zaomeng.signin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.billy.cc.core.component.CC;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.module.workbeach.WorkMenu;
import net.allerex.zaomeng.signin.teacher.TeacherTabFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in jobs around the mended paths: a push for the other role, my records of a picked day. */
public class SigninMendsATest extends AppTestBase {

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

    /** A push for the teacher reaching a student goes home, as one for a parent does for a teacher. */
    @Test
    public void teachersPushSendsAStudentHome() {
        assumeObjectBox();
        openSignin("13800000004");
        CC.obtainBuilder("ComponentSignin").setActionName("push_flag")
                .addParam("open_model", MenusService.getInstance().getMenusByFlag("QD"))
                .addParam("push_role_type", "T").addParam("push_title", "签到提醒")
                .addParam("push_back_home", true).build().call();
        assertEquals(SigninJobsTest.MAIN, nextStarted().getComponent().getClassName());
    }

    /** My records of a picked day: a pull-up adds no second copy of that day. */
    @Test
    public void myRecordsOfAPickedDayLoadNoMore() {
        assumeObjectBox();
        Activity teacher = openSignin(SigninJobsTest.TEACHER);
        View tab = null;
        for (Fragment f : ((FragmentActivity) teacher).getSupportFragmentManager().getFragments()) {
            if (f instanceof TeacherTabFragment) {
                tab = f.getView();
            }
        }
        tab.findViewById(R.id.ll_mySign_click).performClick();
        Activity mine = follow();
        click(mine, R.id.my_tb_txt_right_title);
        Activity records = follow();
        RecyclerView days = records.findViewById(R.id.signin_my_record_rv);
        waitFor("a week of records", () -> days.getAdapter() != null && days.getAdapter().getItemCount() == 14 + 1);
        // the date dialog opens on today; its OK picks it
        click(records, R.id.sign_my_record_ds);
        ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_ok).performClick();
        waitFor("today's two slots", () -> days.getAdapter().getItemCount() == 2 + 1);
        ((BasicSwipeRefreshView.MyRefreshListener) field(records, "myRefreshListener")).OnLoadMore();
        for (int i = 0; i < 20; i++) {
            idle(20);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertEquals(2 + 1, days.getAdapter().getItemCount());
    }
}
