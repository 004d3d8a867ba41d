/*
 * Sends images through the MyOSS singleton to the test backend and checks the URLs it hands back.
 * upload starts one upload and blocks until the callback built by into fills the one-element
 * array. The first test checks that the served bytes match the file and that ALI_PATH and
 * ALI_IMAGE_PATH serve the same object. It then checks that both delFile forms, one URL or a list,
 * make the URL stop serving. The second test starts two uploads before waiting, so they are in
 * flight together.
 */
package net.allerex.zaomeng.compoent_basic.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import net.allerex.zaomeng.compoent_basic.JobBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An image goes up to the bucket under the user's path, is served at the URL handed back, and is deleted again. */
@RunWith(RobolectricTestRunner.class)
public class MyOSSTest extends JobBase {

    private static String upload(File file) throws Exception {
        // Array cell the callback can write into; await polls until it is non-null.
        String[] url = new String[1];
        MyOSS.getInstance().uploadImg(file.getPath(), into(url));
        await(() -> url[0] != null);
        return url[0];
    }

    @Test
    public void uploadsServesAndDeletes() throws Exception {
        login();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        String url = upload(photo);
        assertTrue(url, url.startsWith(OSSUtils.ALI_IMAGE_PATH + "/1/0/image/"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(url));
        // The same object must come back whether it is fetched under the image prefix or the
        // general prefix.
        assertArrayEquals(fetch(url), fetch(url.replace(OSSUtils.ALI_IMAGE_PATH, OSSUtils.ALI_PATH)));

        MyOSS.getInstance().delFile(url);
        // Deletion is asynchronous; fetch gives null once the object is gone.
        await(() -> fetch(url) == null);
        // A fresh upload, so the list form of delFile has its own object to remove.
        String second = upload(photo);
        MyOSS.getInstance().delFile(Collections.singletonList(second));
        await(() -> fetch(second) == null);
    }

    /** Two photos sent together, as a publish screen sends them, each keep their own address. */
    @Test
    public void twoPhotosSentTogetherKeepTheirOwnAddresses() throws Exception {
        login();
        File first = new File(RuntimeEnvironment.getApplication().getCacheDir(), "first.jpg");
        File second = new File(RuntimeEnvironment.getApplication().getCacheDir(), "second.jpg");
        // The files differ in their last byte, so each returned URL can be matched to its own
        // file.
        Files.write(first.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1});
        Files.write(second.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 2});
        String[] a = new String[1];
        String[] b = new String[1];
        MyOSS.getInstance().uploadImg(first.getPath(), into(a));
        MyOSS.getInstance().uploadImg(second.getPath(), into(b));
        // Waits for both callbacks; an upload that overwrote the other's cell or address would
        // fail the checks below.
        await(() -> a[0] != null && b[0] != null);
        assertArrayEquals(Files.readAllBytes(first.toPath()), fetch(a[0]));
        assertArrayEquals(Files.readAllBytes(second.toPath()), fetch(b[0]));
    }
}
