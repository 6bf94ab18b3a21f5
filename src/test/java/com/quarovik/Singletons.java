package com.quarovik;

import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.module.download.Downloader;
import com.quarovik.module.vip.VipTitle;
import com.quarovik.ui.LoadingDialog;
import com.quarovik.util.Constants;
import com.quarovik.util.IntentHelper;
import com.quarovik.util.IsWifiUtil;
import com.quarovik.util.QuarovikApplication;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

/**
 * Robolectric keeps the app's classes loaded from one test to the next, and with them the static
 * singletons that a previous test's application set up: IntentHelper listening on the previous
 * EventBus, the shared LoadingDialog still added to a previous screen, and the JobManager and DAOs
 * of the previous application in IntentHelper, VipTitle, Constants and Downloader. reset() gives
 * them this test's application, and forgets a previous test's consent to play songs without Wi-Fi
 * (call it first in a test, after the application has started).
 */
public final class Singletons {

    private Singletons() {
    }

    public static void reset() {
        set(Constants.class, "daoHelper", null);
        set(Constants.class, "accountDao", null);
        set(IntentHelper.class, "jobManager", QuarovikApplication.getJobManager());
        if (!EventBus.getDefault().isRegistered(IntentHelper.getInstance())) {
            set(IntentHelper.class, "intentHelper", new IntentHelper());
        }
        set(VipTitle.class, "jobManager", QuarovikApplication.getJobManager());
        set(LoadingDialog.class, "loadingDialog", new LoadingDialog());
        IsWifiUtil.isUserSureListenWithoutWifi = false;
        set(Downloader.class, "DOWNLOAD_INFO_DAO",
                DaoHelper.getInstance(QuarovikApplication.getContext()).getDownloadInfoDao());
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
