/*
 * Static helpers shared across the app. They pick a temporary picture file once at class load,
 * build the picture uploader and set pull-to-refresh labels. They also answer login, network and
 * top-activity questions, post level and coin events on the default EventBus, and format counts.
 * Login checks keep a lazily fetched account DAO in static fields. When external storage is not
 * mounted, the static block reads QuarovikApplication's context, so the class should load only
 * after the application has set that context.
 */
package com.quarovik.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.AccountDao;
import com.quarovik.message.MessageLevelCoin;
import com.koushikdutta.ion.bitmap.Transform;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * constants of ichanggle
 */
@SuppressWarnings("unused,all")
public class Constants {

    private Constants() {

    }

    private static File file;
    /**
     * Set together on the first isLogon call and reused afterwards; nothing else in this class
     * assigns them.
     */
    private static DaoHelper daoHelper;
    private static AccountDao accountDao;

    public final static String BASE_API_URL = "http://v3.qingvoice.com/apie/v3/";
    public final static String BASE_HYBRID_WEB_URL = "http://v3.qingvoice.com/hybrid_web/";
    public final static String SEPARATER = "hyyzklwz";// 分隔符，用户ID,Token,随机数的分隔符
    public static final String LOGTAG = "ichanggelog";
    public static final String SIGN_UP_URL = "http://www.qingvoice.com/account/signup";
    public static final String DB_NAME = "quarovik_db";
    public static final String HX_USERNAME_PREFIX = "qv_hx_";
    public static final String HX_USER_INFO_POSTFIX_ID = "_user_id";  //  用于环信扩展属性内出入用户id的key为qv_hx_userid+"_user_id"
    public static final String HX_USER_INFO_POSTFIX_NAME = "_nick_name";  //  用于环信扩展属性内出入用户昵称的key为qv_hx_userid+"_nick_name"
    public static final String HX_USER_INFO_POSTFIX_AVATAR = "_avatar";   //  用于环信扩展属性内出入用户头像的key为qv_hx_userid+"_avatar"


    private static Uri outputFileUri;
    public static final String ICHANGE_PIC_TEMP_PATH = "QingVoiceTemp.jpg";
    private static File mFileTemp;

