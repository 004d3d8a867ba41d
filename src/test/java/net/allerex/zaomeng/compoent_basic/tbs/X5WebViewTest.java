/*
 * Calls the methods a page reaches through the JavaScript bridge that X5WebView registers under
 * X5Utils.JS_TAG, using reflection on the object found in the shadow WebView. The first test
 * checks user data and rights answers. It also records the screen calls passed on to a proxy
 * listener and an adapter, in order, after the main looper runs. The second test checks that
 * getUserInfo answers for pages of the first loaded site and gives "" after navigation to another
 * host.
 */
package net.allerex.zaomeng.compoent_basic.tbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.JobBase;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page's calls on the "GreenSchool" bridge: user data and rights answered, screen calls passed to the listener and the adapter. */
@RunWith(RobolectricTestRunner.class)
public class X5WebViewTest extends JobBase {

    /**
     * Invokes the first public method with this name. Overloads are not told apart, and args must
     * fit that method's parameters. A name that is absent throws NoSuchMethodException.
     */
    private static Object js(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                // Needed because the bridge's class may be non-public, and invoke would then
                // refuse even its public methods.
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void answersThePageCalls() throws Exception {
        login();
        RightService.getInstance().saveRights(Arrays.asList("TZFB", "GSFB"));
        // Rights are saved asynchronously, so the test waits until TZFB reads as held before
        // building the view.
        await(() -> RightService.getInstance().hasRight("TZFB"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        X5WebView web = new X5WebView(activity, null);
        List<String> calls = new ArrayList<>();
        web.setJsListener((X5JsListenter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{X5JsListenter.class}, (p, m, a) -> calls.add(m.getName() + Arrays.toString(a))));
        // Only the download call is overridden, so it is the only adapter call recorded.
        web.setJsAdatper(new X5JsInterfaceAdapter() {
            @Override
            public void toDownloadFile(String href, String fileName) {
                calls.add("toDownloadFile" + href + fileName);
            }
        });
        Object bridge = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface(X5Utils.JS_TAG);

        JsonObject user = JsonParser.parseString((String) js(bridge, "getUserInfo")).getAsJsonObject();
        assertEquals(1001, user.get("id").getAsInt());
        assertEquals("王芳", user.get("loginName").getAsString());
        assertEquals("T,BZR", user.get("subRoleType").getAsString());
        // A held right comes back as its own code; a right the user lacks, such as GSSC, comes
        // back as "".
        assertEquals("TZFB", js(bridge, "getPermissions", "TZFB"));
        assertEquals("", js(bridge, "getPermissions", "GSSC"));

        js(bridge, "showTitleText", "通知详情");
        js(bridge, "toDownloadFile", "http://files/plan.pdf", "plan.pdf");
        // The screen calls land on the main thread, so the looper must run before the list is
        // compared; order follows the calls above.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("showTitleText[通知详情]", "toDownloadFilehttp://files/plan.pdfplan.pdf"), calls);
    }

    @Test
    public void userDataGoesOnlyToPagesOfTheOpenedSite() throws Exception {
        login();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        X5WebView web = new X5WebView(activity, null);
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        Object bridge = shadowOf(view).getJavascriptInterface(X5Utils.JS_TAG);

        web.loadUrl("https://school.example/h5/appWebPage/booking.html");
        // Runs the client callbacks a finished load would fire, so the view records which page is
        // now open.
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1001, JsonParser.parseString((String) js(bridge, "getUserInfo")).getAsJsonObject().get("id").getAsInt());

        // a link on that page leads to another site
        view.loadUrl("https://other.example/page.html");
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the view is on another host, getUserInfo yields "" instead of the user's JSON.
        assertEquals("", js(bridge, "getUserInfo"));
    }
}
