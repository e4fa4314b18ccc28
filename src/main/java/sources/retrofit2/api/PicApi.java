/*
 * Loads picture lists and picture details, and likes or unlikes a picture. Each wrapper calls one
 * PicService endpoint through Retrofit and returns the result of BaseApi.subscribe. The general
 * picture list lets the caller choose rows per page and a weibo type. The author list fixes rows
 * at AppConstants.pageSize.
 */
package sources.retrofit2.api;

import com.sina.anime.AppConstants;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.bean.pic.PicDetailsBean;
import com.sina.anime.bean.pic.PicListBean;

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

public class PicApi extends BaseApi {

    /**
     * Private; created per instance from RetrofitClient's Retrofit.
     */
    private PicService service = RetrofitClient.getRetrofit().create(PicService.class);

    public PicApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 图片列表
     *
     * @param pageNumber 页码
     * @param pageRows   行数
     */
    public DisposableSubscriber loadPicList(ParserSubscriber<PicListBean> subscriber, int pageNumber, int pageRows, int weiBoType) {
        // pageRows and weiBoType pass straight through as rows_num and weibo_type. This request
        // also carries the Cache-Control header declared on queryPicList.
        return subscribe(service.queryPicList(pageNumber, pageRows, weiBoType), subscriber);
    }

    /**
     * 图片详情
     */
    public DisposableSubscriber loadPicDetails(ParserSubscriber<PicDetailsBean> subscriber, String picId) {
        // picId becomes the pic_id query parameter.
        return subscribe(service.queryPicDetails(picId), subscriber);
    }

    /**
     * 作者图片列表
     */
    public DisposableSubscriber loadAuthorPics(ParserSubscriber<PicListBean> subscriber, int page, String uid) {
        // The service takes uid first, so the argument order flips here. The uid is sent as
        // author_id, not the author_user_id that AuthorHomeApi uses.
        return subscribe(service.queryAuthorPics(uid, page, AppConstants.pageSize), subscriber);
    }

    /**
     * 图片点赞
     */
    public DisposableSubscriber likePic(ParserSubscriber<ZanBean> subscriber, String picId) {
        // Sends a form POST of pic_id to picture/zan_add; the reply is parsed into ZanBean.
        return subscribe(service.addPicLike(picId), subscriber);
    }

    /**
     * 取消点赞
     */
    public DisposableSubscriber unlikePic(ParserSubscriber<ZanBean> subscriber, String picId) {
        // Mirrors likePic, sending the same pic_id field to picture/zan_del.
        return subscribe(service.removePicLike(picId), subscriber);
    }

    /**
     * GET methods put their arguments in the URL, while the two like methods send pic_id in a form
     * body.
     */
    public interface PicService {
        /**
         * 微博图片列表
         *
         * @param pageNumber 页码
         * @param pageRows   行数
         */
        @GET("picture/pic_list")
        @Headers("Cache-Control:public,max-age=2419200")
        Flowable<ParserBean<PicListBean>> queryPicList(@Query("page_num") int pageNumber,
                                                @Query("rows_num") int pageRows,
                                                @Query("weibo_type") int weiBoType);

        /**
         * 图片详情
         */
        @GET("picture/show")
        Flowable<ParserBean<PicDetailsBean>> queryPicDetails(@Query("pic_id") String picId);

        /**
         * 作者图片列表
         */
        @GET("picture/author_pic_list")
        Flowable<ParserBean<PicListBean>> queryAuthorPics(@Query("author_id") String uid,
                                                   @Query("page_num") int page,
                                                   @Query("rows_num") int rows);

        /**
         * 图片点赞
         */
        @FormUrlEncoded
        @POST("picture/zan_add")
        Flowable<ParserBean<ZanBean>> addPicLike(@Field("pic_id") String picId);

        /**
         * 取消点赞
         */
        @FormUrlEncoded
        @POST("picture/zan_del")
        Flowable<ParserBean<ZanBean>> removePicLike(@Field("pic_id") String picId);

    }

}
