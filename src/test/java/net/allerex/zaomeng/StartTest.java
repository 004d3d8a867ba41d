package net.allerex.zaomeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import net.allerex.zaomeng.component_user.module.login.LoginActivity;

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
        Intent main = nextStarted();
        assertEquals("net.allerex.zaomeng.main.MainActivity", main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        System.out.println("== started " + main.getComponent().getShortClassName());
    }
}
