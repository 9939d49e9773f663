package com.privenex.office.docview.view;

/** Told when the document view changes size. */
public interface DocViewSurfaceChangeListener {
    void onDocViewSurfaceChanged(int width, int height, int oldwidth, int oldheight);
}
