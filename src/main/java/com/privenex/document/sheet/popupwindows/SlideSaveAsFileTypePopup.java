package com.privenex.document.sheet.popupwindows;

import android.app.Activity;

import com.privenex.polarisoffice6.common.popupwindow.SaveAsFileTypePopup;

/** Export types of a presentation: variant 1 for a .ppt source (show as .pps), 2 for the others (.ppsx). */
public class SlideSaveAsFileTypePopup extends SaveAsFileTypePopup {
    public SlideSaveAsFileTypePopup(Activity activity, int variant) {
        super(activity, "pdf", variant == 1 ? "pps" : "ppsx", "jpg", "png");
    }
}
