package net.allerex.zaomeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.component_user.module.login.LoginActivity;
import net.allerex.zaomeng.main.MainActivity;

import org.junit.Test;

/**
 * The start command (README, "Start"): the program from its launcher against the backend
 * stand-in, printing each screen; a first start shows the log-in screen, and a teacher who logs in
 * there reaches the main screen.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsLogInThenMainScreen() {
        Activity welcome = launch();
        System.out.println(screen(welcome));
        Activity login = follow();
        System.out.println(screen(login));
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(welcome.isFinishing());

        assumeObjectBox();
        logIn(login, "13800000001", PASSWORD);
        Activity main = follow();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(login.isFinishing());
        waitFor("the workbench menus", () -> MenusService.getInstance().getMenusByLoginId(1001).size() == 20);
        idle(2000);
        System.out.println(screen(main));
    }
}
