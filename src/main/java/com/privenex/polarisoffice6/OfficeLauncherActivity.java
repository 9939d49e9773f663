/*
 * Routes a request to open a document to the activity that handles its type, then finishes itself.
 * onCreate may first show a permission notice; openDocument then checks free storage and the
 * license, and a worker thread waits for any extra-font load before calling processIntent.
 * processIntent reads the open type from the INTCMD extra and resolves a path, copying a content
 * stream into app storage if needed; processOpen then picks the target activity by extension and
 * fills mLaunchIntent. When multi-instance checking is on and a document is already open, the
 * launch waits for the user's choice, and mOpenHandler closes the previous document and later
 * starts mLaunchIntent.
 */
package com.privenex.polarisoffice6;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.privenex.PolarisApplication;
import com.privenex.base.BaseActivity;
import com.privenex.base.CMLog;
import com.privenex.common.DeviceConfig;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.tallator.view.activity.HwpActivity2;
import com.tallator.view.activity.PdfActivity2;
import com.tallator.view.activity.SheetActivity2;
import com.tallator.view.activity.PPTActivity2;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.TextOpenFileList;
import com.tallator.view.activity.TextActivity2;
import com.privenex.document.viewer.ImageActivity;
import com.tallator.view.activity.RtfActivity2;
import com.privenex.document.viewer.ViewerActivity;
import com.tallator.view.activity.WordActivity2;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.font.ExtraFontLoadManager;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.LicenseCheckActivity;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.office.permissions.NotifyPermissionsActivity;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.ISecureFileImpl;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher Activity
 * 문서 실행을 주관하는 클래스
 */
public class OfficeLauncherActivity extends BaseActivity {

	/**
	 * Extensions are compared with the lowercased suffix that starts at the last dot of the path,
	 * dot included. For example, "Report.DOCX" yields ".docx", which matches DM_EXT_WORD_X.
	 */
	static final String DM_EXT_WORD = ".doc";
	static final String DM_EXT_WORD_X = ".docx";
    static final String DM_EXT_DOT = ".dot";
    static final String DM_EXT_DOTX = ".dotx";
	static final String DM_EXT_SLIDE = ".ppt";
	static final String DM_EXT_SLIDE_X = ".pptx";
	static final String DM_EXT_POT = ".pot";
	static final String DM_EXT_POTX = ".potx";
	static final String DM_EXT_PPS = ".pps";
	static final String DM_EXT_PPSX = ".ppsx";
	static final String DM_EXT_SHEET = ".xls";
	static final String DM_EXT_SHEET_X = ".xlsx";
    static final String DM_EXT_XLT = ".xlt";
    static final String DM_EXT_XLTX = ".xltx";
	static final String DM_EXT_PDF = ".pdf";
	static final String DM_EXT_TXT = ".txt";
	static final String DM_EXT_ASC = ".asc";
	static final String DM_EXT_HWP = ".hwp";
	static final String DM_EXT_CSV = ".csv";
	static final String DM_EXT_RTF = ".rtf";
	static final String DM_EXT_XML = ".xml";
	static final String DM_EMAIL_URI = "com.android.email.attachmentprovider";
	static final String DM_EMAIL_FILENAME = "fileName";
	static final String DM_EMAIL_CONTENT_URI = "content://com.android.email.provider/attachment";
	static final String DM_GMAIL_URI = "gmail-ls";
	static final String DM_GMAIL_CONTENT_URI = "content://gmail-ls/messages/";
	static final String DM_GMAIL_ATTINFO = "joinedAttachmentInfos";
	public static final String LOG_CAT = "OfficeLauncherActivity";

	/**
	 * Built by processOpen. It is started either directly or later by mOpenHandler message 2 or
	 * the save-as result path, and those later paths expect processOpen to have set it already.
	 */
	protected Intent mLaunchIntent;
	/**
	 * Taken from the "key_new_file" extra in processIntent. For open type 1, message 2 of
	 * mOpenHandler replaces it with a name from FileUtils.decideFileName before launching.
	 */
	protected String mNewFilePath = null;
	/**
	 * A two-slot array taken from the application in processOpen. Open type -1 maps to slot 1 and
	 * any other type maps to slot 0, in processOpen, mOpenHandler and the 4227 result alike.
	 */
	protected PolarisApplication.OpenInfoItem[] mListOpenInfoItems;

	protected boolean m_bBroadcastMode = false;
	protected boolean m_bBroadcastMaster = false;
	protected boolean m_bBroadcastAutoSave = false;

    /**
     * Set only for .txt and .asc paths after they are added to TextOpenFileList. The cancel
     * branches of both multi-launch dialogs remove it from that list again.
     */
    protected String mStrTxtOpenFilePath;
    /**
     * Holds the INTCMD extra: 1 means a new file, 2 or 3 a template, and anything else (default
     * -1) an existing file whose path is resolved by getOpenFilePath.
     */
    protected int mOpenType = -1;
    /**
     * Holds the "key_auto_save_test" extra. Only the value 4 is passed on to the launched
     * activity; every other value is sent as 0.
     */
    protected int mAutoSaveTest = -1;

    /**
     * Stays null unless extra fonts must be loaded. The worker threads poll it and call
     * processIntent once it reports completion, or at once when it is null.
     */
    private ExtraFontLoadManager fontLoadManager = null;

