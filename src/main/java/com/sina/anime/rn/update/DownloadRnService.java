/*
 * Downloads and installs the React Native bundle on the service's worker thread. onHandleIntent
 * picks a target directory and decides whether the update is mandatory. fetchVersionInfo downloads
 * version.json and parses it into items, where index 0 is a version code and index 1 the bundle
 * URL. It then either downloads at once or first compares against the stored version.
 * downloadBundle fetches jsbundle.zip, unzips it into the same directory and records the new
 * version, and a failure at any step marks the files as not effective instead; every download is
 * synchronous, so the whole chain runs inside one onHandleIntent call.
 */
package com.sina.anime.rn.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.anime.db.RNVersionBean;
import com.sina.anime.rn.bundle.BundleFileReader;
import com.sina.anime.rn.bundle.BundlePaths;
import com.sina.anime.rn.bundle.BundleUnzipper;
import com.sina.anime.rn.bundle.UnzipCallback;
import com.sina.anime.rn.runtime.RNVersionStore;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.AppUtils;

public class DownloadRnService extends IntentService {

    public DownloadRnService() {
        super("DownloadRnService");
    }

    /**
     * Once a complete bundle exists, type 1 and type 2 choose the target directory; any other
     * value then does nothing.
     */
    public static void startDownload(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, DownloadRnService.class);
        intent.setAction("com.sina.anime.rn.update.DownloadRnService");
        intent.putExtra("TYPE", type);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent.getAction().equals("com.sina.anime.rn.update.DownloadRnService")) {
            int type = intent.getIntExtra("TYPE", 0);
            // An incomplete bundle forces a mandatory download into the files directory, whatever
            // the type.
            if (!BundlePaths.isBundleComplete(this)) {
                fetchVersionInfo(BundlePaths.getRnFilesDir(this), true);
            } else {
                if (type == 1) {
                    fetchVersionInfo(BundlePaths.getRnDir(), false);
                } else if (type == 2) {
                    fetchVersionInfo(BundlePaths.getRnFilesDir(this), false);
                }
            }
        }
    }

    private void fetchVersionInfo(String downloadDir, boolean required) {
        // The current time in seconds is appended, so each request URL differs.
        String url = sources.retrofit2.RetrofitClient.host("https://bundles.example/static/rn/release/bundle/2.0.2/version.json?") + System.currentTimeMillis() / 1000L;
        RnBundleDownloader.getInstance().downloadFile(
                url,
                downloadDir,
                "version.json",
                new UpdateCallback() {
                    @Override
                    public void onError(Exception e) {
                        AppLog.logInfo("rnlog", e.getMessage());
                        RNVersionStore.setFileEffective(false);
                    }

                    @Override
                    public void onSuccess(String jsonPath) {
                        String versionJson = BundleFileReader.getInstance().readFile(jsonPath);
                        String[] items = BundleFileReader.getInstance().parseVersionInfo(versionJson);
                        // A null parse result or an empty bundle URL ends the flow without any
                        // callback and without clearing the effective flag.
                        if (items != null && !TextUtils.isEmpty(items[1])) {
                            if (required) {
                                downloadBundle(items[1], downloadDir, items);
                            } else {
                                checkAndDownload(items, downloadDir);
                            }
                        }

                    }

                }
        );

    }

    /**
     * Example: a stored code of 5 with a remote "7" starts a download, while a remote "5" or "4"
     * does nothing. A non-numeric code throws inside the download callback, and RnBundleDownloader
     * turns that into onError.
     */
    private void checkAndDownload(String[] versionItems, String downloadDir) {
        RNVersionBean versionBean = RNVersionStore.getVersionBean();
        if (versionBean == null) {
            downloadBundle(versionItems[1], downloadDir, versionItems);
        } else {
            //对比版本,远端版本更高就更新
            int code = Integer.parseInt(versionItems[0]);
            if (versionBean.getVersionCode() < code) {
                downloadBundle(versionItems[1], downloadDir, versionItems);
            }
        }
    }

    private void downloadBundle(String url, String downloadDir, String[] versions) {
        RnBundleDownloader.getInstance().downloadFile(
                url,
                downloadDir,
                "jsbundle.zip",
                new UpdateCallback() {
                    @Override
                    public void onError(Exception e) {
                        RNVersionStore.setFileEffective(false);
                    }

                    @Override
                    public void onSuccess(String jsonPath) {
                        // The parameter named jsonPath is the zip path here; it is unzipped into
                        // the same downloadDir.
                        BundleUnzipper.getInstance().unzip(jsonPath, downloadDir, new UnzipCallback() {
                            @Override
                            public void onSuccess() {
                                int code = Integer.parseInt(versions[0]);
                                // The bundle's version code is saved together with the app's
                                // current version code.
                                RNVersionStore.saveVersion(code, (int) AppUtils.getVersionCode(), true);
                            }

                            @Override
                            public void onFailure() {
                                RNVersionStore.setFileEffective(false);
                            }
                        });
                    }

                }
        );
    }

}
