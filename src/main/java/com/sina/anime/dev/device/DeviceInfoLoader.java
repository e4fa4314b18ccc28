/*
 * Reads device values from the native library on an RxJava io thread and hands them to a Callback2
 * on the Android main thread. loadBasicInfo yields two strings and loadAllInfo three. Both start
 * from fixed defaults and replace them only with what the native calls return, so an unloaded
 * library or a throwing native call still produces a full default result. Each call returns the
 * Disposable of its subscription, which the caller can dispose to stop the callback from firing.
 */
package com.sina.anime.dev.device;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.dev.NativeDevInfo;
import com.sina.anime.utils.UrlTextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DeviceInfoLoader {

    /**
     * 基础信息加载
     * */
    public static Disposable loadBasicInfo(Callback2 callback) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // "0" stays in place for any slot the native result does not fill, for example
                // when NativeDevInfo.loaded is false.
                String[] deviceInfo = new String[]{"0", "0"};
                if (NativeDevInfo.loaded) {
                    try {
                        String tempInfo = NativeDevInfo.g(WeiBoAnimeApplication.instance);
                        if (!UrlTextUtils.isBlankValue(tempInfo)) {
                            // The native string is split on commas and only the first two parts
                            // are used: "a,b,c" gives {"a","b"}, while "a" gives {"a","0"} because
                            // index 1 keeps its default.
                            String[] tempArray = tempInfo.split(",");
                            if (tempArray != null && tempArray.length > 0) {
                                deviceInfo[0] = tempArray[0];
                                if (tempArray.length > 1) {
                                    deviceInfo[1] = tempArray[1];
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                    }
                }
                // Any Throwable from the native call is swallowed above, so this emits whatever
                // slots were filled before the throw.
                emitter.onNext(deviceInfo);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object result) throws Exception {
                // The cast holds because the source only emits the String[] built above, and
                // observeOn puts this call on the main thread.
                callback.onResult((String[]) result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Reached only if the source or the success consumer fails; the callback then gets
                // a two-element array of nulls rather than the "0" defaults.
                callback.onResult(new String[2]);
            }
        });
    }

    /**
     * 设备全量信息加载
     * */
    public static Disposable loadAllInfo(Callback2 callback) {
        // Same flow as loadBasicInfo, with a third slot that defaults to "{}".
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                String[] deviceInfo = new String[]{"0", "0", "{}"};
                if (NativeDevInfo.loaded) {
                    try {
                        String tempInfo = NativeDevInfo.g(WeiBoAnimeApplication.instance);
                        if (!UrlTextUtils.isBlankValue(tempInfo)) {
                            String[] tempArray = tempInfo.split(",");
                            if (tempArray != null && tempArray.length > 0) {
                                deviceInfo[0] = tempArray[0];

                                if (tempArray.length > 1) {
                                    deviceInfo[1] = tempArray[1];
                                }
                            }
                        }
                        // This runs after the split, so if it throws, slots 0 and 1 keep their
                        // parsed values and slot 2 keeps "{}"; a null return is stored as is.
                        deviceInfo[2] = NativeDevInfo.f(WeiBoAnimeApplication.instance);
                    } catch (Throwable throwable) {
                    }
                }
                emitter.onNext(deviceInfo);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object result) throws Exception {
                callback.onResult((String[]) result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // As in loadBasicInfo, the error path gives two null slots, not three, so code
                // reading index 2 must check the array length first.
                callback.onResult(new String[2]);
            }
        });
    }

    /**
     * Receives the result array on the main thread; its length and contents depend on which loader
     * and which path produced it.
     */
    public interface Callback2 {

        void onResult(String[] deviceInfo);
    }
}
