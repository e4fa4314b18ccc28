/*
 * Loads the follow section's data: followed comics, hot posts and pictures, hot comics, followed
 * authors and the red-dot status. Each method fills in paging from AppConstants.pageSize where it
 * pages, then calls the matching FollowService method. It passes the Flowable and subscriber to
 * BaseApi.subscribe. Only loadHotComics adds logic of its own, choosing a reader type from
 * SexSkinUtils.isBoys(). Exactly two requests, the followed-comic list and the followed-author
 * list, carry a Cache-Control header.
 */
package sources.retrofit2.api;

import com.sina.anime.AppConstants;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.follow.BlogAuthorListBean;
import com.sina.anime.bean.follow.FollowDotBean;
import com.sina.anime.bean.follow.FollowFanListBean;
import com.sina.anime.bean.follow.HotComicListBean;
import com.sina.anime.bean.follow.HotPictureListBean;
import com.sina.anime.utils.SexSkinUtils;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

/**
 * 关注
 */
public class FollowApi extends BaseApi {

    /**
     * Created per instance from RetrofitClient's Retrofit.
     */
    FollowService service = RetrofitClient.getRetrofit().create(FollowService.class);

    public FollowApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 通用关注列表
     *
     * @param page      页码
     */
    public DisposableSubscriber loadFollowFans(int page, String comicType, ParserSubscriber<FollowFanListBean> subscriber) {
        // Rows per page are AppConstants.pageSize. comicType is passed
        // through as given.
        return subscribe(service.queryFollowFans(page, AppConstants.pageSize, comicType), subscriber);
    }

    /**
     * 热文热图
     */
    public DisposableSubscriber loadHotPictures(int page, String mca, ParserSubscriber<HotPictureListBean> subscriber) {
        // mca is forwarded untouched as the mca query parameter. This list is fetched from the
        // home/hot path, not a follow path.
        return subscribe(service.queryHotPictures(page, AppConstants.pageSize, mca), subscriber);
    }

    /**
     * 关注红点
     */
    public DisposableSubscriber loadFollowDot(ParserSubscriber<FollowDotBean> subscriber) {
        // Takes no parameters; the reply is parsed into FollowDotBean.
        return subscribe(service.queryFollowDot(), subscriber);
    }

    /**
     * 热门漫画
     *
     * @param page   页码
     * @param pubDay 更新天数
     */
    public DisposableSubscriber loadHotComics(int page, int pubDay, ParserSubscriber<HotComicListBean> subscriber) {
        // Starts at 1 and switches to 3 only when SexSkinUtils.isBoys() returns false. So boys'
        // mode sends reader_type=1 and any other mode sends reader_type=3.
        int gender = 1;
        if (!SexSkinUtils.isBoys()) {
            gender = 3;
        }
        // The order is page, rows pageSize, pubDay, pub_type fixed at 1, then gender. All five are
        // ints, so a swapped argument still compiles.
        return subscribe(service.queryHotComics(page, AppConstants.pageSize, pubDay, 1, gender), subscriber);
    }

    /**
     * 关注作者博文列表
     */
    public DisposableSubscriber loadBlogAuthors(int page, ParserSubscriber<BlogAuthorListBean> subscriber) {
        // Only the page varies; rows are fixed at AppConstants.pageSize.
        return subscribe(service.queryBlogAuthors(page, AppConstants.pageSize), subscriber);
    }

    public interface FollowService {
        /**
         * 通用关注列表
         *
         * @param page      页码
         * @param rows      每页条数
         */
        @GET("follow/follow_comic_list")
        @Headers("Cache-Control:public,max-age=2419200")
        Flowable<ParserBean<FollowFanListBean>> queryFollowFans(@Query("page_num") int page,
                                                         @Query("rows_num") int rows,
                                                         @Query("comic_type") String comicType);

        /**
         * 热文热图
         *
         * @param page 页码
         * @param rows 每页显示条数
         */
        @GET("home/hot")
        Flowable<ParserBean<HotPictureListBean>> queryHotPictures(@Query("page_num") int page,
                                                           @Query("rows_num") int rows,
                                                           @Query("mca") String mca);

        /**
         * 关注漫画红点
         */
        @GET("follow/attention_status")
        Flowable<ParserBean<FollowDotBean>> queryFollowDot();


        /**
         * 热门漫画
         *
         * @param page       页码
         * @param rows       每页条数
         * @param readerType 1 少年漫画，3 少女漫画
         */
        @GET("follow/follow_hot")
        Flowable<ParserBean<HotComicListBean>> queryHotComics(@Query("page_num") int page,
                                                       @Query("rows_num") int rows,
                                                       @Query("pub_day") int pubDay,
                                                       @Query("pub_type") int pubType,
                                                       @Query("reader_type") int readerType);

        /**
         * 关注作者列表
         *
         * @param page 页码
         * @param rows 每页显示条数
         */
        @GET("follow/follow_blog_list")
        @Headers("Cache-Control:public,max-age=2419200")
        Flowable<ParserBean<BlogAuthorListBean>> queryBlogAuthors(@Query("page_num") int page,
                                                           @Query("rows_num") int rows);

    }

}
