package com.privenex.office.viewer;

import com.privenex.office.PhBaseDefine;

/** What a document screen tells about its document's state. */
public interface DocumentFunction {
    PhBaseDefine.PhActionMode getActionMode();
    boolean isReflowText();
    /** Text the engine shows for a resource id, "" for none. */
    String onGetResId(int id);
}
