/*
 * Shows a two-column grid of comics recommended after a comic's final chapter, fetched once on
 * first demand. load() marks that display is wanted and either starts the request or shows the
 * already fetched list; hide() clears that mark, so a reply arriving after hide() stores the list
 * without showing it. setFromComicId must precede init(), because init hands fromComicId to the
 * item factory. checkScrollEnd uploads one exposure log with the joined recommended ids when the
 * grid scrolls into view, then clears the ids so it does not repeat.
 */
package com.sina.anime.control.reader;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.FinalChapterRecommendListBean;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.ui.factory.RecommendComicFactory;
import com.sina.anime.utils.AppUtils;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;

import java.util.List;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class ReaderRecommendFooter extends LinearLayout {

    private RecyclerView recyclerView;

    private me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter adapter;

    private List<RecommendComicBean> recommendList;

    /**
     * Holds the latest wish to show or hide while a request is in flight.
     */
    private boolean loadPending;
    public String fromComicId = "";

    private ComicReaderActivity readerActivity;
    ComicApi api;
    /**
     * Null until a non-empty list arrives and again after the exposure is logged, which makes the
     * log once per fetch.
     */
    private String recommendIds = null;

    /**
     * Keeps repeated load calls from starting parallel requests.
     */
    private boolean requesting = false;

    public ReaderRecommendFooter(Context context) {
        this(context, null);
    }

    public ReaderRecommendFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderRecommendFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReaderRecommendFooter setFromComicId(String fromComicId) {
        this.fromComicId = fromComicId;
        return this;
    }

    public void init() {
        Activity activity = AppUtils.getActivity(getContext());
        if (activity != null && activity instanceof ComicReaderActivity) {
            readerActivity = (ComicReaderActivity) activity;
        }
        // readerActivity stays null when the context is not a ComicReaderActivity; pauseReader
        // calls are then skipped.
        api = new ComicApi(readerActivity);
        inflate(getContext(), R.layout.include_reader_recommend_layout, this);
        setOrientation(VERTICAL);
        recyclerView = findViewById(R.id.comicRecyclerView);
        // Hidden until load() has a non-empty list to show.
        setVisibility(GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(getContext()) {
            @Override
            public Y_Divider getDivider(int position) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                builder.setRightSideLine(true, getResources().getColor(R.color.transparent), 1.0f, 0f, 0);
                return builder.create();
            }
        });
        // recommendList is still null here; load passes the fetched list to the adapter before
        // showing it.
        adapter = new me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter(recommendList);
        adapter.a(new RecommendComicFactory().setFromComicId(fromComicId));
        recyclerView.setAdapter(adapter);
    }

    public void load(String comicId) {
        loadPending = true;
        // Null means never fetched; an empty result stays hidden and is not refetched.
        if (recommendList == null) {
            requestRecommend(comicId);
        } else if (!recommendList.isEmpty() && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            adapter.a(recommendList);
            adapter.e();
            if (readerActivity != null) {
                readerActivity.pauseReader();
            }
        }
    }

    public void hide() {
        loadPending = false;
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (readerActivity != null) {
                readerActivity.pauseReader();
            }
        }
    }

    public void refresh() {
        if (getVisibility() == VISIBLE && adapter != null) {
            adapter.e();
        }
    }

    private void requestRecommend(String comicId) {
        if (TextUtils.isEmpty(comicId) || requesting) return;
        requesting = true;
        api.getFinalChapterRecommend(comicId, new ParserSubscriber(getContext()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean msg) {
                handleSuccess((FinalChapterRecommendListBean) parser, msg);
            }

            @Override
            protected void onError(ApiException e) {
                // Clearing the flag lets a later load retry; loadPending is left as is.
                requesting = false;
            }

            protected void handleSuccess(FinalChapterRecommendListBean data, CodeMsgBean msg) {
                requesting = false;
                recommendList = data.mComicList;
                buildIdList();
                if (loadPending) {
                    // The id is not needed now that the list is set; if the reply held no list,
                    // the null id makes requestRecommend return at once.
                    load(null);
                }
            }
        });
    }

    // Joins the recommended comic ids with commas for the exposure log.
    private void buildIdList() {
        if (recommendList != null && recommendList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < recommendList.size(); i++) {
                // Example: ids 3, 7 and 9 give "3,7,9", with no trailing comma.
                sb.append(recommendList.get(i).comicId)
                        .append(i == recommendList.size() - 1 ? "" : ",");
            }
            recommendIds = sb.toString();
        }
    }

    // Logs the recommendation exposure once, when the list scrolls into view.
    public void checkScrollEnd(int scrollY, float scale, int paddingY, int screenHeight) {
        if (TextUtils.isEmpty(recommendIds) || recyclerView == null) return;
        // True once the grid's top, scaled and offset by the page padding, is above the bottom
        // edge of the screen.
        if ((recyclerView.getTop() + paddingY) * scale < scrollY + screenHeight) {
            PointLog.upload(new String[]{"recom_type", "fcomic_id", "scomic_ids"},
                    new String[]{"end", fromComicId, recommendIds},
                    "99", "051", "001");
            recommendIds = null;
        }
    }
}
