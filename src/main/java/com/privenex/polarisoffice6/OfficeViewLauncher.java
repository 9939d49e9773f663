/*
 * Routes a launch request to the viewer or editor activity for a file, then closes itself. The
 * INTCMD extra chooses the path: 1 creates a new file, 2 or 3 opens a template, and any other
 * value opens key_filename. New files whose type is 4, 5 or 6 first go to the template picker, and
 * its result returns through onActivityResult before processOpen runs. processOpen picks the
 * target activity from the file extension. It forwards the shared fields mOpenType, mOpenFilePath
 * and mNewFilePath along with the auto-save and sync extras, then finishes.
 */
package com.privenex.polarisoffice6;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.privenex.base.BaseActivity;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.document.slide.SlideShowActivity;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.tallator.view.activity.HwpActivity2;
import com.tallator.view.activity.PPTActivity2;
import com.tallator.view.activity.PdfActivity2;
import com.tallator.view.activity.RtfActivity2;
import com.tallator.view.activity.SheetActivity2;
import com.tallator.view.activity.TextActivity2;
import com.tallator.view.activity.WordActivity2;

/**
 * Transparent entry activity. It reads INTCMD and a file path, then starts the viewer activity for
 * the extension, or a slide show activity for pps/ppsx, forwarding the launch and sync extras.
 */
public class OfficeViewLauncher extends BaseActivity {
	
	public static final String LOG_CAT = "OfficeLauncher";

	/**
	 * Intent로 들어오는 File의 Extension에 대한 정의<br>
	 * FilePath 에 대한 Extension 체크할 때 비교되는 값과 매칭
	 * **/
	static final String DM_EXT_WORD = ".doc";
	static final String DM_EXT_WORD_X = ".docx";
	static final String DM_EXT_DOT = ".dot";
	static final String DM_EXT_DOTX = ".dotx";
	static final String DM_EXT_SHEET = ".xls";
	static final String DM_EXT_SHEET_X = ".xlsx";
	static final String DM_EXT_XLT = ".xlt";
	static final String DM_EXT_XLTX = ".xltx";
	static final String DM_EXT_SLIDE = ".ppt";
	static final String DM_EXT_SLIDE_X = ".pptx";
	static final String DM_EXT_POT = ".pot";
	static final String DM_EXT_POTX = ".potx";
	static final String DM_EXT_PPS = ".pps";
	static final String DM_EXT_PPSX = ".ppsx";

	static final String DM_EXT_CSV = ".csv";
	static final String DM_EXT_RTF = ".rtf";
	static final String DM_EXT_TXT = ".txt";
	static final String DM_EXT_XML = ".xml";

	static final String DM_EXT_ASC = ".asc";
	static final String DM_EXT_HWP = ".hwp";
	static final String DM_EXT_PDF = ".pdf";

	static final String DM_EMAIL_URI = "com.android.email.attachmentprovider";
	static final String DM_EMAIL_CONTENT_URI = "content://com.android.email.provider/attachment";
	static final String DM_EMAIL_FILENAME = "fileName";

	static final String DM_GMAIL_URI = "gmail-ls";
	static final String DM_GMAIL_CONTENT_URI = "content://gmail-ls/messages/";
	static final String DM_GMAIL_ATTINFO = "joinedAttachmentInfos";

 	/**
 	 * Path of the file to create, read from key_new_file; it is used as the open path when a blank
 	 * new file is chosen.
 	 */
 	private String mNewFilePath = null;
	/**
	 * Path that processOpen opens. It must be set before that call, and null makes processOpen
	 * close the launcher.
	 */
	private String mOpenFilePath = null;
	/**
	 * Copy of INTCMD. onActivityResult may rewrite it to 1 or 2 after the template picker returns.
	 */
	private int mOpenType = -1;

	//Auto Save 테스트용
	private int mAutoSaveTest = -1;

