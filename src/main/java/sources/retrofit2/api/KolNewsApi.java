/*
 * Wraps a Retrofit service for the news endpoints so that callers get back a DisposableSubscriber
 * instead of a raw Flowable. The interface declares the HTTP calls, each returning a ParserBean
 * that carries the server code and message plus a typed data payload. Each public method builds
 * the Flowable from the shared service instance and passes it, together with the caller's
 * ParserSubscriber, to the inherited subscribe. Like and unlike are form-encoded POSTs, and the
 * other calls are GETs with query parameters.
 */
package sources.retrofit2.api;

import com.sina.anime.AppConstants;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.careChoose.CarefulChooseListBean;
import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.bean.kol.KolAttentionListBean;
import com.sina.anime.bean.kol.KolAuthorListBean;
import com.sina.anime.bean.kol.KolPopularListBean;
import com.sina.anime.bean.kol.KolWeiBoMsgBean;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

/**
 * Kol web 接口
 */
public class KolNewsApi extends BaseApi {
    /**
     * Built once per instance from the shared Retrofit client, so every call on this object goes
     * through the same converters and cookie handling.
     */
    KolNewsService service = RetrofitClient.getRetrofit().create(KolNewsService.class);

    /**
     * The collector goes to BaseApi, which holds it for the subscriptions that subscribe returns.
     */
    public KolNewsApi(DisposableCollector collector) {
        super(collector);
    }
    /**
     * 人气榜
     */
    public DisposableSubscriber getPopularList(ParserSubscriber<KolPopularListBean> listener, int pageNum) {
        // Page size is fixed at AppConstants.pageSize here and in getAttentionList; only
        // getCarefulChooseList lets the caller choose rows.
        return subscribe(service.getPopularList(pageNum, AppConstants.pageSize), listener);
    }

    /**
     * 我关注的人
     */
    public DisposableSubscriber getAttentionList(ParserSubscriber<KolAttentionListBean> listener, int pageNum) {
        return subscribe(service.getAttentionList(pageNum, AppConstants.pageSize), listener);
    }

    /**
     * Unlike the popular and followed lists, the caller sets the page size through rows.
     */
    public DisposableSubscriber getCarefulChooseList(ParserSubscriber<CarefulChooseListBean> listener, int pageNum, int rows) {
        return subscribe(service.getCarefulChooseList(pageNum, rows), listener);
    }
    /**
     * Takes no paging arguments, so the whole author list comes back in one response.
     */
    public DisposableSubscriber getAuthorList(ParserSubscriber<KolAuthorListBean> listener) {
        return subscribe(service.getAuthorList(), listener);
    }

    public DisposableSubscriber getNewsDetail(ParserSubscriber<KolWeiBoMsgBean> listener, String newsId) {
        return subscribe(service.getNewsDetail(newsId), listener);
    }

    /**
     * zanNews and cancelZan send the same news_id field to different endpoints, and both parse the
     * reply into a ZanBean.
     */
    public DisposableSubscriber zanNews(ParserSubscriber<ZanBean> listener, String newsId) {
        return subscribe(service.zanNews(newsId), listener);
    }

    public DisposableSubscriber cancelZan(ParserSubscriber<ZanBean> listener, String newsId) {
        return subscribe(service.cancelZan(newsId), listener);
    }

    /**
     * On the popular and followed lists, the Cache-Control header max-age=2419200 lets a cache
     * keep a response for up to 2419200 seconds, which is 28 days.
     */
    public interface KolNewsService {


        @GET("news/news_author_list")
        Flowable<ParserBean<KolAuthorListBean>> getAuthorList();

        /**
         * 人气榜
         */
        @GET("news/hot_news_list")
        @Headers({"Cache-Control:public,max-age=2419200"})
        Flowable<ParserBean<KolPopularListBean>> getPopularList(@Query("page_num") int page_num, @Query("rows_num") int rows_num);

        /**
         * 新闻详情
         */
        @GET("news/news_show")
        Flowable<ParserBean<KolWeiBoMsgBean>> getNewsDetail(@Query("news_id") String news_id);

        /**
         * 获取我关注的人头条列表
         */
        @GET("news_fav/fav_news_list")
        @Headers({"Cache-Control:public,max-age=2419200"})
        Flowable<ParserBean<KolAttentionListBean>> getAttentionList(@Query("page_num") int page_num, @Query("rows_num") int rows_num);

        /**
         * 点赞新闻
         */
        @FormUrlEncoded
        @POST("news/zan_news")
        Flowable<ParserBean<ZanBean>> zanNews(@Field("news_id") String news_id);

        /**
         * Fetches the page_num page of rows_num entries, with both values taken from
         * getCarefulChooseList.
         */
        @GET("news/fine_kol_comic")
        Flowable<ParserBean<CarefulChooseListBean>> getCarefulChooseList(@Query("page_num") int page_num, @Query("rows_num") int rows_num);

        /**
         * 取消点赞新闻
         */
        @FormUrlEncoded
        @POST("news/del_zan")
        Flowable<ParserBean<ZanBean>> cancelZan(@Field("news_id") String news_id);

    }
}
