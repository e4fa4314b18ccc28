/*
 * RecyclerView adapter base that delegates holder creation, binding and item count to three
 * abstract hooks. It adds item click and long-click callbacks plus a default touch background.
 * During binding it stores the adapter position in the item view's tag under id_data_index and
 * registers itself as the listener. onClick and onLongClick read that tag back and pass it to the
 * registered callback.
 */
package com.sina.anime.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.kanmanhuan.migu.R;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
implements View.OnClickListener, View.OnLongClickListener {
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private int backgroundRes = R.drawable.touch_transparent_bg;
    private boolean enableBackground = true;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Subclass binding runs first, so the listeners and background set below replace any the
        // subclass put on itemView.
        bindHolder(holder, position);

        // Listeners are attached only if a callback was registered before binding, so setting one
        // later affects only views bound afterwards. The tag holds the position at bind time: an
        // item bound at 3 reports 3 until it is bound again.
        if (this.clickListener != null) {
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(R.id.id_data_index, position);
        }
        if (this.longClickListener != null) {
            holder.itemView.setOnLongClickListener(this);
            holder.itemView.setTag(R.id.id_data_index, position);
        }

        // A zero resource id means no background is set.
        if(enableBackground && backgroundRes != 0){
            holder.itemView.setBackgroundResource(backgroundRes);
        }
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public void onClick(View v) {
        this.clickListener.onItemClick(v, (int)v.getTag(R.id.id_data_index));
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press so no click follows it.
        this.longClickListener.onItemLongClick(v, (int)v.getTag(R.id.id_data_index));
        return true;
    }

    protected abstract VH createHolder(ViewGroup parent, int viewType);
    protected abstract int getDataCount();
    protected abstract void bindHolder(VH holder, int position);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
