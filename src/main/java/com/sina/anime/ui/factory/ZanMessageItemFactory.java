/*
 * Shows one message entry as a list row and lets the user delete it. The factory takes only
 * ZanMessageItemBean data and builds a MyItem per row; unlike TopicPostTopFactory, it keeps no
 * list of the rows it builds. Each row sets up its click handlers once with a context. On each
 * bind it shows either a delete layout or the normal layout, which holds the sender, the time and
 * the related post or picture. The delete button calls MessageApi and, on success, passes the
 * message id to an optional listener.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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
import com.sina.anime.bean.msg.ZanMessageItemBean;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.utils.ComicTagUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.StateButton;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;
import sources.retrofit2.api.MessageApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class ZanMessageItemFactory extends f {
    /**
     * Optional; when it is null, a successful delete only shows a toast.
     */
    private CommentMessageItemFactory.OnCommentDeleteListener listener;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    /**
     * Returns this so the call can be chained after construction. Set the listener before rows are
     * deleted, because the callbacks read it when the server answers.
     */
    public ZanMessageItemFactory setListener(CommentMessageItemFactory.OnCommentDeleteListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof ZanMessageItemBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_my_zan_message_item, parent);
    }

    public class MyItem extends e<ZanMessageItemBean> {
        @BindView(R.id.deleteLayout)
        FrameLayout deleteLayout;
        @BindView(R.id.btn_del)
        StateButton btn_del;

        @BindView(R.id.normalLayout)
        LinearLayout normalLayout;
        @BindView(R.id.imgUserAvatar)
        ImageView imgUserAvatar;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.tvTime)
        TextView tvTime;

        @BindView(R.id.objLayout)
        LinearLayout objLayout;
        @BindView(R.id.imgPoster)
        ImageView imgPoster;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;

        private Context context;

        /**
         * Created per row in a(Context) with a null argument, so each row sends its own delete
         * requests.
         */
        private MessageApi messageApi;

        public MyItem(int resId, ViewGroup parent) {
            super(resId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;

            messageApi = new MessageApi(null);

            // Both layouts start hidden, and the per-row bind then shows exactly one of them.
            normalLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);

            B().setBackgroundResource(R.drawable.touch_transparent_bg);

            B().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post check runs first: a post opens the post detail page and needs an
                    // Activity context for the cast. A picture opens the picture page. A row that
                    // is neither, or lacks its bean, ignores the tap.
                    if (C() != null && C().isPost() && C().postBean != null) {
                        PostDetailActivity.start((Activity) context, C().postBean.topicId, C().postBean.postId);
                    } else if (C() != null && C().isPicture() && C().picBean != null) {
                        PictureDetailsActivity.start(MyItem.this.context, C().picBean.id);
                    }
                }
            });


            // The name color is set once here, not on each bind.
            tvUserName.setTextColor(context.getResources().getColor(R.color
                    .normal_font_primary));


            btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No request is sent unless UrlTextUtils.isBlankValue judges the message id to
                    // be non-blank.
                    if (messageApi != null && C() != null && !UrlTextUtils.isBlankValue(C().getId())) {
                        final ZanMessageItemBean deletedItem = C();
                        messageApi.deleteMessage(C().getId(), new ParserSubscriber(context) {
                            @Override
                            protected void onSuccess(Parser parser, CodeMsgBean result) {
                                // The parser is cast to ObjectBean before the handler runs.
                                onDeleteSuccess((ObjectBean) parser, result);
                            }

                            protected void onDeleteSuccess(ObjectBean objectBean, CodeMsgBean message) {
                                ToastUtils.showToast("清除成功");
                                if (listener != null) {
                                    // The id comes from the item that was bound when the delete
                                    // was requested.
                                    listener.onCommentDeleted(deletedItem.getId());
                                }
                            }

                            @Override
                            protected void onError(ApiException apiException) {
                                // On failure only the error text is shown, and the listener is not
                                // called.
                                ToastUtils.showToast(apiException.getMessage());
                            }
                        });
                    }
                }
            });
        }

        @Override
        protected void a(int position, ZanMessageItemBean item) {
            // In delete mode only the layouts are switched; the user, time and object views keep
            // whatever an earlier bind put in them.
            if (item.isShowDel) {
                normalLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
            } else {
                normalLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);

                //用户信息
                ImageLoader.loadAvatar(B().getContext(),
                        item.fromUser.userAvatar,
                        R.mipmap.bg_image_avatar_default,
                        imgUserAvatar);
                tvUserName.setText(item.fromUser.userNickName);

                if (!TextUtils.isEmpty(String.valueOf(item.getCreate_time()))) {
                    // The create time is passed to the formatter as its decimal string.
                    tvTime.setText(DateUtils.formatRelativeTimeString(String.valueOf(item.getCreate_time())));
                    tvTime.setVisibility(View.VISIBLE);
                } else {
                    tvTime.setVisibility(View.GONE);
                }


                ComicTagUtils.setTagIcon(ivBigV, item.fromUser.userSpecialStatus);

                //对象
                if (item.isPost()) {
                    // For a post, the title shows the topic name between # signs, so "abc" becomes
                    // "#abc#", and the content is limited to one line.
                    ImageLoader.load(context, item.postBean.getPostCoverForMessage(), R.mipmap.ic_holder_square, imgPoster);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText("#" + item.postBean.topicName + "#");

                    tvContent.setMaxLines(1);
                    tvContent.setText(item.postBean.postContent);
                } else if (item.isPicture()) {
                    // For a picture, the title is hidden and the content may use two lines. Each
                    // branch sets visibility and max lines because rows are reused across both
                    // kinds. If the item is neither kind, the poster, title and content are left
                    // as they were.
                    ImageLoader.load(context, item.picBean.getPicCoverForMessage(), R.mipmap.ic_holder_square, imgPoster);
                    tvTitle.setVisibility(View.GONE);

                    tvContent.setMaxLines(2);
                    tvContent.setText(item.picBean.weibo_content);
                }
            }
        }
    }
}
