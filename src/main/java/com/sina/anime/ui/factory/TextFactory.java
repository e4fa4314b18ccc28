/*
 * Shows a fixed, horizontally centered prompt line for any Integer in the list, and never reads
 * the Integer's value. a(Context) makes the text view visible once per item, and the bind method
 * sets gravity and text on every bind. TopicEmptyFactory's a(Object) also accepts any Integer.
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

public class TextFactory extends f {
    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof Integer;
    }

    public Item createItem(ViewGroup parent) {
        return new Item(R.layout.item_text, parent);
    }

    public class Item extends e<Integer> {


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
        protected void a(Context mContext) {
            this.context = mContext;
            mTextEmpty.setVisibility(View.VISIBLE);
        }

        @Override
        protected void a(int position, Integer data) {
            mTextEmpty.setGravity(Gravity.CENTER_HORIZONTAL);
            // The text is a literal, not a string resource, so resource-based translations do not
            // apply to it.
            mTextEmpty.setText("抢先评论一个吧~");
        }
    }
}
