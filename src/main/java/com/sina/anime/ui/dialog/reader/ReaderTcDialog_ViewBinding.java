/*
 * Assigns ReaderTcDialog's mEditText and mSendBtn from the inflated view and clears them in
 * unbind. It registers no listeners, because the dialog sets its own in initViews. unbind throws
 * if called a second time.
 */
package com.sina.anime.ui.dialog.reader;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ReaderTcDialog_ViewBinding implements Unbinder {
  private ReaderTcDialog target;

  public ReaderTcDialog_ViewBinding(ReaderTcDialog target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.reader_edit_text, "field 'mEditText'", EditText.class);
    target.mSendBtn = Utils.findRequiredView(source, R.id.btnSend, "field 'mSendBtn'");
  }

  @Override
  public void unbind() {
    ReaderTcDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mSendBtn = null;
  }
}
