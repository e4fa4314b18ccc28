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

import io.reactivex.subscribers.a_2;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.bean.customparser.UserParserBean;
import sources.retrofit2.callback.ParserSubscriber;

/**
 * Account, purchase, push and tracking requests. Nearly every method forwards its arguments to one
 * UserService call and hands the result to the base subscribe; differences are noted where they
 * occur.
 */
public class UserApi extends BaseApi {
    UserService service;

    public UserApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
        service = RetrofitClient.getRetrofit().create(UserService.class);
    }

    /**
     * tel and passwd are forwarded exactly as given.
     */
    public a_2 loginByTel(ParserSubscriber<UserBean> subscriber, String tel, String passwd) {
        io.reactivex.g<ParserBean<UserBean>> observable = service.loginByTel(tel, passwd);
        return subscribe(observable, subscriber);
    }

    public a_2 registerByTel(ParserSubscriber<UserBean> subscriber, String tel, String pwd, String code) {
        io.reactivex.g<ParserBean<UserBean>> observable = service.registerByTel(tel, pwd, code);
        return subscribe(observable, subscriber);
    }

    public a_2 sendVerifyCode(ParserSubscriber<UserBean> subscriber, String tel, String key) {
        io.reactivex.g<ParserBean<UserBean>> observable = service.sendVerifyCode(tel, key);
        return subscribe(observable, subscriber);
    }

    public a_2 getUserInfo(ParserSubscriber<UserBean> subscriber) {
        io.reactivex.g<ParserBean<UserBean>> observable =
                service.getUserInfo();
        return subscribe(observable, subscriber);
    }

    public a_2 resetPassword(ParserSubscriber<UserBean> subscriber, String tel, String verifyCode, String pwd) {
        io.reactivex.g<ParserBean<UserBean>> observable = service.resetPassword(tel, verifyCode, pwd);
        return subscribe(observable, subscriber);
    }

    /**
     * Arguments map by position to open_id, open_oauth_token, open_oauth_expire, open_source,
     * user_nickname and user_avatar in that order. Reordering either side changes what the server
     * receives.
     */
    public a_2 registerByOauth(ParserSubscriber<UserBean> subscriber, String authId, String oauthToken, String oauthExpire, String oauthSource, String nickname, String avatar) {
        io.reactivex.g<ParserBean<UserBean>> observable =
                service.registerByOauth(authId, oauthToken, oauthExpire, oauthSource, nickname, avatar);
        return subscribe(observable, subscriber);
    }

    public a_2 clearLogin(ParserSubscriber<UserBean> subscriber) {
        io.reactivex.g<ParserBean<UserBean>> observable = service.clearLogin();
        return subscribe(observable, subscriber);
    }

    public a_2 refreshLogin(ParserSubscriber<ObjectBean> subscriber) {
        io.reactivex.g<ParserBean<ObjectBean>> observable =
                service.refreshLogin();
        return subscribe(observable, subscriber);
    }

    /**
     * login_type is read from preferences under AppConstants.openSourceKey when the call is made,
     * not passed in. The result is parsed as UserParserBean, even though editAvatar posts to the
     * same account/edit_user.
     */
    public a_2 editNickname(String nickname, ParserSubscriber<UserBean> subscriber) {
        String openSource = PrefsUtils.getInstance().getString(AppConstants.openSourceKey);
        io.reactivex.g<UserParserBean> observable =
                service.editNickname(nickname, openSource);
        return subscribe(observable, subscriber);
    }

    /**
     * ignore_aes is always 1 for avatar edits; editNickname sends no such field.
     */
    public a_2 editAvatar(String avatar, ParserSubscriber<UserBean> subscriber) {
        io.reactivex.g<ParserBean<UserBean>> observable = service.editAvatar(avatar, 1);
        return subscribe(observable, subscriber);
    }

    public a_2 loadFavWorks(ParserSubscriber<FocusWorksBean> subscriber) {
        io.reactivex.g<ParserBean<FocusWorksBean>> observable =
                service.favWorks();
        return subscribe(observable, subscriber);
    }

    public a_2 loadReadHistory(ParserSubscriber<BrowsingBean> subscriber) {
        io.reactivex.g<ParserBean<BrowsingBean>> observable =
                service.readHistory();
        return subscribe(observable, subscriber);
    }

    /**
     * Orders, auto-buy, prepaid and purchased lists all take their row count from
     * AppConstants.pageSize; only loadFollowedAuthors lets the caller set it.
     */
    public a_2 loadOrderRecords(ParserSubscriber<OrderRecordBean> subscriber, int pageNum) {
        io.reactivex.g<ParserBean<OrderRecordBean>> observable = service.listOrders(pageNum, AppConstants.pageSize);
        return subscribe(observable, subscriber);
    }

    public a_2 loadAppConfig(ParserSubscriber<ConfigBean> subscriber, String appName) {
        io.reactivex.g<ParserBean<ConfigBean>> observable =
                service.getAppConfig(appName);
        return subscribe(observable, subscriber);
    }

    public a_2 logShare(ParserSubscriber<ShareInfoParser> subscriber,
                                String cmtId,
                                String cmtType,
                                String shareTo,
                                String appPlat) {
        io.reactivex.g<ParserBean<ShareInfoParser>> observable = service.shareLog(cmtId, cmtType, shareTo, appPlat);
        return subscribe(observable, subscriber);
    }

    public a_2 loadAutoBuyList(int pageNum, ParserSubscriber<AutoPurchaseBean> subscriber) {
        io.reactivex.g<ParserBean<AutoPurchaseBean>> observable = service.listAutoBuy(pageNum, AppConstants.pageSize);
        return subscribe(observable, subscriber);
    }

    /**
     * autobuy_status is fixed to "2", so callers cannot choose another status through this method.
     */
    public a_2 setAutoBuy(String comicId, ParserSubscriber<AutoBuyBean> subscriber) {
        io.reactivex.g<ParserBean<AutoBuyBean>> observable = service.setAutoBuy(comicId, "2");
        return subscribe(observable, subscriber);
    }

    public a_2 loadPrepaidOrders(ParserSubscriber<PrepaidBean> parserSubscriber, int pageNum) {
        io.reactivex.g<ParserBean<PrepaidBean>> observable = service.listPrepaid(pageNum, AppConstants.pageSize);
        return subscribe(observable, parserSubscriber);
    }

    public a_2 loadPurchased(ParserSubscriber<AlreadyBean> parserSubscriber, int pageNum) {
        io.reactivex.g<ParserBean<AlreadyBean>> observable = service.listPurchased(pageNum, AppConstants.pageSize);
        return subscribe(observable, parserSubscriber);
    }

    public a_2 feedbackReplies(ParserSubscriber<ObjectBean> subscriber) {
        io.reactivex.g<ParserBean<ObjectBean>> observable = service.feedbackReplies();
        return subscribe(observable, subscriber);
    }

    public a_2 loadNotificationTags(ParserSubscriber<NotificationTagsBean> subscriber) {
        io.reactivex.g<ParserBean<NotificationTagsBean>> observable = service.notificationTags();
        return subscribe(observable, subscriber);
    }

    public a_2 loadPushConfig(ParserSubscriber<PushConfigBean> subscriber) {
        io.reactivex.g<ParserBean<PushConfigBean>> observable = service.pushConfig();
        return subscribe(observable, subscriber);
    }

    /**
     * The flag picks home/open_push or home/close_push. Both send switchType as "switch_type".
     */
    public a_2 setPushEnabled(ParserSubscriber<ObjectBean> subscriber, boolean enabled, int switchType) {
        if (enabled) {
            io.reactivex.g<ParserBean<ObjectBean>> observable = service.openPush(switchType);
            return subscribe(observable, subscriber);
        } else {
            io.reactivex.g<ParserBean<ObjectBean>> observable = service.closePush(switchType);
            return subscribe(observable, subscriber);
        }
    }

    /**
     * Uses the three-argument subscribe with false, unlike the other methods here. durationS is
     * sent as "second".
     */
    public a_2 reportReadTime(int durationS, ParserSubscriber<CreditBean> subscriber) {
        io.reactivex.g<ParserBean<CreditBean>> observable = service.readTime(durationS);
        return subscribe(observable, false, subscriber);
    }

    public a_2 loadFollowedAuthors(ParserSubscriber<FocusAutherListBean> parserSubscriber, int pageNum, int pageSize) {
        io.reactivex.g<ParserBean<FocusAutherListBean>> observable = service.followedAuthors(pageNum, pageSize);
        return subscribe(observable, parserSubscriber);
    }

    /**
     * Sends the caller's imei values and deviceInfo together with identifiers collected here.
     */
    public a_2 addDeviceActivated(ParserSubscriber<ObjectBean> parserSubscriber,
                                         String imei1, String imei2, String deviceInfo) {
        String mac = DeviceInfo.getDeviceId();
        String _mark = UuidManager.getUuid();
        String _channel = AppUtils.getChannelName();

        // tar and enid default to empty strings and stay empty when the native library is not
        // loaded.
        String tar = "";
        String enid = "";
        if (NativeDevInfo.loaded) {
            try {
                // The native info must be a comma-separated string. For "x,y", tar is "x" and enid
                // is "y". For "x", tar is set before index 1 throws, so enid stays empty. A null
                // string throws before either is set. All of these failures are swallowed.
                String keys = NativeDevInfo.getSplitInfo();
                String[] keyArray = keys.split(",");
                tar = keyArray[0];
                enid = keyArray[1];
            } catch (Throwable e) {

            }
        }

        String _ver = AppUtils.getVersionName();
        String _type = "android";
        String model = StatisticLog.getDeviceModel();
        String sysver = StatisticLog.getSysVersion();
        // Arguments are matched by position to the interface fields. mac carries
        // DeviceInfo.getDeviceId(), _mark carries the UUID, and _type is always "android".
        io.reactivex.g<ParserBean<ObjectBean>> observable = service.addDeviceActivated(
                imei1, imei2, mac, _mark, deviceInfo, _channel, tar, enid,
                _type, _ver, model, sysver
        );
        return subscribe(observable, parserSubscriber);
    }

    /**
     * Several methods share a path and differ only in their fields; the two account/edit_user
     * methods are an example.
     */
    public interface UserService {
        @f(a = "account/user_info")
        io.reactivex.g<ParserBean<UserBean>> getUserInfo();

        @e
        @o(a = "home/open_push")
        io.reactivex.g<ParserBean<ObjectBean>> openPush(@c(a = "switch_type") int switch_type);

        @f(a = "order_comic/order_trade_list")
        io.reactivex.g<ParserBean<OrderRecordBean>> listOrders(@t(a = "page_num") int pageNum, @t(a = "rows_num") int rowsNum);

        @f(a = "home/android_config")
        io.reactivex.g<ParserBean<ConfigBean>> getAppConfig(@t(a = "vmh_app_name") String appName);

        @e
        @o(a = "account/edit_user")
        io.reactivex.g<ParserBean<UserBean>> editAvatar(@c(a = "user_avatar") String avatar,
                                                              @c(a = "ignore_aes") int ignoreAes);

        @e
        @o(a = "account/login_tel")
        io.reactivex.g<ParserBean<UserBean>> loginByTel(@c(a = "user_tel") String tel, @c(a = "password") String pwd);

        /**
         * The password field is user_password here but password in loginByTel.
         */
        @e
        @o(a = "account/register_tel")
        io.reactivex.g<ParserBean<UserBean>> registerByTel(@c(a = "user_tel") String tel,
                                                           @c(a = "user_password") String pwd,
                                                           @c(a = "tel_vcode") String code);

        @e
        @o(a = "tongji/share_log")
        io.reactivex.g<ParserBean<ShareInfoParser>> shareLog(@c(a = "object_id") String cmtId,
                                                               @c(a = "object_type") String cmtType,
                                                               @c(a = "share_to") String shareTo,
                                                               @c(a = "app_plat") String appPlat);

        @e
        @o(a = "account/register_oauth")
        io.reactivex.g<ParserBean<UserBean>> registerByOauth(@c(a = "open_id") String authId,
                                                             @c(a = "open_oauth_token") String oauthToken,
                                                             @c(a = "open_oauth_expire") String oauthExpire,
                                                             @c(a = "open_source") String oauthSource,
                                                             @c(a = "user_nickname") String nickname,
                                                             @c(a = "user_avatar") String avatar);

        @e
        @o(a = "tongji/add_device_activated")
        io.reactivex.g<ParserBean<ObjectBean>> addDeviceActivated(@c(a = "imei1") String imei1,
                                                                  @c(a = "imei2") String imei2,
                                                                  @c(a = "mac") String mac,
                                                                  @c(a = "_mark") String _mark,
                                                                  @c(a = "device_info") String device_info,
                                                                  @c(a = "_channel") String _channel,
                                                                  @c(a = "tar") String tar,
                                                                  @c(a = "enid") String enid,
                                                                  @c(a = "_type") String _type,
                                                                  @c(a = "_ver") String _ver,
                                                                  @c(a = "model") String model,
                                                                  @c(a = "sys_version") String sys_version);

        @f(a = "account/clear_login")
        io.reactivex.g<ParserBean<UserBean>> clearLogin();

        @e
        @o(a = "home/close_push")
        io.reactivex.g<ParserBean<ObjectBean>> closePush(@c(a = "switch_type") int switch_type);

        @f(a = "order_comic/comic_autobuy_list")
        io.reactivex.g<ParserBean<AutoPurchaseBean>> listAutoBuy(@t(a = "page_num") int pageNum, @t(a = "rows_num") int rowsNum);

        @f(a = "account/refresh_login")
        io.reactivex.g<ParserBean<ObjectBean>> refreshLogin();

        /**
         * The second field is named sms_temp, while sendVerifyCode calls it key.
         */
        @e
        @o(a = "account/send_vcode")
        io.reactivex.g<ParserBean<UserBean>> sendVerifyCode(@c(a = "user_tel") String tel, @c(a = "sms_temp") String key);

        @e
        @o(a = "tongji/read_time")
        io.reactivex.g<ParserBean<CreditBean>> readTime(@c(a = "second") int second);

        @f(a = "vcoin/vcoin_order_list")
        io.reactivex.g<ParserBean<PrepaidBean>> listPrepaid(@t(a = "page_num") int pageNum, @t(a = "rows_num") int rowsNum);

        @e
        @o(a = "account/edit_user")
        io.reactivex.g<UserParserBean> editNickname(@c(a = "user_nickname") String nickname,
                                                              @c(a = "login_type") String loginType);

        /**
         * verifyCode is the second argument here but the third in registerByTel; both send it as
         * tel_vcode.
         */
        @e
        @o(a = "account/edit_user_password")
        io.reactivex.g<ParserBean<UserBean>> resetPassword(@c(a = "user_tel") String tel,
                @c(a = "tel_vcode") String verifyCode,
                @c(a = "user_password") String password);

        @f(a = "comic/chapter_read_history_list")
        io.reactivex.g<ParserBean<BrowsingBean>> readHistory();

        @f(a = "order_comic/comic_buy_list")
        io.reactivex.g<ParserBean<AlreadyBean>> listPurchased(@t(a = "page_num") int pageNum, @t(a = "rows_num") int rowsNum);

        @e
        @o(a = "order_comic/set_autobuy")
        io.reactivex.g<ParserBean<AutoBuyBean>> setAutoBuy(@c(a = "comic_id") String comic_id, @c(a = "autobuy_status") String autobuy_status);

        @f(a = "comic/fav_list")
        io.reactivex.g<ParserBean<FocusWorksBean>> favWorks();

        @f(a = "follow/follow_user_list")
        io.reactivex.g<ParserBean<FocusAutherListBean>> followedAuthors(@t(a = "page_num") int pageNum, @t(a = "rows_num") int rowsNum);

        @f(a = "feedback/feedback_new_reply")
        io.reactivex.g<ParserBean<ObjectBean>> feedbackReplies();

        @f(a = "home/user_tag_list")
        io.reactivex.g<ParserBean<NotificationTagsBean>> notificationTags();

        @f(a = "home/switch_list")
        io.reactivex.g<ParserBean<PushConfigBean>> pushConfig();
    }
}
