/*
 * Application subclass that sets up process-wide state on start and hands it out through static
 * getters. onCreate saves the application context first, because the job manager, DaoHelper and
 * the chat helper initialised after it all depend on it. It then loads the user level and the
 * shared background drawable. The DAO master and session are made on first request and reused, and
 * the emoji bitmaps live in an in-memory map. setLevel keeps the cached level and the stored one
 * in step.
 */
package com.quarovik.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.DaoMaster;
import com.quarovik.dao.greenDAO.DaoSession;
import com.quarovik.module.huanxin.HuanxinHelper;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;

import java.util.HashMap;

public class QuarovikApplication extends Application {
    private static Context context;
    private static JobManager jobManager;
    private static HashMap<String, Bitmap> emjMap = new HashMap<>();
    private static int level;
    private static Drawable backBitmap;

    private static Intent intentHuanxinMsgService;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        configureJobManager();
        level = DaoHelper.getInstance(context).getUserLevel();
        backBitmap = getResources().getDrawable(R.drawable.common_background);
        HuanxinHelper.getInstance().init(context);
    }

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * 获得热门榜歌曲DaoMaster类
     *
     * @param context
     * @return
     */
    public static DaoMaster getHotListDaoMaster(Context context) {
        // Opens the database file once; later calls return the same master whatever context is
        // passed.
        if (daoMaster == null) {

            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, Constants.DB_NAME,
                    null);

            SQLiteDatabase db = helper.getWritableDatabase(); // 注意，这个不要随便调用！

            daoMaster = new DaoMaster(db);
        }
        return daoMaster;
    }

    /**
     * 获得热门榜歌曲DaoSession类
     *
     * @param context
     * @return
     */
    public static DaoSession getHotListDaoSession(Context context) {
        // One session is created from the master, building the master first if needed, and then
        // shared.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getHotListDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    private void configureJobManager() {
        // Builds the queue settings once. The networkUtil reads the static context, which onCreate
        // sets before calling this.
        Configuration configuration = new Configuration.Builder(this)
                .customLogger(new CustomLogger() {
                    private static final String TAG = "JOBS";

                    @Override
                    public boolean isDebugEnabled() {
                        // Debug logging is always on, so every job debug message reaches Log.d.
                        return true;
                    }

                    @Override
                    public void d(String text, Object... args) {
                        Log.d(TAG, String.format(text, args));
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                        Log.e(TAG, String.format(text, args), t);
                    }

                    @Override
                    public void e(String text, Object... args) {
                        Log.e(TAG, String.format(text, args));
                    }
                })
                .minConsumerCount(1)//always keep at least one consumer alive
                .maxConsumerCount(3)//up to 3 consumers at a time
                .loadFactor(3)//3 jobs per consumer
                .consumerKeepAlive(10)
                .networkUtil(new JobQueenNetworkUtil(context))
                .build();
        jobManager = new JobManager(this, configuration);
    }

    public static JobManager getJobManager() {
        return jobManager;
    }

    public static Context getContext() {
        return context;
    }

    public static HashMap<String, Bitmap> getEmjMap() {
        return emjMap;
    }

    public static void addEmjMap(String key, Bitmap value) {
        emjMap.put(key, value);
    }

    public static void setLevel(int level) {
        // Updates the in-memory value and persists it as a string through DaoHelper, where
        // onCreate reads it on the next start.
        QuarovikApplication.level = level;
        DaoHelper.getInstance(getContext()).setUserLevel(String.valueOf(level));
    }

    public static int getLevel() {
        return level;
    }

    public static Drawable getBackDrawable() {
        return backBitmap;
    }
}
