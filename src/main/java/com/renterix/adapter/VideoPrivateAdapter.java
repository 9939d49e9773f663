/*
 * Shows VideoPrivate items in the shared private-file cells, with no changes of its own.
 */
package com.renterix.adapter;

import android.content.Context;

import com.renterix.model.VideoPrivate;

import java.util.List;

public class VideoPrivateAdapter extends PrivateAdapter<VideoPrivate> {
    public VideoPrivateAdapter(Context context, List<VideoPrivate> arrVideoPrivate) {
        super(context, arrVideoPrivate);
    }
}
