package com.valbezo.ttkf.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.core.LiveEventBusCore;
import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.AccountManager;
import com.valbezo.ttkf.bean.UserInfoBean;
import com.valbezo.ttkf.network.RxHttp;
import com.valbezo.ttkf.network.api.HouseService;
import com.valbezo.ttkf.network.api.UserService;
import com.valbezo.ttkf.widget.bottombar.BottomBar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubserver.StubServer;

/**
 * What the tests share: the in-process stand-in server the app is pointed at (started once a test class,
 * for the classes that extend this), a login as LoginActivity stores it, waits on the main looper, and
 * the screens, rows, dialogs and toasts the app shows.
 */
public class JobsRig {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        start();
    }

    @AfterClass
    public static void stopServer() {
        stop();
    }

    /** Each test starts as a new process would: no cached user or regions (the preferences are new for each test), storage granted. */
    @Before
    public void startProcess() throws Exception {
        for (String singleton : new String[]{"com.valbezo.ttkf.bean.AccountManager", "com.valbezo.ttkf.bean.RegionManager"}) {
            Field f = Class.forName(singleton).getDeclaredField("manager");
            f.setAccessible(true);
            f.set(null, null);
        }
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Idles the main looper until no request is in flight and nothing has come to it for a while (images and answers still on their way). */
    public static void waitForAnswers() {
        long end = System.currentTimeMillis() + 3000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (shadowOf(Looper.getMainLooper()).isIdle() && requestsInFlight() == 0) {
                quiet++;
            } else {
                quiet = 0;
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The app's requests still running (they run off the main thread, their answers come to it). */
    private static int requestsInFlight() {
        try {
            Field retrofit = RxHttp.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            return ((OkHttpClient) ((Retrofit) retrofit.get(RxHttp.getRx(app()))).callFactory()).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Ends the test as its process would end: signs out, stops what runs off the main thread (the
     * screens' 60 s code timers, answers still on their way), and empties the event bus, whose
     * observers (the test's screens, never destroyed here) would otherwise get the next test's events.
     */
    @After
    public void endProcess() throws ReflectiveOperationException {
        AccountManager.alloc().logout();
        waitForAnswers();
        Schedulers.shutdown();
        Schedulers.start();
        Field bus = LiveEventBusCore.class.getDeclaredField("bus");
        bus.setAccessible(true);
        ((Map<?, ?>) bus.get(LiveEventBusCore.get())).clear();
    }

    /** Starts a stand-in server on the seed data on a free port, and points the app at it. */
    public static StubServer start() throws IOException {
        server = StubServer.start(0);
        pointAt(server);
        return server;
    }

    /** Starts a second server on the seed data with this replacement, its data file in dir, and points the app at it. */
    public static StubServer startWith(Path dir, String regex, String replacement) throws IOException {
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        Files.write(dir.resolve("data.json"), data.replaceFirst(regex, replacement).getBytes(StandardCharsets.UTF_8));
        StubServer other = StubServer.start(0, dir.resolve("data.json"));
        pointAt(other);
        return other;
    }

    public static void pointAt(StubServer target) {
        System.setProperty("ttkf.base.url", "http://127.0.0.1:" + target.port() + "/");
    }

    public static void stop() {
        server.stop();
        System.clearProperty("ttkf.base.url");
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T> T service(Class<T> type) {
        return RxHttp.getRx(app()).create(type);
    }

    public static HouseService houses() {
        return service(HouseService.class);
    }

    public static UserService users() {
        return service(UserService.class);
    }

    /** The first page as the list screens ask for it, with the given filters. */
    public static HashMap<String, Object> query(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("limit", 20);
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** The first page of the logged-in member's records, as the record screens ask for it. */
    public static HashMap<String, Object> memberPage() {
        return query("memberId", AccountManager.alloc().getUserMark(), "memberType", AccountManager.alloc().getUserMarkType());
    }

    /** The SMS code the server prints while the action runs. */
    public static String printedCode(Runnable send) {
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

    /** Logs in with the SMS code the server prints, and keeps the member as LoginActivity does. */
    public static UserInfoBean login(String mobile) {
        String code = printedCode(() -> users().getVerifyCode("0", mobile).blockingFirst());
        UserInfoBean me = users().doLogin(code, mobile, "device-1").blockingFirst().getData();
        AccountManager.alloc().saveUserInfo(me);
        return me;
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitUntil(BooleanSupplier done) {
        waitUntil("the condition", done);
    }

    public static void waitForToast(String text) {
        waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Intent withData(Class<?> screen, Serializable bean) {
        return new Intent(app(), screen).putExtra("data", bean);
    }

    /** The next screen the activity started, opened the way it was asked for. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && screen.getName().equals(intent.getComponent().getClassName()));
        return open(screen, intent);
    }

    /** Clicks the view and returns the Intent of the screen that click started, waiting for it. */
    public static Intent clickAndCatchStart(Activity activity, View view) {
        view.performClick();
        Intent[] started = new Intent[1];
        waitUntil("a started screen", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null
                || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    public static int rows(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = activity.<RecyclerView>findViewById(listId).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public static String text(Activity activity, int viewId) {
        return activity.<TextView>findViewById(viewId).getText().toString();
    }

    public static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The tab of a photo-tab row with the given label. */
    public static TextView tab(Activity activity, int rowId, String label) {
        LinearLayout row = activity.findViewById(rowId);
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) return (TextView) child;
        }
        assertNotNull(label, null);
        return null;
    }

    /** Taps the shown view with this text, or its nearest clickable parent. */
    public static void tap(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text);
        while (!view.hasOnClickListeners() && !view.isClickable()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = find(group.getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Picks an option of a filter tab in the screen's SearchDataView. */
    public static void filter(Activity activity, String tab, String option) {
        View bar = activity.findViewById(R.id.search_content);
        tap(bar, tab);
        tap(bar, option);
    }

    /** The main screen on this tab of its bottom bar (0 首页 … 4 我的), laid out. */
    public static MainActivity mainOnTab(int tab) {
        MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class));
        ((BottomBar) main.findViewById(R.id.bottomBar)).setCurrentItem(tab);
        layout(main);
        return main;
    }

    /** Taps the entry of a grid (首页's rv_item_entry, 我的's rv_entry / rv_service) whose label (tv_dec) reads this. */
    public static void tapEntry(RecyclerView grid, String label) {
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View entry = row(grid, i);
            if (label.equals(text(entry, R.id.tv_dec))) {
                entry.performClick();
                return;
            }
        }
        throw new AssertionError("no entry reads " + label);
    }

    /** The first view of this class in the tree, or null. */
    public static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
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

    /** Runs the steps and fails with the first error a callback threw meanwhile (RxJava hands it on; on a device, a crash). */
    public static void noCrash(Runnable steps) {
        List<Throwable> crashes = new java.util.ArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            steps.run();
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
        if (!crashes.isEmpty()) throw new AssertionError(crashes.get(0));
    }
}
