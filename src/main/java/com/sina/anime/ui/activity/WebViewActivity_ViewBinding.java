/*
 * Binds WebViewActivity's annotated fields to their views in the given source view and wires the
 * close image's clicks to onViewClicked, then clears all of it in unbind.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class WebViewActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private WebViewActivity target;

  private View imageCloseView;

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.proBar, "field 'progressBar'", ProgressBar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imageClose, "method 'onViewClicked'");
    imageCloseView = view;
    // The debouncing listener ignores further clicks until the main thread runs its next posted
    // task, on top of the activity's own throttle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws; the first one clears the activity's view fields and removes the
    // close click listener before the base unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.webView = null;
    target.progressBar = null;
    target.mToolbarTitle = null;

    imageCloseView.setOnClickListener(null);
    imageCloseView = null;

    super.unbind();
  }
}
