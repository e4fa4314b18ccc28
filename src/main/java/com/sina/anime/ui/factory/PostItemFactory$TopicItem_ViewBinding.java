/*
 * Binds the view fields of a PostItemFactory.TopicItem row to the child views of its inflated
 * layout, and clears them again in unbind. The constructor looks up each id under source and casts
 * it to the field's declared type; unbind nulls the same nineteen fields, so the row no longer
 * holds references to its views.
 */
package com.sina.anime.ui.factory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.FolderTextView;
import com.sina.anime.view.StateButton;
import com.sina.anime.widget.topic.TopicAudioPlayerView;

public class PostItemFactory$TopicItem_ViewBinding implements Unbinder {
  /**
   * Row whose fields this binding fills; set to null by unbind, which is how a second unbind call
   * is detected.
   */
  private PostItemFactory.TopicItem target;

  public PostItemFactory$TopicItem_ViewBinding(PostItemFactory.TopicItem target, View source) {
    this.target = target;

    // Each lookup searches source for the id through ButterKnife's Utils and throws
    // IllegalStateException naming the quoted field when the view is absent or of an incompatible
    // type, so a layout that drops or retypes one of these ids fails here, when the row is built.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'textDate'", StateButton.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.textDesc, "field 'textDesc'", FolderTextView.class);
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", RecyclerView.class);
    // viewLine and viewDividing are looked up as plain View, so no type check applies to them.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    // The layout id imgShare is bound to the TextView field mTextShare, so that id must stay a
    // TextView or a subclass of it.
    target.mTextShare = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'mTextShare'", TextView.class);
    target.mTextLike = Utils.findRequiredViewAsType(source, R.id.textLike, "field 'mTextLike'", TextView.class);
    target.mTextComment = Utils.findRequiredViewAsType(source, R.id.textComment, "field 'mTextComment'", TextView.class);
    target.viewDividing = Utils.findRequiredView(source, R.id.viewDividing, "field 'viewDividing'");
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.topicName = Utils.findRequiredViewAsType(source, R.id.topicName, "field 'topicName'", StateButton.class);
    target.stateAuthor = Utils.findRequiredViewAsType(source, R.id.stateAuthor, "field 'stateAuthor'", StateButton.class);
    target.mTopicAudioPlayerView1 = Utils.findRequiredViewAsType(source, R.id.player_audio1, "field 'mTopicAudioPlayerView1'", TopicAudioPlayerView.class);
    target.mTopicAudioPlayerView2 = Utils.findRequiredViewAsType(source, R.id.player_audio2, "field 'mTopicAudioPlayerView2'", TopicAudioPlayerView.class);
    target.mTopicAudioPlayerView3 = Utils.findRequiredViewAsType(source, R.id.player_audio3, "field 'mTopicAudioPlayerView3'", TopicAudioPlayerView.class);
  }

  @Override
  public void unbind() {
    PostItemFactory.TopicItem target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.imgAvatar = null;
    target.textName = null;
    target.tvTime = null;
    target.textDate = null;
    target.textDesc = null;
    target.mNineGrid = null;
    target.viewLine = null;
    target.llBottom = null;
    target.mTextShare = null;
    target.mTextLike = null;
    target.mTextComment = null;
    target.viewDividing = null;
    target.ivBigV = null;
    target.topicName = null;
    target.stateAuthor = null;
    target.mTopicAudioPlayerView1 = null;
    target.mTopicAudioPlayerView2 = null;
    target.mTopicAudioPlayerView3 = null;
  }
}
