/*
 * Wraps the topic and post endpoints of the server in calls that take a ParserSubscriber. Each
 * public method asks the TopicService Retrofit proxy for a Flowable of ParserBean, then hands it
 * with the subscriber to BaseApi.subscribe and returns the resulting DisposableSubscriber. The
 * DisposableCollector given to the constructor goes straight to BaseApi. The two list endpoints
 * carry a Cache-Control header, and the audio upload sends a raw request body instead of form
 * fields.
 */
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

import io.reactivex.subscribers.DisposableSubscriber;

import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

public class TopicApi extends BaseApi {

    /**
     * Created once per TopicApi in the constructor; every request method calls through it.
     */
    TopicService service;

    /**
     * The collector is only forwarded to BaseApi; this class keeps no reference to it.
     */
    public TopicApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
        service = RetrofitClient.getRetrofit().create(TopicService.class);
    }

    /**
     * Fetches a single post by id with a GET to topic/post_show, parsed into PostBean.
     */
    public DisposableSubscriber getPostDetail(ParserSubscriber<PostBean> subscriber, String postId) {
        io.reactivex.Flowable<ParserBean<PostBean>> observable =
                service.showPost(postId);
        return subscribe(observable, subscriber);
    }

    /**
     * imageDesc is sent as the single "image" form field of topic/upload_image.
     */
    public DisposableSubscriber uploadImage(String imageDesc, ParserSubscriber<UploadImgBean> subscriber) {
        io.reactivex.Flowable<ParserBean<UploadImgBean>> observable =
                service.uploadImage(imageDesc);
        return subscribe(observable, subscriber);
    }

    /**
     * imgArray is sent as the "images" form field and imgDesc as "audio_ids". Retrofit turns each
     * JSONArray into text with its string converter, which by default uses toString, so the server
     * gets the JSON array text.
     */
    public DisposableSubscriber createPost(int topicId, String postContent, JSONArray imgArray, JSONArray imgDesc, ParserSubscriber<PostBean> subscriber) {
        io.reactivex.Flowable<ParserBean<PostBean>> observable =
                service.createPost(topicId, postContent, imgArray, imgDesc);
        return subscribe(observable, subscriber);
    }

    /**
     * Page size is not chosen by the caller: rows_num is always AppConstants.pageSize, and only
     * pageNum varies between calls.
     */
    public DisposableSubscriber loadPosts(int topicId, String orderType, int pageNum, ParserSubscriber<PostListBean> subscriber) {
        io.reactivex.Flowable<ParserBean<PostListBean>> observable =
                service.listPosts(topicId, orderType, pageNum, AppConstants.pageSize);
        return subscribe(observable, subscriber);
    }

    /**
     * Deletes by post id via topic/del_post; the response body is parsed as NullBean.
     */
    public DisposableSubscriber deletePost(ParserSubscriber<NullBean> subscriber, String postId) {
        io.reactivex.Flowable<ParserBean<NullBean>> observable =
                service.deletePost(postId);
        return subscribe(observable, subscriber);
    }

    /**
     * likePost and unlikePost post the same post_id field to topic/like_add and topic/like_del,
     * but their results are parsed into different types, ZanBean and ObjectBean.
     */
    public DisposableSubscriber likePost(ParserSubscriber<ZanBean> subscriber, String postId) {
        io.reactivex.Flowable<ParserBean<ZanBean>> observable =
                service.likePost(postId);
        return subscribe(observable, subscriber);
    }

    public DisposableSubscriber unlikePost(ParserSubscriber<ObjectBean> subscriber, String postId) {
        io.reactivex.Flowable<ParserBean<ObjectBean>> observable =
                service.unlikePost(postId);
        return subscribe(observable, subscriber);
    }

    /**
     * Takes a comic id, not a topic id, and sends it as comic_id to topic/hot_post.
     */
    public DisposableSubscriber loadHotPosts(String comicId, ParserSubscriber<ComicHotPostListBean> subscriber) {
        io.reactivex.Flowable<ParserBean<ComicHotPostListBean>> observable =
                service.hotPosts(comicId);
        return subscribe(observable, subscriber);
    }

    /**
     * Unlike loadPosts, the caller supplies rowsNum here, so page size may differ between callers.
     */
    public DisposableSubscriber loadTopics(int pageNum, int rowsNum, String orderType, ParserSubscriber<TopicFindListBean> subscriber) {
        io.reactivex.Flowable<ParserBean<TopicFindListBean>> observable = service.listTopics(pageNum, rowsNum, orderType);
        return subscribe(observable, subscriber);
    }

    /**
     * audioSize goes in the query string and requestBody is sent unchanged as the body; building
     * that body is left to the caller.
     */
    public DisposableSubscriber uploadAudio(String audioSize, RequestBody requestBody, ParserSubscriber<UploadAudioBean> subscriber) {
        io.reactivex.Flowable<ParserBean<UploadAudioBean>> observable = service.uploadAudio(audioSize, requestBody);
        return subscribe(observable, subscriber);
    }

    public interface TopicService {

        /**
         * max-age is in seconds under HTTP caching rules, so 2419200 allows a cached response for
         * up to 28 days; listPosts carries the same header.
         */
        @GET("topic/topic_list")
        @Headers("Cache-Control:public,max-age=2419200")
        io.reactivex.Flowable<ParserBean<TopicFindListBean>> listTopics(
                @Query("page_num") int pageNum,
                @Query("rows_num") int rowsNum,
                @Query("order_type") String order_type);

        @GET("topic/post_list")
        @Headers("Cache-Control:public,max-age=2419200")
        io.reactivex.Flowable<ParserBean<PostListBean>> listPosts(
                @Query("topic_id") int topicId,
                @Query("order_type") String order_type,
                @Query("page_num") int pageNum,
                @Query("rows_num") int rowsNum);

        /**
         * The form field order here matches the argument order that TopicApi.createPost passes.
         */
        @FormUrlEncoded
        @POST("topic/add_post")
        io.reactivex.Flowable<ParserBean<PostBean>> createPost(
                @Field("topic_id") int topicId,
                @Field("post_content") String postContent,
                @Field("images") JSONArray images,
                @Field("audio_ids") JSONArray audios);

        @FormUrlEncoded
        @POST("topic/upload_image")
        io.reactivex.Flowable<ParserBean<UploadImgBean>> uploadImage(@Field("image") String imageDesc);

        @Headers("Content-Type: application/octet-stream")
        @POST("topic/upload_audio?encode_type=stream")
        io.reactivex.Flowable<ParserBean<UploadAudioBean>> uploadAudio(@Query("audio_size") String audioSize, @retrofit2.http.Body RequestBody requestBody);

        @GET("topic/post_show")
        io.reactivex.Flowable<ParserBean<PostBean>> showPost(@Query("post_id") String postId);

        @FormUrlEncoded
        @POST("topic/del_post")
        io.reactivex.Flowable<ParserBean<NullBean>> deletePost(@Field("post_id") String postId);

        @FormUrlEncoded
        @POST("topic/like_add")
        io.reactivex.Flowable<ParserBean<ZanBean>> likePost(@Field("post_id") String postId);

        @FormUrlEncoded
        @POST("topic/like_del")
        io.reactivex.Flowable<ParserBean<ObjectBean>> unlikePost(@Field("post_id") String postId);

        /**
         * The parameter is a String comic id, matching loadHotPosts.
         */
        @GET("topic/hot_post")
        io.reactivex.Flowable<ParserBean<ComicHotPostListBean>> hotPosts(@Query("comic_id") String comic_id);
    }
}
