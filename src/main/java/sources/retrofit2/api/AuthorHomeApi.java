/*
 * Fetches an author's home feed and the author's comic list. Each public method builds a request
 * on the Retrofit-built AuthorHomeService, with AppConstants.pageSize as rows_num. It then passes
 * the resulting Flowable and the caller's ParserSubscriber to BaseApi.subscribe and returns what
 * that gives back.
 */
package sources.retrofit2.api;

import com.sina.anime.AppConstants;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.home.ComicHomeWorkBean;
import com.sina.anime.bean.home.HomeBean;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.GET;
import retrofit2.http.Query;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

public class AuthorHomeApi extends BaseApi {

    /**
     * Built when each instance is constructed, from the Retrofit that RetrofitClient.getRetrofit()
     * returns. Retrofit implements the annotated interface below so that each call becomes an HTTP
     * request on that instance's base URL.
     */
    AuthorHomeService service = RetrofitClient.getRetrofit().create(AuthorHomeService.class);

    public AuthorHomeApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 作者首页
     */
    public DisposableSubscriber loadAuthorHome(ParserSubscriber<HomeBean> subscriber,
                              int page, String uid,
                              int picIsLast, int postIsLast) {
        // The wrapper takes page before uid, but the service wants uid first, so the two are
        // swapped here. picIsLast and postIsLast go out unchanged as picture_offset and
        // post_offset. For example, page 2 with uid "u1" sends author_user_id=u1, page_num=2 and
        // rows_num=pageSize, plus the two offsets.
        return subscribe(service.queryAuthorHome(uid, page, AppConstants.pageSize,
                picIsLast, postIsLast), subscriber);
    }


    /**
     * 作者的漫画列表
     */
    public DisposableSubscriber loadAuthorComics(ParserSubscriber<ComicHomeWorkBean> subscriber, int page, String uid) {
        // Uses the same uid-first reordering as the home feed, with rows fixed at
        // AppConstants.pageSize.
        return subscribe(service.queryAuthorComics(uid, page, AppConstants.pageSize), subscriber);
    }


    public interface AuthorHomeService {
        /**
         * 作者的主页列表
         *
         * @param authorUserId     作者id
         * @param page             页码
         * @param rows             每页行数
         */
        @GET("comic/comic_author_home")
        Flowable<ParserBean<HomeBean>> queryAuthorHome(@Query("author_user_id") String authorUserId,
                                                @Query("page_num") int page,
                                                @Query("rows_num") int rows,
                                                @Query("picture_offset") int pictureIsLast,
                                                @Query("post_offset") int postIsLast);

        /**
         * 作者的漫画列表
         */
        @GET("comic/author_comic_list")
        Flowable<ParserBean<ComicHomeWorkBean>> queryAuthorComics(@Query("author_user_id") String authorUserId,
                                                           @Query("page_num") int page,
                                                           @Query("rows_num") int rows);
    }
}
