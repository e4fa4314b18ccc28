/*
 * Base fragment that works out whether it is really on screen by combining resume and pause, the
 * user-visible hint and the visibility of every ancestor fragment. It turns changes into
 * onVisible, onHidden and onFirstVisible callbacks. When shouldPageStatistic allows, onVisible and
 * onHidden start and end a PageStatistic page session, and the shown flag pairs each start with
 * one end. After its own hint changes, it pushes visibility again to resumed child fragments so
 * nested pages follow their parent. It also collects Rx disposables, disposing them when the view
 * is destroyed, and calls onAttached once per attachment.
 */
package com.sina.anime.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.control.message.PageStatistic;
import com.sina.anime.utils.SexSkinUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLazyFragment extends Fragment implements DisposableCollector, PageStatistic.PageStatisticTarget {
    /**
     * Created lazily by add and set back to null by disposeAll, so the first add after a dispose
     * starts a fresh container.
     */
    private CompositeDisposable disposables;
    /**
     * Set by onPause and cleared at the end of onResume, which lets onResume tell a return from
     * pause apart from a resume that followed no pause.
     */
    private boolean paused;
    private boolean attached = false;

    /**
     * True between a statistics start in onVisible and the matching onHidden. It stays false when
     * shouldPageStatistic is false, so the lifecycle paths then never call onHidden.
     */
    public boolean shown;

    /**
     * Evaluated during construction, so an override of getPageName3 runs before the subclass's own
     * field initializers.
     */
    protected String pageName = getPageName3();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Subscriptions tied to the view end with it; add can start a new set once the view is
        // recreated.
        disposeAll();
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before attachment or before resume nothing is dispatched here; onResume reports
        // visibility in that case.
        if (getActivity() == null) {
            return;
        }
        if (!isResumed()) {  // 这里是防止在一开始，也就是onCreate或者onCreateView里面，去操作fragment
            return;
        }
        // onFirstVisible also runs here each time the hint turns true on a resumed fragment whose
        // ancestors are visible, not only on the first show.
        if (isVisibleToUser && isParentVisible()) {
            onVisible();
            onFirstVisible();
        } else if (shown) {
            // Only ends a session that was started, so a false hint on a fragment that was never
            // shown does nothing.
            onHidden();
        }

        // Runs after either branch, and also when neither fires, so children re-check against this
        // fragment's new state.
        dispatchVisibilityToChildren();
    }

    @Override public void onResume() {
        super.onResume();

        // 执行到这里，有可能在父Fragment还没有resume就会执行到，所以要用到父亲节点是否可见的方法
        if (getUserVisibleHint() && isParentVisible()) {
            if (!paused) {  // 如果是resume且不是从pause的状态恢复，则调用onFirstVisible
                onFirstVisible();
            }
            onVisible();
        }

        paused = false;
    }

    @Override public void onPause() {
        super.onPause();

        // Set before onHidden so the next onResume sees a return from pause and skips
        // onFirstVisible.
        paused = true;
        if (shown) {
            onHidden();
        }
    }

    public void onVisible() {
        if (shouldPageStatistic()) {
            DevLog2.isLogEnabled(this);
            shown = true;
            PageStatistic.getInstance().startPage(getPageName());
        }
    }

    public void onHidden() {
        if (shouldPageStatistic()) {
            DevLog2.logPageEvent(this);
            PageStatistic.getInstance().endPage(getPageName(), getStatParams());
            shown = false;
        }
    }

    public void onFirstVisible() {
    }

    /**
     * Walks up the parent chain: the result is true only if every ancestor is resumed with a true
     * user-visible hint. Every ancestor fragment must be a BaseLazyFragment, or the cast fails.
     */
    public boolean isParentVisible() {
        // 当父亲节点是null，即直接依附于activity的时候就是可见
        if (getParentFragment() == null) {
            return true;
        }
        boolean visible = getParentFragment().isResumed() && getParentFragment().getUserVisibleHint();
        if (!visible) {
            return false;
        }
        return ((BaseLazyFragment) getParentFragment()).isParentVisible();
    }

    public boolean isVisibleNow() {
        return isResumed() && getUserVisibleHint() && isParentVisible();
    }

    /**
     * 把当前的可见性重新分发给已经resume的子Fragment
     */
    protected void dispatchVisibilityToChildren() {
        // Setting each resumed child's hint to its current value re-runs that child's
        // setUserVisibleHint, which now sees this fragment's changed visibility through
        // isParentVisible. Children that are not resumed pick it up in their own onResume.
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> list = fragmentManager.getFragments();
        if (list != null && !list.isEmpty()) {
            for (Fragment fragment : list) {
                if (fragment.isResumed()) {
                    fragment.setUserVisibleHint(fragment.getUserVisibleHint());
                }
            }
        }
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }

    protected String getPageName3() {
        return getClass().getSimpleName();
    }

    @Override
    public void add(Disposable d) {
        if(disposables == null) disposables = new CompositeDisposable();
        disposables.add(d);
    }

    public void disposeAll() {
        // The guard makes a second call, or a call before any add, do nothing.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
    }

    public boolean isViewDestroyed(){
        return getView()==null;
    }

    @SuppressWarnings("deprecation")
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads can run for one attachment; the flag limits onAttached to a
        // single call until onDetach clears it.
        if (!attached) {
            attached = true;
            onAttached(context);
        }
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!attached) {
            attached = true;
            onAttached(activity);
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        attached = false;
    }

    protected void onAttached(Context context) {
    }

    @NonNull
    public String getStatParams(){
        // Yields {"gender":"1"} when SexSkinUtils.isBoys() is true and {"gender":"2"} otherwise;
        // onHidden passes this string to endPage.
        JSONObject params = new JSONObject();

        try {
            params.put("gender", SexSkinUtils.isBoys() ? "1" : "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String paramStr = null;
        paramStr = params.toString();

        return paramStr;
    }
}
