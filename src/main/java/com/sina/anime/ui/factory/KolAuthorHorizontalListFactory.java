/*
 * Supplies, through the assembly adapter, an outer row for a KolAuthorListBean that holds a
 * horizontal RecyclerView, with one AuthorItem inside it for each KolAuthorBean. Binding the outer
 * row builds a fresh inner adapter over bean.authorList. Each author row draws the avatar and name
 * and hides the follow button on the signed-in user's own account. A tap on an author row opens
 * HomeActivity and logs the click with followMode and refreshCount.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.kol.KolAuthorBean;
import com.sina.anime.bean.kol.KolAuthorListBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.FavView;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

/**
 * The header of the 微博 feeds: a sideways row of recommended KOL authors (avatar, name, follow
 * button); a tap opens the author's home page.
 */
public class KolAuthorHorizontalListFactory extends f {
    /**
     * Both values are read when an author is tapped, so changing them after rows exist still
     * changes what later clicks log; they start as false and 0.
     */
    private boolean followMode;
    private int refreshCount;

    public KolAuthorHorizontalListFactory setFollowMode(boolean followMode) {
        this.followMode = followMode;
        return this;
    }

    public KolAuthorHorizontalListFactory setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
        return this;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof KolAuthorListBean;
    }

    @Override
    public ListItem b(ViewGroup parent) {
        return new ListItem(R.layout.factory_kol_author_list, parent);
    }

    public class ListItem extends e<KolAuthorListBean> {
        RecyclerView mRecyclerView;
        AssemblyRecyclerAdapter adapter;

        public ListItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void a(Context context) {
            mRecyclerView = B().findViewById(R.id.recyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        protected void a(int position, KolAuthorListBean bean) {
            // A new adapter is set on every bind, so a reused row shows only the new bean's
            // authors.
            adapter = new AssemblyRecyclerAdapter(bean.authorList);
            adapter.addItemFactory(new AuthorFactory());
            mRecyclerView.setAdapter(adapter);
        }
    }

    class AuthorFactory extends f {
        @Override
        public boolean a(Object data) {
            return data instanceof KolAuthorBean;
        }

        @Override
        public AuthorItem b(ViewGroup parent) {
            return new AuthorItem(R.layout.item_kol_author, parent);
        }
    }

    /**
     * The host context must be a BaseActivity, because binding casts it to read getPageName2 for
     * the follow button.
     */
    class AuthorItem extends e<KolAuthorBean> {
        ImageView mImgAvatar;
        TextView mTextName;
        FavView mFavView;
        Context context;

        AuthorItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            mImgAvatar = B().findViewById(R.id.imgAvatar);
            mTextName = B().findViewById(R.id.textName);
            mFavView = B().findViewById(R.id.favView);
            B().setOnClickListener(v -> {
                // The tap is dropped when ClickThrottleUtils.tryAcquire returns true or when C()
                // is null.
                if (ClickThrottleUtils.tryAcquire() || C() == null) return;
                HomeActivity.start(this.context, C().user_id);
                PointLog.upload(new String[]{"author_id", "index", "refresh"},
                        new String[]{C().user_id, String.valueOf(e()), String.valueOf(refreshCount)},
                        "05", followMode ? "001" : "002", "004");
            });
        }

        @Override
        protected void a(int position, KolAuthorBean author) {
            ImageLoader.loadAvatar(context, author.user_avatar, R.mipmap.bg_image_avatar_default, mImgAvatar);
            mTextName.setText(author.user_nickname);
            // The own-account test needs a login and a non-null user_id equal to
            // AccountHelper.getUserId(). For that author the button is made INVISIBLE, which keeps
            // its space in the layout.
            boolean mine = AccountHelper.isLoggedIn() && author.user_id != null && author.user_id.equals(AccountHelper.getUserId());
            if (mine) {
                mFavView.setVisibility(View.INVISIBLE);
            } else {
                mFavView.setVisibility(View.VISIBLE);
                // The follow button gets the page name, the literal 2 and the author's id, and
                // then the bean's isFaved as its state.
                mFavView.setData(context, ((BaseActivity) context).getPageName2(), 2, author.user_id);
                mFavView.setState(author.isFaved);
            }
        }
    }
}
