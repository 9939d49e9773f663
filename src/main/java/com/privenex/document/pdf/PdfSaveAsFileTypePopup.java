package com.privenex.document.pdf;

import android.app.Activity;

import com.privenex.polarisoffice6.common.popupwindow.SaveAsFileTypePopup;

/** Export types of a PDF: one image per page. */
public class PdfSaveAsFileTypePopup extends SaveAsFileTypePopup {
    public PdfSaveAsFileTypePopup(Activity activity) {
        super(activity, "jpg", "png");
    }
}
