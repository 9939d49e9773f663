/*
 * Shows PicturePrivate items in the shared private-file cells, adding nothing of its own.
 */
package com.renterix.adapter;

import android.content.Context;

import com.renterix.model.PicturePrivate;

import java.util.List;

public class PicturePrivateAdapter extends PrivateAdapter<PicturePrivate> {
    public PicturePrivateAdapter(Context context, List<PicturePrivate> arrPicturePrivate) {
        super(context, arrPicturePrivate);
    }
}
