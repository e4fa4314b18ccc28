/*
 * Wires EditUserNicknameActivity's toolbar, edit field, menu view and underline to their layout
 * ids after the base binding runs. It also routes menu clicks to onViewClicked through a
 * debouncing listener. unbind clears every bound field, removes that click listener and then lets
 * the base class unbind.
 */
package com.sina.anime.ui.activity.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.ClearEditText;

public class EditUserNicknameActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private EditUserNicknameActivity target;

  /**
   * Kept so unbind can detach the click listener after the target's fields are cleared.
   */
  private View toolbarMenuView;

  public EditUserNicknameActivity_ViewBinding(EditUserNicknameActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.editPhoneNum = Utils.findRequiredViewAsType(source, R.id.editPhoneNum, "field 'editPhoneNum'", ClearEditText.class);
    View view;
    // The menu is looked up as a plain View first, because the same view both receives the
    // listener and is cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.toolbarMenu, "field 'mToolBaarMenu' and method 'onViewClicked'");
    target.mToolBaarMenu = Utils.castView(view, R.id.toolbarMenu, "field 'mToolBaarMenu'", TextView.class);
    toolbarMenuView = view;
    // The debouncing listener passes the clicked view on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mViewPhoneLine = Utils.findRequiredView(source, R.id.viewPhoneLine, "field 'mViewPhoneLine'");
  }

  @Override
  public void unbind() {
    EditUserNicknameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.editPhoneNum = null;
    target.mToolBaarMenu = null;
    target.mViewPhoneLine = null;

    // Removing the listener stops later clicks from reaching the released activity.
    toolbarMenuView.setOnClickListener(null);
    toolbarMenuView = null;

    super.unbind();
  }
}
