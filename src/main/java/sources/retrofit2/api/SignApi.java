/*
 * Performs the daily check-in, and reads check-in information and today's check-in status. Each
 * wrapper takes only a subscriber, calls one SignService endpoint through Retrofit, and returns
 * the result of BaseApi.subscribe.
 */
package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.sign.CreditBean;
import com.sina.anime.bean.sign.SignBean;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.GET;
import retrofit2.http.POST;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

public class SignApi extends BaseApi {

    /**
     * Created per instance from RetrofitClient's Retrofit.
     */
    SignService service = RetrofitClient.getRetrofit().create(SignService.class);

    public SignApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 签到
     */
    public DisposableSubscriber signIn(ParserSubscriber<CreditBean> subscriber) {
        // Sends a POST with no parameters. The reply is parsed into CreditBean, the same type that
        // CreditApi.loadNewVersionCredit uses.
        return subscribe(service.doSignIn(), subscriber);
    }

    /**
     * 签到信息
     */
    public DisposableSubscriber loadSignIndex(ParserSubscriber<SignBean> subscriber) {
        return subscribe(service.querySignIndex(), subscriber);
    }

    /**
     * 今日签到状态
     */
    public DisposableSubscriber loadTodayStatus(ParserSubscriber<ObjectBean> subscriber) {
        // Today's status is parsed into the generic ObjectBean.
        return subscribe(service.queryTodayStatus(), subscriber);
    }

    public interface SignService {
        /**
         * 签到
         */
        @POST("checkin/do_checkin")
        Flowable<ParserBean<CreditBean>> doSignIn();

        /**
         * 今日签到状态
         */
        @GET("checkin/today_status")
        Flowable<ParserBean<ObjectBean>> queryTodayStatus();

        /**
         * 签到信息
         */
        @GET("checkin/checkin_index")
        Flowable<ParserBean<SignBean>> querySignIndex();

    }

}
