package com.valbezo.ttkf.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.valbezo.ttkf.utils.PreferenceUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A login is kept across a restart (a new AccountManager reading the preferences), a logout is not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerTest {

    private static AccountManager restart() throws Exception {
        Field manager = AccountManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        PreferenceUtil.init(RuntimeEnvironment.getApplication());
        return AccountManager.alloc();
    }

    @Test
    public void savedUserStaysLoggedInUntilLogout() throws Exception {
        AccountManager accountManager = restart();
        UserInfoBean user = new Gson().fromJson(
                "{\"token\":\"token-7\",\"userID\":\"u7\",\"userSig\":\"sig\",\"agent\":false,"
                        + "\"nickname\":\"Li\",\"member\":{\"id\":7}}", UserInfoBean.class);
        accountManager.saveUserInfo(user);

        accountManager = restart();
        assertTrue(accountManager.isLogin());
        assertTrue(accountManager.isTokenValue());
        assertEquals("token-7", accountManager.getToken());
        assertEquals("7", accountManager.getUserMark());
        assertEquals(2, accountManager.getUserMarkType());

        accountManager.logout();
        assertFalse(accountManager.isLogin());
        accountManager = restart();
        assertFalse(accountManager.isLogin());
        assertEquals("", accountManager.getToken());
        assertEquals(1, accountManager.getUserMarkType());
    }
}
