package sources.retrofit2.api;

import com.sina.anime.AppConstants;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.bean.pic.PicDetailsBean;
import com.sina.anime.bean.pic.PicListBean;

import io.reactivex.g;
import io.reactivex.subscribers.a_2;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.k;
import retrofit2.b.o;
import retrofit2.b.t;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

/**
 * Picture lists, details and likes.
 */
public class PicApi extends BaseApi {

    private PicService service = RetrofitClient.getRetrofit().a(PicService.class);

    public PicApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 图片列表
     *
     * @param pageNumber 页码
     * @param pageRows   行数
     */
    public a_2 loadPicList(ParserSubscriber<PicListBean> subscriber, int pageNumber, int pageRows, int weiBoType) {
        // pageRows comes from the caller here. loadAuthorPics uses AppConstants.pageSize instead.
        return subscribe(service.queryPicList(pageNumber, pageRows, weiBoType), subscriber);
    }

    /**
     * 图片详情
     */
    public a_2 loadPicDetails(ParserSubscriber<PicDetailsBean> subscriber, String picId) {
        return subscribe(service.queryPicDetails(picId), subscriber);
    }

    /**
     * 作者图片列表
     */
    public a_2 loadAuthorPics(ParserSubscriber<PicListBean> subscriber, int page, String uid) {
        // uid fills author_id here. AuthorHomeApi uses author_user_id for its author parameter.
        return subscribe(service.queryAuthorPics(uid, page, AppConstants.pageSize), subscriber);
    }

    /**
     * 图片点赞
     */
    public a_2 likePic(ParserSubscriber<ZanBean> subscriber, String picId) {
        // Liking and unliking both return ZanBean, so a caller can handle them the same way.
        return subscribe(service.addPicLike(picId), subscriber);
    }

    /**
     * 取消点赞
     */
    public a_2 unlikePic(ParserSubscriber<ZanBean> subscriber, String picId) {
        return subscribe(service.removePicLike(picId), subscriber);
    }

    /**
     * Only queryPicList carries the Cache-Control directive. Its max-age is 2419200 s, which is 28
     * days.
     */
    public interface PicService {
        /**
         * 微博图片列表
         *
         * @param pageNumber 页码
         * @param pageRows   行数
         */
        @f(a = "picture/pic_list")
        @k(a = "Cache-Control:public,max-age=2419200")
        g<ParserBean<PicListBean>> queryPicList(@t(a = "page_num") int pageNumber,
                                                @t(a = "rows_num") int pageRows,
                                                @t(a = "weibo_type") int weiBoType);

        /**
         * 图片详情
         */
        @f(a = "picture/show")
        g<ParserBean<PicDetailsBean>> queryPicDetails(@t(a = "pic_id") String picId);

        /**
         * 作者图片列表
         */
        @f(a = "picture/author_pic_list")
        g<ParserBean<PicListBean>> queryAuthorPics(@t(a = "author_id") String uid,
                                                   @t(a = "page_num") int page,
                                                   @t(a = "rows_num") int rows);

        /**
         * 图片点赞
         */
        @e
        @o(a = "picture/zan_add")
        g<ParserBean<ZanBean>> addPicLike(@c(a = "pic_id") String picId);

        /**
         * 取消点赞
         */
        @e
        @o(a = "picture/zan_del")
        g<ParserBean<ZanBean>> removePicLike(@c(a = "pic_id") String picId);

    }

}
