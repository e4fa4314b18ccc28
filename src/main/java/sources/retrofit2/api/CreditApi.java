package sources.retrofit2.api;

import com.sina.anime.AppConstants;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.credit.AddCreditBean;
import com.sina.anime.bean.credit.CreditDetailListBean;
import com.sina.anime.bean.credit.MyCreditBean;
import com.sina.anime.bean.sign.CreditBean;

import io.reactivex.g;
import io.reactivex.subscribers.a_2;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

/**
 * Credit queries and credit grants. Each method builds one request from service and returns what
 * subscribe gives back for it.
 */
public class CreditApi extends BaseApi {

    /**
     * Built once per CreditApi instance, when the field is initialised.
     */
    CreditService service = RetrofitClient.getRetrofit().a(CreditService.class);

    public CreditApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 我的积分
     */
    public a_2 loadMyCredit(ParserSubscriber<MyCreditBean> subscriber) {
        return subscribe(service.queryMyCredit(), subscriber);
    }

    /**
     * 积分明细
     */
    public a_2 loadCreditLog(ParserSubscriber<CreditDetailListBean> subscriber, int page) {
        // The row count is AppConstants.pageSize rather than a literal. The page value is passed
        // through unchecked.
        return subscribe(service.queryCreditLog(page, AppConstants.pageSize), subscriber);
    }

    /**
     * 增加积分[登录]
     */
    public a_2 addCredit(ParserSubscriber<AddCreditBean> subscriber) {
        // update_action is fixed to "login", so this method only ever reports the login action.
        return subscribe(service.addCredit("login"), subscriber);
    }

    /**
     * 新版本添加积分
     */
    public a_2 loadNewVersionCredit(ParserSubscriber<CreditBean> subscriber) {
        return subscribe(service.queryNewVersionCredit(), subscriber);
    }

    public interface CreditService {
        /**
         * 我的积分
         */
        @f(a = "credit/my_credit")
        g<ParserBean<MyCreditBean>> queryMyCredit();

        /**
         * 积分明细
         */
        @f(a = "credit/log_list")
        g<ParserBean<CreditDetailListBean>> queryCreditLog(@t(a = "page_num") int page,
                                                           @t(a = "rows_num") int rows);


        /**
         * 增加积分[登录]
         */
        @e
        @o(a = "credit/add")
        g<ParserBean<AddCreditBean>> addCredit(@c(a = "update_action") String update_action);

        @o(a = "credit/add_new_version_credit")
        g<ParserBean<CreditBean>> queryNewVersionCredit();
    }

}
