package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.user.FavBean;

import io.reactivex.g;
import io.reactivex.subscribers.a_2;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

/**
 * 订阅追漫
 */
public class FavoriteApi extends BaseApi {

    /**
     * Built once per FavoriteApi instance from the shared RetrofitClient.
     */
    FavoriteService service = RetrofitClient.getRetrofit().a(FavoriteService.class);

    public FavoriteApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }
    
    /**
     * 添加收藏
     */
    public a_2 addFavorite(ParserSubscriber<FavBean> subscriber, String comicId) {
        // comicId fills comic_id unchanged. There is no null or empty check here.
        return subscribe(service.addFavorite(comicId), subscriber);
    }

    /**
     * 取消收藏
     */
    public a_2 removeFavorite(ParserSubscriber<FavBean> subscriber, String comicId) {
        return subscribe(service.removeFavorite(comicId), subscriber);
    }

    /**
     * 关注用户
     */
    public a_2 followUser(ParserSubscriber<ObjectBean> subscriber, String uid) {
        // Following users shares FavoriteService with comic favourites. uid fills follow_uid.
        return subscribe(service.followUser(uid), subscriber);
    }

    /**
     * 取消关注用户
     */
    public a_2 unfollowUser(ParserSubscriber<ObjectBean> subscriber, String uid) {
        return subscribe(service.unfollowUser(uid), subscriber);
    }

    /**
     * Each add/remove pair differs only in path. Both members of a pair send the same field name
     * and return the same bean type.
     */
    public interface FavoriteService {
        /**
         * 添加收藏
         */
        @e
        @o(a = "comic/fav_add")
        g<ParserBean<FavBean>> addFavorite(@c(a = "comic_id") String comicId);

        /**
         * 取消收藏
         */
        @e
        @o(a = "comic/fav_del")
        g<ParserBean<FavBean>> removeFavorite(@c(a = "comic_id") String comicId);

        /**
         * 关注用户
         */
        @e
        @o(a = "follow/add_follow_user")
        g<ParserBean<ObjectBean>> followUser(@c(a = "follow_uid") String uid);

        /**
         * 取消关注用户
         */
        @e
        @o(a = "follow/del_follow_user")
        g<ParserBean<ObjectBean>> unfollowUser(@c(a = "follow_uid") String uid);

    }
}
