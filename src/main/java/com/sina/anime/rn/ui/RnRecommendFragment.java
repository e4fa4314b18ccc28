/*
 * Shows the recommendation tab as a React Native root view running the "wbcomicRN" component and
 * passes tab state to the JavaScript side as events. onCreateView reuses a cached root view when
 * ReactViewCache has one; otherwise it creates and starts a new one. Visibility changes and tab
 * refreshes are sent on as events, and the first visit uploads a point log.
 */
package com.sina.anime.rn.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.sina.anime.base.NoStatFragment;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.rn.react.BundleArgsBuilder;
import com.sina.anime.rn.react.ReactInstanceProvider;
import com.sina.anime.rn.runtime.ReactEventEmitter;
import com.sina.anime.rn.runtime.ReactViewCache;
import com.sina.anime.utils.SexSkinUtils;

public class RnRecommendFragment extends NoStatFragment implements RefreshListener {

    public static RnRecommendFragment newInstance() {
        return new RnRecommendFragment();
    }

    private ReactRootView reactRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a cache hit the component is not restarted and no gender event is emitted.
        reactRootView = ReactViewCache.getInstance().getView("wbcomicRN");
        if (reactRootView == null) {
            reactRootView = new ReactRootView(getActivity());
            if (ReactInstanceProvider.getInstance().getInstanceManager(getActivity()) != null) {
                reactRootView.startReactApplication(ReactInstanceProvider.getInstance().getInstanceManager(getActivity()), "wbcomicRN", BundleArgsBuilder.getInstance().buildOptions(null));
                // This is sent only right after a fresh start: "male" when SexSkinUtils.isBoys()
                // is true, otherwise "female".
                ReactEventEmitter.emitEvent(getActivity(), "gender", SexSkinUtils.isBoys() ? "male" : "female");
            }
        }

        return reactRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The value is inverted, so becoming visible sends false.
        ReactEventEmitter.emitEvent(getActivity(), "RNViewIsHidden", !isVisibleToUser);
    }

    @Override
    public void onRefresh() {
        // Every refresh sends the tab-click event with the value 1.
        ReactEventEmitter.emitEvent(getActivity(), "kNativeTabbarClick", 1);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        PointLog.upload("02", "001", "000");
    }

    @Override
    public String getPageName() {
        return "推荐页";
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }

}
