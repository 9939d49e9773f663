/*
 * Extends the base print job by handing the finished output to an external print app through an
 * intent once the engine reports the printed page count. The device model chooses the intent: one
 * form passes the output folder and the names of its files, the other passes the folder as a
 * stream along with the page range. Print support follows the USE_PRINT model flag.
 */
package com.privenex.document.function.print;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.util.FileUtils;

public class SecPrintHelper extends PrintHelper {
	
	/**
	 * Values for the FILE_TYPE intent extra; only PNG is sent.
	 */
	interface PrintFileType {
		public static final int BMP 			= 1;
		public static final int JPEG 			= 2;
		public static final int PNG 			= 3;
		public static final int TIFF 			= 4;
	}
	
	public SecPrintHelper( DocumentFragment fragment ) {
		super( fragment );
	}
	
	@Override
	public void onPrintedCount(int numPages) {
		// Ignores counts that arrive when no job is running, e.g. after the user cancels.
		if(!isPrinting()){
			return; // no print job in progress
		}
		// The base call dismisses the dialog and handles a zero count before any intent is built.
		super.onPrintedCount(numPages);
		
		if(numPages == 0){ //open error
			return;
		}
		try {
			Intent printIntent;
			// On matching models the intent names the output folder and its files; otherwise the
			// folder goes in as a stream URI, the page range rides in the shortcut extras, and the
			// range is then reset to 0.
			if(isEpsonPrinter()){
				printIntent = new Intent(getEpsonIntent());
				printIntent.putExtra("FILE_TYPE", PrintFileType.PNG);
				printIntent.putExtra(
						"FOLDER_NAME", mStrPrintPath);
				printIntent.putExtra("FILE_NAME",
						FileUtils
								.getArrayChildFileName(mStrPrintPath));
				printIntent.putExtra("MEDIA_TYPE", 0);
				printIntent.putExtra("MEDIA_SIZE", 0);
				printIntent.putExtra("COLOR_MODE", 0);
				printIntent.putExtra("LAYOUT_TYPE", 1);
				printIntent.putExtra("PACKAGE_NAME", mActivity.getPackageName());
			}else{
				// Samsung mobile print
				String openPath = mDocInfo.getOpenPath();
				printIntent = new Intent(getSamsungIntent());
				printIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(mStrPrintPath));
				printIntent.putExtra(Intent.EXTRA_TITLE,  "Polaris Office 8");
				printIntent.putExtra(Intent.EXTRA_SUBJECT, FileUtils.getFileName(openPath));
				printIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, openPath);
				printIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, mStartPage);
				printIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, mEndPage);
				printIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, true);
				printIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mStartPage = 0;
				mEndPage = 0;
			}
			// If no installed app handles the action, onFailPrint releases the orientation lock
			// and ends the job.
			mFragment.startActivityForResult(printIntent, 15);
		} catch (ActivityNotFoundException e) {
			onFailPrint();
		}
		// Cleared once the intent has been attempted, whether it started or failed.
		mStrPrintPath = null;
	}		
	
	boolean isEpsonPrinter(){
		// True when Build.MODEL appears anywhere in the listed string.
		return "SC-03E SC-02E".contains(Build.MODEL);
	}
	
	/**
	 * Reports whether the named package is installed; a NameNotFoundException gives false.
	 */
	boolean isSamsungPrinter(){
		try {
			if(mActivity != null){
				mActivity.getPackageManager().getPackageInfo(
						"com.sec.android.app.mobileprint", 0);
			}
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	@Override
	public boolean onPrint(){
		return super.onPrint();
	}
	
	@Override
	protected void checkSupportPrint() {
		sIsSupportPrint = CMModelDefine.B.USE_PRINT();
	}
	
	private String getEpsonIntent(){
		return "com.epson.mobilephone.samsungprint.photo";
	}
	
	private String getSamsungIntent(){
		return "com.sec.android.app.mobileprint.PRINT";
	}
}
