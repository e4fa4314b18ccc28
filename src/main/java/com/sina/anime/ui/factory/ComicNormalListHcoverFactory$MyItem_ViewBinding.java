/*
 * Binds the six ButterKnife fields of ComicNormalListHcoverFactory.MyItem to views in the list
 * item layout and releases them in unbind. The constructor resolves each view by id and checks
 * that it exists and has the right type. unbind nulls the target before the fields, so it can run
 * only once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ComicNormalListHcoverFactory$MyItem_ViewBinding implements Unbinder {
  private ComicNormalListHcoverFactory.MyItem target;

  public ComicNormalListHcoverFactory$MyItem_ViewBinding(ComicNormalListHcoverFactory.MyItem target,
      View source) {
    this.target = target;

    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textAuthor = Utils.findRequiredViewAsType(source, R.id.text_author, "field 'textAuthor'", TextView.class);
    // From here on, field names differ from the ids: textUpdateProgress reads
    // update_text_progress, newView reads img_new and rankNum reads rankNo. Renaming either side
    // means changing both the annotation and this lookup.
    target.textUpdateProgress = Utils.findRequiredViewAsType(source, R.id.update_text_progress, "field 'textUpdateProgress'", TextView.class);
    target.newView = Utils.findRequiredViewAsType(source, R.id.img_new, "field 'newView'", ImageView.class);
    target.rankNum = Utils.findRequiredViewAsType(source, R.id.rankNo, "field 'rankNum'", ImageView.class);
  }

  @Override
  public void unbind() {
    ComicNormalListHcoverFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of nulling fields twice.
    this.target = null;

    target.imgBg = null;
    target.textTitle = null;
    target.textAuthor = null;
    target.textUpdateProgress = null;
    target.newView = null;
    target.rankNum = null;
  }
}
