package net.allerex.zaomeng.compoent_basic.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.nio.file.Files;

import net.allerex.zaomeng.compoent_basic.JobBase;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A file in the bucket is downloaded to the app folder and opened by type through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class FileHelperTest extends JobBase {

    @Test
    public void downloadsAndOpens() throws Exception {
        login();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File doc = new File(activity.getCacheDir(), "plan.pdf");
        Files.write(doc.toPath(), "%PDF-1.4 教学计划".getBytes("UTF-8"));
        String[] url = new String[1];
        MyOSS.getInstance().uploadDoc(doc.getPath(), ".pdf", new OSSCallback() {
            @Override
            public void onProgress(long progress, long max) {
            }

            @Override
            public void onSuccess(String path) {
                url[0] = path;
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        await(() -> url[0] != null);

        File dir = new File(activity.getExternalFilesDir(null), "作业文件");
        String[] saved = new String[1];
        FileHelper helper = new FileHelper();
        helper.setOnDownloadListener(new FileHelper.OnDownloadListener() {
            @Override
            public void onSuccess(String absolutePath) {
                saved[0] = absolutePath;
            }

            @Override
            public void onFail() {
                saved[0] = "";
            }
        });
        helper.toDownloadFile(activity, url[0], "教学计划.pdf", dir.getPath());
        await(() -> saved[0] != null);
        File file = new File(saved[0]);
        assertArrayEquals(Files.readAllBytes(doc.toPath()), Files.readAllBytes(file.toPath()));

        Intent open = FileOpenHelper.getIntentByFile(activity, file,
                FileProvider.getUriForFile(activity, "net.allerex.zaomeng.FileProvider", file));
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("net.allerex.zaomeng.FileProvider", open.getData().getAuthority());
    }
}
