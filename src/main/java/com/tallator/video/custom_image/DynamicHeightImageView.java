/*
 * Makes an ImageView whose measured height is its measured width times the ratio given to
 * setRatio; a ratio of 0 keeps the normal measurement.
 */
package com.tallator.video.custom_image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DynamicHeightImageView extends ImageView {
    private float whRatio = 0;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        whRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The default pass runs first so getMeasuredWidth is known; e.g. width 300 and ratio 1.5
        // give height 450, with any fraction cut off by the int cast.
        if (whRatio != 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * whRatio));
        }
    }
}
