/*
 * Wraps two activity-list endpoints. The constructor builds the Retrofit service from
 * RetrofitClient and passes the collector to BaseApi. Each public method builds the request
 * flowable and hands it to BaseApi.subscribe, which schedules it, runs it through
 * ParserTransformer and returns the subscriber.
 */
package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.active.ActiveListBean;
import com.sina.anime.bean.active.ActivePreAndIngListBean;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

public class ActiveApi extends BaseApi {

    /**
     * Public and assigned once in the constructor, so callers can also build flowables from it
     * directly without going through subscribe.
     */
    public ActiveService service;

    public ActiveApi(DisposableCollector listener) {
        super(listener);
        service = RetrofitClient.getRetrofit().create(ActiveService.class);
    }

    /**
     * Both endpoints are GETs that send a Cache-Control request header of public, max-age 2419200
     * seconds (28 days).
     */
    public interface ActiveService {
        //获取活动
        @GET("activity/activity_new_list")
        @Headers({"Cache-Control:public,max-age=2419200"})
        Flowable<ParserBean<ActivePreAndIngListBean>> fetchNewActiveList();

        //过往活动
        @GET("activity/activity_past_list")
        @Headers({"Cache-Control:public,max-age=2419200"})
        Flowable<ParserBean<ActiveListBean>> fetchPastActiveList(@Query("page_num") int pageNum,
                                                                 @Query("rows_num") int rowsNum);
    }

    public DisposableSubscriber getNewActives(ParserSubscriber<ActivePreAndIngListBean> subscriber) {
        Flowable flowable = service.fetchNewActiveList();
        return subscribe(flowable, subscriber);
    }

    /**
     * pageNum and rowsNum are sent unchanged as the page_num and rows_num query parameters.
     */
    public DisposableSubscriber getPastActives(int pageNum, int rowsNum, ParserSubscriber<ActiveListBean> subscriber) {
        Flowable flowable = service.fetchPastActiveList(pageNum, rowsNum);
        return subscribe(flowable, subscriber);
    }
}
