/*
 * Builds a cell holding a horizontal RecyclerView of recommended comics, for RecommendSquareBean
 * items whose squareType is 2. Each cell owns its own inner adapter, backed by its comics list and
 * one ComicItemVirticalFactory, all set up in a(Context). Binding copies the bean's comicList into
 * that list only when needsBind is set or the bean differs from the one the cell last showed.
 * needsBind lives on the factory, and any cell's successful fill clears it.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.bean.comic.RecommendSquareBean;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class ComicHorizontalRecycleViewFactory extends f {
    // The comic list is filled on the first bind after a reset, or when an item gets a different square
    boolean needsBind = true;

    @Override
    public e b(ViewGroup parent) {
        return a(parent);
    }

    @Override
    public boolean a(Object itemObject) {
        // The cast runs only after instanceof passes, so a null item or another type is rejected
        // without an exception.
        return itemObject instanceof RecommendSquareBean && ((RecommendSquareBean) itemObject).squareType == 2;
    }

    /**
     * needsBind is shared by every item of this factory. Once one bind fills the list, an item
     * bound again to the same square does not refill until this is called.
     */
    public void resetBinding() {
        needsBind = true;
    }

    public MyItem a(ViewGroup parent) {
        return new MyItem(R.layout.factory_v_h_recycleview, parent);
    }

    public class MyItem extends e<RecommendSquareBean> {
        private Context context;
        @BindView(R.id.headRecyclerView)
        RecyclerView recyclerView;
        private AssemblyRecyclerAdapter adapter;
        private ComicItemVirticalFactory verticalFactory;
        private List<RecommendComicBean> comics = new ArrayList<>();
        private RecommendSquareBean boundData;

        public MyItem(int i, ViewGroup parent) {
            super(i, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // The decoration returns the same right-side divider for every position, so all comics
            // in the row get identical spacing.
            recyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(recyclerView.getContext()) {
                @Override
                public Y_Divider getDivider(int position) {
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    builder.setRightSideLine(true, 0, 1.0f, 0f, 0f);
                    return builder.create();
                }
            });
            // The adapter is built over comics. Later binds refill this same list object and hand
            // it back through adapter.a.
            this.adapter = new AssemblyRecyclerAdapter(comics);
            verticalFactory = new ComicItemVirticalFactory();
            this.adapter.a(verticalFactory);
            recyclerView.setAdapter(this.adapter);
        }

        @Override
        protected void a(int i, RecommendSquareBean data) {
            // The bean check uses identity, so a different object with equal contents still
            // refills. Example: a cell fills from square A and clears needsBind. A second bind to
            // A skips, and a bind to B refills. A fresh cell has a null boundData, so it always
            // refills on its first non-null bean. needsBind only matters when a cell sees the bean
            // it already holds.
            if (needsBind || data != boundData) {
                // A null bean or null comicList leaves comics, needsBind and boundData as they
                // were, so the cell keeps showing its earlier list.
                if (data != null && data.comicList != null) {
                    verticalFactory.setLocation(data.location_id, data.location_cn);
                    comics.clear();
                    comics.addAll(data.comicList);
                    adapter.a(comics);
                    needsBind = false;
                    boundData = data;
                }
            }
        }


    }


}
