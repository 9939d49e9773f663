package com.privenex.office.docview.gesture;

/** What key and IME input need from the gesture processor of an editor. */
public interface EvEditGestureProcFunction {
    CommonGesture.GestureEvent getGestureEvent();

    /** Text the IME is composing has been put into the document and may still change. */
    boolean isPrevComposing();
    int getComposingLength();
    void setComposingLength(int length);
    /** Ends the composition: what was composed stays as typed text. */
    void sendEmptyCommit(boolean hardCommit);
    void setSavedCaretPos(int pos);

    boolean getFormCheck();
    void setFormCheck(boolean copied);
    boolean ismIsMultiSelectionModebyShiftOrCtrl();
    void setmIsMultiSelectionModebyShiftOrCtrl(boolean multi);
}
