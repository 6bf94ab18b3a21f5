package com.quarovik;

import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.Account;
import com.quarovik.util.QuarovikApplication;

/** Signs the app in as one of the stand-in server's seeded users (stubs/server/seed.json). */
public final class Accounts {

    private Accounts() {
    }

    public static void signIn(long userId) {
        DaoHelper.getInstance(QuarovikApplication.getContext()).getAccountDao().insert(
                new Account(null, userId, "ut-" + userId + "-seed", "at-" + userId + "-seed", "1"));
    }
}
