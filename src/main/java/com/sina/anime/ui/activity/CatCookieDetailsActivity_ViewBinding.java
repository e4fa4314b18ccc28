/*
 * Attaches the toolbar, record list, toolbar title and menu icon of a CatCookieDetailsActivity,
 * found by id in the source view after the base binding runs; a missing view or one of the wrong
 * type makes the constructor fail. unbind releases them.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class CatCookieDetailsActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
	private CatCookieDetailsActivity activity;

	public CatCookieDetailsActivity_ViewBinding(CatCookieDetailsActivity target,
			View source) {
		super(target, source);

		this.activity = target;

		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
			"field 'mToolbar'", Toolbar.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source,
			R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
		target.mToolbarTitle = Utils.findRequiredViewAsType(source,
			R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
		target.mToolbarMenu = Utils.findRequiredViewAsType(source,
			R.id.toolbarMenu, "field 'mToolbarMenu'", ImageView.class);
	}

	@Override
	public void unbind() {
		CatCookieDetailsActivity target = this.activity;
		// A cleared reference means unbind already ran, so a second call throws instead of
		// repeating the teardown.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;

		target.mToolbar = null;
		target.mRecyclerView = null;
		target.mToolbarTitle = null;
		target.mToolbarMenu = null;

		// The base binding is released last, after this class's own fields.
		super.unbind();
	}
}
