package com.privenex.common.dialog;

import android.app.DialogFragment;

/**
 * Creates the document dialogs that are shown as fragments.
 */
public class PhDialogFactory {

    public static DialogFragment newInstance(DialogViewType type, int docType, Object listener) {
        if (type == DialogViewType.EXPORT_RANGE)
            return ExportRangeDialog.newInstance(docType, (ExportRangeDialog.OnExportDialog) listener);
        return null;
    }
}
