/*
 * Supplies list items that show a recommended comic as a cover, a name and a short line of text,
 * and that open the comic's detail page on tap. The factory matches only RecommendComicBean data
 * and builds MyItem from the horizontal item layout. MyItem binds its views with ButterKnife, then
 * sets spacing and the click handler in a(Context), and fills the views for each row in a(int,
 * RecommendComicBean). The location pair given to setLocation is read from the factory each time a
 * click is logged.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ScreenUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

/**
 * 普通混合横版
 */
public class ComicItemHorizontalFactory extends f {

    /**
     * Both start as empty strings, so clicks logged before setLocation is called send empty
     * location fields rather than null.
     */
    private String locationId = "";
    private String locationCn = "";

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public void setLocation(String locationId, String locationCn) {
        this.locationId = locationId;
        this.locationCn = locationCn;
    }

    @Override
    public boolean a(Object data) {
        // Only RecommendComicBean instances match; any other object, including null, gives false.
        return data instanceof RecommendComicBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_comic_item_h, parent);
    }

    public class MyItem extends e<RecommendComicBean> {
        @BindView(R.id.parentLayout)
        LinearLayout parentLayout;
        @BindView(R.id.comicNameLayout)
        RelativeLayout comicNameLayout;
        @BindView(R.id.imgComicCover)
        ImageView imgComicCover;
        @BindView(R.id.tvComicName)
        TextView tvComicName;
        @BindView(R.id.tvComicTypeOrDes)
        TextView tvComicTypeOrDes;
        @BindView(R.id.textCate)
        TextView mTextCate;
        @BindView(R.id.textDate)
        TextView mTextDate;

        private Context context;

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

            // Spacing is set in code: 8dp bottom padding, 4dp above the name row and 2dp above the
            // description. The casts need both views to sit directly inside LinearLayouts, or they
            // throw ClassCastException.
            parentLayout.setPadding(0, 0, 0, ScreenUtils.dp2px(8f));
            LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) comicNameLayout.getLayoutParams();
            nameParams.topMargin = ScreenUtils.dp2px(4f);
            comicNameLayout.setLayoutParams(nameParams);
            LinearLayout.LayoutParams tagParams = (LinearLayout.LayoutParams) tvComicTypeOrDes.getLayoutParams();
            tagParams.topMargin = ScreenUtils.dp2px(2f);
            tvComicTypeOrDes.setLayoutParams(tagParams);
            B().setOnClickListener(v -> {
                // A true result from tryAcquire drops this click without opening the page or
                // logging.
                if (ClickThrottleUtils.tryAcquire()) return;
                DevLog2.log(R.string.comicJumpBookDetail);
                ComicDetailActivity.start(context, C().comicId);
                // C() and e() are called inside the listener, so the values they give at click
                // time are what get sent. The key array and the value array pair up by position,
                // so a new field goes into both at the same index.
                PointLog.upload(new String[]{"location_id", "location_cn", "comic_id", "index"},
                        new Object[]{locationId, locationCn, C().comicId, e()}, "02", "001", "007");
            });
        }

        @Override
        protected void a(int position, RecommendComicBean data) {
            // A null bean leaves the views untouched, so they keep whatever an earlier bind put
            // there.
            if (data == null) return;
            ImageLoader.load(context, data.imageExtUrl, R.mipmap.ic_holder_comic_hcover,
                    imgComicCover);
            tvComicName.setText(data.comicName);
            tvComicTypeOrDes.setText(data.watching_focus);
        }
    }
}
