package com.privenex.office.docview.view;

/** Where the document view's gesture and key processing sends its messages: the document fragment. */
public interface EvGestureCallback {
    /** Message numbers used by the gesture and key processors. */
    interface msg {}

    int onActivityMsgProc(int message, int param0, int param1, int param2, int param3, Object object);
}
