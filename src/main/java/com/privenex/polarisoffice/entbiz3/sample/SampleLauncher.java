/*
 * Opens a document passed in by another app and closes once the document view returns. onCreate
 * resolves a local path from the launch intent, registers the SDK interface, then calls
 * OfficeAPI.OpenDocument with REQUEST_CODE. The path is kept in a static field that other
 * activities read through getFileName. Content URIs are mapped to a real path when the provider
 * exposes one. Otherwise the stream is copied into the app's private files directory.
 */
package com.privenex.polarisoffice.entbiz3.sample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.porting.ActFragManager;
import com.privenex.sdk.SdkInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SampleLauncher extends Activity {
	
	/**
	 * Passed to OpenDocument and checked in onActivityResult to show the close toast.
	 */
	private static final int REQUEST_CODE = 100;	
	public static boolean mOpenEnable = true;
	

	
	private static boolean m_isFirstOpen = true;
	Handler mHandler;
	SdkInterface sdkInterface = new SdkInterface();
	
	
	
	
	static final String  DM_EXT_DOT = ".dot";	
	static final String  DM_EXT_DOTX = ".dotx";	
	static final String  DM_EXT_POT = ".pot";	
	static final String  DM_EXT_POTX = ".potx";	
	static final String  DM_EXT_XLT = ".xlt";	
	static final String  DM_EXT_XLTX = ".xltx";	
		

	
	
	static final String  DM_EXT_PDF   = ".pdf";
	static final String  DM_EXT_HWP   = ".hwp";
	static final String  DM_EXT_TXT   = ".txt";
	static final String  DM_EXT_PPS   = ".pps";
	static final String  DM_EXT_PPSX   = ".ppsx";
	static final String  DM_EXT_RTF   = ".rtf";
	static final String  DM_EXT_CSV   = ".csv";
	static final String  DM_EXT_SLIDE = ".ppt";
	static final String  DM_EXT_SHEET =  ".xls";
	static final String  DM_EXT_WORD = ".doc";
	static final String  DM_EXT_ASC  = ".asc";
	static final String  DM_EXT_XML   = ".xml";
	static final String  DM_EXT_SLIDE_X = ".pptx";
	static final String  DM_EXT_SHEET_X =  ".xlsx";
	static final String  DM_EXT_WORD_X = ".docx";

	static final String DM_GMAIL_URI    = "gmail-ls";
	static final String DM_GMAIL_ATTINFO  = "joinedAttachmentInfos";
	static final String DM_GMAIL_CONTENT_URI = "content://"+DM_GMAIL_URI+"/messages/";
	
	static final String DM_EMAIL_URI    = "com.android.email.attachmentprovider";
	static final String DM_EMAIL_CONTENT_URI = "content://com.android.email.provider/attachment";
	static final String DM_EMAIL_FILENAME  = "fileName";

	/**
	 * Set on every onCreate; null when no path could be resolved, and OpenDocument is still called
	 * with it.
	 */
	private static String m_strFileName = null;
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if( requestCode == REQUEST_CODE )
		{
			Toast.makeText(SampleLauncher.this, "office close", Toast.LENGTH_LONG).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
		
		// The launcher finishes on every result, not only REQUEST_CODE, so it never stays visible
		// after the document closes.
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
	


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		
		m_strFileName = getOpenFilePath(intent, extras);
		
		// The SDK interface is registered before OpenDocument so the opened document can use it.
		OfficeAPI.registerSdkInterface(sdkInterface);		
		
		// The activity count is only logged and does not change the flow.
		int nCount = ActFragManager.getInstance().getActivityCount();
		
		Log.e("HSH","HSH sec open count = "+nCount);

		OfficeAPI.OpenDocument(SampleLauncher.this, m_strFileName, REQUEST_CODE);	
		
		return;
	}

	/**
	 * Tries sources in order: the "key_filename" extra, then a file URI, then a content URI's
	 * stored path, then a copy of the content stream. Each failure returns null rather than
	 * throwing.
	 */
	private String getOpenFilePath(Intent intent, Bundle extras) {
		if (extras != null) {
			String strFileName = extras.getString("key_filename");
			if (strFileName != null) {
				return strFileName;
			}
		}
		
		Uri uriFile = intent.getData();

		if (uriFile == null)
			return null;

		String scheme = uriFile.getScheme();

		if (scheme.equals("file")) {
			String path = uriFile.getPath();
			// Only a dot somewhere in the path is required, so "/x.y/file" is also accepted.
			int length = path.lastIndexOf('.');

			if (length < 0) {
				return null;
			}

			return path;

		}

		String strPath = null;
		Cursor cur = null;
		String mstrContent = "content://";

		if (scheme.equals("content")) {
			// Try to resolve the real file path first; fall back to copying the stream below
			try {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Asks the provider for its DATA column, which may hold an on-disk path for the
				// URI.
				cur = getContentResolver().query(uriFile, filePathColumn, null, null, null);

				if (cur != null) {
					int columnIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					if (columnIndex != -1) {
						cur.moveToFirst();
						strPath = cur.getString(columnIndex);
					}

					if (cur != null && !cur.isClosed()) {
						cur.close();
					}

					if (!strPath.toLowerCase().contains(mstrContent)) {
						return strPath;
					}
				}
			} catch (Exception e) {

			} finally {
				// Closes the cursor when an exception skipped the close above.
				if (cur != null && !cur.isClosed()) {
					cur.close();
				}
			}
		}

		InputStream inStr = null;
		FileOutputStream outStr = null;

		try {

			try {
				// A provider that denies access yields null instead of an error.
				inStr = getContentResolver().openInputStream(uriFile);
			} catch (SecurityException e) {
				return null;
			}

			if (inStr != null) {

				try {
					String strExt = null;

					// The extension comes from the intent's MIME type, not the URI. Comparison
					// ignores case, and the first matching branch wins, so "Application/PDF" gives
					// ".pdf" and "text/plain" gives ".txt". A missing or unlisted type returns
					// null before anything is written.
					String type = intent.getType();

					if (type != null) {
						
						if(type.compareToIgnoreCase("application/msword") == 0 ||
						   type.compareToIgnoreCase("application/vnd.ms-word") == 0){
							strExt = DM_EXT_WORD;
						
						} else if(type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") == 0){
							strExt = DM_EXT_WORD_X;
						
						} else if(type.compareToIgnoreCase("application/vnd.ms-excel") == 0){
							strExt = DM_EXT_SHEET;
						
						} else if(type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") == 0){
							strExt = DM_EXT_SHEET_X;
						
						} else if(type.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0){
							strExt = DM_EXT_SLIDE;
						
						}else if(type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation") == 0){
							strExt = DM_EXT_SLIDE_X;
						
						}else if(type.compareToIgnoreCase("application/pdf") == 0){
							strExt = DM_EXT_PDF;
						
						}else if(type.compareToIgnoreCase("application/hwp") == 0 ||
								 type.compareToIgnoreCase("application/x-hwp") == 0 ||
								 type.compareToIgnoreCase("application/haansofthwp") == 0){
							strExt = DM_EXT_HWP;
						
						}else if(type.compareToIgnoreCase("text/plain") == 0){
							strExt = DM_EXT_TXT;
						
						}else if(type.compareToIgnoreCase("text/plain") == 0){
							strExt = DM_EXT_ASC;
						
						}else if(type.compareToIgnoreCase("text/comma-separated-values") == 0 ||
								 type.compareToIgnoreCase("text/csv") == 0){
							strExt = DM_EXT_CSV;
						
						} else if(type.compareToIgnoreCase("text/rtf") == 0 ||
								  type.compareToIgnoreCase("application/rtf") == 0){
							strExt = DM_EXT_RTF;
						
						}
						else if(type.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0){
							strExt = DM_EXT_PPS;
						}else if(type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow") == 0){
							strExt = DM_EXT_PPSX;
						}else if(type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template") == 0){
							strExt = DM_EXT_DOTX;
						}else if(type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template") == 0){
							strExt = DM_EXT_XLTX;
						}else if(type.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template") == 0){
							strExt = DM_EXT_POTX;
						}
					} else {
						return null;
					}

					if (strExt == null) {
						return null;
					}

					// Copies in 1024-byte chunks until read returns 0 or -1.
					byte[] buffer = new byte[1024];
					int size = 0;

					// 임시 파일명을 생성한다.
					String strTempFileName = "download-" + System.currentTimeMillis() + strExt;

					// The millisecond timestamp keeps names apart between launches, e.g.
					// "download-<millis>.pdf". MODE_PRIVATE limits the file to this app.
					outStr = openFileOutput(strTempFileName,	Context.MODE_PRIVATE);
					while ((size = inStr.read(buffer)) > 0) {
						outStr.write(buffer, 0, size);
					}

					// The path is built from getFilesDir because openFileOutput writes there.
					strPath = getFilesDir().getAbsolutePath() + "/"	+ strTempFileName;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every exit, including the early null returns, so both streams are closed.
			try {
				if (inStr != null) {
					inStr.close();
				}
				if (outStr != null) {
					outStr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return strPath;
	}
	
	/**
	 * Returns the path from the most recent onCreate, or null before the first launch.
	 */
	public static String getFileName(){
		return m_strFileName;
	}
}
