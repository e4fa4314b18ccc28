/*
 * Displays picture entries that are not top data in a row inflated from item_pic_top_text, with
 * views bound by ButterKnife in y(). The row shows content text, author avatar, name and
 * description, and a follow control. Tapping the avatar or the bottom author bar opens
 * PicAuthorActivity for the author, and ClickThrottleUtils guards both taps. The Context stored in
 * a(Context) is reused when binding, where it is cast to BaseActivity.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.ui.activity.PicAuthorActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.FavView;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class PicTopTextFactory extends f {

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public Item createItem(ViewGroup parent) {
        return new Item(R.layout.item_pic_top_text, parent);
    }

    @Override
    public boolean a(Object o) {
        // Matches only a PicItemBean whose isTopData is false; top entries and any other type are
        // rejected, and null fails the instanceof check.
        return o instanceof PicItemBean && ! ((PicItemBean) o).isTopData;
    }

    public class Item extends e<PicItemBean> {

        @BindView(R.id.favView)
        FavView mFavView;
        @BindView(R.id.textTime)
        TextView mTextTime;
        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;
        @BindView(R.id.textName)
        TextView mTextName;
        @BindView(R.id.rlBottom)
        RelativeLayout mRlBottom;
        @BindView(R.id.textContent)
        TextView mTextContent;
        /**
         * Stored by a(Context) and read by the click handlers, ImageLoader and the follow control
         * setup.
         */
        Context mContext;
        public Item(int resId, ViewGroup parent) {
            super(resId, parent);

        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            mContext = context;
            B().setOnClickListener(v -> {

            });
            // This listener is set once and reads the author fields from C() at click time, while
            // the avatar listener captures the bean passed to each bind.
            mRlBottom.setOnClickListener(v -> {
                // A true result from tryAcquire drops the click.
                if (ClickThrottleUtils.tryAcquire())
                    return;
                PicAuthorActivity.start(mContext,C().author_id,C().author_name,C().is_fav_author);
            });
        }

        @Override
        protected void a(int position, PicItemBean bean) {
            if(bean!=null){
                B().setVisibility(View.VISIBLE);
                // An empty weibo_content clears the content text.
                if(!TextUtils.isEmpty(bean.weibo_content)){
                    mTextContent.setText(bean.weibo_content);
                }else{
                    mTextContent.setText("");
                }
                ImageLoader.load(mContext, bean.photo,R.mipmap.bg_image_avatar_default,mImgAvatar);
                mTextName.setText(bean.author_name);
                mTextTime.setText(bean.author_des);

                // The cast throws ClassCastException if the item was created with a Context that
                // is not a BaseActivity.
                mFavView.setData(mContext,((BaseActivity)mContext).getPageName2(), 2,bean.author_id);
                mFavView.setState(bean.is_fav_author);
                // A new listener is set on every bind so that it captures the current bean; the
                // previous listener is replaced.
                mImgAvatar.setOnClickListener(view -> {
                    if (ClickThrottleUtils.tryAcquire())
                        return;
                    PicAuthorActivity.start(mContext, bean.author_id, bean.author_name, bean.is_fav_author);
                });

                // Without an author id the bottom bar, whose tap opens the author page, is hidden.
                // It is shown again for a later bean that has an id.
                if(TextUtils.isEmpty(bean.author_id)){
                    mRlBottom.setVisibility(View.GONE);
                }else{
                    mRlBottom.setVisibility(View.VISIBLE);
                }

            }else{
                // A null bean hides the whole row instead of leaving earlier values visible.
                B().setVisibility(View.GONE);
            }
        }
    }

}
