/*
 * Wraps account, order, push, statistics and reading-history endpoints behind methods that take a
 * ParserSubscriber. Each method gets a Flowable from the UserService Retrofit proxy and passes it
 * to BaseApi.subscribe, or to subscribeConditionally with false for read-time reports, returning
 * the DisposableSubscriber. Most methods pass their arguments through unchanged. A few add values
 * of their own: a saved open source from PrefsUtils, fixed flags, or device and channel data
 * collected in addDeviceActivated. Paged lists mostly fix rows_num to AppConstants.pageSize, and
 * the DisposableCollector given to the constructor goes to BaseApi.
 */
package sources.retrofit2.api;

import com.sina.anime.AppConstants;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.mobi.AutoBuyBean;
import com.sina.anime.bean.sign.CreditBean;
import com.sina.anime.bean.statistic.StatisticLog;
import com.sina.anime.bean.user.AlreadyBean;
import com.sina.anime.bean.user.AutoPurchaseBean;
import com.sina.anime.bean.user.BrowsingBean;
import com.sina.anime.bean.user.ConfigBean;
import com.sina.anime.bean.user.FocusAutherListBean;
import com.sina.anime.bean.user.FocusWorksBean;
import com.sina.anime.bean.user.NotificationTagsBean;
import com.sina.anime.bean.user.OrderRecordBean;
import com.sina.anime.bean.user.PrepaidBean;
import com.sina.anime.bean.user.PushConfigBean;
import com.sina.anime.db.UserBean;
import com.sina.anime.dev.NativeDevInfo;
import com.sina.anime.dev.device.DeviceInfo;
import com.sina.anime.sharesdk.share.ShareInfoParser;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.UuidManager;

import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.bean.customparser.UserParserBean;
import sources.retrofit2.callback.ParserSubscriber;

public class UserApi extends BaseApi {
    /**
     * Retrofit proxy created in the constructor and used by every request method.
     */
    UserService service;

