/*
 * Adds the same margin, mSpace pixels, on all four sides of every RecyclerView item.
 */
package com.tallator.video.custom_image;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecorationGridView extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public SpacesItemDecorationGridView(int mSpace) {
        this.mSpace = mSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own margin, so the gap between two items is twice the
        // outer edge; e.g. mSpace 8 gives 16 px between items and 8 px at the border.
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        outRect.top = mSpace;
    }
}
