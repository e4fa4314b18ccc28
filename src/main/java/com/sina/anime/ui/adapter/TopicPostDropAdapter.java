/*
 * Shows the choices of a topic popup as a single-choice list, where the selectPosition flag on
 * each TopicPopBean marks the chosen entry. Binding styles the chosen row by where it sits in the
 * list. Tapping an unchosen row moves the flag there, redraws every row and reports the position
 * and text to the OnFailureListener, while tapping the chosen row only dismisses the TopicPopView.
 */
package com.sina.anime.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseRecyclerAdapter;
import com.sina.anime.bean.topic.TopicPopBean;
import com.sina.anime.ui.callback.OnFailureListener;
import com.sina.anime.view.TopicPopView;

import java.util.List;

public class TopicPostDropAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<TopicPopBean> popItems;
    private OnFailureListener listener;
    /**
     * Optional; dismissed when the already chosen row is tapped.
     */
    private TopicPopView popView;

    public void setListener(OnFailureListener listener) {
        this.listener = listener;
    }

    public TopicPostDropAdapter(Context context, List<TopicPopBean> popItems) {
        this.context = context;
        this.popItems = popItems;
    }

    public void setPopView(TopicPopView popView) {
        this.popView = popView;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_post_pop, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void bindHolder(final RecyclerView.ViewHolder holder, final int i) {
        ((ItemViewHolder) holder).bind(i);
    }

    @Override
    protected int getDataCount() {
        // A null list shows no rows.
        if (null != popItems) {
            return popItems.size();
        }
        return 0;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textName)
        TextView mTextName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            if (popItems != null) {
                TopicPopBean popBean = popItems.get(position);
                if (popBean != null) {
                    mTextName.setText(popBean.popItem);
                    // Chosen row background: the top shape at index 0, the bottom shape at the
                    // last index, the center shape in between; with 3 items, index 1 gets the
                    // center shape. A single-item list gets the top shape because index 0 is
                    // checked first.
                    if (popBean.selectPosition) {
                        if (position == 0) {
                            mTextName.setBackgroundResource(R.drawable.bg_topic_order_top);
                        } else if (position == popItems.size() - 1) {
                            mTextName.setBackgroundResource(R.drawable.bg_topic_order_bottom);
                        } else {
                            mTextName.setBackgroundResource(R.drawable.bg_topic_order_center);
                        }
                        mTextName.setTextColor(context.getResources().getColor(R.color.normal_font_primary));
                    } else {
                        mTextName.setTextColor(context.getResources().getColor(R.color.normal_font_tertiary));
                        // Unchosen rows lose any background left from an earlier bind of this
                        // holder.
                        mTextName.setBackgroundResource(0);
                    }
                    mTextName.setOnClickListener(v -> {
                        // Tapping the chosen row makes no callback.
                        if (popBean.selectPosition) {
                            if (popView != null) {
                                popView.dismiss();
                            }
                            return;
                        }
                        // Clears every flag so only the tapped entry stays chosen.
                        for (TopicPopBean bean : popItems) {
                            bean.selectPosition = false;
                        }
                        popBean.selectPosition = true;
                        TopicPostDropAdapter.this.notifyDataSetChanged();
                        if (listener != null) {
                            // Passes the bind-time position and the row's displayed text to
                            // onFailure.
                            listener.onFailure(position, mTextName.getText().toString());
                        }
                    });
                }
            }
        }
    }
}
