/*
 * Sends two statistics reports whose key must first be transformed natively before any network
 * call happens. sendEncryptedTp and sendEncryptedTu each hand their key to decryptAndNotify, which
 * runs NativeDevInfo.process on an RxJava io thread and invokes a DecryptCallback only when that
 * produces a non-empty string. The callback then builds a ParserSubscriber and issues a GET
 * through TongjiService, putting the transformed value in the "s" query parameter. Requests go
 * through subscribeConditionally rather than subscribe, and no DisposableCollector is attached.
 */
package sources.retrofit2.api;

import android.text.TextUtils;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.dev.NativeDevInfo;
import com.sina.anime.utils.AppLog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import retrofit2.http.GET;
import retrofit2.http.Url;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 统计上报
 */
public class TongjiReporter extends BaseApi{
    /**
     * Retrofit proxy for TongjiService, created once in the constructor and shared by both report
     * methods.
     */
    private TongjiService service;

    /**
     * Passes null to BaseApi in place of a DisposableCollector, so nothing here receives a
     * collector from the caller.
     */
    public TongjiReporter () {
        super(null);
        service = RetrofitClient.getRetrofit().create(TongjiService.class);
    }

    /**
     * Nothing is sent synchronously: the request is built inside the callback, so if the native
     * step fails, is unavailable or yields an empty string, no tp request is made at all.
     */
    public void sendEncryptedTp(final String encryptedKey) {
        decryptAndNotify(encryptedKey, result -> {
            // The subscriber's success path casts the parsed result to ObjectBean and passes it to
            // handleParsed.
            ParserSubscriber<ObjectBean> subscriber = new ParserSubscriber(null) {
                @Override
                protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                    ObjectBean tmpData = (ObjectBean) parser;
                    handleParsed(tmpData, codeMsgBean);
                }

                @Override
                protected void onError(ApiException error) {

                }

                protected void handleParsed(ObjectBean tmpData, CodeMsgBean codeMsgBean){}
            };
            // The full address goes through RetrofitClient.host and is passed as @Url, and the
            // transformed key from decryptAndNotify becomes the "s" query value.
            io.reactivex.Flowable<ObjectBean> observable = service.reportTp(RetrofitClient.host("https://apiv2.service.example/static/tongji/tp"), result);
            subscribeConditionally(observable, false, subscriber);
        });
    }

    /**
     * Same flow as sendEncryptedTp, differing only in the tu address and the
     * TongjiService.reportTu call.
     */
    public void sendEncryptedTu(final String encryptedKey) {
        decryptAndNotify(encryptedKey, result -> {
            ParserSubscriber<ObjectBean> subscriber = new ParserSubscriber(null) {
                @Override
                protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                    ObjectBean tmpData = (ObjectBean) parser;
                    handleParsed(tmpData, codeMsgBean);
                }

                @Override
                protected void onError(ApiException error) {

                }

                protected void handleParsed(ObjectBean tmpData, CodeMsgBean codeMsgBean){}
            };
            io.reactivex.Flowable<ObjectBean> observable = service.reportTu(RetrofitClient.host("https://apiv2.service.example/static/tongji/tu"), result);
            subscribeConditionally(observable, false, subscriber);
        });
    }

    /**
     * Emits at most one value: the result of NativeDevInfo.process, or nothing. Both subscribeOn
     * and observeOn use Schedulers.io(), so the native call and the callback, and with it the
     * request setup in the send methods, run off the calling thread.
     */
    private void decryptAndNotify(final String encryptedKey, final DecryptCallback callback) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            AppLog.logError("AES", encryptedKey);
            String pHash = null;
            try {
                // When the native library is not loaded, or process throws (the catch takes any
                // Throwable), pHash stays null and the emptiness check below suppresses the
                // callback.
                if (NativeDevInfo.loaded) {
                    pHash = NativeDevInfo.process(WeiBoAnimeApplication.instance, encryptedKey, 3);
                }
            } catch (Throwable e) {
            }

            // A null or empty result skips onNext, so onComplete ends the stream without the
            // callback firing.
            if (!TextUtils.isEmpty(pHash)) {
                emitter.onNext(pHash);
            }

            emitter.onComplete();
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe((io.reactivex.functions.Consumer<String>) result -> {
                    // A null callback is tolerated; the value is then dropped.
                    if (callback != null) {
                        callback.onDecrypted(result);
                    }
                });
    }

    /**
     * Receives the non-empty string produced by decryptAndNotify; it is called on an io scheduler
     * thread.
     */
    interface DecryptCallback {
        void onDecrypted(String decryptedKey);
    }

    public interface TongjiService{
        @GET
        io.reactivex.Flowable<ObjectBean> reportTp(@Url String url,
                                            @retrofit2.http.Query("s") String encryptedKey);

        @GET
        io.reactivex.Flowable<ObjectBean> reportTu(@Url String url,
                                            @retrofit2.http.Query("s") String encryptedKey);

    }
}
