package com.quarovik;

import android.app.Activity;

import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.Account;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.module.main.MainActivity;
import com.quarovik.util.QuarovikApplication;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Signs the app in as one of the stand-in server's seeded users (stubs/server/seed.json). */
public final class Accounts {

    private Accounts() {
    }

    public static void signIn(long userId) {
        DaoHelper.getInstance(QuarovikApplication.getContext()).getAccountDao().insert(
                new Account(null, userId, "ut-" + userId + "-seed", "at-" + userId + "-seed", "1"));
    }

    /** Starts the app signed in, once the start's daily check-in (a coin) is done. */
    public static MainActivity start(final int userId) {
        signIn(userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitForServer("the check-in", new Callable<Boolean>() {
            public Boolean call() {
                return Screens.server().doneToday(Screens.server().user(userId), "check_in");
            }
        });
        return main;
    }

    /** Signs in as a user does, in LoginActivity (which signs in to the chat too). */
    public static void logIn(String phone) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, phone, "demo1234");
        Wait.until("the login", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    /** Fills in LoginActivity's form and taps 登录. */
    public static void submit(Activity login, String account, String password) {
        Screens.type(login, R.id.login_user_name, account);
        Screens.type(login, R.id.login_password, password);
        login.findViewById(R.id.login_sign_in).performClick();
    }
}
