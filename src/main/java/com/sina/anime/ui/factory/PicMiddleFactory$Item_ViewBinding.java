/*
 * Copies six views into a PicMiddleFactory.Item: the title, the comment RecyclerView, the
 * StateButton, the list container, the title divider and the EmptyLayoutView. unbind clears all
 * six. The divider is fetched as a plain View with findRequiredView and is not cast. unbind nulls
 * the stored target first, so a second call throws IllegalStateException rather than touching the
 * Item again.
 */
package com.sina.anime.ui.factory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.StateButton;

public class PicMiddleFactory$Item_ViewBinding implements Unbinder {
    private PicMiddleFactory.Item target;

    public PicMiddleFactory$Item_ViewBinding(PicMiddleFactory.Item target, View source) {
        this.target = target;

        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTextMore = Utils.findRequiredViewAsType(source, R.id.textMore, "field 'mTextMore'", StateButton.class);
        target.mLlList = Utils.findRequiredViewAsType(source, R.id.llList, "field 'mLlList'", LinearLayout.class);
        target.mTitleViewLine = Utils.findRequiredView(source, R.id.titleViewLine, "field 'mTitleViewLine'");
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayoutView.class);
    }

    @Override
    public void unbind() {
        PicMiddleFactory.Item target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTitle = null;
        target.mRecyclerView = null;
        target.mTextMore = null;
        target.mLlList = null;
        target.mTitleViewLine = null;
        target.emptyLayout = null;
    }
}
