/*
 * Attaches a BrowsingActivity's toolbar and recycler view, found by id in the source view, after
 * the base binding has run, and detaches them again in unbind.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class BrowsingActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
	private BrowsingActivity activity;

	public BrowsingActivity_ViewBinding(BrowsingActivity target,
			View source) {
		super(target, source);

		this.activity = target;

		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
			"field 'mToolbar'", Toolbar.class);
		target.xRecyclerView = Utils.findRequiredViewAsType(source,
			R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
	}

	@Override
	public void unbind() {
		BrowsingActivity target = this.activity;
		// A null target means unbind already ran; the reference is cleared next, so any later call
		// stops here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;

		target.mToolbar = null;
		target.xRecyclerView = null;

		super.unbind();
	}
}