	private boolean m_bBroadcastMode = false;
	private boolean m_bBroadcastMaster = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.cm_dummy_view);
		
		processIntent();
	}

	/** Intent 처리 **/
	private void processIntent() {
		final Intent intent = this.getIntent();

		final Bundle extras = intent.getExtras();
		// Extras may be null here, in which case no new-file path is read.
		if (extras != null) {
			mNewFilePath 	= extras.getString("key_new_file");	
		}

		//Auto Save 테스트용
		this.mAutoSaveTest = intent.getIntExtra("key_auto_save_test", -1);
		this.mOpenType 	= intent.getIntExtra("INTCMD", -1);

		// Each branch posts its work to the main thread's queue, so the work runs after onCreate
		// has returned.
		if ( mOpenType == 1 ) {
			new Handler().post(new Runnable() {
				public void run() {
					processNew(extras);
				}
			});

		} else if (mOpenType == 2 || mOpenType == 3 )	{
			// Template opens pass null to processOpen, so no sync extras are forwarded for them.
			this.mOpenFilePath = extras.getString("key_template_file");
			new Handler().post(new Runnable() {
				public void run() {
					processOpen(null);
				}
			});
		} else {
			this.mOpenFilePath = extras.getString("key_filename");
			new Handler().post(new Runnable() {
				public void run() {
					processOpen(extras);
				}
			});
		}
	}

	/** Activity 처리 **/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 4116 only closes the launcher; 4156 is the template picker started by
		// processNew.
		switch (requestCode)	{
			case 4116	:	{
				this.processEnd();
			}	break;
			case 4156	:	{
				if(resultCode == RESULT_OK && data != null) {
					mOpenFilePath = data.getStringExtra( "key_template_file" );
					// For example, a picker result with a template path opens it as type 2, while
					// a null or empty path falls back to a blank new file of type 1. Either way,
					// the original launch extras are forwarded.
					if( mOpenFilePath != null && mOpenFilePath.length() != 0 ) {
						mOpenType = 2;
					} else {
						mOpenFilePath = mNewFilePath;
						mOpenType = 1;
					}

					this.processOpen(getIntent().getExtras());
				}
				else {
					// A cancelled picker or a missing result closes the launcher without opening
					// anything.
					this.processEnd();
				}
			}	break;
		}
	}

	/** OpenType이 New일 때 호출 **/
	protected void processNew(final Bundle extras) {
		// A missing path, or one without a dot, closes the launcher.
		if (this.mNewFilePath == null)	{
			this.processEnd();
			return;
		}

		if (this.mNewFilePath.lastIndexOf('.') < 0) {
			this.processEnd();
			return;
		}

		final String currentFile 	= extras.getString("key_new_file");
		// Types other than 4, 5 and 6 open the new file directly with mOpenType still 1. For the
		// picker, the launcher stays open until onActivityResult.
		int nType = FileUtils.getTypeByFileName(this.mNewFilePath);
		// 문서/시트/슬라이드 타입은 템플릿 선택 화면을 먼저 띄움
		if (nType == 4 || nType == 5 || nType == 6) {
			Intent intent = new Intent(this, TemplateListActivity.class);
			intent.putExtra("key_content_type", nType);
			intent.putExtra("key_current_file", currentFile);

			this.startActivityForResult(intent, 4156);
		}
		else {
			mOpenFilePath = mNewFilePath;
			this.processOpen(extras);
		}
	}

	protected void processOpen(final Bundle extras) {
		
		if (mOpenFilePath == null) {
			this.processEnd();
			return;
		}

		// The open type is published to the shared InterfaceManager before the extension checks,
		// so it is set even when the launch is then refused.
		InterfaceManager.getInstance().mOpenType = mOpenType;

		//check ext
		final int index = this.mOpenFilePath.lastIndexOf('.');
		if (index < 0) {
			this.processEnd();
			return;
		}

		// The extension runs from the last dot and is lowercased, so "/sdcard/Report.DOCX" gives
		// ".docx" and matches the word group.
		final String ext = this.mOpenFilePath.substring(index).toLowerCase();
		if (ext.equals(OfficeViewLauncher.DM_EXT_RTF)) {

			// 본 소스는 'rtf' 확장자를 지원하지 않을 때  고려된 예제 소스입니다.
			Toast.makeText(this, R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
			this.processEnd();
			return;
		}
		// Files other than txt and asc are checked against the engine's list of open files. A
		// false result is reported as already open and closes the launcher.
		if (!ext.equals(OfficeViewLauncher.DM_EXT_TXT) && !ext.equals(OfficeViewLauncher.DM_EXT_ASC)) {
			EvInterface.getInterface(this.getApplicationContext());
			if(!EvInterface.getInterface().CheckOpenedFileList(this.mOpenFilePath)) {
				Toast.makeText(this, R.string.po_already_open, Toast.LENGTH_SHORT).show();
				this.processEnd();
				return;
			}
		}

		final Bundle bundle = new Bundle();
		EvBaseViewerFragment editor = null;
		Intent nextIntent = null;

		if (ext.compareTo(OfficeViewLauncher.DM_EXT_WORD) == 0 || ext.compareTo(OfficeViewLauncher.DM_EXT_WORD_X) == 0 || ext.compareTo(OfficeViewLauncher.DM_EXT_DOT) == 0 || ext.compareTo(OfficeViewLauncher.DM_EXT_DOTX) == 0) {
			nextIntent = new Intent(this, WordActivity2.class);
		} else if (ext.compareTo(OfficeViewLauncher.DM_EXT_RTF) == 0) {
			nextIntent = new Intent(this, RtfActivity2.class);
		} else if (ext.compareTo(OfficeViewLauncher.DM_EXT_SLIDE) == 0 || ext.compareTo(OfficeViewLauncher.DM_EXT_SLIDE_X) == 0 || ext.compareTo(OfficeViewLauncher.DM_EXT_POT) == 0 || ext.compareTo(OfficeViewLauncher.DM_EXT_POTX) == 0) {
			// New slide files tell the editor their format: 5 for .ppt, and 6 for .pptx, .pot and
			// .potx.
			if( mOpenType == 1) {
				nextIntent = new Intent(this, PPTActivity2.class);
				if (ext.compareTo(OfficeViewLauncher.DM_EXT_SLIDE) == 0)
					nextIntent.putExtra("EV_DOCEXTENSION_TYPE", 5);
				else
					nextIntent.putExtra("EV_DOCEXTENSION_TYPE", 6);
			} else {
				nextIntent = new Intent(this, PPTActivity2.class);
			}
		} else if (ext.compareTo(OfficeViewLauncher.DM_EXT_PPS) == 0 || ext.compareTo(OfficeViewLauncher.DM_EXT_PPSX) == 0) {
			// pps and ppsx go straight to the slide show activity instead of an editor.
			nextIntent =new Intent(OfficeViewLauncher.this, SlideShowActivity.class);
			// The path also travels under key_pps_file_path, in addition to key_filename added
			// below.
			nextIntent.putExtra("key_pps_file", true);
			nextIntent.putExtra("key_pps_file_path", this.mOpenFilePath);
		} else if (ext.compareTo(OfficeViewLauncher.DM_EXT_SHEET) == 0 || ext.compareTo(OfficeViewLauncher.DM_EXT_SHEET_X) == 0 || ext.compareTo(OfficeViewLauncher.DM_EXT_XLT) == 0 || ext.compareTo(OfficeViewLauncher.DM_EXT_XLTX) == 0 || ext.compareTo(OfficeViewLauncher.DM_EXT_CSV) == 0) {
			nextIntent = new Intent(this, SheetActivity2.class);
		} else if (ext.compareTo(OfficeViewLauncher.DM_EXT_PDF) == 0) {
			nextIntent = new Intent(this, PdfActivity2.class);
		} else if (ext.compareTo(OfficeViewLauncher.DM_EXT_HWP) == 0) {
			nextIntent = new Intent(this, HwpActivity2.class);
		} else if (ext.compareTo(OfficeViewLauncher.DM_EXT_TXT) == 0 || ext.compareTo(OfficeViewLauncher.DM_EXT_ASC) == 0) {
			nextIntent = new Intent(this, TextActivity2.class);
		}

		if(editor != null) {
			bundle.putInt("INTCMD", mOpenType);
			bundle.putString("key_filename", this.mOpenFilePath);
			bundle.putString("key_new_file", this.mNewFilePath);
		}

		// An extension matching none of the groups leaves nextIntent null, so nothing is started
		// and the launcher simply closes.
		if(nextIntent != null) {
			nextIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			nextIntent.putExtra("INTCMD", mOpenType);
			nextIntent.putExtra("key_filename", this.mOpenFilePath);
			nextIntent.putExtra("key_new_file", this.mNewFilePath);
		}

		if(nextIntent != null) {
			// With CLEAR_TOP, if the target activity already runs in the task, the activities
			// above it are closed and it comes to the top.
			nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		//Auto Save 테스트용
		if ( mAutoSaveTest == 4) {
			if (editor != null) {
				bundle.putInt("key_auto_save_test", 4);
			}
			if(nextIntent != null) {
				nextIntent.putExtra("key_auto_save_test", 4);
			}
			// The value 4 is forwarded and runtime preference 214 is reset to 0. Any other value
			// forwards 0, so a started target always gets this extra.
			RuntimeConfig.getInstance().setIntPreference(this, 214, 0);
		} else {
			if (editor != null) {
				bundle.putInt("key_auto_save_test", 0);
			}
			if(nextIntent != null) {
				nextIntent.putExtra("key_auto_save_test", 0);
			}
		}

		// Extras are null for template opens. Sync fields are forwarded only when
		// key_sync_service_type is present and not -1, and missing long values arrive as 0.
		if (extras != null) {
			String mSyncCurrentFile = null;
			String mSyncFilePath = null;
			String mSyncTargetID = null;
			String mSyncFileID = null;
			String mSyncStorageID = null;
			String mContentSrc = null;

			int mSyncServiceType = -1;
			long mSyncUpdateTime = 0L;
			long mSyncSize = 0L;

			mSyncCurrentFile = extras.getString("key_sync_current_file");
			mSyncFilePath = extras.getString("key_sync_file_path");
			mSyncTargetID = extras.getString("key_sync_target_id");
			mSyncFileID = extras.getString("key_sync_file_id");
			mSyncStorageID = extras.getString("key_sync_storage_id");
			mContentSrc =extras.getString("key_contentsrc");

			mSyncServiceType = extras.getInt("key_sync_service_type", -1);
			mSyncUpdateTime = extras.getLong("key_sync_updatetime");
			mSyncSize = extras.getLong("key_sync_size");
			if (mSyncServiceType != -1) {
				if (editor !=null) {
					bundle.putString("key_sync_current_file",mSyncCurrentFile);
					bundle.putString("key_sync_file_path",mSyncFilePath);
					bundle.putString("key_sync_target_id",mSyncTargetID);
					bundle.putString("key_sync_file_id",mSyncFileID);
					bundle.putString("key_sync_storage_id",mSyncStorageID);
					bundle.putString("key_contentsrc",mContentSrc);
					
					bundle.putInt("key_sync_service_type",mSyncServiceType);
					bundle.putLong("key_sync_updatetime",mSyncUpdateTime);
					bundle.putLong("key_sync_size",mSyncSize);
				}
				if(nextIntent != null) {
					nextIntent.putExtra("key_sync_current_file",mSyncCurrentFile);
					nextIntent.putExtra("key_sync_file_path",mSyncFilePath);
					nextIntent.putExtra("key_sync_target_id",mSyncTargetID);
					nextIntent.putExtra("key_sync_file_id",mSyncFileID);
					nextIntent.putExtra("key_sync_storage_id",mSyncStorageID);
					nextIntent.putExtra("key_contentsrc",mContentSrc);
					
					nextIntent.putExtra("key_sync_service_type",mSyncServiceType);
					nextIntent.putExtra("key_sync_updatetime",mSyncUpdateTime);
					nextIntent.putExtra("key_sync_size",mSyncSize);
				}
			}
		}

		// The launcher finishes right after starting the target, whether or not a target was
		// found.
		if(nextIntent != null)
			startActivity(nextIntent);

		this.processEnd();
	}

	/**
	 * Finishes the activity and suppresses the transition animation.
	 */
	protected void processEnd() {
		// Each branch that does not wait for the template picker ends here. The zero transition
		// takes effect because it directly follows finish.
		this.finish();
 		this.overridePendingTransition(0, 0);
	}
}
