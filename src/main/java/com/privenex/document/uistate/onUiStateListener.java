package com.privenex.document.uistate;

/** Told when a piece of the document UI appears or goes away. */
public interface onUiStateListener {
    enum UiType { tocuhTableMenu }

    void onShow(UiType type);
    void onHide(UiType type);
}
