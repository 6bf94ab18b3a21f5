package com.quarovik;

import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.module.download.Downloader;
import com.quarovik.service.MusicService;
import com.quarovik.util.Constants;
import com.quarovik.util.IntentHelper;
import com.quarovik.util.IsWifiUtil;
import com.quarovik.util.QuarovikApplication;

import java.lang.reflect.Field;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * Robolectric keeps the app's classes loaded between tests, and TestQuarovikApplication renews only
 * the database, the DaoHelper and the EventBus. This also drops what the app keeps in other static
 * fields, so that one test does not see the previous test's account, bus, job manager or player:
 * Constants' cached account DAO, IntentHelper's instance (registered on the old bus) and job
 * manager, MusicService's play list and state, the off-wifi consent, and Downloader's download
 * DAO and running downloads.
 */
public final class Statics {

    private Statics() {
    }

    public static void reset() {
        set(Constants.class, "daoHelper", null);
        set(Constants.class, "accountDao", null);
        set(IntentHelper.class, "jobManager", QuarovikApplication.getJobManager());
        // The class's own instance is registered on the bus that was current when it loaded.
        Object old = IntentHelper.getInstance();
        if (EventBus.getDefault().isRegistered(old)) {
            EventBus.getDefault().unregister(old);
        }
        set(IntentHelper.class, "intentHelper", new IntentHelper());
        set(MusicService.class, "songInfoList", null);
        set(MusicService.class, "indexOfList", -1);
        set(MusicService.class, "tag", null);
        set(MusicService.class, "playState", MusicService.STATE_STOP);
        IsWifiUtil.isUserSureListenWithoutWifi = false;
        set(Downloader.class, "DOWNLOAD_INFO_DAO",
                DaoHelper.getInstance(QuarovikApplication.getContext()).getDownloadInfoDao());
        set(Downloader.class, "DOWNLOADER_HASH_MAP", new HashMap<Integer, Downloader>());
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
