// Stand-in replacement for library me.xiaopan:assemblyadapter (its AssemblyRecyclerItem, which the
// callers know only by the shrunk name e), written from its callers in this project.
package me.xiaopan.assemblyadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of an {@link AssemblyRecyclerAdapter}: a view holder that inflates its own layout,
 * finds its views once ({@link #y()}), sets them up once ({@link #a(Context)}) and is then
 * given a data item each time it is bound ({@link #a(int, Object)}).
 */
public abstract class e<T> extends RecyclerView.ViewHolder {

    private T data;

    public e(int itemLayoutId, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
    }

    /**
     * Finds the item's views in {@link #B()}. Called once, right after the item is made; an item
     * that finds its views elsewhere need not override it.
     */
    protected void y() {
    }

    /** Sets the views up once (listeners, fixed looks). Called after {@link #y()}. */
    protected abstract void a(Context context);

    /** Shows the data item at the given adapter position. */
    protected abstract void a(int position, T data);

    /** Called by the adapter when it has made this item. */
    void created(Context context) {
        y();
        a(context);
    }

    /** Called by the adapter to bind a data item. */
    void bind(int position, T data) {
        this.data = data;
        a(position, data);
    }

    /** The item's root view. */
    public View B() {
        return itemView;
    }

    /** The data item last bound. */
    public T C() {
        return data;
    }

    /** The data item last bound (the same as {@link #C()}; callers use both names). */
    public T getData() {
        return data;
    }

    /** The item's position as the RecyclerView lays it out. */
    public int e() {
        return getLayoutPosition();
    }
}
