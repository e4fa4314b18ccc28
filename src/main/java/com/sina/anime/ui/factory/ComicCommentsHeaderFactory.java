/*
 * Builds the header cell of a comic's comment list. The cell shows a description, a comment
 * button, an author row and an EmptyLayoutView used for loading or error display. The owner picks
 * a display mode with resetState, showEmpty or showError, and a title flag with setTitleVisible.
 * These values live on the factory and take effect only when a cell is next bound, so the header
 * must be rebound after changing them. The retry listener is copied into the EmptyLayoutView
 * inside a(Context), while the comment listener is looked up at click time.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.ui.callback.OnActionListener;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.EmptyLayoutView;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class ComicCommentsHeaderFactory extends f {
    private EmptyLayoutView.OnRetryListener retryListener;
    private OnActionListener commentClickListener;

    public boolean expanded = false;

    /**
     * Shared by all cells, and also written by bind itself when a loading or error mode is shown.
     */
    private boolean titleVisible = false;
    /**
     * 0 dismisses the empty layout, 1 shows its progress indicator and 2 shows errorMessage. Any
     * other value behaves like 0.
     */
    private int state = 0;
    private List<String> textList = new ArrayList<>();

    @Override
    public e b(ViewGroup parent) {
        return a(parent);
    }


    public void setRetryListener(EmptyLayoutView.OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setCommentClickListener(OnActionListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    @Override
    public boolean a(Object itemObject) {
        return itemObject instanceof ComicHeadBean;
    }

    public MyItem a(ViewGroup parent) {
        return new MyItem(R.layout.item_comic_comments_header, parent);
    }

    public void setTitleVisible(boolean isVisible) {
        titleVisible = isVisible;
    }

    public void resetState() {
        state = 0;
    }

    public void showEmpty() {
        // On the next bind, mode 1 calls showProgress on the empty layout and hides the title. It
        // does not show an empty message.
        state = 1;
    }

    private String errorMessage;

    /**
     * The message is only stored here and is passed unchanged to showErrorText on the next bind.
     */
    public void showError(String errorMsg) {
        errorMessage = errorMsg;
        state = 2;
    }

    public class MyItem extends e<ComicHeadBean> {
        Context context;

        @BindView(R.id.textDescription)
        TextView textDescription;
        @BindView(com.facebook.react.R.id.title)
        View titleView;
        @BindView(R.id.title_empty)
        View emtyTitleView;
        @BindView(R.id.empty_layout)
        EmptyLayoutView mEmptyLayoutView;
        @BindView(R.id.img_comment)
        ImageView mImgComment;
        @BindView(R.id.linTextAuthor)
        LinearLayout mLinTextAuthor;
        @BindView(R.id.imgAuthorOne)
        ImageView mImgAuthorOne;
        @BindView(R.id.textAuthorOne)
        TextView mTextAuthorOne;
        @BindView(R.id.imgAuthorTwo)
        ImageView mImgAuthorTwo;
        @BindView(R.id.textAuthorTwo)
        TextView mTextAuthorTwo;

        public MyItem(int resId, ViewGroup parent) {
            super(resId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            // The listener is copied at this point, so a later setRetryListener call does not
            // reach a cell that already exists.
            mEmptyLayoutView.setOnReTryListener(retryListener);
            mImgComment.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;
                // The field is read when the click happens, so this listener may be set or
                // replaced after the cell exists.
                if (commentClickListener != null) commentClickListener.onAction();
            });
        }

        @Override
        protected void a(int i, ComicHeadBean data) {
            switch (state) {
                case 0:
                    mEmptyLayoutView.dismiss();
                    break;
                case 1:
                    mEmptyLayoutView.showProgress();
                    // Loading and error modes also clear the factory's titleVisible, so the title
                    // stays hidden on later binds, even after resetState, until
                    // setTitleVisible(true) is called again. Example: setTitleVisible(true),
                    // showEmpty() and a bind hide the title. A following resetState() and bind
                    // still leave it hidden.
                    titleVisible = false;
                    break;
                case 2:
                    mEmptyLayoutView.showErrorText(errorMessage);
                    titleVisible = false;
                    break;
                default:
                    mEmptyLayoutView.dismiss();
                    break;
            }

            if (titleVisible) {
                emtyTitleView.setVisibility(View.VISIBLE);
            } else {
                emtyTitleView.setVisibility(View.GONE);
            }

            // The description is written after the mode switch, so it is set in every mode,
            // including loading and error.
            textDescription.setText(data.des);
        }

    }



}
