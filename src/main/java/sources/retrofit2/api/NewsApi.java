package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.info.InfoBean;
import com.sina.anime.bean.info.InfoDetailBean;
import com.sina.anime.bean.pic.PicCommentListBean;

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
 * News list, detail, comments and liking.
 */
public class NewsApi extends BaseApi {

    NewsService service = RetrofitClient.getRetrofit().a(NewsService.class);


    public NewsApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 新闻列表
     */
    public a_2 loadNewsList(int page, ParserSubscriber<InfoBean> subscriber) {
        // Only page_num is sent. No rows_num is given, unlike most list calls in this package.
        return subscribe(service.queryNewsList(page), subscriber);
    }

    /**
     * 新闻详情
     */
    public a_2 loadNewsDetail(String newsId, ParserSubscriber<InfoDetailBean> subscriber) {
        return subscribe(service.queryNewsDetail(newsId), subscriber);
    }

    /**
     * 新闻评论列表
     */
    public a_2 loadNewsComments(String newsId, int page, ParserSubscriber<PicCommentListBean> subscriber) {
        // Comments are parsed as PicCommentListBean. newsId and page fill news_id and page_num.
        return subscribe(service.queryNewsComments(newsId, page), subscriber);
    }

    /**
     * 新闻点赞
     */
    public a_2 likeNews(String newsId, ParserSubscriber<ObjectBean> subscriber) {
        // newsId fills news_id even though the service parameter is named comicId.
        return subscribe(service.likeNews(newsId), subscriber);
    }

    public interface NewsService {
        /**
         * 新闻列表
         */
        @f(a = "news/news_list")
        g<ParserBean<InfoBean>> queryNewsList(@t(a = "page_num") int page);

        /**
         * 新闻详情
         */
        @f(a = "news/news_show")
        g<ParserBean<InfoDetailBean>> queryNewsDetail(@t(a = "news_id") String newsId);

        /**
         * 新闻评论列表
         */
        @f(a = "news/news_comment_list")
        g<ParserBean<PicCommentListBean>> queryNewsComments(@t(a = "news_id") String newsId, @t(a = "page_num") int page);

        @e
        @o(a = "news/zan_news")
        g<ParserBean<ObjectBean>> likeNews(@c(a = "news_id") String comicId);
    }

}
