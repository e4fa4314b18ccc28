/*
 * Renders one row of a posts list from a plain string key: a hot or new section title, a look-more
 * row, or a loading, empty or error state. The factory matches any String and builds MyItem.
 * MyItem hides every part, then updateState turns on the one part the key selects. Retry and
 * look-more behavior come from listeners stored on the factory and read by the items.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.EmptyLayoutView;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class ComicPostsEmptyAndTitleFactory extends f {

    /**
     * errorText and retryListener are read when a newest_error row binds, so setErrorRetry has to
     * be called before that bind to take effect.
     */
    private String errorText;
    private EmptyLayoutView.OnRetryListener retryListener;
    /**
     * Read at click time, so it may be set or replaced after items exist; while it is null, taps
     * on the more row do nothing.
     */
    private View.OnClickListener moreClickListener;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public void setErrorRetry(String error, EmptyLayoutView.OnRetryListener listener) {
        this.errorText = error;
        this.retryListener = listener;
    }

    public ComicPostsEmptyAndTitleFactory setMoreClickListener(View.OnClickListener listener) {
        this.moreClickListener = listener;
        return this;
    }

    @Override
    public boolean a(Object data) {
        // Any String matches, including keys that updateState does not know; those leave every
        // part hidden.
        return data instanceof String;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_comic_post_empty_and_title, parent);
    }

    public class MyItem extends e<String> {
        Context context;

        @BindView(R.id.hotPost)
        TextView hotPost;
        @BindView(R.id.newPost)
        TextView newPost;
        @BindView(R.id.morePostLayout)
        LinearLayout morePostLayout;
        @BindView(R.id.emptyLayout)
        EmptyLayoutView emptyLayout;

        public MyItem(int contentViewId, ViewGroup parent) {
            super(contentViewId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            hideAllViews();
            morePostLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is handed morePostLayout, the same view this handler is
                    // attached to.
                    if (moreClickListener != null) {
                        moreClickListener.onClick(morePostLayout);
                    }
                }
            });
        }

        @Override
        protected void a(int position, String data) {
            // Hiding everything first means only the part chosen for this key can be visible,
            // whatever the previous key showed.
            hideAllViews();
            updateState(data);
        }

        private void updateState(String data) {
            // data must be non-null, since equals is called on it. Keys must match exactly. The
            // loading, empty and error states all reuse emptyLayout, which hideAllViews has just
            // set to GONE.
            if (data.equals("hottest_title")) {
                hotPost.setVisibility(View.VISIBLE);
            } else if (data.equals("newest_title")) {
                newPost.setVisibility(View.VISIBLE);
            } else if (data.equals("hottest_look_more")) {
                morePostLayout.setVisibility(View.VISIBLE);
            } else if (data.equals("newest_loading")) {
                emptyLayout.showProgress();
            } else if (data.equals("newest_empty")) {
                // Shows the empty-post message from resources, with state 5 passed to
                // EmptyLayoutView as given.
                emptyLayout.showState(
                        5, context.getString(R.string.empty_post)
                );
            } else if (data.equals("newest_error")) {
                // The retry listener is attached on each error bind, so a listener replaced
                // through setErrorRetry is picked up the next time this key binds.
                emptyLayout.showErrorText(errorText);
                emptyLayout.setOnReTryListener(retryListener);
            }
        }

        private void hideAllViews() {
            hotPost.setVisibility(View.GONE);
            newPost.setVisibility(View.GONE);
            morePostLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
