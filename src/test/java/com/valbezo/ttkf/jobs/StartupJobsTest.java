/*
 * Tests what happens at start and in settings, all against the server JobsRig points the app at:
 * the splash advert and countdown, the refresh of a stored member or agent before MainActivity,
 * the region list loaded by the application, and the update check. splashGoesTo skips the
 * countdown and returns the Intent the splash started. The update test starts a second server
 * whose data has a newer version entry and points back at the class's server afterwards.
 */
package com.valbezo.ttkf.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbezo.ttkf.Constants;
import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.SplashActivity;
import com.valbezo.ttkf.bean.AccountManager;
import com.valbezo.ttkf.bean.HomeBannerBean;
import com.valbezo.ttkf.bean.RegionManager;
import com.valbezo.ttkf.bean.SelectBean;
import com.valbezo.ttkf.bean.UserInfoBean;
import com.valbezo.ttkf.network.RxHttp;
import com.valbezo.ttkf.network.api.AdvertService;
import com.valbezo.ttkf.ui.JobsRig;
import com.valbezo.ttkf.ui.login.LoginActivity;
import com.valbezo.ttkf.ui.mine.SettingActivity;
import com.valbezo.ttkf.ui.web.WebActivity;
import com.valbezo.ttkf.utils.AndroidDownloadManager;
import com.valbezo.ttkf.widget.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import stubserver.StubServer;

