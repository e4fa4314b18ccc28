// Stand-in replacement for library com.yanyusong.y_divideritemdecoration (its Y_Divider), written
// from its callers in this project.
package com.yanyusong.y_divideritemdecoration;

/**
 * The dividers of one item: a line on each of its four sides, any of which may be absent.
 * Made by {@link Y_DividerBuilder#create()}.
 */
public class Y_Divider {

    /** One side's line: colour, width and the padding at its start and end, all in dp. */
    static class SideLine {
        final int color;
        final float widthDp;
        final float startPaddingDp;
        final float endPaddingDp;

        SideLine(int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }

    final SideLine left;
    final SideLine top;
    final SideLine right;
    final SideLine bottom;

    Y_Divider(SideLine left, SideLine top, SideLine right, SideLine bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
