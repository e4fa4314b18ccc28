/*
 * Adds and removes comic favorites, and follows or unfollows users. Every method sends one
 * form-encoded POST through the Retrofit-built FavoriteService, carrying a single id field. It
 * hands the Flowable and the caller's subscriber to BaseApi.subscribe. The comic calls parse their
 * replies into FavBean; the user calls parse into ObjectBean.
 */
package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.user.FavBean;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

/**
 * 订阅追漫
 */
public class FavoriteApi extends BaseApi {

    /**
     * Created per instance from RetrofitClient's Retrofit.
     */
    FavoriteService service = RetrofitClient.getRetrofit().create(FavoriteService.class);

    public FavoriteApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }
    
    /**
     * 添加收藏
     */
    public DisposableSubscriber addFavorite(ParserSubscriber<FavBean> subscriber, String comicId) {
        // comicId is sent unchanged as the comic_id form field. removeFavorite sends the same
        // field to the delete path.
        return subscribe(service.addFavorite(comicId), subscriber);
    }

    /**
     * 取消收藏
     */
    public DisposableSubscriber removeFavorite(ParserSubscriber<FavBean> subscriber, String comicId) {
        return subscribe(service.removeFavorite(comicId), subscriber);
    }

    /**
     * 关注用户
     */
    public DisposableSubscriber followUser(ParserSubscriber<ObjectBean> subscriber, String uid) {
        // uid goes out as follow_uid. unfollowUser sends the same field to the delete path, so
        // both calls take the same kind of id.
        return subscribe(service.followUser(uid), subscriber);
    }

    /**
     * 取消关注用户
     */
    public DisposableSubscriber unfollowUser(ParserSubscriber<ObjectBean> subscriber, String uid) {
        return subscribe(service.unfollowUser(uid), subscriber);
    }

    public interface FavoriteService {
        /**
         * 添加收藏
         */
        @FormUrlEncoded
        @POST("comic/fav_add")
        Flowable<ParserBean<FavBean>> addFavorite(@Field("comic_id") String comicId);

        /**
         * 取消收藏
         */
        @FormUrlEncoded
        @POST("comic/fav_del")
        Flowable<ParserBean<FavBean>> removeFavorite(@Field("comic_id") String comicId);

        /**
         * 关注用户
         */
        @FormUrlEncoded
        @POST("follow/add_follow_user")
        Flowable<ParserBean<ObjectBean>> followUser(@Field("follow_uid") String uid);

        /**
         * 取消关注用户
         */
        @FormUrlEncoded
        @POST("follow/del_follow_user")
        Flowable<ParserBean<ObjectBean>> unfollowUser(@Field("follow_uid") String uid);

    }
}
