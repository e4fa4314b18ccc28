/*
 * Shows a comic's chapter list in a RecyclerView, either as one column or as a three-column grid
 * with a full-width first row, and tracks which chapters the user has picked. The constructor
 * builds the layout manager, header and item factory from the first ComicDetailBean, and
 * refreshData then fills and orders the rows. A later refreshData with new data keeps earlier
 * picks by matching them against the new chapters. The mode fixed at construction decides what a
 * tap does: 1 installs no tap handler of its own, 2 toggles a chapter, and 3 lists only chapters
 * needing payment and caps paid picks at 30. selectedChapters and payChapters are shared by the
 * tap handler, selectAll and the getters, and a paid pick is held in both.
 */
package com.sina.anime.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.ItemActionListener;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ChapterHeaderBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.factory.ChapterFactory;
import com.sina.anime.ui.factory.ChapterItemFactory;
import com.sina.anime.ui.factory.ComicChapterHeaderFactory;
import com.sina.anime.ui.factory.DirectoryItemFactory;
import com.sina.anime.utils.ScreenUtils;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.h;

public class ComicChapterAdapter extends AssemblyRecyclerAdapter {
    private h headerAdapter;//目录头部类
    private ComicChapterHeaderFactory headerFactory;//目录 头部
    private ChapterFactory factory;//目录的两种显示形式各对应一种子类工厂
    /**
     * Told after each tap that changes a chapter's selection in modes 2 and 3, after both lists
     * have been updated.
     */
    private ItemActionListener<ChapterBean> itemSelectListener;
    /**
     * Holds a listener given to setSelectListener before the factory exists; setupFactory hands it
     * to the factory once the factory is made.
     */
    private ItemActionListener<ChapterBean> pendingSelectListener;

    /**
     * Chapter to scroll to, set from the comic's history chapter on each refresh and read by
     * scrollToChapter.
     */
    private String chapterId;
    /**
     * Built on first need and reused after that.
     */
    private Dialog payDialog;
    private final int mode;
    private RecyclerView recyclerView;

    /**
     * Chapters the user has picked, in pick order; syncSelection matches them to new data with
     * equals.
     */
    private List<ChapterBean> selectedChapters = new ArrayList<>();
    /**
     * Picks whose needPay() was true when picked; mode 3 checks its size against 30.
     */
    private List<ChapterBean> payChapters = new ArrayList<>();

    public ComicChapterAdapter(RecyclerView recyclerView, ComicDetailBean comicDetailBean, int mode) {
        super((List<?>) null);
        this.recyclerView = recyclerView;
        this.mode = mode;
        // setupView must run before refreshData, because refreshData reads headerFactory and
        // setupView creates it.
        setupView(recyclerView, comicDetailBean, mode);
        refreshData(comicDetailBean);
    }

    /**
     * 更新数据
     */
    public void refreshData(ComicDetailBean comicDetailBean) {
        // Null data is ignored, leaving the rows and the picks unchanged.
        if (comicDetailBean == null || recyclerView == null) {
            return;
        }
        // factory is still null only when the constructor got null data, so the header, factory
        // and tap handler are built now from the first non-null data.
        if (factory == null) {
            setupView(recyclerView, comicDetailBean, mode);
        }
        List<Object> list = new ArrayList<>();
        List<ChapterBean> chapters = filterChapters(comicDetailBean);
        list.addAll(chapters);
        a(list);
        //设置升降序
        if (headerFactory.ascending != comicDetailBean.isDefaultDesc) {
            // Acts on the same list object handed to a just above; for example, with chapters 1 to
            // 5 and the two flags differing, the list becomes 5 to 1.
            Collections.reverse(list);
        }
        // Runs over the full chapter array, not the filtered list, so picks are matched in mode 3
        // too.
        syncSelection(comicDetailBean);
        setChapterId(comicDetailBean.getHistoryChapterId(false));
        e();
    }

    /**
     * In mode 3 returns a new list of only the chapters whose needPay() is true, in array order;
     * other modes return the comic's own array, which refreshData copies into a fresh list.
     */
    private List<ChapterBean> filterChapters(ComicDetailBean comic) {
        if (mode == 3) {
            List<ChapterBean> chapters = new ArrayList<>();
            //只处理付费
            for (int i = 0; i < comic.mChapterArray.size(); i++) {
                ChapterBean chapterBean = comic.mChapterArray.get(i);
                if (chapterBean.needPay()) {
                    chapters.add(chapterBean);
                }
            }
            return chapters;
        }
        return comic.mChapterArray;
    }

