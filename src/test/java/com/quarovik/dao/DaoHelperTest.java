package com.quarovik.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaoHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsTheAccountRowThroughTheGeneratedDaos() {
        DaoHelper dao = DaoHelper.getInstance(context);
        assertEquals(0, dao.getUserId());
        assertNull(dao.getAccessToken());

        dao.getAccountDao().insert(new Account(null, 42L, "user-token", "access-token", "3"));
        assertEquals(42, dao.getUserId());
        assertEquals("access-token", dao.getAccessToken());
        assertEquals("user-token", dao.getUserToken());
        assertEquals(3, dao.getUserLevel());

        dao.setUserLevel("5");
        assertEquals(5, dao.getUserLevel());
        assertEquals(1, dao.getAccountDao().loadAll().size());
    }

    @Test
    public void readsTheCompiledResources() {
        assertEquals("Quarovik", context.getString(R.string.app_name));
        assertEquals(0x7f06009e, R.string.app_name);
    }
}
