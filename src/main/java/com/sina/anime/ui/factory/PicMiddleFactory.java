/*
 * Renders a comment section for a BaseCommentListBean: a title, up to three comments in a nested
 * RecyclerView, a view-all button, and an EmptyLayoutView for empty or failed states. targetId,
 * commentClickListener and retryListener are plain fields read when an Item binds or when its
 * callbacks fire. Each bind wires the button to AutoAllCommentActivity and rebuilds the nested
 * adapter with an AutoCommentFactory. Comment clicks and retry events go to the factory's
 * listeners. For a non-empty list, the context must be a PictureDetailsActivity, because it is
 * cast to obtain the comment API.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.callback.OnCommentClickListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.StateButton;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class PicMiddleFactory extends f {
    /**
     * Passed, next to the literal 2, to both AutoAllCommentActivity.start and the
     * AutoCommentFactory constructor.
     */
    private String targetId;
    private OnCommentClickListener commentClickListener;
    private EmptyLayoutView.OnRetryListener retryListener;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public PicMiddleFactory setTargetId(String targetId) {
        this.targetId = targetId;
        return this;
    }

    public PicMiddleFactory setCommentClickListener(OnCommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
        return this;
    }

    @Override
    public boolean a(Object o) {
        // Accepts any BaseCommentListBean.
        if(o instanceof BaseCommentListBean){
            return true;
        }else{
            return false;
        }
    }

    public Item createItem(ViewGroup parent){
        return new Item(R.layout.item_pic_middle, parent);
    }

    public class Item extends me.xiaopan.assemblyadapter.e<BaseCommentListBean> {
        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;
        @BindView(R.id.textMore)
        StateButton mTextMore;
        @BindView(R.id.llList)
        LinearLayout mLlList;
        @BindView(R.id.titleViewLine)
        View mTitleViewLine;
        @BindView(R.id.emptyLayout)
        EmptyLayoutView emptyLayout;

        private AssemblyRecyclerAdapter adapter;

        Context context;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context attachedContext) {
            context = attachedContext;
            //空点击, 消费整项的点击事件
            B().setOnClickListener(view -> {
            });
        }

        @Override
        protected void a(int position, BaseCommentListBean bean) {
            //点击查看全部
            mTextMore.setOnClickListener(view -> {
                if(ClickThrottleUtils.tryAcquire()){
                    return;
                }
                if(bean != null){
                    // Launches with the factory's targetId; nothing from bean is sent, and the
                    // null check only gates the launch.
                    AutoAllCommentActivity.start(context,2,targetId,null);
                }
            });
            //评论多于3条显示 查看全部
            if(bean.rows_total > 3 && bean.commentList.size()>=3){
                // The divider is hidden in both branches. Only the button depends on more than
                // three comments in total with at least three loaded.
                mTitleViewLine.setVisibility(View.GONE);
                mTextMore.setVisibility(View.VISIBLE);
            }else{
                mTextMore.setVisibility(View.GONE);
                mTitleViewLine.setVisibility(View.GONE);
            }
            bindComments(bean);
            // Installed again on every bind and reads retryListener at call time, so a listener
            // set later through setRetryListener is still used.
            emptyLayout.setOnReTryListener(new EmptyLayoutView.OnRetryListener() {
                @Override
                public void onRetry() {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }

                @Override
                public void onStateClick(int stateType) {
                    if (retryListener != null) {
                        retryListener.onStateClick(stateType);
                    }
                }
            });
        }

        /** 绑定评论内容 */
        private void bindComments(BaseCommentListBean bean) {
            if (bean != null) {
                List<Object> commentList = bean.commentList;
                if (commentList != null && !commentList.isEmpty()) {

                    mLlList.setVisibility(View.VISIBLE);
                    // With comments present, the list container shows and the empty layout is
                    // dismissed.
                    emptyLayout.dismiss();

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(linearLayoutManager);

                    // A new adapter and layout manager are built on every bind. The override
                    // returns super.b() when it is 3 or less and 3 otherwise, so 7 comments give
                    // 3.
                    adapter = new AssemblyRecyclerAdapter(commentList){
                        @Override
                        public int b() {
                            return super.b()<=3 ? super.b() : 3;
                        }
                    };

                    // The cast to PictureDetailsActivity supplies the comment API, so this branch
                    // fails with any other context.
                    AutoCommentFactory autoCommentFactory = new AutoCommentFactory(2, targetId, null, ((PictureDetailsActivity)
                            context).getCommentApi());
                    autoCommentFactory.setCommentClickListener(commentBean -> {
                        // commentClickListener is read when a comment is clicked, not when the row
                        // binds.
                        if(commentClickListener!=null){
                            commentClickListener.onCommentClick(commentBean);
                        }
                    });
                    adapter.a(autoCommentFactory);

                    mRecyclerView.setAdapter(adapter);
                } else {
                    mLlList.setVisibility(View.GONE);
                    // With a null or empty list, isPicCommentError picks the retry error text;
                    // otherwise state 4 with the empty-comment text is shown.
                    if (bean.isPicCommentError) {
                        emptyLayout.showErrorText(AppUtils.getString(R.string.error_http_fail_retry));
                    } else {
                        emptyLayout.showState(4, AppUtils.getString(R.string.empty_comment));
                    }
                }
            } else {
                // A null bean hides the list and shows the network-unavailable text.
                mLlList.setVisibility(View.GONE);
                emptyLayout.showErrorText(context.getResources().getString(R.string.error_net_unavailable));
            }
        }
    }

    /**
     * Returns this so it can be chained with the other setters.
     */
    public PicMiddleFactory setRetryListener(EmptyLayoutView.OnRetryListener retryListener) {
        this.retryListener = retryListener;
        return this;
    }
}
