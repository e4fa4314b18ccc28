/*
 * Integer arithmetic for splitting a count into segments and for scaling a value proportionally.
 */
package com.sina.app.comicreader.image;

public class PageCalculator {

    public static int getPageIndex(int count, int cutUnit, int seg) {
        // The last segment takes the remainder: count 10, cutUnit 3 gives 10 - 3*2 = 4 for seg 2
        // and 3 for seg 0. getPageStart with the same inputs gives 6 for seg 2.
        if (seg == cutUnit - 1) {
            return count - count / cutUnit * seg;
        } else {
            return count / cutUnit;
        }
    }

    public static int getPageStart(int count, int cutUnit, int seg) {
        return count / cutUnit * seg;
    }

    public static int getPageCount(int count, int cutUnit) {
        // A count of 0 up to cutUnit gives 1. Otherwise the result rounds up, so count 10 and
        // cutUnit 3 give 10/3 + 1 = 4.
        if (count <= cutUnit) {
            return 1;
        } else if (count % cutUnit > 0) {
            return count / cutUnit + 1;
        }
        return count / cutUnit;
    }

    public static int getScaledValue(int origin, int to, int current) {
        // Rounds half up: origin 200, to 100, current 51 gives 25.5 + 0.5, truncated to 26.
        return (int) (1.0f * to * current / origin + 0.5f);
    }
}
