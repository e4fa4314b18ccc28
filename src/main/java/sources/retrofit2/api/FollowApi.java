package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.follow.BlogAuthorListBean;
import com.sina.anime.bean.follow.FollowDotBean;
import com.sina.anime.bean.follow.FollowFanListBean;
import com.sina.anime.bean.follow.HotComicListBean;
import com.sina.anime.bean.follow.HotPictureListBean;
import com.sina.anime.utils.SexSkinUtils;

import io.reactivex.g;
import io.reactivex.subscribers.a_2;

import retrofit2.b.f;
import retrofit2.b.k;
import retrofit2.b.t;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

/**
 * 关注
 */
public class FollowApi extends BaseApi {

    FollowService service = RetrofitClient.getRetrofit().a(FollowService.class);

    public FollowApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 通用关注列表
     *
     * @param page      页码
     */
    public a_2 loadFollowFans(int page, String comicType, ParserSubscriber<FollowFanListBean> subscriber) {
        // Rows per page are the literal 20 here, not AppConstants.pageSize. comicType is passed
        // through as given.
        return subscribe(service.queryFollowFans(page, 20, comicType), subscriber);
    }

    /**
     * 热文热图
     */
    public a_2 loadHotPictures(int page, String mca, ParserSubscriber<HotPictureListBean> subscriber) {
        // mca is forwarded unchanged.
        return subscribe(service.queryHotPictures(page, 20, mca), subscriber);
    }

    /**
     * 关注红点
     */
    public a_2 loadFollowDot(ParserSubscriber<FollowDotBean> subscriber) {
        return subscribe(service.queryFollowDot(), subscriber);
    }

    /**
     * 热门漫画
     *
     * @param page   页码
     * @param pubDay 更新天数
     */
    public a_2 loadHotComics(int page, int pubDay, ParserSubscriber<HotComicListBean> subscriber) {
        // gender starts at 1 and becomes 3 whenever SexSkinUtils.isBoys() is false, so no other
        // value is ever sent. Per the queryHotComics doc, 1 means boys' comics and 3 girls'
        // comics.
        int gender = 1;
        if (!SexSkinUtils.isBoys()) {
            gender = 3;
        }
        // The order is page, rows 20, pubDay, pub_type fixed at 1, then gender. All five are ints,
        // so a swapped argument still compiles.
        return subscribe(service.queryHotComics(page, 20, pubDay, 1, gender), subscriber);
    }

    /**
     * 关注作者博文列表
     */
    public a_2 loadBlogAuthors(int page, ParserSubscriber<BlogAuthorListBean> subscriber) {
        return subscribe(service.queryBlogAuthors(page, 20), subscriber);
    }

    /**
     * Only queryFollowFans and queryBlogAuthors carry the Cache-Control directive. Its max-age is
     * 2419200 s, which is 28 days.
     */
    public interface FollowService {
        /**
         * 通用关注列表
         *
         * @param page      页码
         * @param rows      每页条数
         */
        @f(a = "follow/follow_comic_list")
        @k(a = "Cache-Control:public,max-age=2419200")
        g<ParserBean<FollowFanListBean>> queryFollowFans(@t(a = "page_num") int page,
                                                         @t(a = "rows_num") int rows,
                                                         @t(a = "comic_type") String comicType);

        /**
         * 热文热图
         *
         * @param page 页码
         * @param rows 每页显示条数
         */
        @f(a = "home/hot")
        g<ParserBean<HotPictureListBean>> queryHotPictures(@t(a = "page_num") int page,
                                                           @t(a = "rows_num") int rows,
                                                           @t(a = "mca") String mca);

        /**
         * 关注漫画红点
         */
        @f(a = "follow/attention_status")
        g<ParserBean<FollowDotBean>> queryFollowDot();


        /**
         * 热门漫画
         *
         * @param page       页码
         * @param rows       每页条数
         * @param readerType 1 少年漫画，3 少女漫画
         */
        @f(a = "follow/follow_hot")
        g<ParserBean<HotComicListBean>> queryHotComics(@t(a = "page_num") int page,
                                                       @t(a = "rows_num") int rows,
                                                       @t(a = "pub_day") int pubDay,
                                                       @t(a = "pub_type") int pubType,
                                                       @t(a = "reader_type") int readerType);

        /**
         * 关注作者列表
         *
         * @param page 页码
         * @param rows 每页显示条数
         */
        @f(a = "follow/follow_blog_list")
        @k(a = "Cache-Control:public,max-age=2419200")
        g<ParserBean<BlogAuthorListBean>> queryBlogAuthors(@t(a = "page_num") int page,
                                                           @t(a = "rows_num") int rows);

    }

}
