/*
 * Shows a list of recharge options as one row that holds a nested three-column grid. The row
 * matches any ArrayList. Its elements are copied into a list owned by the item, and that list is
 * handed to an inner AssemblyRecyclerAdapter built with RechargeItemFactory. Selections in the
 * grid are relayed to the listener given through setListener. That listener is read at selection
 * time, so it can be set or replaced after the item exists.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.ui.callback.OnRechargeSelectListener;
import com.sina.anime.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class RechargeBodyFactory extends f {

    /**
     * Read on each selection rather than captured; while it is null, selections are dropped.
     */
    private OnRechargeSelectListener listener;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_recharge_body, parent);
    }

    public RechargeBodyFactory setListener(OnRechargeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean a(Object o) {
        // Matches any ArrayList, whatever its elements; bind then hands those elements to the
        // grid.
        return o instanceof ArrayList;
    }

    class MyItem extends e<ArrayList>{

        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        private Context mContext;
        private AssemblyRecyclerAdapter adapter;
        /**
         * The list given to the inner adapter is owned here and refilled in place on each bind.
         */
        private List<RechargeItem> rechargeItems = new ArrayList<>();

        public MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this,B());
        }

        @Override
        protected void a(Context context) {
            mContext = context;
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // the grid does not scroll by itself
            GridLayoutManager mRecyclerViewLayoutManager = new GridLayoutManager(mContext, 3){
                @Override
                public boolean canScrollVertically() {
                    // Returning false leaves vertical drags to the enclosing scrolling view.
                    return false;
                }
            };
            recyclerView.setLayoutManager(mRecyclerViewLayoutManager);
            recyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(recyclerView.getContext()){
                @Override
                public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int position) {
                    com.yanyusong.y_divideritemdecoration.Y_DividerBuilder dividerBuilder = new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder();
                    dividerBuilder.setLeftSideLine(true, 0, 12.0F, 0.0F, 0.0F);
                    dividerBuilder.setBottomSideLine(true, 0, 12.0F, 0.0F, 0.0F);
                    return dividerBuilder.create();
                }
            });
            // The cast succeeds only if the grid's parent supplies RecyclerView.LayoutParams;
            // otherwise it throws ClassCastException.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) recyclerView.getLayoutParams();
            // The margins are set in code and applied with setLayoutParams so that they take
            // effect.
            layoutParams.topMargin = ScreenUtils.dpToPx(10f);
            layoutParams.rightMargin = ScreenUtils.dpToPx(12f);
            recyclerView.setLayoutParams(layoutParams);

            adapter = new AssemblyRecyclerAdapter(rechargeItems);
            // The inner factory's callback only relays to the outer listener field, so the grid
            // still works when no listener is set.
            adapter.a(new RechargeItemFactory().setListener(new OnRechargeSelectListener() {
                @Override
                public void onRechargeSelected(RechargeItem rechargeItem) {
                    if(listener!=null){
                        listener.onRechargeSelected(rechargeItem);
                    }
                }
            }));
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected void a(int position, ArrayList rechargeItems) {
            // Clearing before addAll keeps the owned list from growing across binds; for example,
            // binding 6 items and then 4 leaves 4.
            if(!this.rechargeItems.isEmpty()){
                this.rechargeItems.clear();
            }
            this.rechargeItems.addAll(rechargeItems);
            // The owned list, not the bound ArrayList, goes to the adapter, so later changes to
            // the caller's list reach the grid only on the next bind.
            adapter.a(this.rechargeItems);
        }
    }
}
