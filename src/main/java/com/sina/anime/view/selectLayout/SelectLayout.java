/*
 * Builds a vertical stack of filter rows, one RecyclerView with a FilterAdapter per list passed to
 * setDataList, and reads each row's selection back as request parameters, tongji parameters or a
 * short hint string. Row selections are forwarded to the listener set with
 * setOnSelectClickedListener, and resetStatus returns one row to its first item and notifies that
 * same listener. collapse and expand animate the height between a fixed collapsed height and one
 * row height per filter row while fading, hiding the view when a collapse ends. Height changes go
 * through RelativeLayout.LayoutParams, so the layout must sit inside a RelativeLayout.
 */
package com.sina.anime.view.selectLayout;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sina.anime.base.ItemActionListener;
import com.sina.anime.bean.comic.FilterItemBean;
import com.sina.anime.ui.adapter.FilterAdapter;
import com.sina.anime.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 头部筛选条件layout
 **/
public class SelectLayout extends LinearLayout {

    /**
     * Kept from the last non-empty setDataList; each inner list becomes one row, in order.
     */
    private List<List<FilterItemBean>> filterGroups;
    /**
     * Adapters in row order, so index 0 is the first row; resetStatus depends on that order.
     */
    private List<FilterAdapter> itemViews;

    /**
     * Full height, expandedHeight times the row count, set in buildViews; it stays 0 until data
     * arrives, so expand before setDataList animates toward 0.
     */
    private int containerHeight;
    private int collapsedHeight;
    private int expandedHeight;

    /**
     * collapse stores its height animator here and expand stores its own in collapseAnimator; each
     * method checks its own field to ignore a repeat call and the other field to cut off the
     * opposite animation.
     */
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    /**
     * Only the collapse set is kept, so expand can cancel its fade and height change together;
     * expand's set is not stored.
     */
    private AnimatorSet collapseSet;

    private ItemActionListener selectClickListener;

    public void setOnSelectClickedListener(ItemActionListener selectClickListener) {
        this.selectClickListener = selectClickListener;
    }

    public SelectLayout(Context context) {
        this(context, null);
    }

