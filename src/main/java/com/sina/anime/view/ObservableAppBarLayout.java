/*
 * An AppBarLayout that remembers its latest collapse state. The constructor registers an
 * AppBarStateChangeListener whose callback stores each reported state, and getState returns it. It
 * reports EXPANDED until the listener first reports a state.
 */
package com.sina.anime.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import com.sina.anime.widget.xrv.AppBarStateChangeListener;

public class ObservableAppBarLayout extends AppBarLayout {

    private AppBarStateChangeListener.State state = AppBarStateChangeListener.State.EXPANDED;

    public ObservableAppBarLayout(Context context) {
        this(context, null);
    }

    public ObservableAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                ObservableAppBarLayout.this.state = state;
            }
        });
    }

    public AppBarStateChangeListener.State getState() {
        return state;
    }
}
