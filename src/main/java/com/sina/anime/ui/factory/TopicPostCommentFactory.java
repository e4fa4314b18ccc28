/*
 * Adapts BaseCommentItemBean data into comment rows for topic posts. Each MyItem shows the avatar,
 * name, badge, author tag and content, with a colored "@name" when the comment is a reply. It also
 * shows the relative time and up to three nested replies. A delete button appears only on the
 * current user's own comments. A row click goes to commentListener, the reply area and the reply
 * list open AutoResponseActivity, and a long press opens the report menu. Deleting a comment
 * confirms first, calls commentApi, then posts an EventComment on RxBus. sourceType, topicId and
 * extraId are shared by the reply screen and the delete event. highlightCommentId flashes one
 * matching row once.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.action.CommentReportHelper;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.activity.AutoResponseActivity;
import com.sina.anime.ui.callback.OnCommentClickListener;
import com.sina.anime.ui.callback.OnCompleteListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ComicTagUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.StateButton;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import org.json.JSONObject;

import sources.glide.ImageLoader;
import sources.retrofit2.api.CommentApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class TopicPostCommentFactory extends f {
    /**
     * Used up by the first bind whose comment_id matches, which sets it back to null. Later binds
     * of the same comment therefore are not highlighted again.
     */
    private String highlightCommentId = null;

    private int sourceType;
    private String topicId;
    private String extraId;
    private OnCommentClickListener commentListener;
    private CommentApi commentApi;

    /**
     * The three identifiers are passed unchanged to AutoResponseActivity, to deleteCommentByType
     * and to the EventComment made after a delete.
     */
    public TopicPostCommentFactory(int sourceType, String topicId, String extraId, CommentApi commentApi) {
        this.sourceType = sourceType;
        this.topicId = topicId;
        this.extraId = extraId;
        this.commentApi = commentApi;
    }

    /**
     * Returns this so that the call can be chained right after the constructor.
     */
    public TopicPostCommentFactory setCommentListener(OnCommentClickListener commentListener) {
        this.commentListener = commentListener;
        return this;
    }

    public void setHighlightCommentId(String highlightCommentId) {
        this.highlightCommentId = highlightCommentId;
    }

    @Override
    public boolean a(Object data) {
        // Only BaseCommentItemBean instances are claimed by this factory.
        return data instanceof BaseCommentItemBean;
    }

    public MyItem createMyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_comic_detail_comments, parent);
    }

    @Override
    public e b(ViewGroup parent) {
        return createMyItem(parent);
    }

    public class MyItem extends e<BaseCommentItemBean> {
        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        @BindView(R.id.textName)
        TextView mTextName;
        @BindView(R.id.textTime)
        TextView mTextTime;
        @BindView(R.id.textContent)
        TextView mTextContent;
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;
        @BindView(R.id.textReplyNum)
        TextView mTextReplyNum;
        @BindView(R.id.llReplyContent)
        LinearLayout mLlReplyContent;
        @BindView(R.id.textDelete)
        TextView textDelete;
        @BindView(R.id.stateAuthor)
        StateButton stateAuthor;
        Context context;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(final Context context) {
            this.context = context;
            // The per-comment bind later hides this button unless the comment belongs to the
            // logged-in user.
            textDelete.setVisibility(View.VISIBLE);
            B().setBackgroundResource(R.drawable.touch_transparent_bg);
            B().setOnClickListener(v -> {
                // A true result from tryAcquire drops the click as a repeat.
                if (ClickThrottleUtils.tryAcquire()) return;
                if (commentListener != null) {
                    commentListener.onCommentClick(C());
                }
            });

            mLlReplyContent.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;
                // The reply area opens the reply screen for the bean that C() returns at the
                // moment of the click, so a recycled row opens its current comment.
                AutoResponseActivity.start(context, C(), sourceType, topicId, extraId);
            });

            B().setOnLongClickListener((View v) -> {
                // The context is cast to Activity, so the item must be created with an Activity
                // context. Returning true consumes the long press so that no click follows it.
                CommentReportHelper.showCommentMenu((Activity) context, C());
                return true;
            });
            textDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottleUtils.tryAcquire()) return;
                    // The delete uses the context stored in a(Context) together with the bean that
                    // is current when the click happens.
                    deleteComment(MyItem.this.context, C());
                }
            });
        }

        @Override
        protected void a(int position, BaseCommentItemBean data) {
            // The avatar loads with the context of B()'s view. Other lookups in this method use
            // the stored context instead.
            ImageLoader.loadAvatar(B().getContext(), data.user_avatar, R.mipmap.bg_image_avatar_default, mImgAvatar);
            mTextName.setText(data.user_nickname);
            ComicTagUtils.setTagIcon(ivBigV, data.user_special_status);
            // The author tag needs both isShowAuthor and user_special_status equal to 4. INVISIBLE
            // keeps the tag's space, so the layout does not shift between rows.
            boolean isComicAuthor = data.isShowAuthor && data.user_special_status == 4;

            if (isComicAuthor) stateAuthor.setVisibility(View.VISIBLE);
            else stateAuthor.setVisibility(View.INVISIBLE);

            if (TextUtils.isEmpty(data.getParentUserName())) {
                mTextContent.setText(data.content);
            } else {
                String replyName = "@" + data.getParentUserName();
                CharSequence textContent = "回复" + replyName + "：" + data.content;
                SpannableString ss = new SpannableString(textContent);
                // The span runs from index 2 to replyName.length() + 2, covering the "@name" after
                // the two-character prefix. For example, a parent named "Ann" gives "@Ann" of
                // length 4, so the color covers indices 2 to 6.
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_focus_text)), 2, replyName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTextContent.setText(ss);
            }
            // create_time is passed to the formatter as a string.
            mTextTime.setText(DateUtils.formatRelativeTimeString(String.valueOf(data.create_time)));
            // 绑定子评论
            bindReplies(data);

            String userId = AccountHelper.getUserId();
            // The delete button appears only when a user id exists and equals the comment's
            // user_id, so logged-out users never see it.
            if (!TextUtils.isEmpty(userId) && userId.equals(data.user_id)) {
                textDelete.setVisibility(View.VISIBLE);
            } else {
                textDelete.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(highlightCommentId) && highlightCommentId.equals(data.comment_id)) {
                // The highlight color is cleared 1500 ms later by a callback posted on the same
                // view. If the view is rebound before then, that callback still resets its
                // background.
                B().setBackgroundColor(context.getResources().getColor(R.color.heightlight));
                highlightCommentId = null;
                B().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        B().setBackground(context.getResources().getDrawable(R.drawable.touch_transparent_bg));
                    }
                }, 1500);
            } else {
                // The background is reset on every other bind so that a recycled row does not keep
                // a highlight.
                B().setBackground(context.getResources().getDrawable(R.drawable.touch_transparent_bg));
            }
        }

        private void bindReplies(BaseCommentItemBean commentBean) {
            // Calling size() requires replyList to be non-null. An empty list hides the whole
            // reply block.
            if (commentBean.replyList.size() > 0) {
                mLlReplyContent.setVisibility(View.VISIBLE);
                if (!commentBean.replyList.isEmpty()) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // The layout manager is created on the first bind that has replies and is then
                    // kept as the row is recycled.
                    if (mRecyclerView.getLayoutManager() == null) {
                        LinearLayoutManager l = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        mRecyclerView.setLayoutManager(l);
                    }

                    // The adapter is built once per row. Later binds hand the new replyList to the
                    // existing adapter's a method instead of replacing it.
                    if (mRecyclerView.getAdapter() == null) {
                        // 只显示3条回复
                        AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(commentBean.replyList) {
                            @Override
                            public int b() {
                                // The count from super.b() is capped at 3, so 5 replies show three
                                // rows and 2 replies show two.
                                return super.b() <= 3 ? super.b() : 3;
                            }
                        };
                        adapter.a(new ReplyCommentFactory()
                                .setListener(new OnCompleteListener() {
                                    @Override
                                    public void onComplete() {
                                        // C() is read when the callback fires, so a reused adapter
                                        // opens the reply screen for the comment now bound to the
                                        // row.
                                        AutoResponseActivity.start(context, C(), sourceType, topicId, extraId);
                                    }
                                }
                                )
                        );
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        ((AssemblyRecyclerAdapter) mRecyclerView.getAdapter()).a(commentBean.replyList);
                    }
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }

                // The "see more replies" link uses reply_num rather than the list size. It appears
                // only above 3, matching the three-row cap, so a reply_num of 3 hides it.
                if (commentBean.reply_num > 3) {
                    mTextReplyNum.setVisibility(View.VISIBLE);
                    mTextReplyNum.setText("查看更多回复");
                } else {
                    mTextReplyNum.setVisibility(View.GONE);
                }
            } else {
                mLlReplyContent.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Nothing happens until the user confirms. The loading dialog then ignores outside touches, so
     * it stays up until the request succeeds or fails.
     */
    private void deleteComment(Context context, BaseCommentItemBean bean) {
        DialogFactory.showConfirmDialog(context, AppUtils.getString(R.string.delete_hint), (View v) -> {
            Dialog loadingDialog = DialogFactory.showLoadingDialogRes(context, R.string.loading_text_delete_comment);
            loadingDialog.setCanceledOnTouchOutside(false);
            commentApi.deleteCommentByType(sourceType, bean,
                    new ParserSubscriber(context) {
                        @Override
                        protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                            // The parser is cast to ObjectBean before it is passed on. The success
                            // path reads the server message and the new comment count from it.
                            onDeleteSuccess((ObjectBean) parser, codeMsgBean);
                        }

                        @Override
                        protected void onError(ApiException error) {
                            // On failure the error message is shown as a toast, the loading dialog
                            // is closed and no event is sent.
                            ToastUtils.showToast(error.getMessage());
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                        protected void onDeleteSuccess(ObjectBean result, CodeMsgBean message) {
                            ToastUtils.showToast(message.message);
                            // The event is sent only when the result carries a JSONObject;
                            // otherwise only the toast appears.
                            if (result != null && result.mObject != null && result.mObject instanceof JSONObject) {
                                JSONObject object = (JSONObject) result.mObject;
                                // optLong returns 0 when post_comment_num is absent, so the event
                                // then reports a count of zero.
                                long postCommentNum = object.optLong("post_comment_num");
                                // The event carries the comment and reply ids from the deleted
                                // bean, so that other screens can remove it and update the count.
                                EventComment eventComment = EventComment.createComment(sourceType, topicId, extraId, bean.getCommentId(), bean.getReplyId(), postCommentNum);
                                eventComment.sendRxBus();
                            }

                            // The loading dialog is closed after the event is sent, and only if it
                            // is still showing.
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
        });
    }
}
