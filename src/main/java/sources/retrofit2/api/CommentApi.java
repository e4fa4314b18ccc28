/*
 * Routes comment and reply operations for four kinds of content to matching endpoints. An int type
 * picks the endpoint family: 1 maps to news, 2 to picture, 3 to comic and 4 to topic endpoints,
 * and the reply list also treats 5 like 1. Each public method builds at most one flowable, passes
 * it to BaseApi.subscribe and returns the subscriber. An unmatched type builds nothing and returns
 * null. List responses are declared with per-family bean types but reach a
 * ParserSubscriber<BaseCommentListBean> through a raw Flowable.
 */
package sources.retrofit2.api;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.comic.ComicCommentListBean;
import com.sina.anime.bean.comic.ComicCommentReplyListBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.kol.WeiboCommentReplyListBean;
import com.sina.anime.bean.pic.PicCommentListBean;
import com.sina.anime.bean.pic.PicCommentReplyListBean;
import com.sina.anime.bean.topic.comment.TopicCommentListBean;
import com.sina.anime.bean.topic.comment.TopicCommentReplyListBean;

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

public class CommentApi extends BaseApi {

    /**
     * Created once in the constructor from RetrofitClient.getRetrofit() and used by every routing
     * method.
     */
    CommentService service;

    public CommentApi(DisposableCollector listener) {
        super(listener);
        service = RetrofitClient.getRetrofit().create(CommentService.class);
    }

    /**
     * Only the comic comment list and the chapter comment list carry the cache header. The news,
     * picture and comic delete endpoints post both comment_id and reply_id, while the topic
     * deletes post a single id.
     */
    public interface CommentService {
        //漫画评论列表
        @GET("comic/comic_comment_list")
        @Headers({"Cache-Control:public,max-age=2419200"})
        Flowable<ParserBean<ComicCommentListBean>> fetchComicCommentList(@Query("comic_id") String comicId,
                                                                         @Query("page_num") int pageNum,
                                                                         @Query("rows_num") int rowsNum);

        //发送评论
        @POST("comic/comment_send")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> sendComicComment(@Field("comic_id") String comicId,
                                                          @Field("chapter_id") String chapterId,
                                                          @Field("content") String content);

        //发送回复
        @POST("comic/reply_send")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> sendComicReply(@Field("comment_id") String commentId,
                                                        @Field("reply_id") String replyId,
                                                        @Field("comic_id") String comicId,
                                                        @Field("chapter_id") String chapter_id,
                                                        @Field("content") String content);

        //删除评论
        @POST("comic/comment_del")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> deleteComicComment(@Field("comment_id") String commnetId,
                                                            @Field("reply_id") String replyId);

        //删除回复
        @POST("comic/reply_del")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> deleteComicReply(@Field("comment_id") String commentId,
                                                          @Field("reply_id") String replyId);

        /**
         * Chapter-scoped comic comment list: the same fields as comic_comment_list plus
         * chapter_id. getCommentList picks it when a real chapter id is given.
         */
        @GET("comic/chapter_comment_list")
        @Headers({"Cache-Control:public,max-age=2419200"})
        Flowable<ParserBean<ComicCommentListBean>> fetchChapterCommentList(@Query("comic_id") String comicId,
                                                                           @Query("chapter_id") String chapterId,
                                                                           @Query("page_num") int pageNum,
                                                                           @Query("rows_num") int rowsNum);

        //漫画回复列表
        @GET("comic/comic_reply_list")
        Flowable<ParserBean<ComicCommentReplyListBean>> fetchComicReplyList(@Query("comment_id") String commentId,
                                                                            @Query("page_num") int pageNum,
                                                                            @Query("rows_num") int rowsNum);
        //发送回复
        @POST("news/reply_send")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> sendNewsReply(@Field("comment_id") String commentId,
                                                       @Field("reply_id") String replyId,
                                                       @Field("content") String content);

        //漫评列表
        @GET("news/news_comment_list")
        Flowable<ParserBean<PicCommentListBean>> fetchNewsCommentList(@Query("news_id") String newsId,
                                                                      @Query("page_num") int pageNum,
                                                                      @Query("rows_num") int rowsNum);

        //发送评论
        @POST("news/comment_send")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> sendNewsComment(@Field("news_id") String newsId,
                                                         @Field("content") String content);

        //发送回复
        @POST("picture/pic_reply_send")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> sendPicReply(@Field("comment_id") String commentId,
                                                      @Field("reply_id") String replyId,
                                                      @Field("content") String content);

        //回复列表
        @GET("news/news_reply_list")
        Flowable<ParserBean<WeiboCommentReplyListBean>> fetchNewsReplyList(@Query("comment_id") String commentId,
                                                                           @Query("page_num") int pageNum,
                                                                           @Query("rows_num") int rowsNum);

