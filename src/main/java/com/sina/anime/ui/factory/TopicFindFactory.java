/*
 * Lists TopicFindBean entries as rows with a rounded cover, a #-wrapped topic name and a formatted
 * hot value. The bind method a(int, TopicFindBean) fills the views from the bean. The click
 * handler set in a(Context) reads topic_id from C() at click time and opens TopicDetailActivity
 * with it. It then uploads a PointLog record with that id and index e() - 1.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.bean.topic.TopicFindBean;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ClickThrottleUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class TopicFindFactory extends f {
    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof TopicFindBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.item_find_topic, parent);
    }

    class MyItem extends e<TopicFindBean> {


        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;
        @BindView(R.id.text_title)
        TextView mTextTitle;
        @BindView(R.id.text_info)
        TextView mTextInfo;

        private Context context;

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context mContext) {
            this.context = mContext;
            B().setBackgroundResource(R.drawable.touch_transparent_bg);
            B().setOnClickListener(v -> {
                // A throttled click returns before the page opens or anything is logged.
                if (ClickThrottleUtils.tryAcquire()) return;
                // Navigation happens before the log upload, and Integer.valueOf converts topic_id
                // for the start call.
                TopicDetailActivity.start(this.context, Integer.valueOf(C().topic_id), 0);
                PointLog.upload(new String[]{"topic_id", "index"}, new Object[]{C().topic_id, e() - 1}, "03", "005", "001");
            });
        }

        @Override
        protected void a(int position, TopicFindBean data) {
            String topic_cover = data.topic_cover;

            // A null or empty topic_cover falls back to comic_cover. The value 6 and
            // icon_topic_avatar are passed to loadRounded with it.
            if (TextUtils.isEmpty(topic_cover)) {
                topic_cover = data.comic_cover;

            }
            ImageLoader.loadRounded(context, topic_cover, 6, R.mipmap.icon_topic_avatar, mImgAvatar);
            String topic_name = data.topic_name;
            // "Weekly" becomes "#Weekly#". A null or empty name leaves the title blank instead of
            // showing "##".
            topic_name = TextUtils.isEmpty(topic_name) ? "" : "#" + topic_name + "#";
            mTextTitle.setText(topic_name);

            String topic_hot_value_weight = UrlTextUtils.formatCount(data.topic_hot_value_weight);
            // An empty formatted count is shown as "0".
            topic_hot_value_weight = TextUtils.isEmpty(topic_hot_value_weight) ? "0" : topic_hot_value_weight;
            String format = context.getResources().getString(R.string.topic_hot_value);
            // String.replace swaps every "|" in the resource text for the count, so a count of
            // "15" fills each "|" with "15".
            format = format.replace("|", topic_hot_value_weight);
            mTextInfo.setText(format);
        }
    }

}
