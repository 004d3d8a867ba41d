package net.allerex.zaomeng.compoent_basic.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import backend.BackendServer;
import java.io.File;
import java.nio.file.Files;

import net.allerex.zaomeng.compoent_basic.JobBase;
import net.allerex.zaomeng.compoent_basic.download.DownloadUtils;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.utils.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server offers a newer version; its apk is downloaded from the key it names and handed to the installer.
 * A server at the app's own version offers none.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdaterTest extends JobBase {

    @Test
    public void checksAndDownloadsTheOfferedApk() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        UpdateEntity[] offered = new UpdateEntity[1];
        boolean[] none = new boolean[1];
        // a fresh one: getInstance keeps the first context (an earlier test's app)
        Updater updater = new Updater(app);
        UpdateCallback callback = new UpdateCallback() {
            @Override
            public void hasUpdate(UpdateEntity updateEntity) {
                offered[0] = updateEntity;
            }

            @Override
            public void noUpdate() {
                none[0] = true;
            }
        };
        updater.checkVersion(callback);
        await(() -> offered[0] != null);
        assertEquals("1.1.0", offered[0].getVersionName());

        updater.downloadApk(offered[0]);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        File apk = new File(SDCardUtils.getDiskCacheDir(app), DownloadUtils.NEW_APK_NAME);
        assertArrayEquals(fetch(OSSUtils.ALI_PATH + "/" + offered[0].getAppUrl()), Files.readAllBytes(apk.toPath()));

        // a server at the app's own version (code 1) offers nothing
        BackendServer.get().store().object("appVersion").addProperty("versionCode", 1);
        updater.checkVersion(callback);
        await(() -> none[0]);
    }
}
