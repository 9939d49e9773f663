/*
 * Turns an incoming launch intent into a readable local file path, opens it through OfficeAPI, and
 * closes itself when the opened document returns a result. onCreate asks getOpenFilePath for a
 * path. That path comes from an explicit "key_filename" extra, a file URI, or a media path behind
 * a content URI; failing those, the content stream is copied into app-private storage with an
 * extension picked from the intent's MIME type. isInsideDataDir refuses any path that resolves
 * into the app's own data directory. On API levels above Q, the chosen file is first copied into
 * the cache directory and both paths are saved to shared preferences before the copy is opened.
 * The file name and isOpenFromApp are static, so they outlive any single instance of this
 * activity.
 */
package com.tallator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.SdkInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SampleLauncher extends Activity {
    /**
     * Starts true. onCreate clears it when the launch action is ACTION_VIEW, and it is set back to
     * true when the REQUEST_CODE result arrives.
     */
    public static boolean isOpenFromApp = true;
    /**
     * Assigned in onCreate before the existence and readability checks, so it holds the requested
     * path even when opening was refused, and null when no path could be found.
     */
    private static String m_strFileName;
    Handler mHandler;
    /**
     * Passed to OfficeAPI.OpenDocument and matched in onActivityResult to recognise that call's
     * result.
     */
    private static final int REQUEST_CODE = 100;
    static final String DM_EMAIL_URI 			= "com.android.email.attachmentprovider";
    static final String DM_EMAIL_CONTENT_URI 	= "content://com.android.email.provider/attachment";
    static final String DM_GMAIL_URI 			= "gmail-ls";
    static final String DM_GMAIL_CONTENT_URI 	= "content://gmail-ls/messages/";
    static final String DM_GMAIL_ATTINFO 		= "joinedAttachmentInfos";
    static final String DM_EMAIL_FILENAME 		= "fileName";

    /**
     * Extensions that getOpenFilePath appends to copies of streamed content, chosen from the
     * intent's MIME type.
     */
    static final String DM_EXT_WORD 			= ".doc";
    static final String DM_EXT_WORD_X 			= ".docx";
    static final String DM_EXT_SHEET 			= ".xls";
    static final String DM_EXT_SHEET_X 			= ".xlsx";
    static final String DM_EXT_SLIDE 			= ".ppt";
    static final String DM_EXT_SLIDE_X 			= ".pptx";
    static final String DM_EXT_HWP	 			= ".hwp";
    static final String DM_EXT_PDF	 			= ".pdf";
    static final String DM_EXT_TXT	 			= ".txt";
    static final String DM_EXT_CSV	 			= ".csv";
    static final String DM_EXT_RTF	 			= ".rtf";
    static final String DM_EXT_XML	 			= ".xml";
    static final String DM_EXT_PPS	 			= ".pps";
    static final String DM_EXT_PPSX	 			= ".ppsx";
    static final String DM_EXT_DOT	 			= ".dot";
    static final String DM_EXT_DOTX	 			= ".dotx";
    static final String DM_EXT_XLT	 			= ".xlt";
    static final String DM_EXT_XLTX	 			= ".xltx";
    static final String DM_EXT_POT	 			= ".pot";
    static final String DM_EXT_POTX	 			= ".potx";
    static final String DM_EXT_ASC	 			= ".asc";
    public static boolean mOpenEnable			= true;

    /**
     * Registered with OfficeAPI in onCreate before any OpenDocument call is made.
     */
    SdkInterface sdkInterface = new SdkInterface();
    private static boolean m_isFirstOpen = true;

    /**
     * Ends this activity after any result, so it stays alive only while the opened document is in
     * front. Only the REQUEST_CODE result resets isOpenFromApp.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE){
            isOpenFromApp = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void finish() {

        super.finish();
    }

     /**
      * Each failure (no intent, no path, or a missing or unreadable file) shows the same toast and
      * returns before OfficeAPI is touched.
      */
     @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null == intent) {
            Toast.makeText(this, "Can't open this file", Toast.LENGTH_LONG).show();
            return;
        }
        // Any other action, including none, leaves isOpenFromApp as it was.
        if(Intent.ACTION_VIEW.equals(intent.getAction())){
            isOpenFromApp = false;
        }
        // Get document file path from intent
        m_strFileName = getOpenFilePath(intent, SampleLauncher.this.getIntent().getExtras());
        if( m_strFileName == null)
        {
            Toast.makeText(this, "Can't open this file", Toast.LENGTH_LONG).show();
            return;
        }
        File f = new File(m_strFileName);
        if (false == f.exists() || false == f.canRead())
        {
            Toast.makeText(this, "Can't open this file", Toast.LENGTH_LONG).show();
            return;
        }
        OfficeAPI.registerSdkInterface(sdkInterface);
        // Above Q, meaning API 30 and later, the document is opened from a copy in the cache
        // directory instead of from its own path.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            try {
                // commit writes synchronously, so the original path is stored under "Raw-path"
                // before the copy is made and opened.
                SharedPreferences newPreferences = getSharedPreferences("Raw-path", 0);
                SharedPreferences.Editor editor = newPreferences.edit();
                editor.putString("Raw-path",m_strFileName);
                editor.commit();
                File file = new File(getCacheDir(), f.getName());
                String path = getCacheDir().getAbsolutePath();
                // Clearing the cache before copying keeps a single cached document. Clearing it
                // afterwards would delete the file that is about to be opened.
                deleteCachedFiles(path);
                copy(f, file);
                SharedPreferences newPreferences1 = getSharedPreferences("New-path", 0);
                SharedPreferences.Editor editor1 = newPreferences1.edit();
                editor1.putString("New-path",file.getAbsolutePath());
                editor1.commit();
                OfficeAPI.OpenDocument(this, file.getAbsolutePath(), REQUEST_CODE);
            }catch (IOException e) {
                // A failed copy ends the activity, since there is no file left to open.
                e.printStackTrace();
                Toast.makeText(this, "Can't open this file", Toast.LENGTH_LONG).show();
                finish();
            }
        }
        else{
            // At Q and below, the file is opened in place at its original path.
            OfficeAPI.OpenDocument(this, m_strFileName, REQUEST_CODE);
        }
    }

    /**
     * Deletes the regular files directly inside dirPath and leaves subdirectories untouched. Any
     * exception stops the deletion silently.
     */
    public static void deleteCachedFiles(String dirPath) {
        try {
            File dir = new File(dirPath);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for(int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if(!file.isFile())
                        continue;
                    file.delete();
                }
            }
        }
        catch (Exception e) {

        }
    }
    // get open file path
    private String getOpenFilePath(Intent intent, Bundle extras) {
        InputStream is = null;
        FileOutputStream fOutput = null;

        if (extras != null) {
            // An explicit path extra takes priority over the intent's data URI and, unlike a file
            // URI, is not required to contain a dot.
            String pathName = extras.getString("key_filename");
            if (pathName != null) {
                if (isInsideDataDir(pathName)) {
                    return null;
                }
                return pathName;
            }
        }

        String strPath = null;
        Uri uri = intent.getData();
        if (null == uri)
            return null;

        // A file URI path must contain a dot somewhere. For example, "/sdcard/notes" is rejected
        // while "/sdcard/notes.pdf" passes.
        if (uri.getScheme().equals("file")) {
            strPath = uri.getPath();
            if (0 > strPath.lastIndexOf('.')) {
                return null;
            }
            if (isInsideDataDir(strPath)) {
                return null;
            }
            return strPath;
        } else if (uri.getScheme().equals("content")) {

            // Asks the provider for the media DATA column, which holds a filesystem path. A value
            // that is still a content URI, or that points into the data directory, falls through
            // to copying the stream.
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = null;

            try {
                cursor = getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (column_index != -1) {
                        cursor.moveToFirst();
                        strPath = cursor.getString(column_index);
                    }
                    cursor.close();
                    cursor = null;

                    if (false == strPath.toLowerCase().contains("content://")
                            && !isInsideDataDir(strPath)) {
                        return strPath;
                    }
                }
            } catch (Exception e) {
                // no usable local path; copy the content below instead
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                    cursor = null;
                }
            }
        }

        // Content URIs without a usable path, and any scheme other than file or content, reach
        // this stream copy. A SecurityException here means there is no read grant for the URI.
        try {
            is = getContentResolver().openInputStream(uri);
        }
        catch (SecurityException e)
        {
            return null;
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        if (is == null)
        {
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        try {
            // The copy has no name of its own, so its extension comes from the MIME type alone.
            // Without a type, nothing is copied.
            String strMime = intent.getType();
            if (strMime == null)
            {
                try {
                    if (is != null) {
                        is.close();
                        is = null;
                    }
                    if (fOutput != null) {
                        fOutput.close();
                        fOutput = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            String strExt = null;
            // Comparisons ignore case, so "Application/PDF" maps to .pdf. The first matching
            // branch wins.
            if ((0 == strMime.compareToIgnoreCase("application/msword"))
                    || (0 == strMime.compareToIgnoreCase("application/vnd.ms-word")))
                strExt = DM_EXT_WORD;
            else if (0 == strMime.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document"))
                strExt = DM_EXT_WORD_X;
            else if (0 == strMime.compareToIgnoreCase("application/vnd.ms-excel"))
                strExt = DM_EXT_SHEET;
            else if (0 == strMime.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))
                strExt = DM_EXT_SHEET_X;
            else if (0 == strMime.compareToIgnoreCase("application/vnd.ms-powerpoint"))
                strExt = DM_EXT_SLIDE;
            else if (0 == strMime.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation"))
                strExt = DM_EXT_SLIDE_X;
            else if (0 == strMime.compareToIgnoreCase("application/pdf"))
                strExt = DM_EXT_PDF;
            else if ((0 == strMime.compareToIgnoreCase("application/hwp")) ||
                    (0 == strMime.compareToIgnoreCase("application/x-hwp")) ||
                    (0 == strMime.compareToIgnoreCase("application/haansofthwp")))
                strExt = DM_EXT_HWP;
            else if (0 == strMime.compareToIgnoreCase("text/plain"))
                strExt = DM_EXT_TXT;
            else if (0 == strMime.compareToIgnoreCase("text/plain"))
                strExt = DM_EXT_ASC;
            else if ((0 == strMime.compareToIgnoreCase("text/comma-separated-values")) ||
                    (0 == strMime.compareToIgnoreCase("text/csv")))
                strExt = DM_EXT_CSV;
            else if ((0 == strMime.compareToIgnoreCase("text/rtf")) ||
                    (0 == strMime.compareToIgnoreCase("application/rtf")))
                strExt = DM_EXT_RTF;
            else if (0 == strMime.compareToIgnoreCase("application/vnd.ms-powerpoint"))
                strExt = DM_EXT_PPS;
            else if (0 == strMime.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow"))
                strExt = DM_EXT_PPSX;
            else if (0 == strMime.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template"))
                strExt = DM_EXT_DOTX;
            else if (0 == strMime.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template"))
                strExt = DM_EXT_XLTX;
            else if (0 == strMime.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template"))
                strExt = DM_EXT_POTX;

            // Without a known extension the copy could not be identified, so it is not made.
            if (strExt == null)
                return null;

            // The name is "download-" plus the current milliseconds plus the extension, so each
            // launch writes a new file unless two land in the same millisecond.
            String strPathName = "download-" + System.currentTimeMillis() + strExt;
            // openFileOutput with MODE_PRIVATE writes into getFilesDir(), which is why the
            // returned path is built from that directory.
            fOutput = openFileOutput(strPathName, MODE_PRIVATE);
            byte[] bBuffer = new byte[1024];
            int iRead;
            // Copies in 1024-byte chunks until read returns no more bytes.
            while ((iRead = is.read(bBuffer)) > 0) {
                fOutput.write(bBuffer, 0, iRead);
            }

            strPath = getFilesDir().getAbsolutePath() + "/" + strPathName;

        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
                if (fOutput != null) {
                    fOutput.close();
                    fOutput = null;
                }
            } catch (IOException ee) {
                ee.printStackTrace();
            }
            return null;
        } finally {
            // Runs on every exit from the try, including the early return for an unknown type, so
            // the input stream opened above is closed there.
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
                if (fOutput != null) {
                    fOutput.close();
                    fOutput = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return strPath;
    }
    /**
     * Returns the path recorded by the latest onCreate. On API levels above Q, that is the
     * original path, not the cached copy that was actually opened.
     */
    public static String getFileName()
    {
        return m_strFileName;
    }

    /**
     * Canonical paths resolve "..", so "/sdcard/../data/..." cannot slip past the check. Matching
     * the directory exactly or with a trailing separator means a sibling such as "<dataDir>X/f" is
     * not treated as inside.
     */
    private boolean isInsideDataDir(String path) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String canonical = new File(path).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as inside, so every caller refuses it.
            return true;
        }
    }

    /**
     * Overwrites dst. The nested finally blocks close the input even when opening the output
     * fails, and close the output even when a read or write fails.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
