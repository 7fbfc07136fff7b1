/*
 * Checks that a user saved through AccountManager is still logged in once the singleton is thrown
 * away and rebuilt. restart() clears the static field by reflection, initialises PreferenceUtil on
 * the Robolectric application, and allocates a new instance, which can only know the user through
 * what the previous one wrote to preferences.
 */
package com.valbezo.ttkf.bean;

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

/** A login is kept across a restart (a new AccountManager reading the preferences). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerTest {

    private static AccountManager restart() throws Exception {
        Field manager = AccountManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        // The field is static, so null is passed as the instance; the next alloc() then has to
        // build a new manager.
        manager.set(null, null);
        PreferenceUtil.init(RuntimeEnvironment.getApplication());
        return AccountManager.alloc();
    }

    @Test
    public void savedUserStaysLoggedInAfterARestart() throws Exception {
        AccountManager accountManager = restart();
        // Gson fills the bean from JSON as a server answer would, including the nested member with
        // id 7.
        UserInfoBean user = new Gson().fromJson(
                "{\"token\":\"token-7\",\"userID\":\"u7\",\"userSig\":\"sig\",\"agent\":false,"
                        + "\"nickname\":\"Li\",\"member\":{\"id\":7}}", UserInfoBean.class);
        accountManager.saveUserInfo(user);

        // The first manager is gone by now, so true here proves saveUserInfo wrote the user to
        // preferences.
        assertTrue(restart().isLogin());
    }
}
