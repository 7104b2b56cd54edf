/*
 * Runs the in-app update flow: checkUpdate compares the server's UpdateModel with the installed
 * version code and asks for storage permissions. It then either offers an in-app download or, when
 * refused, opens the package URL in another app. Downloads go through Retrofit on an io thread,
 * and WriteFileManager writes the APK to external storage while progress is relayed to a
 * horizontal dialog on the main thread. After the final progress event the file's MD5 is compared
 * with the model's, and a match launches the system installer. The singleton keeps the Activity
 * from the last checkUpdate call, which the later dialogs and the write step use.
 */
package com.zensaren.adminxtx.view.update;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.zensaren.adminxtx.net.retrofit.ExceptionHandle;
import com.zensaren.adminxtx.util.AppUtils;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.PreferenceUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.view.widget.MyUploadMessageDialog;
import com.zensaren.adminxtx.view.widget.MyUploadMessageDialog2;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class Updater {

    /**
     * Set by checkUpdate and used by every later dialog, the write step and the install;
     * startDownload's own context is only used for its connectivity check and error toast, so
     * checkUpdate must run first.
     */
    Activity activity;
    /**
     * Thirty seconds; added to the current time and stored under app_update_mes_time whenever an
     * optional prompt is cancelled.
     */
    long NEXT_INTERVAL_TIME = 30 * 1000;

    private String TAG = "DownLoadManager";
    private static Updater instance;

    private Updater() {
    }

    /**
     * Lazily creates the single shared instance; synchronized so concurrent first calls cannot
     * create two.
     */
    public static synchronized Updater get() {
        if (instance == null) {
            instance = new Updater();
        }
        return instance;
    }

    /**
     * Shared by the Retrofit instance each startDownload builds; the read timeout applies to each
     * individual read, not to the whole transfer.
     */
    public static OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .readTimeout(15, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(15, TimeUnit.SECONDS)//设置写的超时时间
            .connectTimeout(20, TimeUnit.SECONDS)//设置连接超时时间
            .build();

    public Updater showLog(boolean showLog) {
        return this;
    }

    ///检测版本信息，进行版本升级
    //强制更新：后台显示版本架的最低版本，手机版本小于该版本的自动强制更新versiontype = 1
    //非强制更新：程序进入后，小于覆盖安装版本提示更新

    public void checkUpdate(final Activity activity, final UpdateModel updateModel, RxPermissions rxPermissions) {
        // Stored before the null check, so the instance always holds the latest caller even when
        // there is nothing to update.
        this.activity = activity;
        if (updateModel == null) {
            return;
        }
        // Only a strictly higher server code starts an update, e.g. server 12 against installed 12
        // falls to the cleanup branch.
        if (updateModel.getVersionCode() > AppUtils.getVersionCode(activity)) {
            // RxPermissions emits one result, true only when both permissions are granted.
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                appDownloadApk(updateModel);
                            } else {
                                // Without storage access the in-app download is skipped and the
                                // package URL is handed to whatever app handles ACTION_VIEW.
                                webViewDownloadApk(updateModel);
                            }
                        }
                    });
        } else {
            try {
                // Up to date: removes the file with the name getApkPath gives for the installed
                // version; any error is ignored.
                File file = new File(Environment.getExternalStorageDirectory(), "nsxtx_V" + AppUtils.getVersionName(activity) + "_release.apk");
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {

            }
        }
    }

    ///跳转浏览器更致下载
    private void webViewDownloadApk(final UpdateModel updateModel) {
        // versionType 0 is the optional prompt whose cancel postpones the next one; any other
        // value shows MyUploadMessageDialog2, whose callback has only onOk.
        if (updateModel.getVersionType() == 0) {
            new MyUploadMessageDialog(activity).show(StringUtils.nullStrToEmpty(updateModel.getTitle()),
                    StringUtils.nullStrToEmpty(updateModel.getInfo()), new MyUploadMessageDialog.OnCallback() {
                        @Override
                        public void onOk() {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            // The address is baseUrl and url joined as plain text, the same pair
                            // startDownload uses.
                            Uri url = Uri.parse(updateModel.getBaseUrl() + updateModel.getUrl());
                            intent.setData(url);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onCancel() {
                            PreferenceUtils.setSettingLong(activity, "app_update_mes_time", System.currentTimeMillis() + NEXT_INTERVAL_TIME);
                        }
                    });
        } else {
            new MyUploadMessageDialog2(activity).show(StringUtils.nullStrToEmpty(updateModel.getTitle()),
                    StringUtils.nullStrToEmpty(updateModel.getInfo()), new MyUploadMessageDialog2.OnCallback() {
                        @Override
                        public void onOk() {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri url = Uri.parse(updateModel.getBaseUrl() + updateModel.getUrl());
                            intent.setData(url);
                            activity.startActivity(intent);
                        }
                    });
        }
    }

    ///同意使用系统文件管理后下载更新安装包
    private void appDownloadApk(final UpdateModel updateModel) {
        // Same name getApkPath builds for this version.
        File file = new File(Environment.getExternalStorageDirectory(), "nsxtx_V" + updateModel.getVersionName() + "_release.apk");
        // A file already on disk whose MD5 equals the model's exactly, case included, skips the
        // download and offers installing at once.
        if (file.exists() && FileUtls.getFileMD5(file).equals(updateModel.getMd5())) {
            final MyUploadMessageDialog messageDialog = new MyUploadMessageDialog(activity);
            messageDialog.setBtnOkText("立即安装");
            messageDialog.show(StringUtils.nullStrToEmpty(updateModel.getTitle()),
                    StringUtils.nullStrToEmpty(updateModel.getInfo()), new MyUploadMessageDialog.OnCallback() {
                        @Override
                        public void onOk() {
                            // Rebuilt from the version name; it is the same path as the file
                            // checked above.
                            File file = getApkPath(updateModel.getVersionName());
                            startInstall(activity, Uri.parse("file://" + file.getPath()));
                        }

                        @Override
                        public void onCancel() {
                            PreferenceUtils.setSettingLong(activity, "app_update_mes_time", System.currentTimeMillis() + NEXT_INTERVAL_TIME);
                        }
                    });
        } else {
            try {
                // A stale or mismatched file is removed before a fresh download writes the same
                // name again.
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                Log.i(TAG, "checkUpdate: " + e.getMessage());
            }
            // Optional only when versionType is 0 and the installed code is above minVersionCode;
            // e.g. installed 5 with min 5 gives the dialog without a cancel.
            if (updateModel.getVersionType() == 0 && AppUtils.getVersionCode(activity) > updateModel.getMinVersionCode()) {
                new MyUploadMessageDialog(activity).show(StringUtils.nullStrToEmpty(updateModel.getTitle()),
                        StringUtils.nullStrToEmpty(updateModel.getInfo()), new MyUploadMessageDialog.OnCallback() {
                            @Override
                            public void onOk() {
                                startDownload(updateModel, activity);
                            }

                            @Override
                            public void onCancel() {
                                PreferenceUtils.setSettingLong(activity, "app_update_mes_time", System.currentTimeMillis() + NEXT_INTERVAL_TIME);
                            }
                        });
            } else {
                new MyUploadMessageDialog2(activity).show(StringUtils.nullStrToEmpty(updateModel.getTitle()),
                        StringUtils.nullStrToEmpty(updateModel.getInfo()), new MyUploadMessageDialog2.OnCallback() {
                            @Override
                            public void onOk() {
                                startDownload(updateModel, activity);
                            }

                        });
            }
        }
    }

    ///文件下载
    public void startDownload(final UpdateModel updateModel, final Context context) {
        // Does nothing when offline, with no message shown.
        if (NetUtils.isConnected(context)) {
            // A new Retrofit is built on each call with the model's base URL, which must end in a
            // slash or the builder throws.
            Retrofit retrofit = new Retrofit.Builder().client(mOkHttpClient)
                    .baseUrl(updateModel.getBaseUrl())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            DownloadApi downloadApi = retrofit.create(DownloadApi.class);

            // The request runs on an io thread; the body arrives on the main thread, and errors
            // become a toast with the message from ExceptionHandle.
            downloadApi.downloadFile(updateModel.getUrl()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(@NonNull ResponseBody responseBody) throws Exception {
                            if (responseBody != null) {
                                // With @Streaming the body is still unread here; writeResponseBody
                                // consumes it on another io thread.
                                writeResponseBody(updateModel, responseBody);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            Toast.makeText(context, ExceptionHandle.handleException(throwable).message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    ///向系统写文件
    private void writeResponseBody(final UpdateModel updateModel, final ResponseBody responseBody) {
        // Rechecks connectivity on the stored activity; when offline, nothing is written and no
        // dialog shows.
        if (NetUtils.isConnected(activity)) {
            final ProgressDialog progressFileDialog = new ProgressDialog(activity);
            progressFileDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressFileDialog.setMessage("正在下载...");
            progressFileDialog.show();

            // The write runs inside this subscribe callback on an io thread, and each progress
            // callback becomes an onNext delivered to the main thread for the dialog.
            Observable.create(new ObservableOnSubscribe<ProgressModel>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull final ObservableEmitter<ProgressModel> emitter) throws Exception {
                    WriteFileManager.writeResponseBodyToDisk(responseBody, updateModel.getVersionName(), updateModel.getMd5(), new WriteFileManager.ProgressListener() {
                        @Override
                        public void onProgress(long total, long progress, boolean done) {
                            ProgressModel progressModel = new ProgressModel();
                            progressModel.setTotal(total);
                            progressModel.setProgress(progress);
                            progressModel.setDone(done);
                            emitter.onNext(progressModel);
                        }
                    });
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ProgressModel>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull ProgressModel progressModel) throws Exception {
                            // Chunk events update the dialog; the single done event, sent after
                            // WriteFileManager's own MD5 check, closes it.
                            if (!progressModel.isDone()) {

                                // Bytes to MiB, e.g. 5,242,880 of 10,485,760 shows 5.00 M / 10.00
                                // M.
                                float totalSize = progressModel.getTotal() / (1024f * 1024f);
                                float downloadedSize = progressModel.getProgress() / (1024f * 1024f);
                                progressFileDialog.setMessage(String.format("正在下载：%.2f M / %.2f M", downloadedSize, totalSize));

                                // Raw byte counts cast to int serve as max and progress, so the
                                // bar's ratio matches the downloaded share.
                                progressFileDialog.setMax((int) progressModel.getTotal());
                                progressFileDialog.setProgress((int) (progressModel.getProgress()));

                            } else {
                                progressFileDialog.dismiss();
                                File file = getApkPath(updateModel.getVersionName());
                                // WriteFileManager already deleted a mismatched file, so in that
                                // case this yields null and the delete branch finds no file.
                                String fileMd5 = FileUtls.getFileMD5(file);
                                if (fileMd5 != null && updateModel.getMd5() != null && fileMd5.equalsIgnoreCase(updateModel.getMd5())) {
                                    // Installs only after a case-insensitive match against a
                                    // non-null model MD5.
                                    startInstall(activity, Uri.parse("file://" + file.getPath()));
                                } else if (file.exists()) {
                                    file.delete();
                                }

                            }
                        }
                    });
        }
    }

    /**
     * One naming rule for the APK in the external storage root, shared with WriteFileManager; e.g.
     * version 1.2.0 maps to nsxtx_V1.2.0_release.apk.
     */
    public static File getApkPath(String version) {
        return new File(Environment.getExternalStorageDirectory(), "nsxtx_V" + version + "_release.apk");
    }

    ///使用系统安装器进行安装
    public void startInstall(Context context, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android N a file URI cannot be passed to another app, so the path is wrapped in
            // a FileProvider content URI and read permission is granted to the installer; the
            // authority must match the provider declared for the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getPath drops the file scheme, leaving the absolute path the callers built.
                File file = (new File(uri.getPath()));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(context, "com.zensaren.adminxtx.fileprovider", file), "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no installer activity or a path outside the provider's
            // configured roots, is only logged.
            Log.i(TAG, "startInstall: 安装apk失败" + e.getMessage());
        }
    }


}
