package com.privenex.document.uistate;

/** The document fragment's UI-state observer; nothing asks it back which pieces show, so it keeps none. */
public class UiStateObserver implements onUiStateListener {
    @Override public void onShow(UiType type) {}
    @Override public void onHide(UiType type) {}
}
