/*
 * Connects a TitleFactory.Item to its title text view and root LinearLayout, found by id and
 * stored on the target. A missing view or a wrong type makes ButterKnife throw. The unbind method
 * clears the target first, so a second call throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class TitleFactory$Item_ViewBinding implements Unbinder {
  private TitleFactory.Item target;

  public TitleFactory$Item_ViewBinding(TitleFactory.Item target, View source) {
    this.target = target;

    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.textEmpty, "field 'mTextEmpty'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.id_rootview, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TitleFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextEmpty = null;
    target.mRootView = null;
  }
}
