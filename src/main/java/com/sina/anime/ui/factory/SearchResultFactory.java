/*
 * Builds search result rows for SearchResultBean data, showing a rounded cover plus the title,
 * author and tags, with each occurrence of the current search keyword colored red. The keyword
 * used for highlighting is read from the hosting SearchActivity on every bind. The keyword set
 * through setKeyword is only sent with the click statistics. A click opens ComicDetailActivity and
 * logs the comic id, index and keyword when the network is available, and shows a toast otherwise.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.search.SearchResultBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class SearchResultFactory extends f {

    /**
     * Used only in the click log, never for highlighting.
     */
    private String keyword = "";

    @Override
    public e b(ViewGroup parent) {
        return createMyItem(parent);
    }

    public SearchResultFactory setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    public boolean a(Object itemObject) {
        return (itemObject instanceof SearchResultBean);
    }

    public MyItem createMyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_search_result, parent);
    }

    class MyItem extends e<SearchResultBean> {

        @BindView(R.id.img_bg)
        ImageView imgBg;

        @BindView(R.id.textTitle)
        TextView textTitle;

        @BindView(R.id.text_author)
        TextView textAuthor;

        @BindView(R.id.text_tag)
        TextView textTag;

        private Context context;

        MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            // The background and the click listener are set once per item here, not on each bind.
            B().setBackgroundResource(R.drawable.bg_info_item);
            B().setOnClickListener(v -> {
                    // ignore repeated fast clicks
                    if (ClickThrottleUtils.tryAcquire()) {
                        return;
                    }
                    // Without a network, the detail page does not open and no log is sent; only
                    // the toast is shown.
                    if (NetworkUtils.isNetworkAvailable()) {
                        ComicDetailActivity.start(context, String.valueOf(C().comicId));
                        PointLog.upload(new String[]{"comic_id", "index", "key_words"},
                                new String[]{String.valueOf(C().comicId), String.valueOf(e() - 1), keyword},"99","009","003");
                    } else {
                        ToastUtils.showToastRes(R.string.error_net_unavailable);
                    }
            });
        }

        @Override
        protected void a(int position, SearchResultBean data) {

            ImageLoader.loadRoundedImage(B().getContext(), data.comicCover,4,R.mipmap.ic_holder_follow_v,imgBg);

            // The context is cast to SearchActivity, so these rows must live in that activity.
            // Lowercasing the query to match the lowercased text in buildHighlightedText makes the
            // match case-insensitive.
            final String query = ((SearchActivity)context).keyword.toLowerCase();

            // Each of the three texts is hidden with INVISIBLE when blank, and shown without spans
            // when the query is blank, because buildHighlightedText needs a non-empty query.
            if (UrlTextUtils.isBlankValue(data.comicName)) {
                textTitle.setVisibility(View.INVISIBLE);
            } else {
                textTitle.setVisibility(View.VISIBLE);
                String comicName = data.comicName;
                if (!TextUtils.isEmpty(comicName)) {
                    // The name is HTML-decoded into a local copy; the bean keeps the original
                    // text, so every bind decodes it exactly once.
                    comicName = Html.fromHtml(comicName).toString();
                }
                if (UrlTextUtils.isBlankValue(query)){
                    textTitle.setText(comicName);
                } else {
                    textTitle.setText(buildHighlightedText(comicName, query));
                }
            }

            if (UrlTextUtils.isBlankValue(data.sina_nickname)) {
                textAuthor.setVisibility(View.INVISIBLE);
            } else {
                textAuthor.setVisibility(View.VISIBLE);
                if (UrlTextUtils.isBlankValue(query)){
                    textAuthor.setText(data.sina_nickname);
                } else {
                    textAuthor.setText(buildHighlightedText(data.sina_nickname, query));
                }
            }

            if (UrlTextUtils.isBlankValue(data.cates)) {
                textTag.setVisibility(View.INVISIBLE);
            } else {
                textTag.setVisibility(View.VISIBLE);
                if (UrlTextUtils.isBlankValue(query)){
                    textTag.setText(data.cates);
                } else {
                    textTag.setText(buildHighlightedText(data.cates, query));
                }
            }
        }

        /**
         * 搜索关键词改变字体颜色方法
         *
         * @param text  查询的字符串
         * @param query 要改变的字符串
         */
        private SpannableStringBuilder buildHighlightedText(String text, String query) {
            // Spans are set on a builder that holds the original text, while matching runs on a
            // lowercased copy, so the displayed casing is kept. query must be non-empty and
            // already lowercase; the callers here pass it only after the blank check.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            text = text.toLowerCase();
            int start = text.indexOf(query);
            int highlightColor = context.getResources().getColor(R.color.red);
            int nextSearchStart = 0;
            // Walks non-overlapping matches. indexOf returns -1 when no match remains, which is
            // below nextSearchStart and ends the loop. Example: for text "AbcAB" and query "ab",
            // matches at 0 and 3 give spans 0–2 and 3–5, then indexOf from 5 returns -1.
            while (start >= nextSearchStart) {
                int end = start + query.length();
                style.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nextSearchStart = start + query.length();
                start = text.indexOf(query, nextSearchStart);
            }
            return style;
        }
    }
}
