/*
 * Builds the header row above the replies list, drawn for Integer entries. Its text and alignment
 * depend on firstComment: centered 抢先评论一个吧~ when it is true, left-aligned 全部回复 when it is false.
 * The divider is shown or hidden from showLine.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class InfoResponseTitleFactory extends f {

    /**
     * showLine is read when a(Context) runs, and firstComment is read on each bind.
     */
    private boolean showLine = true;
    private boolean firstComment = false;

    @Override
    public e b(ViewGroup group) {
        return createItem(group);
    }

    @Override
    public boolean a(Object o) {
        // Any Integer matches; its value is not used when binding.
        return o instanceof Integer;
    }

    /**
     * Set this before the list binds; rows already on screen change only when they are bound
     * again.
     */
    public void setFirstComment(boolean firstComment) {
        this.firstComment = firstComment;
    }

    public Item createItem(ViewGroup parent) {
        return new Item(R.layout.item_info_response_titile, parent);
    }

    public class Item extends e<Integer> {

        @BindView(R.id.textEmpty)
        TextView mTextEmpty;
        @BindView(R.id.viewLine)
        View mViewLine;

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
            if (showLine) {
                mViewLine.setVisibility(View.VISIBLE);
            } else {
                mViewLine.setVisibility(View.GONE);
            }
            // The text view is made visible here, and the bind step never hides it.
            mTextEmpty.setVisibility(View.VISIBLE);
        }

        @Override
        protected void a(int position, Integer bean) {
            // Both branches set gravity and text, so a recycled row drops the other state.
            if (firstComment) {
                mTextEmpty.setGravity(Gravity.CENTER_HORIZONTAL);
                mTextEmpty.setText("抢先评论一个吧~");
            } else {
                mTextEmpty.setGravity(Gravity.LEFT);
                mTextEmpty.setText("全部回复");
            }
        }
    }
}
