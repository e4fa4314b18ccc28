/*
 * Binds SearchFragment's layout views to its fields and routes clicks on the refresh and clear
 * views to onViewClicked through DebouncingOnClickListener. The clear view gets only a listener
 * and no field. Both clickable views are kept here so unbind can detach their listeners. Unbind
 * nulls every bound field and listener, and calling it a second time throws IllegalStateException.
 * The base binding runs first when binding and last when unbinding.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.view.LinearLineWrapLayout;

public class SearchFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private SearchFragment target;

  private View hotRefreshView;

  private View clearView;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    super(target, source);
    this.target = target;

    target.hotWrapLayout = Utils.findRequiredViewAsType(source, R.id.hotWrapLayout, "field 'hotWrapLayout'", LinearLineWrapLayout.class);
    target.llSearchHot = Utils.findRequiredViewAsType(source, R.id.llSearchHot, "field 'llSearchHot'", LinearLayout.class);
    target.historyLineWrapLayout = Utils.findRequiredViewAsType(source, R.id.historyLineWrapLayout, "field 'historyLineWrapLayout'", LinearLineWrapLayout.class);
    target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.llSearchHistory, "field 'llSearchHistory'", LinearLayout.class);
    View view;
    // textRefresh is looked up once, then cast to TextView for the field; the same view also
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.textRefresh, "field 'textRefresh' and method 'onViewClicked'");
    target.textRefresh = Utils.castView(view, R.id.textRefresh, "field 'textRefresh'", TextView.class);
    hotRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
    // Only a click listener is attached here; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.textClear, "method 'onViewClicked'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotWrapLayout = null;
    target.llSearchHot = null;
    target.historyLineWrapLayout = null;
    target.llSearchHistory = null;
    target.textRefresh = null;
    target.errorText = null;

    // Listeners are detached so these views no longer call into the fragment after unbind.
    hotRefreshView.setOnClickListener(null);
    hotRefreshView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    super.unbind();
  }
}
