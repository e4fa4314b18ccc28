/*
 * Renders one prepaid record per row from item_prepaid. The row shows the payment type text, the
 * payment time formatted as a date only, and the credited amount with a plus sign. Rows accept
 * only PrepaidParseBean objects. Views are bound with ButterKnife in y(), and a(Context) sets
 * nothing up.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.user.PrepaidParseBean;
import com.sina.anime.utils.DateUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class PrepaidFactory extends f {

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public PrepaidFactory.MyItem createItem(ViewGroup parent) {
        return new PrepaidFactory.MyItem(R.layout.item_prepaid,parent);
    }


    @Override
    public boolean a(Object o) {
        // Any PrepaidParseBean matches, with no further filtering.
        return o instanceof PrepaidParseBean;
    }

    class MyItem extends e<PrepaidParseBean> {
        @BindView(R.id.prepaidType)
        TextView mPrepaidType;
        @BindView(R.id.prepaidTime)
        TextView mPrepaidTime;
        @BindView(R.id.prepaidNum)
        TextView mPrepaidNum;

        MyItem(int resId, ViewGroup parent) {
            super(resId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void a(int position, PrepaidParseBean prepaidModle) {
            mPrepaidType.setText(prepaidModle.payTypeMoney);
            mPrepaidTime.setText(DateUtils.formatDateOnly(prepaidModle.payTime));
            // For example, a productVcoinNum of 100 gives "+100" followed by the fixed suffix.
            mPrepaidNum.setText("+" + prepaidModle.productVcoinNum + "墨币");
        }


    }
}
