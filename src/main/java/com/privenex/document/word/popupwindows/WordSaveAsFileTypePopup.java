/*
 * Offers pdf and txt as the export types by handing them to the shared save-as type popup.
 */
package com.privenex.document.word.popupwindows;

import android.app.Activity;

import com.privenex.polarisoffice6.common.popupwindow.SaveAsFileTypePopup;

/** Export types of a word-processor document. */
public class WordSaveAsFileTypePopup extends SaveAsFileTypePopup {
    public WordSaveAsFileTypePopup(Activity activity) {
        super(activity, "pdf", "txt");
    }
}
