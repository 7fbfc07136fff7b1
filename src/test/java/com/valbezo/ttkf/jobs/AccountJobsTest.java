/*
 * Drives the account screens through Robolectric against the server JobsRig points the app at:
 * typing into fields, clicking views by id, then checking toasts, the screen started next, the
 * stored user and the server's own record via users(). Screens open either directly with open() or
 * through next(), which reopens the Intent the previous screen started. SMS codes come from
 * printedCode, which reads what the server prints to stdout. Waits idle the main looper while
 * network answers reach it.
 */
package com.valbezo.ttkf.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PicturePreviewForChatActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.AccountManager;
import com.valbezo.ttkf.bean.UserInfoBean;
import com.valbezo.ttkf.ui.JobsRig;
import com.valbezo.ttkf.ui.login.LoginActivity;
import com.valbezo.ttkf.ui.login.ProtocolOrPrivateActivity;
import com.valbezo.ttkf.ui.mine.ChangeNickNameActivity;
import com.valbezo.ttkf.ui.mine.EditorActivity;
import com.valbezo.ttkf.ui.mine.MineFragment;
import com.valbezo.ttkf.ui.mine.SettingActivity;
import com.valbezo.ttkf.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J03–J08: logins, agreement texts, logout, avatar and nickname, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobsRig {
    /**
     * The Robolectric application, used to build the Intents that open screens directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by mineTab, so a test can read which screen the main activity started after a tap on the
     * tab.
     */
    private MainActivity main;

    /** Opens the app's main screen on its 我的 tab and returns that tab's view. */
    private View mineTab() {
        // Index 4 is the last of the bottom bar's five tabs; mainOnTab also lays the window out so
        // the fragment has views to find.
        main = mainOnTab(4);
        return fragment(main, MineFragment.class).getView();
    }

    /**
     * The id must be an EditText, or the cast throws ClassCastException.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void tap(Activity screen, int view) {
        // The click listener runs at once, but any request it sends answers later and still needs
        // a wait.
        screen.findViewById(view).performClick();
    }

    @Test
    public void smsLoginFromTheMineGateRefreshesMine() {
        View mine = mineTab();
        TextView name = mine.findViewById(R.id.tv_user_name);
        // This text is what the tab shows with no user; tapping it is what opens LoginActivity.
        assertEquals("点击登录", name.getText().toString());
        name.performClick();
        LoginActivity login = next(main, LoginActivity.class);

        type(login, R.id.ed_phone, "13800000201");
        // The lambda waits for the success toast, so the server has printed the code before stdout
        // is restored.
        String code = printedCode(() -> {
            tap(login, R.id.tv_code_status);
            waitForToast("发送成功!");
        });
        type(login, R.id.ed_code, code);
        tap(login, R.id.tv_login);
        // Finishing without starting anything means the member login returns to the existing main
        // screen instead of opening a new one.
        waitUntil(login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());

        // The expected name is 用户 followed by the phone's last four digits, as also for 0203
        // below.
        waitUntil(() -> name.getText().toString().equals("用户0201"));
        assertEquals("用户0201", PreferenceUtil.getUserInfo().getNickname());
    }

    @Test
    public void loginChecksThePhoneTheCodeAndThePassword() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        // Ten digits: both the send-code button and the login button refuse it locally with the
        // same toast.
        type(login, R.id.ed_phone, "1380000020");
        tap(login, R.id.tv_code_status);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Clearing the toast proves the next assertion sees a toast from the login button, not the
        // one left by send-code.
        ShadowToast.reset();
        tap(login, R.id.tv_login);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.ed_phone, "13800000202");
        tap(login, R.id.tv_login);
        // A valid phone with an empty code is stopped on the code.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_phone, "23800000202"); // eleven digits the server refuses: its answer shows, the button is free again
        tap(login, R.id.tv_code_status);
        waitForToast("手机号格式不正确");
        // The label is back to its idle text, so no countdown was left running after the refusal.
        assertEquals("发送验证码", text(login, R.id.tv_code_status));
        try (ServerSocket silent = new ServerSocket(0)) { // a server that never answers: 发送验证码 must not hold the screen
            System.setProperty("ttkf.base.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            long sent = System.currentTimeMillis();
            tap(login, R.id.tv_code_status);
            // The tap must return within 2000 ms, so the request cannot block the main thread
            // while the port stays silent.
            assertTrue(System.currentTimeMillis() - sent < 2000);
        } finally {
            // Restores the class's server; otherwise later steps and tests would talk to the
            // closed silent port.
            pointAt(server);
        }

        // Switches to agent login, where ed_code takes the password, as the next test types 123456
        // into it.
        tap(login, R.id.tv_angent_login);
        type(login, R.id.ed_phone, "13900000011");
        tap(login, R.id.tv_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Still open: none of the refused attempts let a login through.
        assertFalse(login.isFinishing());
    }

    @Test
    public void agentLogsInWithPasswordAndIsRefusedMemberActions() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        tap(login, R.id.tv_angent_login);
        type(login, R.id.ed_phone, "13900000011");
        type(login, R.id.ed_code, "123456");
        tap(login, R.id.tv_login);
        waitUntil(login::isFinishing);
        // Unlike the member login above, an agent login starts MainActivity afresh.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AccountManager.alloc().getUserInfo().isAgent());

        View mine = mineTab();
        mine.findViewById(R.id.ll_editor).performClick();
        // The edit row is refused with a toast and no screen starts for an agent.
        assertEquals("经纪人无权限操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void agreementAndPrivacyOpenFromTheLoginScreen() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        TextView agree = login.findViewById(R.id.tvAgreeProtocol);
        Spanned spanned = (Spanned) agree.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Exactly two links in the text: agreement and privacy.
        assertEquals(2, links.length);
        for (ClickableSpan span : links) {
            span.onClick(agree);
            ProtocolOrPrivateActivity page = next(login, ProtocolOrPrivateActivity.class);
            // The span starting at offset 16 is taken as the agreement link and the other as
            // privacy; that choice picks the expected title and the opening of the content.
            boolean agreement = spanned.getSpanStart(span) == 16;
            assertEquals(agreement ? "用户协议" : "隐私政策", text(page.getWindow().getDecorView(), R.id.tv_title_text));
            assertTrue(text(page.getWindow().getDecorView(), R.id.tv_news_content)
                    .startsWith(agreement ? "一、 用户须知" : "一、引言"));
        }
    }

    @Test
    public void logoutFromSettingsClearsTheUser() {
        // Stores the user as LoginActivity would, so the Mine tab already shows the name when
        // created.
        UserInfoBean me = login("13800000203");
        View mine = mineTab();
        TextView name = mine.findViewById(R.id.tv_user_name);
        assertEquals("用户0203", name.getText().toString());
        mine.findViewById(R.id.ll_set).performClick();
        SettingActivity setting = next(main, SettingActivity.class);

        tap(setting, R.id.tv_login_out);
        waitUntil(setting::isFinishing);
        assertFalse(AccountManager.alloc().isLogin());
        assertNull(PreferenceUtil.getUserInfo());
        // The server no longer accepts the old token, so logout also ended the session there.
        assertFalse(users().getUser(me.getToken()).blockingFirst().isSuccess());
        // The same TextView read before logout now reads the placeholder, so the tab updated in
        // place.
        assertEquals("点击登录", name.getText().toString());
    }

    /** The device's media as the picker reads them: one picture. */
    private static void deviceHasPicture(String path) {
        // Registers a provider for the MediaStore authority; every query returns one row of path
        // and image/png.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                // The cursor takes the projection the picker asks for, and addRow throws unless it
                // has exactly two columns, path then mime type.
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{path, "image/png"});
                return cursor;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    @Test
    public void avatarIsPickedPreviewedUploadedAndStored() throws Exception {
        UserInfoBean me = login("13800000205");
        File picture = new File(app.getFilesDir(), "me.png");
        // Copies the server's avatar image into the app's files directory so the picker can read
        // it by path.
        Files.copy(Paths.get("stubs/server/img/avatar.png"), picture.toPath());
        deviceHasPicture(picture.getPath());

        EditorActivity editor = open(EditorActivity.class, new Intent(app, EditorActivity.class));
        ((RecyclerView) editor.findViewById(R.id.rv_editor)).getChildAt(0).performClick();
        // The editor asked for a result; its Intent is reopened as the picker.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        PictureSelectorActivity picker = open(PictureSelectorActivity.class, pick.intent);
        RecyclerView grid = (RecyclerView) find(picker.getWindow().getDecorView(), RecyclerView.class);
        // The grid fills only once the picker's query answers.
        waitUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        PicturePreviewForChatActivity preview = next(picker, PicturePreviewForChatActivity.class);
        tap(preview, R.id.tv_preview_photos_select);
        tap(preview, R.id.tv_image_preview_send);
        waitUntil(picker::isFinishing);
        // Robolectric does not pass results between separately built activities, so the picker's
        // result is handed to the editor here.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        waitForToast("修改头像成功");
        String url = AccountManager.alloc().getUserInfo().getHeadImg();
        // The URL stored locally must match the one the server keeps for the user.
        assertEquals(url, users().getUser(me.getToken()).blockingFirst().getData().getHeadImg());
        // Downloading that URL must give back the exact bytes of the picked picture.
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
    }

    @Test
    public void nicknameIsChangedOnTheServer() {
        UserInfoBean me = login("13800000206");
        View mine = mineTab();
        mine.findViewById(R.id.ll_editor).performClick();
        EditorActivity editor = next(main, EditorActivity.class);
        ((RecyclerView) editor.findViewById(R.id.rv_editor)).getChildAt(1).performClick();
        ChangeNickNameActivity change = next(editor, ChangeNickNameActivity.class);

        type(change, R.id.ed_name, "小李");
        tap(change, R.id.tv_title_right);
        waitUntil(change::isFinishing);
        assertEquals("小李", users().getUser(me.getToken()).blockingFirst().getData().getNickname());
        // The Mine tab shows the new name once the change screen closes, without being reopened.
        assertEquals("小李", text(mine, R.id.tv_user_name));
    }

    @Test
    public void nicknameMustBeNewAndNotEmpty() {
        login("13800000207");
        ChangeNickNameActivity change = open(ChangeNickNameActivity.class, new Intent(app, ChangeNickNameActivity.class));
        // Saving the field as the screen opened it counts as the old name and is refused.
        tap(change, R.id.tv_title_right);
        assertEquals("用户名不能和以前的一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.ed_name, "");
        tap(change, R.id.tv_title_right);
        // An emptied field is refused with its own toast, and the screen stays open through both
        // refusals.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }
}
