/*
 * A grid of local media that the user can multi-select, up to nine at a time. The factory keeps
 * the selected beans in order in selectedBeans; each bean's sort value is its position in that
 * list, and its index is the adapter position it was last bound at. Tapping a check box calls
 * select or deselect. These update the bean, refresh its row through its stored index, and report
 * the whole list to the listener. When a row is bound, its checked state and sort value are
 * rebuilt by matching paths against selectedBeans, so equality is decided by path, not by object
 * identity.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.ui.callback.OnMediaSelectListener;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.media.selector.bean.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class MediaSelectorFactory extends f {
    /**
     * Order matters: a bean's position in this list is its sort value.
     */
    private ArrayList<MediaBean> selectedBeans;
    private OnMediaSelectListener selectionListener;

    public MediaSelectorFactory() {
        selectedBeans = new ArrayList<>();
    }

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof MediaBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_media_selector, parent);
    }

    /**
     * Matches by path, so a bean that is a different object with the same path still removes the
     * stored entry. Afterwards it renumbers the rest and refreshes the deselected row. Example:
     * for [A0, B1, C2], deselecting B leaves [A0, C1].
     */
    public void deselect(MediaBean bean) {
        Iterator<MediaBean> iterator = selectedBeans.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().path.equals(bean.path)) {
                continue;
            }
            bean.setChecked(false);
            bean.setSort(-1);
            iterator.remove();
            // Renumbering has to happen before refreshItem, because the listener is then handed
            // sort values that are already correct.
            refreshAllSorts();
            refreshItem(bean.getIndex());
            break;
        }
    }

    public void select(MediaBean bean) {
        // With nine already selected, a tenth pick only shows the limit toast, and the bean stays
        // unchecked.
        if (selectedBeans.size() >= 9) {
            ToastUtils.showToast(WeiBoAnimeApplication.instance.getString(R.string.select_limit, String.valueOf(9)));
            return;
        }
        bean.setChecked(true);
        // The sort value is the list size before adding, so the first pick gets 0 and the third
        // gets 2.
        bean.setSort(selectedBeans.size());
        selectedBeans.add(bean);
        refreshItem(bean.getIndex());
    }

    /**
     * The refresh relies on the index stored in the bean when it was last bound. The listener gets
     * the whole selected list, not just the bean that changed.
     */
    private void refreshItem(int index) {
        g().c(index);
        if (selectionListener != null) {
            selectionListener.onMediaSelected(selectedBeans);
        }
    }

    /**
     * Returns the list itself rather than a copy, so changes made by the caller change the
     * selection.
     */
    public ArrayList<MediaBean> getSelectedBeans() {
        if (selectedBeans == null) {
            selectedBeans = new ArrayList<>();
        }
        return selectedBeans;
    }

    /**
     * Adopts the given list without copying it. A null argument keeps the current list. Either
     * way, sort values are renumbered from 0 in list order.
     */
    public void setSelectedBeans(ArrayList<MediaBean> mixed) {
        if (selectedBeans == null) {
            selectedBeans = new ArrayList<>();
        }
        if (mixed != null) {
            selectedBeans = mixed;
        }
        if (selectedBeans != null) {
            for (int i = 0; i < selectedBeans.size(); i++) {
                selectedBeans.get(i).setSort(i);
            }
        }
    }

    public void setSelectionListener(OnMediaSelectListener listener) {
        selectionListener = listener;
    }

    /**
     * Refreshes every selected row, because removing one entry can shift the sort value of every
     * entry after it.
     */
    private void refreshAllSorts() {
        for (int i = 0; i < selectedBeans.size(); i++) {
            MediaBean bean = selectedBeans.get(i);
            bean.setSort(i);
            g().c(bean.getIndex());
        }
    }

    class MyItem extends e<MediaBean> {

        @BindView(R.id.holder)
        ImageView holder;
        @BindView(R.id.checkBox)
        ImageView checkBox;
        @BindView(R.id.sort)
        TextView sort;

        private Context context;

        public MyItem(int resId, ViewGroup parent) {
            super(resId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;

            // Three square cells share the screen width after two 1dp gaps: for a 1080px screen
            // where 1dp is 3px, (1080 − 6) / 3 = 358px.
            int itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(this.context, 1.0F) * 2) / 3;

            holder.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
            sort.setVisibility(View.GONE);
            checkBox.setSelected(false);
            holder.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;

                MediaBean data = C();
                if (data == null) {
                    return;
                }

                // Both listeners check that the file still exists on disk, and show a toast
                // instead of acting when it has been deleted.
                File file = new File(data.path);
                if (!file.exists()) {
                    ToastUtils.showToast("文件不存在");
                    return;
                }
                // Tapping the preview does not change the selection. It only passes e() on to
                // onMediaCountChanged.
                if (selectionListener != null) {
                    selectionListener.onMediaCountChanged(e());
                }
            });
            checkBox.setOnClickListener(v -> {
                MediaBean mediaBean = C();
                if (mediaBean == null) {
                    return;
                }
                File file = new File(mediaBean.path);
                if (!file.exists()) {
                    ToastUtils.showToast("文件不存在");
                    return;
                }
                // The check box flips the selection using the bean's own checked flag, which
                // a(int, data) has just rebuilt from the selected list.
                if (mediaBean.isChecked()) {
                    deselect(mediaBean);
                } else {
                    select(mediaBean);
                }
            });
        }

        @Override
        protected void a(int position, MediaBean data) {
            if (data == null) {
                ToastUtils.showToast("文件不存在");
                return;
            }
            // The adapter position is stored so that select and deselect can later refresh this
            // row.
            data.setIndex(position);
            ImageLoader.loadLocalImage(context, data.path, R.mipmap.ic_holder_square, holder);
            // Checked state and sort value are recomputed from selectedBeans on every bind, so a
            // recycled row never keeps stale values.
            data.setChecked(isSelected(data));
            data.setSort(findSort(data));
            updateSortLabel(data);
            updateCheckState(data);
        }

        /**
         * An empty or null selection means not selected. Otherwise the first entry with the same
         * path decides.
         */
        private boolean isSelected(MediaBean bean) {
            if (selectedBeans != null && selectedBeans.size() > 0) {
                for (MediaBean item : selectedBeans) {
                    if (item.path.equals(bean.path)) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Returns -1 when no selected entry has this path.
         */
        private int findSort(MediaBean bean) {
            if (selectedBeans != null) {
                for (MediaBean item : selectedBeans) {
                    if (item.path.equals(bean.path)) {
                        return item.getSort();
                    }
                }
            }

            return -1;
        }

        /**
         * Unchecked beans have their sort value reset to -1 as well as their label hidden.
         */
        private void updateSortLabel(MediaBean bean) {
            if (bean.isChecked()) {
                sort.setVisibility(View.VISIBLE);
                sort.setText(String.valueOf(bean.getSort()));
            } else {
                sort.setVisibility(View.GONE);
                bean.setSort(-1);
            }
        }

        /**
         * The preview and the check box both take the selected state, so the layout can draw each
         * of them differently.
         */
        private void updateCheckState(MediaBean bean) {
            checkBox.setSelected(bean.isChecked());
            holder.setSelected(bean.isChecked());
        }
    }
}
