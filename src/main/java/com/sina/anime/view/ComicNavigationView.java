/*
 * Shows up to four text-and-icon entries taken from a fixed layout and reports which one was
 * tapped. The constructor inflates the layout and caches the first four children of its container
 * as TextViews. bindItems then pairs each label with the icon at the same index, makes that entry
 * visible and attaches a throttled click handler. The handler passes the entry's index to whatever
 * ItemClickListener is set when the tap happens.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.utils.ClickThrottleUtils;

public class ComicNavigationView extends LinearLayout {
    private Context context;
    private LinearLayout container;
    /**
     * Starts at 4 to size itemViews. bindItems then overwrites it with the number of pairs
     * actually bound, so no more than four pairs may be passed.
     */
    private int itemCount = 4;
    private TextView[] itemViews = new TextView[itemCount];

    private String[] labels;
    private int[] icons;

    private ItemClickListener listener;

    public ComicNavigationView(Context context) {
        this(context, null);
    }

    public ComicNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_comic_navigation, this, true);

        container = findViewById(R.id.container);
        for (int i = 0; i < itemCount; i++) {
            // The cast assumes the container's first four children are TextViews in display order.
            itemViews[i] = (TextView) container.getChildAt(i);
        }
    }

    public void bindItems(String[] labels, int[] icons) {
        this.labels = labels;
        this.icons = icons;

        // Only complete label/icon pairs are bound: 5 labels and 3 icons give 3 entries, and the
        // other cached views keep whatever visibility the layout gave them.
        itemCount = this.labels.length < this.icons.length ? this.labels.length : this.icons.length;
        for (int i = 0; i < itemCount; i++) {
            itemViews[i].setText(this.labels[i]);
            Drawable drawable = getResources().getDrawable(this.icons[i]);
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds must be
            // set first or the icon has no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemViews[i].setCompoundDrawables(null, drawable, null, null);
            itemViews[i].setVisibility(View.VISIBLE);

            // The index is copied into a final local so each lambda reports its own position, not
            // the loop's last value.
            final int itemIndex = i;
            itemViews[i].setOnClickListener(view -> {
                // When tryAcquire returns true the tap is dropped, so rapid repeat taps do not
                // reach the listener.
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                // The listener is read at tap time, so setListener may be called before or after
                // bindItems.
                if (listener != null) {
                    listener.onItemClick(itemIndex);
                }
            });
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
