/*
 * Adapts TopicBean data into a topic header row showing the cover, the "#name#" title, a hot-count
 * label, a sort label with an up or down arrow, and a read button. The outer class accepts only
 * TopicBean data and creates TopicItem views from item_topic_head. It also carries settings that
 * its setters fill in: the sort label, the direct-read switch and the listeners. Each TopicItem
 * wires its clicks in a(Context) and fills its views from the bean in a(int, TopicBean). The sort
 * area opens TopicDetailActivity's mTopicPopView below the row. A choice in that popup updates the
 * row and is passed on to textClickListener.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.ui.callback.OnTriggerListener;
import com.sina.anime.ui.callback.OnFailureListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class TopicHeadFactory extends f {
    /**
     * Copied into textOrder only once, when each item's listeners are set up, so changing it later
     * does not relabel items that already exist.
     */
    private String orderText;
    /**
     * Read when the sort area is clicked, so the popup will not open while this list is
     * refreshing.
     */
    private XRecyclerView recyclerView;
    /**
     * Only works together with readListener; with either one missing, the read button opens the
     * comic detail screen instead.
     */
    private boolean directRead;
    /**
     * Receives the popup's errorCode and full text after the row has updated its own label.
     */
    private OnFailureListener textClickListener;
    private OnTriggerListener readListener;

    public void setOrderText(String orderText) {
        this.orderText = orderText;
    }

    public void setTextClickListener(OnFailureListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    public TopicHeadFactory(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean a(Object data) {
        // Only TopicBean instances are claimed by this factory; any other data type is left to
        // other factories.
        return data instanceof TopicBean;
    }

    public TopicItem createTopicItem(ViewGroup parent) {
        // Every item inflates R.layout.item_topic_head, whose ids must match the @BindView fields
        // below.
        return new TopicItem(R.layout.item_topic_head, parent);
    }

    public void setDirectRead(boolean directRead) {
        this.directRead = directRead;
    }

    public void setReadListener(OnTriggerListener readListener) {
        this.readListener = readListener;
    }

    @Override
    public e b(ViewGroup parent) {
        // Item creation goes through createTopicItem, so overriding that method changes what b
        // returns.
        return createTopicItem(parent);
    }

    class TopicItem extends e<TopicBean> {
        @BindView(R.id.imgCover)
        ImageView imgCover;
        @BindView(R.id.textTopicTitle)
        TextView textTopicTitle;
        @BindView(R.id.relComment)
        RelativeLayout relComment;
        @BindView(R.id.llRoot)
        LinearLayout llRoot;
        @BindView(R.id.textOrder)
        TextView textOrder;
        @BindView(R.id.imgSelect)
        ImageView imgSelect;
        @BindView(R.id.llSelect)
        LinearLayout llSelect;
        @BindView(R.id.textHotNum)
        TextView textHotNum;
        @BindView(R.id.goRead)
        TextView goRead;
        /**
         * Kept from a(Context) so that the click handlers and image loading in a(int, TopicBean)
         * can use it.
         */
        private Context context;

        public TopicItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            // Fills the @BindView fields from the view that B() returns, through
            // TopicHeadFactory$TopicItem_ViewBinding.
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            // The label comes from orderText as it stood when this item was set up.
            textOrder.setText(orderText);
            //拦截点击
            B().setOnClickListener(v -> {

            });
            goRead.setOnClickListener(v -> {
                // A true result from tryAcquire means the click arrived too soon after another
                // one, so it is dropped.
                if (ClickThrottleUtils.tryAcquire()) return;
                // Direct reading needs both the flag and a listener. Otherwise the comic detail
                // screen opens for the bean's comicId, and a point log records its topic_id and
                // comic_id.
                if (directRead && readListener != null) {
                    readListener.onTrigger();
                } else {
                    ComicDetailActivity.start(this.context, C().comicId);
                    PointLog.upload(new String[]{"topic_id", "comic_id"}, new Object[]{C().topicId, C().comicId}, "99", "056", "001");
                }
            });
            llSelect.setOnClickListener(v -> {
                // The click is ignored and logged while clicks are throttled or the list is
                // refreshing.
                if (ClickThrottleUtils.tryAcquire() || recyclerView.isRefreshing()) {
                    AppLog.logError("SHE", "点击不了拉");
                    return;
                }
                Activity activity = AppUtils.getActivity(context);
                // The popup belongs to TopicDetailActivity, so in any other host the click does
                // nothing beyond the checks.
                if (activity instanceof TopicDetailActivity) {
                    int[] xy = new int[2];
                    B().getLocationOnScreen(xy);
                    // This is the row's bottom edge in screen coordinates. For example, a top at
                    // 300 with a height of 200 places the popup at y = 500.
                    int y = xy[1] + B().getHeight();
                    ((TopicDetailActivity) activity).mTopicPopView.showAlignedRight(y, llSelect.getRight());
                }
            });

            Activity activity = AppUtils.getActivity(context);
            // This item's handler is registered on the activity's single mTopicPopView when the
            // item is set up, outside any click.
            if (activity instanceof TopicDetailActivity) {
                ((TopicDetailActivity) activity).mTopicPopView.setOnTextClickListener(new OnFailureListener() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        ((TopicDetailActivity) activity).mTopicPopView.dismiss();//关闭弹层
                        // Clearing isShowPop keeps the arrow pointing down when this row is bound
                        // again.
                        C().isShowPop = false;
                        imgSelect.setImageResource(R.mipmap.icon_topic_down_order);
                        // Only the first two characters of the chosen text become the label, so
                        // msg must be at least two characters long or substring throws.
                        textOrder.setText(msg.substring(0, 2));
                        if (textClickListener != null) {
                            // The listener gets the unshortened msg, not the two-character label.
                            textClickListener.onFailure(errorCode, msg);
                        }
                    }
                });
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void a(int position, TopicBean data) {

            // The read button depends on topicAuthStatus of the bean from C(), and only the value
            // 2 shows it.
            if (C().topicAuthStatus == 2) {
                goRead.setVisibility(View.VISIBLE);
            } else {
                goRead.setVisibility(View.GONE);
            }

            String hotNum = UrlTextUtils.formatCompactCount(data.topicHotValueWeight);

            // An empty formatted count hides the label completely rather than showing the suffix
            // alone.
            if (TextUtils.isEmpty(hotNum)) {
                textHotNum.setVisibility(View.GONE);
            } else {
                textHotNum.setVisibility(View.VISIBLE);
                textHotNum.setText(hotNum + "热度值");
            }

            // When isBlankValue reports the cover, the ic_error_topic placeholder is passed;
            // otherwise ic_topic_square is used.
            if (UrlTextUtils.isBlankValue(data.topicCover)) {
                ImageLoader.loadImage(context, data.topicCover, R.mipmap.ic_error_topic, imgCover);
            } else {
                ImageLoader.loadImage(context, data.topicCover, R.mipmap.ic_topic_square, imgCover);
            }
            // The name is wrapped in hash marks, so "abc" is shown as "#abc#".
            textTopicTitle.setText("#" + data.topicName + "#");

            // The arrow is reset on every bind so that a recycled row does not keep another
            // topic's arrow.
            if (C().isShowPop) {
                imgSelect.setImageResource(R.mipmap.icon_topic_up_order);
            } else {
                imgSelect.setImageResource(R.mipmap.icon_topic_down_order);
            }

        }
    }
}
