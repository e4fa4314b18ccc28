/*
 * Fills the three view fields of a ComicChapterHeaderFactory.ChapterHeaderItem from views found by
 * id under the source view, and nulls them on unbind. Both layouts that factory can inflate must
 * contain textComicState, textChapterNum and viewOrder, or the lookup throws when the cell is
 * bound.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ComicChapterHeaderFactory$ChapterHeaderItem_ViewBinding implements Unbinder {
  private ComicChapterHeaderFactory.ChapterHeaderItem target;

  public ComicChapterHeaderFactory$ChapterHeaderItem_ViewBinding(ComicChapterHeaderFactory.ChapterHeaderItem target, View source) {
    this.target = target;

    target.mTextComicState = Utils.findRequiredViewAsType(source, R.id.textComicState, "field 'mTextComicState'", TextView.class);
    target.mTextChapterNum = Utils.findRequiredViewAsType(source, R.id.textChapterNum, "field 'mTextChapterNum'", TextView.class);
    target.mViewOrder = Utils.findRequiredViewAsType(source, R.id.viewOrder, "field 'mViewOrder'", ImageView.class);
  }

  @Override
  public void unbind() {
    ComicChapterHeaderFactory.ChapterHeaderItem target = this.target;
    // Unbinding twice throws, because the target reference is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextComicState = null;
    target.mTextChapterNum = null;
    target.mViewOrder = null;
  }
}
