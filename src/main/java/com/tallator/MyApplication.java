/*
 * Application subclass that installs MultiDex in attachBaseContext and then checks the running
 * package name, ending the process on a mismatch. It also offers a static helper that copies an
 * asset from the ARMBI subfolder to a filesystem path, and it holds public static flags shared
 * with other code.
 */
package com.tallator;

import android.app.Application;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.android.billingclient.api.BillingClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyApplication extends com.privenex.PolarisApplication {
    private BillingClient billingClient;


    /**
     * Thirty days in seconds: 30*24*60*60 = 2,592,000; ONE_YEAR is 12 times that, 31,104,000.
     */
    private Integer ONE_MONTH = 30 * 24 * 60 * 60;

    public static String ARMBI="armeabi";
    public static boolean checkConnect = false;

    public static boolean isRefund = false;


    private Integer SIX_MONTH = ONE_MONTH;
    public boolean previousPremium;
    private Integer ONE_YEAR = 12 * ONE_MONTH;

    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before classes from secondary dex files load; init then
        // runs before onCreate.
        MultiDex.install(this);
        init(base);
    }

    public static boolean copyFileFromAssets(Context context, String fileNameFrom, String fileNameTo) {
        try {
            // The asset path is ARMBI plus the name, so "lib.so" opens "armeabi/lib.so".
            InputStream in = context.getAssets().open(ARMBI+ File.separator+fileNameFrom);
            //open an input stream from our app's asset folder

            File file = new File(fileNameTo);

            // createNewFile returns false for an existing file, but the stream below truncates it
            // anyway.
            file.createNewFile();

            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[1024 ];
            int read;
            // Copies at most 1024 bytes per read until read returns -1 at end of stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close(); // close output stream
            in.close(); // close input stream
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("MainActivity","[copyFileFromAssets] IOException " + e.toString());
            return false;
        }
    }

    // Exits when the app runs under a package name other than the expected one
    private void init(Context ownContext) {
        // The expected name is stored Base64-encoded and decoded with default flags.
        String expectedPackage = new String(Base64.decode("Y29tLnBkZnJlYWRlci5wZGZ2aWV3ZXIucGRmZWRpdG9y", 0));
        if (!ownContext.getPackageName().equals(expectedPackage)) {
            // Ends the process with status 0 before onCreate can run.
            System.exit(0);
        }
    }
}
