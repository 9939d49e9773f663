package com.privenex.office;

import android.app.Activity;

import com.privenex.engine.api.BaseAPI;

import java.io.File;
import java.util.Locale;

/**
 * What a document view knows about its document: where it came from (the launch intent, read
 * through DocumentOpenInfo), its type, and the state of a save, export or print in progress.
 */
public class PhDocViewInfo {
    protected final DocumentOpenInfo mOpenInfo;
    private String mOpenPath;
    private int mDocExtType;
    private final String mTempPath;
    private boolean mPassword, mSaveAs;
    private String mSaveAsPath, mExportPath, mPrintPath;

    public PhDocViewInfo(Activity activity) {
        mOpenInfo = new DocumentOpenInfo.Builder(activity).getIntentInformation(activity);
        setOpenPath(mOpenInfo.mStrOpenPath);
        mTempPath = new File(activity.getCacheDir(), "doc_temp_" + Math.abs(String.valueOf(mOpenPath).hashCode())).getPath();
    }

    public String getOpenPath() { return mOpenPath; }

    /** A new path also sets the extension type the engine gives that path. */
    public void setOpenPath(String path) {
        mOpenPath = path;
        if (path != null) mDocExtType = BaseAPI.getInstance().getDocExtensionType(path);
    }

    /** The path shown while opening: the new file's name for a new document, otherwise the open path. */
    public String getRelativeOpenPath() {
        return mOpenInfo.mStrRelativeOpenPath != null ? mOpenInfo.mStrRelativeOpenPath : mOpenPath;
    }

    public int getOpenType() { return mOpenInfo.mOpenType; }
    public boolean isAutoSaveTest() { return mOpenInfo.mAutoSaveTest > 0; }
    public boolean isOLE() { return mOpenInfo.mIsOLE; }
    public String getTempPath() { return mTempPath; }

    public int getDocExtType() { return mDocExtType; }
    public void setDocExtType(int type) { mDocExtType = type; }

    private String ext() {
        String p = mOpenPath == null ? "" : mOpenPath.toLowerCase(Locale.ROOT);
        return p.substring(p.lastIndexOf('.') + 1);
    }

    /** 1 word processor, 2 sheet, 3 slide, 5 PDF, 6 HWP. */
    public int getDocType() {
        switch (ext()) {
            case "xls": case "xlsx": case "xlt": case "xltx": case "xlsm": case "csv": return 2;
            case "ppt": case "pptx": case "pot": case "potx": case "pptm": case "pps": case "ppsx": return 3;
            case "pdf": return 5;
            case "hwp": return 6;
            default: return 1;
        }
    }

    /** The old binary formats, which the engine saves with ext 0. */
    public boolean isBinDocType() {
        String e = ext();
        return e.equals("doc") || e.equals("xls") || e.equals("ppt") || e.equals("hwp");
    }

    /** Templates and CSV are saved to a new name rather than over themselves. */
    public boolean isDiffType() {
        switch (ext()) {
            case "dot": case "dotx": case "xlt": case "xltx": case "pot": case "potx": case "csv": return true;
            default: return false;
        }
    }

    /** The save-format code (key_content_mode): the extension type, which FileUtils.getFileExtension reads back. */
    public int getSaveDocType() { return mDocExtType; }

    public boolean isPassword() { return mPassword; }
    public void setPassword(boolean b) { mPassword = b; }
    /** Nothing reads these states back. */
    public void setEditableEncryptedDoc(boolean b) {}
    public void setSaving(boolean b) {}
    public void setExport(boolean b) {}
    public boolean isSaveAs() { return mSaveAs; }
    public void setSaveAs(boolean b) { mSaveAs = b; }
    public String getSaveAsPath() { return mSaveAsPath; }
    public void setSaveAsPath(String s) { mSaveAsPath = s; }
    public void setExportPath(String s) { mExportPath = s; }
    public String getPdfExportFilePath() { return mExportPath; }
    public String getPrintPath() { return mPrintPath; }
    public void setPrintPath(String s) { mPrintPath = s; }
}
