/*
 * Reads the user's credit points and log, and requests credit awards. Each public method calls one
 * endpoint of the Retrofit-built CreditService and passes the Flowable with the caller's
 * subscriber to BaseApi.subscribe. Reads go out as GETs. The two award calls are POSTs: one
 * carries a form field and one has no parameters.
 */
package sources.retrofit2.api;

import com.sina.anime.AppConstants;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.credit.AddCreditBean;
import com.sina.anime.bean.credit.CreditDetailListBean;
import com.sina.anime.bean.credit.MyCreditBean;
import com.sina.anime.bean.sign.CreditBean;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

public class CreditApi extends BaseApi {

    /**
     * Created per instance from RetrofitClient's Retrofit, which implements CreditService from its
     * annotations.
     */
    CreditService service = RetrofitClient.getRetrofit().create(CreditService.class);

    public CreditApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 我的积分
     */
    public DisposableSubscriber loadMyCredit(ParserSubscriber<MyCreditBean> subscriber) {
        return subscribe(service.queryMyCredit(), subscriber);
    }

    /**
     * 积分明细
     */
    public DisposableSubscriber loadCreditLog(ParserSubscriber<CreditDetailListBean> subscriber, int page) {
        // Only the page varies. rows_num is always AppConstants.pageSize, so callers step through
        // the log in fixed-size pages.
        return subscribe(service.queryCreditLog(page, AppConstants.pageSize), subscriber);
    }

    /**
     * 增加积分[登录]
     */
    public DisposableSubscriber addCredit(ParserSubscriber<AddCreditBean> subscriber) {
        // The action is hard-coded to "login", so this method can only request that award.
        return subscribe(service.addCredit("login"), subscriber);
    }

    /**
     * 新版本添加积分
     */
    public DisposableSubscriber loadNewVersionCredit(ParserSubscriber<CreditBean> subscriber) {
        // Takes no arguments; the request is a POST to credit/add_new_version_credit, parsed into
        // CreditBean.
        return subscribe(service.queryNewVersionCredit(), subscriber);
    }

    public interface CreditService {
        /**
         * 我的积分
         */
        @GET("credit/my_credit")
        Flowable<ParserBean<MyCreditBean>> queryMyCredit();

        /**
         * 积分明细
         */
        @GET("credit/log_list")
        Flowable<ParserBean<CreditDetailListBean>> queryCreditLog(@Query("page_num") int page,
                                                           @Query("rows_num") int rows);


        /**
         * 增加积分[登录]
         */
        @FormUrlEncoded
        @POST("credit/add")
        Flowable<ParserBean<AddCreditBean>> addCredit(@Field("update_action") String update_action);

        @POST("credit/add_new_version_credit")
        Flowable<ParserBean<CreditBean>> queryNewVersionCredit();
    }

}
