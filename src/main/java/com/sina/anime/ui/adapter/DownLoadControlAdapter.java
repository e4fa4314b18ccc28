/*
 * Lists downloaded comics, with one row per comic showing its cover, name and download state. The
 * status label chosen while binding also decides what tapping it does: open the chapter download
 * list or start reading. Taps on the poster, the label or the row open other screens and, in two
 * of the source modes, upload a PointLog record with the row position. In select mode a row tap
 * toggles its checkbox instead, and ticked comics are kept in a set that setData, selectAll,
 * clearSelection and resetSelection rewrite before each rebind.
 */
package com.sina.anime.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseRecyclerAdapter;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.ui.activity.DownLoadChapterActivity;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sources.glide.ImageLoader;

/**
 * Adapter for comic-level download overview with batch selection.
 * Supports three source modes configured via {@link #MODE_FROM_DOWNLOAD},
 * {@link #MODE_FROM_DETAIL}, and {@link #MODE_FROM_READER} for analytics tracking.
 */
public class DownLoadControlAdapter extends BaseRecyclerAdapter {

    private List<ComicEntry> comics;
    private Context context;

    /**
     * Set from the constructor; only MODE_FROM_DOWNLOAD and MODE_FROM_DETAIL trigger any PointLog
     * upload.
     */
    private int mode = -1;
    // Source tags that choose the point-log analytics path
    public static int MODE_FROM_DOWNLOAD = 0x1;
    public static int MODE_FROM_DETAIL = 0x02;
    public static int MODE_FROM_READER = 0x03;


