package net.allerex.zaomeng.compoent_basic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.BackendServer;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.utils.Utils;

import org.junit.Assume;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Set-up shared by the compoent_basic job tests: the backend stand-in, the app, a logged-in teacher. */
public abstract class JobBase {

    @Before
    public void startBackend() {
        BackendServer.start();
        BackendServer.reset();
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** Teacher 1001 of the seed, logged in (ObjectBox: x86_64 only). */
    protected static LoginUserEntity login() {
        Assume.assumeTrue("ObjectBox ships no arm64 library", System.getProperty("os.arch").contains("64")
                && !System.getProperty("os.arch").startsWith("aarch"));
        LoginUserEntity user = new LoginUserEntity();
        user.setId(1001);
        user.setSid(1);
        user.setClassId(101);
        user.setRoleType("T");
        user.setLoginName("王芳");
        user.setToken(BackendServer.get().newSession(1, 1001));
        user.setAccessKeyId("local-oss-key");
        user.setAccessKeySecret("local-oss-secret");
        user.setRoleId(Arrays.asList(2, 3));
        user.setSubRoleType(Arrays.asList("T", "BZR"));
        LoginUserSer.getInstance().putLoginUser(user);
        return user;
    }

    /** Runs the main looper until done holds (work on other threads posts back to it). */
    protected static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** The bytes at a URL, or null when it answers an error. */
    protected static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) return null;
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
