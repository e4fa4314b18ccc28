/*
 * Shows a full-screen popup that lists media folders through a supplied FolderAdapter, slides the
 * list in and out with loaded animations, and swaps the right-hand icon of an optional indicator
 * TextView between an open and a close drawable. Opening goes through showAsDropDown, which starts
 * the show animation; closing goes through dismiss, which starts the dismiss animation and calls
 * the real PopupWindow dismiss once that animation ends. The isDismissing flag is shared by these
 * paths, so close requests made while the animation runs are ignored. updateCheckedCounts rebuilds
 * each folder's selected count from a list of selected media and hands the folders back to the
 * adapter.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.ui.adapter.FolderAdapter;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.widget.media.selector.bean.MediaBean;
import com.sina.anime.widget.media.selector.bean.MediaFolderBean;

import java.util.List;

public class FolderPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View contentView;
    private LinearLayout rootLayout;
    private RecyclerView recyclerView;

    private TextView indicatorView;
    private Drawable openIcon;
    private Drawable closeIcon;
    private FolderAdapter adapter;
    private Animation showAnimation;
    private Animation dismissAnimation;

    /**
     * Set from the start of the dismiss animation until its end; while true, dismiss returns at
     * once, and showAsDropDown clears it.
     */
    private boolean isDismissing = false;
    private int spareInt;

    /**
     * The adapter must be non-null, since initViews attaches it to the list and
     * setOnFolderSelectedListener forwards to it. Icons and animations are loaded here, so they
     * are ready before the first show or dismiss.
     */
    public FolderPopupWindow(Context context, FolderAdapter adapter) {
        super();
        this.context = context;
        this.adapter = adapter;
        spareInt = spareInt;
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_folder, null);
        setContentView(contentView);
        // The popup starts out the size of the screen; on API 24 and up showAsDropDown replaces
        // the height with the space below its anchor.
        setWidth(ScreenUtils.getScreenWidth());
        setHeight(ScreenUtils.getScreenHeight());
        setAnimationStyle(0);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // Alpha 123 of 255 gives a roughly half-transparent black dim behind the list.
        setBackgroundDrawable(new ColorDrawable(Color.argb(123, 0, 0, 0)));

        openIcon = context.getResources().getDrawable(R.mipmap.ic_media_selector_open);
        closeIcon = context.getResources().getDrawable(R.mipmap.ic_media_selector_);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.photo_album_show);
        dismissAnimation = AnimationUtils.loadAnimation(context, R.anim.photo_album_dismiss);
        initViews();
    }

    private void initViews() {
        rootLayout = (LinearLayout) contentView.findViewById(R.id.root);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        rootLayout.setOnClickListener(this);
    }

    public void setIndicatorView(TextView indicatorView) {
        this.indicatorView = indicatorView;
    }

    /**
     * The listener is stored on the adapter, not on this window.
     */
    public void setOnFolderSelectedListener(FolderAdapter.FolderSelectListener listener) {
        adapter.setListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Only clicks delivered with the root layout's id close the popup.
        if (v.getId() == R.id.root) dismiss();
    }

    /**
     * Counts are rebuilt from scratch on each call: every folder is first reset to 0, then each
     * media in a folder is compared by path against every selected media. For example, a folder
     * holding three media, two of whose paths appear in the selection, ends with a count of 2; a
     * path listed twice in the selection adds 2. Any exception is printed and leaves the counts as
     * far as they got.
     */
    public void updateCheckedCounts(List<MediaBean> selectedMedias) {

        try {
            List<MediaFolderBean> list = adapter.getFolders();

            for (MediaFolderBean f : list) {
                f.setCheckedNum(0);
            }

            // With an empty selection this block is skipped and every folder keeps the 0 set
            // above.
            if (selectedMedias.size() > 0) {

                for (MediaFolderBean f : list) {
                    int sum = 0;
                    for (MediaBean m : f.medias) {
                        String path = m.path;
                        for (MediaBean bean : selectedMedias) {
                            if (path.equals(bean.path)) {
                                f.setCheckedNum(++sum);
                            }
                        }
                    }
                }
            }

            // The same list that was mutated above is passed back to the adapter.
            adapter.setFolders(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                // On Android 7.0+ limit the height to the space below the anchor
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                // Height is the display height minus the anchor's visible bottom edge in screen
                // coordinates, e.g. 1920 − 300 = 1620 pixels, so the popup fills only the area
                // under the anchor.
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }

            super.showAsDropDown(anchor);
            // Cleared after showing so a later dismiss is not blocked by a flag left from an
            // earlier one.
            isDismissing = false;
            recyclerView.startAnimation(showAnimation);
            // Index 2 puts the open icon on the right of the indicator; with no indicator set,
            // this call throws and the exception is printed below.
            setCompoundDrawableAt(indicatorView, openIcon, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Guards against re-entry while the close animation runs, including the nested dismiss
        // call below.
        if (isDismissing) return;
        setCompoundDrawableAt(indicatorView, closeIcon, 2);
        isDismissing = true;
        recyclerView.startAnimation(dismissAnimation);
        dismiss();
        // When the dismiss animation ends the flag is cleared and the underlying PopupWindow is
        // closed; on API 16 and lower that close is posted to a Handler instead of run inside the
        // callback.
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
                    dismissDelayed();
                else
                    FolderPopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The Handler is created on the thread delivering the animation callback, so the close runs on
     * a later turn of that thread's message loop.
     */
    private void dismissDelayed() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                FolderPopupWindow.super.dismiss();
            }
        });
    }

    /**
     * Sets the drawable on one side of the text view: 0 left, 1 top, 2 right, otherwise bottom.
     */
    public static void setCompoundDrawableAt(TextView textView, Drawable drawable, int index) {
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set here to its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (index == 0)
            textView.setCompoundDrawables(drawable, null, null, null);
        else if (index == 1)
            textView.setCompoundDrawables(null, drawable, null, null);
        else if (index == 2)
            textView.setCompoundDrawables(null, null, drawable, null);
        else
            textView.setCompoundDrawables(null, null, null, drawable);
    }
}
