package sources.retrofit2.api;

import com.sina.anime.AppConstants;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.app.NullBean;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.comic.ZanBean;
import com.sina.anime.bean.topic.ComicHotPostListBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.PostListBean;
import com.sina.anime.bean.topic.TopicFindListBean;
import com.sina.anime.bean.topic.UploadAudioBean;
import com.sina.anime.bean.topic.UploadImgBean;

import io.reactivex.subscribers.a_2;

import okhttp3.aa;

import org.json.JSONArray;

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
 * Topic and post requests. Each method builds one service call and passes it, along with the
 * caller's subscriber, to the base subscribe, then returns what that gives back.
 */
public class TopicApi extends BaseApi {

    TopicService service;

    public TopicApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
        service = RetrofitClient.getRetrofit().create(TopicService.class);
    }

    public a_2 getPostDetail(ParserSubscriber<PostBean> subscriber, String postId) {
        io.reactivex.g<ParserBean<PostBean>> observable =
                service.showPost(postId);
        return subscribe(observable, subscriber);
    }

    public a_2 uploadImage(String imageDesc, ParserSubscriber<UploadImgBean> subscriber) {
        io.reactivex.g<ParserBean<UploadImgBean>> observable =
                service.uploadImage(imageDesc);
        return subscribe(observable, subscriber);
    }

    /**
     * imgArray is sent as "images" and imgDesc as "audio_ids".
     */
    public a_2 createPost(int topicId, String postContent, JSONArray imgArray, JSONArray imgDesc, ParserSubscriber<PostBean> subscriber) {
        io.reactivex.g<ParserBean<PostBean>> observable =
                service.createPost(topicId, postContent, imgArray, imgDesc);
        return subscribe(observable, subscriber);
    }

    /**
     * The row count always comes from AppConstants.pageSize; only the topic, the order type and
     * the page change per call.
     */
    public a_2 loadPosts(int topicId, String orderType, int pageNum, ParserSubscriber<PostListBean> subscriber) {
        io.reactivex.g<ParserBean<PostListBean>> observable =
                service.listPosts(topicId, orderType, pageNum, AppConstants.pageSize);
        return subscribe(observable, subscriber);
    }

    public a_2 deletePost(ParserSubscriber<NullBean> subscriber, String postId) {
        io.reactivex.g<ParserBean<NullBean>> observable =
                service.deletePost(postId);
        return subscribe(observable, subscriber);
    }

    public a_2 likePost(ParserSubscriber<ZanBean> subscriber, String postId) {
        io.reactivex.g<ParserBean<ZanBean>> observable =
                service.likePost(postId);
        return subscribe(observable, subscriber);
    }

    public a_2 unlikePost(ParserSubscriber<ObjectBean> subscriber, String postId) {
        io.reactivex.g<ParserBean<ObjectBean>> observable =
                service.unlikePost(postId);
        return subscribe(observable, subscriber);
    }

    public a_2 loadHotPosts(String comicId, ParserSubscriber<ComicHotPostListBean> subscriber) {
        io.reactivex.g<ParserBean<ComicHotPostListBean>> observable =
                service.hotPosts(comicId);
        return subscribe(observable, subscriber);
    }

    /**
     * Unlike loadPosts, the caller sets the row count here.
     */
    public a_2 loadTopics(int pageNum, int rowsNum, String orderType, ParserSubscriber<TopicFindListBean> subscriber) {
        io.reactivex.g<ParserBean<TopicFindListBean>> observable = service.listTopics(pageNum, rowsNum, orderType);
        return subscribe(observable, subscriber);
    }

    public a_2 uploadAudio(String audioSize, aa requestBody, ParserSubscriber<UploadAudioBean> subscriber) {
        io.reactivex.g<ParserBean<UploadAudioBean>> observable = service.uploadAudio(audioSize, requestBody);
        return subscribe(observable, subscriber);
    }

    public interface TopicService {

        /**
         * The header lets the response be reused for 2419200 seconds, which is 28 days (2419200 /
         * 86400). post_list carries the same header.
         */
        @f(a = "topic/topic_list")
        @k(a = "Cache-Control:public,max-age=2419200")
        io.reactivex.g<ParserBean<TopicFindListBean>> listTopics(
                @t(a = "page_num") int pageNum,
                @t(a = "rows_num") int rowsNum,
                @t(a = "order_type") String order_type);

        @f(a = "topic/post_list")
        @k(a = "Cache-Control:public,max-age=2419200")
        io.reactivex.g<ParserBean<PostListBean>> listPosts(
                @t(a = "topic_id") int topicId,
                @t(a = "order_type") String order_type,
                @t(a = "page_num") int pageNum,
                @t(a = "rows_num") int rowsNum);

        /**
         * The field order here fixes the order of createPost's arguments, which are matched by
         * position. Swapping arguments at the call site sends the values under the wrong names
         * without any error.
         */
        @e
        @o(a = "topic/add_post")
        io.reactivex.g<ParserBean<PostBean>> createPost(
                @c(a = "topic_id") int topicId,
                @c(a = "post_content") String postContent,
                @c(a = "images") JSONArray images,
                @c(a = "audio_ids") JSONArray audios);

        @e
        @o(a = "topic/upload_image")
        io.reactivex.g<ParserBean<UploadImgBean>> uploadImage(@c(a = "image") String imageDesc);

        /**
         * The body is declared as application/octet-stream, which matches encode_type=stream in
         * the path. audio_size travels separately, next to it.
         */
        @k(a = "Content-Type: application/octet-stream")
        @o(a = "topic/upload_audio?encode_type=stream")
        io.reactivex.g<ParserBean<UploadAudioBean>> uploadAudio(@t(a = "audio_size") String audioSize, @retrofit2.b.a_2 aa requestBody);

        @f(a = "topic/post_show")
        io.reactivex.g<ParserBean<PostBean>> showPost(@t(a = "post_id") String postId);

        @e
        @o(a = "topic/del_post")
        io.reactivex.g<ParserBean<NullBean>> deletePost(@c(a = "post_id") String postId);

        /**
         * Like and unlike parse different result types: ZanBean for adding, ObjectBean for
         * removing.
         */
        @e
        @o(a = "topic/like_add")
        io.reactivex.g<ParserBean<ZanBean>> likePost(@c(a = "post_id") String postId);

        @e
        @o(a = "topic/like_del")
        io.reactivex.g<ParserBean<ObjectBean>> unlikePost(@c(a = "post_id") String postId);

        @f(a = "topic/hot_post")
        io.reactivex.g<ParserBean<ComicHotPostListBean>> hotPosts(@t(a = "comic_id") String comic_id);
    }
}