    static {
        // Decided once at class load: external storage when mounted, else the app's private files
        // directory, so both temp-file helpers below always see the same File.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(),
                    ICHANGE_PIC_TEMP_PATH);
        } else {
            mFileTemp = new File(QuarovikApplication.getContext()
                    .getFilesDir(), ICHANGE_PIC_TEMP_PATH);
        }
    }


    /**
     * The uploader of the picture screens. Where the system property quarovik.server is set,
     * uploads go to that server (and its address is not resolved through the SDK's own DNS); else
     * to the SDK's default zone.
     */
    public static UploadManager uploadManager() {
        String server = System.getProperty("quarovik.server");
        // Each call builds a fresh UploadManager; nothing is cached here.
        if (server == null) {
            return new UploadManager();
        }
        // The same address is passed as both hosts of the Zone, so there is no second host to fall
        // back on.
        ServiceAddress upHost = new ServiceAddress(server);
        return new UploadManager(new Configuration.Builder().zone(new Zone(upHost, upHost)).dns(null).build());
    }

    public static void showTip(Context mContext, String tip) {
        Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
    }


    /**
     * Enables pulling at both ends. getLoadingLayoutProxy(false, true) addresses the bottom
     * pull-up layout and (true, false) the top pull-down one, and each gets its own pull,
     * refreshing and release labels.
     */
    public static void configListView(Context context,
                                      PullToRefreshListView countryListView) {
        countryListView.setMode(PullToRefreshBase.Mode.BOTH);
        countryListView.getLoadingLayoutProxy(false, true).setPullLabel(context.getString(R.string.pull_up_to_load));
        countryListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(context.getString(R.string.loading));
        countryListView.getLoadingLayoutProxy(false, true).setReleaseLabel(context.getString(R.string.release_to_load));

        countryListView.getLoadingLayoutProxy(true, false).setPullLabel(context.getString(R.string.pull_down_to_load));
        countryListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(context.getString(R.string.loading));
        countryListView.getLoadingLayoutProxy(true, false).setReleaseLabel(context.getString(R.string.release_to_load));


    }

    /**
     * Same bottom setup as configListView, but the top layout shows the fixed text 返回上一页 in every
     * state, so a pull down reads as going back a page rather than loading.
     */
    public static void configListViewComment(Context context,
                                             PullToRefreshListView countryListView) {
        countryListView.setMode(PullToRefreshBase.Mode.BOTH);
        countryListView.getLoadingLayoutProxy(false, true).setPullLabel(context.getString(R.string.pull_up_to_load));
        countryListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(context.getString(R.string.loading));
        countryListView.getLoadingLayoutProxy(false, true).setReleaseLabel(context.getString(R.string.release_to_load));

        countryListView.getLoadingLayoutProxy(true, false).setPullLabel("返回上一页");
        countryListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("返回上一页");
        countryListView.getLoadingLayoutProxy(true, false).setReleaseLabel("返回上一页");


    }


    public static boolean isLogon() {
        // Fetched lazily on the first call, which needs QuarovikApplication's context to be set
        // already.
        if(daoHelper == null && accountDao == null) {
            daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
            accountDao = daoHelper.getAccountDao();
        }
        // Logged in means the account table holds at least one row; zero rows gives false.
        return accountDao.count() == 0 ? false : true;
    }

    /**
     * 关闭软键盘
     *
     * @param mcontext
     */
    public static void closeBoard(Context mcontext) {
        // An Activity yields a window token from its decor view, so the keyboard is hidden
        // directly. Any other context has none, so the method falls back to toggling the input
        // method, and only when it reports itself active.
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (mcontext instanceof Activity) {
            imm.hideSoftInputFromWindow(((Activity) mcontext).getWindow().getDecorView().getWindowToken(), 0);
        } else if (imm.isActive()) {
            // 如果开启
            imm.toggleSoftInput(
                    InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // 关闭软键盘，开启方法相同，这个方法是切换开启与关闭状态的
        }
    }

    private static void stripUnderlines(TextView textView) {
        Spannable s = (Spannable) textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    private static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Returns a Uri for the file picked in the static block whether or not the file exists yet;
     * isChangePicTempFileExist tells the two apart.
     */
    public static Uri getChangePicTempUri() {
        return Uri.fromFile(mFileTemp);
    }

    public static boolean isChangePicTempFileExist() {
        return mFileTemp.exists();
    }

    /**
     * 检测网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the answer is false; otherwise it is that network's isAvailable
        // flag.
        if (connManager.getActiveNetworkInfo() != null) {
            return connManager.getActiveNetworkInfo().isAvailable();
        }

        return false;
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality value 100 and the bytes are the full
        // encoded image.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


    /**
     * Linear scan calling equals on each array slot, returning at the first match. An empty array
     * gives false, and a null slot throws NullPointerException.
     */
    public static <T> boolean containsInArray(T element, T[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(element)) {
                return true;
            }
        }
        return false;
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies 1024 bytes at a time until read returns -1; neither stream is flushed or closed
        // here, which stays with the caller.
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Shared Ion transform that passes the bitmap to ImageUtil.createCircleImage with its shorter
     * side as the size, e.g. 120 for a 200x120 bitmap.
     */
    public static class MyTransform implements Transform {
        private static MyTransform myTransform = new MyTransform();

        public static MyTransform getInstance() {
            return myTransform;
        }

        private MyTransform() {

        }

        @Override
        public Bitmap transform(Bitmap b) {
            return ImageUtil.createCircleImage(b, Math.min(b.getHeight(), b.getWidth()));
        }

        @Override
        public String key() {
            return null;
        }
    }


    public static void checkLevel(int level) {
        // A stored level of -1 turns the check off. Otherwise only a higher level posts the
        // level-up event and is saved: with 3 stored, level 4 posts and saves 4, while level 3
        // does nothing.
        if (QuarovikApplication.getLevel() != -1) {
            if (level > QuarovikApplication.getLevel()) {
                EventBus.getDefault().post(new MessageLevelCoin(level, ToastMaker.TOAST_TYPE.TOAST_LEVEL_UP));
                QuarovikApplication.setLevel(level);
            }
        }
    }

    /**
     * Unlike the one-argument form this skips the -1 check, so a stored -1 lets any level of 0 or
     * more through; str rides along on the posted message.
     */
    public static void checkLevel(int level, String str) {
        if (level > QuarovikApplication.getLevel()) {
            EventBus.getDefault().post(new MessageLevelCoin(level, ToastMaker.TOAST_TYPE.TOAST_LEVEL_UP, str));
            QuarovikApplication.setLevel(level);
        }
    }

    public static void checkCoin(int coin) {
        // Zero or negative amounts post nothing.
        if (coin > 0) {
            EventBus.getDefault().post(new MessageLevelCoin(coin, ToastMaker.TOAST_TYPE.TOAST_NEW_COIN));
        }
    }

    public static void checkCoin(int coin, String str) {
        if (coin > 0) {
            EventBus.getDefault().post(new MessageLevelCoin(coin, ToastMaker.TOAST_TYPE.TOAST_NEW_COIN, str));
        }
    }

    public static String formatPopularity(int count) {
        // Below 10000 the plain number is shown; above it, whole ten-thousands plus two truncated
        // decimals. For example, 123456 gives wan 12 and baiqian 34, so 12.34万. And 10099 gives
        // 1.00万, because the remainder 99 divided by 100 is 0.
        String dashOfView = "";
        if (count < 10000) {
            dashOfView = String.valueOf(count);
        } else {
            int wan = count / 10000;
            int baiqian = (count % 10000) / 100;
            // 小数部分固定两位，如10500显示为1.05万
            dashOfView = String.valueOf(wan) + "." + (baiqian < 10 ? "0" : "") + String.valueOf(baiqian) + "万";
        }
        return dashOfView;
    }

    /**
     * 判断界面是否在栈顶
     */
    public static boolean isTopActivity(Context context, Activity targetActivity) {
        boolean isTopActivity = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Only the first entry of the running-task list is read, and its top activity's class name
        // must equal the target's exactly; an empty list would throw.
        ComponentName cn = activityManager.getRunningTasks(2).get(0).topActivity;
        if (cn != null && cn.getClassName().equals(targetActivity.getClass().getName())) {

            isTopActivity = true;

        }

        return isTopActivity;
    }
}
