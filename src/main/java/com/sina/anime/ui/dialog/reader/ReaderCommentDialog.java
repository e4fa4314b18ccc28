/*
 * Shows a bottom-sheet comment composer over the reader. Its root view is a ReaderCommentView
 * whose text mirrors a ReaderCommentView owned by the host activity. onAttachContext takes the
 * Context as host when it implements ReaderCommentDialogHost and reports the attach; onDetach
 * reports the detach and drops the host. On each resume the dialog registers itself as the view's
 * listener, focuses the input, copies the host's text and target user, and re-applies the pending
 * reply target. A submit writes the content back to the host's view.
 */
package com.sina.anime.ui.dialog.reader;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseDialogFragment;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.widget.reader.ReaderCommentView;

public class ReaderCommentDialog extends BaseDialogFragment implements ReaderCommentView.CommentListener {
    public BaseCommentItemBean comment;
    private boolean keyboardShown;
    private ReaderCommentView commentView;
    private ReaderCommentDialogHost host;

    /**
     * When a view exists, the target is applied at once and keyboardShown is reset to false, so a
     * later refreshContent re-applies the comment without asking for the keyboard again. Without a
     * view, both values are kept for refreshContent.
     */
    public void bindComment(BaseCommentItemBean comment, boolean keyboardShown) {
        this.comment = comment;
        if (this.commentView != null) {
            this.commentView.setReplyTarget(comment, keyboardShown);
            this.keyboardShown = false;
        } else {
            this.keyboardShown = keyboardShown;
        }
    }

    @Override
    protected void onAttachContext(Context context) {
        if (context instanceof ReaderCommentDialogHost) {
            this.host = (ReaderCommentDialogHost) context;
            if (host != null) {
                host.onAttached();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reader_comment_send;
    }

    @Override
    protected void initWindow(Window window) {
        setBottomLayoutParams(window);

    }

    @Override
    protected int getStyle() {
        return R.style.CommentDialogTheme;
    }

    @Override
    protected void initViews(View rootView) {

        // The layout's root must be a ReaderCommentView, otherwise this cast fails.
        commentView = (ReaderCommentView) rootView;
        commentView.setDialog(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        this.bindCommentView();
        this.refreshContent();
    }

    private void bindCommentView() {
        commentView.setReaderCommentViewListener(this);
        commentView.focusInput();
    }

    /**
     * The text and target come from the host's own comment view, so the dialog picks up where the
     * inline editor left off; the stored reply target is applied last.
     */
    private void refreshContent() {
        if (host != null && host.getCommentView() != null) {
            commentView.setText(host.getCommentView().getText());
            commentView.setTarget(host.getUserName(),host.getUserAvatar());
        }

        this.bindComment(this.comment, this.keyboardShown);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a bindComment call after the view is destroyed takes the store-only
        // branch.
        commentView = null;
    }

    @Override
    public void onCommentSubmit(String content) {
        if (host != null && host.getCommentView() != null) {
            host.getCommentView().setText(content);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the reply target on dismiss. If the view still exists it gets
        // setReplyTarget(null, true); otherwise keyboardShown becomes true for the next resume.
        if (this.comment != null) {
            this.comment = null;
            this.bindComment(this.comment, true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(host != null){
            host.onDetached();
        }
        this.host = null;
    }

    /**
     * Implemented by the hosting activity; a null getCommentView skips the text sync in both
     * directions.
     */
    public interface ReaderCommentDialogHost {
        ReaderCommentView getCommentView();

        String getUserName();

        String getUserAvatar();

        void onAttached();

        void onDetached();
    }
}
