/*
 * Status piece placed before or after a chapter's pages. It inflates an icon, text and progress
 * layout once in the constructor and hands it to the base class. Each show method then sets an
 * icon and a message for one Status. The message depends on isPrevious, and the spinner is visible
 * only while loading. checkScroll tests whether this piece overlaps the viewport.
 */
package com.sina.app.comicreader.comic.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sina.app.comicreader.R;
import com.sina.app.comicreader.comic.base.ComicPageConfig;

public class ChapterStatusHeader extends ComicPageConfig {

    private TextView textView;
    private ImageView imageView;
    private ProgressBar progressBar;

    public ChapterStatusHeader(Context c, boolean isPrevious) {
        super(c, isPrevious);
        setView(createView(c));
    }

    public View createView(final Context c) {
        // Inflated without a parent, so the view can later be attached to any ViewGroup through
        // attachTo.
        View v = LayoutInflater.from(c).inflate(R.layout.scroll_header_view, null, false);
        textView = (TextView) v.findViewById(R.id.tv);
        imageView = (ImageView) v.findViewById(R.id.img);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        return v;
    }

    @Override
    public boolean checkScroll(int scrollY, float density, int containerHeight) {
        if (isPrevious) {
            // A previous-chapter header is visible while its bottom, scaled by density, is below
            // scrollY; for example bottom 50 at density 2 gives 100, which is greater than scrollY
            // 80, so it is true.
            return getView().getBottom() * density > scrollY;
        }
        // A next-chapter footer is visible once its scaled top is above the viewport's bottom
        // edge; for example top 1000 at density 2 gives 2000, which is less than 1500 + 600, so it
        // is true.
        return getView().getTop() * density < scrollY + containerHeight;
    }

    @Override
    protected void showLoading() {
        // The same loading icon as in the ready state, with the progress bar shown.
        imageView.setImageResource(R.drawable.ic_reader_loading);
        textView.setText("正在加载中...");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showReady() {
        imageView.setImageResource(R.drawable.ic_reader_loading);
        textView.setText(isPrevious ? "加载上一章节" : "加载下一章节");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void showError(String message) {
        // The text comes from the caller, not from a fixed string as in the other states.
        imageView.setImageResource(R.drawable.ic_reader_error);
        textView.setText(message);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void showNoMore() {
        imageView.setImageResource(R.drawable.ic_reader_nomore);
        textView.setText(isPrevious ? "前面没有了哦" : "后面没有了哦");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void showPay() {
        imageView.setImageResource(R.drawable.ic_reader_pay);
        textView.setText(isPrevious ? "上个章节需付费阅读" : "下个章节需付费阅读");
        progressBar.setVisibility(View.GONE);
    }
}
