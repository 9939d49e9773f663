/*
 * Copies font files bundled under the app's "extrafonts" asset folder into an "extrafont"
 * directory under the app's external files directory, on a background thread. loadExtraFont starts
 * a new FontLoader task. The task shows a progress dialog on the UI thread and copies each asset
 * font whose name is not already in the directory. When it finishes, it stores the boolean outcome
 * as a preference and sets the shared loadComplete flag that fontLoadComplete reports. The flag
 * turns true once a task finishes, whether or not every copy succeeded.
 */
package com.privenex.font;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.privenex.base.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;

import java.io.InputStream;

public class ExtraFontLoadManager {

    /**
     * Written only in onPostExecute, on the UI thread, and nothing sets it back to false once a
     * task has finished.
     */
    private boolean loadComplete       = false;
    
    /**
     * Each call runs a new task. The context supplies the dialog, the assets and the output
     * directory, so it must stay usable until the task ends.
     */
    public void loadExtraFont(final Context context) {
        final FontLoader fontLoader = new FontLoader();
        fontLoader.setContext(context);
        fontLoader.execute();
    }
    
    public boolean fontLoadComplete() {
        return loadComplete;
    }
    
    private class FontLoader extends AsyncTask<Void, Void, Boolean> {

        ProgressDialog fontLoadDialog = null;
        Context context = null;
        
        private void setContext(Context context) {
            this.context = context;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before doInBackground starts and is made non-cancelable, so it
            // stays up until onPostExecute dismisses it.
            fontLoadDialog = ProgressDialog.show(context, context.getResources().getString(R.string.str_font_initialize_title), context.getResources().getString(R.string.str_font_initialize_message));
            fontLoadDialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Set whatever the result is, so completion means the task ended, not that all fonts
            // were copied; the outcome itself goes to preference 219.
            loadComplete = true;
            RuntimeConfig.getInstance().setBooleanPreference(context, 219, result);
            CMLog.d("Utils", "loadComplete : "+loadComplete);
            if (fontLoadDialog != null && fontLoadDialog.isShowing()) {
                fontLoadDialog.dismiss();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Starts true and is only ever lowered: an empty asset folder, a failed rename or any
            // exception makes it false.
            boolean result = true;
            try {
                AssetManager am = context.getResources().getAssets();
                // If the folder is missing or empty, the else branch sets result false and nothing
                // is written.
                String[] fontList = am.list("extrafonts");
                byte[] buffer = new byte[1024];
                if (fontList != null && fontList.length > 0) {
                    PLFile fontFileDir = new PLFile(context.getExternalFilesDir(null)+"/extrafont");
                    if (!fontFileDir.exists()) {
                        fontFileDir.mkdir();
                    }
                    CMLog.d("Utils", "fontFileDir : "+fontFileDir.getAbsolutePath());
                    CMLog.d("Utils", "fontList.length : "+fontList.length);
                    // 폰트 디렉터리에 저장된 폰트 리스트 가져오기
                    PLFile[] fontFiles = fontFileDir.listFiles();
                    // The directory is listed once before the loop, so names are checked against
                    // the files that existed when the task began.
                    boolean isFontFileListExist = false;
                    if (fontFiles != null && fontFiles.length > 0) {
                        isFontFileListExist = true;
                    }
                    for (String font : fontList) {
                        CMLog.d("Utils", "font : "+font);
                        Boolean isDuplication = false;
                        if (isFontFileListExist) {
                            // 이미 저장된 폰트와 중복되는 폰트가 존재하는지 검사
                            for (PLFile file : fontFiles) {
                                // The match is by exact name: asset a.ttf is skipped when
                                // extrafont/a.ttf exists, whatever its content, while a leftover
                                // a.ttf.tmp does not count.
                                if (TextUtils.equals(font, file.getName())) {
                                    isDuplication = true;
                                    CMLog.e("Utils", "duplicated font : "+file.getName());
                                    break;
                                }
                            }
                        }
                        // 중복되지 않으면
                        if (isDuplication == false) {
                            // assets에서 실제 폰트 데이터 읽기
                            InputStream is = am.open("extrafonts/"+font);
                            PLFile file = new PLFile(fontFileDir.getAbsolutePath()+"/"+font);
                            // Data is written to the .tmp name and renamed to the font name only
                            // after the stream closes. A copy cut short never appears under the
                            // font's name and is tried again on a later run.
                            PLFile tmpFile = new PLFile(fontFileDir.getAbsolutePath()+"/"+font+".tmp");
                            PLFileOutputStream fos = null;
                            try {
                                fos = new PLFileOutputStream(tmpFile);
                                CMLog.d("Utils", "extraFontFile : "+file.getAbsolutePath());
                                // 에셋 폰트 데이터 쓰기
                                if (tmpFile.exists()) {
                                    int n = 0;
                                    // read returns -1 at end of stream, which ends the loop; the
                                    // same 1024-byte buffer is reused for every font.
                                    while ((n = is.read(buffer)) > 0) {
                                        fos.write(buffer, 0, n);
                                    }
                                    
                                    // Closed before the rename so all bytes are written. Setting
                                    // fos to null keeps the finally block from closing it a second
                                    // time.
                                    fos.close();
                                    fos = null;
                                    // A failed rename lowers the result, but the loop goes on with
                                    // the next font.
                                    if (!tmpFile.renameTo(file)) {
                                        result = false;
                                    }
                                }
                            } finally {
                                // Runs on exceptions too, so both streams are closed before the
                                // outer catch sets result false.
                                if (fos != null) {
                                    fos.close();
                                }
                                is.close();
                            }
                        }
                    }
                } else {
                    result = false;
                }
            } catch (Exception e) {
                // Any exception stops the copying of all remaining fonts.
                CMLog.trace(e.getStackTrace());
                result = false;
            }
            
            return result;
        }
        
    }
}
