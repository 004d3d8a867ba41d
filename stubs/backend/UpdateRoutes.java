// Stand-in for the school's server: the version endpoint of compoent_basic's UpdateApi (app update).
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.BackendServer.ok;

/**
 * The newest Android build is the object "appVersion" {versionCode, versionName, content,
 * appUrl, forced}; appUrl is the key of its apk in the OSS bucket, which the app downloads
 * through the OSS SDK.
 */
final class UpdateRoutes {

    private UpdateRoutes() {
    }

    static void register(BackendServer s) {
        s.publicRoute("GET", "common/app/version/get/android", req -> ok(req.store().object("appVersion")));
    }

    /**
     * Version 1.1.0 (code 2, newer than the app's own), a forced update, its apk put in the bucket.
     */
    static void seed(Store store) {
        String name = "1.1.0";
        String key = "apk/GreenSchool-" + name + ".apk";
        OssRoutes.put(store, OssRoutes.BUCKET, key, "application/vnd.android.package-archive", apk(name));
        JsonObject version = store.object("appVersion");
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", name);
        version.addProperty("content", "1. 作业支持录制视频\n2. 修复已知问题");
        version.addProperty("appUrl", key);
        version.addProperty("forced", 1);
    }

    /**
     * An apk is a zip; this one holds only its version name.
     */
    private static byte[] apk(String versionName) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(versionName.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
