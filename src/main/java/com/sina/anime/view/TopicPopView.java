/*
 * Shows a drop-down list with one row per string, where only the row at selectPosition is marked
 * selected, shown in a RecyclerView over a background. show builds it hidden and must run before
 * the positioning methods and setOnTextClickListener, which use recyclerView and popAdapter.
 * showAlignedRight or showCentered sets the top padding and a RelativeLayout rule, then makes it
 * visible. Any touch that reaches this view itself dismisses it, and the listener hears each show
 * and hide.
 */
package com.sina.anime.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.topic.TopicPopBean;
import com.sina.anime.ui.adapter.TopicPostDropAdapter;
import com.sina.anime.ui.callback.OnFailureListener;
import com.sina.anime.ui.callback.ViewVisibilityListener;

import java.util.ArrayList;
import java.util.List;

public class TopicPopView extends FrameLayout {
    private RecyclerView recyclerView;
    private View backgroundView;
    private List<TopicPopBean> popItems = new ArrayList<>();
    private TopicPostDropAdapter popAdapter;
    private ViewVisibilityListener dismissListener;

    public TopicPopView(Context context) {
        this(context, null);
    }

    public TopicPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicPopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates the layout into this view while hidden. Rows are appended to popItems without
     * clearing; updateItems is the path that replaces them.
     */
    public void show(int selectPosition, String[] stringArray) {
        setVisibility(GONE);
        inflate(getContext(), R.layout.layout_topic_order_pop, this);
        backgroundView = findViewById(R.id.background);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        if (stringArray != null && stringArray.length > 0) {
            for (int i = 0; i < stringArray.length; i++) {
                // With selectPosition 1 and three strings, only the second row is flagged.
                popItems.add(new TopicPopBean(stringArray[i], selectPosition == i ? true : false));
            }
        }
        popAdapter = new TopicPostDropAdapter(getContext(), popItems);
        popAdapter.setPopView(this);
        recyclerView.setAdapter(popAdapter);
    }

    /**
     * A null or empty array leaves the current rows unchanged.
     */
    public void updateItems(int selectPosition, String[] stringArray) {
        if (stringArray != null && stringArray.length > 0) {
            popItems.clear();
            for (int i = 0; i < stringArray.length; i++) {
                popItems.add(new TopicPopBean(stringArray[i], selectPosition == i ? true : false));
            }
            if (popAdapter != null) {
                popAdapter.notifyDataSetChanged();
            }
        }
    }

    public void showAlignedRight(int paddingTop, int dimen) {
        setPadding(0, paddingTop, 0, 0);
        // The list's params must be RelativeLayout.LayoutParams or the cast throws. Rules
        // accumulate on the same params object, so calling both show variants keeps both rules.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        recyclerView.setLayoutParams(layoutParams);
        setVisibility(VISIBLE);

        if (dismissListener != null) {
            dismissListener.onViewShown();
        }
    }

    public void showCentered(int paddingTop) {
        setPadding(0, paddingTop, 0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        recyclerView.setLayoutParams(layoutParams);
        setVisibility(VISIBLE);

        if (dismissListener != null) {
            dismissListener.onViewShown();
        }
    }

    public void dismiss() {
        setVisibility(GONE);

        if (dismissListener != null) {
            dismissListener.onViewHidden();
        }
    }

    public void setOnTextClickListener(OnFailureListener clickListener) {
        // Has no effect before show, because the adapter does not exist yet.
        if (popAdapter != null) {
            popAdapter.setListener(clickListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    public void setOnDismissListenser(ViewVisibilityListener listener){
        dismissListener = listener;
    }
}
