/*
 * Binds the activity's toolbar and recycler view fields from the inflated view after the base
 * class has bound its own views. unbind clears these two fields and then hands off to the base
 * class.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class EndComicChapterActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private EndComicChapterActivity target;

    public EndComicChapterActivity_ViewBinding(EndComicChapterActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, so a
        // layout without these views fails at bind time.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        EndComicChapterActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind call throws instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mXRecyclerView = null;


        super.unbind();
    }
}
