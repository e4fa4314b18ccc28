/*
 * Builds the header cell above a chapter list, which shows two texts from a ChapterHeaderBean and
 * a sort-order toggle. The directory flag chooses which of two layouts a(ViewGroup) inflates.
 * ascending is a single flag on the factory, shared by all its cells: the toggle flips it, and
 * every bind reads it back. A tap reports the new order to orderListener, and no reordering
 * happens in this code.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.ItemActionListener;
import com.sina.anime.bean.comic.ChapterHeaderBean;
import com.sina.anime.utils.ClickThrottleUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class ComicChapterHeaderFactory extends f {
    ItemActionListener<ChapterHeaderBean> orderListener;
    public boolean directory;
    /**
     * Read on every bind to set viewOrder's selected state, so a rebound header shows the last
     * order chosen.
     */
    public boolean ascending;

    @Override
    public e b(ViewGroup parent) {
        return a(parent);
    }

    /**
     * @param directory 是否是章节目录中所使用的
     */
    public ComicChapterHeaderFactory(boolean directory, boolean ascending) {
        this.directory = directory;
        this.ascending = ascending;
    }

    public void setOrderListener(ItemActionListener<ChapterHeaderBean> listener) {
        orderListener = listener;
    }

    @Override
    public boolean a(Object itemObject) {
        return itemObject != null && itemObject instanceof ChapterHeaderBean;
    }

    public ChapterHeaderItem a(ViewGroup parent) {
        // Chosen per cell at creation time. Changing the public directory field later affects only
        // cells created after the change.
        if (directory) {
            return new ChapterHeaderItem(R.layout.item_directory_header, parent);
        } else {
            return new ChapterHeaderItem(R.layout.item_chapter_header, parent);
        }
    }

    public class ChapterHeaderItem extends e<ChapterHeaderBean> {

        @BindView(R.id.textComicState)
        TextView mTextComicState;
        @BindView(R.id.textChapterNum)
        TextView mTextChapterNum;
        @BindView(R.id.viewOrder)
        ImageView mViewOrder;

        public ChapterHeaderItem(int resId, ViewGroup parent) {
            super(resId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            mViewOrder.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;
                // The order of steps matters. The flag flips first, so both the selected state and
                // the callback get the new value. Example: starting with ascending true, one tap
                // sets it to false, deselects the icon and passes false to onAction.
                ascending = !ascending;
                mViewOrder.setSelected(ascending);
                if (orderListener != null) {
                    orderListener.onAction(mViewOrder, e(), C(), ascending);
                }
            });
        }

        @Override
        protected void a(int i, ChapterHeaderBean data) {
            // Restores the icon from the shared flag rather than from the bean, so the chosen
            // order survives a rebind.
            mViewOrder.setSelected(ascending);
            mTextComicState.setText(data.text1);
            mTextChapterNum.setText(data.text2);

        }
    }
}
