package com.valbezo.ttkf.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbezo.ttkf.bean.AccountManager;
import com.valbezo.ttkf.bean.UserInfoBean;
import com.valbezo.ttkf.network.RxHttp;
import com.valbezo.ttkf.network.api.UserService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** The in-process stand-in server, a member login as LoginActivity stores it, and waits on the main looper. */
public final class JobsRig {
    private static StubServer server;

    public static void start() throws IOException {
        server = StubServer.start(0);
        System.setProperty("ttkf.base.url", "http://127.0.0.1:" + server.port() + "/");
    }

    public static void stop() {
        AccountManager.alloc().logout();
        server.stop();
        System.clearProperty("ttkf.base.url");
    }

    public static <T> T service(Class<T> type) {
        return RxHttp.getRx(RuntimeEnvironment.getApplication()).create(type);
    }

    /** Logs in with the SMS code the server prints, and keeps the member as LoginActivity does. */
    public static UserInfoBean login(String mobile) {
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
        assertTrue(code.find());
        UserInfoBean me = user.doLogin(code.group(1), mobile, "device-1").blockingFirst().getData();
        AccountManager.alloc().saveUserInfo(me);
        return me;
    }

    /** Idles the main looper until the condition holds (5 s at most). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view of this id in a dialog on screen, or null. */
    private static View inDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog.findViewById(id);
        }
        return null;
    }

    public static String dialogText(int id) {
        View view = inDialog(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    public static void clickInDialog(int id) {
        inDialog(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row's view at this adapter position, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the activity's window out at phone size, so pagers and lists make their pages and rows. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown fragment of this class among the activity's fragments and theirs. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private JobsRig() {
    }
}
