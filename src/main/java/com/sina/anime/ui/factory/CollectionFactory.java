/*
 * Builds and fills the list cells for FavListBean entries. A cell shows a cover, a title, the
 * latest chapter text and a new-update badge, and in selection mode a check overlay. b and
 * a(ViewGroup) inflate item_collection into a MyItem, whose y override runs ButterKnife.bind. The
 * a(Context) override sets the cell click, and a(int, FavListBean) writes the bean into the views.
 * Selection and update flags live on each FavListBean rather than on the cell, so every bind reads
 * them back from the bean.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.db.FavListBean;
import com.sina.anime.ui.action.InfoTextHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.callback.OnCompleteListener;
import com.sina.anime.utils.ClickThrottleUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class CollectionFactory extends f {
    /**
     * Shared by every cell this factory creates. A null value only skips the notification after a
     * check toggle.
     */
    private OnCompleteListener selectListener;

    @Override
    public e b(ViewGroup parent) {
        return a(parent);
    }

    @Override
    public boolean a(Object itemObject) {
        // instanceof is false for null, so a null item is never claimed by this factory.
        return itemObject instanceof FavListBean;
    }

    public MyItem a(ViewGroup parent) {
        return new MyItem(R.layout.item_collection, parent);
    }


    class MyItem extends e<FavListBean> {

        @BindView(R.id.img_bg)
        ImageView imgBg;
        @BindView(R.id.img_bg_top)
        ImageView imgBgTop;
        @BindView(R.id.img_sel)
        ImageView imgSel;
        @BindView(R.id.text_title)
        TextView textTitle;
        @BindView(R.id.text_progress)
        TextView textProgress;
        @BindView(R.id.img_new)
        ImageView imgNew;

        MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            B().setOnClickListener(view -> {
                // When ClickThrottleUtils.tryAcquire returns true, the handler ends with no
                // navigation and no toggle.
                if (ClickThrottleUtils.tryAcquire()) return;
                // Outside selection mode the tap opens ComicDetailActivity for the bound comic_id
                // and clears the bean's update flag. The badge itself only hides on the next bind,
                // which reads isShowUpdate again. In selection mode the tap is forwarded to
                // imgSel, so the whole cell toggles the check.
                if (!C().isShowSelect()) {
                    ComicDetailActivity.start(context, C().comic_id);
                    if (C().isShowUpdate())
                        C().setShowUpdate(false);
                } else {
                    imgSel.performClick();
                }
            });
        }

        @Override
        protected void a(int i, FavListBean data) {
            ImageLoader.display(B().getContext(), data.cover, 4, R.mipmap.ic_holder_follow_v, imgBg);
            textTitle.setText(data.name);
            // A null or empty chapter_name hides the progress text with INVISIBLE, which keeps its
            // space in the layout, unlike the GONE used for the overlays below.
            if (!TextUtils.isEmpty(data.chapter_name)) {
                textProgress.setVisibility(View.VISIBLE);
                InfoTextHelper.setUpdateText(textProgress, data.chapter_name);
            } else {
                textProgress.setVisibility(View.INVISIBLE);
            }

            if (data.isShowSelect()) {
                imgBgTop.setVisibility(View.VISIBLE);
                imgSel.setVisibility(View.VISIBLE);
            } else {
                imgBgTop.setVisibility(View.GONE);
                imgSel.setVisibility(View.GONE);
            }
            // The listener is set again on every bind, so it captures this bind's data. It flips
            // the bean's flag and updates the icon directly, without a rebind, then notifies
            // selectListener if one is set.
            imgSel.setOnClickListener(view -> {
                if (data.isSelect()) {
                    data.setSelect(false);
                    updateSelectIcon(false);
                } else {
                    data.setSelect(true);
                    updateSelectIcon(true);
                }
                if (selectListener != null) {
                    selectListener.onComplete();
                }
            });
            // The icon is taken from the bean's isSelect on every bind, whatever the view showed
            // before.
            updateSelectIcon(data.isSelect());

            if (data.isShowUpdate()) {
                imgNew.setVisibility(View.VISIBLE);
            } else {
                imgNew.setVisibility(View.GONE);
            }
        }


        private void updateSelectIcon(boolean isSel) {
            if (isSel) {
                imgSel.setImageResource(R.mipmap.ic_download_check);
            } else {
                imgSel.setImageResource(R.mipmap.ic_del_select);
            }
        }

    }

}
