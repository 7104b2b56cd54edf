/*
 * Streams a downloaded APK body to the path Updater.getApkPath gives, reporting progress after
 * each chunk, then verifies the file's MD5 and deletes the file on mismatch. The listener sees
 * done=false once per chunk and a single done=true after verification. The return value tells
 * whether the file matched the expected hash.
 */
package com.zensaren.adminxtx.view.update;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 写入文件
 */

public class WriteFileManager {
    private final static String TAG = "DownLoadManager";

    //将responseBody写入磁盘
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static boolean writeResponseBodyToDisk(ResponseBody responseBody, String versionName, String md5, ProgressListener listener) {
        InputStream is = null;
        OutputStream os = null;
        try {
            File file = Updater.getApkPath(versionName);
            if (file.exists()) file.delete();

            // OkHttp reports -1 when the length is unknown, and that value is passed to the
            // listener as the total.
            long fileSize = responseBody.contentLength(); //调用ResponseBody的contentLength()方法获得响应体的长度
            Log.d(TAG, "WriteFileManager1.writeResponseBodyToDisk.fileSize:" + fileSize);
            long fileSizeDownloaded = 0; //用于标记已下载的长度
            // Reads up to 1 MiB at a time, so a 10 MiB body gives at least ten progress events,
            // since a read may return fewer bytes.
            byte[] fileReader = new byte[1024 * 1024];

            is = responseBody.byteStream(); //ResponseBody类中byteStream()方法返回此响应正文的流
            os = new FileOutputStream(file);
            while (true) {
                int read = is.read(fileReader);
                if (read == -1) {
                    break;
                }
                os.write(fileReader, 0, read);
                fileSizeDownloaded = fileSizeDownloaded + read;
                listener.onProgress(fileSize, fileSizeDownloaded, false);
                Log.i(TAG, "file download2: " + fileSizeDownloaded + " of " + fileSize);
            }
            os.flush();
            os.close();
            // Nulling os keeps the finally block from closing it a second time.
            os = null;

            String fileMd5 = FileUtls.getFileMD5(file);
            // Case-insensitive, so an uppercase server hash matches FileUtls' lowercase output; a
            // null expected hash counts as a mismatch.
            boolean verified = fileMd5 != null && md5 != null && fileMd5.equalsIgnoreCase(md5);
            if (!verified) {
                file.delete();
            }

            // Done is reported even on a mismatch; Updater checks the file again itself.
            listener.onProgress(fileSize, fileSizeDownloaded, true);
            Log.d(TAG, "file download3: " + fileSizeDownloaded + " of " + fileSize);

            return verified;
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {

                // A failure while closing replaces the return value with false, even after a
                // verified write.
                return false;
            }
        }
    }

    /**
     * Called on the writing thread; Updater turns each call into an Rx event for the main thread.
     */
    public static interface ProgressListener {
        void onProgress(long total, long progress, boolean done);
    }
}
