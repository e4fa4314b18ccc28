/*
 * Connects a SubmissionFooterFactory.MyItem to its submit button and the LinearLayout around it,
 * found by id and stored on the target. The required lookups throw if a view is missing or has
 * another type. The unbind method clears the target first, so a second call throws
 * IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.StateButton;

public class SubmissionFooterFactory$MyItem_ViewBinding implements Unbinder {
  private SubmissionFooterFactory.MyItem target;

  public SubmissionFooterFactory$MyItem_ViewBinding(SubmissionFooterFactory.MyItem target,
      View source) {
    this.target = target;

    target.btnSub = Utils.findRequiredViewAsType(source, R.id.btnSub, "field 'btnSub'", StateButton.class);
    target.llStateButton = Utils.findRequiredViewAsType(source, R.id.llStateButton, "field 'llStateButton'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SubmissionFooterFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSub = null;
    target.llStateButton = null;
  }
}
