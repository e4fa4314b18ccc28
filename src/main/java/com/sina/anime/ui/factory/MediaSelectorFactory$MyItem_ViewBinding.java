/*
 * Attaches a MediaSelectorFactory.MyItem holder to its preview image, check box and sort label by
 * id. unbind nulls those three fields again and throws if it is called twice.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class MediaSelectorFactory$MyItem_ViewBinding implements Unbinder {

	private MediaSelectorFactory.MyItem target;

	public MediaSelectorFactory$MyItem_ViewBinding(MediaSelectorFactory.MyItem target, View source) {
		this.target = target;

		// A required lookup: ButterKnife throws if the id is missing under source.
		target.holder = Utils.findRequiredViewAsType(source, R.id.holder, "field 'holder'", ImageView.class);
		target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", ImageView.class);
		target.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", TextView.class);
	}

	@Override
	public void unbind() {
        MediaSelectorFactory.MyItem target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.holder = null;
		target.checkBox = null;
		target.sort = null;
	}
}
