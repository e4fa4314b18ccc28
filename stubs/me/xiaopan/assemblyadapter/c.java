// Stand-in replacement for library me.xiaopan:assemblyadapter (its AssemblyPagerItemFactory, which
// the callers know only by the shrunk name c), written from its callers in this project.
package me.xiaopan.assemblyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the pages of one kind for a {@link b}: says which data items it takes and makes the page
 * view for one of them.
 */
public abstract class c<T> {

    /** Whether this factory shows the given data item. */
    public abstract boolean a(Object data);

    /** Makes the page view for the data item at this position. */
    public abstract View a(Context context, ViewGroup container, int position, T data);
}
