// Stand-in replacement for library me.xiaopan:assemblyadapter (its AssemblyRecyclerItemFactory,
// which the callers know only by the shrunk name f), written from its callers in this project.
package me.xiaopan.assemblyadapter;

import android.view.ViewGroup;

/**
 * Makes the items of one kind for an {@link AssemblyRecyclerAdapter}: says which data items it
 * takes ({@link #a(Object)}) and makes an item for a parent ({@link #b(ViewGroup)}).
 */
public abstract class f<ITEM extends e> {

    private AssemblyRecyclerAdapter adapter;
    /** The view type the adapter gave this factory; -1 until it is added to one. */
    int itemType = -1;

    /** Whether this factory shows the given data item. */
    public abstract boolean a(Object data);

    /** Makes a new item for the parent. */
    public abstract ITEM b(ViewGroup parent);

    /** The adapter this factory was added to, or null before that. */
    public AssemblyRecyclerAdapter g() {
        return adapter;
    }

    void attach(AssemblyRecyclerAdapter adapter, int itemType) {
        this.adapter = adapter;
        this.itemType = itemType;
    }
}
