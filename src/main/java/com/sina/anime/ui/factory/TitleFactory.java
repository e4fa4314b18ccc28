/*
 * Shows each String in the list as a centered section title, and the row background depends on a
 * marker phrase. The bind method a(int, String) treats null as empty. It uses the common_bg
 * background when the title contains the phrase and highlighting is not disabled, and white
 * otherwise. setRecapHighlightDisabled changes a factory-wide flag that is read on each bind, so
 * it affects only rows bound after the call.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class TitleFactory extends f {

    private boolean recapHighlightDisabled = false;
    /**
     * Holds only the Item most recently built by createItem, and each call replaces it.
     */
    private Item item;

    @Override
    public e b(ViewGroup parent) {
        return this.createItem(parent);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof String;
    }

    public Item createItem(ViewGroup parent) {
        this.item = new Item(R.layout.item_title, parent);
        return this.item;
    }

    public void setRecapHighlightDisabled(boolean recapHighlightDisabled) {
        this.recapHighlightDisabled = recapHighlightDisabled;
    }

    public class Item extends e<String> {

        @BindView(R.id.textEmpty)
        TextView mTextEmpty;
        Context context;

        @BindView(R.id.id_rootview)
        LinearLayout mRootView;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, this.B());
        }

        @Override
        protected void a(Context mContext) {
            this.context = mContext;
            this.mTextEmpty.setVisibility(View.VISIBLE);
        }

        @Override
        protected void a(int position, String title) {
            this.mTextEmpty.setGravity(Gravity.CENTER_HORIZONTAL);
            // Without this, a null title would throw on the contains call below.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }

            // A title containing the phrase gets common_bg unless the flag is true. An empty title
            // always gets white.
            if (title.contains("活动回顾") && !recapHighlightDisabled) {
                mRootView.setBackgroundResource(R.color.common_bg);
            } else {
                mRootView.setBackgroundResource(R.color.white);
            }

            this.mTextEmpty.setText(title);

        }
    }
}
