// Stand-in replacement for library me.xiaopan:assemblyadapter (its AssemblyPagerAdapter, which the
// callers know only by the shrunk name b), written from its callers in this project.
package me.xiaopan.assemblyadapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager adapter driven by page factories ({@link c}): one page per data item, made by the
 * first added factory that takes the item.
 */
public class b extends PagerAdapter {

    private final List dataList;
    private final List<c> factories = new ArrayList<>();

    public b(List dataList) {
        this.dataList = dataList;
    }

    /** Adds a page factory. */
    public void a(c factory) {
        factories.add(factory);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        Object data = dataList.get(position);
        for (c factory : factories) {
            if (factory.a(data)) {
                View view = factory.a(container.getContext(), container, position, data);
                container.addView(view);
                return view;
            }
        }
        throw new IllegalStateException("No page factory takes the data at position " + position
                + ": " + data);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
