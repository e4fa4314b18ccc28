/*
 * Binds the five view fields of an EndComicChapterFactory.MyItem by looking up their ids in the
 * given source view, and nulls them again in unbind. The constructor fills the fields, and unbind
 * may run only once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.DynamicHeightImageView;

public class EndComicChapterFactory$MyItem_ViewBinding implements Unbinder {
  private EndComicChapterFactory.MyItem target;

  public EndComicChapterFactory$MyItem_ViewBinding(EndComicChapterFactory.MyItem target,
      View source) {
    this.target = target;

    // Each lookup is required. Utils.findRequiredViewAsType fails, naming the quoted field, if the
    // id is absent or the view is not the given class.
    target.mImgComicCover = Utils.findRequiredViewAsType(source, R.id.imgComicCover, "field 'mImgComicCover'", DynamicHeightImageView.class);
    target.mTvCate = Utils.findRequiredViewAsType(source, R.id.textCate, "field 'mTvCate'", TextView.class);
    target.mTvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'mTvComicName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'mTvDate'", TextView.class);
    target.mTvComicTypeOrDes = Utils.findRequiredViewAsType(source, R.id.tvComicTypeOrDes, "field 'mTvComicTypeOrDes'", TextView.class);
  }

  @Override
  public void unbind() {
    EndComicChapterFactory.MyItem target = this.target;
    // Clearing target before nulling the fields makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgComicCover = null;
    target.mTvCate = null;
    target.mTvComicName = null;
    target.mTvDate = null;
    target.mTvComicTypeOrDes = null;
  }
}
