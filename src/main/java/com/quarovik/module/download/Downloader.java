/*
 * Downloads one song file per song id to external storage, resuming where it stopped and recording
 * progress in a database row. getInstance keeps one Downloader per id in a static map.
 * startDownload logs an analytics event, then either fetches the size over HTTP in an AsyncTask
 * and inserts a new row, or reloads the existing row. Either way it starts a DownloadThread that
 * issues a ranged GET and writes into the file. The volatile state is shared with that thread:
 * pauseDownload sets it, and the loop saves progress and stops.
 */
package com.quarovik.module.download;

import android.os.AsyncTask;
import android.os.Environment;

import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.DownloadInfo;
import com.quarovik.dao.greenDAO.DownloadInfoDao;
import com.quarovik.message.MessageDownloading;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.MyLog;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载类
 */
public class Downloader {
    private static final String TAG = "Downloader";

    private static final String FINISHED = "finished";
    private static final String UNFINISHED = "unfinished";
    /**
     * Only state takes these two values, and they are compared only with each other.
     */
    private static final int PAUSED = 0x467;
    private static final int DOWNLOADING = 0x468;
    // 使用单例模式，防止同时有多个同样的 Downloader 对象对相同的文件进行下载
    private static HashMap<Integer, Downloader> DOWNLOADER_HASH_MAP = new HashMap<Integer, Downloader>();

    // 进行数据库操作的相关对象
    private static DownloadInfoDao DOWNLOAD_INFO_DAO = DaoHelper.getInstance(QuarovikApplication.getContext()).getDownloadInfoDao();
    /**
     * Row for this song, set in startDownload (inserted or loaded) and written back by the thread
     * when pausing or finishing.
     */
    private DownloadInfo downloadInfo;

    // bean 类的相关成员变量
    private String songName;
    private String singerName;
    private int songId;
    private String imagePath;
    private String downloadUrl;
    private String college;
    private File saveFile;
    /**
     * Total bytes, from Content-Length or the stored row; -1 when the server sent no length, which
     * DownloadThread treats as an open-ended range.
     */
    private long fileSize;
    /**
     * Offset a resume starts from; the thread keeps its own running count.
     */
    private long completeSize;
    /**
     * Volatile so the download loop sees a pause set from another thread on its next chunk.
     */
    private volatile int state = PAUSED;
    // The thread started last. A newer thread waits for it to end before writing.
    private Thread downloadThread;

    private Downloader (String songName, String singerName, int song_id, String downloadUrl, String college, String imagePath){
        this.songName = songName;
        this.singerName = singerName;
        this.songId  = song_id;
        this.downloadUrl = downloadUrl;
        this.college = college;
        this.imagePath = imagePath;
        // The file is created here, so it exists, possibly empty, before any download begins; an
        // IOException is only printed and the File is returned anyway.
        saveFile = getSavedFile(this.downloadUrl);
    }

    public static Downloader getInstance(String songName, String singerName, int song_id, String downloadUrl,
                                         String college,String imagePath){
        // Keyed by song id only: a later call with the same id returns the first instance and
        // ignores the new name, URL and other arguments.
        Downloader downloader = DOWNLOADER_HASH_MAP.get(new Integer(song_id));
        if(downloader == null){
            downloader = new Downloader(songName, singerName, song_id, downloadUrl, college, imagePath);
            DOWNLOADER_HASH_MAP.put(new Integer(song_id), downloader);
        }
        return downloader;
    }