	/**
	 * Drives the multi-instance handover. Message 1 asks the owner of the previous document to
	 * close, and message 2 starts mLaunchIntent and finishes this activity.
	 */
	private Handler mOpenHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if ( msg == null )
				return;

			switch (msg.what) {
			case 1:	// close the previous document
				// Picks the same slot that processOpen checked: slot 1 when the open type is -1,
				// slot 0 otherwise.
				int index = mOpenType == -1 ? 1 : 0;

				if ( mListOpenInfoItems[index] !=null ) {
					Object objOwner = mListOpenInfoItems[index].getOwnerObject();
					if ( objOwner != null ) {
						int nInternalType = mListOpenInfoItems[index].getInternalType();
						if ( objOwner instanceof PolarisOfficeOpenInfoInterface.OpenInfoInterface) {
							((PolarisOfficeOpenInfoInterface.OpenInfoInterface) objOwner).finishByMultipleLauncher(nInternalType);
							// Only OpenInfoInterface owners get the delayed launch queued here
							// (getMultiInstanceDelayTime, 300 ms). TextOpenInfoInterface owners
							// receive mOpenHandler itself instead.
							sendEmptyMessageDelayed(2, getMultiInstanceDelayTime());
						} else if ( objOwner instanceof PolarisOfficeOpenInfoInterface.TextOpenInfoInterface) {
							((PolarisOfficeOpenInfoInterface.TextOpenInfoInterface) objOwner).fisnishbyMultipleLauncher(nInternalType, mOpenHandler);
						}
					}
				}
				break;
			case 2:	// launch the requested document
				if( mNewFilePath != null ) {
					// For a new file, a fresh name is chosen in the same folder with the same
					// extension. For example, "/sdcard/Docs/new.docx" gives fileType ".docx" and
					// dir "/sdcard/Docs". Both extras are overwritten because processOpen stored
					// the old path in them.
					if ( mOpenType == 1 ) {
						String fileType = mNewFilePath.substring(mNewFilePath.lastIndexOf('.')).toLowerCase();
						String dir = mNewFilePath.substring(0, mNewFilePath.lastIndexOf("/"));

						mNewFilePath = FileUtils.decideFileName(OfficeLauncherActivity.this, fileType, dir);
						mLaunchIntent.putExtra("key_filename", mNewFilePath);
						mLaunchIntent.putExtra("key_new_file", mNewFilePath);
					}
				}
				// The launcher finishes right after starting the document, so it does not stay on
				// the back stack.
				startActivity(mLaunchIntent);
				finish();
				break;
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.cm_dummy_view);

		// Must run before the B2BConfig queries below and everywhere else in this class.
		B2BConfig.setConfig(this);

