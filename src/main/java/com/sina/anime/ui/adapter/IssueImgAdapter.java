/*
 * Lists the images picked for a post in three equal-width columns and reports taps on an image,
 * its close button or the add tile to an ImageActionListener. setMediaList keeps the caller's list
 * and cuts it to nine entries when it arrives with ten. Rows are sized from the screen width each
 * time they are bound. The listener receives the holder and the bound position, so it can act on
 * the list returned by getMediaList.
 */
package com.sina.anime.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseRecyclerAdapter;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.widget.media.selector.bean.MediaBean;

import java.util.ArrayList;

/**
 * Adapter for the images attached to a post. An entry whose path is "add_pic" is drawn as the add
 * tile, its resource also given to Glide so a load still pending on a recycled holder is replaced,
 * and has no close button.
 */
public class IssueImgAdapter extends BaseRecyclerAdapter {
    private Context context;
    private ArrayList<MediaBean> mediaList;
    private ImageActionListener listener;

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindHolder(final RecyclerView.ViewHolder holder, final int i) {
        bindItemViewHolder((ItemViewHolder) holder, i);
    }

    public IssueImgAdapter(Context context) {
        this.context = context;
    }

    public void setMediaList(ArrayList<MediaBean> mediaList) {
        this.mediaList = mediaList;
        // A list of exactly ten loses its last entry, so 10 becomes 9; this changes the caller's
        // list itself, and lists of any other size are left as they are.
        if (null != mediaList && mediaList.size() == 10) {
            mediaList.remove(mediaList.size() - 1);
        }
        notifyDataSetChanged();
    }

    public ArrayList<MediaBean> getMediaList() {
        return mediaList;
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    protected ItemViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_issue_img, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void bindItemViewHolder(final ItemViewHolder holder, final int i) {
        // 三列等宽：屏幕宽度减去两侧边距和两处间隔
        int itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(15.0F) * 2 - ScreenUtils.dp2px(1.0F) * 2) / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mImg.getLayoutParams();
        params.width = itemSize;
        params.height = itemSize;
        holder.mImg.setLayoutParams(params);
        String imgUrl = mediaList.get(i).path;
        AppLog.logInfo("IssueImgAdapter  onBindDataViewHolder imgUrl ", imgUrl);
        if ("add_pic".equals(imgUrl)) {
            Glide.with(context).load(R.mipmap.img_issue_add).into(holder.mImg);
            holder.mImg.setImageResource(R.mipmap.img_issue_add);
            holder.mClose.setVisibility(View.GONE);
        } else {
            holder.mClose.setVisibility(View.VISIBLE);
            Glide.with(context).load(imgUrl).into(holder.mImg);
        }
        // Both listeners are reset on every bind because a holder can be reused between the add
        // tile and an image row.
        if ("add_pic".equals(imgUrl)) {
            holder.itemView.setOnTouchListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddPicClick();
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
            // Fires on ACTION_DOWN and returns false so the event is not consumed.
            holder.itemView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener == null) return false;
                    // i is the position at bind time.
                    listener.onImageTouch(holder, i);
                }
                return false;
            });
        }
        // Set on every row, but only image rows show the close button.
        holder.mClose.setOnClickListener(view -> {
            if (null != listener) {
                listener.onCloseClick(holder, i);
            }
        });
    }

    @Override
    protected int getDataCount() {
        // A null list shows no rows.
        return mediaList == null ? 0 : mediaList.size();
    }

    /**
     * Callbacks the host implements: onCloseClick and onImageTouch get the holder and the bound
     * position, and onAddPicClick fires from the add tile.
     */
    public static interface ImageActionListener {
        void onCloseClick(ItemViewHolder holder, int i);
        void onImageTouch(ItemViewHolder holder, int i);
        void onAddPicClick();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.id_img)
        ImageView mImg;
        @BindView(R.id.id_close)
        ImageView mClose;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
