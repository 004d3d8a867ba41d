package net.allerex.zaomeng.component_web;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.billy.cc.core.component.CC;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.service.GradeService;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.tbs.X5Utils;
import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.module.workbeach.WorkMenu;

import org.junit.Before;

/**
 * The web module's jobs as a user does them: a seeded user logs in, a workbench menu opens the
 * module through CC, the pages' bridge calls go through the web view's "GreenSchool" object.
 */
public abstract class WebTestBase extends AppTestBase {

    @Before
    public void needsObjectBox() {
        assumeObjectBox();
    }

    static Store store() {
        return BackendServer.get().store();
    }

    /** Opens the next activity the program starts and checks its class. */
    static <T extends Activity> T follow(Class<T> type) {
        Activity a = follow();
        if (!type.isInstance(a)) {
            fail("started " + a.getClass().getName() + ", not " + type.getName());
        }
        idle(100);
        return type.cast(a);
    }

    /**
     * Starts the program and logs a seeded user in on the log-in screen; then the cache the main
     * screen asks for is filled (menus, and for a teacher the grades and communities).
     */
    static void signIn(String phone) {
        launch();
        logIn(follow(), phone, PASSWORD);
        nextStarted(); // the main screen
        CC.obtainBuilder("ComponentUser").setActionName("cache_action").build().call();
        waitFor("the cache", () -> MenusService.getInstance().getMenusByFlag("TZ") != null
                && (!Utils.isTeacher() || !GradeService.getInstance().getDataList().isEmpty()));
        idle(1000);
    }

    /** Taps the cached workbench menu with this flag, as the workbench does. */
    static void tapMenu(String flag) {
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag(flag));
        idle(100);
    }

    /** Calls the page's bridge object ("GreenSchool") of the web view as the page's script does. */
    static Object js(X5WebView web, String method, Object... args) {
        Object bridge = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface(X5Utils.JS_TAG);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    Object answer = m.invoke(bridge, args);
                    idle(100);
                    return answer;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    static String lastUrl(X5WebView web) {
        return shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
    }

    static BasicToolBar.MyToolBar toolbar(Activity a, int id) {
        return ((BasicToolBar) a.findViewById(id)).getMyToolBar();
    }

    static String title(Activity a, int id) {
        return toolbar(a, id).getMiddleTextView().getText().toString();
    }

    static void clickRight(Activity a, int id) {
        toolbar(a, id).getRightTextView().performClick();
        idle(100);
    }

    /** Taps the item with this text in the popup menu last shown. */
    static void tapPopup(String item) {
        View content = shadowOf(app()).getLatestPopupWindow().getContentView();
        View view = withText(content, item);
        if (view == null) {
            fail("no popup item " + item);
        }
        view.performClick();
        idle(100);
    }

    /** The texts under the view with this id, "" while there is none. */
    static String shown(Activity a, int id) {
        View view = a.findViewById(id);
        return view == null ? "" : shown(view);
    }

    /** Picks an item of a drop-down menu. */
    static void pick(View menu, int position) {
        idle(1100);
        menu.performClick();
        shadowOf(app()).getLatestListPopupWindow().performItemClick(position);
        idle(100);
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The school's file host: serves a short text file at any path. Returns its base URL. */
    static String fileHost() throws IOException {
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", ex -> {
            byte[] body = ("file " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        files.start();
        return "http://127.0.0.1:" + files.getAddress().getPort();
    }
}
