/*
 * Butterknife view binder for CommentSendDialog. The constructor finds the edit box and send
 * button in the inflated root and assigns them to the dialog's fields, failing if either is
 * missing. unbind sets them back to null.
 */
package com.sina.anime.ui.dialog.comment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.CommentEditText;
import com.sina.anime.view.StateButton;

public class CommentSendDialog_ViewBinding implements Unbinder {
  private CommentSendDialog target;

  public CommentSendDialog_ViewBinding(CommentSendDialog target, View source) {
    this.target = target;

    target.dialogEdit = Utils.findRequiredViewAsType(source, R.id.editComment, "field 'dialogEdit'", CommentEditText.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'mBtnSend'", StateButton.class);
  }

  @Override
  public void unbind() {
    CommentSendDialog target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogEdit = null;
    target.mBtnSend = null;
  }
}
