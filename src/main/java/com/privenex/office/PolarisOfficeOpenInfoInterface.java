package com.privenex.office;

import android.content.Intent;
import android.os.Handler;

/** What the launcher and the input processors may ask of an open document's screen. */
public class PolarisOfficeOpenInfoInterface {

    /** A document screen on the engine. */
    public interface OpenInfoInterface {
        PhDocViewInfo getDocInfo();
        boolean isViewMode();
        void onActivityEvent(PhBaseDefine.ActivityMsg eEvent, int param0, int param1, int param2, int param3, Object... object);
        /** Closes the document so that another launch can take its place. */
        void finishByMultipleLauncher(int iCmd);
    }

    /** The plain text editor, which saves without the engine. */
    public interface TextOpenInfoInterface {
        /** Saves under the file chosen in a save-as screen (key_new_file), then tells the handler. */
        void setResultSaves(Intent data, Handler handler);
        void fisnishbyMultipleLauncher(int iCmd, Handler handler);
    }
}
