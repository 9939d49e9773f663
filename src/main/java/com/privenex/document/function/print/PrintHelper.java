/*
 * Runs one document print job at a time. onStartPrint creates a fresh output directory, puts the
 * page range in order, shows a progress dialog and hands a print request to the engine. The
 * engine's callbacks onPrintMode and onPrintedCount then advance the progress count and end the
 * job. mIsPrinting marks a running job and is mirrored into the surface view's change lock, while
 * screen orientation stays locked until the job finishes or fails. Open errors and user
 * cancellation both lead to onFinishPrint, which restores the document view, and subclasses decide
 * print support by overriding checkSupportPrint.
 */
package com.privenex.document.function.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import com.privenex.porting.PLFile;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.util.Locale;

public class PrintHelper implements PrintListener {
	
	/**
	 * Message codes for mHandler; PRINT_OPEN_ERROR is the only code it acts on.
	 */
	private interface PrintHandleMsg {
		public static final int PRINT_OPEN_ERROR = -1;
	}
	
	protected DocumentFragment mFragment;
	protected Activity mActivity;
	protected PhDocViewInfo mDocInfo;
	
	protected String	  mStrPrintPath;
	protected int		  mStartPage;
	protected int		  mEndPage;
	/**
	 * Static, so it is shared by all instances and holds whatever the last constructed helper's
	 * checkSupportPrint set; it stays false when that method is not overridden.
	 */
	protected static boolean sIsSupportPrint = false;
	
