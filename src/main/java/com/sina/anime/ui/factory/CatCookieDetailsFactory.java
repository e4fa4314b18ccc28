/*
 * Shows one ledger line in the item_prepaid layout for either a credit detail or a coin record,
 * with a description, a time and an amount. a(data) accepts both bean types, so MyItem is typed on
 * Object and branches on the runtime type when it binds. Coin records also colour the amount by
 * whether it contains a plus sign.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.credit.CreditDetailItemBean;
import com.sina.anime.bean.mobi.VcoinListBean;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class CatCookieDetailsFactory extends f {
    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean a(Object data) {
        // Both bean types map to the same row layout; anything else is rejected.
        return data instanceof CreditDetailItemBean || data instanceof VcoinListBean.VcoinItemBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.item_prepaid, parent);
    }

    class MyItem extends e<Object> {
        @BindView(R.id.prepaidType)
        TextView mPrepaidType;
        @BindView(R.id.prepaidTime)
        TextView mPrepaidTime;
        @BindView(R.id.prepaidNum)
        TextView mPrepaidNum;
        private Context context;

        MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            // Kept for resolving colours when coin records are bound.
            this.context = context;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void a(int position, Object data) {
            // Credit rows set text only and leave the amount colour unchanged.
            if (data instanceof CreditDetailItemBean) {
                mPrepaidType.setText(((CreditDetailItemBean) data).textAction);
                mPrepaidTime.setText(((CreditDetailItemBean) data).date);
                mPrepaidNum.setText(((CreditDetailItemBean) data).textCount);
            } else if (data instanceof VcoinListBean.VcoinItemBean) {
                mPrepaidType.setText(((VcoinListBean.VcoinItemBean) data).mess);
                mPrepaidTime.setText(((VcoinListBean.VcoinItemBean) data).time);
                mPrepaidNum.setText(((VcoinListBean.VcoinItemBean) data).num);
                // The test reads the text just set, so any "+" in num, e.g. "+20", gives
                // comment_focus_text, and anything else, e.g. "-5", gives focus_follow_text_sel.
                if (mPrepaidNum.getText().toString().contains("+")) {
                    mPrepaidNum.setTextColor(context.getResources().getColor(R.color.comment_focus_text));
                } else {
                    mPrepaidNum.setTextColor(context.getResources().getColor(R.color.focus_follow_text_sel));
                }
            }
        }
    }
}
