/*
 * Shows one purchase record per OrderRecordItemBean in a list. a(Object) accepts only such beans,
 * and b and createItem build a MyItem from item_order_record. MyItem binds its views in y(). In
 * a(Context) it sets a throttled click that opens ComicDetailActivity with the comic id taken from
 * C(). In a(int, bean) it fills the cover, title, chapter, price and time.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.user.OrderRecordItemBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.UrlTextUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class OrderRecordFactory extends f {
    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof OrderRecordItemBean;
    }

    public MyItem createItem(ViewGroup parent){
        return new MyItem(R.layout.item_order_record,parent);
    }

    class MyItem extends e<OrderRecordItemBean>{


        @BindView(R.id.img_bg)
        ImageView mImgBg;
        @BindView(R.id.textComicName)
        TextView mTextComicName;
        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.text_price)
        TextView mTextPrice;
        @BindView(R.id.text_time)
        TextView mTextTime;
        @BindView(R.id.llTextHint)
        LinearLayout mLlTextHint;

        MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            // ButterKnife.bind finds OrderRecordFactory$MyItem_ViewBinding from this class's name
            // and fills the @BindView fields from B(); until then those fields are null.
            ButterKnife.bind(this,B());
        }

        @Override
        protected void a(Context context) {
            B().setBackgroundResource(R.drawable.touch_transparent_bg);
            B().setOnClickListener((View v)->{
                // A true result from tryAcquire drops the click before any activity starts.
                if(ClickThrottleUtils.tryAcquire()){return;}
                ComicDetailActivity.start(context,String.valueOf(C().comicId));
            });
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void a(int position, OrderRecordItemBean data) {
            ImageLoader.load(B().getContext(),data.hcover, R.mipmap.ic_holder_comic_hcover,mImgBg);
            mTextTitle.setText(data.name);
            if(!UrlTextUtils.isBlankValue(data.chapterText)){
                mTextComicName.setText("购买章节："+data.chapterText);
                mTextComicName.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the chapter line's space, not just its text.
                mTextComicName.setVisibility(View.GONE);
            }

            // The vcoin price is used unless it is blank or exactly "0"; in that case payPrice is
            // shown in yuan. For example, payVcoin "0" with payPrice 6 gives 购买价格：6元.
            if (!UrlTextUtils.isBlankValue(data.payVcoin) && !"0".equals(data.payVcoin)) {
                mTextPrice.setText("购买价格：" + data.payVcoin + "墨币");
            } else {
                mTextPrice.setText("购买价格：" + data.payPrice  + "元");
            }
            mTextTime.setText("购买时间："+ DateUtils.formatDateString(String.valueOf(data.payTime)));
        }
    }
}
