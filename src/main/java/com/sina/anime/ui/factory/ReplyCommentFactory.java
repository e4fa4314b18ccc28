/*
 * Renders one comment or reply per row as a single styled line: the highlighted user name, an
 * optional author badge, an optional "回复 @parent" part, then the content. a(Object) accepts any
 * BaseCommentItemBean, and a(int, BaseCommentItemBean) builds the line according to the bean's
 * concrete type. Clicking a row only calls the OnCompleteListener set through setListener, if one
 * is set, and passes no row data.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.ComicCommentBean;
import com.sina.anime.bean.comic.ComicCommentReplyBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.kol.WeiboCommentReplyItemBean;
import com.sina.anime.bean.topic.comment.TopicCommentItemBean;
import com.sina.anime.bean.topic.comment.TopicCommentReplyItemBean;
import com.sina.anime.ui.callback.OnCompleteListener;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.span.SpanTextBuilder;
import com.sina.anime.view.span.style.AuthorTagSpan;
import com.sina.anime.view.span.style.HighlightTextSpan;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class ReplyCommentFactory extends f {

    /**
     * Optional; with no listener set, a click is throttled and then does nothing.
     */
    private OnCompleteListener listener;

    @Override
    public e b(ViewGroup parent) {
        return createMyItem(parent);
    }

    public ReplyCommentFactory setListener(OnCompleteListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean a(Object itemObject) {
        return (itemObject instanceof BaseCommentItemBean);
    }

    public MyItem createMyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_reply_comment, parent);
    }

    class MyItem extends e<BaseCommentItemBean> {
        
        @BindView(R.id.textReplyContent)
        TextView mTextReplyContent;

        Context context;

        MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }
        
        @Override
        protected void a(Context context) {
            this.context = context;
            B().setOnClickListener(view -> {
                // ignore repeated fast clicks
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }

                // onComplete takes no arguments, so the listener cannot tell which row was
                // clicked.
                if (listener != null) {
                    listener.onComplete();
                }
            });
        }

        @Override
        protected void a(int position, BaseCommentItemBean data) {
            // A new builder is made on each bind, so text from the previously bound bean never
            // carries over.
            SpanTextBuilder mTextBuilder = new SpanTextBuilder();
            
            // Topic and Weibo replies can name the comment they answer; every other bean type goes
            // to the plain name-and-content branch below.
            if (data instanceof TopicCommentReplyItemBean || data instanceof WeiboCommentReplyItemBean) {
                String parentUserName = "";
                if (data instanceof TopicCommentReplyItemBean) {
                    parentUserName = ((TopicCommentReplyItemBean)data).parent_user_nickname;
                } else if (data instanceof WeiboCommentReplyItemBean) {
                    parentUserName = ((WeiboCommentReplyItemBean)data).parent_user_nickname;
                }
                String replyUserName = data.user_nickname;

                boolean isAuthor;
                if (data instanceof TopicCommentReplyItemBean) {
                    // Within this branch, only topic replies can carry the author badge, and only
                    // when isShowAuthor is set and user_special_status equals 4.
                    isAuthor = (data instanceof TopicCommentReplyItemBean) && data.isShowAuthor
                    && data.user_special_status == 4;
                } else {
                    isAuthor = false;
                }

                // This is built before the empty check, so it is unused when there is no parent
                // name.
                String replyStr = "@" + parentUserName;
                // Example: replier "B", parent "A" and content "hi" give "B 回复 @A: hi". A null or
                // empty parent name gives "B: hi". Both names use the comment_focus_text color.
                if (!TextUtils.isEmpty(parentUserName)) {
                    mTextBuilder.appendSpan(new HighlightTextSpan(replyUserName)
                            .setColor(context.getResources().getColor(R.color.comment_focus_text)));

                    if (isAuthor) {
                        // The badge bitmap is decoded from ic_author_tag, sized 38 by 15 dp and
                        // appended right after the user name.
                        mTextBuilder.appendSpan(new AuthorTagSpan(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_author_tag), ScreenUtils.dpToPx(context, 38.0F), ScreenUtils.dpToPx(context, 15.0F))
                                .setAlignment(2));
                    }

                    mTextBuilder.appendText(" 回复 ");
                    mTextBuilder.appendSpan(new HighlightTextSpan(replyStr)
                            .setColor(context.getResources().getColor(R.color.comment_focus_text)));
                    mTextBuilder.appendText(": ");
                    mTextBuilder.appendText(data.content);
                } else {
                    mTextBuilder.appendSpan(new HighlightTextSpan(replyUserName)
                            .setColor(context.getResources().getColor(R.color.comment_focus_text)));

                    if (isAuthor) {
                        mTextBuilder.appendSpan(new AuthorTagSpan(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_author_tag), ScreenUtils.dpToPx(context, 38.0F), ScreenUtils.dpToPx(context, 15.0F))
                                .setAlignment(2));
                    }
                    
                    mTextBuilder.appendText(": ");
                    mTextBuilder.appendText(data.content);
                }
                
            } else {
                String replyUserName = data.user_nickname;

                boolean isAuthor;
                // Comic comments, comic replies and topic comments can show the badge; the badge
                // is off for every other type that reaches this branch.
                if (data instanceof ComicCommentReplyBean || data instanceof ComicCommentBean
                        || data instanceof TopicCommentItemBean) {
                    isAuthor = data.isShowAuthor
                            && data.user_special_status == 4;
                } else {
                    isAuthor = false;
                }
                
                mTextBuilder.appendSpan(new HighlightTextSpan(replyUserName)
                        .setColor(context.getResources().getColor(R.color.comment_focus_text)));

                if (isAuthor) {
                    mTextBuilder.appendSpan(new AuthorTagSpan(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_author_tag), ScreenUtils.dpToPx(context, 38.0F), ScreenUtils.dpToPx(context, 15.0F))
                            .setAlignment(2));
                }

                mTextBuilder.appendText(": ");
                mTextBuilder.appendText(data.content);
            }
            
            
            // The built text replaces the view's whole content on each bind.
            mTextReplyContent.setText(mTextBuilder.build());
        }
    }
}