        // The notice is shown only when the feature is enabled and the boolean preference 218 is
        // still false. Its result returns under request code 4228, which calls openDocument on
        // success.
        if ( B2BConfig.USE_NotifyPermissions() && !RuntimeConfig.getInstance().getBooleanPreference(OfficeLauncherActivity.this, 218, false ) ) {
            Intent intent = new Intent( OfficeLauncherActivity.this , NotifyPermissionsActivity.class);
            intent.putExtra("open_in", true);
            startActivityForResult(intent, 4228);
        } else {
            openDocument();
        }
    }

	/**
	 * Handles four request codes: 4101 (license check activity), 4099 (reopen with the stored
	 * type), 4227 (save-as started by onStartSaveAsAcitivity) and 4228 (permission notice). Any
	 * other code is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 4101:	// license check
			if (resultCode == RESULT_OK) {
                // Same gate as in openDocument, minus the DOORAY bypass: the open continues only
                // when no viewer, text editor or slide show is active; otherwise dialog 1 asks to
                // close them.
                if (ActFragManager.getInstance().getCurrentViewer() == null && ActFragManager.getInstance().getTextEditor() == null && ActFragManager.getInstance().getSlideShow() == null) {

                    // Extra fonts load only when the feature is on and preference 219 is still
                    // false. In that case the logo layout stays visible while they load.
                    if( B2BConfig.USE_ExtraFont() && !RuntimeConfig.getInstance().getBooleanPreference(OfficeLauncherActivity.this, 219, false ) ) {
                        setContentView(R.layout.po_main_logo);
                        fontLoadManager = new ExtraFontLoadManager();
                        fontLoadManager.loadExtraFont(this);
                    }

                    new Thread( new Runnable() {
                        @Override
                        public void run() {

                            // Polls every 200 ms until the fonts are ready. When fontLoadManager
                            // is null the loop is skipped, and processIntent then runs on this
                            // worker thread.
                            while( fontLoadManager != null && !fontLoadManager.fontLoadComplete() ) {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            processIntent();
                        }
                    }).start();
                } else {
                    showDialog(1);
                }
			} else {
				finish();
			}
			break;
		// Runs open() with the type already stored, whatever the result code is.
		case 4099:
			open(mOpenType);
			break;
		case 4227:	// save as
			if (resultCode != RESULT_OK) {
				finish();
			} else {
				// On success, the save-as result data and mOpenHandler are passed to the owner of
				// the previous document, so the handover can continue through the handler's
				// messages.
				int index = mOpenType == -1 ? 1 : 0;
				if ( mListOpenInfoItems[index] !=null ) {
					Object objOwner = mListOpenInfoItems[index].getOwnerObject();
					if ( objOwner != null ) {

						if ( objOwner instanceof PolarisOfficeOpenInfoInterface.OpenInfoInterface) {
							((PolarisOfficeOpenInfoInterface.OpenInfoInterface) objOwner).onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVEAS_RESULT_MULTIINSTANCE, 0, 0, 0, 0, data, mOpenHandler);
						} else if ( objOwner instanceof PolarisOfficeOpenInfoInterface.TextOpenInfoInterface) {
							((PolarisOfficeOpenInfoInterface.TextOpenInfoInterface) objOwner).setResultSaves(data, mOpenHandler);
						}
					}
				}
			}
			break;
		case 4228:	// notify permissions
			if( resultCode != RESULT_OK ) {
				finish();
			} else {
				openDocument();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks storage, then the license, then whether documents are already open, and only then
	 * starts intent processing. Any failed check ends in a dialog instead.
	 */
	private void openDocument() {
        String internalPath = getAvailableInternalStoragePath();
        // On BlackBerry builds only the app document folder counts. Elsewhere, either the primary
        // storage or any external SD folder with at least 1 MiB free is enough.
        if (B2BConfig.isBlackBerryApp()) {
            if (internalPath == null) {
                showUnavailableStorageDialog(this);
                return;
            }
        } else {

            String externalPath = getAvailableExternalStoragePath();
            if (internalPath == null && externalPath == null) {
                showUnavailableStorageDialog(this);
                return;
            }
        }

        if (CMModelDefine.B.HIDE_INDICATOR_BAR()) {
            Utils.fullScreenActivity(this);
        }

        // A license value of 2 is treated as licensed, just as mHandler treats result 2 by going
        // straight to processIntent.
        int licenseValue = OfficeLicenseManager.getInstance(this).getLicenseValue();
        if ( B2BConfig.USE_LicenseCheckActivty() && licenseValue != 2 ) {
            checkLicense(licenseValue);
        } else {
            // Since && binds tighter than ||, the DOORAY build skips the already-open check
            // entirely and always goes on to load fonts and process the intent.
            if(ActFragManager.getInstance().getCurrentViewer() == null && ActFragManager.getInstance().getTextEditor() == null && ActFragManager.getInstance().getSlideShow() == null ||
               B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY )
            {

                if( B2BConfig.USE_ExtraFont() && !RuntimeConfig.getInstance().getBooleanPreference(OfficeLauncherActivity.this, 219, false ) ) {
                    setContentView(R.layout.po_main_logo);
                    fontLoadManager = new ExtraFontLoadManager();
                    fontLoadManager.loadExtraFont(this);
                }

                new Thread( new Runnable() {
                    @Override
                    public void run() {

                        while( fontLoadManager != null && !fontLoadManager.fontLoadComplete() ) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        processIntent();
                    }
                }).start();
            } else {
                showDialog(1);
            }
        }
    }

    /**
     * Repeats the path choice of processIntent using the stored type. Unlike processIntent, the
     * default branch does not check whether the file exists and reports errors with a plain Toast.
     */
    private void open(int type) {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		switch (type) {
		case 1:	// new file
			processOpen(bundle.getString("key_new_file"), type, bundle);
			break;
		case 2:
		case 3:	// template
			processOpen(bundle.getString("key_template_file"), type, bundle);
			break;
		default:
			String strPath = getOpenFilePath(intent, bundle);
			if ( strPath == null || strPath.length() == 0 ) {
                Toast.makeText(OfficeLauncherActivity.this, R.string.dm_file_open_err, Toast.LENGTH_SHORT).show();
                finish();
			} else {
				processOpen(strPath, type, bundle);
			}
			break;
		}
    }

    /**
     * Resolves the path in this order: the "key_filename" extra, then a file URI path, then the
     * "_data" column of a content URI, and finally a copy of the content stream saved in the app
     * files folder. It returns null when none of these yields a path.
     */
    private String getOpenFilePath(Intent intent, Bundle bundle) {
        String result = null;
        if (bundle != null) {
            result = bundle.getString("key_filename");
            if (result != null) {
                return result;
            }
        }
        Uri uri = intent.getData();

        if (uri == null || uri.getScheme() == null)
        	return null;
        if (uri.getScheme().equals("file")) {
            String path = uri.getPath();

            // A path with no dot is rejected, because processOpen chooses the handler by
            // extension.
            int delimiter = path.lastIndexOf('.');
            if ( delimiter < 0 )
            	return null;
            else if (B2BConfig.isBlackBerryApp()) {
                return path;
            } else {
                // On non-BlackBerry builds, a "/storage/sdcard0/" prefix is rewritten to the
                // current external storage root.
                return checkLegacyPath(path);
            }
        }

        if (uri.getScheme().equals("content")) {
            // Asks the provider for a real file path. Any exception here is caught, and control
            // falls through to the stream copy below.
            String[] filePathColumn = { "_data" };

            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, filePathColumn, null,
                        null, null);

                if (cursor != null) {

                    String path = null;
                    int column_index = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    if (column_index != -1) {
                        cursor.moveToFirst();
                        path = cursor.getString(column_index);
                    }
                    cursor.close();

                    // A value that is itself a content URI is not a usable file path, so it is
                    // skipped and the stream copy below is used instead.
                    if (path.toLowerCase().contains("content://")) {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    } else {
                        return path;
                    }
                }
            } catch (Exception e) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        // copy the stream into a temporary file
        InputStream in = null;
        PLFileOutputStream stream = null;
        // A missing file shows up as an IOException subclass here. Both failure kinds return null
        // before any copy is made.
        try {
            in = getContentResolver().openInputStream(uri);
        } catch (SecurityException e) {
            return null;
        } catch (IOException e) {
            CMLog.trace(new Throwable().getStackTrace());
            return null;
        }
        if (in == null) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    CMLog.trace(new Throwable().getStackTrace());
                }
            }
            return null;
        }

        // The extension for the copy comes only from the intent's MIME type. For example,
        // "application/vnd.ms-excel" gives ".xls" and a file named "download-<millis>.xls". Types
        // that are not listed return null and nothing is copied.
        try {
            String type = intent.getType();
            if (type == null) {
                return null;
            }

            if (type.compareToIgnoreCase("application/msword") == 0 || type.compareToIgnoreCase("application/vnd.ms-word") == 0) {
                result = ".doc";
            } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") == 0) {
                result = ".docx";
            } else if (type.compareToIgnoreCase("application/vnd.ms-excel") == 0) {
                result = ".xls";
            } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") == 0) {
                result = ".xlsx";
            } else if (type.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
                result = ".ppt";
            } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation") == 0) {
                result = ".pptx";
            } else if (type.compareToIgnoreCase("application/pdf") == 0) {
                result = ".pdf";
            } else if (type.compareToIgnoreCase("application/hwp") == 0 || type.compareToIgnoreCase("application/x-hwp") == 0 || type.compareToIgnoreCase("application/haansofthwp") == 0) {
                result = ".hwp";
            } else if (type.compareToIgnoreCase("text/plain") == 0) {
                result = ".txt";
            } else if (type.compareToIgnoreCase("text/plain") == 0) {
                result = ".asc";
            } else if (type.compareToIgnoreCase("text/comma-separated-values") == 0 || type.compareToIgnoreCase("text/csv") == 0) {
                result = ".csv";
            } else if (type.compareToIgnoreCase("text/rtf") == 0 || type.compareToIgnoreCase("application/rtf") == 0) {
                result = ".rtf";
            } else if (type.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
                result = ".pps";
            } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow") == 0) {
                result = ".ppsx";
            } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template") == 0) {
                result = ".dotx";
            } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template") == 0) {
                result = ".xltx";
            } else if (type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template") == 0) {
                result = ".potx";
            } else if ( CMModelDefine.isSupportDocument("xml") && type.compareToIgnoreCase("text/xml") == 0 ) {
                result = ".xml";
            }

            if (result == null) {
                return null;
            }

            // The millisecond timestamp gives each copy its own name inside getFilesDir().
            String tmpFile = "download-" + System.currentTimeMillis() + result;
            PLFile pTmp = new PLFile(getFilesDir().getAbsolutePath() + "/" + tmpFile);
            stream = new PLFileOutputStream(pTmp);

            int read;
            byte[] bytes = new byte[1024];

            // Copies in 1024-byte chunks and stops as soon as read returns 0 or -1.
            while ((read = in.read(bytes)) > 0) {
                stream.write(bytes, 0, read);
            }

            // On success the result becomes the absolute path of the copy. Any IOException resets
            // it to null, and the finally block closes both streams either way.
            result = pTmp.getAbsolutePath();
        } catch (IOException e) {
            CMLog.trace(new Throwable().getStackTrace());
            result = null;
        }finally {
            try {
                if (in != null)
                    in.close();
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
                CMLog.trace(new Throwable().getStackTrace());
            }
        }
        return result;
    }

	/**
	 * Reads the launch extras into the fields used later, applies build-specific setup and then
	 * dispatches on the open type. It is reached from the font-wait threads, from the license
	 * handler, and from the "yes" button of dialog 1.
	 */
	private void processIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mNewFilePath = bundle.getString("key_new_file");
        }

        mAutoSaveTest = intent.getIntExtra( "key_auto_save_test", -1 );

		mOpenType = intent.getIntExtra("INTCMD", -1);
		// check save back mode
		if ( B2BConfig.isBlackBerryApp() )
			B2BConfig.setSaveBack(intent.getBooleanExtra("key_save_back", false));
		// In the KB_VIEWER build, the extra "kboffice" equal to "ok" installs an ISecureFileImpl
		// into the shared SDK interface.
		if ( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER ) {
			String setKSecure = intent.getStringExtra("kboffice");
			if (TextUtils.equals(setKSecure, "ok")) {
				SdkInterface sdkInterface = InterfaceManager.getInstance().getSdkInterface();
				sdkInterface.mISecureFile = new ISecureFileImpl();
				InterfaceManager.getInstance().setSdkInterface(sdkInterface);
			}
		}

		switch (mOpenType) {
		case 1:	// new file
			processOpen(bundle.getString("key_new_file"), mOpenType, bundle);
			break;
		case 2:
		case 3:	// template
			processOpen(bundle.getString("key_template_file"), mOpenType, bundle);
			break;
		default:
			String strPath = getOpenFilePath(intent, bundle);
			// The "key_home_recent_file" flag only changes which error toast is shown when the
			// path is missing.
			boolean isRecentFile = false;
			if(bundle != null)
				isRecentFile = bundle.getBoolean( "key_home_recent_file", isRecentFile);

			// Existing files must also be present on disk. The error path finishes the activity
			// without launching anything.
			if (strPath == null || strPath.length() == 0 || !FileUtils.isExist(strPath)) {
				if(isRecentFile){
					ToastManager.INSTANCE.onMessage( OfficeLauncherActivity.this, R.string.fm_err_src_removed );
				}else{
					ToastManager.INSTANCE.onMessage( OfficeLauncherActivity.this, R.string.dm_file_open_err );
				}
				finish();
			} else {
				processOpen(strPath, mOpenType, bundle);
			}
			break;
		}
	}

	/**
	 * Checks the path, refuses documents that are already open, and picks the target activity from
	 * the extension. It then copies the extras across and either launches at once or hands over to
	 * the multi-instance check.
	 */
	protected void processOpen(String strpath, int type, Bundle bundle) {

		// open time check
		long lStartTime = CMLog.startTimeTrace("OPEN");

		if (strpath == null) {
			processEnd();
			return;
		}

		int delimiter = strpath.lastIndexOf('.');
		if (delimiter < 0) {
			processEnd();
			return;
		}

		// Called with the application context before the argument-free getInterface() calls that
		// follow.
		EvInterface.getInterface(getApplicationContext());

		String nType = strpath.substring(delimiter).toLowerCase();
		if(nType.equals(".txt") || nType.equals(".asc"))
		{
		    // isOpen is true when addTextOpenPath returns false. A text file that is already open
		    // is refused unless this is a new-file request (type 1).
		    boolean isOpen = !TextOpenFileList.addTextOpenPath(strpath);
            mStrTxtOpenFilePath = strpath;

            if( isOpen && type != 1 )
            {
                ToastManager.INSTANCE.onMessage( OfficeLauncherActivity.this, R.string.po_already_open );
                processEnd();
                return;
            }
		}
		else if( !EvInterface.getInterface().CheckOpenedFileList(strpath) ) {
			ToastManager.INSTANCE.onMessage( OfficeLauncherActivity.this, R.string.po_already_open );

			processEnd();
			return;
		}



		if (nType.compareTo(DM_EXT_WORD) == 0
			|| nType.compareTo(DM_EXT_WORD_X) == 0
            || nType.compareTo(DM_EXT_DOT) == 0
            || nType.compareTo(DM_EXT_DOTX) == 0
			|| nType.compareTo(".odt") == 0
			|| nType.compareTo(".docm") == 0)	// word
		{
			mLaunchIntent = new Intent(this,  WordActivity2.class);
		} else if (nType.compareTo(DM_EXT_SLIDE) == 0
			|| nType.compareTo(DM_EXT_SLIDE_X) == 0
			|| nType.compareTo(DM_EXT_POT) == 0
			|| nType.compareTo(DM_EXT_POTX) == 0
			|| nType.compareTo(".pptm") == 0)	// slide
		{
			// A new presentation goes to the layout picker, which gets EV_DOCEXTENSION_TYPE 5 for
			// ".ppt" and 6 for any other slide extension (such as ".pptx"). Opening an existing
			// file goes straight to PPTActivity2.
			if( type != 1 )
				mLaunchIntent = new Intent(this, PPTActivity2.class);
			else {
				mLaunchIntent = new Intent(this, SecSlideLayoutActivity.class);
				if( nType.compareTo(DM_EXT_SLIDE) == 0 )
					mLaunchIntent.putExtra( "EV_DOCEXTENSION_TYPE",  5 );
				else
					mLaunchIntent.putExtra( "EV_DOCEXTENSION_TYPE",  6 );
			}
		} else if (nType.compareTo(DM_EXT_PPS) == 0
			|| nType.compareTo(DM_EXT_PPSX) == 0)	// slide show
		{
			// Show files also carry their path in "key_pps_file_path" next to the common
			// "key_filename" extra.
			mLaunchIntent = new Intent(this, SecSlideShowActivity.class);
			mLaunchIntent.putExtra( "key_pps_file", true );
			mLaunchIntent.putExtra( "key_pps_file_path", strpath );
		} else if (nType.compareTo(DM_EXT_SHEET) == 0
			|| nType.compareTo(DM_EXT_SHEET_X) == 0
            || nType.compareTo(DM_EXT_XLT) == 0
            || nType.compareTo(DM_EXT_XLTX) == 0
			|| nType.compareTo(DM_EXT_CSV) == 0
			|| nType.compareTo(".xlsm") == 0) // sheet
		{
			mLaunchIntent = new Intent(this, SheetActivity2.class);
		} else if (nType.compareTo(DM_EXT_PDF) == 0) {	// pdf
			mLaunchIntent = new Intent(this, PdfActivity2.class);
		} else if(nType.compareTo(DM_EXT_TXT) == 0 || nType.compareTo(DM_EXT_ASC) == 0) { // text/plain
			mLaunchIntent = new Intent(this, TextActivity2.class);
		} else if(nType.compareTo(DM_EXT_HWP) == 0 ) { // hwp
			mLaunchIntent = new Intent(this, HwpActivity2.class);
		} else if (nType.compareTo(DM_EXT_RTF) == 0) {      //RTF
			mLaunchIntent = new Intent(this, RtfActivity2.class);
		} else if( nType.compareTo(".jpg")	 	== 0
						|| nType.compareTo(".jpeg") == 0
						|| nType.compareTo(".bmp")  == 0
						|| nType.compareTo(".dib")  == 0
						|| nType.compareTo(".wbmp") == 0
						|| nType.compareTo(".tiff") == 0
						|| nType.compareTo(".tif")  == 0
						|| nType.compareTo(".gif")  == 0
						|| nType.compareTo(".png")  == 0
						|| nType.compareTo(".wmf")  == 0
						|| nType.compareTo(".emf")  == 0
						|| nType.compareTo(".pcx")  == 0 ) {
			mLaunchIntent = new Intent(this, ImageActivity.class);
		} else  {
            // Any extension not matched above, for example ".xml", opens in ViewerActivity.
            mLaunchIntent = new Intent(this, ViewerActivity.class);
        }

		// CLEAR_TOP and NO_ANIMATION are set on every launch intent. INTCMD, the path and
		// mNewFilePath are passed to the viewer unchanged.
		this.mLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		this.mLaunchIntent.putExtra("INTCMD", type);
		this.mLaunchIntent.putExtra("key_filename", strpath);
		this.mLaunchIntent.putExtra("key_new_file", mNewFilePath);
		this.mLaunchIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if ( mAutoSaveTest == 4 ){
			mLaunchIntent.putExtra( "key_auto_save_test",  mAutoSaveTest );

			// AutoSave 수행을 확인하기 위해서 실행될때 Preference 를 초기화 한다
			RuntimeConfig.getInstance().setIntPreference( this, 214, 0 );
		}else
			mLaunchIntent.putExtra( "key_auto_save_test", 0 );

		// sync info
		String currentFile = null;
		String filePath = null;
		String targetId = null;
		String fileId = null;
		String storageId = null;
		String contentsrc = null;
		int sync_mode = -1;
		long sync_updatetime = 0;
		long sync_size = 0;

		// The sync extras are read only from a non-null bundle, and the open start time is also
		// forwarded only in that case.
		if (bundle != null) {
			currentFile = bundle.getString("key_sync_current_file");
			filePath = bundle.getString("key_sync_file_path");
			targetId = bundle.getString("key_sync_target_id");
			fileId = bundle.getString("key_sync_file_id");
			storageId = bundle.getString("key_sync_storage_id");
			contentsrc = bundle.getString("key_contentsrc");
			sync_mode = bundle.getInt("key_sync_service_type", -1);
			sync_updatetime = bundle.getLong("key_sync_updatetime");
			sync_size = bundle.getLong("key_sync_size");

			// search key
			String sSearchKey = bundle.getString("search-key", null);
			if( sSearchKey != null ) mLaunchIntent.putExtra( "search-key", sSearchKey );

			// open time check
			mLaunchIntent.putExtra( "key_open_start_time", lStartTime );
		}

		// The sync extras are forwarded only when "key_sync_service_type" was present, meaning
		// anything other than -1.
		if (sync_mode != -1) {
			mLaunchIntent.putExtra("key_sync_current_file", currentFile);
			mLaunchIntent.putExtra("key_sync_file_path", filePath);
			mLaunchIntent.putExtra("key_sync_target_id", targetId);
			mLaunchIntent.putExtra("key_sync_file_id", fileId);
			mLaunchIntent.putExtra("key_sync_storage_id", storageId);
			mLaunchIntent.putExtra("key_contentsrc", contentsrc);
			mLaunchIntent.putExtra("key_sync_service_type", sync_mode);
			mLaunchIntent.putExtra("key_sync_updatetime", sync_updatetime);
			mLaunchIntent.putExtra("key_sync_size", sync_size);
		}

		// Multiple launch check
		if (!CMModelDefine.B.USE_CHECK_MULTI_INSTANCE()) {
			startActivity(mLaunchIntent);
		}
		else {
			mListOpenInfoItems = ((PolarisApplication) getApplication()).getOpenInfoItem();
			if (mListOpenInfoItems[0] != null || mListOpenInfoItems[1] != null) {

				// This local mOpenType hides the field. It maps type -1 to slot 1 and every other
				// type to slot 0, the same mapping mOpenHandler applies to the field.
				int mOpenType = type == -1 ? 1 : 0;

				if(mListOpenInfoItems[mOpenType] != null && mListOpenInfoItems[mOpenType].getInterfaceHandle() > 0 ) {

					if( mListOpenInfoItems[mOpenType].getOwnerObject() != null ) {
						// The method returns without processEnd on this path, so the launcher
						// stays alive to host the dialog and later run mOpenHandler.
						checkMultipleLaunch(mOpenType);
					}
				}else {
					startActivity(mLaunchIntent);
					processEnd();
				}

				return;
			} else {
				if ( mLaunchIntent != null ) {
					startActivity(mLaunchIntent);
					processEnd();
				}
			}
		}
		processEnd();
	}


	/**
	 * Finishes the launcher and overrides the exit transition with 0, 0 so no animation plays.
	 */
	protected void processEnd() {
		finish();
		overridePendingTransition(0, 0);
	}


	/**
	 * Delay in milliseconds between asking the previous document to close and sending message 2,
	 * which starts the new one.
	 */
	private int getMultiInstanceDelayTime() {
		return 300;
	}


	/**
	 * Asks the user whether to replace the document held in the given slot. Owners that are not an
	 * OpenInfoInterface stop at the cast, and no dialog is shown.
	 */
	protected void checkMultipleLaunch(final int openType) {
		Object objOwner = null;

		try {
			objOwner = (PolarisOfficeOpenInfoInterface.OpenInfoInterface) mListOpenInfoItems[openType].getOwnerObject();
		} catch (ClassCastException e) {
			return;
		}

		int nInternalType = mListOpenInfoItems[openType].getInternalType();

		final Object ownerObject = objOwner;
		final int internalType = nInternalType;


		DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which) {
				case DialogInterface.BUTTON_NEGATIVE:
					finish();
					TextOpenFileList.removeTextOpenPathList(mStrTxtOpenFilePath);
					break;
				case DialogInterface.BUTTON_POSITIVE:
					// Points the engine interface at the previous document's handle before
					// isModifiedDocument is asked. Unsaved changes lead to the save dialog;
					// otherwise that document is closed and the new one starts after the delay.
					EvInterface.getInterface().SetInterfaceHandleAddress(mListOpenInfoItems[openType].getInterfaceHandle());

					if (EditAPI.getInstance().isModifiedDocument()) {
						onMultipleLaunchDialog(ownerObject, internalType);
					} else {
						((PolarisOfficeOpenInfoInterface.OpenInfoInterface) ownerObject).finishByMultipleLauncher(internalType);
						mOpenHandler.sendEmptyMessageDelayed(2, getMultiInstanceDelayTime());
					}

					break;
				}
			}
		};

		// Back finishes the launcher and releases the text-path registration. Returning false
		// leaves the key event to the dialog's default handling.
		DialogInterface.OnKeyListener cancelListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					TextOpenFileList.removeTextOpenPathList(mStrTxtOpenFilePath);
			}
				return false;
			}
		};

        // The dialog names the previous document by the file name of its open path.
        String filePath = ((PolarisOfficeOpenInfoInterface.OpenInfoInterface)ownerObject).getDocInfo().getOpenPath();
        String fileName = FileUtils.getFileName(filePath);
        onDialog(DialogViewType.MULTI_LAUNCH, fileName, confirmListener, cancelListener);
    }

	/**
	 * Offers three choices for a modified previous document. Positive asks its owner to save
	 * through ON_SAVE_MULTIINSTANCE with mOpenHandler, neutral closes it without saving and
	 * launches after the delay, and negative cancels the open.
	 */
	private void onMultipleLaunchDialog(final Object ownerObject, final int internalType) {
		DialogInterface.OnKeyListener multipleCancelListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					TextOpenFileList.removeTextOpenPathList(mStrTxtOpenFilePath);
				}
				return false;
			}
		};

		DialogInterface.OnClickListener acceptMultipleListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which) {
				case DialogInterface.BUTTON_POSITIVE:
					((PolarisOfficeOpenInfoInterface.OpenInfoInterface) ownerObject).onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_MULTIINSTANCE, 0,  0, 0, 0, mOpenHandler);
					break;
				case DialogInterface.BUTTON_NEUTRAL:
						((PolarisOfficeOpenInfoInterface.OpenInfoInterface) ownerObject).finishByMultipleLauncher(internalType);
					mOpenHandler.sendEmptyMessageDelayed(2, getMultiInstanceDelayTime());
					break;
				case DialogInterface.BUTTON_NEGATIVE:
						finish();
					TextOpenFileList.removeTextOpenPathList(mStrTxtOpenFilePath);
					break;
				}
			}
		};

			onDialog(DialogViewType.MULTI_LAUNCH_SAVE, acceptMultipleListener, multipleCancelListener);
			}

    /**
     * Starts SaveAsEditActivity for the previous document's owner under request code 4227. The
     * 4227 branch of onActivityResult passes the result back to that owner.
     */
    private void onStartSaveAsAcitivity(Object ownerObject) {
        PhDocEditInfo info = (PhDocEditInfo)((PolarisOfficeOpenInfoInterface.OpenInfoInterface) ownerObject).getDocInfo();
        String currentPath = info.getOpenPath();
        int nSaveType = info.getSaveDocType();
        int SaveMenu = 0;

        // When the open type is 0 and the folder can be saved to, save menu 1 is chosen and 65536
        // is added to the save type.
        if( info.getOpenType() == 0
                && FileUtils.isSavableDirectory( currentPath ) ) {
            SaveMenu = 1;
            nSaveType = nSaveType + 65536;
        }
        String file = null;

        // A folder that cannot be saved to is replaced by the default folder plus the file name.
        // For example, "/x/report.docx" becomes "<external storage>/report.docx" on non-BlackBerry
        // builds.
        if(FileUtils.isSavableDirectory( currentPath ))
            file = currentPath;
        else {
            if( B2BConfig.isBlackBerryApp() )
                file = CMDefine.OfficeDefaultPath.GOOD_OFFICE_DOC_FOLDER;
            else
                file = Environment.getExternalStorageDirectory().toString();

            file += "/";
            file += FileUtils.getFileName( currentPath );
        }

        Intent intent = new Intent(OfficeLauncherActivity.this, SaveAsEditActivity.class );
        intent.putExtra( "key_filename", info.getDocExtType() );
        intent.putExtra( "key_current_file", file );
        intent.putExtra( "key_content_mode", nSaveType );
        intent.putExtra( "key_save_menu", SaveMenu );
        startActivityForResult(intent, 4227);

    }

    /** Get available internal storage path */
	private String getAvailableInternalStoragePath() {
		String path;
		if(B2BConfig.isBlackBerryApp()){
			path = CMDefine.OfficeDefaultPath.GOOD_OFFICE_DOC_FOLDER;
		} else {
			path = Environment.getExternalStorageDirectory().getPath();
		}
			if (FileUtils.getFreeSize(path) < 1048576L) {
				path = null;
			}
		return path;
	}

	/** Get available external storage path */
	private String getAvailableExternalStoragePath() {
		// Check external storage state

		String path = null;
		PLFile file = null;
		for (int i = 0; i < DeviceConfig.ExternalSD.getCount(); i++) {
			file = new PLFile(DeviceConfig.ExternalSD.getFolderPath(i));
			if (file.exists() && file.listFiles() != null) {
				if (FileUtils.getFreeSize(DeviceConfig.ExternalSD.getFolderPath(i)) >= 1048576L) {
					path = DeviceConfig.ExternalSD.getFolderPath(i);
					break;
				}
			}
		}

		return path;
	}

	/** Dialog for no available storage found */
	public void showUnavailableStorageDialog(Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context)
		       .setTitle(B2BConfig.getAppLabelRes())
		       .setMessage(R.string.fm_err_insufficient_memory)
		       .setPositiveButton(R.string.cm_btn_ok, new Dialog.OnClickListener() {

		        	@Override
					public void onClick(DialogInterface dialog, int which) {
		        		dialog.dismiss();
		        		if( context != null )
		        			((Activity)context).finish();
					}
		        })
		        .setOnKeyListener(new Dialog.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialogInterface.dismiss();
							if( context != null )
			        			((Activity)context).finish();
							return true;
						}
						return false;
					}
				}).create();
		dialog.setCanceledOnTouchOutside( false );
		dialog.show();
	}

	/**
	 * Only a path that starts with the legacy prefix is rewritten. For example,
	 * "/storage/sdcard0/Docs/a.doc" with external root "/storage/emulated/0" becomes
	 * "/storage/emulated/0/Docs/a.doc". Nothing changes when the root already equals the prefix,
	 * ignoring case.
	 */
	private String checkLegacyPath( String filePath ) {

		String sRemoveString = getLegacyPath();

        if (!filePath.startsWith(sRemoveString))
        	return filePath;

		boolean bCompare = sRemoveString.equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
		if (bCompare) {
			return filePath;
		}

		return filePath.replace(getLegacyPath(), Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
	}

	/**
	 * Builds the same dialog whatever the id; the code here only requests id 1. "Yes" closes every
	 * tracked activity and then processes the intent, while "No" finishes the launcher.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setMessage(R.string.str_previous_doc_delete);
		alertBuilder.setCancelable(false);
		alertBuilder.setPositiveButton(R.string.cm_btn_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ActFragManager.getInstance().finishAllActivity();
				processIntent();
			}
		});

		alertBuilder.setNegativeButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

		return alertBuilder.create();
	}

	/**
	 * An argument of 3 retries online with the saved key, and the result comes back through
	 * mHandler. Any other value opens LicenseCheckActivity for request 4101. With no network
	 * (state 0), only an error dialog is shown.
	 */
	private void checkLicense(int arg1) {
		if (arg1 == 3) {
			OfficeLicenseManager licenseManager = OfficeLicenseManager.getInstance(OfficeLauncherActivity.this);

			if (licenseManager.getNetworkState() == 0) {
				showAlertDialog(getResources().getString(R.string.license_network_error));
			} else {
				licenseManager.saveLicenseKey(licenseManager.getSavedLicensKey());
				licenseManager.setHandler(mHandler);
				licenseManager.getLicense();
			}
		} else {
			startActivityForResult(new Intent(OfficeLauncherActivity.this, LicenseCheckActivity.class), 4101);
		}
	}

	/**
	 * The value of msg.what that mHandler acts on. arg1 carries the license result.
	 */
	private static final int LICENSECHECK_RESULT = 2002;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == LICENSECHECK_RESULT) {
				int arg1 = msg.arg1;
				// A result of 2 continues the open. The listed error codes show an alert whose OK
				// button restarts the license check, and any other value is ignored.
				switch (arg1) {
				case 2:
					processIntent();
					break;
				case 0:
				case 3:
				case 4:
				case 4101:
					showAlertDialog(getResources().getString(R.string.str_license_error_invalid_license));
					break;
				case 10002:
					showAlertDialog(getResources().getString(R.string.str_license_error_internal_error));
					break;
				case 3000:
				case 3101:
				case 4000:
				case 4002:
				case 7000:
				case 7001:
				case 7002:
					// For these codes the manager's own message is shown, and nothing is shown
					// when that message is empty.
					String msgdesc = OfficeLicenseManager.getInstance().getErrorMessage();
					if (!TextUtils.isEmpty(msgdesc))
						showAlertDialog(msgdesc);
					break;
				case 1:
					showAlertDialog(getResources().getString(R.string.str_license_error_license_expired));
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * The alert cannot be closed by touching outside it. Its OK calls checkLicense(0), which
	 * always leads to LicenseCheckActivity.
	 */
	private void showAlertDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(OfficeLauncherActivity.this);
		AlertDialog alertDialog = builder
									.setTitle(R.string.license_checking)
									.setMessage(msg)
									.setPositiveButton(R.string.cm_btn_ok,
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog, int which) {
															checkLicense(0);
														}
													}).create();

		alertDialog.setOwnerActivity(this);
		alertDialog.setCanceledOnTouchOutside( false );
		alertDialog.show();
	}

	/**
	 * The trailing slash makes the prefix test in checkLegacyPath match only whole folder names.
	 */
	private String getLegacyPath() {
		return "/storage/sdcard0/";
	}

}
