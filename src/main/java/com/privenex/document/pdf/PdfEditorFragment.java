package com.privenex.document.pdf;

import com.privenex.document.baseframe.PlainEditorFragment;

/** The PDF document screen that PdfActivity2 hosts; the engine keeps the PDF's annotations. */
public class PdfEditorFragment extends PlainEditorFragment {
}
