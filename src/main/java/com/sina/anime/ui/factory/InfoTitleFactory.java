/*
 * Builds the comment-section header for Integer entries. It either shows the "empty" text alone or
 * the title alone, as showEmpty sets. The Integer's value picks the title: 1 gives bold 新鲜的评论, and
 * anything else gives normal-weight 全部评论.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class InfoTitleFactory extends f {

    /**
     * Defaults to false, so the title shows until setShowEmpty(true) is called; the value is read
     * on each bind.
     */
    private boolean showEmpty;

    @Override
    public e b(ViewGroup group) {
        return createItem(group);
    }

    @Override
    public boolean a(Object o) {
        return o instanceof Integer;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public Item createItem(ViewGroup parent) {
        return new Item(R.layout.item_info_titile, parent);
    }

    public class Item extends e<Integer> {
        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.textEmpty)
        TextView mTextEmpty;

        Context context;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
        }

        @Override
        protected void a(int position, Integer bean) {
            // Exactly one of the two views is visible after each bind, whatever the previous
            // state.
            if (showEmpty) {
                mTextEmpty.setVisibility(View.VISIBLE);
                mTextTitle.setVisibility(View.GONE);
            } else {
                mTextEmpty.setVisibility(View.GONE);
                mTextTitle.setVisibility(View.VISIBLE);
                // bean is unboxed for the comparison, so a null entry throws NullPointerException;
                // the bold flag is reset in the else branch so a recycled row does not stay bold.
                if (bean == 1) {
                    mTextTitle.getPaint().setFakeBoldText(true);
                    mTextTitle.setText("新鲜的评论");
                } else {
                    mTextTitle.getPaint().setFakeBoldText(false);
                    mTextTitle.setText("全部评论");
                }
            }
        }
    }
}
