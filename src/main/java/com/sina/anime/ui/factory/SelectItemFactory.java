/*
 * Builds selectable filter entries for FilterItemBean data, where one position at a time is
 * highlighted. The factory owns selectedPosition, which all its MyItem instances share. A click on
 * an unselected entry stores e() there, calls g().e() on the factory, and then reports B(), e()
 * and C() to the listener. Each a(int, bean) call compares its position with selectedPosition to
 * choose the highlight and colors.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.ItemActionListener;
import com.sina.anime.bean.comic.FilterItemBean;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.StateButton;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

/**
 * 条目的选择
 */
public class SelectItemFactory extends f {

    //当前选择了 第一个
    public int selectedPosition = 0;
    /**
     * Null until setListener is called; with it null, a click still updates selectedPosition and
     * only the callback is skipped.
     */
    private ItemActionListener listener;

    public SelectItemFactory() {
    }

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.item_select_layout, parent);
    }

    public void setListener(ItemActionListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof FilterItemBean;
    }

    class MyItem extends e<FilterItemBean> {
        Context context;
        @BindView(R.id.textItem)
        StateButton mTextItem;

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
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                // A click on an entry already shown as selected is ignored, so repeated taps do
                // not report the same choice again.
                if (!mTextItem.isSelected()) {
                    // The new position is stored before g().e() is called and before the listener
                    // hears of it, so both see the updated value.
                    selectedPosition = e();
                    SelectItemFactory.this.g().e();

                    if (listener != null)
                        listener.onAction(B(), e(), C());
                }
            });
        }

        @Override
        protected void a(int position, FilterItemBean data) {
            // Worked case: with selectedPosition at its initial 0, only the entry bound at
            // position 0 is selected; after a click stores 3, the position-3 entry is selected on
            // its next bind.
            mTextItem.setSelected(selectedPosition == position);
            mTextItem.setText(data.name);
            // Both branches set all four colors, so nothing from an earlier bind of this item
            // remains; the pressed colors match in both, so only the resting look differs.
            if (mTextItem.isSelected()) {
                // The context used here is the one stored by a(Context); if that has not run, this
                // call throws NullPointerException.
                mTextItem.setNormalBackgroundColor(context.getResources().getColor(R.color.colorBaseLight));
                mTextItem.setPressedBackgroundColor(context.getResources().getColor(R.color.colorBaseLight));
                mTextItem.setNormalTextColor(context.getResources().getColor(R.color.focus_follow_text_sel));
                mTextItem.setPressedTextColor(context.getResources().getColor(R.color.focus_follow_text_sel));
            } else {
                mTextItem.setNormalBackgroundColor(context.getResources().getColor(R.color.transparent));
                mTextItem.setPressedBackgroundColor(context.getResources().getColor(R.color.colorBaseLight));
                mTextItem.setNormalTextColor(context.getResources().getColor(R.color.normal_font_primary));
                mTextItem.setPressedTextColor(context.getResources().getColor(R.color.focus_follow_text_sel));
            }
        }
    }
}