	private AlertDialog		mProgressDialog;
	private TextView 		mTvProgressPrint;
	private ProgressBar 	mProgress;
	/**
	 * Pages reported so far, starting at 1; mPageCount is the size of the ordered range and serves
	 * as the progress bar maximum.
	 */
	private int				mCurPage;
	private int				mPageCount;
	private boolean			mIsPrinting;
	protected OfficePrintManager mOfficePrintManager;
	
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so a posted open error
	 * runs onFinishPrint on that thread after the current callback returns.
	 */
	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage( Message msg ) {
			switch ( msg.what ) {
			case PrintHandleMsg.PRINT_OPEN_ERROR :
				onFinishPrint();
				break;
			default :
				break;
			}
		}
	};
	
	protected PhBaseDialog	mDialog;
	
	public static boolean isSupportPrint () {
		return sIsSupportPrint;
	}
	
	public PrintHelper( DocumentFragment fragment ) {
		mFragment = fragment;
		mActivity = mFragment.getActivity();
		mDocInfo = mFragment.getDocInfo();
		mOfficePrintManager = OfficePrintManager.getInsTance();
		// Called last, so an override runs after the activity, document info and print manager are
		// assigned.
		checkSupportPrint();
	}
	
	@Override
	public void onStartPrint(int start, int end) {
		Utils.setOrientationLock(mActivity, true);
		
		String strPath = FileUtils.createCustomPath(
				CMModelDefine.CUSTOM_PRINT_PATH,
				CMDefine.OfficeDefaultPath.PRINT_DIR_NAME,
				CMDefine.OfficeDefaultPath.PRINT_PATH,  mActivity);
		
		// Swaps the open path's extension for ".pdf", e.g. "/docs/a.docx" becomes "/docs/a.pdf"; a
		// path with no dot gets ".pdf" appended.
		if(CMModelDefine.B.USE_GOOGLE_PRINT()){
			String ext = null;
			String rev = mDocInfo.getOpenPath();
			int idx = rev.lastIndexOf('.');
			if (idx >= 0) {
				ext = rev.substring(0, idx);
			}
			mDocInfo.setOpenPath((ext != null ? ext : rev) + ".pdf");
		}
		
		// each print job writes into its own new directory
		mStrPrintPath = strPath + System.currentTimeMillis();
		mDocInfo.setPrintPath(mStrPrintPath);
		PLFile mPrintDirectory = new PLFile(
				mStrPrintPath );

		// Printing goes ahead only when the directory is newly created; if it already exists or
		// mkdir fails, orientation is unlocked and nothing else happens.
		if ( !mPrintDirectory.exists() && mPrintDirectory.mkdir() ) {
			mPrintDirectory.setExecutable( true, false );
			mPrintDirectory.setReadable( true, true );
			mPrintDirectory.setWritable( true, true );
		} else {
			Utils.setOrientationLock( mActivity, false );
			return;
		}
		
		mStartPage = start;
		mEndPage = end;
		
		// Puts the range in ascending order, e.g. start 5 and end 2 become 2..5, giving mPageCount
		// 4.
		if(mStartPage > mEndPage) {
			int rev = mStartPage;
			mStartPage = mEndPage;
			mEndPage = rev;
		}
		
		mCurPage  = 1;
		mPageCount   = mEndPage - mStartPage + 1;
	
		// The surface lock is set before the dialog appears and the engine is called, so the view
		// cannot change while pages are written.
		setPrinting(true);
		onProgressStart();

		// Output goes to the new directory, and pen drawings are included only while the pen frame
		// is shown.
		EV.PRINT_INFO info = EvInterface.getInterface().EV().getPrintInfo();
		info.nPaperSize  = 0;
		info.nStartPage  = mStartPage;
		info.nEndPage    = mEndPage;
		info.nPrintOptions  = 18;
		info.nMargin     = 0;
		info.nPrintRes   = 4;
		info.bShowBorder = false;
		info.szFilePath = null;
		info.szPageBoundary = null;
		info.szOutputPath   = mStrPrintPath;
		info.bWithDraw      = EvInterface.getInterface().IsPenDrawFrameShow();
		EvInterface.getInterface().ISetPrintEx(info);
	}
	
	@Override
	public void onFailPrint() {
		Utils.setOrientationLock( mActivity, false );
		EvInterface.getInterface().ISetHeapSize( 0 );

		mProgressDialog.dismiss();
		setPrinting(false);
	}
	
	@Override
	public boolean isPrinting() {
		return mIsPrinting;
	}
	
	public boolean onPrint(){
		if(CMModelDefine.B.USE_GOOGLE_PRINT()){
			mOfficePrintManager.print(mFragment,mFragment.getSurfaceView(),mDocInfo.getDocType(),
					mDocInfo.getOpenPath(), this);
			return true;
		}
		return false;
	}
	
	/**
	 * A null path means the engine could not produce the output, so the job is torn down through
	 * the handler and the print path is cleared. Otherwise one more page is done, and the count
	 * stops at mPageCount, e.g. with 3 pages it moves 1, 2, 3 and stays there.
	 */
	public void onPrintMode(String filterPath){
		if(filterPath == null){
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			mHandler.sendMessage(fillMsg(PrintHandleMsg.PRINT_OPEN_ERROR, null, 0, null, 0));
			mDocInfo.setPrintPath(null);
		}else{		
			if(mPageCount > mCurPage){
				mCurPage++;
				mTvProgressPrint.setText(String.format(Locale.getDefault(), "%s (%d/%d)", 
						mActivity.getString(R.string.dm_progress_printing), mCurPage, mPageCount));
				mProgress.setProgress(mCurPage);
			}
		}
	}
	
	public void onFinishPrint() {
		// Orientation is read before the lock is released, and it decides the pivot passed to the
		// engine below.
		boolean bIsLandscape = false;
		bIsLandscape = (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? true : false;
		Utils.setOrientationLock( mActivity, false );
		setPrinting(false);
		
		int docType = mDocInfo.getDocType();
		// Document types 1 and 3 only redraw the page bitmap; other types re-pivot the engine to
		// the current orientation and surface size before redrawing.
		if(docType == 1 || docType == 3){
			EvInterface.getInterface().IEditPageRedrawBitmap();
		}else{
			final View container = mFragment.getSurfaceView();
			EvInterface.getInterface().IPivotScreen(bIsLandscape ? 1:0, container.getWidth(), container.getHeight() );
			EvInterface.getInterface().IReDraw();
		}
	}

	/**
	 * Keeps the flag and the surface view's change lock in step.
	 */
	public void setPrinting(boolean bPrinting) {
		mIsPrinting = bPrinting;
		mFragment.getSurfaceView().lockSurfaceChange(mIsPrinting);
	}
	
	/**
	 * Zero pages counts as an open error and shows a no-content dialog. Otherwise the job ends
	 * only when the count equals mCurPage, e.g. 4 reported after mCurPage reached 4.
	 */
	public void onPrintedCount(int numPages) {
		mProgressDialog.dismiss();
		if(numPages == 0) {
			mHandler.sendMessage(fillMsg(PrintHandleMsg.PRINT_OPEN_ERROR, null, 0, null, 0));
			mFragment.onDialog(DialogViewType.PRINT_NO_CONTENT);
			mDocInfo.setPrintPath(null);
			return;
		}
		
		if(numPages == mCurPage){
			setPrinting(false);
		}
	}
	
	/**
	 * The cancel button, the back key and the cancel listener all do the same three steps: dismiss
	 * the dialog, cancel the engine and restore the view.
	 */
	private void onProgressStart() {
		LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		View layout = inflater.inflate(R.layout.print_progress_popup, null);
		
		mTvProgressPrint = (TextView) layout.findViewById(R.id.tv_printing);
		mProgress = (ProgressBar) layout.findViewById(android.R.id.progress);
		mProgress.setMax( mPageCount );
		mProgress.setProgress( mCurPage );
		mTvProgressPrint.setText(String.format(Locale.getDefault(), "%s (%d/%d)", 
				mActivity.getString(R.string.dm_progress_printing), mCurPage, mPageCount));
		
		mProgressDialog = new PhAlertDialog.Builder(mActivity, PhAlertDialog.getAlertDialogTheme())
		.setTitle(mActivity.getResources().getString(R.string.dm_print))
		.setView(layout)
		.setNegativeButton(mActivity.getText(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mProgressDialog.dismiss();
				EvInterface.getInterface().ICancel();
				onFinishPrint();
			}
    	})
    	.setOnKeyListener( new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					mProgressDialog.dismiss();
					EvInterface.getInterface().ICancel();
					onFinishPrint();
				}
				return false;
			}
    	} )
    	.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				mProgressDialog.dismiss();
				EvInterface.getInterface().ICancel();
				onFinishPrint();
			}
    	})
		.show();
		
		if(CMModelDefine.B.USE_CUSTOM_DIALOG()) {
			mTvProgressPrint.setTextColor(mActivity.getResources().getColor(R.color.custom_dialog_text_color_default));
		}
		
		// Touches outside the dialog do not cancel it, so a job ends only through the button, the
		// back key or the engine's callbacks.
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * The Message comes from mHandler's pool, so it is already addressed to mHandler; each key is
	 * added only when non-null, so two null keys give an empty bundle.
	 */
	public Message fillMsg(int what, String key1, int value1, String key2, int value2) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		Bundle bundle = new Bundle();

		if(key1 != null)
			bundle.putInt(key1, value1);
		
		if(key2 != null)
			bundle.putInt(key2, value2);
		
		msg.setData(bundle);

		return msg;
	}
	
	/**
	 * Leaves sIsSupportPrint unchanged; subclasses override it to set support.
	 */
	protected void checkSupportPrint() {
	}
	
};
