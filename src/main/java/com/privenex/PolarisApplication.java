package com.privenex;

import android.app.Application;

/**
 * Application base of the office SDK: the documents open in this process, one slot per open kind
 * (0: opened by the launcher with an INTCMD, 1: opened from outside), which the launcher reads when
 * it checks for multiple instances (CMModelDefine.B.USE_CHECK_MULTI_INSTANCE, off in this build).
 */
public class PolarisApplication extends Application {

    private final OpenInfoItem[] mOpenInfoItems = new OpenInfoItem[2];

    public OpenInfoItem[] getOpenInfoItem() {
        return mOpenInfoItems;
    }

    /** One open document: the fragment that shows it, its internal type and its engine handle. */
    public interface OpenInfoItem {
        Object getOwnerObject();

        int getInternalType();

        long getInterfaceHandle();
    }
}
