package com.quarovik.util;

import android.os.Environment;

import com.easemob.chat.EMChatManager;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.executor.JobConsumerExecutor;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.module.dialogs.ConfirmDialog;
import com.quarovik.module.dialogs.ReportDialog;
import com.quarovik.module.download.Downloader;
import com.quarovik.module.vip.VipTitle;
import com.quarovik.network.Api;
import com.quarovik.service.MusicService;
import com.quarovik.ui.LoadingDialog;
import com.squareup.okhttp.OkHttpClient;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/**
 * Robolectric creates this in place of QuarovikApplication for every test. It points the app at the
 * stand-in server (started once, its state seeded anew for each test). Robolectric keeps the app's
 * classes loaded from one test to the next, so the process-wide singletons that hold the previous
 * test's database and screens are cleared before the app starts again.
 */
public class TestQuarovikApplication extends QuarovikApplication {

    @Override
    public void onCreate() {
        // External storage is there, as on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer server = StubServer.start(0);
        server.reset();
        System.setProperty("quarovik.server", server.url());
        clear(QuarovikApplication.class, "daoMaster");
        clear(QuarovikApplication.class, "daoSession");
        clear(DaoHelper.class, "instance");
        clear(EventBus.class, "defaultInstance");
        // The chat stand-in's users and conversations, kept in the process as the server's state is.
        clear(EMChatManager.class, "instance");
        // A fresh Ion, whose pending loads are not the previous test's, cut off with its looper.
        set(Ion.class, "instances", new HashMap<String, Ion>());
        super.onCreate();
        // Constants keeps, for the process, the account DAO behind isLogon() and the temp picture
        // file, both of which Robolectric makes anew for every test.
        clear(Constants.class, "daoHelper");
        clear(Constants.class, "accountDao");
        set(Constants.class, "mFileTemp", new File(Environment.getExternalStorageDirectory(), Constants.ICHANGE_PIC_TEMP_PATH));
        // The dialogs that the app shares as single instances, still attached to the last test.
        set(LoadingDialog.class, "loadingDialog", new LoadingDialog());
        set(ConfirmDialog.class, "confirmDialog", new ConfirmDialog());
        set(ReportDialog.class, "reportDialog", new ReportDialog());
        // The player's list and state, the consent to play off wifi, and the downloads' table.
        set(MusicService.class, "songInfoList", null);
        set(MusicService.class, "indexOfList", -1);
        set(MusicService.class, "tag", null);
        set(MusicService.class, "playState", MusicService.STATE_STOP);
        IsWifiUtil.isUserSureListenWithoutWifi = false;
        // The emoji set, which MainActivity fills from the server.
        getEmjMap().clear();
        set(Downloader.class, "DOWNLOAD_INFO_DAO", DaoHelper.getInstance(this).getDownloadInfoDao());
        set(Downloader.class, "DOWNLOADER_HASH_MAP", new HashMap<Integer, Downloader>());
        // IntentHelper and VipTitle keep the job manager (and IntentHelper the bus) of the app that
        // first used them.
        set(IntentHelper.class, "jobManager", getJobManager());
        set(VipTitle.class, "jobManager", getJobManager());
        if (!EventBus.getDefault().isRegistered(IntentHelper.getInstance())) {
            EventBus.getDefault().register(IntentHelper.getInstance());
        }
    }

    /**
     * Robolectric ends the app after each test. Its job manager takes no more jobs, and the jobs
     * running and the calls they sent are waited for: a late reply of this test's would otherwise
     * reach the next test's app (the replies come back on the main looper, which Robolectric then
     * empties).
     */
    @Override
    public void onTerminate() {
        getJobManager().stop();
        Map<?, ?> running = (Map<?, ?>) get(JobConsumerExecutor.class, get(JobManager.class, getJobManager(), "jobConsumerExecutor"), "runningJobHolders");
        OkHttpClient client = (OkHttpClient) get(Api.class, null, "okHttpClient");
        long end = System.currentTimeMillis() + 15000;
        while (!running.isEmpty() || client != null
                && client.getDispatcher().getRunningCallCount() + client.getDispatcher().getQueuedCallCount() > 0) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the jobs of the test still run");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        super.onTerminate();
    }

    private static Object get(Class<?> owner, Object instance, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> owner, String name) {
        set(owner, name, null);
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
