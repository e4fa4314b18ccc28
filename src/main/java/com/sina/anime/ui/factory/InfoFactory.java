/*
 * Builds feed cards for InfoItemBean entries: avatar, author name, time, emoji-aware text, like
 * and comment counts, and a nested image grid. b delegates to createItem, which inflates item_info
 * into an InfoItem. In the item, y binds the annotated views, a(Context) installs click handlers
 * and the grid's layout and dividers, and a(int, InfoItemBean) fills one entry. The flags, NewsApi
 * and listener live on the factory and are read by every InfoItem it creates. Likes go through
 * PraiseHelper, after a login step when needed, and the grid gets a fresh adapter driven by
 * InfoGridFactory.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.info.InfoItemBean;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.action.PraiseHelper;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.ui.activity.InfoDetailsActivity;
import com.sina.anime.ui.callback.OnTrackListener;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.EmojiTextUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.StateButton;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;
import sources.retrofit2.api.NewsApi;

public class InfoFactory extends f {

    /**
     * Shared by all items of this factory; the click handlers read it when tapped, but the touch
     * background is only applied when a(Context) runs.
     */
    private boolean detailsEnabled = true;
    private InfoItem currentItem;
    /**
     * One NewsApi, built from the collector given to the constructor, is passed to every praise
     * request from any item.
     */
    private NewsApi likeRequest;
    private OnTrackListener actionListener;

    @Override
    public e b(ViewGroup group) {
        return createItem(group);
    }

    public InfoFactory(DisposableCollector disposableCollector) {
        likeRequest = new NewsApi(disposableCollector);
    }

    /**
     * Returns this so setup can chain, e.g. new
     * InfoFactory(collector).setDetailsEnabled(false).setActionListener(listener).
     */
    public InfoFactory setDetailsEnabled(boolean flag) {
        detailsEnabled = flag;
        return this;
    }

    public InfoFactory setActionListener(OnTrackListener listener) {
        actionListener = listener;
        return this;
    }

    @Override
    public boolean a(Object o) {
        // Returns true only for InfoItemBean instances; any other object, null included, gives
        // false.
        return o instanceof InfoItemBean;
    }

    public InfoItem createItem(ViewGroup parent) {
        currentItem = new InfoItem(R.layout.item_info, parent);
        return currentItem;
    }

    public class InfoItem extends e<InfoItemBean> {
        @BindView(R.id.rlTop)
        RelativeLayout mRlTop;
        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;
        @BindView(R.id.textName)
        TextView mTextName;
        @BindView(R.id.textTime)
        TextView mTextTime;
        @BindView(R.id.textContent)
        TextView mTextContent;
        @BindView(R.id.nineGrid)
        RecyclerView mNineGrid;

        @BindView(R.id.textLike)
        TextView mTextLike;
        @BindView(R.id.textComment)
        TextView mTextComment;
        @BindView(R.id.imgShare)
        ImageView mImgShare;
        @BindView(R.id.textMorePhoto)
        StateButton mTextMorePhoto;

        Context context;
        GridLayoutManager layoutManager;

        InfoItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            // With details turned off no background is set here, so the card shows no touch
            // feedback from this call.
            if (detailsEnabled) {
                B().setBackgroundResource(R.drawable.touch_transparent_bg);
            }
            // A true result from ClickThrottleUtils.tryAcquire ends the handler before any work;
            // otherwise the details screen opens only while detailsEnabled is true, with whatever
            // C() returns at tap time.
            B().setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }

                if (detailsEnabled) {
                    DevLog2.log(R.string.infoDetailsClick);
                    InfoDetailsActivity.start(this.context, C());
                }
            });
            // The text view gets its own copy of the root handler, with the same throttle and the
            // same detailsEnabled check.
            mTextContent.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }

                if (detailsEnabled) {
                    DevLog2.log(R.string.infoDetailsClick);
                    InfoDetailsActivity.start(this.context, C());
                }
            });

            mTextComment.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }

                DevLog2.log(R.string.infoJumpComments);
                // news_id is read from C() at tap time, so the handler follows the entry bound
                // then rather than the one bound when it was set.
                AutoAllCommentActivity.start(context, 1, C().news_id, null);
            });

            // Starts with three spans; bindImages changes the span count for each entry before it
            // attaches the adapter.
            layoutManager = new GridLayoutManager(this.context, 3);
            mNineGrid.setLayoutManager(layoutManager);
            // Every cell, whatever its index, gets a left and a bottom side line built with 8 as
            // the size argument.
            mNineGrid.addItemDecoration(new Y_DividerItemDecoration(mNineGrid.getContext()) {
                @Override
                public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int i) {
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    builder.setLeftSideLine(true, 0, 8, 0, 0);
                    builder.setBottomSideLine(true, 0, 8, 0, 0);
                    return builder.create();
                }
            });
        }

        /**
         * Fills every view for one entry, setting both branches of each choice so a recycled card
         * keeps nothing from its last entry. The like handler captures this entry and position,
         * and each bind replaces it.
         */
        @SuppressLint("SetTextI18n")
        @Override
        protected void a(final int position, final InfoItemBean infoBean) {
            //头像
            ImageLoader.loadAvatar(context, infoBean.weibo_user_profile, R.mipmap.bg_image_avatar_default, mImgAvatar);
            //昵称
            mTextName.setText(infoBean.weibo_user_name);
            //时间
            mTextTime.setText(DateUtils.formatChineseDate(Long.valueOf(infoBean.create_time)));
            //文本
            if (!TextUtils.isEmpty(infoBean.content)) {
                // Empty or null content clears the text with setText(null), so a reused card does
                // not show the previous entry's text.
                EmojiTextUtils.setEmojiText(mTextContent, infoBean.content);
            } else {
                mTextContent.setText(null);
            }
            // Appending "" hands setText a string, so the count is not passed to the setText(int)
            // overload that takes a resource ID.
            mTextLike.setText(infoBean.zan_numInt + "");
            if (infoBean.isFav) {
                mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
            } else {
                mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);
            }
            // Throttled like this: a logged-out user goes to login first; a logged-in user, or one
            // who just logged in, sends a praise only if isFav is false.
            mTextLike.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                if (!AccountHelper.isLoggedIn()) {
                    // The cast requires the item's context to be an Activity, or the tap throws
                    // ClassCastException.
                    AccountHelper.startLogin((Activity) context, null, new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            // isFav is checked again after login, so an entry already liked sends
                            // no second request.
                            if (infoBean.isFav) {
                                return;
                            } else {
                                PraiseHelper.praiseObject(InfoItem.this.context, likeRequest, infoBean.news_id, position, actionListener);
                            }
                        }
                    });
                } else {
                    if (infoBean.isFav) {
                        return;
                    } else {
                        PraiseHelper.praiseObject(context, likeRequest, infoBean.news_id, position, actionListener);
                    }
                }
            });

            //评论
            mTextComment.setText(infoBean.comment_num);
            mImgShare.setOnClickListener(v -> {
            });

            // The badge is based on imgRealList: 9 or fewer hides it, while 12 shows it with the
            // label 共12张 holding the total count.
            if (infoBean.imgRealList.size() <= 9) {
                mTextMorePhoto.setVisibility(View.GONE);
            } else {
                mTextMorePhoto.setVisibility(View.VISIBLE);
                mTextMorePhoto.setText("共" + infoBean.imgRealList.size() + "张");
            }

            bindImages(mNineGrid, infoBean);
        }

        private void bindImages(RecyclerView view, InfoItemBean bean) {

            // Integer math: with a 1080px screen at 3 px per dp, (1080 - 138) / 3 = 314, plus 24
            // gives 338.
            int leftWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(46)) / 3 + ScreenUtils.dpToPx(8);

            // New params on each bind, MATCH_PARENT width and WRAP_CONTENT height, so a
            // rightMargin left over from a four-image entry is reset to 0 for the others.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            // A negative 8dp left margin pulls the grid left by the same 8 passed to each cell's
            // left divider.
            params.leftMargin = ScreenUtils.dpToPx(-8);

            // Span count follows imgSList size: 1 image gives 1 column, 4 gives a 2-column grid
            // narrowed on the right by leftWidth, and any other count, 0 included, gives 3.
            if (bean.imgSList.size() == 1) {
                ((GridLayoutManager) view.getLayoutManager()).setSpanCount(1);
            } else if (bean.imgSList.size() == 4) {
                ((GridLayoutManager) view.getLayoutManager()).setSpanCount(2);
                params.rightMargin = leftWidth;
            } else {
                ((GridLayoutManager) view.getLayoutManager()).setSpanCount(3);
            }
            view.setLayoutParams(params);

            // A new adapter and a new InfoGridFactory are built on every bind; setStyle gets the
            // image count, which picks the cell ratio and placeholder.
            me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter adapter = new me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter(bean.imgSList);
            InfoGridFactory factory = new InfoGridFactory();
            factory.setStyle(bean.imgSList.size());
            adapter.a(factory);
            view.setAdapter(adapter);
        }
    }
}
