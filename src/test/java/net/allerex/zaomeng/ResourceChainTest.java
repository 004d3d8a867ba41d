/*
 * Checks that project resources reach the Robolectric runtime. A started activity must carry the
 * AppTheme style in its application info. A layout from the compoent_basic package must inflate
 * into a parent, and its tips TextView must be found there by id.
 */
package net.allerex.zaomeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The aapt -> R -> resource APK -> Robolectric chain: a project layout inflates under the manifest's theme. */
@RunWith(RobolectricTestRunner.class)
public class ResourceChainTest {

    @Test
    public void inflatesProjectLayoutAndFindsViewById() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both sides come from generated resources: the application info's theme and the app
        // package's R.style value.
        assertEquals(R.style.AppTheme, activity.getApplicationInfo().theme);
        FrameLayout parent = new FrameLayout(activity);
        LayoutInflater.from(activity).inflate(
                net.allerex.zaomeng.compoent_basic.R.layout.basic_tips_view, parent, true);
        // The inflate call attached the layout to parent (third argument true), so the search
        // starts at parent.
        TextView tips = parent.findViewById(net.allerex.zaomeng.compoent_basic.R.id.basic_tips_tv);
        assertNotNull(tips);
        // every package's R carries the same final ids
        assertEquals(R.id.basic_tips_tv, net.allerex.zaomeng.compoent_basic.R.id.basic_tips_tv);
    }
}
