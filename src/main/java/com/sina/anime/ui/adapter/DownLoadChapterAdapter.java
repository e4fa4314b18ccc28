/*
 * Shows one comic's chapters in a RecyclerView and drives their downloads. setData supplies the
 * list, and each bind fills a row from the chapter's task status and progress. Tapping the status
 * icon hands the chapter to the DownloadManager singleton. A normal row tap opens a finished
 * chapter in the reader. In select mode a row tap toggles its checkbox instead, and ticks are kept
 * in a set that setData, setSelectMode, selectAll and clearSelection rewrite before each rebind.
 * Every selection change made from a checkbox, plus each setSelectMode call, is reported to the
 * optional listener.
 */
package com.sina.anime.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseRecyclerAdapter;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.widget.download.ChapterDownloadTask;
import com.sina.anime.widget.download.DownloadManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter for displaying comic chapters in download view.
 * Supports batch selection mode.
 */
public class DownLoadChapterAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * Stays null until setData runs, and getDataCount reports 0 while it is null, so no row binds
     * before that.
     */
    private List<ChapterEntry> chapters;

    /**
     * UI state flag for batch selection mode. Not persisted. */
    private boolean selectMode;
    /**
     * Membership relies on ChapterEntry's equals and hashCode, and the set is cleared whenever the
     * list is replaced.
     */
    private Set<ChapterEntry> selectedChapters = new HashSet<>();

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }
    /**
     * Optional; each call site checks it for null before use.
     */
    private OnSelectionChangedListener selectionListener;

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public DownLoadChapterAdapter(Context context) {
        this.context = context;
    }

    /** Binds chapter list for display. */
    public void setData(Object datas) {
        // Unchecked cast: a non-List throws ClassCastException here, while a List of other types
        // fails later in bindViewHolder. A null argument gives an empty list.
        this.chapters = (List<ChapterEntry>) datas;
        // Ticks from the previous list are dropped so that isAllSelected compares against the new
        // size only.
        this.selectedChapters.clear();
        this.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }

    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_downlload_chapter, parent, false);
        return new ItemViewHolder(view);
    }

    protected void bindViewHolder(ItemViewHolder holder, int position) {
        ChapterEntry chapterBean = chapters.get(position);
        // Runs before updateStatusView so that the icon visibility for select mode is set first.
        updateCheckbox(holder, chapterBean);
        holder.chapterId = chapterBean.getChapterId();
        // The chapter id is also put on the row view as its tag, so code holding only the view can
        // find which chapter it shows.
        holder.itemView.setTag(chapterBean.getChapterId());
        holder.mTextChapterName.setText(chapterBean.getChapterName());

        updateStatusView(chapterBean, holder);

        // The listener is replaced on every bind, so a recycled holder never acts on its former
        // chapter.
        holder.mImgStatus.setOnClickListener(v -> {
            ChapterDownloadTask task = DownloadManager.getInstance().getTask(chapterBean.getChapterId());
            // No task means the chapter has not been queued, so the tap creates a task and submits
            // it.
            if (task == null) {
                task = new ChapterDownloadTask(chapterBean);
                DownloadManager.getInstance().submitTask(task);
            } else {
                // The action follows the status stored on the task's own entry, not the status
                // used to draw the row.
                handleTaskAction(task.getChapterEntry().getTaskStatus(), task);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (selectMode) {
                // performClick toggles the checkbox and then runs its click listener, so a row tap
                // updates the selection set the same way a direct checkbox tap does.
                holder.mCheckbox.performClick();
            } else if (chapterBean.isFinish()) {
                ComicReaderActivity.startFromChapterEntry(context, chapterBean);
            }
        });
    }

    /** Performs the click action for the task's current download status. */
    private void handleTaskAction(int status, ChapterDownloadTask task) {
        // Codes 1, 2 and 3 pause the task, 5 resumes it, and 0, 4, 6 and 7 submit it again. Code 8
        // opens the reader, and any other code is ignored. For example, tapping a chapter in
        // status 5 calls resumeTask.
        switch (status) {
            case 0:
                DownloadManager.getInstance().submitTask(task);
                break;
            case 1:
                DownloadManager.getInstance().pauseTask(task);
                break;
            case 2:
                DownloadManager.getInstance().pauseTask(task);
                break;
            case 3:
                DownloadManager.getInstance().pauseTask(task);
                break;
            case 4:
                DownloadManager.getInstance().submitTask(task);
                break;
            case 5:
                DownloadManager.getInstance().resumeTask(task);
                break;
            case 6:
                DownloadManager.getInstance().submitTask(task);
                break;
            case 7:
                DownloadManager.getInstance().submitTask(task);
                break;
            case 8:
                ComicReaderActivity.startFromChapterEntry(context, task.getChapterEntry());
                break;
        }
    }

    // Status codes: 1 waiting, 2 connecting, 3 downloading, 5 paused, 6 error, 8 finished
    private void updateStatusView(ChapterEntry chapterBean, ItemViewHolder holder) {
        // Each case sets the status label, the progress bar value and the icon that matches what a
        // tap on it will do.
        int status = chapterBean.getTaskStatus();
        int chapterProgress = chapterBean.getProgress();
        switch (status) {
            case 1: {
                holder.mTextStatus.setText("等待中");
                holder.mProgress.setProgress(chapterProgress);
                holder.mImgStatus.setImageResource(R.mipmap.ic_download_pause);
            }
            break;
            case 2: {
                holder.mTextStatus.setText("连接中");
                holder.mProgress.setProgress(chapterProgress);
                holder.mImgStatus.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
                holder.mImgStatus.setImageResource(R.mipmap.ic_download_pause);
            }
            break;
            case 3: {
                holder.mTextStatus.setText("下载中");
                holder.mProgress.setProgress(chapterProgress);
                holder.mImgStatus.setImageResource(R.mipmap.ic_download_pause);
            }
            break;
            case 8: {
                holder.mTextStatus.setText("已完成");
                holder.mProgress.setProgress(chapterProgress);
                holder.mImgStatus.setImageResource(R.mipmap.ic_download_finish);
            }
            break;
            case 6: {
                holder.mTextStatus.setText("出错了");
                holder.mProgress.setProgress(chapterProgress);
                holder.mImgStatus.setImageResource(R.mipmap.ic_download_play);
            }
            break;
            case 5: {
                holder.mTextStatus.setText("已暂停");
                holder.mProgress.setProgress(chapterProgress);
                holder.mImgStatus.setImageResource(R.mipmap.ic_download_play);
            }
            break;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled from the bound chapter on every bind, so it always matches the row's current
         * chapter.
         */
        String chapterId;
        @BindView(R.id.textChapterName)
        TextView mTextChapterName;
        @BindView(R.id.textStatus)
        TextView mTextStatus;
        @BindView(R.id.progress)
        ProgressBar mProgress;
        @BindView(R.id.rlTop)
        RelativeLayout mRlTop;
        @BindView(R.id.rlRight)
        RelativeLayout mRlRight;
        @BindView(R.id.imgStatus)
        ImageView mImgStatus;
        @BindView(com.facebook.react.R.id.checkbox)
        CheckBox mCheckbox;

        public ItemViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the generated binder; the returned Unbinder is
            // not kept.
            ButterKnife.bind(this, view);
        }
    }

    private void updateCheckbox(ItemViewHolder holder, ChapterEntry chapter) {
        if (selectMode) {
            holder.mCheckbox.setVisibility(View.VISIBLE);
            holder.mImgStatus.setVisibility(View.INVISIBLE);
        } else {
            holder.mCheckbox.setVisibility(View.GONE);
            holder.mImgStatus.setVisibility(View.VISIBLE);
        }

        // Detach the checked-change listener before setting this row's state
        holder.mCheckbox.setOnCheckedChangeListener(null);
        // Any listener left from a previous row is gone before setChecked runs, so a programmatic
        // tick cannot report against the wrong chapter; selection is tracked only by the click
        // listener below.
        holder.mCheckbox.setChecked(selectedChapters.contains(chapter));

        // Track the selection on user clicks
        holder.mCheckbox.setOnClickListener(v -> {
            // CheckBox toggles its state before its click listener runs, so isChecked already
            // shows the new value here.
            if (holder.mCheckbox.isChecked()) {
                selectedChapters.add(chapter);
            } else {
                selectedChapters.remove(chapter);
            }
            if (selectionListener != null) selectionListener.onSelectionChanged();
        });
    }

    @Override
    protected int getDataCount() {
        // Returns 0 for a null list, so the adapter shows nothing before setData.
        return chapters == null ? 0 : chapters.size();
    }

    /** Toggles batch selection mode and clears any prior selection. */
    public void setSelectMode(boolean selectMode) {
        // Rows are rebound here, so the checkbox visibility and ticks follow the new mode at once.
        this.selectMode = selectMode;
        // Entering or leaving select mode always starts with nothing ticked.
        this.selectedChapters.clear();
        notifyDataSetChanged();
        // The listener fires even when the selection was already empty, so the surrounding UI can
        // redraw for the new mode.
        if (selectionListener != null) selectionListener.onSelectionChanged();
    }

    /** Returns a copy of the selected chapters. */
    public List<ChapterEntry> getSelectedChapters() {
        // Callers get a snapshot, so later taps do not change the list they hold.
        return new ArrayList<ChapterEntry>(selectedChapters);
    }

    public void selectAll() {
        // Cleared first so that ticks from an older list cannot stay behind. With a null list this
        // leaves nothing selected. The listener is not called.
        selectedChapters.clear();
        if (chapters != null) {
            selectedChapters.addAll(chapters);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // The listener is not called here either, so callers refresh any selection UI themselves.
        selectedChapters.clear();
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return !selectedChapters.isEmpty();
    }

    public boolean isAllSelected() {
        // Example: 3 chapters with 3 ticked gives true. An empty list with nothing ticked gives
        // false because of the isEmpty check.
        return chapters != null && !selectedChapters.isEmpty() && selectedChapters.size() == chapters.size();
    }
}
