package com.tallator.utils;

import android.content.Context;

import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.SdkInterface;

public class DocumentUtils {
    private static final int REQUEST_CODE = 100;

    /** Opens the file in the office viewer with a default SDK interface. */
    public static void openDocument(Context context, String path) {
        OfficeAPI.registerSdkInterface(new SdkInterface());
        OfficeAPI.OpenDocument(context, path, REQUEST_CODE);
    }
}
