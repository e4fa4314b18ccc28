/*
 * Shows one row per SortTitleBean, and the selected title is colored and underlined. A click
 * rewrites the isSelect flag of every SortTitleBean in the list returned by g().k(), then calls
 * g().e(). When e() - 1 is not negative, only the bean at that index stays true. The bind method
 * a(int, SortTitleBean) turns each flag into a text color and underline visibility, so the
 * selection state is kept in the beans, not in the rows.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.SortTitleBean;
import com.sina.anime.utils.ClickThrottleUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class SortTitleFactory extends f {
    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof SortTitleBean;
    }

    public SortTitleItem createItem(ViewGroup parent) {
        return new SortTitleItem(R.layout.item_sort, parent);
    }

    class SortTitleItem extends e<SortTitleBean> {

        private Context context;
        @BindView(R.id.sortTitle)
        TextView mSortTitle;
        @BindView(R.id.sortLine)
        View mSortLine;

        public SortTitleItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context mContext) {
            this.context = mContext;
            B().setOnClickListener(v -> {
                        // When ClickThrottleUtils.tryAcquire() returns true, the click is dropped
                        // and no flag changes.
                        if (ClickThrottleUtils.tryAcquire()) return;
                        if (SortTitleFactory.this.g() != null && SortTitleFactory.this.g().k() != null) {
                            // mark only the clicked title as selected
                            for (int i = 0; i < SortTitleFactory.this.g().k().size(); i++) {
                                Object o = SortTitleFactory.this.g().k().get(i);
                                if (o instanceof SortTitleBean) {
                                    // If e() returns 3, the bean at index 2 is selected and every
                                    // other SortTitleBean is cleared. If e() returns 0, this check
                                    // fails for every element and no flag is touched, but g().e()
                                    // still runs. Elements that are not SortTitleBean are skipped
                                    // but still count toward i.
                                    if (e() - 1 >= 0) {
                                        if (i == e() - 1) {
                                            ((SortTitleBean) o).isSelect = true;
                                        } else {
                                            ((SortTitleBean) o).isSelect = false;
                                        }
                                    }
                                }
                            }
                            SortTitleFactory.this.g().e();
                        }
                    }
            );
        }

        @Override
        protected void a(int position, SortTitleBean data) {
            mSortTitle.setText(data.title);
            // Relies on context having been set by a(Context) before this runs. The selected color
            // comes from a different package's R class.
            mSortTitle.setTextColor(data.isSelect ? context.getResources().getColor(com.raltalix.swiper.R.color.colorBase) : context.getResources().getColor(R.color.normal_font_primary));
            // INVISIBLE keeps the underline's space in the layout, so the row does not shift when
            // its selection changes.
            mSortLine.setVisibility(data.isSelect ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
