/*
 * Supplies the header row of a comic posts list. a(Object) accepts only ComicHeadBean objects, b
 * builds a MyItem from the factory_comic_post_header layout, and MyItem shows the bean's des text
 * and sends taps on its more-topic view to the listener given through setClickListener.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.ComicHeadBean;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

/**
 * 漫画动态头部
 */
public class ComicPostsHeaderFactory extends f{

    public boolean enabled = false;
    /**
     * Read inside the click handler at tap time, so it can be set or replaced after items exist;
     * while it is null, taps on the more-topic view do nothing.
     */
    private View.OnClickListener clickListener;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    /**
     * Returns this so the call can be chained.
     */
    public ComicPostsHeaderFactory setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof ComicHeadBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_comic_post_header, parent);
    }

    public class MyItem extends e<ComicHeadBean> {
        @BindView(R.id.textDescription)
        TextView textDescription;
        @BindView(R.id.topic_title)
        TextView mTopicTitle;
        @BindView(R.id.more_topic)
        TextView mMoreTopic;//更多话题

        Context context;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        /**
         * Needs the ButterKnife fields filled first, since mMoreTopic is dereferenced here; the
         * handler passes mMoreTopic itself to the listener as the clicked view.
         */
        @Override
        protected void a(Context context) {
            this.context=context;
            mMoreTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(mMoreTopic);
                    }
                }
            });

        }

        /**
         * Only textDescription is set from the bean; the other bound views are not touched here.
         */
        @Override
        protected void a(int position, ComicHeadBean data) {
            textDescription.setText(data.des);
        }
    }
}
