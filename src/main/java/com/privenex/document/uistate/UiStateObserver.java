package com.privenex.document.uistate;

import java.util.EnumSet;

/** Keeps which pieces of the document UI are showing. */
public class UiStateObserver implements onUiStateListener {
    private final EnumSet<UiType> mShown = EnumSet.noneOf(UiType.class);

    @Override public void onShow(UiType type) { mShown.add(type); }
    @Override public void onHide(UiType type) { mShown.remove(type); }
}
