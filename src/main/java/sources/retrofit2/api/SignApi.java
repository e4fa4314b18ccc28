package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.sign.CreditBean;
import com.sina.anime.bean.sign.SignBean;

import io.reactivex.g;
import io.reactivex.subscribers.a_2;

import retrofit2.b.f;
import retrofit2.b.o;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

/**
 * Check-in actions and status.
 */
public class SignApi extends BaseApi {

    SignService service = RetrofitClient.getRetrofit().a(SignService.class);

    public SignApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 签到
     */
    public a_2 signIn(ParserSubscriber<CreditBean> subscriber) {
        // No fields are sent. The result is parsed as CreditBean, the same type as
        // CreditApi.loadNewVersionCredit.
        return subscribe(service.doSignIn(), subscriber);
    }

    /**
     * 签到信息
     */
    public a_2 loadSignIndex(ParserSubscriber<SignBean> subscriber) {
        return subscribe(service.querySignIndex(), subscriber);
    }

    /**
     * 今日签到状态
     */
    public a_2 loadTodayStatus(ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(service.queryTodayStatus(), subscriber);
    }

    public interface SignService {
        /**
         * 签到
         */
        @o(a = "checkin/do_checkin")
        g<ParserBean<CreditBean>> doSignIn();

        /**
         * 今日签到状态
         */
        @f(a = "checkin/today_status")
        g<ParserBean<ObjectBean>> queryTodayStatus();

        /**
         * 签到信息
         */
        @f(a = "checkin/checkin_index")
        g<ParserBean<SignBean>> querySignIndex();

    }

}
