/*
 * Renders a recommendation square whose squareType is 3 or 4 as a two-column grid of comics nested
 * in an outer list. MyItem sets up the grid, its span rule, its dividers and an inner
 * AssemblyRecyclerAdapter once in a(Context). Each a(int, ...) call then hands the square's comics
 * and location to that adapter and its ComicItemHorizontalFactory. Type 3 puts its first comic on
 * a full row above the pairs, while type 4 lays every comic in pairs.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.bean.comic.RecommendSquareBean;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

/**
 * 竖版RecyclerView用于头部
 */

public class ComicVerticalRecycleViewFactory extends f {

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    /**
     * Only a RecommendSquareBean with squareType 3 or 4 matches; other types and null give false.
     */
    @Override
    public boolean a(Object data) {
        if (data instanceof RecommendSquareBean) {
            RecommendSquareBean bean= (RecommendSquareBean) data;
            if (bean.squareType == 3||bean.squareType==4) {
                return true;
            }
        }
        return false;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_v_h_recycleview, parent);
    }

    public class MyItem extends e<RecommendSquareBean> {

        @BindView(R.id.headRecyclerView)
        RecyclerView recyclerView;
        private AssemblyRecyclerAdapter adapter;
        private ComicItemHorizontalFactory horizontalFactory;
        private Context context;
        private List<RecommendComicBean> comicList = new ArrayList<>();

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Two spans per row; vertical scrolling is turned off so the nested grid does not
            // scroll by itself inside the outer list.
            GridLayoutManager layoutManager = new GridLayoutManager(this.context, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

            };
            recyclerView.setLayoutManager(layoutManager);
            // For type 3, position 0 returns getSpanCount(), 2 here, and fills its row; all other
            // positions take one span, so two share each row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //squareType为3时，第一个位置占满整行
                    if (position == 0 && C().squareType == 3) {
                        return layoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
            // Lines go on the left side of right-column items. Type 3: position 0 fills row one,
            // then odd positions sit left and even ones right, so 2, 4, … get a line. Type 4: 0,
            // 2, … sit left, so 1, 3, … get it. With no C() object, no line is drawn.
            recyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(recyclerView.getContext()){
                @Override
                public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int position) {
                    com.yanyusong.y_divideritemdecoration.Y_DividerBuilder builder = new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder();
                    if (C() == null) {
                        return builder.create();
                    }
                    //只给每行右侧的条目设置分割线
                    if (C().squareType == 3) {
                        if (position == 0) {
                            return builder.create();
                        }
                        if (position % 2 == 0) {
                            builder.setLeftSideLine(true, 0, 1, 0, 0);
                        } else {
                            return builder.create();
                        }
                    } else {
                        if (position % 2 == 1) {
                            builder.setLeftSideLine(true, 0, 1, 0, 0);
                        } else {
                            return builder.create();
                        }
                    }
                    return builder.create();
                }
            });
            // The adapter starts on the empty comicList with the horizontal factory registered;
            // later bindings reuse both.
            adapter = new AssemblyRecyclerAdapter(comicList);
            horizontalFactory = new ComicItemHorizontalFactory();
            adapter.a(horizontalFactory);
            recyclerView.setAdapter(adapter);
        }

        /**
         * Replaces comicList with the square's list, passes it to adapter.a, then gives the shared
         * horizontalFactory this square's location_id and location_cn.
         */
        @Override
        protected void a(int position, RecommendSquareBean data) {
            comicList = data.comicList;
            adapter.a(comicList);
            horizontalFactory.setLocation(data.location_id, data.location_cn);
        }
    }
}