    /**
     * 根据保存文件夹的路径和文件名创建一个 File 对象
     *
     * @return 保存文件的 File 对象
     */
    private File getSavedFile(String downloadUrl) {
        String fileName = getFileName(downloadUrl);
        File file = new File(getQingVoiceFileHolder().getAbsolutePath(), fileName);
        if (!file.exists()) {
            try {
                if(!file.createNewFile()) {
                    throw new RuntimeException("缓存文件创建失败;");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    private String getFileName(String downloadUrl) {
        // Last path segment, e.g. .../a/b/song.mp3 gives song.mp3; split drops trailing empty
        // strings, so .../a/b/ gives b.
        String[] strings = downloadUrl.split("/");
        return strings[strings.length - 1];
    }

    private File getQingVoiceFileHolder() {
        File file = new File(Environment.getExternalStorageDirectory(), "QingVoice");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * 根据下载的任务的 songId 从数据库中查找下载任务的信息
     *
     * @return DownloadInfo 对象
     */
    private static DownloadInfo getListFromDB(int song_id) {
        QueryBuilder<DownloadInfo> qb = DOWNLOAD_INFO_DAO.queryBuilder();
        qb.where(DownloadInfoDao.Properties.SongId.eq(song_id));
        // list() runs the query again on each call, so a match costs two queries; the first
        // matching row is returned, or null when none match.
        return qb.list().size() == 0 ? null : qb.list().get(0);
    }

    /**
     * 开始下载
     * @throws Exception
     */
    public void startDownload() throws Exception{
        // 统计用户的下载信息
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("user_id", DaoHelper.getInstance(QuarovikApplication.getContext()).getUserId());
            eventObject.put("record_id", songId);
            eventObject.put("song_name", songName);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Sent in finally, so the event goes out even when building the JSON fails, with
            // whatever fields were added.
            ZhugeSDK.getInstance().onEvent(QuarovikApplication.getContext(), "下载", eventObject);
        }
        // While already downloading, a call only sends the analytics event.
        if (state != DOWNLOADING) {
            state = DOWNLOADING;
            if (getListFromDB(songId) == null) {
                // With no row yet, the size is fetched off the main thread; onPostExecute then
                // runs on the main thread to insert the row and start the thread.
                new AsyncTask<String, Void, Void>() {
                    // Set when the size could not be fetched; no row is stored then.
                    private boolean failed;

                    @Override
                    protected Void doInBackground(String... params) {
                        HttpURLConnection connection = null;
                        try {
                            // 建立网络连接，获取下载文件的大小
                            URL url = new URL(params[0]);
                            connection = (HttpURLConnection) url.openConnection();
                            // getContentLength returns -1 when the length is unknown; that value
                            // is kept rather than treated as a failure.
                            fileSize = connection.getContentLength();
                        } catch (Exception e) {
                            failed = true;
                            e.printStackTrace();
                        } finally {
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                        return null;
                    }

                    /**
                     * 异步获取网络文件大小后，将下载任务的信息插入到数据库，开启子线程下载
                     *
                     * @param aVoid
                     */
                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // On failure nothing is stored and state returns to PAUSED, so a later
                        // startDownload takes this branch again.
                        if (failed) {
                            state = PAUSED;
                            return;
                        }
                        // The new row starts with 0 completed bytes and UNFINISHED, matching the
                        // thread's start offset of 0.
                        downloadInfo = new DownloadInfo(null, singerName, songName, songId,
                                downloadUrl, saveFile.getAbsolutePath(), 0l, fileSize,
                                UNFINISHED, college, imagePath);
                        DOWNLOAD_INFO_DAO.insert(downloadInfo);
                        new DownloadThread(0, downloadUrl).start();
                    }
                }.execute(downloadUrl);

            } else {
                downloadInfo = getListFromDB(songId);

                // 数据库已经存在下载信息、但是该文件已经下载完成，那么返回异常信息
                if (FINISHED.equals(downloadInfo.getState())) {
                    state = PAUSED;
                    // State is reset first so the instance is not left in DOWNLOADING after the
                    // exception.
                    throw new Exception("文件已经下载过了");
                } else {
                    // 数据库有信息，并且文件未下载完成；取出 bean 类中的信息，开启下载的线程
                    fileSize = downloadInfo.getFileSize();
                    completeSize = downloadInfo.getCompleteSize();

                    // The file on disk wins over the row: e.g. the row says 300000 but the file
                    // holds 320000, so the resume starts at 320000 and those bytes are not fetched
                    // again.
                    if(saveFile.length() != completeSize) {
                        MyLog.d(TAG, "文件大小不正常");
                        completeSize = saveFile.length();
                    }
                    new DownloadThread(completeSize, downloadUrl).start();
                }
            }
        }
    }

    /**
     * 暂停下载
     */
    public void pauseDownload() {
        // Only sets the flag; the thread saves the row and stops after its current chunk, so this
        // call never blocks.
        state = PAUSED;
    }

    /**
     * 根据歌曲的 id 删除数据库中对应的数据以及对应的缓存文件
     *
     * @param songId
     */
    public static void deleteDownloadInfo(int songId) {
        // Static and by id, so it needs no Downloader instance; with no row, no file is deleted.
        DownloadInfo downloadInfo = getListFromDB(songId);
        if (downloadInfo != null) {
            DOWNLOAD_INFO_DAO.delete(downloadInfo);
            String path = downloadInfo.getSavePath();
            File cacheFile = new File(path);
            if(cacheFile.exists()) {
                cacheFile.delete();
            }
        }
    }

    /**
     * 下载文件的子线程
     */
    private class DownloadThread extends Thread{
        private long completeSize;
        private String downloadUrl;
        private Thread previous;
        private DownloadThread(long completeSize, String downloadUrl){
            this.completeSize = completeSize;
            this.downloadUrl = downloadUrl;
            // Chains to the last thread started on this Downloader and becomes the latest, so a
            // restart right after a pause waits for the old thread to finish writing.
            this.previous = downloadThread;
            downloadThread = this;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            InputStream is = null;
            try {
                // Once the earlier thread has ended, the file length is the true offset, since
                // that thread may have written past the count this one was given.
                if (previous != null) {
                    previous.join();
                    previous = null;
                    completeSize = saveFile.length();
                }
                URL url = new URL(downloadUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestMethod("GET");
                // 获取网络文件数据，并指定从 completeSize 开始下载; an unknown size (-1) leaves the end open
                connection.setRequestProperty("Range", "bytes=" + completeSize + "-" + (fileSize < 0 ? "" : fileSize));
                // "rwd" writes file content to the device synchronously on each write, so the file
                // length reflects every finished chunk.
                randomAccessFile = new RandomAccessFile(saveFile, "rwd");
                // 将文件指针移动到要开始下载的地方
                randomAccessFile.seek(completeSize);
                is = connection.getInputStream();
                // Each 40 KB read posts a progress event and checks for a pause, so a pause takes
                // effect within one chunk.
                byte[] buffer = new byte[40 * 1024];
                int len = 0;
                // 读取下载文件的数据并将数据写入 buffer中
                while ((len = is.read(buffer)) != -1) {
                    // 将 buffer 中的数据写入文件中
                    randomAccessFile.write(buffer, 0, len);
                    // 改变文件已经下载完毕的大小
                    completeSize += len;

                    //EventBus通知List刷新进度条
                    EventBus.getDefault().post(new MessageDownloading(completeSize, fileSize,"LocalSongsActivity",songId));

                    // 查询当前是否是暂停；若是暂停则更新数据信息
                    if (state == PAUSED) {
                        // The row is written only at pause points and on completion, so an abrupt
                        // stop can leave it behind the file; the length check in startDownload
                        // makes up for that.
                        downloadInfo.setCompleteSize(completeSize);
                        DOWNLOAD_INFO_DAO.insertOrReplace(downloadInfo);
                        break;
                    }
                }
                // With an unknown size, reaching the end of the stream gives the size.
                if (len == -1 && fileSize < 0) {
                    fileSize = saveFile.length();
                    downloadInfo.setFileSize(fileSize);
                }
                // Completion is judged by file length, e.g. a 1000000-byte download is marked
                // FINISHED only when the file holds exactly that many bytes, even if the loop left
                // through a pause on its last chunk.
                if(saveFile.length() == fileSize) {
                    // 下载完成，更新数据库中的状态
                    downloadInfo.setState(FINISHED);
                    DOWNLOAD_INFO_DAO.insertOrReplace(downloadInfo);
                }
            } catch (Exception e) {
                // Errors are logged and the download is marked paused so it can be started again.
                // The row keeps the last completeSize saved.
                state = PAUSED;
                e.printStackTrace();
            } finally {
                // Runs whether the loop ended by pause, end of stream or error.
                if (connection != null) {
                    connection.disconnect();
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