    /**
     * 将新数据和已选中/已付费数据进行对比
     */
    private void syncSelection(ComicDetailBean comic) {
        // Empty new data drops all picks.
        if (comic.mChapterArray.isEmpty()) {
            payChapters.clear();
            selectedChapters.clear();
            return;
        }
        // For each new chapter equal to an old pick, the old object is replaced by the new one, so
        // later toggles and getters see current data; picks with no equal in the new data stay as
        // they were.
        for (int i = 0; i < comic.mChapterArray.size(); i++) {
            ChapterBean chapter = comic.mChapterArray.get(i);
            int index = payChapters.indexOf(chapter);
            //如果付费集合包含返回索引不小于0,说明chapter已经存在
            if (index >= 0) {
                if (chapter.needPay()) {
                    //刷新付费集合
                    payChapters.set(index, chapter);
                } else {
                    // A chapter that no longer needs payment leaves payChapters but stays in
                    // selectedChapters.
                    payChapters.remove(index);
                }
            }

            index = selectedChapters.indexOf(chapter);
            if (index >= 0) {
                // The new object gets isSelected so its row shows as picked.
                chapter.isSelected = true;
                selectedChapters.set(index, chapter);
            }
        }
    }

    /**
     * Stores the id and forwards it to the factory's setComicId; before the factory exists only
     * the field is set.
     */
    public void setChapterId(String chapterId) {
        if (factory != null) {
            factory.setComicId(chapterId);
        }
        this.chapterId = chapterId;
    }

    /**
     * Both lists are cleared first, so selectAll(false) unpicks everything. Rows marked
     * isAddToDownload are skipped and keep their isSelected flag. With true, every other chapter
     * is picked, and those needing payment also go to payChapters.
     */
    public void selectAll(boolean isSelected) {
        payChapters.clear();
        selectedChapters.clear();
        if (k() == null || k().isEmpty()) {
            e();
            return;
        }
        // Entries that are not chapters, in the list returned by k, are skipped.
        for (Object object : k()) {
            if (!(object instanceof ChapterBean)) {
                continue;
            }
            ChapterBean bean = (ChapterBean) object;
            if (bean.isAddToDownload) {
                continue;
            }
            bean.isSelected = isSelected;
            if (isSelected) {
                selectedChapters.add(bean);
                if (bean.needPay()) {
                    payChapters.add(bean);
                }
            }
        }
        e();
    }

    /**
     * Returns the live list, so callers see later changes and their own changes reach the adapter.
     */
    public List<ChapterBean> getSelectedChapters() {
        return selectedChapters;
    }

    /**
     * Counts rows not marked isAddToDownload, the same rows selectAll(true) would pick; a null or
     * empty list gives 0.
     */
    public int getSelectableCount() {
        List array = k();
        if (array == null || array.isEmpty()) {
            return 0;
        }

        int result = 0;

        for (ChapterBean chapter : (List<ChapterBean>) array) {
            if (!chapter.isAddToDownload) {
                result++;
            }
        }
        return result;
    }

    public int getSelectedCount() {
        return selectedChapters.size();
    }

    public boolean hasPayChapters() {
        return !payChapters.isEmpty();
    }

    public List<ChapterBean> getPayChapters() {
        return payChapters;
    }

    /**
     * Goes straight to the factory when it exists; otherwise it is held until setupFactory runs,
     * and a later call before then replaces the held listener.
     */
    public void setSelectListener(ItemActionListener<ChapterBean> listener) {
        if (factory != null) {
            factory.setChapterCallback(listener);
        } else {
            pendingSelectListener = listener;
        }
    }

    /**
     * 设置条目选中状态变化后的监听
     */
    public void setItemSelectListener(ItemActionListener<ChapterBean> itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * With null data only a linear layout manager is set and the adapter attached; header, factory
     * and tap handling wait for refreshData with real data. setupItemClick comes after
     * setupFactory because it needs the factory.
     */
    private void setupView(RecyclerView recyclerView, ComicDetailBean comic, int mode) {
        setupLayoutManager(recyclerView, comic);
        if (comic != null) {
            setupHeader(comic);
            setupFactory(comic);
            setupItemClick(recyclerView.getContext(), mode);
        }
        recyclerView.setAdapter(this);
    }

    private void setupLayoutManager(RecyclerView recyclerView, ComicDetailBean bean) {
        if (null != bean && !bean.isLinearDisplay()) {
            // Clipping is turned off so content can draw into the padding set below.
            recyclerView.setClipToPadding(false);
            recyclerView.setClipChildren(false);
            // 列数
            int spanCount = 3;
            GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 takes all three spans so the first row is full width; every other
                    // position takes one column.
                    if (position == 0) {
                        return 3;
                    }
                    return 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new Y_DividerItemDecoration(recyclerView.getContext()) {
                @Override
                public Y_Divider getDivider(int position) {
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    // Position 0 gets an empty divider; other cells get a left line of width 11
                    // and a bottom line of width 12, which space out the grid.
                    if (position == 0) {
                        return builder.create();
                    }
                    builder.setLeftSideLine(true, 0, 11.0f, 0.0f, 0.0f);
                    builder.setBottomSideLine(true, 0, 12.0f, 0.0f, 0.0f);
                    return builder.create();
                }
            });
            // Left padding becomes 5dp and right padding 16dp; top and bottom padding are kept.
            recyclerView.setPadding(
                    ScreenUtils.dip2px(recyclerView.getContext(), 5.0f),
                    recyclerView.getPaddingTop(),
                    ScreenUtils.dip2px(recyclerView.getContext(), 16.0f),
                    recyclerView.getPaddingBottom());

        } else {
            // GridLayoutManager extends LinearLayoutManager, so an existing grid manager passes
            // this check and is kept.
            if (recyclerView.getLayoutManager() == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            }
        }
    }

