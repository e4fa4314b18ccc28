/*
 * Shows an empty-state row for Integer items: a(Object) accepts any Integer, createItem inflates
 * factory_sort_empty into a TopicItem, and binding fills the EmptyLayoutView only when mEmptyType
 * is 1. The Integer value itself is never read.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.EmptyLayoutView;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class HomeWorkEmptyFactory extends f {

    /**
     * 1 is the only value that binding handles. For any other value set through setEmptyType, no
     * showState call is made and the layout stays as inflated.
     */
    private int mEmptyType = 1;//1-我的空页面

    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    /**
     * Read at bind time, so a change here affects the next bind of any TopicItem from this
     * factory.
     */
    public void setEmptyType(int type){
        mEmptyType = type;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof Integer;
    }

    public TopicItem createItem(ViewGroup parent) {
        return new TopicItem(R.layout.factory_sort_empty, parent);
    }

    class TopicItem extends e<Integer> {

        Context mContext;
        @BindView(R.id.emptyLayout)
        EmptyLayoutView mEmptyLayout;

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        public TopicItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }


        @Override
        protected void a(Context context) {
            this.mContext = context;
        }

        @Override
        protected void a(int position, Integer data) {
            if (mEmptyType == 1) {
                // The message shown comes from the empty_home_list string resource, looked up
                // through the context stored in a(Context).
                mEmptyLayout.showState(4,mContext.getString(R.string.empty_home_list));
            }
        }
    }
}
