package com.privenex.document.text.fragment;

/** The host of a TextEditorFragment: the editor asks it to close when the user leaves the document. */
public interface TextFragmentController {
    void requestFinish();
}
