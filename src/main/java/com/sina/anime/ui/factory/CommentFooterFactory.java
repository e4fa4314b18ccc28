/*
 * Supplies a footer row for a comment list: it matches only the exact string "header", inflates
 * the reader comment footer layout and wires its more button to open AutoAllCommentActivity. The
 * holder is an inner class that reads comicId and commentId from the factory at click time, so a
 * setCommentId call made after the row is bound still changes where the next click leads.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kanmanhuan.migu.R;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.StateButton;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class CommentFooterFactory extends f {

    @Override
    public e b(ViewGroup viewGroup) {
        return createFooterHolder(viewGroup);
    }

    String comicId;
    String commentId;
    public CommentFooterFactory(String comicId,String commentId){
        this.comicId=comicId;
        this.commentId=commentId;
    }

    public void setCommentId(String c_id){
        commentId=c_id;
    }

    @Override
    public boolean a(Object o) {
        // Tests equality against the literal, so null or any other object gives false.
        return "header".equals(o);
    }

    public FooterHolder createFooterHolder(ViewGroup viewGroup) {
        return new FooterHolder(R.layout.item_reader_comment_footer, viewGroup);
    }

    protected class FooterHolder extends e<String> {

        StateButton moreButton;

        public FooterHolder(int i, ViewGroup viewGroup) {
            super(i, viewGroup);
        }

        @Override
        protected void y() {
            moreButton= (StateButton) B().findViewById(R.id.textMore);
        }

        @Override
        protected void a(final Context context) {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true result means the click is throttled and ignored.
                    if (ClickThrottleUtils.tryAcquire()){
                        return;
                    }
                    AutoAllCommentActivity.startFrom(context,3,comicId,commentId,1);
                }
            });

        }

        /**
         * Binding is empty, so the row shows the inflated layout unchanged whatever string it is
         * given.
         */
        @Override
        protected void a(int i, String s) {

        }
    }
}