    /**
     * Chooses the item factory by display style, passes it to a, then applies any listener set
     * earlier.
     */
    private void setupFactory(ComicDetailBean comic) {
        factory = comic.isLinearDisplay() ? new DirectoryItemFactory() : new ChapterItemFactory();
        a(factory);
        //应用工厂创建前设置的监听
        if (pendingSelectListener != null) {
            factory.setChapterCallback(pendingSelectListener);
        }
    }

    private void setupHeader(ComicDetailBean comic) {
        headerFactory = new ComicChapterHeaderFactory(comic.isLinearDisplay(), comic.isDefaultDesc);
        //设置升降序监听
        headerFactory.setOrderListener((view, position, item, os) -> {
            Collections.reverse(k());
            e();
            return true;
        });
        headerAdapter = a(headerFactory, null);
        headerAdapter.a(new ChapterHeaderBean(comic));
        headerAdapter.a(true);
    }

    /**
     * Runs only once a factory exists. Every mode is passed to the factory as its page index, and
     * mode 1 stops there, so no tap handler is installed.
     */
    private void setupItemClick(Context context, int mode) {
        if (factory == null) {
            return;
        }
        factory.setPageIndex(mode);
        if (mode == 1) {
            return;
        }
        // The handler captures mode and context; modes other than 2 and 3 change nothing but still
        // return true.
        setSelectListener((view, position, bean, os) -> {
            switch (mode) {
                case 2:
                    bean.isSelected = !bean.isSelected;
                    if (bean.isSelected) {
                        selectedChapters.add(bean);
                        if (bean.needPay()) {
                            payChapters.add(bean);
                        }
                    } else {
                        // remove(Object) uses equals, so the first equal entry is dropped.
                        selectedChapters.remove(bean);
                        if (bean.needPay()) {
                            payChapters.remove(bean);
                        }
                    }
                    if (itemSelectListener != null) {
                        itemSelectListener.onAction(view, position, bean, os);
                    }
                    break;
                case 3:
                    //付费章节最多选择30个
                    if (bean.needPay() && getPayChapters().size() >= 30 && !bean.isSelected) {
                        showPayDialog(context);
                        return false;
                    }
                    bean.isSelected = !bean.isSelected;
                    if (bean.isSelected) {
                        selectedChapters.add(bean);
                        if (bean.needPay()) {
                            payChapters.add(bean);
                        }
                    } else {
                        selectedChapters.remove(bean);
                        if (bean.needPay()) {
                            payChapters.remove(bean);
                        }
                    }
                    if (itemSelectListener != null) {
                        itemSelectListener.onAction(view, position, bean, os);
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * Builds the dialog once with the first context given; both buttons only dismiss it, and later
     * calls show the same instance again.
     */
    private void showPayDialog(Context context) {
        if (payDialog == null) {
            payDialog = DialogFactory.showDialogWithListeners(context, context.getString(R.string.pay_most_count), "",
                    context.getString(R.string.confirm), context.getString(R.string.cancel), true,
                    v -> payDialog.dismiss(), v -> payDialog.dismiss());
        } else {
            payDialog.show();
        }
    }

    /**
     * 根据 ChapterId 滚动到目标位置
     */
    public void scrollToChapter() {
        // Needs a chapter id, a layout manager and more than one row.
        if (chapterId == null || recyclerView == null
                || recyclerView.getLayoutManager() == null
                || k() == null || k().size() <= 1) {
            return;
        }

        // Scans rows in their current order, so after a reversal the position found follows the
        // new order.
        for (int i = 0; i < k().size(); i++) {
            Object object = k().get(i);

            if (object instanceof ChapterBean && chapterId.equals(((ChapterBean) object).chapter_id)) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // GridLayoutManager is checked first because it is also a LinearLayoutManager.
                if (layoutManager instanceof GridLayoutManager) {
                    // In the grid, the position two before the match is scrolled to the top, 6dp
                    // down; for example, a match at index 7 scrolls to position 5. Matches at
                    // index 2 or lower cause no scroll.
                    if (i > 2) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(i - 2, ScreenUtils.dip2px(recyclerView.getContext(), 6f));
                    }
                } else if (layoutManager instanceof LinearLayoutManager) {
                    // A match at index 0 is already at the top, so only later indexes scroll.
                    if (i > 0) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(i, 0);
                    }
                }
                // Only the first matching chapter is used.
                break;
            }
        }
    }
}