    /**
     * The collector is only handed to BaseApi, which works with it when subscribing.
     */
    public UserApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
        service = RetrofitClient.getRetrofit().create(UserService.class);
    }

    /**
     * tel and passwd are sent as the user_tel and password form fields of account/login_tel.
     */
    public DisposableSubscriber loginByTel(ParserSubscriber<UserBean> subscriber, String tel, String passwd) {
        io.reactivex.Flowable<ParserBean<UserBean>> observable = service.loginByTel(tel, passwd);
        return subscribe(observable, subscriber);
    }

    /**
     * Registration sends the password as user_password and the SMS code as tel_vcode;
     * sendVerifyCode is the call that posts to account/send_vcode.
     */
    public DisposableSubscriber registerByTel(ParserSubscriber<UserBean> subscriber, String tel, String pwd, String code) {
        io.reactivex.Flowable<ParserBean<UserBean>> observable = service.registerByTel(tel, pwd, code);
        return subscribe(observable, subscriber);
    }

    /**
     * key is sent as the sms_temp field together with the phone number; the reply is parsed as
     * UserBean like the login calls.
     */
    public DisposableSubscriber sendVerifyCode(ParserSubscriber<UserBean> subscriber, String tel, String key) {
        io.reactivex.Flowable<ParserBean<UserBean>> observable = service.sendVerifyCode(tel, key);
        return subscribe(observable, subscriber);
    }

    /**
     * Takes no arguments; the plain GET to account/user_info carries no parameters of its own.
     */
    public DisposableSubscriber getUserInfo(ParserSubscriber<UserBean> subscriber) {
        io.reactivex.Flowable<ParserBean<UserBean>> observable =
                service.getUserInfo();
        return subscribe(observable, subscriber);
    }

    /**
     * Posts to account/edit_user_password with the same user_tel and tel_vcode fields as
     * registration plus the new user_password.
     */
    public DisposableSubscriber resetPassword(ParserSubscriber<UserBean> subscriber, String tel, String verifyCode, String pwd) {
        io.reactivex.Flowable<ParserBean<UserBean>> observable = service.resetPassword(tel, verifyCode, pwd);
        return subscribe(observable, subscriber);
    }

    /**
     * The six arguments map in order to open_id, open_oauth_token, open_oauth_expire, open_source,
     * user_nickname and user_avatar.
     */
    public DisposableSubscriber registerByOauth(ParserSubscriber<UserBean> subscriber, String authId, String oauthToken, String oauthExpire, String oauthSource, String nickname, String avatar) {
        io.reactivex.Flowable<ParserBean<UserBean>> observable =
                service.registerByOauth(authId, oauthToken, oauthExpire, oauthSource, nickname, avatar);
        return subscribe(observable, subscriber);
    }

    /**
     * clearLogin and refreshLogin are parameterless GETs; only their result types differ, UserBean
     * and ObjectBean.
     */
    public DisposableSubscriber clearLogin(ParserSubscriber<UserBean> subscriber) {
        io.reactivex.Flowable<ParserBean<UserBean>> observable = service.clearLogin();
        return subscribe(observable, subscriber);
    }

    public DisposableSubscriber refreshLogin(ParserSubscriber<ObjectBean> subscriber) {
        io.reactivex.Flowable<ParserBean<ObjectBean>> observable =
                service.refreshLogin();
        return subscribe(observable, subscriber);
    }

    /**
     * The login_type field is not passed by the caller. It is read from PrefsUtils under
     * AppConstants.openSourceKey, so the value saved there decides what the server receives. The
     * response is parsed as UserParserBean instead of ParserBean<UserBean>, although it shares
     * account/edit_user with editAvatar.
     */
    public DisposableSubscriber editNickname(String nickname, ParserSubscriber<UserBean> subscriber) {
        String openSource = PrefsUtils.getInstance().getString(AppConstants.openSourceKey);
        io.reactivex.Flowable<UserParserBean> observable =
                service.editNickname(nickname, openSource);
        return subscribe(observable, subscriber);
    }

    public DisposableSubscriber editAvatar(String avatar, ParserSubscriber<UserBean> subscriber) {
        // Posts to the same account/edit_user endpoint as editNickname, always adding ignore_aes
        // set to 1.
        io.reactivex.Flowable<ParserBean<UserBean>> observable = service.editAvatar(avatar, 1);
        return subscribe(observable, subscriber);
    }

    /**
     * loadFavWorks and loadReadHistory fetch unpaged lists with no query parameters.
     */
    public DisposableSubscriber loadFavWorks(ParserSubscriber<FocusWorksBean> subscriber) {
        io.reactivex.Flowable<ParserBean<FocusWorksBean>> observable =
                service.favWorks();
        return subscribe(observable, subscriber);
    }

    public DisposableSubscriber loadReadHistory(ParserSubscriber<BrowsingBean> subscriber) {
        io.reactivex.Flowable<ParserBean<BrowsingBean>> observable =
                service.readHistory();
        return subscribe(observable, subscriber);
    }

    /**
     * Only the page number varies; rows_num is always AppConstants.pageSize, as in
     * loadAutoBuyList, loadPrepaidOrders and loadPurchased.
     */
    public DisposableSubscriber loadOrderRecords(ParserSubscriber<OrderRecordBean> subscriber, int pageNum) {
        io.reactivex.Flowable<ParserBean<OrderRecordBean>> observable = service.listOrders(pageNum, AppConstants.pageSize);
        return subscribe(observable, subscriber);
    }

    /**
     * appName is sent as the vmh_app_name query parameter of home/android_config.
     */
    public DisposableSubscriber loadAppConfig(ParserSubscriber<ConfigBean> subscriber, String appName) {
        io.reactivex.Flowable<ParserBean<ConfigBean>> observable =
                service.getAppConfig(appName);
        return subscribe(observable, subscriber);
    }

    /**
     * cmtId and cmtType are sent as object_id and object_type, shareTo as share_to and appPlat as
     * app_plat to tongji/share_log.
     */
    public DisposableSubscriber logShare(ParserSubscriber<ShareInfoParser> subscriber,
                                String cmtId,
                                String cmtType,
                                String shareTo,
                                String appPlat) {
        io.reactivex.Flowable<ParserBean<ShareInfoParser>> observable = service.shareLog(cmtId, cmtType, shareTo, appPlat);
        return subscribe(observable, subscriber);
    }

    public DisposableSubscriber loadAutoBuyList(int pageNum, ParserSubscriber<AutoPurchaseBean> subscriber) {
        io.reactivex.Flowable<ParserBean<AutoPurchaseBean>> observable = service.listAutoBuy(pageNum, AppConstants.pageSize);
        return subscribe(observable, subscriber);
    }

    /**
     * The autobuy_status field is fixed to "2"; this method never sends any other status.
     */
    public DisposableSubscriber setAutoBuy(String comicId, ParserSubscriber<AutoBuyBean> subscriber) {
        io.reactivex.Flowable<ParserBean<AutoBuyBean>> observable = service.setAutoBuy(comicId, "2");
        return subscribe(observable, subscriber);
    }

    public DisposableSubscriber loadPrepaidOrders(ParserSubscriber<PrepaidBean> parserSubscriber, int pageNum) {
        io.reactivex.Flowable<ParserBean<PrepaidBean>> observable = service.listPrepaid(pageNum, AppConstants.pageSize);
        return subscribe(observable, parserSubscriber);
    }

    public DisposableSubscriber loadPurchased(ParserSubscriber<AlreadyBean> parserSubscriber, int pageNum) {
        io.reactivex.Flowable<ParserBean<AlreadyBean>> observable = service.listPurchased(pageNum, AppConstants.pageSize);
        return subscribe(observable, parserSubscriber);
    }

    /**
     * feedbackReplies, loadNotificationTags and loadPushConfig are parameterless GETs differing
     * only in endpoint and result type.
     */
    public DisposableSubscriber feedbackReplies(ParserSubscriber<ObjectBean> subscriber) {
        io.reactivex.Flowable<ParserBean<ObjectBean>> observable = service.feedbackReplies();
        return subscribe(observable, subscriber);
    }

    public DisposableSubscriber loadNotificationTags(ParserSubscriber<NotificationTagsBean> subscriber) {
        io.reactivex.Flowable<ParserBean<NotificationTagsBean>> observable = service.notificationTags();
        return subscribe(observable, subscriber);
    }

    public DisposableSubscriber loadPushConfig(ParserSubscriber<PushConfigBean> subscriber) {
        io.reactivex.Flowable<ParserBean<PushConfigBean>> observable = service.pushConfig();
        return subscribe(observable, subscriber);
    }

    /**
     * The flag only picks the endpoint: home/open_push when true, home/close_push when false.
     * switchType is sent unchanged as switch_type either way.
     */
    public DisposableSubscriber setPushEnabled(ParserSubscriber<ObjectBean> subscriber, boolean enabled, int switchType) {
        if (enabled) {
            io.reactivex.Flowable<ParserBean<ObjectBean>> observable = service.openPush(switchType);
            return subscribe(observable, subscriber);
        } else {
            io.reactivex.Flowable<ParserBean<ObjectBean>> observable = service.closePush(switchType);
            return subscribe(observable, subscriber);
        }
    }

    /**
     * Uses subscribeConditionally with false instead of subscribe, as TongjiReporter does.
     * durationS is posted as the "second" field of tongji/read_time and the reply is parsed as
     * CreditBean.
     */
    public DisposableSubscriber reportReadTime(int durationS, ParserSubscriber<CreditBean> subscriber) {
        io.reactivex.Flowable<ParserBean<CreditBean>> observable = service.readTime(durationS);
        return subscribeConditionally(observable, false, subscriber);
    }

    /**
     * Unlike the other paged lists, the caller chooses the page size, sent as rows_num.
     */
    public DisposableSubscriber loadFollowedAuthors(ParserSubscriber<FocusAutherListBean> parserSubscriber, int pageNum, int pageSize) {
        io.reactivex.Flowable<ParserBean<FocusAutherListBean>> observable = service.followedAuthors(pageNum, pageSize);
        return subscribe(observable, parserSubscriber);
    }

    /**
     * imei1, imei2 and deviceInfo come from the caller. Every other field is gathered here:
     * DeviceInfo.getDeviceId is sent as "mac", UuidManager's uuid as "_mark", the channel, version
     * name, model and system version. tar and enid come from NativeDevInfo.
     */
    public DisposableSubscriber addDeviceActivated(ParserSubscriber<ObjectBean> parserSubscriber,
                                         String imei1, String imei2, String deviceInfo) {
        String mac = DeviceInfo.getDeviceId();
        String _mark = UuidManager.getUuid();
        String _channel = AppUtils.getChannelName();

        // Both start empty so the request still carries them when the native library is not loaded
        // or its data cannot be split.
        String tar = "";
        String enid = "";
        if (NativeDevInfo.loaded) {
            try {
                // getSplitInfo is expected to be comma-separated: "a,b" gives tar "a" and enid
                // "b", and "a,b,c" ignores "c". With "a", tar becomes "a" before keyArray[1]
                // throws, and the catch leaves enid "". A null result throws before either is set.
                String keys = NativeDevInfo.getSplitInfo();
                String[] keyArray = keys.split(",");
                tar = keyArray[0];
                enid = keyArray[1];
            } catch (Throwable e) {

            }
        }

        String _ver = AppUtils.getVersionName();
        // Fixed platform marker sent as the _type field.
        String _type = "android";
        String model = StatisticLog.getDeviceModel();
        String sysver = StatisticLog.getSysVersion();
        // Arguments must follow the @Field order declared in UserService.addDeviceActivated.
        // Swapping two String arguments would still compile but send values under the wrong field
        // names.
        io.reactivex.Flowable<ParserBean<ObjectBean>> observable = service.addDeviceActivated(
                imei1, imei2, mac, _mark, deviceInfo, _channel, tar, enid,
                _type, _ver, model, sysver
        );
        return subscribe(observable, parserSubscriber);
    }

    public interface UserService {
        @GET("account/user_info")
        io.reactivex.Flowable<ParserBean<UserBean>> getUserInfo();

        @FormUrlEncoded
        @POST("home/open_push")
        io.reactivex.Flowable<ParserBean<ObjectBean>> openPush(@Field("switch_type") int switch_type);

        @GET("order_comic/order_trade_list")
        io.reactivex.Flowable<ParserBean<OrderRecordBean>> listOrders(@Query("page_num") int pageNum, @Query("rows_num") int rowsNum);

        @GET("home/android_config")
        io.reactivex.Flowable<ParserBean<ConfigBean>> getAppConfig(@Query("vmh_app_name") String appName);

        /**
         * Shares account/edit_user with editNickname; this variant sends user_avatar and
         * ignore_aes and is parsed as ParserBean<UserBean>.
         */
        @FormUrlEncoded
        @POST("account/edit_user")
        io.reactivex.Flowable<ParserBean<UserBean>> editAvatar(@Field("user_avatar") String avatar,
                                                              @Field("ignore_aes") int ignoreAes);

        @FormUrlEncoded
        @POST("account/login_tel")
        io.reactivex.Flowable<ParserBean<UserBean>> loginByTel(@Field("user_tel") String tel, @Field("password") String pwd);

        @FormUrlEncoded
        @POST("account/register_tel")
        io.reactivex.Flowable<ParserBean<UserBean>> registerByTel(@Field("user_tel") String tel,
                                                           @Field("user_password") String pwd,
                                                           @Field("tel_vcode") String code);

        @FormUrlEncoded
        @POST("tongji/share_log")
        io.reactivex.Flowable<ParserBean<ShareInfoParser>> shareLog(@Field("object_id") String cmtId,
                                                               @Field("object_type") String cmtType,
                                                               @Field("share_to") String shareTo,
                                                               @Field("app_plat") String appPlat);

        @FormUrlEncoded
        @POST("account/register_oauth")
        io.reactivex.Flowable<ParserBean<UserBean>> registerByOauth(@Field("open_id") String authId,
                                                             @Field("open_oauth_token") String oauthToken,
                                                             @Field("open_oauth_expire") String oauthExpire,
                                                             @Field("open_source") String oauthSource,
                                                             @Field("user_nickname") String nickname,
                                                             @Field("user_avatar") String avatar);

        /**
         * Twelve form fields; UserApi.addDeviceActivated passes values positionally in exactly
         * this order.
         */
        @FormUrlEncoded
        @POST("tongji/add_device_activated")
        io.reactivex.Flowable<ParserBean<ObjectBean>> addDeviceActivated(@Field("imei1") String imei1,
                                                                  @Field("imei2") String imei2,
                                                                  @Field("mac") String mac,
                                                                  @Field("_mark") String _mark,
                                                                  @Field("device_info") String device_info,
                                                                  @Field("_channel") String _channel,
                                                                  @Field("tar") String tar,
                                                                  @Field("enid") String enid,
                                                                  @Field("_type") String _type,
                                                                  @Field("_ver") String _ver,
                                                                  @Field("model") String model,
                                                                  @Field("sys_version") String sys_version);

        @GET("account/clear_login")
        io.reactivex.Flowable<ParserBean<UserBean>> clearLogin();

        @FormUrlEncoded
        @POST("home/close_push")
        io.reactivex.Flowable<ParserBean<ObjectBean>> closePush(@Field("switch_type") int switch_type);

        @GET("order_comic/comic_autobuy_list")
        io.reactivex.Flowable<ParserBean<AutoPurchaseBean>> listAutoBuy(@Query("page_num") int pageNum, @Query("rows_num") int rowsNum);

        @GET("account/refresh_login")
        io.reactivex.Flowable<ParserBean<ObjectBean>> refreshLogin();

        /**
         * The sms_temp field carries the key argument of UserApi.sendVerifyCode.
         */
        @FormUrlEncoded
        @POST("account/send_vcode")
        io.reactivex.Flowable<ParserBean<UserBean>> sendVerifyCode(@Field("user_tel") String tel, @Field("sms_temp") String key);

        @FormUrlEncoded
        @POST("tongji/read_time")
        io.reactivex.Flowable<ParserBean<CreditBean>> readTime(@Field("second") int second);

        @GET("vcoin/vcoin_order_list")
        io.reactivex.Flowable<ParserBean<PrepaidBean>> listPrepaid(@Query("page_num") int pageNum, @Query("rows_num") int rowsNum);

        /**
         * loginType is filled from the saved open source preference in UserApi.editNickname, not
         * from a caller argument.
         */
        @FormUrlEncoded
        @POST("account/edit_user")
        io.reactivex.Flowable<UserParserBean> editNickname(@Field("user_nickname") String nickname,
                                                              @Field("login_type") String loginType);

        @FormUrlEncoded
        @POST("account/edit_user_password")
        io.reactivex.Flowable<ParserBean<UserBean>> resetPassword(@Field("user_tel") String tel,
                @Field("tel_vcode") String verifyCode,
                @Field("user_password") String password);

        @GET("comic/chapter_read_history_list")
        io.reactivex.Flowable<ParserBean<BrowsingBean>> readHistory();

        @GET("order_comic/comic_buy_list")
        io.reactivex.Flowable<ParserBean<AlreadyBean>> listPurchased(@Query("page_num") int pageNum, @Query("rows_num") int rowsNum);

        /**
         * autobuy_status is passed as a String; UserApi.setAutoBuy always supplies "2".
         */
        @FormUrlEncoded
        @POST("order_comic/set_autobuy")
        io.reactivex.Flowable<ParserBean<AutoBuyBean>> setAutoBuy(@Field("comic_id") String comic_id, @Field("autobuy_status") String autobuy_status);

        @GET("comic/fav_list")
        io.reactivex.Flowable<ParserBean<FocusWorksBean>> favWorks();

        /**
         * Both paging values come straight from the caller of loadFollowedAuthors.
         */
        @GET("follow/follow_user_list")
        io.reactivex.Flowable<ParserBean<FocusAutherListBean>> followedAuthors(@Query("page_num") int pageNum, @Query("rows_num") int rowsNum);

        @GET("feedback/feedback_new_reply")
        io.reactivex.Flowable<ParserBean<ObjectBean>> feedbackReplies();

        @GET("home/user_tag_list")
        io.reactivex.Flowable<ParserBean<NotificationTagsBean>> notificationTags();

        /**
         * The reply is parsed as PushConfigBean; open_push and close_push are the calls that
         * change a switch by switch_type.
         */
        @GET("home/switch_list")
        io.reactivex.Flowable<ParserBean<PushConfigBean>> pushConfig();
    }
}
