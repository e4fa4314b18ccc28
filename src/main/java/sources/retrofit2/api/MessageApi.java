package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.msg.CommentMessageListBean;
import com.sina.anime.bean.msg.InkListBean;
import com.sina.anime.bean.msg.MyUnReadMessageNumberBean;
import com.sina.anime.bean.msg.ZanMessageListBean;

import io.reactivex.g;
import io.reactivex.subscribers.a_2;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

import sources.retrofit2.RetrofitClient;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.callback.ParserSubscriber;

/**
 * Unread count, notice list, like and comment messages, and deletion.
 */
public class MessageApi extends BaseApi {

    MessageService service = RetrofitClient.getRetrofit().a(MessageService.class);

    public MessageApi(DisposableCollector disposableCollector) {
        super(disposableCollector);
    }

    /**
     * 未读消息总数
     */
    public a_2 loadUnreadCount(ParserSubscriber<MyUnReadMessageNumberBean> subscriber) {
        return subscribe(service.queryUnreadCount(), subscriber);
    }

    /**
     * 通知墨汁列表
     */
    public a_2 loadInkList(int page, ParserSubscriber<InkListBean> subscriber) {
        // Pages hold a fixed 20 rows.
        return subscribe(service.queryInkList(page, 20), subscriber);
    }

    /**
     * 赞消息列表
     */
    public a_2 loadZanMessages(int page, ParserSubscriber<ZanMessageListBean> subscriber) {
        // Likes and comments share account/user_msg. Only the action_type value, "zan" here, and
        // the bean type tell them apart.
        return subscribe(service.queryZanMessages(page, 20, "zan"), subscriber);
    }

    /**
     * 评论列表
     */
    public a_2 loadCommentMessages(int page, ParserSubscriber<CommentMessageListBean> subscriber) {
        // "comment" is the only thing separating this request from loadZanMessages, which uses the
        // same path.
        return subscribe(service.queryCommentMessages(page, 20, "comment"), subscriber);
    }

    /**
     * 删除消息
     */
    public a_2 deleteMessage(String messageId, ParserSubscriber<ObjectBean> subscriber) {
        // messageId fills message_id as given.
        return subscribe(service.deleteMessage(messageId), subscriber);
    }

    /**
     * queryZanMessages and queryCommentMessages have the same parameters and differ only in return
     * type. The action_type value chosen in MessageApi decides which list is read.
     */
    public interface MessageService {
        /**
         * 未读消息总数
         */
        @f(a = "account/user_unread_msg")
        g<ParserBean<MyUnReadMessageNumberBean>> queryUnreadCount();

        /**
         * 通知墨汁列表
         */
        @f(a = "notice/notice_list")
        g<ParserBean<InkListBean>> queryInkList(@t(a = "page_num") int page,
                                                @t(a = "rows_num") int rows);

        /**
         * 赞消息列表
         */
        @f(a = "account/user_msg")
        g<ParserBean<ZanMessageListBean>> queryZanMessages(@t(a = "page_num") int page,
                                                           @t(a = "rows_num") int rows,
                                                           @t(a = "action_type") String type);

        /**
         * 评论列表
         */
        @f(a = "account/user_msg")
        g<ParserBean<CommentMessageListBean>> queryCommentMessages(@t(a = "page_num") int page,
                                                                   @t(a = "rows_num") int rows,
                                                                   @t(a = "action_type") String type);

        /**
         * 删除消息
         */
        @e
        @o(a = "account/del_user_msg")
        g<ParserBean<ObjectBean>> deleteMessage(@c(a = "message_id") String messageId);

    }

}
