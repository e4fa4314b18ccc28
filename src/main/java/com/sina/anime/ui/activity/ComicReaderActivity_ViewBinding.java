/*
 * Connects ComicReaderActivity's fields to seven views in its layout: the constructor, run after
 * the base binding, looks up each id in source and stores the result, and unbind sets all seven
 * back to null before calling the base unbind.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;

public class ComicReaderActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private ComicReaderActivity target;

  public ComicReaderActivity_ViewBinding(ComicReaderActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing from source or
    // the view found is not of the stated class.
    target.mContainerViewGroup = Utils.findRequiredViewAsType(source, R.id.reader_container, "field 'mContainerViewGroup'", ViewGroup.class);
    target.mMenuContainer = Utils.findRequiredViewAsType(source, R.id.reader_menu_container, "field 'mMenuContainer'", ViewGroup.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mChapterProcess = Utils.findRequiredViewAsType(source, R.id.reader_chapter_process, "field 'mChapterProcess'", TextView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
    // The blank view is stored as found, with no class check.
    target.mBlankView = Utils.findRequiredView(source, R.id.blankView, "field 'mBlankView'");
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
  }

  @Override
  public void unbind() {
    ComicReaderActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerViewGroup = null;
    target.mMenuContainer = null;
    target.mToolbar = null;
    target.mChapterProcess = null;
    target.mEmptyLayout = null;
    target.mBlankView = null;
    target.mFavView = null;

    super.unbind();
  }
}
