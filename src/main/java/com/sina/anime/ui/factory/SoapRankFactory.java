/*
 * Builds ranking rows for SoapRankListBean.SoapRankBean entries, each showing an avatar, a user
 * name, a ticket count and a rank marker. MyItem keeps the view from B() in itemView during y()
 * and binds its fields against it. a(Context) only stores the context. Each a(int, bean) call
 * fills the row and picks the rank marker from position alone, not from any field of the bean.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.vote.SoapRankListBean;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class SoapRankFactory extends f {
    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.item_soap_rank, parent);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof SoapRankListBean.SoapRankBean;
    }

    public class MyItem extends e<SoapRankListBean.SoapRankBean> {

        @BindView(R.id.useravaer)
        ImageView mUserAvaer;
        @BindView(R.id.userrank)
        TextView mUserRank;
        @BindView(R.id.username)
        TextView mUsername;
        @BindView(R.id.usersoapnum)
        TextView mUserSoapNum;

        View itemView;
        private Context context;

        public MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void y() {
            // itemView is stored here because a(int, bean) uses it later; it stays null until y()
            // runs.
            itemView = B();
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void a(Context context) {
            this.context = context;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void a(int position, SoapRankListBean.SoapRankBean data) {
            itemView.setOnClickListener((view) -> {

            });

            // The avatar is loaded with the context of the view from B(), not the stored context,
            // and bg_image_avatar_default is passed as the default image.
            ImageLoader.loadAvatar(B().getContext(),  data.imageUrl, R.mipmap.bg_image_avatar_default, mUserAvaer);
            mUsername.setText(data.userName);
            // The ticket count is appended to a fixed label prefix; the SuppressLint on this
            // method covers this concatenated setText.
            mUserSoapNum.setText("节操卷：" + data.ticketCount);

            Drawable drawableBack = null;
            // Positions 0, 1 and 2 get the soap_rank_1, soap_rank_2 and soap_rank_3 images; every
            // other position leaves drawableBack null and falls to the numeric branch.
            if (position == 0) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.soap_rank_1);
                drawableBack = drawable;
            } else if (position == 1) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.soap_rank_2);
                drawableBack = drawable;
            } else if (position == 2) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.soap_rank_3);
                drawableBack = drawable;
            }
            if (drawableBack != null) {
                // setCompoundDrawables draws a drawable at its current bounds, so the bounds are
                // set to its minimum size first; without this the icon would have empty bounds and
                // not show.
                drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(), drawableBack.getMinimumHeight());
                mUserRank.setCompoundDrawables(drawableBack, null, null, null);
                // Text is cleared so the image alone marks the top three; each branch resets both
                // text and image, so a row bound to a new position keeps nothing from before.
                mUserRank.setText("");
            } else {
                // Rank numbers are 1-based and zero-padded to two digits: position 3 shows 04 and
                // position 9 shows 10. Position 99 shows 100, since %02d only sets a minimum
                // width.
                mUserRank.setText(String.format("%02d", position + 1));
                mUserRank.setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
