/*
 * Binds ReaderHelpDialog's mImg field to the view with id img and forwards its debounced clicks to
 * onViewClicked. onViewClicked takes no arguments, so the clicked view is not passed on. unbind
 * may run only once; it clears the field and removes the listener through the kept imageView
 * reference.
 */
package com.sina.anime.ui.dialog.reader;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ReaderHelpDialog_ViewBinding implements Unbinder {
  private ReaderHelpDialog target;

  private View imageView;

  public ReaderHelpDialog_ViewBinding(final ReaderHelpDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img, "field 'mImg' and method 'onViewClicked'");
    target.mImg = Utils.castView(view, R.id.img, "field 'mImg'", ImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReaderHelpDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;

    imageView.setOnClickListener(null);
    imageView = null;
  }
}
