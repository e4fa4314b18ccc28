/*
 * Supplies a fixed reader header page: it inflates include_reader_header as its view, ignores each
 * page-state callback and never reacts to scrolling, since checkScroll always returns false.
 */
package com.sina.anime.control.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kanmanhuan.migu.R;
import com.sina.app.comicreader.comic.base.ComicPageConfig;

public class ReaderHeaderView extends ComicPageConfig {


    public ReaderHeaderView(Context context) {
        super(context);
        setView(createView(context));
    }

    protected View createView(Context context) {
        // With a null parent the attach flag has no effect, so the inflated layout comes back
        // unattached.
        return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.include_reader_header, null, true);
    }

    @Override
    protected void showLoading() {

    }

    @Override
    protected void showReady() {

    }

    @Override
    protected void showNoMore() {

    }

    @Override
    protected void showError(String message) {

    }

    @Override
    protected void showPay() {

    }

    @Override
    public boolean checkScroll(int scrollY, float scale, int screenHeight) {
        return false;
    }
}
