package com.valbezo.ttkf.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valbezo.ttkf.bean.AccountManager;
import com.valbezo.ttkf.bean.UserInfoBean;
import com.valbezo.ttkf.network.RxHttp;
import com.valbezo.ttkf.network.api.UserService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** What the job tests share: the in-process stand-in server, waiting on the main looper, the printed SMS code. */
final class JobRunner {
    private JobRunner() {
    }

    static StubServer startServer(Path dataFile) throws IOException {
        StubServer server = dataFile == null ? StubServer.start(0) : StubServer.start(0, dataFile);
        System.setProperty("ttkf.base.url", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /** A new process: no cached user (the preferences are new for each test), storage granted. */
    static void freshProcess() throws Exception {
        for (String singleton : new String[]{"com.valbezo.ttkf.bean.AccountManager", "com.valbezo.ttkf.bean.RegionManager"}) {
            Field f = Class.forName(singleton).getDeclaredField("manager");
            f.setAccessible(true);
            f.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the activity started, opened the way it was asked for. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && screen.getName().equals(intent.getComponent().getClassName()));
        return open(screen, intent);
    }

    static String printedCode(Runnable send) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            send.run();
        } finally {
            System.setOut(console);
        }
        Matcher m = Pattern.compile("code (\\d{6})").matcher(out.toString());
        assertTrue(out.toString(), m.find());
        return m.group(1);
    }

    static UserService users() {
        return RxHttp.getRx(RuntimeEnvironment.getApplication()).create(UserService.class);
    }

    /** A member logged in by SMS code and saved the way the login screen saves it. */
    static UserInfoBean loggedInMember(String mobile) {
        String code = printedCode(() -> users().getVerifyCode("0", mobile).blockingFirst());
        UserInfoBean user = users().doLogin(code, mobile, "device-1").blockingFirst().getData();
        AccountManager.alloc().saveUserInfo(user);
        return user;
    }

    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
