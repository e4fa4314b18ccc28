// Stand-in replacement for library me.xiaopan:assemblyadapter (its FixedRecyclerItemInfo, which the
// callers know only by the shrunk name h), written from its callers in this project.
package me.xiaopan.assemblyadapter;

/**
 * A fixed header or footer row of an {@link AssemblyRecyclerAdapter}: one factory, one data item,
 * and whether the row is shown.
 */
public class h {

    private final AssemblyRecyclerAdapter adapter;
    final f factory;
    Object data;
    boolean enabled = true;

    h(AssemblyRecyclerAdapter adapter, f factory, Object data) {
        this.adapter = adapter;
        this.factory = factory;
        this.data = data;
    }

    /** Shows or hides the row. */
    public void a(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        adapter.e();
    }

    /** Replaces the row's data item. */
    public void a(Object data) {
        this.data = data;
        if (enabled) {
            adapter.e();
        }
    }
}
