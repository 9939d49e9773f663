/*
 * Maps an int position to the label UNKNOWN, LEFT or RIGHT, and swaps the two sides for
 * right-to-left layouts. The Context overload reads the direction through
 * AbstractUIUtils.isRightToLeft and returns UNKNOWN when the context is null.
 */
package com.tallator.video;

import android.content.Context;

public class ItemVisualPositions {
    public static final String UNKNOWN = "UNKNOWN";
    public static final String LEFT = "LEFT";
    public static final String RIGHT = "RIGHT";


    public static String parse( Context context, @ItemVisualPosition int position) {
        if (context == null) return UNKNOWN;
        return parse( position, AbstractUIUtils.isRightToLeft(context));
    }


    // -1 is unknown, 0 is the start side, any other value the end side
    public static String parse( @ItemVisualPosition int position, boolean isRightToLeft) {
        switch (position) {
            case -1:
                return UNKNOWN;

            case 0:
                // For example, 0 in a right-to-left layout gives RIGHT, while 5 gives LEFT.
                return isRightToLeft ? RIGHT : LEFT;

            default:
                return isRightToLeft ? LEFT : RIGHT;
        }
    }
}
