// Stand-in replacement for library com.yanyusong.y_divideritemdecoration (its
// Y_DividerItemDecoration), written from its callers in this project.
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives each item the space of the lines its {@link #getDivider(int)} sets and draws them in
 * their colours beside the item: left and right lines along the item's height, top and bottom
 * lines along its width (taking in the left and right lines' widths), each shortened by its start
 * and end padding.
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    /** The lines of the item at this layout position. */
    public abstract Y_Divider getDivider(int itemPosition);

    private int px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    private int width(Y_Divider.SideLine line) {
        return line == null ? 0 : px(line.widthDp);
    }

    private Y_Divider dividerOf(View child) {
        int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
        return getDivider(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Y_Divider divider = dividerOf(view);
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(width(divider.left), width(divider.top), width(divider.right), width(divider.bottom));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            Y_Divider divider = dividerOf(child);
            if (divider == null) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int leftWidth = width(divider.left);
            int rightWidth = width(divider.right);

            Y_Divider.SideLine line = divider.left;
            if (line != null) {
                draw(c, line, left - leftWidth, top + px(line.startPaddingDp),
                        left, bottom - px(line.endPaddingDp));
            }
            line = divider.right;
            if (line != null) {
                draw(c, line, right, top + px(line.startPaddingDp),
                        right + rightWidth, bottom - px(line.endPaddingDp));
            }
            line = divider.top;
            if (line != null) {
                draw(c, line, left - leftWidth + px(line.startPaddingDp), top - width(line),
                        right + rightWidth - px(line.endPaddingDp), top);
            }
            line = divider.bottom;
            if (line != null) {
                draw(c, line, left - leftWidth + px(line.startPaddingDp), bottom,
                        right + rightWidth - px(line.endPaddingDp), bottom + width(line));
            }
        }
    }

    private void draw(Canvas c, Y_Divider.SideLine line, int left, int top, int right, int bottom) {
        if (right <= left || bottom <= top) {
            return;
        }
        paint.setColor(line.color);
        c.drawRect(left, top, right, bottom, paint);
    }
}
