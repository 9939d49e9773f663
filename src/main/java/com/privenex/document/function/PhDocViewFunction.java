/*
 * Connects one document screen to the engine. The first surface size opens or creates the document
 * and stores its engine handle, later sizes only resize the screen, and onFinalize closes it. The
 * engine calls back through the listener methods for load, save, export, close, redraw and
 * thumbnails, and most callbacks become an activity event on the fragment, a message or an action
 * bar update. Commands arrive through the two onCommand methods, which route them to protected
 * hooks that the edit subclass overrides. A save starts in save() and ends in onSaveDoc, and the
 * save-as flag, an export's modified flag and a multi-instance Handler are carried between the two
 * in fields.
 */
package com.privenex.document.function;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;

import androidx.core.content.FileProvider;

import com.privenex.common.toast.ToastManager;
import com.privenex.component.FileInfoActivity;
import com.privenex.database.ThumbnailItem;
import com.privenex.database.ThumbnailManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.gesture.PhGestureViewCtrl;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.function.clipboard.PhClipboardManager;
import com.privenex.engine.EngineListener;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;

import java.io.File;

/**
 * What a document screen does with its document: opens it in the engine once the surface has a
 * size, turns the engine's life-cycle calls into the fragment's activity events, and runs the
 * commands of the fragment, its action bar and menus (modes, reflow, save, export, information,
 * clipboard), and stores the document's thumbnail.
 */
public class PhDocViewFunction implements PhSurfaceView.SurfaceListener, EngineListener.EngineEventListener, EvListener.ThumbnailListener {
    /** Request codes of the save-as and export screens. */
    protected static final int REQUEST_SAVE_AS = 29, REQUEST_EXPORT = 30;

    protected final DocumentFragment mFragment;
    protected final PhDocViewInfo mDocInfo;
    protected final PhClipboardManager mClipboard;
    /**
     * Engine handle of this document. It is 0 before a successful open and after onFinalize, and
     * onCommand and onFinalize act on it only when it is non-zero.
     */
    private long mHandle;
    /**
     * mOpened makes only the first onSurfaceChanged open the document. mViewMode follows the
     * CHANGE_VIEW_MODE and CHANGE_EDIT_MODE commands. mSavedForShare turns true once share runs
     * and stays true.
     */
    private boolean mOpened, mViewMode = true, mSavedForShare;
    /** The modified flag from before an export through the engine's save, given back when that save ends. */
    private Boolean mModifiedBeforeExport;
    /**
     * Set by the edit subclass on cut or copy when the selection is an object rather than a text
     * range.
     */
    protected boolean mCopyCutObject;
    /**
     * Handler of a multi-instance save. When that save ends, in success or failure, it is sent
     * empty message 0 and then dropped.
     */
    private Handler mSaveHandler;

    public PhDocViewFunction(DocumentFragment fragment) {
        mFragment = fragment;
        mDocInfo = fragment.getDocInfo();
        mClipboard = PhClipboardManager.getInstance(fragment.getActivity());
    }

    /** Nothing here uses the gesture control or a search listener. */
    public void setObjectInfo(PhGestureViewCtrl gestureCtrl) {}
    public void setSearchListener(DocumentFragment.onSearchListener listener) {}
    public long getEngineHandle() { return mHandle; }

    // ---------------------------------------------------------------- opening

    @Override
    public void onSurfaceChanged(int width, int height, int oldWidth, int oldHeight) {
        EvInterface ev = EvInterface.getInterface(mFragment.getActivity());
        // After the first open, a size change only tells the engine the new size and the
        // orientation (1 landscape, 0 otherwise).
        if (mOpened) {
            boolean landscape = mFragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            ev.IChangeScreen(landscape ? 1 : 0, width, height, 0);
            return;
        }
        // Set before opening, so a failed open is not tried again on the next size change.
        mOpened = true;
        String path = mDocInfo.getOpenPath();
        if (isNewDocument()) {
            // A new document: the template in the open path, if any, saved under the new file's path.
            String newPath = mDocInfo.getRelativeOpenPath();
            // Example: with open type 2 and an existing template file in the open path, that file
            // is opened; with no file there, INewDocument creates a blank document under the
            // relative path. Either way the open path then becomes the relative path.
            boolean template = path != null && new File(path).isFile();
            mHandle = template ? ev.IOpen(path, width, height) : ev.INewDocument(newPath, width, height);
            mDocInfo.setOpenPath(newPath);
        } else {
            mHandle = ev.IOpen(path, width, height);
        }
        // Registered under the open path as it is now, so a new document is listed under its new
        // path. A failed open (handle 0) is not listed.
        if (mHandle != 0) ev.AddOpendFileList(mDocInfo.getOpenPath(), mDocInfo.getTempPath());
    }

