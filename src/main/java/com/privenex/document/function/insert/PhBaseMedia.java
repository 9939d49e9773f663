/*
 * Turns a picked or captured media item into an insert or replace call on the document engine
 * through InsertAPI, and is shared by the insert features. For video, getVideoDataThumbnailImage
 * resolves the result Intent into a file path and a thumbnail bitmap, keeps them in
 * mStrVideoFilePath and mInsertBitmap, and posts an INSERT_VIDEO message to mExternalHandler 300
 * ms later. onHandleMsg then gives both to the engine and recycles the bitmap. When a remote
 * storage provider gives no local path, a worker thread copies the content while a progress dialog
 * shows, and mDownloadHandler repeats the thumbnail, type check and posting steps. mIsReplace
 * picks insert or replace throughout, and onFinalize drops pending messages and the dialog.
 */
package com.privenex.document.function.insert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.SdkInterface;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class PhBaseMedia
{
    private final String LOG_CAT = "PhBaseMedia";
    //===========================================================
    // Declares Interface
    //===========================================================
    public interface ObjDefine
    {

        public static final int MAX_OBJECT_SIZE = 558;
        public static final int MIN_OBJECT_SIZE = 2;
    }

    /**
     * Message codes for mExternalHandler. onHandleMsg here acts only on INSERT_VIDEO, and it is
     * protected so subclasses can handle the other codes.
     */
    protected interface MsgUpdate
    {
        public static final int NONE = 0;
        public static final int INSERT_IMAGE = 1;
        public static final int REPLACE_IMAGE = 2;
        public static final int REPLACE_IMAGE_SHEET = 3;
        public static final int INSERT_CAMERA = 4;
        public static final int INSERT_VIDEO = 5;
        public static final int INSERT_PAGEBACKGROUND_WATERMARK_IMAGE = 6;
        public static final int INSERT_PAGEBACKGROUND_COLOR_IMAGE = 7;
    }

    //===========================================================
    // Fields
    //===========================================================
    protected DocumentFragment mBaseFragment;
    protected Activity mBaseActivity;

    protected int mDocType;
    protected int mDocExtType;

    /**
     * When true, every InsertAPI call made here uses its replace form instead of insert. It stays
     * false until a subclass sets it, as PhInsertCamera does from its first start parameter.
     */
    protected boolean mIsReplace;

    /**
     * Created anew by each showDialog call. It can be closed by the back key, the download thread,
     * the offline branch or onFinalize, so it may be null or already dismissed when read.
     */
    protected AlertDialog mProgressDialog;

    // Video
    protected Bitmap mInsertBitmap;
    /**
     * Path of the video being inserted. If it is null or empty, nothing is posted. The download
     * thread writes it and both handlers read it on the handler thread.
     */
    protected String mStrVideoFilePath;

    //===========================================================
    // Constructors
    //===========================================================
    public PhBaseMedia(DocumentFragment frag)
    {
        mProgressDialog = null;
        mBaseFragment = frag;
        // The activity and the document type values are captured once here, so the fragment must
        // already be attached and have its document info.
        mBaseActivity = mBaseFragment.getActivity();
        mDocType = mBaseFragment.getDocInfo().getDocType();
        mDocExtType = mBaseFragment.getDocInfo().getDocExtType();
    }

    //===========================================================
    // Methods
    //===========================================================
    public void onFinalize()
    {
        // Drops any delayed INSERT_VIDEO or pending download message, so neither handler acts
        // after finalization.
        mExternalHandler.removeCallbacksAndMessages(null);
        mDownloadHandler.removeCallbacksAndMessages(null);
        if(mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    protected void resizeImage(final String imgPath, final Boolean isGalleryImage)
    {
        resizeImage(imgPath, isGalleryImage, 0);
    }

    /**
     * Forwards the path and the gallery flag to the engine, and mIsReplace chooses between
     * replacing the selected image and inserting a new one. Subclasses can override this
     * three-argument form to act on the type.
     */
    protected void resizeImage(final String imgPath, final Boolean isGalleryImage, int Ph_Type)
    {
        if(mIsReplace)
            InsertAPI.getInstance().replaceImgPath(mBaseActivity, imgPath, isGalleryImage);
        else
            InsertAPI.getInstance().insertImgPath(mBaseActivity, imgPath, isGalleryImage);
    }

    protected void getVideoDataThumbnailImage(final Intent data)
    {

        // In custom-gallery mode the picker has already put the path and the thumbnail in
        // SdkInterface statics. sObject is cleared so the same bitmap is not taken again on the
        // next pick.
        if(B2BConfig.USE_UserCustomGallery())
        {
            mStrVideoFilePath  = SdkInterface.strVideoPath;
            mInsertBitmap = (Bitmap)SdkInterface.sObject;

            SdkInterface.sObject = null;
        }
        else
            {
            long videoId = 0;

            Uri videoUrl = data.getData();
            // Content URIs are resolved through a query to an _ID and a DATA path, and file URIs
            // are read directly below. Any other scheme leaves the path and bitmap as they were
            // before reaching the posting step.
            if(videoUrl.toString().contains("content://"))
            {
                String[] selectionArgs = null;
                String[] projection = { MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA };
                String selection = null;

                Uri videoQueryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                // For a media document URI such as document/video:42, getDocumentId gives video:42
                // and the query selects _ID 42 from the external video table. The id must contain
                // a colon, or indexing [1] throws.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && "com.android.providers.media.documents".equals(videoUrl.getAuthority()))
                {
                    final String docId = getDocumentId(videoUrl);
                    final String id = docId.split(":")[1];
                    selection = MediaStore.Video.VideoColumns._ID + "=?";
                    selectionArgs = new String[] { id };
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && "com.android.providers.downloads.documents".equals(videoUrl.getAuthority()))
                {
                    try {
                        final String docId = DocumentsContract.getDocumentId(videoUrl);
                        // Download document ids are numeric and are appended to the public
                        // downloads URI. A non-numeric id is logged, and the URI is queried as
                        // given.
                        videoQueryUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    } catch (NumberFormatException e) {
                        CMLog.trace(e.getStackTrace());
                        videoQueryUri = videoUrl;
                    }

                } else if ("external".equals(videoUrl.getPathSegments().get(0))) {
                    // A direct media URI whose first segment is external, e.g.
                    // external/video/media/42, is matched by its last segment, 42, as the _ID.
                    selectionArgs = new String[] {videoUrl.getLastPathSegment()};
                    selection = MediaStore.Video.VideoColumns._ID + "=?";
                } else {
                    // Any other content URI is queried as given, with the same _ID and DATA
                    // projection and no selection.
                    videoQueryUri = videoUrl;
                }

                // Cleared before the query, so a path from an earlier pick cannot survive a lookup
                // that finds no row.
                mStrVideoFilePath = null;
                Cursor cursor = mBaseActivity.getContentResolver().query(videoQueryUri, projection, selection, selectionArgs, null);
                if(cursor != null)
                {
                    try
                    {
                        // Only the first row is read. If there is no row, videoId stays 0 and the
                        // path stays null.
                        if (cursor.moveToFirst())
                        {
                            videoId = cursor.getLong((cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID)));
                            mStrVideoFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                        }
                    } finally {
                        if (cursor != null)
                            cursor.close();
                    }
                }

                // These fallbacks apply only when the query produced no path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // For the remote documents-storage authority, the content is copied to local
                    // storage off the main thread. The method returns here, and mDownloadHandler
                    // finishes the work once the copy completes.
                    if ("com.google.android.apps.docs.storage".equals(videoUrl.getAuthority()) && mStrVideoFilePath == null) {
                        mBaseActivity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showDialog(false);
                            }
                        });
                        if (Utils.isNetworkConnected(mBaseActivity))
                        {
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mStrVideoFilePath = getImageFileFromWeb(data);
                                    // The result is passed on only while the dialog is still
                                    // showing, so pressing back during the copy drops the
                                    // insertion. A null path from a failed copy is still sent.
                                    if(mProgressDialog != null && mProgressDialog.isShowing() == true)
                                    {
                                        mProgressDialog.dismiss();

                                        Message msg = mDownloadHandler.obtainMessage();
                                        msg.obj = mStrVideoFilePath;
                                        mDownloadHandler.sendMessage(msg);
                                    }
                                }
                            }).start();
                        } else
                        {
                            // With no network, only a toast is shown and the dialog is closed, and
                            // nothing is inserted.
                            ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.cm_err_network_connect);
                            mBaseActivity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if(mProgressDialog != null)
                                        mProgressDialog.dismiss();
                                }
                            });
                        }
                        return;
                    } else if ("com.android.externalstorage.documents".equals(videoUrl.getAuthority()) && mStrVideoFilePath == null) {
                        // For an external storage document such as primary:Movies/a.mp4, the path
                        // becomes the external storage root plus /Movies/a.mp4. Other volume ids
                        // leave the path null.
                        final String docId = getDocumentId(videoUrl);
                        final String[] split = docId.split(":");
                        final String type = split[0];

                        if ("primary".equalsIgnoreCase(type)) {
                            mStrVideoFilePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                    }
                }

                // videoId is still 0 if no row matched. When no mini thumbnail comes back, a frame
                // is decoded from the file instead, but only if the path is known and, unless the
                // B2BConfig flag is set, the file is not empty.
                mInsertBitmap = MediaStore.Video.Thumbnails.getThumbnail(mBaseActivity.getContentResolver(), videoId,
                        MediaStore.Video.Thumbnails.MINI_KIND, null);

                if (mInsertBitmap == null)
                {
                    MediaMetadataRetriever retriever;
                    if (mStrVideoFilePath == null)
                        return;

                    if (B2BConfig.isBlackBerryApp() == false && FileUtils.getFileSize(mStrVideoFilePath) == 0)
                        return;
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(mStrVideoFilePath);
                    mInsertBitmap = retriever.getFrameAtTime();
                    releaseRetriever(retriever);
                }
            }
            else if (videoUrl.toString().contains("file://") || videoUrl.toString().contains("file:/"))
            {
                MediaMetadataRetriever retriever;
                try
                {
                    // A file URI carries the path directly. setDataSource throws
                    // IllegalArgumentException for a path it cannot open, and that ends the method
                    // without posting.
                    mStrVideoFilePath = videoUrl.getPath();

                    if (B2BConfig.isBlackBerryApp() == false && FileUtils.getFileSize(mStrVideoFilePath) == 0)
                        return;

                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(mStrVideoFilePath);
                    mInsertBitmap = retriever.getFrameAtTime();
                    releaseRetriever(retriever);
                } catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                    return;
                }
            }
        }

        // The type check uses the text after the last slash, and a path with no slash past index 0
        // skips it. For /sdcard/Movies/clip.MP4 the name is clip.MP4, which the check accepts
        // through the mp4 suffix. arg1 is set to 1 when checkSupportLinkedVideo accepts the path.
        if(TextUtils.isEmpty(mStrVideoFilePath) == false)
        {
            String filename = null;
            int indexOfSlash = mStrVideoFilePath.lastIndexOf('/');
            if (indexOfSlash > 0)
            {
                filename = mStrVideoFilePath.substring(indexOfSlash+1);
            }
            if(TextUtils.isEmpty(filename) == false)
            {
                if(checkSupportInsertVideo(filename) == false)
                    return;
            }

            boolean bLinkedVideo = checkSupportLinkedVideo(mStrVideoFilePath);
            Message msg = new Message();
            msg.what = MsgUpdate.INSERT_VIDEO;
            if(bLinkedVideo)
            {
                msg.arg1 = 1;
            }
            mExternalHandler.sendMessageDelayed(msg, 300);
        }
    }

    /**
     * Must run on the UI thread. Touches outside the dialog and the DPAD center and search keys
     * are swallowed, so only the back key or code can close it.
     */
    protected void showDialog(boolean isIndeterminate)
    {
        mProgressDialog = DlgFactory.getInstance().createDownloadProgressDlg(mBaseActivity, isIndeterminate);

        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                switch(keyCode)
                {
                    case KeyEvent.KEYCODE_BACK:{
                        mProgressDialog.dismiss();
                        return true;
                    }
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_SEARCH:
                        return true;
                }
                return false;
            }
        });
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Returns the second path segment of a URI whose first segment is document, e.g.
     * /document/primary:a.mp4 gives primary:a.mp4. Any other shape throws
     * IllegalArgumentException, which the callers here do not catch.
     */
    protected String getDocumentId(Uri documentUri)
    {
        final List<String> paths = documentUri.getPathSegments();
        if (paths.size() < 2)
            throw new IllegalArgumentException();

        if (!"document".equals(paths.get(0)))
            throw new IllegalArgumentException();

        return paths.get(1);
    }

    //===========================================================
    // Handler
    //===========================================================
    protected final Handler mExternalHandler = new Handler()
    {
        // The Handler is bound to the looper of the thread that built this object, and dispatch
        // goes through onHandleMsg so subclasses can extend it.
        public void handleMessage(Message msg)
        {
            onHandleMsg(msg);
        }
    };

    protected void onHandleMsg(Message msg)
    {
        switch(msg.what)
        {
            case MsgUpdate.INSERT_VIDEO:
            {
                boolean bLinkedVideo = false;
                // arg1 is 1 only when the sender found the video linkable.
                if(msg.arg1 == 1)
                {
                    bLinkedVideo = true;
                }
                // Without a bitmap the message is dropped and nothing is inserted.
                if(mInsertBitmap != null)
                {
                    InsertAPI.getInstance().insertVideo(mInsertBitmap, mIsReplace, mStrVideoFilePath, bLinkedVideo);
                    // The bitmap is recycled once the engine has it, and the field is cleared so
                    // it is not drawn again.
                    mInsertBitmap.recycle();
                    mInsertBitmap = null;
                }
            }
            break;
        }
    }



    /**
     * Accepts a name by its lower-cased suffix alone, not by the text after a dot, so clip.MKV
     * becomes clip.mkv and matches mkv. A rejected non-null name shows the unsupported-file toast,
     * and a null name returns false with no toast.
     */
    protected boolean checkSupportInsertVideo(String filename)
    {
        if(filename != null)
        {
            filename = filename.toLowerCase(Locale.US);
            if(filename.endsWith("avi")){
                return true;
            }
            else if(filename.endsWith("x-msvideo")){
                return true;
            }
            else if(filename.endsWith("vnd.dlna.mpeg-tts")){
                return true;
            }
            else if(filename.endsWith("ts")){
                return true;
            }
            else if(filename.endsWith("mts")){
                return true;
            }
            else if(filename.endsWith("m2ts")){
                return true;
            }
            else if(filename.endsWith("mp4v")){
                return true;
            }
            else if(filename.endsWith("mp4")){
                return true;
            }
            else if(filename.endsWith("3gp2")){
                return true;
            }
            else if(filename.endsWith("3gpp2")){
                return true;
            }
            else if(filename.endsWith("3gp")){
                return true;
            }
            else if(filename.endsWith("3gpp")){
                return true;
            }
            else if(filename.endsWith("mp2ts")){
                return true;
            }
            else if(filename.endsWith("x-matroska")){
                return true;
            }
            else if(filename.endsWith("x-ms-wmv")){
                return true;
            }
            else if(filename.endsWith("x-ms-wvx")){
                return true;
            }
            else if(filename.endsWith("m2t")){
                return true;
            }
            else if(filename.endsWith("3g2")){
                return true;
            }
            else if(filename.endsWith("tts")){
                return true;
            }
            else if(filename.endsWith("wmx")){
                return true;
            }
            else if(filename.endsWith("mkv")){
                return true;
            }
            else if(filename.endsWith("wmv")){
                return true;
            }
            else if(filename.endsWith("avi")){
                return true;
            }
            else if(filename.endsWith("media")){
                return true;
            }
        }
        else
        {
            return false;
        }

        // The toast is posted to the UI thread because callers may run on the download path or
        // outside the main thread.
        mBaseActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.dm_file_open_err_unsupport_file);
            }
        });

        return false;
    }

    /**
     * Resumes after a remote copy. It reads the field written by the download thread rather than
     * msg.obj, decodes a frame when no bitmap is held, then runs the same type check and delayed
     * INSERT_VIDEO posting as getVideoDataThumbnailImage.
     */
    final Handler mDownloadHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if(mInsertBitmap == null)
            {
                MediaMetadataRetriever retriever;
                if(!B2BConfig.isBlackBerryApp() && FileUtils.getFileSize(mStrVideoFilePath) == 0)
                    return;
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(mStrVideoFilePath);
                mInsertBitmap = retriever.getFrameAtTime();
                releaseRetriever(retriever);
            }

            if(TextUtils.isEmpty(mStrVideoFilePath) == false)
            {
                int indexOfSlash = mStrVideoFilePath.lastIndexOf('/');
                String filename = null;
                if (indexOfSlash > 0)
                {
                    filename = mStrVideoFilePath.substring(indexOfSlash+1);
                }
                if(TextUtils.isEmpty(filename) == false)
                {
                    if(checkSupportInsertVideo(filename) == false)
                        return;
                }

                boolean bLinkedVideo = checkSupportLinkedVideo(mStrVideoFilePath);
                Message vidoeMsg = new Message();
                vidoeMsg.what = MsgUpdate.INSERT_VIDEO;
                if(bLinkedVideo)
                {
                    vidoeMsg.arg1 = 1;
                }
                mExternalHandler.sendMessageDelayed(vidoeMsg, 300);
            }
        }
    };

    /**
     * Copies the Intent's content into a file named after the provider's display name, placed
     * under the external storage root or, with the B2BConfig flag, a relative folder. Returns the
     * absolute path, or null if the URI, the name or the copy fails. It does blocking I/O and is
     * called from a worker thread.
     */
    protected String getImageFileFromWeb(Intent galleryIntent)
    {
        Uri uri = galleryIntent.getData();
        if(uri == null)
            return null;


        String strFileName = getImageFileName(galleryIntent);
        if(strFileName == null)
            return null;

        String strParent;
        if(B2BConfig.isBlackBerryApp())
        {
            strParent = "office/ImageDownload";
        }
        else
        {
            strParent = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        PLFile file = new PLFile(strParent, strFileName);
        if(downloadImageFile(uri, file) == false)
            return null;

        return file.getAbsolutePath();
    }

    /**
     * Reads DISPLAY_NAME from the first row of a full-projection query, and the cursor is closed
     * on both the found and not-found paths.
     */
    private String getImageFileName(Intent intent)
    {
        final ContentResolver resolver = mBaseActivity.getContentResolver();

        Cursor cursor = resolver.query(intent.getData(), null, null, null, null);
        if(cursor == null)
        {
            CMLog.e(LOG_CAT, "[getImageFileName] cursor from ContentResolver is NULL!!!");

            return null;
        }

        cursor.moveToFirst();

        int nAttachmentNameIdx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        if(nAttachmentNameIdx >= 0) {
            String strAttachmentName = cursor.getString(nAttachmentNameIdx);

            cursor.close();

            return getBaseFileName(strAttachmentName);
        }
        else {
            CMLog.e(LOG_CAT, "[getImageFileName] Attachment name cannot be found!!!");

            cursor.close();

            return null;
        }
    }

    /**
     * Keeps only the text after the last slash, so a display name like a/b/clip.mp4 becomes
     * clip.mp4 and the copy lands directly in the target folder. Empty, . and .. give null.
     */
    private static String getBaseFileName(String name)
    {
        if(name == null)
            return null;

        String baseName = name.substring(name.lastIndexOf('/') + 1);
        if(baseName.length() == 0 || ".".equals(baseName) || "..".equals(baseName))
            return null;

        return baseName;
    }

    /**
     * release is wrapped so that any exception it throws is only logged and the caller goes on.
     */
    protected static void releaseRetriever(MediaMetadataRetriever retriever)
    {
        try {
            retriever.release();
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns 0 or -1. On IOException both streams are
     * closed and false is returned, and any partly written file is left in place.
     */
    private boolean downloadImageFile(Uri uri, PLFile file)
    {
        final ContentResolver resolver = mBaseActivity.getContentResolver();
        PLFileOutputStream os = null;
        InputStream is = null;
        try
        {
            is = resolver.openInputStream(uri);
            if(is == null)
            {
                CMLog.e(LOG_CAT, "[downloadImageFile()] stream is NULL!");
                return false;
            }

            os = new PLFileOutputStream(file);
            byte[] buf = new byte[1024];
            int n;

            while ((n = is.read(buf)) > 0)
                os.write(buf, 0, n);

            is.close();
            os.close();
            return true;
        }
        catch(IOException e)
        {
            CMLog.e(LOG_CAT, "[downloadImageFile()] IOException error! Status:" + Environment.getExternalStorageState());
            if(os != null)
            {
                try {
                    os.close();
                } catch (IOException e1) {
                    CMLog.trace(new Throwable().getStackTrace());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    CMLog.trace(new Throwable().getStackTrace());
                }
            }
            return false;
        }
    }

    /**
     * Gives the open document's size on disk and the video path to the VideoFrameLayout in the
     * activity. If that view is absent, linking is reported as unsupported.
     */
    protected boolean checkSupportLinkedVideo(String filename)
    {
        PLFile file = new PLFile(mBaseFragment.getDocInfo().getOpenPath());
        long openPathFileSize = file.length();
        VideoFrameLayout videoFrameLayout = (VideoFrameLayout)mBaseActivity.findViewById(R.id.video_framelayout);
        if(videoFrameLayout != null)
        {
            return videoFrameLayout.supportLinkedVideo(openPathFileSize, filename);
        }

        return false;
    }

    /**
     * Size limits that subclasses can override. The base values are 1 for the minimum, 640 for
     * sheet images and 1024 otherwise.
     */
    protected int getMinImageSize()
    {
        return 1;
    }

    protected int getMaxSheetImageSize()
    {
        return 640;
    }

    protected int getMaxImageSize()
    {
        return 1024;
    }
}
