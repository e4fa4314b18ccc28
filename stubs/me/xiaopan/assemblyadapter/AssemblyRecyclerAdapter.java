// Stand-in replacement for library me.xiaopan:assemblyadapter (its AssemblyRecyclerAdapter; the
// shrunk member names are the ones its callers write), written from its callers in this project.
package me.xiaopan.assemblyadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter driven by item factories ({@link f}). Rows are laid out as: the shown
 * header rows ({@link h}), then the data items, then the shown footer rows. Each data item is
 * shown by the first added factory whose {@link f#a(Object)} takes it.
 */
public class AssemblyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List dataList;
    private final List<f> itemFactories = new ArrayList<>();
    private final List<h> headers = new ArrayList<>();
    private final List<h> footers = new ArrayList<>();
    /** Every factory that makes rows here (items, headers, footers), indexed by view type. */
    private final List<f> typeFactories = new ArrayList<>();

    public AssemblyRecyclerAdapter(List dataList) {
        this.dataList = dataList;
    }

    // ---------------- factories, headers, footers ----------------

    /** Adds a factory for data items. */
    public void a(f factory) {
        itemFactories.add(factory);
        register(factory);
    }

    /** Adds a factory for data items (the same as {@link #a(f)}). */
    public void addItemFactory(f factory) {
        a(factory);
    }

    /** Adds a header row that the factory shows with the given data. */
    public h a(f factory, Object data) {
        h info = new h(this, factory, data);
        headers.add(info);
        register(factory);
        e();
        return info;
    }

    /** Adds a footer row that the factory shows with the given data. */
    public h b(f factory, Object data) {
        h info = new h(this, factory, data);
        footers.add(info);
        register(factory);
        e();
        return info;
    }

    private void register(f factory) {
        int type = typeFactories.indexOf(factory);
        if (type < 0) {
            type = typeFactories.size();
            typeFactories.add(factory);
        }
        factory.attach(this, type);
    }

    // ---------------- data ----------------

    /** The data list (the list itself, not a copy). */
    public List k() {
        return dataList;
    }

    /** The data list (the same as {@link #k()}). */
    public List getDataList() {
        return k();
    }

    /** Replaces the data list (the list itself is kept, not copied) and redraws. */
    public void a(List dataList) {
        this.dataList = dataList;
        e();
    }

    /** Replaces the data list (the same as {@link #a(List)}). */
    public void setDataList(List dataList) {
        a(dataList);
    }

    /** How many data items are shown. */
    public int b() {
        return dataList == null ? 0 : dataList.size();
    }

    /** How many header rows are shown. */
    public int l() {
        return countEnabled(headers);
    }

    /** How many footer rows are shown. */
    public int m() {
        return countEnabled(footers);
    }

    private static int countEnabled(List<h> infos) {
        int count = 0;
        for (h info : infos) {
            if (info.enabled) {
                count++;
            }
        }
        return count;
    }

    /** All rows: shown headers, data items, shown footers. */
    public int a() {
        return l() + b() + m();
    }

    /**
     * The data of the row at this position (a header's, a data item or a footer's), or null when
     * the position is outside the rows.
     */
    public Object f(int position) {
        h info = fixedAt(position);
        if (info != null) {
            return info.data;
        }
        int index = position - l();
        if (index >= 0 && index < b() && dataList != null && index < dataList.size()) {
            return dataList.get(index);
        }
        return null;
    }

    /** The header or footer row at this position, or null for a data row or a bad position. */
    private h fixedAt(int position) {
        int headerCount = l();
        if (position < 0) {
            return null;
        }
        if (position < headerCount) {
            return nthEnabled(headers, position);
        }
        int footerIndex = position - headerCount - b();
        if (footerIndex >= 0 && footerIndex < m()) {
            return nthEnabled(footers, footerIndex);
        }
        return null;
    }

    private static h nthEnabled(List<h> infos, int n) {
        for (h info : infos) {
            if (info.enabled) {
                if (n == 0) {
                    return info;
                }
                n--;
            }
        }
        return null;
    }

    // ---------------- redraws ----------------

    /** Redraws every row. */
    public void e() {
        notifyDataSetChanged();
    }

    /** Redraws every row (the same as {@link #e()}). */
    public void refresh() {
        e();
    }

    /** Redraws the row at this position. */
    public void c(int position) {
        notifyItemChanged(position);
    }

    /** Tells the list the row at this position was removed. */
    public void d(int position) {
        notifyItemRemoved(position);
    }

    // ---------------- attach / detach hooks ----------------

    /** Called when a row's view is attached to the window. */
    public void c(RecyclerView.ViewHolder holder) {
    }

    /** Called when a row's view is detached from the window. */
    public void d(RecyclerView.ViewHolder holder) {
    }

    // ---------------- RecyclerView.Adapter ----------------

    @Override
    public int getItemCount() {
        return a();
    }

    @Override
    public int getItemViewType(int position) {
        h info = fixedAt(position);
        if (info != null) {
            return info.factory.itemType;
        }
        Object data = f(position);
        for (f factory : itemFactories) {
            if (factory.a(data)) {
                return factory.itemType;
            }
        }
        throw new IllegalStateException("No item factory takes the data at position " + position
                + ": " + data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        f factory = typeFactories.get(viewType);
        e item = factory.b(parent);
        item.created(parent.getContext());
        return item;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((e) holder).bind(position, f(position));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        c(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        d(holder);
    }
}
