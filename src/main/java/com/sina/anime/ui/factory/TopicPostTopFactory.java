/*
 * Shows the top post of a topic as a list row and keeps its like button in step with the server
 * and with other rows. The factory accepts only PostBean data and builds one MyItem per row
 * through createItem. It records every row it builds, so updateLikeState can push a like change to
 * all of them. Each MyItem sets up its image grid and click handlers once with a context, then
 * fills in author, time, text, badges, images and up to three audio players on each bind. A like
 * tap either starts login or sends a praise request, whose callbacks update the post, the button
 * and an RxBus event.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.topic.AudioBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.TopicAudioFile;
import com.sina.anime.rxbus.EventConfig;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.action.PraiseHelper;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.callback.OnTrackListener;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ComicTagUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.GridLayoutUtils;
import com.sina.anime.utils.IntentUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.TextFormatUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.StateButton;
import com.sina.anime.widget.topic.TopicAudioPlayerView;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;
import sources.retrofit2.api.TopicApi;

public class TopicPostTopFactory extends f {

    private TopicApi topicApi;
    /**
     * This list only grows: createItem appends each new row and nothing removes rows. As a result,
     * updateLikeState reaches every row this factory has ever built.
     */
    private ArrayList<MyItem> items = new ArrayList<>();

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public TopicPostTopFactory(TopicApi topicApi) {
        this.topicApi = topicApi;
    }

    /**
     * Forwards the change to every recorded row. Each row changes its button only when its own
     * post id matches, so calling this for a post that no row shows changes nothing.
     */
    public void updateLikeState(String postId, boolean isZan) {
        if (items.size() > 0) {
            for (MyItem item : items) {
                item.updateLikeState(postId, isZan);
            }
        }
    }

    @Override
    public boolean a(Object data) {
        return data instanceof PostBean;
    }

    public MyItem createItem(ViewGroup parent) {
        MyItem item = new MyItem(R.layout.factory_topic_post_top, parent);
        items.add(item);
        return item;
    }

    public class MyItem extends e<PostBean> {
        @BindView(R.id.imgUserAvatar)
        ImageView mImgUserAvatar;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        @BindView(R.id.tvUserName)
        TextView mTvUserName;
        @BindView(R.id.textLike)
        StateButton textLike;

        @BindView(R.id.textContent)
        TextView mTextContent;
        @BindView(R.id.nineGrid)
        RecyclerView mNineGrid;

        @BindView(R.id.stateAuthor)
        StateButton stateAuthor;
        @BindView(R.id.textData)
        StateButton textData;

        @BindView(R.id.player_audio1)
        TopicAudioPlayerView mTopicAudioPlayerView1;
        @BindView(R.id.player_audio2)
        TopicAudioPlayerView mTopicAudioPlayerView2;
        @BindView(R.id.player_audio3)
        TopicAudioPlayerView mTopicAudioPlayerView3;

        GridLayoutManager layoutManager;
        /**
         * Set in a(Context). showLikedState, showUnlikedState, the login cast and the avatar
         * navigation all read it, so they need a(Context) to have run first.
         */
        Context context;

        public MyItem(int resId, ViewGroup parent) {
            super(resId, parent);
        }

        @Override
        protected void y() {
            // The @BindView fields stay null until this binding runs, and a(Context) and the
            // per-row bind code dereference them directly.
            ButterKnife.bind(this, B());
        }

        /**
         * Acts only when postId is non-empty and equals this row's post id. The liked look needs
         * both a logged-in account and isZan true. For example, a matching id with isZan true
         * while logged out still shows the unliked look. Only the button changes; the post's isZan
         * field is left alone.
         */
        public void updateLikeState(String postId, boolean isZan) {
            PostBean item = C();

            if (!TextUtils.isEmpty(postId) && postId.equals(item.postId)) {
                if (AccountHelper.isLoggedIn() && isZan == true) {
                    showLikedState();
                } else {
                    showUnlikedState();
                }
            }
        }

        @Override
        protected void a(Context context) {
            this.context = context;

            layoutManager = new GridLayoutManager(this.context, 3);

            mNineGrid.setLayoutManager(layoutManager);
            mNineGrid.setNestedScrollingEnabled(false);
            mNineGrid.addItemDecoration(new Y_DividerItemDecoration(mNineGrid.getContext()) {
                @Override
                public Y_Divider getDivider(int position) {
                    // The same divider is returned for every position, so each image cell gets
                    // only a bottom side line and no top, left or right line.
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    builder.setBottomSideLine(true, 0, 1.0F, 0.0F, 0.0F);
                    return builder.create();
                }
            });

            B().setOnClickListener(view -> {
            });
            mImgUserAvatar.setOnClickListener(view -> onAvatarClick());
            mTvUserName.setOnClickListener(view -> onAvatarClick());
        }

        private void onAvatarClick() {
            if (ClickThrottleUtils.tryAcquire()) return;

            // Navigation happens only when a user id is present and IntentUtils.isSpecialStatus
            // accepts the status; otherwise the tap does nothing.
            if (C() != null && C().userId != null) {
                if (IntentUtils.isSpecialStatus(C().user_special_status)) {
                    HomeActivity.start(context, C().userId);
                }
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void a(int position, PostBean item) {
            PostBean post = item;

            ImageLoader.loadAvatar(context, post.userAvatar, R.mipmap
                    .bg_image_avatar_default, mImgUserAvatar);
            mTvUserName.setText(post.userNickName);
            // A createTime of 0 hides the date. INVISIBLE, rather than GONE, keeps the date's
            // space in the layout. The time is passed on as its decimal string, so 1234 becomes
            // "1234".
            if (0 != post.createTime) {
                textData.setVisibility(View.VISIBLE);
                textData.setText(DateUtils.formatRelativeTimeString(post.createTime + ""));
            } else {
                textData.setVisibility(View.INVISIBLE);
            }

            // With null content, the text view is cleared.
            if (post.postContent != null) {
                mTextContent.setText(TextFormatUtils.format(post.postContent));
            } else {
                mTextContent.setText("");
            }

            ComicTagUtils.setTagIcon(ivBigV, post.user_special_status);


            // The author label needs both a status of 4 and isShowAuthor. Every other case hides
            // the label but keeps its space.
            if (post.user_special_status == 4 && post.isShowAuthor) {
                stateAuthor.setVisibility(View.VISIBLE);
            } else {
                stateAuthor.setVisibility(View.INVISIBLE);
            }

            if (AccountHelper.isLoggedIn() && post.isZan == true) {
                showLikedState();
            } else {
                showUnlikedState();
            }

            // Each bind replaces the previous listener. The listener captures post from this bind,
            // while C() is read again at tap time. The callbacks compare the two because the row
            // may have been rebound to another post before the server answers.
            textLike.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;
                // While a request for this post is in flight, isRequest stays true and further
                // taps are ignored.
                if (C().isRequest) return;

                // When logged out with no network, only a toast is shown. Otherwise login starts,
                // and on success performClick runs this listener again, which now takes the
                // logged-in branch.
                if (!AccountHelper.isLoggedIn()) {
                    //未登录
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showToastRes(R.string.error_net_unavailable);
                        return;
                    }
                    // The cast requires the context stored in a(Context) to be an Activity; any
                    // other context type throws ClassCastException here.
                    AccountHelper.startLogin((Activity) context, null, new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            textLike.performClick();
                        }
                    });
                } else {
                    //已经登录了


                    showLikeDialog(C());

                    // The dialog above has already been shown by the time this offline check
                    // returns, so it can appear even when no request is sent.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showToastRes(R.string.error_net_unavailable);
                        return;
                    }

                    // Set before the request is sent. Each of the four callbacks below sets
                    // isRequest back to false on the captured post.
                    C().isRequest = true;

                    // The last argument passes the current isZan to PraiseHelper. onSelect and
                    // onDelete both leave the post liked, and onReport leaves it unliked.
                    // onSelectWithExtra only clears the flag and shows the extra text as a long
                    // toast.
                    PraiseHelper.praisePost(context, topicApi, C().postId, C().topicId, e(), new OnTrackListener() {
                        @Override
                        public void onSelect(String id, int rule) {
                            post.isZan = true;
                            post.isRequest = false;
                            // Only a row that still shows this post is restyled; a row rebound to
                            // another post keeps that post's look.
                            if (C() == post) showLikedState();

                            // Broadcasts on the application RxBus, with the post id as the tag and
                            // the liked flag as enabled, so subscribers elsewhere learn of the
                            // change.
                            notifyZanState(id, true);
                        }

                        @Override
                        public void onSelectWithExtra(String message, String extra, int code) {
                            post.isRequest = false;
                            ToastUtils.showLongToast(extra);
                        }

                        @Override
                        public void onDelete(String id, int position) {
                            post.isRequest = false;
                            post.isZan = true;
                            if (C() == post) showLikedState();

                            notifyZanState(id, true);
                        }

                        @Override
                        public void onReport(String id, int position) {
                            post.isRequest = false;
                            post.isZan = false;
                            if (C() == post) showUnlikedState();

                            notifyZanState(id, false);
                        }

                        private void notifyZanState(String postId, boolean isZan) {
                            WeiBoAnimeApplication.instance.getRxBus().post(new EventConfig()
                                    .setType(5)
                                    .setLevel(2)
                                    .setTag(postId)
                                    .setEnabled(isZan));
                        }
                    }, C().isZan);
                }
            });
            // Without images the grid is GONE and takes no space. With images, a new adapter is
            // built on each bind.
            if (post != null && post.imageList != null && !post.imageList.isEmpty()) {
                mNineGrid.setVisibility(View.VISIBLE);
                bindImages(mNineGrid, post);
            } else {
                mNineGrid.setVisibility(View.GONE);
            }

            bindAudioPlayers();
        }

        /**
         * Does nothing for null, and shows the dialog only when the post is not yet marked isZan.
         */
        private void showLikeDialog(PostBean postBean) {
            if (postBean == null) {
                return;
            }

            if (!postBean.isZan) {
                DialogFactory.showTopicPostLikeDialog(context).show();
            }
        }



        private void showLikedState() {
            textLike.setText("已赞");
            textLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);

            textLike.setTextColor(context.getResources().getColor(R.color.red));
            textLike.setPressedStrokeColor(context.getResources().getColor(R.color.red));
            textLike.setNormalStrokeColor(context.getResources().getColor(R.color.red));

        }

        private void showUnlikedState() {
            textLike.setText("点赞");
            textLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_topic_like, 0, 0, 0);

            textLike.setTextColor(context.getResources().getColor(R.color.normal_font_tertiary));
            textLike.setPressedStrokeColor(context.getResources().getColor(R.color.gray));
            textLike.setNormalStrokeColor(context.getResources().getColor(R.color.gray));
        }

        /**
         * All three players are hidden first, so a reused row keeps none from its previous post;
         * then one player is shown per audio entry, in order. For example, two entries show
         * players 1 and 2 and leave player 3 hidden. Entries past the third are never shown.
         */
        private void bindAudioPlayers() {
            mTopicAudioPlayerView1.setVisibility(View.GONE);
            mTopicAudioPlayerView2.setVisibility(View.GONE);
            mTopicAudioPlayerView3.setVisibility(View.GONE);

            if (C().audioBeans.size() >= 1) {
                AudioBean audioBean = C().audioBeans.get(0);

                bindAudio(mTopicAudioPlayerView1, audioBean);
            }

            if (C().audioBeans.size() >= 2) {
                AudioBean audioBean = C().audioBeans.get(1);

                bindAudio(mTopicAudioPlayerView2, audioBean);
            }

            if (C().audioBeans.size() >= 3) {
                AudioBean audioBean = C().audioBeans.get(2);

                bindAudio(mTopicAudioPlayerView3, audioBean);
            }
        }

        private void bindAudio(TopicAudioPlayerView v, AudioBean audioBean) {
            v.bindAudio(new TopicAudioFile(0, audioBean.audio_url, "",
                    audioBean.audio_size));
            v.setVisibility(View.VISIBLE);
        }

        /**
         * Sizes the grid from the full image count, then caps the adapter at nine cells while
         * telling PicImageFactory the true total. For example, 12 images give 9 cells and
         * setTotal(12).
         */
        private void bindImages(RecyclerView view, PostBean post) {
            GridLayoutUtils.applyCompactGridLayout(view, post.imageList.size());
            me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter adapter = new me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter(post.imageList) {
                @Override
                public int b() {
                    // show at most nine images
                    return post.imageList.size() <= 9 ? super.b() : 9;
                }
            };

            adapter.a(new PicImageFactory().setTotal(post.imageList.size()));
            view.setAdapter(adapter);
        }
    }
}
