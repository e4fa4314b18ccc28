/*
 * Renders the header of a picture post from a PicItemBean: avatar, name, tag icon, author label,
 * follow button, text and an image grid of at most nine cells. a(Context) sets up the grid once,
 * with three columns, nested scrolling off and a divider on each cell. It also wires a throttled
 * title click that opens HomeActivity. a(int, bean) then fills the views, hides the follow button
 * when the logged-in user posted the item, and rebuilds the grid adapter through bindImages.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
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
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.utils.ComicTagUtils;
import com.sina.anime.utils.GridLayoutUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.TextFormatUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.view.StateButton;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class PicDetailTopFactory extends f {
    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof PicItemBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_detail_pic, parent);
    }

    public class MyItem extends e<PicItemBean> {
        Context context;
        GridLayoutManager layoutManager;

        @BindView(R.id.imgUserAvatar)
        ImageView mImgUserAvatar;
        @BindView(R.id.tvUserName)
        TextView mTvUserName;
        @BindView(R.id.favView)
        FavView mFavView;
        @BindView(R.id.textContent)
        TextView mTextContent;
        @BindView(R.id.nineGrid)
        RecyclerView mNineGrid;
        @BindView(R.id.relTitle)
        RelativeLayout mRelTitle;
        @BindView(R.id.tvTime)
        TextView mTvTime;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        @BindView(R.id.stateAuthor)
        StateButton mStateAuthor;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;

            layoutManager = new GridLayoutManager(this.context, 3);
            mNineGrid.setLayoutManager(layoutManager);
            // With nested scrolling off, the grid does not dispatch nested scrolls to its parent.
            mNineGrid.setNestedScrollingEnabled(false);
            mNineGrid.addItemDecoration(new Y_DividerItemDecoration(mNineGrid.getContext()) {
                @Override
                public Y_Divider getDivider(int itemPosition) {
                    // The same divider is built for every position, with identical arguments on
                    // all four sides.
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    builder.setRightSideLine(true, 0, 2.0F, 0.0F, 0.0F);
                    builder.setBottomSideLine(true, 0, 2.0F, 0.0F, 0.0F);
                    builder.setTopSideLine(true, 0, 2.0F, 0.0F, 0.0F);
                    builder.setLeftSideLine(true, 0, 2.0F, 0.0F, 0.0F);
                    return builder.create();
                }
            });

            // The empty listener makes the whole item clickable without acting on taps.
            B().setOnClickListener((v) -> {

            });

            mRelTitle.setOnClickListener((v) -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                // user_id is read from C() at click time, after tryAcquire has let the click
                // through.
                HomeActivity.start(this.context, C().user_id);
            });

        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void a(int position, PicItemBean data) {
            ComicTagUtils.setTagIcon(ivBigV, data.user_special_status);

            // 身份为4时显示作者标识
            if (data.user_special_status == 4) {
                mStateAuthor.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the label's space, so the layout around it does not shift
                // between states.
                mStateAuthor.setVisibility(View.INVISIBLE);
            }

            ImageLoader.loadAvatar(B().getContext(), data.user_avatar, R.mipmap.bg_image_avatar_default, mImgUserAvatar);
            mTvUserName.setText(data.user_nickname);
            mTvTime.setText(data.author_des);

            // The follow button is hidden only when the user is logged in with a non-blank id
            // equal to the post's user_id. For example, user 42 viewing a post by 42 sees it GONE.
            // A post by 7, or any post while logged out, shows it with the state is_fav_author.
            boolean isLogin = AccountHelper.isLoggedIn();
            String userId = AccountHelper.getUserId();
            if (isLogin && !UrlTextUtils.isBlankValue(userId) && !UrlTextUtils.isBlankValue(data.user_id) && userId.equals(data.user_id)) {
                mFavView.setVisibility(View.GONE);
            } else {
                mFavView.setVisibility(View.VISIBLE);
                // The item's context must be a BaseActivity, or this cast throws
                // ClassCastException.
                mFavView.setData(context, ((BaseActivity) context).getPageName2(), 2, data.user_id);
                mFavView.setState(data.is_fav_author);
                mFavView.setTongjiPageName("dtailpage");
            }


            // When weibo_content is null, the text view keeps whatever text it last held.
            if (null != data.weibo_content) {
                mTextContent.setText(TextFormatUtils.format(data.weibo_content));
            }

            // The title row, the only part here that opens HomeActivity, shows only when author_id
            // is non-empty; its click still passes user_id.
            if (TextUtils.isEmpty(data.author_id)) {
                mRelTitle.setVisibility(View.GONE);
            } else {
                mRelTitle.setVisibility(View.VISIBLE);
            }

            bindImages(mNineGrid, data);
        }


        private void bindImages(RecyclerView mNineGridImg, PicItemBean data) {
            // A null or empty image list clears the grid's adapter and returns.
            if (data == null || data.imgList == null || data.imgList.size() <= 0) {
                mNineGridImg.setAdapter(null);
                return;
            }
            // The grid layout gets the full image count, not the nine-cell cap applied below.
            GridLayoutUtils.applyCompactGridLayout(mNineGridImg, data.imgList.size());
            final me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter adapter = new me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter(data.imgList) {
                // 最多显示9张
                @Override
                public int b() {
                    if (data.imgList.size() <= 9) {
                        return super.b();
                    } else {
                        return 9;
                    }
                }
            };
            // setTotal gets the uncapped size, so for twelve images PicImageFactory is told 12
            // while only 9 cells exist.
            adapter.a(new PicImageFactory().setTotal(data.imgList.size()));
            mNineGridImg.setAdapter(adapter);
        }

    }
}
