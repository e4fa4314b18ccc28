package sources.retrofit2.api;

import com.sina.anime.AppConstants;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.home.ComicHomeWorkBean;
import com.sina.anime.bean.home.HomeBean;

import io.reactivex.g;
import io.reactivex.subscribers.a_2;

import retrofit2.b.f;
import retrofit2.b.t;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

/**
 * Author home page and author comic list. Both page by AppConstants.pageSize.
 */
public class AuthorHomeApi extends BaseApi {

    AuthorHomeService service = RetrofitClient.getRetrofit().a(AuthorHomeService.class);

    public AuthorHomeApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 作者首页
     */
    public a_2 loadAuthorHome(ParserSubscriber<HomeBean> subscriber,
                              int page, String uid,
                              int picIsLast, int postIsLast) {
        // The service takes uid before page. picIsLast and postIsLast fill picture_offset and
        // post_offset in that order. Both are ints, so swapping them would still compile.
        return subscribe(service.queryAuthorHome(uid, page, AppConstants.pageSize,
                picIsLast, postIsLast), subscriber);
    }


    /**
     * 作者的漫画列表
     */
    public a_2 loadAuthorComics(ParserSubscriber<ComicHomeWorkBean> subscriber, int page, String uid) {
        // The same uid/page reordering as loadAuthorHome. Here the types differ, so a swap would
        // not compile.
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
        @f(a = "comic/comic_author_home")
        g<ParserBean<HomeBean>> queryAuthorHome(@t(a = "author_user_id") String authorUserId,
                                                @t(a = "page_num") int page,
                                                @t(a = "rows_num") int rows,
                                                @t(a = "picture_offset") int pictureIsLast,
                                                @t(a = "post_offset") int postIsLast);

        /**
         * 作者的漫画列表
         */
        @f(a = "comic/author_comic_list")
        g<ParserBean<ComicHomeWorkBean>> queryAuthorComics(@t(a = "author_user_id") String authorUserId,
                                                           @t(a = "page_num") int page,
                                                           @t(a = "rows_num") int rows);
    }
}
