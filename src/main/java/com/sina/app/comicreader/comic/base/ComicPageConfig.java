/*
 * Base for the status pieces shown above and below the comic pages, one instance per end. Each
 * instance holds a View and a Status. setStatus stores the new Status and then calls the
 * subclass's show method for it. canLoad reads that status, the view and the network state to
 * decide whether loading may start. Subclasses build the view, hand it in through setView, and
 * decide in checkScroll whether it is on screen.
 */
package com.sina.app.comicreader.comic.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sina.app.comicreader.image.NetworkUtils;

public abstract class ComicPageConfig {

    private Status status;
    private View view;

    private Context context;

    /**
     * Stays true when the one-argument constructor is used.
     */
    protected boolean isPrevious = true;

    public StatusCallback callback;

    public ComicPageConfig(Context c, boolean isPrevious) {
        status = Status.Ready;
        // Only the application context is kept, so the config holds no reference to an activity;
        // it is used only for the network check in canLoad.
        context = c.getApplicationContext();
        this.isPrevious = isPrevious;
    }

    public ComicPageConfig(Context c) {
        status = Status.Ready;
        context = c.getApplicationContext();
    }

    public void setView(View v) {
        view = v;
    }

    /**
     * A View can have only one parent, so it is first removed from any current parent before being
     * added to the new one.
     */
    public void attachTo(ViewGroup parent) {
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        parent.addView(view);
    }

    public View getView() {
        return view;
    }

    public void setStatus(Status status) {
        setStatus(status, null);
    }

    /**
     * The status is stored before the show method runs, so getStatus already gives the new value
     * inside it; message is passed on only for Error.
     */
    public void setStatus(Status status, String message) {
        this.status = status;
        switch (status) {
            case Loading:
                showLoading();
                break;
            case Ready:
                showReady();
                break;
            case Error:
                showError(message);
                break;
            case NoMore:
                showNoMore();
                break;
            case Pay:
                showPay();
                break;
        }
    }

    public Status getStatus() {
        return status;
    }

    public boolean isPay() {
        return status == Status.Pay;
    }

    /**
     * Ready always allows a load; Error allows a retry only when a view exists and the device
     * reports a network connection, so an error shown while offline stays put.
     */
    public boolean canLoad() {
        return status == Status.Ready ||
                (status == Status.Error && view != null && NetworkUtils.isNetworkConnected(context));
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    public void setCallback(StatusCallback callback) {
        this.callback = callback;
    }

    /**
     * Subclasses report whether their view overlaps the visible area for the given scroll offset.
     */
    public abstract boolean checkScroll(int scrollY, float density, int containerHeight);

    protected abstract void showError(String message);

    protected abstract void showLoading();

    protected abstract void showReady();

    protected abstract void showNoMore();

    protected abstract void showPay();

    public interface StatusCallback {
    }
}
