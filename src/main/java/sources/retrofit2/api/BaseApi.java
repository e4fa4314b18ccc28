/*
 * Shared subscription plumbing for the API classes. Each helper runs a Retrofit flowable through
 * ParserTransformer, subscribes the caller's DisposableSubscriber and returns that same
 * subscriber. It may also register the subscriber with the DisposableCollector given at
 * construction. The three helpers differ only in whether threads are switched and whether
 * registration is optional.
 */
package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import sources.retrofit2.callback.ParserTransformer;

public class BaseApi {

    /**
     * May be null; every helper checks it before registering, so a null collector means nothing is
     * registered.
     */
    DisposableCollector listener = null;

    public BaseApi(DisposableCollector listener) {
        this.listener = listener;
    }

    public DisposableSubscriber subscribe(Flowable flowable, DisposableSubscriber subscriber) {

        // The request is subscribed on the io scheduler and delivered on the Android main thread.
        // The transformer is composed after observeOn, so its stage receives emissions on the main
        // thread.
        DisposableSubscriber result = (DisposableSubscriber) flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ParserTransformer.getInstance())
                .subscribeWith(subscriber);

        if (listener != null) {
            listener.add(result);
        }
        return result;
    }

    //autoCollected 为 true 时才交给 listener 管理
    public DisposableSubscriber subscribeConditionally(Flowable flowable, boolean autoCollected, DisposableSubscriber subscriber) {

        DisposableSubscriber result = (DisposableSubscriber) flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ParserTransformer.getInstance())
                .subscribeWith(subscriber);

        if (listener != null && autoCollected) {
            listener.add(result);
        }
        return result;
    }

    //不切换线程，直接解析并订阅
    public DisposableSubscriber subscribeObserveOnly(Flowable flowable, boolean autoCollected, DisposableSubscriber subscriber) {

        // No scheduler is applied, so subscription and delivery happen on whatever thread the
        // flowable itself uses, starting from the calling thread.
        DisposableSubscriber result = (DisposableSubscriber) flowable
                .compose(ParserTransformer.getInstance())
                .subscribeWith(subscriber);

        if (listener != null && autoCollected) {
            listener.add(result);
        }
        return result;
    }

}