        //删除评论
        @POST("news/comment_del")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> deleteNewsComment(@Field("comment_id") String commnetId,
                                                           @Field("reply_id") String replyId);

        /**
         * Topic reply send, with the same three form fields as the news and picture reply sends.
         */
        @POST("topic/add_topic_reply")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> sendTopicReply(@Field("comment_id") String commentId,
                                                        @Field("reply_id") String replyId,
                                                        @Field("content") String content);

        //评论列表
        @GET("picture/pic_comment_list")
        Flowable<ParserBean<PicCommentListBean>> fetchPicCommentList(@Query("pic_id") String newsId,
                                                                     @Query("page_num") int pageNum,
                                                                     @Query("rows_num") int rowsNum);

        //发送评论
        @POST("picture/pic_comment_send")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> sendPicComment(@Field("pic_id") String newsId,
                                                        @Field("content") String content);

        //删除回复
        @POST("news/reply_del")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> deleteNewsReply(@Field("comment_id") String commentId,
                                                         @Field("reply_id") String replyId);

        //回复列表
        @GET("picture/pic_reply_list")
        Flowable<ParserBean<PicCommentReplyListBean>> fetchPicReplyList(@Query("comment_id") String commentId,
                                                                        @Query("page_num") int pageNum,
                                                                        @Query("rows_num") int rowsNum);
        //删除评论
        @POST("picture/pic_comment_del")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> deletePicComment(@Field("comment_id") String commnetId,
                                                          @Field("reply_id") String replyId);

        //发送帖子评论
        @POST("topic/add_topic_comment")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> sendTopicComment(@Field("post_id") String postId,
                                                          @Field("content") String content);

        /**
         * Topic comment list, keyed by post_id instead of a comment id.
         */
        @GET("topic/topic_comment_list")
        Flowable<ParserBean<TopicCommentListBean>> fetchTopicCommentList(@Query("post_id") String postId,
                                                                         @Query("page_num") int pageNum,
                                                                         @Query("rows_num") int rowsNum);

        //删除回复
        @POST("picture/pic_reply_del")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> deletePicReply(@Field("comment_id") String commnetId,
                                                        @Field("reply_id") String replyId);

        //回复列表
        @GET("topic/topic_reply_list")
        Flowable<ParserBean<TopicCommentReplyListBean>> fetchTopicReplyList(@Query("comment_id") String commentId,
                                                                            @Query("page_num") int pageNum,
                                                                            @Query("rows_num") int rowsNum);

        /**
         * Deletes a topic comment by comment_id alone.
         */
        @POST("topic/del_topic_comment")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> deleteTopicComment(@Field("comment_id") String commentId);

        /**
         * Deletes a topic reply by reply_id alone, with no comment_id.
         */
        @POST("topic/del_topic_reply")
        @FormUrlEncoded
        Flowable<ParserBean<ObjectBean>> deleteTopicReply(@Field("reply_id") String replyId);
    }

    /**
     * commentId is the id of the commented object, sent as comic_id, news_id, pic_id or post_id
     * depending on type. chapter_Id matters only for type 3, and pageNum and rowsNum pass through
     * unchanged.
     */
    public DisposableSubscriber getCommentList(int type, String commentId, String chapter_Id, int pageNum, int rowsNum, ParserSubscriber<BaseCommentListBean> subscriber) {
        Flowable flowable = null;
        switch (type) {
            // An empty chapter id or "0" means no chapter: "0" fetches comic_comment_list, while
            // "17" fetches chapter_comment_list with chapter_id 17. For this type chapter_Id must
            // be non-null, since isEmpty() is called on it.
            case 3: {
                //漫画评论
                if (chapter_Id.isEmpty() || "0".equals(chapter_Id)) {
                    flowable = service.fetchComicCommentList(commentId, pageNum, rowsNum);
                } else {
                    flowable = service.fetchChapterCommentList(commentId, chapter_Id, pageNum, rowsNum);
                }

            }
            // The break comes after the block, so case 3 does not fall through into case 1.
            break;

            case 1:
                //微博评论
                flowable = service.fetchNewsCommentList(commentId, pageNum, rowsNum);
                break;
            case 2:
                flowable = service.fetchPicCommentList(commentId, pageNum, rowsNum);
                break;
            case 4:
                flowable = service.fetchTopicCommentList(commentId, pageNum, rowsNum);
                break;
        }
        // A type outside 1 to 4 leaves flowable null, so no request is made and null is returned;
        // callers must check the result.
        if (flowable != null) {
            return subscribe(flowable, subscriber);
        } else {
            return null;
        }
    }

