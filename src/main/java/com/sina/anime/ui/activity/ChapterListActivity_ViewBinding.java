/*
 * Binds the seven ChapterListActivity views to their fields by id, and each lookup fails if the
 * view is missing or of the wrong type. unbind nulls them all and then runs the base unbind. No
 * listeners are attached, so unbind only has to clear fields. Calling it a second time throws.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.EmptyLayoutView;

public class ChapterListActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private ChapterListActivity target;

  public ChapterListActivity_ViewBinding(ChapterListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTextTitle'", TextView.class);
    target.selecteAllChapter = Utils.findRequiredViewAsType(source, R.id.selecte_all, "field 'selecteAllChapter'", TextView.class);
    target.exeDownload = Utils.findRequiredViewAsType(source, R.id.exe_down, "field 'exeDownload'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // This lookup uses findRequiredView with no cast because mBottomView is declared as a plain
    // View.
    target.mBottomView = Utils.findRequiredView(source, R.id.page_chapters, "field 'mBottomView'");
    target.mEmptyLayoutView = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayoutView'", EmptyLayoutView.class);
  }

  @Override
  public void unbind() {
    ChapterListActivity target = this.target;
    // target is nulled first, so a repeated unbind fails here rather than clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTextTitle = null;
    target.selecteAllChapter = null;
    target.exeDownload = null;
    target.mRecyclerView = null;
    target.mBottomView = null;
    target.mEmptyLayoutView = null;

    super.unbind();
  }
}
