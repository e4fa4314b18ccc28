/*
 * Reads the news list, a news item's detail and its comments, and sends a like for a news item.
 * Each wrapper calls one NewsService endpoint through Retrofit and returns the result of
 * BaseApi.subscribe. Unlike most lists here, news paging sends only page_num with no rows_num, so
 * the page size is not set by the client.
 */
package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.info.InfoBean;
import com.sina.anime.bean.info.InfoDetailBean;
import com.sina.anime.bean.pic.PicCommentListBean;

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

public class NewsApi extends BaseApi {

    /**
     * Created per instance from RetrofitClient's Retrofit.
     */
    NewsService service = RetrofitClient.getRetrofit().create(NewsService.class);


    public NewsApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 新闻列表
     */
    public DisposableSubscriber loadNewsList(int page, ParserSubscriber<InfoBean> subscriber) {
        // Only page_num is sent; no row count is passed.
        return subscribe(service.queryNewsList(page), subscriber);
    }

    /**
     * 新闻详情
     */
    public DisposableSubscriber loadNewsDetail(String newsId, ParserSubscriber<InfoDetailBean> subscriber) {
        // newsId goes out as the news_id query parameter.
        return subscribe(service.queryNewsDetail(newsId), subscriber);
    }

    /**
     * 新闻评论列表
     */
    public DisposableSubscriber loadNewsComments(String newsId, int page, ParserSubscriber<PicCommentListBean> subscriber) {
        // Both news_id and page_num are query parameters, and each comment page is parsed into
        // PicCommentListBean.
        return subscribe(service.queryNewsComments(newsId, page), subscriber);
    }

    /**
     * 新闻点赞
     */
    public DisposableSubscriber likeNews(String newsId, ParserSubscriber<ObjectBean> subscriber) {
        // Uses a POST rather than a GET, with newsId sent as a form field.
        return subscribe(service.likeNews(newsId), subscriber);
    }

    public interface NewsService {
        /**
         * 新闻列表
         */
        @GET("news/news_list")
        Flowable<ParserBean<InfoBean>> queryNewsList(@Query("page_num") int page);

        /**
         * 新闻详情
         */
        @GET("news/news_show")
        Flowable<ParserBean<InfoDetailBean>> queryNewsDetail(@Query("news_id") String newsId);

        /**
         * 新闻评论列表
         */
        @GET("news/news_comment_list")
        Flowable<ParserBean<PicCommentListBean>> queryNewsComments(@Query("news_id") String newsId, @Query("page_num") int page);

        /**
         * The parameter named comicId is sent as news_id, so likeNews passes the news id here.
         */
        @FormUrlEncoded
        @POST("news/zan_news")
        Flowable<ParserBean<ObjectBean>> likeNews(@Field("news_id") String comicId);
    }

}
