/*
 * Reads the user's profile, the recharge options and the coin spending log. Each wrapper calls one
 * VcoinService GET endpoint through Retrofit and returns the result of BaseApi.subscribe.
 */
package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.mobi.RechargeListBean;
import com.sina.anime.bean.mobi.VcoinListBean;
import com.sina.anime.db.UserBean;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.GET;
import retrofit2.http.Query;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

/**
 * 用户信息、微币充值
 */
public class VcoinApi extends BaseApi {

    /**
     * Private; created per instance from RetrofitClient's Retrofit.
     */
    private VcoinService service = RetrofitClient.getRetrofit().create(VcoinService.class);

    public VcoinApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 用户信息
     */
    public DisposableSubscriber loadUserInfo(ParserSubscriber<UserBean> subscriber) {
        // The profile is parsed directly into UserBean, the type imported from the db package.
        return subscribe(service.queryUserInfo(), subscriber);
    }

    /**
     * 充值列表
     */
    public DisposableSubscriber loadRechargeList(ParserSubscriber<RechargeListBean> subscriber) {
        return subscribe(service.queryRechargeList(), subscriber);
    }

    /**
     * 微币消费记录
     */
    public DisposableSubscriber loadVcoinLog(int page, ParserSubscriber<VcoinListBean> subscriber) {
        // Rows per page are fixed at 50 here rather than AppConstants.pageSize, so a page of this
        // log can differ in size from the other lists.
        return subscribe(service.queryVcoinLog(page, 50), subscriber);
    }

    /**
     * Every method here is a GET, and only queryVcoinLog takes parameters.
     */
    public interface VcoinService {
        /**
         * 用户信息
         */
        @GET("account/user_info")
        Flowable<ParserBean<UserBean>> queryUserInfo();

        /**
         * 充值列表
         */
        @GET("vcoin/my_vcoin")
        Flowable<ParserBean<RechargeListBean>> queryRechargeList();

        /**
         * 微币消费记录
         */
        @GET("vcoin/vcoin_log_list")
        Flowable<ParserBean<VcoinListBean>> queryVcoinLog(@Query("page_num") int page,
                                                   @Query("rows_num") int rows);

    }

}
