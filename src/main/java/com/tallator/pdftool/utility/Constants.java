package com.tallator.pdftool.utility;

import android.os.Environment;

/**
 * Folders the app writes to, and the conversion-server addresses. The *2 / pdf-to-excel addresses come
 * from Remote Config at run time; the first-generation ones are fixed.
 */
public class Constants {
    public static final String APP_FOLDER = "/DocumentManager/";
    public static final String MERGE_FOLDER = APP_FOLDER + "Merge/";
    /** New documents go here; an absolute path ending in "/". */
    public static String defaultFolder = Environment.getExternalStorageDirectory() + APP_FOLDER;
    public static String FOLDER_TEMPLATE = defaultFolder + "Template/";

    public static String urlBaseDownload = "";
    public static String urlConvert = "";
    public static String urlUpload = "";
    public static String baseUrlPDFtoExcel = "";
    public static String uploadURLpdfToExcel = "";
    public static String getStatusURL = "";
    public static String urlUpload2 = "";
    public static String urlGetTaskResult2 = "";
    public static String urlConvert2 = "";
    public static String urlGetFileDownload = "";
    public static String host2 = "";

    private static final String SERVER = "http://127.0.0.1:8092";
    public static final String urlGetPolicy = SERVER + "/v1/policy?t=";
    public static final String urlGetMultiID = SERVER + "/v1/multi?t=";
    public static final String urlConvert1 = SERVER + "/v1/convert?url=";
    public static final String urlGetTaskResult1 = SERVER + "/v1/task?multi_id=";

    /** True once the conversion addresses have been read from Remote Config. */
    public static boolean checkFirebaseSuccessful() {
        return !urlUpload2.isEmpty() && !urlConvert2.isEmpty() && !urlGetTaskResult2.isEmpty()
                && !urlGetFileDownload.isEmpty() && !host2.isEmpty();
    }
}
