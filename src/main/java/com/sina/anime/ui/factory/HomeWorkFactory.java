/*
 * Builds the home "works" row: HomeWorkFactory accepts HomeWorkBean data and makes a MyItem for
 * each created view. MyItem sets up a horizontal RecyclerView whose adapter shares the comics
 * list. Each bind refills that list from the bean and picks a heading by whether the logged-in
 * user owns the profile. It shows the "check more" text only when there are more than three
 * comics. Tapping that text opens HomeMoreWorkActivity for the factory's userId.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.home.HomeWorkBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.activity.HomeMoreWorkActivity;
import com.sina.anime.utils.UrlTextUtils;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class HomeWorkFactory extends f {

    /**
     * Each item created by b is appended here, and the shown code never removes one.
     */
    private ArrayList<MyItem> items = new ArrayList<>();
    /**
     * Profile owner id, compared with the logged-in user's id to choose the heading and passed to
     * the more-works screen.
     */
    private String userId;

    public HomeWorkFactory(String userId) {
        this.userId = userId;
    }

    @Override
    public MyItem b(ViewGroup parent) {
        MyItem item = new MyItem(R.layout.factory_home_works_item, parent);
        items.add(item);
        return item;
    }

    @Override
    public boolean a(Object o) {
        return o instanceof HomeWorkBean;
    }

    public class MyItem extends e<HomeWorkBean> {
        private Context context;

        /**
         * The adapter built in a(Context) holds this same list, so clearing and refilling it in
         * a(int, HomeWorkBean) changes what the adapter shows.
         */
        private List<ComicItemBean> comics = new ArrayList<>();
        @BindView(R.id.textCheckMore)
        TextView mTextCheckMore;
        @BindView(R.id.textWork)
        TextView mTextWork;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;

        private AssemblyRecyclerAdapter adapter;


        public MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;

            // The lambda passes the factory's profile userId, not the logged-in user's id.
            mTextCheckMore.setOnClickListener((v) -> {
                HomeMoreWorkActivity.start(context, userId);
            });

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(recyclerView.getContext()) {
                @Override
                public Y_Divider getDivider(int position) {
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    // Each cell gets a line on its right side only, with the remaining arguments
                    // 0, 1.0f, 0 and 0.
                    builder.setRightSideLine(true, 0, 1.0f, 0.0f, 0.0f);
                    return builder.create();
                }
            });

            // 最多显示 3 个作品
            adapter = new AssemblyRecyclerAdapter(comics) {
                @Override
                public int b() {
                    // With 5 comics this returns 3; with 2 comics the superclass value is used
                    // unchanged.
                    if(comics.size()<=3){
                        return super.b();
                    }else{
                        return 3;
                    }
                }
            };
            // Each comic entry in the list is drawn by HomeWorkItemFactory.
            adapter.a(new HomeWorkItemFactory());
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected void a(int i, HomeWorkBean homeWorkBean) {
            // The "mine" heading needs all three: logged in, a non-blank id from AccountHelper,
            // and that id equal to the profile's userId; any failure gives the general heading.
            boolean isLogin=AccountHelper.isLoggedIn();
            // This local shadows the field, so the profile id is reached through
            // HomeWorkFactory.this below.
            String userId= AccountHelper.getUserId();
            if(isLogin&&!UrlTextUtils.isBlankValue(userId)&&userId.equals(HomeWorkFactory.this.userId)){
                mTextWork.setText(context.getResources().getString(R.string.user_home_work_mine_hint));
            }else{
                mTextWork.setText(context.getResources().getString(R.string.user_home_work_hint));
            }

            // A null bean or null comicBeans only updates the heading; the old comics and link
            // visibility stay as they were.
            if(homeWorkBean!=null&&homeWorkBean.comicBeans != null&&comics != null){
                comics.clear();
                comics.addAll(homeWorkBean.comicBeans);
                // INVISIBLE keeps the link's layout space. With 4 comics the link shows and the
                // row still lists 3.
                if(comics.size()>3){
                    mTextCheckMore.setVisibility(View.VISIBLE);
                }else{
                    mTextCheckMore.setVisibility(View.INVISIBLE);
                }
                // The same comics list instance goes back to the adapter.
                adapter.a(comics);
            }
        }
    }
}
