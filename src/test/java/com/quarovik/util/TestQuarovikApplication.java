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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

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
     * Robolectric ends the app after each test. Its job manager takes no more jobs; the jobs still
     * being handed to it (addJobInBackground) and those its consumers took or run are waited for,
     * and so are the calls they sent: a late reply of this test's would otherwise reach the next
     * test's app (the replies come back on the main looper, which Robolectric then empties).
     */
    @Override
    public void onTerminate() {
        JobManager jobs = getJobManager();
        jobs.stop();
        try {
            // One thread hands the jobs on in order: once this runs, those before it are queued.
            ((ExecutorService) get(JobManager.class, jobs, "timedExecutor")).submit(new Runnable() {
                public void run() {
                }
            }).get(15, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Object consumers = get(JobManager.class, jobs, "jobConsumerExecutor");
        Map<?, ?> running = (Map<?, ?>) get(JobConsumerExecutor.class, consumers, "runningJobHolders");
        ThreadGroup threads = (ThreadGroup) get(JobConsumerExecutor.class, consumers, "threadGroup");
        OkHttpClient client = (OkHttpClient) get(Api.class, null, "okHttpClient");
        long end = System.currentTimeMillis() + 15000;
        // Quiet for 50 ms on end: a consumer woken for a job still shows as waiting for a moment.
        for (int quiet = 0; quiet < 5; quiet++) {
            if (!waiting(threads) || !running.isEmpty() || client != null
                    && client.getDispatcher().getRunningCallCount() + client.getDispatcher().getQueuedCallCount() > 0) {
                quiet = -1;
            }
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

    /**
     * Whether each consumer waits for a job (or in one it runs): one that took a job from the
     * queue runs on until the job is among the running ones.
     */
    private static boolean waiting(ThreadGroup group) {
        Thread[] threads = new Thread[group.activeCount() + 8];
        int count = group.enumerate(threads);
        for (int i = 0; i < count; i++) {
            Thread.State state = threads[i].getState();
            if (state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING && state != Thread.State.TERMINATED) {
                return false;
            }
        }
        return true;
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