    /**
     * UI state flag for batch selection mode. Not persisted. */
    private boolean selectMode;
    /**
     * Membership relies on ComicEntry's equals and hashCode, and the set is cleared whenever
     * setData replaces the list.
     */
    private Set<ComicEntry> selectedComics = new HashSet<>();

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }
    private OnSelectionChangedListener selectionListener;
    private String TAG = "DownLoadControlAdapter";

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Holds the simple class name of the activity behind the context; it is used only in the log
     * line below.
     */
    private String activityName = "";
    public DownLoadControlAdapter(Context context, int mode) {
        this.context = context;
        // AppUtils.getActivity is called on the context given here, and its result is dereferenced
        // straight away.
        activityName = AppUtils.getActivity(context).getClass().getSimpleName();
        Log.i(TAG, "DownLoadControlAdapter: " + activityName);
        this.mode = mode;
    }

    /** Binds comic download list for display. */
    public void setData(Object data) {
        // Unchecked cast, as in the chapter adapter: a non-List throws here, and a null argument
        // gives a count of 0.
        this.comics = (List<ComicEntry>) data;
        selectedComics.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because RecyclerView attaches the row itself.
        view = LayoutInflater.from(context).inflate(R.layout.item_downlload_control, parent, false);

        return new ItemViewHolder(view);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        ComicEntry item = comics.get(position);
        // Runs first; the listener it sets on mTextStatus is replaced further down in this method.
        updateCheckbox(holder, position, item);
        holder.itemView.setTag(item.getComicId());
        holder.mTextComicName.setText(item.getComicName());
        // Codes other than 3, 5 and 8 match no case, so this bind sets no label, progress text or
        // colour for them.
        final int status = item.getTaskStatus();

        // Status codes: 3 downloading, 5 paused, 8 finished
        switch (status) {
            case 8: {
                holder.mTextStatus.setText("开始阅读");
                holder.mTextStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_continue_read, 0, 0);
                holder.mTextDownLoadProgress.setText("已下载");
                holder.mTextDownLoadProgress.setTextColor(context.getResources().getColor(R.color.normal_font_tertiary));
            }
            break;
            case 3: {
                // Example: 3 of 10 chapters done gives a suffix of "(3/10)" after the label.
                String downloadProgressStatus =  "正在下载("+item.getCompleteSize()+"/"+item.getTotalSize()+")";
                holder.mTextDownLoadProgress.setText(downloadProgressStatus);
                holder.mTextStatus.setText("下载管理");
                holder.mTextStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.download_management, 0, 0);
                holder.mTextDownLoadProgress.setTextColor(context.getResources().getColor(R.color.comment_focus_text));
            }
            break;
            case 5:
                holder.mTextDownLoadProgress.setText("已暂停");
                holder.mTextStatus.setText("下载管理");
                holder.mTextStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.download_management, 0, 0);
                holder.mTextDownLoadProgress.setTextColor(context.getResources().getColor(R.color.comment_focus_text));
                break;
        }

        // The comic placeholder image is shown while the cover loads or when it cannot be loaded.
        ImageLoader.loadImage(context, item.getComicCover(), R.mipmap.ic_holder_comic_hcover, holder.mImgPoster);
        holder.comicId = item.getComicId();
        /**
         * 跳转
         * */
        holder.mTextStatus.setOnClickListener(v -> {
            // The branch depends on the label text set above. A label that equals the
            // download_manager string resource opens the chapter list, and any other label starts
            // reading.
            String cTextView = context.getResources().getString(R.string.download_manager);
            CharSequence cTextViewId = holder.mTextStatus.getText();
            if (cTextView.equals(cTextViewId)) {
                DownLoadChapterActivity.launch(context, item.getComicId());
            } else {
                ComicReaderActivity.startFromComicEntry(context, item);

                // Analytics attribution by navigation source page
                if (mode == MODE_FROM_DOWNLOAD) {
                    // Each page source has its own fixed tag array, and the row position goes with
                    // the comic id. MODE_FROM_READER and other modes log nothing.
                    PointLog.uploadComic(item.getComicId(), position, new String[]{"01", "004", "002"});
                } else if (mode == MODE_FROM_DETAIL) {
                    PointLog.uploadComic(item.getComicId(), position, new String[]{"04", "003", "002"});
                }
            }
        });

        // The poster opens the comic's detail page whatever its status, and logs the same way as
        // the label.
        holder.mImgPoster.setOnClickListener(v -> {
            ComicDetailActivity.start(context, item.getComicId());

            if (mode == MODE_FROM_DOWNLOAD) {
                PointLog.uploadComic(item.getComicId(), position, new String[]{"01", "004", "002"});
            } else if (mode == MODE_FROM_DETAIL) {
                PointLog.uploadComic(item.getComicId(), position, new String[]{"04", "003", "002"});
            }
        });
        holder.itemView.setOnClickListener(v -> {
            // Logs the select-mode flag on every row tap.
            AppLog.logError("SHE", "isSelectMode" + selectMode);
            if (selectMode) {
                // performClick toggles the checkbox and runs its click listener, so the selection
                // set and the listener update through one path.
                holder.mCheckbox.performClick();
            } else {
                DownLoadChapterActivity.launch(context, item.getComicId());
                if (mode == MODE_FROM_DOWNLOAD) {
                    PointLog.uploadComic(item.getComicId(), position, new String[]{"01", "004", "002"});
                } else if (mode == MODE_FROM_DETAIL) {
                    PointLog.uploadComic(item.getComicId(), position, new String[]{"04", "003", "002"});
                }
            }
        });

    }

    /**
     * In select mode the checkbox takes the place of the status label. The label becomes INVISIBLE
     * so the row layout keeps its space, and the checkbox becomes GONE when not in use.
     */
    private void updateCheckbox(ItemViewHolder holder, int position, ComicEntry item) {
        if (selectMode) {
            holder.mCheckbox.setVisibility(View.VISIBLE);
            holder.mTextStatus.setVisibility(View.INVISIBLE);
        } else {
            holder.mCheckbox.setVisibility(View.GONE);
            holder.mTextStatus.setVisibility(View.VISIBLE);
        }

        // Detach the checked-change listener before setting this row's state
        holder.mCheckbox.setOnCheckedChangeListener(null);
        // The old checked-change listener is removed first, so restoring this row's tick reports
        // nothing; changes are tracked only through the click listener.
        holder.mCheckbox.setChecked(selectedComics.contains(item));

        // Track the selection on user clicks
        holder.mCheckbox.setOnClickListener(v -> {
            // CheckBox has already toggled when its click listener runs, so isChecked gives the
            // new state.
            if (holder.mCheckbox.isChecked()) {
                selectedComics.add(item);
            } else {
                selectedComics.remove(item);
            }
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        });
        holder.mTextStatus.setOnClickListener(v -> {
        });
    }

    @Override
    public int getDataCount() {
        // Returns 0 for a null list, so no row binds before setData.
        return comics == null ? 0 : comics.size();
    }

    public void setSelectMode(boolean selectMode) {
        // Unlike the chapter adapter, this keeps the current ticks and does not call the selection
        // listener.
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public List<ComicEntry> getSelectedComics() {
        // Returns a snapshot that later ticks do not change.
        return new ArrayList<>(selectedComics);
    }

    public boolean hasSelection() {
        return !selectedComics.isEmpty();
    }

    public boolean isAllSelected() {
        // Example: 4 comics with 4 ticked gives true. With nothing ticked the isEmpty check
        // returns false before comics is read.
        return !selectedComics.isEmpty() && selectedComics != null && selectedComics.size() == comics.size();
    }

    public void clearSelection() {
        selectedComics.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        // Starts from empty so only the current list is ticked; a null list leaves nothing
        // selected. No listener call.
        selectedComics.clear();
        if (comics != null) {
            selectedComics.addAll(comics);
        }
        notifyDataSetChanged();
    }

    public void resetSelection() {
        // Does the same as clearSelection.
        selectedComics.clear();
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Refreshed with the bound comic's id on every bind.
         */
        String comicId;
        @BindView(R.id.imgPoster)
        ImageView mImgPoster;
        @BindView(R.id.textComicName)
        TextView mTextComicName;
        @BindView(R.id.textStatus)
        TextView mTextStatus;
        @BindView(R.id.textDownLoadProgress)
        TextView mTextDownLoadProgress;
        @BindView(com.facebook.react.R.id.checkbox)
        CheckBox mCheckbox;

        ItemViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the generated binder.
            ButterKnife.bind(this, view);
        }
    }
}
