/*
 * Builds and sends a device-information event: a PointLog with a fixed three-level event id whose
 * attach_info is replaced by the string from NativeDevInfo. uploadProp sends it at most once per
 * process. It builds the log on an RxJava io thread, so the native call does not run on the
 * caller's thread.
 */
package com.sina.anime.bean.statistic;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.control.activity.ActivityStack;
import com.sina.anime.dev.NativeDevInfo;
import com.sina.anime.ui.activity.MainActivity;
import com.sina.anime.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DevLog extends PointLog {
    /**
     * One-shot guard for uploadProp, static so it lasts for the whole process.
     */
    private static boolean uploadedProp = false;

    public DevLog() {
        super(new String[]{"99", "013", "000"}, null, null);
        buildAttachInfo();
    }

    private void buildAttachInfo() {
        // When the native library is not loaded, or its call throws, attach_info keeps the gender
        // JSON built by PointLog's constructor.
        if (!NativeDevInfo.loaded) {
            return;
        }
        try {
            attach_info = NativeDevInfo.getAttachInfo(WeiBoAnimeApplication.instance);
        } catch (Throwable t) {
            // ignored
        }
    }

    public static void uploadProp() {
        if (!uploadedProp && NetworkUtils.isNetworkConnected()) {
            uploadedProp = true;
            MainActivity activity = ActivityStack.getInstance().getMainActivity();
            if (activity != null) {
                activity.add(Observable.create((ObservableOnSubscribe<DevLog>) emitter -> {
                    emitter.onNext(new DevLog());
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                        .subscribe((Consumer<DevLog>) log -> log.upload(), (Consumer<Throwable>) throwable -> {}));
            }
        }
    }
}
