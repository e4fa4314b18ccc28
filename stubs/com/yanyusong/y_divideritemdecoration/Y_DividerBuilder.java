// Stand-in replacement for library com.yanyusong.y_divideritemdecoration (its Y_DividerBuilder),
// written from its callers in this project.
package com.yanyusong.y_divideritemdecoration;

/**
 * Sets which sides of an item get a line (colour, width in dp, start and end padding in dp) and
 * makes the {@link Y_Divider}. A side that is not set, or set with isHave false, has no line.
 */
public class Y_DividerBuilder {

    private Y_Divider.SideLine left;
    private Y_Divider.SideLine top;
    private Y_Divider.SideLine right;
    private Y_Divider.SideLine bottom;

    public Y_DividerBuilder setLeftSideLine(boolean isHave, int color, float widthDp,
                                            float startPaddingDp, float endPaddingDp) {
        left = isHave ? new Y_Divider.SideLine(color, widthDp, startPaddingDp, endPaddingDp) : null;
        return this;
    }

    public Y_DividerBuilder setTopSideLine(boolean isHave, int color, float widthDp,
                                           float startPaddingDp, float endPaddingDp) {
        top = isHave ? new Y_Divider.SideLine(color, widthDp, startPaddingDp, endPaddingDp) : null;
        return this;
    }

    public Y_DividerBuilder setRightSideLine(boolean isHave, int color, float widthDp,
                                             float startPaddingDp, float endPaddingDp) {
        right = isHave ? new Y_Divider.SideLine(color, widthDp, startPaddingDp, endPaddingDp) : null;
        return this;
    }

    public Y_DividerBuilder setBottomSideLine(boolean isHave, int color, float widthDp,
                                              float startPaddingDp, float endPaddingDp) {
        bottom = isHave ? new Y_Divider.SideLine(color, widthDp, startPaddingDp, endPaddingDp) : null;
        return this;
    }

    public Y_Divider create() {
        return new Y_Divider(left, top, right, bottom);
    }
}