    /** A new document has no file yet; any other needs its file. */
    public boolean isValidDocPath() {
        String path = mDocInfo.getOpenPath();
        // A null open path is never valid. A new document is valid without its file, and an
        // existing document needs its file to be present.
        return path != null && (isNewDocument() || new File(path).isFile());
    }

    /** Open type 1 is a new document, 2 a new document from a template (OfficeLauncher). */
    private boolean isNewDocument() { return mDocInfo.getOpenType() == 1 || mDocInfo.getOpenType() == 2; }

    public boolean isOpenPasswordDoc() { return mDocInfo.isPassword(); }

    // ---------------------------------------------------------------- engine events

    @Override
    public void onLoadComplete(int loadType) {
        // Every load reports ON_LOAD_COMPLETE with its type, and load type 1 also sends
        // eOnNewDocument.
        mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_LOAD_COMPLETE, loadType, 0, 0, 0);
        if (loadType == 1) mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnNewDocument, 0, 0, 0, 0);
        updateActionBar();
    }

    @Override
    public void onTotalLoadComplete() {
        mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_TOTOAL_LOAD_COMPLETE, 0, 0, 0, 0);
        updateActionBar();
    }

    /** The open failed: the message, then the screen closes. */
    @Override
    public void onOpenError(int errorCode) {
        mFragment.onStopProgress(com.privenex.common.progress.ProgressViewType.OPEN);
        ToastManager.INSTANCE.onMessage(mFragment.getActivity(), errorCode == com.privenex.office.evengine.E.EV_ERROR_CODE.EV_ERR_FILE_NOT_FOUND
                ? R.string.fm_err_src_not_defined : R.string.dm_open_document_truncated);
        // Any error code other than file-not-found gets the truncated-document message before the
        // screen closes.
        mFragment.finish();
    }

    @Override
    public void onSaveDoc(int result, String path) {
        // The modified flag stored by an export is restored first, whether the save failed or not.
        // It is then cleared, so the next save leaves the flag alone.
        if (mModifiedBeforeExport != null) EvInterface.getInterface().ISetForceDocumentModified(mModifiedBeforeExport);
        mModifiedBeforeExport = null;
        // The fragment hears the result before the messages and state changes below.
        mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_AFTER, 0, 0, 0, 0, result);
        // A non-zero result is a failure. The save-as state is undone so the document keeps its
        // old path, and a waiting multi-instance Handler is still released.
        if (result != 0) {
            mDocInfo.setSaveAs(false);
            mDocInfo.setSaveAsPath(null);
            ToastManager.INSTANCE.onMessage(mFragment.getActivity(), R.string.text_save_failed);
            if (mSaveHandler != null) {
                mSaveHandler.sendEmptyMessage(0);
                mSaveHandler = null;
            }
            return;
        }
        if (mDocInfo.isSaveAs()) {
            // The open path changes to the new one only with the title rename below.
            String oldPath = mDocInfo.getOpenPath();
            // Only when the path changed does the engine's open-file list swap the old path for
            // the new one, keeping the same temp path.
            if (oldPath != null && path != null && !path.equals(oldPath)) {
                EvInterface.getInterface().DeleteOpenedFileList(oldPath);
                EvInterface.getInterface().AddOpendFileList(path, mDocInfo.getTempPath());
            }
            mDocInfo.setSaveAs(false);
            // A save-as asks the fragment to rename the title, whereas a plain save only refreshes
            // the bar.
            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_ACTIONBAR_TITLE_RENAME, 0, 0, 0, 0);
        } else {
            updateActionBar();
        }
        // The saved file is copied to the raw path, and the message reports that copy's result, so
        // a successful engine save can still show the failure message.
        boolean copied = DocumentFragment.saveToRawPath(mFragment.getActivity(), path);
        ToastManager.INSTANCE.onMessage(mFragment.getActivity(), copied ? R.string.text_saved : R.string.text_save_failed);
        // A fresh thumbnail is requested for the saved file. Then the Handler is released and, for
        // save-and-finish, the screen closes.
        requestDocThumbnail();
        if (mSaveHandler != null) {
            mSaveHandler.sendEmptyMessage(0);
            mSaveHandler = null;
        }
        if (mFragment.isSaveAndFinish()) mFragment.finish();
    }

    @Override
    public void onExportPdf(int result, String path) {
        // A result of 0 is success.
        mFragment.onStopProgress(com.privenex.common.progress.ProgressViewType.PDF_EXPORT);
        ToastManager.INSTANCE.onMessage(mFragment.getActivity(), result == 0 ? R.string.text_saved : R.string.text_save_failed);
    }

    @Override
    public void onCloseDoc() { mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_CLOSE_DOC, 0, 0, 0, 0); }

    @Override
    public void onInvalidate() {
        mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnNeedToRedraw, 0, 0, 0, 0);
        updateActionBar();
    }

    /**
     * Skipped while the fragment has no main action bar.
     */
    protected void updateActionBar() {
        if (mFragment.getMainActionBar() != null) mFragment.getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
    }

    // ---------------------------------------------------------------- commands

    public void onCommand(PhBaseDefine.CmdFunction cmd, Object... args) {
        EvInterface ev = EvInterface.getInterface();
        switch (cmd) {
            // Makes this document's handle current in the engine interface; nothing happens before
            // the open.
            case UDPATE_ENGINE_HANDLE:
                if (mHandle != 0) ev.SetInterfaceHandleAddress(mHandle);
                break;
            case CHANGE_VIEW_MODE:
            case CHANGE_EDIT_MODE:
                // The mode is kept here only as a flag, which isViewMode reads.
                mViewMode = cmd == PhBaseDefine.CmdFunction.CHANGE_VIEW_MODE;
                updateActionBar();
                break;
            case DOC_REFLOW:
                // Flips reflow: mode 0 is set when the engine is in web mode now, mode 1
                // otherwise.
                ev.ISetViewMode(isReflowText() ? 0 : 1);
                break;
            case DOC_SAVE:
                save(mDocInfo.getOpenPath(), false);
                break;
            case DOC_BITMAP:
                updateActionBar();
                break;
            default:
                // Every other command goes to onFunction, which does nothing here and is filled in
                // by the edit subclass.
                onFunction(cmd, args);
                break;
        }
    }

    /** Commands of the edit screens. */
    protected void onFunction(PhBaseDefine.CmdFunction cmd, Object... args) {}

    public void onCommand(PhBaseDefine.CmdType type, Object... args) {
        switch (type) {
            // args[0] of each type is its message or id. An activity event passes all args on, so
            // its own data starts at args[1].
            case ACTIVITY_EVENT: onActivityEvent((PhBaseDefine.ActivityMsg) args[0], args); break;
            case ACTIVITY_RESULT: onActivityResult((Integer) args[0], (Integer) args[1], (Intent) args[2]); break;
            case ACTIONBAR_EVENT: onActionBarEvent((Integer) args[0]); break;
            case INLINEMENU_EVENT: onInlineMenuEvent((Integer) args[0]); break;
        }
    }

    protected void onActivityEvent(PhBaseDefine.ActivityMsg msg, Object... args) {
        switch (msg) {
            case ON_SAVE:
                save(mDocInfo.getOpenPath(), false);
                break;
            case ON_SAVE_MULTIINSTANCE:
                // args[1] is the Handler to notify when this save ends.
                mSaveHandler = (Handler) args[1];
                save(mDocInfo.getOpenPath(), false);
                break;
            case ON_SAVEAS:
                startFileScreen(REQUEST_SAVE_AS, false);
                break;
            case ON_SAVEAS_RESULT_MULTIINSTANCE:
                // args[1] is the save-as screen's result Intent carrying the new path, and args[2]
                // is the Handler.
                mSaveHandler = (Handler) args[2];
                save(((Intent) args[1]).getStringExtra("key_new_file"), true);
                break;
            case ON_DOORAY_EXIT:
                mFragment.finish();
                break;
            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        String path = data.getStringExtra("key_new_file");
        // A save-as result without key_new_file reaches save with null, which returns at once.
        if (requestCode == REQUEST_SAVE_AS) save(path, true);
        else if (requestCode == REQUEST_EXPORT && path != null) {
            // The path is lower-cased only to match the extension; the engine gets the path as
            // chosen.
            String type = path.toLowerCase();
            if (type.endsWith(".pdf")) {
                // Every type the export screen offers PDF for (exportPdfForOfficeAPI keeps OfficeAPI's own list).
                mFragment.onProgress(com.privenex.common.progress.ProgressViewType.PDF_EXPORT, mDocInfo);
                EvInterface.getInterface().IExportPDF(path, 0, new int[1], 2, 2);
            }
            // Another format of the document (.txt, .pps, .ppsx, an RTF's own type): saved there through the engine,
            // which leaves the document as modified as it was.
            else if (!type.endsWith(".jpg") && !type.endsWith(".png")) {
                // The current modified flag is stored here and restored by onSaveDoc when this
                // save ends.
                mModifiedBeforeExport = EvInterface.getInterface().IDocumentModified_Editor();
                save(path, false);
            } else {
                // Image export: the current page to the path, or every page to name_0001.ext, name_0002.ext ...
                EV.CONFIG_INFO config = EvInterface.getInterface().IGetConfig();
                // Example: for a.png with 3 pages and no current-page flag, the pages are written
                // to a_0001.png through a_0003.png. With the flag, only the current page is
                // written, to a.png itself.
                boolean current = data.getBooleanExtra("key_export_current_page", false);
                // The path ends in .jpg or .png here, so a dot is always found.
                int dot = path.lastIndexOf('.');
                // The loop covers the current page alone, or pages 1 through the page count. A
                // page count of 0 writes nothing.
                for (int page = current ? config.nCurPage : 1; page <= (current ? config.nCurPage : config.nTotalPages); page++)
                    EvInterface.getInterface().IGetPageThumbnail(1, page, mFragment.getSurfaceView().getWidth(), mFragment.getSurfaceView().getHeight(),
                            current ? path : String.format(java.util.Locale.US, "%s_%04d%s", path.substring(0, dot), page, path.substring(dot)));
            }
        }
    }

    protected void onActionBarEvent(int menuId) {
        switch (menuId) {
            // Export opens the file screen with key_export true; only save-as can be replaced by a
            // host screen.
            case 2: startFileScreen(REQUEST_EXPORT, true); break;
            case 57: onCommand(PhBaseDefine.CmdFunction.DOC_REFLOW); break;
            case 87: showInfo(); break;
            case 326: share(); break;
            default: break;
        }
    }

    protected void onInlineMenuEvent(int menuId) {}

    /** The save-as or export screen, which answers with the chosen file in key_new_file. */
    private void startFileScreen(int requestCode, boolean export) {
        // A host that supplies its own save-as screen (IUserCustomActivity SAVEAS) gets it instead of the SDK's.
        if (!export && B2BConfig.USE_UserCustomSaveAs()) {
            mFragment.startActivityForResult(InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity
                    .getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVEAS), requestCode);
            return;
        }
        Intent intent = new Intent(mFragment.getActivity(), com.privenex.document.function.save.SaveAsEditActivity.class);
        // The screen gets the export flag, the extension type under key_filename, the current
        // file, the save document type and the open type.
        intent.putExtra("key_export", export);
        intent.putExtra("key_filename", mDocInfo.getDocExtType());
        intent.putExtra("key_current_file", mDocInfo.getOpenPath());
        intent.putExtra("key_content_mode", mDocInfo.getSaveDocType());
        intent.putExtra("INTCMD", mDocInfo.getOpenType());
        mFragment.startActivityForResult(intent, requestCode);
    }

    /** Saves in the engine; onSaveDoc follows. Binary formats are written with ext 0, the others with 2. */
    protected void save(String path, boolean saveAs) {
        // Nothing is saved without a path, and the save-as flag and save-as path then stay as they
        // were.
        if (path == null) return;
        // The save-as flag must be set before the engine call, because onSaveDoc reads it to tell
        // a save-as from a plain save.
        mDocInfo.setSaveAs(saveAs);
        if (saveAs) mDocInfo.setSaveAsPath(path);
        mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_BEFORE, 0, 0, 0, 0, PhBaseDefine.SaveType.SAVE);
        EvInterface ev = EvInterface.getInterface();
        ev.ISaveDocument(path, mDocInfo.isBinDocType() ? 0 : 2);
    }

    /** Document information: the file, with the pages and words of the open document. */
    private void showInfo() {
        // The word count is the number of whitespace-separated runs in the trimmed engine text;
        // for example, "two  words" counts 2. Empty text is counted as 0, because splitting an
        // empty string gives one element.
        String text = EvInterface.getInterface().IGetText().trim();
        Intent intent = new Intent(mFragment.getActivity(), FileInfoActivity.class);
        intent.putExtra("key_current_file", mDocInfo.getOpenPath());
        intent.putExtra("INTCMD", mDocInfo.getOpenType());
        intent.putExtra("key_current_file_doc_type", mDocInfo.getDocType());
        intent.putExtra("key_current_file_doc_page", EvInterface.getInterface().IGetConfig().nTotalPages);
        intent.putExtra("key_current_file_doc_words", text.isEmpty() ? 0 : text.split("\\s+").length);
        mFragment.startActivity(intent);
    }

    // ---------------------------------------------------------------- the document's thumbnail

    private static final int THUMBNAIL_WIDTH = 200, THUMBNAIL_HEIGHT = 260;
    private Bitmap mThumbnail;

    /**
     * The first page for the thumbnail database (OfficeAPI.getThumbnail, document information), asked
     * when the document shows (GET_PAGE_THUMBNAIL) and after each save; OnDrawThumbnailBitmap stores it.
     */
    protected void requestDocThumbnail() {
        // Without the thumbnail database nothing is requested.
        if (!B2BConfig.USE_ThumbnailDB()) return;
        // The listener is set before each request, so the engine's bitmap callbacks reach this
        // object.
        EvInterface.getInterface().ISetThumbnailListener(this);
        // Asks for page 1 at 200 by 260 with no file path, unlike the image export.
        EvInterface.getInterface().IGetPageThumbnail(0, 1, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, null);
    }

    @Override
    public Bitmap GetThumbnailBitmap(int page, int width, int height) {
        // The engine is handed the bitmap created here, which is kept in mThumbnail until
        // OnDrawThumbnailBitmap stores it.
        return mThumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Stored for the file as it is now; a new document has no file yet. */
    @Override
    public void OnDrawThumbnailBitmap(int page) {
        PLFile file = new PLFile(mDocInfo.getOpenPath());
        // The thumbnail is stored only when a bitmap was asked for and the open path is an
        // existing file.
        if (mThumbnail == null || !file.isFile()) return;
        EvInterface ev = EvInterface.getInterface();
        EV.SUMMARY_DATA summary = ev.IGetSummaryData();
        ThumbnailItem item = new ThumbnailItem();
        item.thumbnail = mThumbnail;
        item.docAuthor = summary.szAuthor;
        item.docTitle = summary.szTitle;
        item.docLastEditor = summary.szModifiedBy;
        item.docPage = ev.IGetConfig().nTotalPages;
        ThumbnailManager.getInstance(mFragment.getActivity()).setThumbnailItem(mFragment.getActivity(), file, item);
        // Cleared so that a later draw without a new request stores nothing.
        mThumbnail = null;
    }

    @Override
    public void OnDrawGetPageThumbnail(int page) {}

    /** Sends the document's file to another app, through this app's FileProvider. */
    private void share() {
        // Set before the chooser opens, even if the user then cancels it.
        mSavedForShare = true;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The provider authority is the package name plus ".provider", and getUriForFile throws if
        // that provider does not cover the file.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mFragment.getActivity(), mFragment.getActivity().getPackageName() + ".provider", new File(mDocInfo.getOpenPath())));
        mFragment.startActivity(Intent.createChooser(intent, null));
    }

    public boolean savedForShare() { return mSavedForShare; }

    // ---------------------------------------------------------------- state

    public boolean isViewMode() { return mViewMode; }

    /** Reflowed text is the engine's web mode. */
    public boolean isReflowText() { return EvInterface.getInterface().IsWebMode() == 1; }

    public void onScreenChanged(Configuration config) {
        PhSurfaceView view = mFragment.getSurfaceView();
        // Acts only once the surface has a size; a zero-sized surface is left to onSurfaceChanged.
        if (view.getWidth() > 0 && view.getHeight() > 0)
            EvInterface.getInterface().IChangeScreen(config.orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0, view.getWidth(), view.getHeight(), 0);
    }

    // ---------------------------------------------------------------- clipboard

    public void setText(String text) { mClipboard.setText(text); }
    public boolean hasText() { return mClipboard.hasText(); }
    /**
     * True only when the office's own copied text matches the system clipboard text.
     */
    public boolean isEqualToOfficeClipboard() { return mClipboard.getPolarisText() != null && mClipboard.getPolarisText().equals(mClipboard.getText()); }
    public void clearOfficeClipboard() { mClipboard.setPolarisText(null); }
    /**
     * Copies the office text to the system clipboard, but only if there is some.
     */
    public void setTextFromOfficeClipboard() { if (mClipboard.getPolarisText() != null) mClipboard.setText(mClipboard.getPolarisText()); }
    public boolean isCopyCutObject() { return mCopyCutObject; }

    /** The document closes in the engine and leaves the list of open files. */
    public void onFinalize() {
        EvInterface ev = EvInterface.getInterface();
        // Only an opened document is closed. Its handle is made current first, so IClose and the
        // list removal act on this document.
        if (mHandle != 0) {
            ev.SetInterfaceHandleAddress(mHandle);
            ev.IClose();
            ev.DeleteOpenedFileList(mDocInfo.getOpenPath());
        }
        // Reset so that repeated calls close nothing more.
        mHandle = 0;
    }
}
