package com.privenex;

import android.app.Application;

/**
 * Application base of the office SDK. It keeps the documents open in this process, one slot per
 * open kind (0: opened by the launcher with an INTCMD, 1: opened from outside), so the launcher
 * can ask whether a document is already open before it starts another one.
 */
public class PolarisApplication extends Application {

    private final OpenInfoItem[] mOpenInfoItems = new OpenInfoItem[2];

    public OpenInfoItem[] getOpenInfoItem() {
        return mOpenInfoItems;
    }

    /** One open document: the fragment that shows it, its internal type and its engine handle. */
    public static class OpenInfoItem {
        private final Object mOwnerObject;
        private final int mInternalType;
        private final long mInterfaceHandle;

        public OpenInfoItem(Object ownerObject, int internalType, long interfaceHandle) {
            mOwnerObject = ownerObject;
            mInternalType = internalType;
            mInterfaceHandle = interfaceHandle;
        }

        public Object getOwnerObject() {
            return mOwnerObject;
        }

        public int getInternalType() {
            return mInternalType;
        }

        public long getInterfaceHandle() {
            return mInterfaceHandle;
        }
    }
}
