/*
 * Downloads an update APK in the background and, unless the download is silent, shows a progress
 * notification and opens the installer when it finishes. startDownload packs the URL, version code
 * and silent flag into an intent. onHandleIntent copies them into fields and calls downloadApk,
 * which queues a streaming Retrofit request. A successful response is written to that version's
 * APK file on a new thread by saveResponseBody. Its listener drives updateNotification and, once
 * the bytes written equal the declared length, the installer. The notification manager, the
 * builder and the throttle counter are fields shared by these callbacks.
 */
package com.sina.anime.control.update;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.FormatUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class DownApkService extends IntentService {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * When true the download is silent: no notification is shown or updated, and the progress
     * listener returns early, so nothing is installed either.
     */
    private boolean isNegative = true;
    /**
     * Version code of the APK being fetched; it picks the target file through
     * UpdateManager.getApkFile.
     */
    private long versionCode;
    //每50次进度回调刷新一次通知
    private int updateCounter = 0;

    public DownApkService() {
        super("DownApkService");
    }

    /**
     * The action string and extra keys used here must match the ones read in onHandleIntent, or
     * the intent is ignored or its values fall back to their defaults.
     */
    public static void startDownload(Context mContext, String downloadUrl, long versionCode, boolean isNegative) {
        Intent intent = new Intent(mContext, DownApkService.class);
        intent.setAction("intentservice.action.download");
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("version_code", versionCode);
        intent.putExtra("is_Negative", isNegative);
        mContext.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("intentservice.action.download".equals(action)) {
                String downloadUrl = intent.getStringExtra("downloadUrl");
                // Missing extras give version -1 and isNegative false, so an intent without them
                // downloads with a notification.
                versionCode = intent.getLongExtra("version_code", -1);
                isNegative = intent.getBooleanExtra("is_Negative", false);
                // downloadApk only queues the call, so this returns before the response arrives;
                // the rest of the work runs in the Retrofit callbacks.
                downloadApk(downloadUrl);
            }
        }
    }

    /**
     * 操作通知。
     * 1.显示
     * 2.更新进度
     * 3.手动关闭
     */
    public void updateNotification(int op, int total, int progress) {
        // The manager and builder are created on the first call and reused, so later progress
        // updates change the same notification.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) WeiBoAnimeApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationBuilder == null) {
            Bitmap icon = BitmapFactory.decodeResource(WeiBoAnimeApplication.instance.getResources(), R.mipmap.ic_launcher);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8 and later a notification must name a channel, so channel "1" is
                // created before the builder refers to it. It uses minimum importance with sound
                // and vibration off, which keeps progress updates quiet.
                NotificationChannel channel = new NotificationChannel("1",
                        "comicapp",
                        NotificationManager.IMPORTANCE_MIN);
                channel.enableLights(true);
                channel.setLightColor(Color.GREEN);
                channel.setShowBadge(true);

                channel.setSound(null, null);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
            }
            notificationBuilder = new NotificationCompat.Builder(WeiBoAnimeApplication.instance, "1")
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setLargeIcon(icon)
                    .setProgress(total, progress, true)
                    .setSmallIcon(R.drawable.push_small)
                    .setContentTitle("漫画阅读")
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true);
        }

        if (notificationBuilder == null || notificationManager == null) {
            return;
        }
        // op picks the action: 1 posts the notification, 2 sets the progress and percent text, 3
        // cancels it, and any other value only runs the setup above. Tag "NewMessage" and id 1
        // must be the same in notify and cancel so both reach one notification.
        if (op == 1) {
            //通知显示
            notificationManager.notify("NewMessage", 1, notificationBuilder.build());
        } else if (op == 2) {
            //更新进度
            notificationBuilder.setProgress(total > 0 ? total : 0, progress, total <= 0);
            // total is the declared content length. When that length is unknown (-1), the bar is
            // indeterminate and no percentage is shown.
            String strProgress = total > 0 ? FormatUtils.formatPercent((double) progress / total) : "";
            notificationBuilder.setContentText("下载" + strProgress);
            notificationManager.notify("NewMessage", 1, notificationBuilder.build());
        } else if (op == 3) {
            //通知取消
            notificationManager.cancel("NewMessage", 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.deleteNotificationChannel("1");
            }
        }
    }

    private void downloadApk(String downloadUrl) {
        // Copies the fields into finals so the callbacks below keep this intent's values even if a
        // later intent overwrites the fields.
        final long versionCode = this.versionCode;
        final boolean isNegative = this.isNegative;
        if (!isNegative) {
            // Shows an indeterminate bar before the request starts.
            updateNotification(1, 100, 0);
        }

        // fetchApk passes the full URL through @Url, which Retrofit uses in place of the base URL;
        // a base URL is still needed to build the instance.
        final Retrofit retrofit = new Retrofit.
                Builder()
                .baseUrl(sources.retrofit2.RetrofitClient.host("http://downloads.example/"))
                .build();

        ApkDownloadApi api = retrofit.create(ApkDownloadApi.class);
        Call<ResponseBody> call = api.fetchApk(downloadUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                AppLog.logError("--onResponse--", response.toString());
                // A non-2xx response cancels the notification and writes nothing to disk.
                if (!response.isSuccessful()) {
                    AppLog.logErrorWithTag("onResponse--" + response.code());
                    if (!isNegative) {
                        updateNotification(3, 0, 0);
                    }
                    return;
                }
                final File apkFile = UpdateManager.getApkFile(versionCode);

                // The body is read on a new thread because Retrofit on Android calls onResponse on
                // the main thread, and the copy loop blocks on network reads.
                Thread x = new Thread(() -> saveResponseBody(response, apkFile, new DownloadProgressListener() {
                    @Override
                    public void onProgress(int currentIndex, int sumSize) {
                        // Silent downloads stop here on every call, so the file is saved but never
                        // reported or installed.
                        if (notificationBuilder == null || notificationManager == null || isNegative) {
                            return;
                        }
                        // Completion is detected only when the bytes written equal the declared
                        // length. With an unknown length (-1), saveResponseBody reports a final
                        // call with both values equal once the body ends.
                        if (currentIndex == sumSize) {
                            //下载成功
                            AppLog.logErrorWithTag("下载完成了");
                            updateNotification(3, sumSize, currentIndex);
                            // installApk checks the package name and signature before opening the
                            // installer and returns false if they do not match.
                            UpdateManager.installApk(WeiBoAnimeApplication.instance, UpdateManager.getApkFile(versionCode));
                        } else {
                            // The counter runs from 0 to 50. The first 50 calls only increment it;
                            // the 51st finds 50, resets it and refreshes, so every 51st chunk of
                            // at most 10 KB updates the bar.
                            if (50 == updateCounter) {
                                updateCounter = 0;
                                //引起通知刷新
                                updateNotification(2, sumSize, currentIndex);
                            } else {
                                updateCounter++;
                            }
                        }
                    }
                }));
                x.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppLog.logErrorWithTag("onFailure---");
                t.printStackTrace();
                // Stops the service on transport failure after cancelling the notification.
                if (!isNegative) {
                    updateNotification(3, 0, 0);
                }
                stopSelf();
            }
        });
    }

    /**
     * Copies the response body to the file in 10 KB chunks and calls the listener after each write
     * with the bytes so far and the declared length. It returns without creating the file if the
     * response or its body is absent. I/O errors are only logged and the listener gets no further
     * call, so a partial file is left and completion is never reported.
     */
    public static void saveResponseBody(Response<ResponseBody> body, File file, DownloadProgressListener downloadProgressListener) {
        if (body == null || body.body() == null || body.body().byteStream() == null) {
            return;
        }
        final InputStream is = body.body().byteStream();
        // contentLength is -1 when the server sends no length, and the cast to int keeps that -1.
        final int totalSize = (int) body.body().contentLength();

        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
            int downloaded = 0;
            byte[] buffer = new byte[1024 * 10];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
                downloaded += length;
                AppLog.logError("writeFile2Disk---", "当前进度:" + downloaded);
                if (downloadProgressListener != null) {
                    downloadProgressListener.onProgress(downloaded, totalSize);
                }
            }
            // Runs only for an unknown length; with a known length, the last call in the loop
            // already has both values equal if the whole body arrived.
            if (totalSize < 0 && downloadProgressListener != null) {
                downloadProgressListener.onProgress(downloaded, downloaded);
            }
        } catch (FileNotFoundException e) {
            AppLog.logError("FileNotFoundException---", e.getMessage());
        } catch (IOException e) {
            AppLog.logError("IOException---", e.getMessage());
        } finally {
            // Each stream is closed on its own, so a failure closing the file does not leave the
            // input stream open.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    AppLog.logError(" os.close();-IOException--", e.getMessage());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    AppLog.logError(" is.close();-IOException--", e.getMessage());
                }
            }
        }
    }


    public interface ApkDownloadApi {
        @Streaming
        @GET
        Call<ResponseBody> fetchApk(@Url String fileUrl);
    }
}
