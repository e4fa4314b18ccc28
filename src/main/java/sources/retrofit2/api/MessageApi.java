/*
 * Fetches the user's message center: the unread total, the notice list and the like and comment
 * message lists. It also deletes a message. Each wrapper calls one MessageService endpoint through
 * Retrofit and returns the result of BaseApi.subscribe. Like and comment messages share the
 * account/user_msg endpoint. They differ only in the action_type value and the bean each reply is
 * parsed into.
 */
package sources.retrofit2.api;

import com.sina.anime.AppConstants;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.msg.CommentMessageListBean;
import com.sina.anime.bean.msg.InkListBean;
import com.sina.anime.bean.msg.MyUnReadMessageNumberBean;
import com.sina.anime.bean.msg.ZanMessageListBean;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

public class MessageApi extends BaseApi {

    /**
     * Created per instance from RetrofitClient's Retrofit.
     */
    MessageService service = RetrofitClient.getRetrofit().create(MessageService.class);

    public MessageApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 未读消息总数
     */
    public DisposableSubscriber loadUnreadCount(ParserSubscriber<MyUnReadMessageNumberBean> subscriber) {
        // Takes no parameters; the unread total comes back as MyUnReadMessageNumberBean.
        return subscribe(service.queryUnreadCount(), subscriber);
    }

    /**
     * 通知墨汁列表
     */
    public DisposableSubscriber loadInkList(int page, ParserSubscriber<InkListBean> subscriber) {
        // Pages hold a fixed AppConstants.pageSize rows.
        return subscribe(service.queryInkList(page, AppConstants.pageSize), subscriber);
    }

    /**
     * 赞消息列表
     */
    public DisposableSubscriber loadZanMessages(int page, ParserSubscriber<ZanMessageListBean> subscriber) {
        // action_type is fixed to "zan". loadCommentMessages calls the same path with "comment",
        // so this string alone selects which list is requested, while the return type selects the
        // parser.
        return subscribe(service.queryZanMessages(page, AppConstants.pageSize, "zan"), subscriber);
    }

    /**
     * 评论列表
     */
    public DisposableSubscriber loadCommentMessages(int page, ParserSubscriber<CommentMessageListBean> subscriber) {
        // Uses the same path as the like list, with action_type "comment" and rows fixed at
        // AppConstants.pageSize. The reply is parsed into CommentMessageListBean.
        return subscribe(service.queryCommentMessages(page, AppConstants.pageSize, "comment"), subscriber);
    }

    /**
     * 删除消息
     */
    public DisposableSubscriber deleteMessage(String messageId, ParserSubscriber<ObjectBean> subscriber) {
        // messageId is sent as the message_id form field of a POST, and the reply is read as a
        // plain ObjectBean.
        return subscribe(service.deleteMessage(messageId), subscriber);
    }

    /**
     * The like and comment methods declare identical parameters, so they differ only in their
     * generic return type.
     */
    public interface MessageService {
        /**
         * 未读消息总数
         */
        @GET("account/user_unread_msg")
        Flowable<ParserBean<MyUnReadMessageNumberBean>> queryUnreadCount();

        /**
         * 通知墨汁列表
         */
        @GET("notice/notice_list")
        Flowable<ParserBean<InkListBean>> queryInkList(@Query("page_num") int page,
                                                @Query("rows_num") int rows);

        /**
         * 赞消息列表
         */
        @GET("account/user_msg")
        Flowable<ParserBean<ZanMessageListBean>> queryZanMessages(@Query("page_num") int page,
                                                           @Query("rows_num") int rows,
                                                           @Query("action_type") String type);

        /**
         * 评论列表
         */
        @GET("account/user_msg")
        Flowable<ParserBean<CommentMessageListBean>> queryCommentMessages(@Query("page_num") int page,
                                                                   @Query("rows_num") int rows,
                                                                   @Query("action_type") String type);

        /**
         * 删除消息
         */
        @FormUrlEncoded
        @POST("account/del_user_msg")
        Flowable<ParserBean<ObjectBean>> deleteMessage(@Field("message_id") String messageId);

    }

}
