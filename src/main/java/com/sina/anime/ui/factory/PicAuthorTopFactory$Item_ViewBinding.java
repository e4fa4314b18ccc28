/*
 * Binds the title, hint and FavView fields of PicAuthorTopFactory.Item to views found by id in
 * source. unbind resets them and the target to null, so a second unbind throws
 * IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.FavView;

public class PicAuthorTopFactory$Item_ViewBinding implements Unbinder {
  private PicAuthorTopFactory.Item target;

  public PicAuthorTopFactory$Item_ViewBinding(PicAuthorTopFactory.Item target, View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
    // FavView is a custom view, so this lookup also checks that the favView view really is of that
    // class.
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
  }

  @Override
  public void unbind() {
    PicAuthorTopFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextTitle = null;
    target.mTextHint = null;
    target.mFavView = null;

    this.target = null;
  }
}
