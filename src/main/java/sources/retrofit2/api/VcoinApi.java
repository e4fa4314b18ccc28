package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.mobi.RechargeListBean;
import com.sina.anime.bean.mobi.VcoinListBean;
import com.sina.anime.db.UserBean;

import io.reactivex.g;
import io.reactivex.subscribers.a_2;

import retrofit2.b.f;
import retrofit2.b.t;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

/**
 * 用户信息、微币充值
 */
public class VcoinApi extends BaseApi {

    /**
     * Private, unlike the package-visible service fields in most sibling classes.
     */
    private VcoinService service = RetrofitClient.getRetrofit().a(VcoinService.class);

    public VcoinApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 用户信息
     */
    public a_2 loadUserInfo(ParserSubscriber<UserBean> subscriber) {
        // User info is served from this class and parsed as UserBean.
        return subscribe(service.queryUserInfo(), subscriber);
    }

    /**
     * 充值列表
     */
    public a_2 loadRechargeList(ParserSubscriber<RechargeListBean> subscriber) {
        return subscribe(service.queryRechargeList(), subscriber);
    }

    /**
     * 微币消费记录
     */
    public a_2 loadVcoinLog(int page, ParserSubscriber<VcoinListBean> subscriber) {
        // Log pages hold 50 rows, more than the 20 used by fixed-size lists elsewhere in this
        // package.
        return subscribe(service.queryVcoinLog(page, 50), subscriber);
    }

    /**
     * Only queryVcoinLog takes arguments.
     */
    public interface VcoinService {
        /**
         * 用户信息
         */
        @f(a = "account/user_info")
        g<ParserBean<UserBean>> queryUserInfo();

        /**
         * 充值列表
         */
        @f(a = "vcoin/my_vcoin")
        g<ParserBean<RechargeListBean>> queryRechargeList();

        /**
         * 微币消费记录
         */
        @f(a = "vcoin/vcoin_log_list")
        g<ParserBean<VcoinListBean>> queryVcoinLog(@t(a = "page_num") int page,
                                                   @t(a = "rows_num") int rows);

    }

}
