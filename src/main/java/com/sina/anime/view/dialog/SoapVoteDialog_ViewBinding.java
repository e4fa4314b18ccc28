/*
 * Connects SoapVoteDialog to its inflated layout: the constructor looks up each annotated view by
 * id, stores it in the dialog's fields, and routes clicks on textUseChange, textRank and btnVote
 * to the dialog's single onClick. unbind undoes this by clearing the fields and the listeners, and
 * may run only once per binding.
 */
package com.sina.anime.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.NumberPickerView;
import com.sina.anime.view.StateButton;

public class SoapVoteDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared, which lets a second unbind be
   * detected.
   */
  private SoapVoteDialog target;

  /**
   * The three clickable views are kept here because unbind nulls the dialog's fields first and
   * still needs these references to remove their listeners.
   */
  private View viewTextUseChange;

  private View viewTextRank;

  private View viewBtnVote;

  public SoapVoteDialog_ViewBinding(SoapVoteDialog target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is absent or the view has another type, so a layout
    // missing any of these views fails here rather than at first use.
    target.textSoapNum = Utils.findRequiredViewAsType(source, R.id.textSoapNum, "field 'textSoapNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textUseChange, "field 'textUseChange' and method 'onClick'");
    target.textUseChange = Utils.castView(view, R.id.textUseChange, "field 'textUseChange'", TextView.class);
    viewTextUseChange = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs on the main
    // thread, so rapid repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textRank, "field 'textRank' and method 'onClick'");
    target.textRank = Utils.castView(view, R.id.textRank, "field 'textRank'", TextView.class);
    viewTextRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNumberPicker = Utils.findRequiredViewAsType(source, R.id.numberPicker, "field 'mNumberPicker'", NumberPickerView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnVote, "field 'btnVote' and method 'onClick'");
    target.btnVote = Utils.castView(view, R.id.btnVote, "field 'btnVote'", StateButton.class);
    viewBtnVote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mGroupDialog = Utils.findRequiredView(source, R.id.groupDialog, "field 'mGroupDialog'");
  }

  @Override
  public void unbind() {
    SoapVoteDialog target = this.target;
    // A second call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSoapNum = null;
    target.textUseChange = null;
    target.textRank = null;
    target.mNumberPicker = null;
    target.textDescription = null;
    target.btnVote = null;
    target.mGroupDialog = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the dialog.
    viewTextUseChange.setOnClickListener(null);
    viewTextUseChange = null;
    viewTextRank.setOnClickListener(null);
    viewTextRank = null;
    viewBtnVote.setOnClickListener(null);
    viewBtnVote = null;
  }
}
