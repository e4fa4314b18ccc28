/*
 * Builds the rows of a comment-message list, where each CommentMessageItemBean refers to a post or
 * a picture and is either a comment or a reply. MyItem configures its views once in a(Context) and
 * fills them per bean in a(int, ...). Each row shows either a delete layout or the normal layout
 * with sender, time, target preview and comment text. Its three click handlers work from the
 * object C() returns at tap time. Delete sends MessageApi.deleteMessage and tells the factory's
 * OnCommentDeleteListener on success, reply opens a CommentSendDialog, and a row tap starts the
 * matching detail activity.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.msg.CommentMessageItemBean;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.ui.activity.AutoResponseActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.utils.ComicTagUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.view.HandleEndTextview;
import com.sina.anime.view.StateButton;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;
import sources.retrofit2.api.MessageApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 评论消息列表item
 */
public class CommentMessageItemFactory extends f {

    /**
     * Stored on the factory and read by each MyItem only when a delete succeeds, so it may be set
     * after items are created; while null, no notification is sent.
     */
    private CommentMessageItemFactory.OnCommentDeleteListener listener;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    /**
     * Returns this for chaining.
     */
    public CommentMessageItemFactory setListener(OnCommentDeleteListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Accepts only CommentMessageItemBean objects; null and other types return false.
     */
    @Override
    public boolean a(Object data) {
        return data instanceof CommentMessageItemBean;

    }

    public CommentMessageItemFactory.MyItem createItem(ViewGroup parent) {
        return new CommentMessageItemFactory.MyItem(R.layout.factory_my_commet_message_item, parent);
    }

    public class MyItem extends e<CommentMessageItemBean> {
        @BindView(R.id.normalLayout)
        LinearLayout normalLayout;
        @BindView(R.id.deleteLayout)
        FrameLayout deleteLayout;
        @BindView(R.id.imgUserAvatar)
        ImageView imgUserAvatar;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.stateAuthor)
        StateButton stateAuthor;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.favView)
        FavView favView;
        @BindView(R.id.btnFav)
        StateButton btnReply;
        @BindView(R.id.tv_reply_comment)
        HandleEndTextview tv_reply_comment;
        @BindView(R.id.iv_reply_divider)
        ImageView iv_reply_divider;
        @BindView(R.id.tv_comment)
        HandleEndTextview tv_comment;
        @BindView(R.id.objLayout)
        LinearLayout objLayout;
        @BindView(R.id.imgPoster)
        ImageView imgPoster;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.btn_del)
        StateButton btn_del;

        private Context context;
        private CommentSendDialog dialog;
        private MessageApi presenter;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        /**
         * Both layouts start hidden until a(int, ...) picks one. setupButtons creates the
         * presenter, and without it the delete handler does nothing. The reply line starts hidden
         * and is shown only for reply items.
         */
        @Override
        protected void a(Context context) {
            this.context = context;
            B().setBackgroundResource(R.drawable.touch_transparent_bg);
            normalLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            tvUserName.setTextColor(this.context.getResources().getColor(R.color.normal_font_primary));
            setupButtons(context);
            setReplyVisible(false);
            bindClickListeners(context);
        }

        /**
         * Creates the MessageApi used for deletes and hides favView. It restyles btnReply as a
         * reply button with a white fill, a 0.5dp stroke, and the same text and stroke colour
         * whether pressed or not, so pressing changes nothing visible.
         */
        public void setupButtons(Context context) {
            presenter = new MessageApi(null);
            favView.setVisibility(View.GONE);
            btnReply.setVisibility(View.VISIBLE);
            btnReply.setNormalBackgroundColor(context.getResources().getColor(R.color.white));
            btnReply.setPressedBackgroundColor(context.getResources().getColor(R.color.white));
            btnReply.setNormalTextColor(context.getResources().getColor(R.color.focus_follow_text_sel));
            btnReply.setPressedTextColor(context.getResources().getColor(R.color.focus_follow_text_sel));
            btnReply.setNormalStrokeColor(context.getResources().getColor(R.color.focus_follow_text_sel));
            btnReply.setPressedStrokeColor(context.getResources().getColor(R.color.focus_follow_text_sel));
            btnReply.setNormalStrokeWidth(ScreenUtils.dpToPx(0.5f));
            btnReply.setPressedStrokeWidth(ScreenUtils.dpToPx(0.5f));
            btnReply.setText("回复");
        }

        /**
         * Shows or hides the reply text and its divider together, so the two stay in step.
         */
        public void setReplyVisible(boolean visible) {
            if (visible) {
                tv_reply_comment.setVisibility(View.VISIBLE);
                iv_reply_divider.setVisibility(View.VISIBLE);
            } else {
                tv_reply_comment.setVisibility(View.GONE);
                iv_reply_divider.setVisibility(View.GONE);
            }
        }

        public void bindClickListeners(Context context) {

            // Does nothing unless the presenter exists, C() is non-null and its id is not blank by
            // UrlTextUtils.isBlankValue. On success a toast is shown and the listener, if any,
            // gets messageId. On ApiException only the error message is toasted and the listener
            // is not called.
            btn_del.setOnClickListener(v -> {
                if (presenter != null && C() != null) {
                    if (!UrlTextUtils.isBlankValue(C().getId())) {
                        final String messageId = C().getId();
                        // messageId is held in a final local so the asynchronous callback reports
                        // the id that was sent, whatever the row shows by then.
                        presenter.deleteMessage(messageId, new ParserSubscriber( context ) {
                            @Override
                            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                                // Casts the parsed result to ObjectBean; a parser of another type
                                // would throw ClassCastException here.
                                onDeleteSucceeded((ObjectBean) parser, codeMsgBean);
                            }

                            protected void onDeleteSucceeded(ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                                ToastUtils.showToast("清除成功");
                                if (listener != null) {
                                    // The id is taken from C() at click time.
                                    listener.onCommentDeleted(messageId);
                                }
                            }

                            @Override
                            protected void onError(ApiException exception) {
                                ToastUtils.showToast(exception.getMessage());
                            }
                        });
                    }
                }
            });
            // Posts open the dialog with 4, the post id and topic id; pictures open it with 2,
            // picBean.id and no second id. Reply items target the first entry of
            // commentBean.replyList, so that list must not be empty; comment items target
            // commentBean itself. Objects that are neither a post nor a picture are ignored.
            btnReply.setOnClickListener(v -> {
                if (C() != null) {
                    if (C().isPost()) {
                        showReplyDialog(context, 4, C().postBean.postId, C().postBean.topicId, C().isReplyItem() ? C().commentBean.replyList.get(0) : C().commentBean);
                    } else if (C().isPicture()) {
                        showReplyDialog(context, 2, C().picBean.id, null, C().isReplyItem() ? C().commentBean.replyList.get(0) : C().commentBean);
                    }
                }
            });
            //跳转点击事件
            B().setOnClickListener(v -> {
                // A post comment opens PostDetailActivity at that comment, and a post reply opens
                // AutoResponseActivity with 4 and the first reply highlighted. A picture comment
                // opens AutoAllCommentActivity with 2 and picBean.pic_id, and a picture reply
                // opens AutoResponseActivity with 2. The post comment path casts context to
                // Activity, so it must be one.
                if (C() != null && C().isPost()) {
                    if (C().isCommentItem()) {
                        PostDetailActivity.startWithComment((Activity) context, C().postBean.topicId, C().postBean.postId, C().commentBean);
                    } else if (C().isReplyItem()) {
                        AutoResponseActivity.startWithHighlight(this.context, C().commentBean, 4, C().postBean.postId, C().postBean.topicId, C().commentBean.replyList.get(0));
                    }
                } else if (C() != null && C().isPicture()) {
                    if (C().isCommentItem()) {
                        AutoAllCommentActivity.startHighlight(this.context, 2, C().picBean.pic_id, null, C().commentBean);
                    } else if (C().isReplyItem()) {
                        AutoResponseActivity.startWithHighlight(this.context, C().commentBean, 2, C().picBean.pic_id, null, C().commentBean.replyList.get(0));
                    }
                }
            });
        }

        /**
         * context must be an Activity, since its fragment manager shows the dialog, tagged with
         * CommentSendDialog's simple class name. The reply target is set after show and only when
         * comment is non-null; the dialog field keeps the latest dialog.
         */
        public void showReplyDialog(Context context, int sourceType, String objectId1, String objectId2, BaseCommentItemBean comment) {
            // Created on each reply tap for the currently bound item.
            dialog = CommentSendDialog.newInstance(sourceType, objectId1, objectId2);
            dialog.show(((Activity) context).getFragmentManager(), CommentSendDialog.class.getSimpleName());
            if (comment != null) {
                dialog.setReplyTarget(comment);
            }
        }

        /**
         * With isShowDel, only the delete layout shows and no other view is filled. Otherwise the
         * normal layout gets the sender's tag icon, avatar, nickname and relative time, then a
         * preview. Posts show the cover, the topic name as #name# and one content line; pictures
         * hide the title and show two lines of weibo_content.
         */
        @Override
        protected void a(int position, CommentMessageItemBean data) {
            if (data.isShowDel) {
                normalLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
            } else {
                ComicTagUtils.setTagIcon(ivBigV, data.fromUser.userSpecialStatus);
                normalLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);

                //头像
                ImageLoader.loadAvatar(B().getContext(), data.fromUser.userAvatar, R.mipmap.bg_image_avatar_default, imgUserAvatar);
                //用户名
                tvUserName.setText(data.fromUser.userNickName);
                //时间
                if (!TextUtils.isEmpty(String.valueOf(data.getCreate_time()))) {
                    tvTime.setText(DateUtils.formatRelativeTimeString(String.valueOf(data.getCreate_time())));
                    tvTime.setVisibility(View.VISIBLE);
                } else {
                    tvTime.setVisibility(View.GONE);
                }
                if (data.isPost()) {
                    ImageLoader.load(context, data.postBean.getPostCoverForMessage(), R.mipmap.ic_holder_square, imgPoster);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText("#" + data.postBean.topicName + "#");
                    tvContent.setMaxLines(1);
                    tvContent.setText(data.postBean.postContent);
                } else if (data.isPicture()) {
                    ImageLoader.load(context, data.picBean.getPicCoverForMessage(), R.mipmap.ic_holder_square, imgPoster);
                    tvTitle.setVisibility(View.GONE);
                    tvContent.setMaxLines(2);
                    tvContent.setText(data.picBean.weibo_content);
                }

                // Reply items show the reply line, cap tv_comment at two handled lines and colour
                // the name in both texts; comment items hide the reply line and show the plain
                // comment.
                if (data.isReplyItem()) {
                    setReplyVisible(true);
                    tv_comment.setHandleLine(2);
                    setCommentSpan(data);
                    setReplySpan(data);
                } else if (data.isCommentItem()) {
                    setReplyVisible(false);
                    tv_comment.setContent(data.commentBean.content, true);
                }
            }
        }

        /**
         * Builds name：comment from toUser's nickname and colours just the name: for nickname abc
         * the span covers [0, 3), leaving the full-width colon uncoloured. toUser and its nickname
         * must be non-null, since target.length() is read.
         */
        private void setCommentSpan(CommentMessageItemBean msgItem) {
            String target = msgItem.toUser.userNickName;
            String comment = target + "：" + msgItem.commentBean.content;
            SpannableString commentSpan = new SpannableString(comment);
            commentSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_handle_light)), 0, target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_comment.setContent(commentSpan, false);
        }

        /**
         * Builds 回复 name：reply from toUser's nickname and the first reply's content, colouring
         * only the name after the three-character prefix: for nickname abc the span covers [3, 6).
         * The reply list must have at least one entry.
         */
        private void setReplySpan(CommentMessageItemBean msgItem) {
            String target = msgItem.toUser.userNickName;
            String prefixLabel = "回复 ";
            String comment = prefixLabel + target + "：" + msgItem.commentBean.replyList.get(0).content;
            SpannableString replySpan = new SpannableString(comment);
            replySpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_handle_light)), prefixLabel.length(), prefixLabel.length() + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_reply_comment.setContent(replySpan, true);
        }
    }

    /**
     * Receives the id read from C() when delete was clicked, once the delete succeeded.
     */
    public interface OnCommentDeleteListener {
        void onCommentDeleted(String messageId);
    }
}
