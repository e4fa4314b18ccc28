/*
 * Builds a header item that shows an author's name and a follow button above that author's works.
 * The factory accepts any Integer and creates Item from heard_info_author. It holds the author id,
 * name and follow state set by setAuthorInfo. Because Item is an inner class, every Item reads
 * those shared fields at bind time, so a later setAuthorInfo call shows up only on the next bind.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.FavView;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class PicAuthorTopFactory extends f {
    private String tag = this.getClass().getSimpleName();


    private String authorId;
    private String authorName;
    private boolean isFav;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof Integer;
    }

    public void setAuthorInfo(String authorId, String authorName, boolean isFav) {
        this.authorId = authorId;
        this.authorName = authorName;
        this.isFav = isFav;
    }

    public Item createItem(ViewGroup parent) {
        return new Item(R.layout.heard_info_author, parent);
    }

    public class Item extends e<Integer> {
        Context context;

        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.textHint)
        TextView mTextHint;
        @BindView(R.id.favView)
        FavView mFavView;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            // The header spans both columns of the author's staggered grid.
            if (B().getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) B().getLayoutParams()).setFullSpan(true);
            }
        }

        @Override
        protected void a(int position, Integer data) {
            // A blank authorName gives an empty title; otherwise 的作品 is appended, so the name X
            // shows as X的作品.
            mTextTitle.setText(UrlTextUtils.isBlankValue(authorName) ? "" : authorName + "的作品");
            // The context saved in a(Context) must be a BaseActivity, or this cast throws
            // ClassCastException; the Integer data itself is never read.
            mFavView.setData(context, ((BaseActivity) context).getPageName2(), 2, authorId);
            mFavView.setState(isFav);
        }
    }
}
