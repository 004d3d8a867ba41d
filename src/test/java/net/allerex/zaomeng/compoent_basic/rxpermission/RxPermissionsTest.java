/*
 * Checks RxPermissions on a plain Activity. For an ungranted permission, no answer arrives until
 * the headless fragment tagged "RxPermissions" gets a permission result, and a denial yields
 * false. Once the shadow application grants the permission, a new request answers true at once,
 * with no fragment round trip.
 */
package net.allerex.zaomeng.compoent_basic.rxpermission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A missing permission is asked for and answered by the user's choice; a granted one answers at once. */
@RunWith(RobolectricTestRunner.class)
public class RxPermissionsTest {

    @Test
    public void answersFromGrantOrFromTheRequestResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Boolean[] answer = new Boolean[1];
        new RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe(granted -> answer[0] = granted);
        // Still null: the request waits on the fragment's result.
        assertNull(answer[0]);
        // Delivers a denial straight to the fragment in place of the system dialog; the request
        // code passed here is 1.
        activity.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(1,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(answer[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        new RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe(granted -> answer[0] = granted);
        // Answered synchronously, because the permission is already held.
        assertTrue(answer[0]);
    }
}
