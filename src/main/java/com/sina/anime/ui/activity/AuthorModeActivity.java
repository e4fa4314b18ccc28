/*
 * Shows a static explanation page for author mode: a toolbar with an empty title, and state view 5
 * carrying the author-mode hint text, with no loading or click handling of its own.
 */
package com.sina.anime.ui.activity;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;

/**
 * 作者模式开关页面说明
 */
public class AuthorModeActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void initViews() {
        initToolbar(mToolbar, "");
        // From API 21 the toolbar's shadow is removed by setting elevation 0; setElevation is not
        // available below that, so the base class's titleViewLine is hidden instead.
        if (Build.VERSION.SDK_INT >= 21) {
            mToolbar.setElevation(0);
        } else {
            hideViews(new View[]{titleViewLine});
        }
        showStateViewWithHint(5, getString(R.string.author_mode_hint));
    }

    @Override
    public String getPageName() {
        return "作者模式";
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_author_mode;
    }
}
