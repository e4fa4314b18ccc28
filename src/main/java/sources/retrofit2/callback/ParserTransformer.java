/*
 * Lets only successful ParserBeans through a Flowable. A null bean becomes a SOURCE_OTHER
 * ApiException with the generic HTTP failure text. A bean reporting failure becomes a
 * SOURCE_SERVER exception carrying its own code and message. Every error, from upstream or from
 * the map step, then goes through ApiExceptionMapper, so downstream subscribers such as
 * ParserSubscriber only ever receive ApiException.
 */
package sources.retrofit2.callback;

import com.kanmanhuan.migu.R;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.exception.ApiException;
import sources.retrofit2.exception.ApiExceptionMapper;

/**
 * Flowable变换类，检查返回的 {@link ParserBean}，失败时转换为 {@link ApiException}
 */
public class ParserTransformer<T extends Parser> implements FlowableTransformer<ParserBean<T>, ParserBean<T>> {
    /**
     * Holds no per-stream state, so one shared object serves every type argument.
     */
    private static ParserTransformer instance;

    /**
     * @param upstream 原始Flowable
     * @return 转换之后的Flowable
     */
    @Override
    public Publisher<ParserBean<T>> apply(Flowable<ParserBean<T>> upstream) {
        return upstream
                .map((Function<ParserBean<T>, ParserBean<T>>) parserBean -> {
                    if (parserBean == null) {
                        throw new ApiException(null, ApiException.SOURCE_OTHER, 0,
                                              R.string.error_http_fail);
                    }
                    if (!parserBean.isSuccess()) {
                        throw new ApiException(null, ApiException.SOURCE_SERVER,
                                parserBean.mCodeMsgBean.code, parserBean.mCodeMsgBean.message);
                    }
                    return parserBean;
                })
                .onErrorResumeNext(e -> {
                    // ApiExceptions thrown by the map step pass through the mapper unchanged; for
                    // example, a bean with code 10 stays SOURCE_SERVER/10 and is later treated as
                    // cookie expiry.
                    return Flowable.error(ApiExceptionMapper.toApiException(e));
                });
    }

    public static ParserTransformer getInstance() {
        if (instance == null) {
            synchronized (ParserTransformer.class) {
                if (instance == null) {
                    instance = new ParserTransformer();
                }
            }
        }
        return instance;
    }
}
