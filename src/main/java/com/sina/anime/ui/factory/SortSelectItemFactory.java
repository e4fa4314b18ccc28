/*
 * Builds sort option rows for FilterItemBean data, and each row's highlight comes from its bean's
 * own isSelect flag, not from a factory field. A click on a row whose bean is not selected reports
 * e() to the OnIndexSelectListener. This factory never changes isSelect itself. The color
 * therefore changes only when a later bind sees a changed bean.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.FilterItemBean;
import com.sina.anime.ui.callback.OnIndexSelectListener;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class SortSelectItemFactory extends f {

    private OnIndexSelectListener listener;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.item_sort_select, parent);
    }

    public void setListener(OnIndexSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof FilterItemBean;
    }

    class MyItem extends e<FilterItemBean> {
        Context context;

        @BindView(R.id.sortSelectTitle)
        TextView mSortSelectTitle;

        MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;

            B().setOnClickListener((view) -> {
                // C() is read at click time; clicks on a selected row, and all clicks while no
                // listener is set, do nothing. No click throttle is applied here.
                if (!C().isSelect) {
                    if (listener != null)
                        listener.onIndexSelected(e());
                }
            });
        }

        @Override
        protected void a(int position, FilterItemBean data) {
            mSortSelectTitle.setText(data.name);
            // The text color is set in both branches, so a rebound row never keeps the previous
            // bean's color.
            if (data.isSelect) {
                mSortSelectTitle.setTextColor(context.getResources().getColor(R.color.focus_follow_text_sel));
            } else {
                mSortSelectTitle.setTextColor(context.getResources().getColor(R.color.normal_font_primary));
            }
        }
    }
}