    public SelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSizes();
        itemViews = new ArrayList<>();
    }

    private void initSizes() {
        // 32dp and 36dp converted to pixels; with three rows the full height is 3 × 36dp = 108dp
        // and a collapse ends at 32dp.
        collapsedHeight = ScreenUtils.dpToPx(32.0F);
        expandedHeight = ScreenUtils.dpToPx(36.0F);
        setOrientation(LinearLayout.VERTICAL);
    }

    private void buildViews() {
        if (filterGroups == null || filterGroups.size() <= 0) {
            return;
        }
        // Old rows are removed before rebuilding so a second setDataList replaces the rows instead
        // of appending to them.
        if (!itemViews.isEmpty()) {
            itemViews.clear();
            removeAllViews();
        }
        containerHeight = expandedHeight * filterGroups.size();
        for (int i = 0; i < filterGroups.size(); i++) {
            addFilterRow(filterGroups.get(i));
        }
        // Listeners are attached only after every adapter exists, because bindItemClicks walks the
        // whole itemViews list.
        bindItemClicks();
    }

    //添加一行数据
    private void addFilterRow(List<FilterItemBean> lists) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        // The adapter is given the RecyclerView together with the row's items; this method only
        // adds the view and records the adapter in row order.
        FilterAdapter new_filterAdapter = new FilterAdapter(recyclerView, lists);
        addView(recyclerView);
        itemViews.add(new_filterAdapter);
    }

    // 实际上设置了分类标签和tag信息
    public void setDataList(List<List<FilterItemBean>> list) {
        // Null or empty input is ignored, leaving the current rows and data untouched.
        if (list == null || list.size() <= 0) {
            return;
        }
        filterGroups = list;
        buildViews();
    }

    private void bindItemClicks() {
        if (itemViews == null || itemViews.isEmpty()) {
            return;
        }
        for (int i = 0; i < itemViews.size(); i++) {
            FilterAdapter filterAdapter = itemViews.get(i);
            // The listener field is read on each selection, so a listener set after the data still
            // receives clicks; while it is null nothing is forwarded.
            filterAdapter.setItemSelectListener((view, position, checked, callMetadatas) -> {
                if (selectClickListener != null) {
                    selectClickListener.onAction(view, position, checked, callMetadatas);
                }
                return true;
            });
        }
    }

    // 获取筛选参数集
    public Map<String, Object> getSelectParameters() {
        // Each row with a selected item adds two entries, its tag mapped to the item id and its
        // tagName mapped to the item name; a row with no selection adds nothing, and a repeated
        // key keeps the later row's value.
        Map<String, Object> map = new HashMap<>();
        if (itemViews == null || itemViews.isEmpty()) {
            return map;
        }
        for (int i = 0; i < itemViews.size(); i++) {
            FilterAdapter filterAdapter = itemViews.get(i);
            FilterItemBean filterItemBean = filterAdapter.getSelectedItem();
            if (filterItemBean != null) {
                map.put(filterItemBean.tag, filterItemBean.id);
                map.put(filterItemBean.tagName, filterItemBean.name);
            }
        }
        return map;
    }

    // 所有已选条件的提示文字
    public String getTotalDataHint() {
        if (itemViews == null || itemViews.isEmpty()) {
            return "";
        } else {
            // Works as an all-flag: multiplying by 1 keeps it and by 0 clears it for good, so it
            // stays 1 only if every row's selected name is "全部".
            int isAllIndex = 1;
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < itemViews.size(); i++) {
                FilterAdapter adapter = itemViews.get(i);
                if (adapter.getSelectedItem().name.equals("全部")) {
                    isAllIndex *= 1;
                } else {
                    isAllIndex *= 0;
                    strings.add(adapter.getSelectedItem().name);
                }

            }
            // Example: rows selected as "全部", "连载", "付费" clear the flag and collect only the last
            // two names, giving "连载·付费"; if every row is "全部" the result is "全部".
            if (isAllIndex == 1) {
                return "全部";
            } else {

                return joinNames(strings);
            }
        }
    }

    //将所有的条件拼起来
    private String joinNames(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int index = 0; index < list.size(); index++) {
            String hint = null;
            // The separator goes after every name but the last, so ["A","B","C"] becomes "A·B·C"
            // and an empty list gives an empty string.
            if (index == list.size() - 1) {
                hint = list.get(index);
            } else {
                hint = list.get(index) + "·";
            }
            stringBuilder.append(hint);
        }
        return stringBuilder.toString();
    }

    public void collapse() {
        // A collapse already in progress makes this call a no-op.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            return;
        }

        // Only the height animator of a running expand is reachable here, so that is what gets
        // cancelled.
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
        }
        // Animates from the full height down to collapsedHeight, for example 108dp to 32dp with
        // three rows.
        expandAnimator = ValueAnimator.ofInt(containerHeight, collapsedHeight);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                setContainerLayout(animatedValue);
            }
        });

        // Fades from opaque to transparent over the same 350 ms as the height change.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1.0F, 0.5F, 0.0F);

        AnimatorSet animatorSet = new AnimatorSet();
        collapseSet = animatorSet;
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Also runs after a cancel, because Animator.cancel ends with onAnimationEnd;
                // expand starts its own set afterwards to make the view visible again.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet.play(expandAnimator).with(alpha);
        animatorSet.setDuration(350);
        animatorSet.start();
    }

    /**
     * Mirror of collapse: grows from collapsedHeight to the full height while fading in. If an
     * expand is already running this returns; a running collapse is cancelled with its fade.
     */
    public void expand() {
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            return;
        }
        if (expandAnimator != null && expandAnimator.isRunning()) {
            // Cancelling the collapse set fires its end callback, which sets GONE, and the new
            // set's start callback then sets VISIBLE, so this cancel must come before start.
            collapseSet.cancel();
        }

        collapseAnimator = ValueAnimator.ofInt(collapsedHeight, containerHeight);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                setContainerLayout(animatedValue);
            }
        });

        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0.0F, 0.5F, 1.0F);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible at the start so the fade-in and growing height can be seen, since a
                // finished collapse leaves the view GONE.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet.play(collapseAnimator).with(alpha);
        animatorSet.setDuration(350);
        animatorSet.start();
    }

    private void setContainerLayout(int animatedValue) {
        // The cast requires a RelativeLayout parent and throws ClassCastException under any other
        // parent type; a view with no layout params yet is left alone.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = animatedValue;
            this.setLayoutParams(layoutParams);
        }
    }

    public Map<String, String> getTongjiParams() {
        // LinkedHashMap keeps entries in row order, unlike the HashMap in getSelectParameters.
        Map<String, String> results = new LinkedHashMap<>();
        if (itemViews == null || itemViews.isEmpty()) {
            return results;
        }
        for (int i = 0; i < itemViews.size(); i++) {
            FilterAdapter filterAdapter = itemViews.get(i);
            FilterItemBean filterItemBean = filterAdapter.getSelectedItem();
            if (filterItemBean != null) {
                // Same two-entry shape as getSelectParameters, but under tongjiIdKey and
                // tongjiNameKey.
                results.put(filterItemBean.tongjiIdKey, filterItemBean.id);
                results.put(filterItemBean.tongjiNameKey, filterItemBean.name);
            }
        }
        return results;
    }


    public void resetStatus(String status) {
        if (itemViews == null || itemViews.isEmpty()) {
            return;
        }

        for (int i = 0; i < itemViews.size(); i++) {
            // At most one row is reset: "end_status" targets row 0 and "comic_pay_status" targets
            // row 1, each back to its first item; any other value resets nothing.
            if ("end_status".equals(status)) {
                if (i == 0) {
                    FilterAdapter adapter = itemViews.get(i);
                    if (adapter != null) {
                        adapter.factory.selectedPosition = 0;
                        adapter.refresh();
                    }
                }
            } else if ("comic_pay_status".equals(status)) {
                if (i == 1) {
                    FilterAdapter adapter = itemViews.get(i);
                    if (adapter != null) {
                        adapter.factory.selectedPosition = 0;
                        adapter.refresh();
                    }
                }
            }
        }

        if (selectClickListener != null) {
            // The listener is notified even when no row was reset, with a null view and position
            // 0.
            selectClickListener.onAction(null, 0, null);
        }
    }

}
