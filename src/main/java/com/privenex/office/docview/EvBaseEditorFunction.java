package com.privenex.office.docview;

/** Editing steps that finish after a dialog or a layout change. */
public interface EvBaseEditorFunction {
    /** Applies the page layout again once the surface has its new size. */
    void changePageLayout();
    /** Opens the data sheet of the selected chart. */
    void OnDataChart();
    void setEndCropMode();
}
