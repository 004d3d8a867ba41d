package net.allerex.zaomeng;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.BoxUtils;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.EditTextView;
import net.allerex.zaomeng.module.workbeach.WorkMenu;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program started as on a phone: the App from the manifest, the backend stand-in up, and
 * every activity the program starts opened in turn (follow). Preferences are fresh in each test;
 * the ObjectBox store and the backend's data are cleared before each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PASSWORD = "123456";

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void clearState() throws ReflectiveOperationException {
        // A fresh default EventBus: the old one keeps earlier tests' screens and its main-thread
        // poster can wait for a message that went with an earlier test's looper.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The shared toast is static too: without a fresh start a test's first toast can be taken
        // for a repeat of the last test's.
        Field toast = AppToast.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        BackendServer.reset();
        if (hasObjectBox()) {
            BoxUtils.getInstance().getBoxStore().removeAllObjects();
        }
        RetrofitUtil.refreshToken();
        // the last click time is static: start each test a second after a click
        Utils.isFastDoubleClick(0);
        idle(1000);
    }

    /** Lets the test's late answers (chat connect, cache steps) land while its data is still there. */
    @After
    public void settle() {
        for (int i = 0; i < 10; i++) {
            idle(50);
            sleep(50);
        }
    }

    protected static boolean hasObjectBox() {
        String arch = System.getProperty("os.arch");
        return "amd64".equals(arch) || "x86_64".equals(arch);
    }

    /** ObjectBox serves a native library for x86_64 only. */
    protected static void assumeObjectBox() {
        Assume.assumeTrue("no ObjectBox library for " + System.getProperty("os.arch"), hasObjectBox());
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static Object pref(String key, Object defaultValue) {
        return AppSharPre.get(app(), key, defaultValue);
    }

    /** Runs what the main thread has queued while ms of clock time pass. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(20);
            sleep(10);
        }
    }

    /**
     * Runs the main thread for a second, failing on what a network callback threw meanwhile:
     * RxJava hands that to the thread, which on a phone ends the app.
     */
    protected static void aSecondWithoutACrash() {
        List<Throwable> thrown = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(thrown::add);
        try {
            long end = System.currentTimeMillis() + 1000;
            waitFor("a second", () -> System.currentTimeMillis() > end);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        if (!thrown.isEmpty()) {
            throw new AssertionError("the app crashed", thrown.get(0));
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the program starts (waits for it). */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor("a started activity", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Writes n small pictures (prefix0.png …) that decode, and gives their paths. */
    protected static ArrayList<String> photos(String prefix, int n) {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File file = new File(app().getCacheDir(), prefix + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    /** Answers the photo picker that the screen started last with these paths. */
    protected static void pickPhotos(Activity host, List<String> paths) {
        shadowOf(host).receiveResult(nextStarted(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(paths)));
        idle(10);
    }

    /** The last activity opened by open or follow. */
    protected static ActivityController<? extends Activity> opened;

    protected static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            opened = Robolectric.buildActivity(type, intent).setup();
            return opened.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the next activity the program starts, as the system would. */
    protected static Activity follow() {
        return open(nextStarted());
    }

    /** Starts the program: the launcher activity. */
    protected static Activity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    protected static void type(Activity a, int editTextViewId, String text) {
        ((EditTextView) a.findViewById(editTextViewId)).getEditeText().setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(10);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The title that the activity's toolbar shows. */
    protected static String title(Activity a) {
        return text(a, R.id.my_tb_txt_main_title);
    }

    /** Logs in through the log-in screen's views. */
    protected static void logIn(Activity login, String user, String password) {
        idle(600); // the button ignores a second click within 500 ms
        type(login, R.id.user_login_user_view, user);
        type(login, R.id.user_login_pwd_view, password);
        click(login, R.id.user_login_btn);
    }

    /** The value of an object's own private field. */
    protected static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the program, logs in as user and opens the workbench menu with this flag. */
    protected static Activity openMenu(String user, String flag) {
        launch();
        logIn(follow(), user, PASSWORD);
        Activity main = follow();
        // a user taps a menu once the start-up dialogs are settled: the version check has answered
        // (a later update dialog would be taken for the screen's own) and the first login's cache
        // dialog has closed, so rights and lists are in
        waitFor("menus", () -> MenusService.getInstance().getMenusByFlag(flag) != null
                && (boolean) field(main, "hasCheck") && ShadowDialog.getShownDialogs().stream()
                        .noneMatch(d -> d.isShowing() && d.findViewById(R.id.main_cache_progress) != null));
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag(flag));
        return follow();
    }

    /** Picks an entry of a drop-down menu as a tap on its popup list does. */
    protected static void pick(Activity a, int menuId, int position) {
        idle(1100);
        click(a, menuId);
        shadowOf(app()).getLatestListPopupWindow().performItemClick(position);
        idle(10);
    }

    /** The activity's name, its toolbar's title and the texts it shows. */
    protected static String screen(Activity a) {
        StringBuilder out = new StringBuilder("== " + a.getClass().getSimpleName());
        View toolbar = find(a.getWindow().getDecorView(), BasicToolBar.class);
        if (toolbar != null) {
            out.append("\n   title: ").append(((TextView) toolbar.findViewById(R.id.my_tb_txt_main_title)).getText());
        }
        out.append("\n   shows: ").append(texts(a.getWindow().getDecorView(), new StringBuilder()).toString().trim());
        return out.toString();
    }

    /** The texts under a view once laid out on a tall screen. */
    protected static String shown(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return visibleTexts(view);
    }

    /** The visible texts under a view, joined by " | ". */
    protected static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            out.append(text.length() > 0 ? text + " | " : "");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Every view of that id under root, in layout order. */
    protected static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        all(root, id, out);
        return out;
    }

    private static void all(View root, int id, List<View> out) {
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
    }

    protected static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                out.append(" | ").append(text.replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