    /**
     * Lists the replies under one comment. Here commentId is a real comment id, sent as comment_id
     * for every family.
     */
    public DisposableSubscriber getCommentListByType(int type, String commentId, int pageNum, int rowsNum, ParserSubscriber<BaseCommentListBean> subscriber) {
        Flowable flowable = null;
        switch (type) {
            // Types 1 and 5 both use the news reply list.
            case 1:
            case 5: {
                //微博回复
                flowable = service.fetchNewsReplyList(commentId, pageNum, rowsNum);
            }
            break;
            case 2:
                flowable = service.fetchPicReplyList(commentId, pageNum, rowsNum);
                break;
            case 3:
                flowable = service.fetchComicReplyList(commentId, pageNum, rowsNum);
                break;
            case 4:
                flowable = service.fetchTopicReplyList(commentId, pageNum, rowsNum);
                break;
        }
        if (flowable != null) {
            return subscribe(flowable, subscriber);
        } else {
            return null;
        }

    }

    /**
     * commentId is the target object's id, sent as news_id, pic_id, comic_id or post_id. chapterId
     * is read only for type 3, and a type outside 1 to 4 returns null.
     */
    public DisposableSubscriber sendCommentByType(int type, String commentId, String chapterId, String content, ParserSubscriber<ObjectBean> subscriber) {
        Flowable flowable = null;
        switch (type) {
            case 1: {
                //微博评论
                flowable = service.sendNewsComment(commentId, content);
            }
            break;
            case 2:
                //漫评评论
                flowable = service.sendPicComment(commentId, content);
                break;
            case 3:
                // A null chapter id is sent as "0", the same value getCommentList treats as
                // meaning no chapter.
                if (chapterId == null) {
                    chapterId = "0";
                }
                flowable = service.sendComicComment(commentId, chapterId, content);
                break;
            case 4:
                //贴子评论
                flowable = service.sendTopicComment(commentId, content);
                break;
        }
        if (flowable != null) {
            return subscribe(flowable, subscriber);
        } else {
            return null;
        }
    }


    /**
     * bean supplies comment_id and reply_id for every family, and comicId and chapterId are read
     * only for type 3. Unlike sendCommentByType, chapterId gets no "0" default here.
     */
    public DisposableSubscriber sendReplyByType(int type, String comicId, String chapterId, BaseCommentItemBean bean,
                        String content, ParserSubscriber<ObjectBean> subscriber) {
        Flowable flowable = null;
        switch (type) {
            case 1: {
                //微博回复
                flowable = service.sendNewsReply(bean.getCommentId(), bean.getReplyId(), content);
            }
            break;
            case 2:
                flowable = service.sendPicReply(bean.getCommentId(), bean.getReplyId(), content);
                break;
            case 3:
                flowable = service.sendComicReply(bean.getCommentId(), bean.getReplyId(), comicId, chapterId, content);
                break;
            case 4:
                flowable = service.sendTopicReply(bean.getCommentId(), bean.getReplyId(), content);
                break;
        }
        if (flowable != null) {
            return subscribe(flowable, subscriber);
        } else {
            return null;
        }
    }


    /**
     * bean.isReply chooses the reply or the comment delete endpoint within each family, and any
     * other type returns null.
     */
    public DisposableSubscriber deleteCommentByType(int type, BaseCommentItemBean bean, ParserSubscriber<ObjectBean> subscriber) {
        Flowable flowable = null;
        switch (type) {
            case 1:
                //微博评论
                if (bean.isReply) {
                    flowable = service.deleteNewsReply(bean.getCommentId(), bean.getReplyId());
                } else {
                    flowable = service.deleteNewsComment(bean.getCommentId(), bean.getReplyId());
                }
                break;
            case 2:
                if (bean.isReply) {
                    flowable = service.deletePicReply(bean.getCommentId(), bean.getReplyId());
                } else {
                    flowable = service.deletePicComment(bean.getCommentId(), bean.getReplyId());
                }
                break;
            case 3:
                //回复
                if (bean.isReply) {
                    flowable = service.deleteComicReply(bean.getCommentId(), bean.getReplyId());
                } else {//评论
                    flowable = service.deleteComicComment(bean.getCommentId(), bean.getReplyId());
                }
                break;
            case 4:
                //贴子评论 or 回复
                if (bean.isReply) {
                    // Topic replies are deleted by reply id alone and topic comments by comment id
                    // alone; the other families send both ids from bean.
                    flowable = service.deleteTopicReply(bean.getReplyId());
                } else {
                    flowable = service.deleteTopicComment(bean.getCommentId());
                }
                break;
        }
        if (flowable != null) {
            return subscribe(flowable, subscriber);
        } else {
            return null;
        }
    }
}