/** J01 splash and session refresh, the regions loaded at start, J02 the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest extends JobsRig {
    /**
     * The Robolectric application, used to build Intents and to read screens it started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the splash as the launcher does, skips the count, and returns where it went. */
    private Intent splashGoesTo() {
        // Opened with a plain Intent, as the launcher opens it.
        SplashActivity splash = open(SplashActivity.class, new Intent(app, SplashActivity.class));
        splash.findViewById(R.id.tv_jump).performClick();
        waitUntil(splash::isFinishing);
        // Null if the splash finished without starting any screen.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashAdvertOpensItsLinkAndTheCountGoesOnOnce() {
        // Fetched straight from the server to know which link the banner's first advert should
        // open.
        HomeBannerBean advert = RxHttp.getRx(app).create(AdvertService.class).getAdvertList(3).blockingFirst().getData().get(0);
        SplashActivity splash = open(SplashActivity.class, new Intent(app, SplashActivity.class));
        TextView jump = splash.findViewById(R.id.tv_jump);
        assertEquals("跳过5s", jump.getText().toString());

        // The banner's image appears only after the advert list has arrived.
        waitUntil(() -> find(splash.findViewById(R.id.banner), ImageView.class) != null);
        find(splash.findViewById(R.id.banner), ImageView.class).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The advert opens WebActivity with its link in the url extra.
        assertEquals(advert.getAdvLink(), web.getStringExtra("url"));

        // The count keeps going from 5 after the advert was opened.
        waitUntil(() -> jump.getText().toString().equals("跳过3s"));
        waitUntil(splash::isFinishing);
        assertEquals("跳过0s", jump.getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        jump.performClick();
        // Tapping skip after the count ended starts nothing, so MainActivity opens only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void storedMemberIsRefreshedFromTheServerBeforeMain() {
        UserInfoBean me = login("13800000101");
        java.util.HashMap<String, Object> rename = new java.util.HashMap<>();
        rename.put("token", me.getToken());
        rename.put("memberId", me.getMember().getId());
        // The key is spelled as the service expects; renaming on the server leaves the locally
        // stored user stale.
        rename.put("nickeName", "别处改的名字");
        assertTrue(users().updateNickeName(rename).blockingFirst().isStatus());

        assertEquals(MainActivity.class.getName(), splashGoesTo().getComponent().getClassName());
        assertEquals("别处改的名字", AccountManager.alloc().getUserInfo().getNickname());
        // Both the in-memory user and the preferences copy carry the server's name before
        // MainActivity starts.
        assertEquals("别处改的名字", com.valbezo.ttkf.utils.PreferenceUtil.getUserInfo().getNickname());
    }

    @Test
    public void rejectedMemberTokenLeadsToLogin() {
        UserInfoBean me = login("13800000102");
        // The token is ended on the server while the local copy stays, so the splash must find out
        // on refresh.
        users().logOut(me.getToken()).blockingFirst();

        assertEquals(LoginActivity.class.getName(), splashGoesTo().getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", lastToast());
    }

    @Test
    public void storedAgentIsRefreshedWithTheAgentEndpoint() {
        // An agent stored as the agent login returns it; the refresh must keep both login and
        // agent flag.
        AccountManager.alloc().saveUserInfo(users().agentLogin("123456", "13900000011").blockingFirst().getData());

        assertEquals(MainActivity.class.getName(), splashGoesTo().getComponent().getClassName());
        assertTrue(AccountManager.alloc().isLogin());
        assertTrue(AccountManager.alloc().getUserInfo().isAgent());
    }

    @Test
    public void appStartLoadsTheRegionsTheAreaFiltersOffer() {
        // Runs the application's start again; RegionManager was cleared before each test, so
        // regions load from scratch.
        app.onCreate();
        waitUntil(() -> !RegionManager.alloc(app).getRegion().isEmpty());
        List<SelectBean> regions = RegionManager.alloc(app).getRegion();
        assertEquals(5, regions.size());
        assertEquals("邵阳市", RegionManager.alloc(app).getCurrCity());
        // Only the first region starts selected.
        assertEquals(Boolean.TRUE, regions.get(0).getSelect());
        assertEquals(Boolean.FALSE, regions.get(1).getSelect());
    }

    private static void tapVersionRow(SettingActivity setting) {
        RecyclerView rows = setting.findViewById(R.id.rv_set);
        // Checks the label first, so a change in row order fails here instead of clicking the
        // wrong row.
        assertEquals("版本更新", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        rows.getChildAt(1).performClick();
    }

    @Test
    public void settingsSaysTheAppIsTheLatest() {
        tapVersionRow(open(SettingActivity.class, new Intent(app, SettingActivity.class)));
        // The seed data's version is not newer, so the check ends with this toast.
        waitForToast("已经是最新版本");
    }

    /**
     * Returns the first update dialog on screen, or null, so tests can poll for it.
     */
    private static CommonDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof CommonDialog && dialog.isShowing()) return (CommonDialog) dialog;
        return null;
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        // one process: the external storage stays the folder Constants read when first loaded
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constants.BASE_DIR));
        // Holds both the rewritten data.json and the apk the second server serves from img.
        Path dir = Files.createTempDirectory("ttkf-update");
        // The bytes the download must reproduce exactly.
        byte[] apk = {0x50, 0x4b, 3, 4, 9, 9};
        Files.write(Files.createDirectory(dir.resolve("img")).resolve("ttkf-2.apk"), apk);
        // Replaces the first version object, one without nested braces, with version 2.0 whose
        // downUrl names the apk placed under img.
        StubServer newer = startWith(dir, "\"version\": \\{[^}]*\\}", "\"version\": {\"id\":2,\"platform\":\"android\",\"version\":\"2.0\","
                + "\"content\":\"修复了地图找房\",\"forceFlag\":\"0\",\"downUrl\":\"{base}/img/ttkf-2.apk\",\"remark\":\"天天购房\"}");
        try {
            SettingActivity setting = open(SettingActivity.class, new Intent(app, SettingActivity.class));
            tapVersionRow(setting);
            waitUntil(() -> updateDialog() != null);
            CommonDialog update = updateDialog();
            // The dialog prefixes the version with V and shows the entry's content.
            assertEquals("V2.0", ((TextView) update.getView().findViewById(R.id.tv_version)).getText().toString());
            assertEquals("修复了地图找房", ((TextView) update.getView().findViewById(R.id.tv_update_content)).getText().toString());

            TextView now = update.getView().findViewById(R.id.tv_update_now);
            now.performClick();
            // The label changes to 立即安装 once the download has finished.
            waitUntil(() -> now.getText().toString().equals("立即安装"));
            File saved = new File(AndroidDownloadManager.Companion.getPath(), "ttkf-2.apk");
            // The saved file must hold exactly the bytes the server served.
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
            now.performClick();
            // The install screen is started from the application context, so it is read from the
            // application's shadow.
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            newer.stop();
            // Stops the second server and points back at the class's server, so later tests are
            // not left on a stopped port.
            pointAt(server);
        }
    }
}
