/*
 * Shows a placeholder row for an Integer entry. Its EmptyLayoutView displays progress, an error
 * text or a state text, depending on emptyType. The setters store emptyType, an optional message
 * and a retry listener on the factory. The bind method a(int, Integer) reads them each time it
 * runs, so a change appears once the row is bound again. a(Context) sizes the placeholder from the
 * screen width plus the status bar height, and forwards the view's retry callback to the listener.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.ui.callback.OnCancelListener;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.EmptyLayoutView;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class TopicEmptyFactory extends f {

    /**
     * Starts at 2, so the row shows progress until a setter changes it.
     */
    private int emptyType = 2 ;
    private OnCancelListener retryListener;
    /**
     * Used only when emptyType is 3. A null or empty message falls back to error_topic_post_list.
     */
    private String message ;

    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    public void setEmptyType(int emptyType){
        this.emptyType = emptyType;
    }

    public void setEmptyTypeAndMessage(int emptyType,String message){
        this.emptyType = emptyType;
        this.message = message ;
    }

    public void setRetryListener(OnCancelListener listener){
        this.retryListener = listener;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof Integer;
    }

    public TopicItem createItem(ViewGroup parent) {
        return new TopicItem(R.layout.factory_sort_empty, parent);
    }

    class TopicItem extends e<Integer> {
        @BindView(R.id.emptyLayout)
        EmptyLayoutView mEmptyLayout;

        Context context;

        public TopicItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context mContext) {
            this.context = mContext;
            ScreenUtils.init(context);
            int statusHeight = ScreenUtils.getStatusBarHeight(context);
            // For a screen width of 1080, 1080 / 2.25 = 480 and 1080 - 480 = 600. With a status
            // bar height of 72, finalHeight is 672.
            float viewHeight = (int) (ScreenUtils.getScreenWidth() - (ScreenUtils.getScreenWidth() / 2.25f));
            int finalHeight = (int) viewHeight + statusHeight ;
            // The cast requires FrameLayout.LayoutParams, and any other params type throws
            // ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mEmptyLayout.getLayoutParams();
            params.height = finalHeight ;
            mEmptyLayout.setLayoutParams(params);
            mEmptyLayout.setOnReTryListener(new EmptyLayoutView.OnRetryListener() {
                @Override
                public void onRetry() {
                    // retryListener is read when a retry fires, so it may be set after the row
                    // exists. If it is null, the retry does nothing.
                    if (null != retryListener){
                        retryListener.onCancel();
                    }
                }

                @Override
                public void onStateClick(int state) {

                }
            });
        }

        @Override
        protected void a(int position, Integer data) {

            // Values other than 1 to 4 call nothing, so the layout keeps whatever it last showed.
            // Types 1 and 4 use the same empty_comment text with different state arguments.
            if (emptyType == 2){
                mEmptyLayout.showProgress();
            } else if (emptyType == 3){
                mEmptyLayout.showErrorText(UrlTextUtils.isEmpty(message)?context.getString(R.string.error_topic_post_list):message);
            } else if (emptyType == 1){
                mEmptyLayout.showState(4,context.getString(R.string.empty_comment));
            } else if (emptyType == 4){
                mEmptyLayout.showState(5,context.getString(R.string.empty_comment));
            }
        }
    }

}
