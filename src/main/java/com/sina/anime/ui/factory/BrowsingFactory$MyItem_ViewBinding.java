/*
 * Wires the six view fields of BrowsingFactory.MyItem to views found by id under a root view, and
 * clears them again in unbind(). The constructor fills every field at once with Butter Knife's
 * required, typed lookup. That lookup throws if an id is missing or the view has another type.
 * Each binding can be unbound once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class BrowsingFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Holds the item until unbind() runs; null afterwards marks the binding as cleared.
   */
  private BrowsingFactory.MyItem target;

  public BrowsingFactory$MyItem_ViewBinding(BrowsingFactory.MyItem target, View source) {
    this.target = target;

    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.readComic = Utils.findRequiredViewAsType(source, R.id.readComic, "field 'readComic'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textProgress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'textProgress'", TextView.class);
    target.textUpdateProgress = Utils.findRequiredViewAsType(source, R.id.update_text_progress, "field 'textUpdateProgress'", TextView.class);
    target.newView = Utils.findRequiredViewAsType(source, R.id.img_new, "field 'newView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BrowsingFactory.MyItem target = this.target;
    // A second unbind() finds target already null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.readComic = null;
    target.textTitle = null;
    target.textProgress = null;
    target.textUpdateProgress = null;
    target.newView = null;
  }
}
