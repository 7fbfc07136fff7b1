package com.valbezo.ttkf.ui.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbezo.ttkf.bean.AccountManager;
import com.valbezo.ttkf.bean.UserInfoBean;
import com.valbezo.ttkf.network.RxHttp;
import com.valbezo.ttkf.network.api.HouseService;
import com.valbezo.ttkf.network.api.UserService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** The in-process stand-in server, an SMS-code login and waits for the server's answers, for the job tests. */
final class JobTestSupport {
    private static StubServer server;

    static void startServer() throws IOException {
        server = StubServer.start(0);
        System.setProperty("ttkf.base.url", "http://127.0.0.1:" + server.port() + "/");
    }

    static void stopServer() {
        server.stop();
        System.clearProperty("ttkf.base.url");
    }

    static <T> T service(Class<T> type) {
        return RxHttp.getRx(RuntimeEnvironment.getApplication()).create(type);
    }

    static HouseService houses() {
        return service(HouseService.class);
    }

    static HashMap<String, Object> firstPage() {
        HashMap<String, Object> page = new HashMap<>();
        page.put("page", 1);
        page.put("limit", 20);
        return page;
    }

    /** The first page of the logged-in member's records, as the record screens ask for it. */
    static HashMap<String, Object> memberPage() {
        HashMap<String, Object> page = firstPage();
        page.put("memberId", AccountManager.alloc().getUserMark());
        page.put("memberType", AccountManager.alloc().getUserMarkType());
        return page;
    }

    /** Logs in with the SMS code the server prints, and keeps the account as the login screen does. */
    static void login(String mobile) {
        UserService user = service(UserService.class);
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            user.getVerifyCode("0", mobile).blockingFirst();
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("code (\\d{6})").matcher(out.toString());
        assertTrue(out.toString(), code.find());
        UserInfoBean me = user.doLogin(code.group(1), mobile, "device-1").blockingFirst().getData();
        AccountManager.alloc().saveUserInfo(me);
    }

    static void logout() {
        AccountManager.alloc().logout();
    }

    /** Idles the main looper until the condition holds (5 s at most). */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent withData(Class<?> screen, java.io.Serializable bean) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", bean);
    }

    static int rows(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = activity.<RecyclerView>findViewById(listId).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static String text(Activity activity, int viewId) {
        return activity.<TextView>findViewById(viewId).getText().toString();
    }

    /** Clicks the view and returns the Intent of the screen that click started, waiting for it. */
    static Intent clickAndCatchStart(Activity activity, View view) {
        view.performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The tab of a photo-tab row with the given label. */
    static TextView tab(Activity activity, int rowId, String label) {
        LinearLayout row = activity.findViewById(rowId);
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) return (TextView) child;
        }
        assertNotNull(label, null);
        return null;
    }
}
