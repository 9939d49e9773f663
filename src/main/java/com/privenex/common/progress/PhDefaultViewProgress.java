/*
 * Builds the progress dialogs for document viewing by mapping each ProgressViewType to an inner
 * Progressable: open, save, search, PDF export, sheet and print. Each one's constructor and
 * setParam fill the base class fields directly, and inflate is then called on the dialog.
 * Cancelling goes through onCancel to the chosen Progressable; most of them call ICancel on the
 * engine interface, open finishes the activity, and search forwards to a caller's listener.
 */
package com.privenex.common.progress;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;

import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

public class PhDefaultViewProgress extends PhBaseProgress {
	
	@Override
	public void setProgress(PhProgressFactory.ProgressType aProgressType, Object... objects) {		
		// A type with no case leaves mProgressable null, so setParam throws a NullPointerException
		// that is caught here; the fragment then dismisses itself in onCreate.
		try {	
			
			switch((ProgressViewType) aProgressType) {
				case OPEN:
					mProgressable = new OpenProgress();
					break;
				case SAVE:
					mProgressable = new SaveProgress();
					break;
				case SEARCH:
					mProgressable = new SearchProgress();
					break;
				case PDF_EXPORT:
					mProgressable = new PdfExportProgress();
					break;
				case SHEET:
					mProgressable = new SheetProgress();
					break;
				case PRINT:
					mProgressable = new PrintProgress();
					break;
				default :
					break;					
			}
			
			mProgressable.setParam(objects);
			
		} catch (NullPointerException e) {
		}		
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// The system reaches this when the dialog is cancelled; it relies on setProgress having
		// set mProgressable.
		mProgressable.onCancel(dialog);
	}	
	
	private class OpenProgress extends abstractProgress {
		
		private OpenProgress() {
			// Inner classes write the enclosing fragment's fields, so building one configures the
			// dialog text.
			mMessageId = R.string.dm_progress_loading;
		}
		
		public void inflate() {
			mProgress.setIndeterminate(true);			
		}
		
		public void setParam( Object ... objects ) {
			// objects[0] must be the title String; since no title id is set, this string is used
			// as is.
			mStrTitle = (String) objects[0];
		}
		
		public void onCancel(DialogInterface dialog) {
			if(getActivity() != null)
				getActivity().finish();
		}		
	}

	private class SaveProgress extends abstractProgress {
		/**
		 * Used by the negative button: closes the dialog, then tells the engine to cancel the
		 * save.
		 */
		final DialogInterface.OnClickListener mClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				EvInterface.getInterface().ICancel();
			}
		};
		
		private SaveProgress() {
			
			// Here the fragment is made non-cancelable and no cancel button is set.
			if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
				mTitleId = R.string.dm_save;
				mMessageId = R.string.dm_progress_saving;
				setCancelable(false);	
			} else {
				mTitleId = R.string.dm_save;
				mMessageId = R.string.dm_progress_saving;
				// The cancel button is offered only when memory open is off.
				if( !B2BConfig.USE_MemoryOpen() )
					mCancelId = R.string.cm_btn_cancel;
			}
		}
		
		public void setParam( Object ... objects ) {
			// objects[0] must be a Boolean; true switches the title to the save-as string.
			boolean bSaveAs = (Boolean) objects[0];
			
			if( bSaveAs == true )
				mTitleId = R.string.dm_save_as;
			
			mCancelClickListener = mClickListener;
		}
		
		public void onCancel( DialogInterface dialog ) {
			EvInterface.getInterface().ICancel();
		}
	}
	
	private class PdfExportProgress extends abstractProgress {
		private String mStrFileName;
		private int mResId;
		
		private PdfExportProgress() {
			mTitleId = R.string.dm_actionbar_export;
			mResId = R.string.dm_progress_pdf_exporting;
			mCancelId = R.string.cm_btn_cancel;
		}
		
		final DialogInterface.OnClickListener mClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				EvInterface.getInterface().ICancel();
				// Releases the orientation lock, so rotation works again after the export is
				// cancelled.
				Utils.setOrientationLock(getActivity(), false);
			}
		};
		
		public void inflate() {
			mProgress.setIndeterminate(true);
			setMessge();			
		}
		
		public void setParam( Object ... objects ) {
			PhDocViewInfo docViewInfo = (PhDocViewInfo) objects[0];
			// The export path is used if it is not empty, otherwise the open path; only the file
			// name part is kept for the message.
			String path = !TextUtils.isEmpty(docViewInfo.getPdfExportFilePath()) ? docViewInfo.getPdfExportFilePath() : docViewInfo.getOpenPath();
			mStrFileName = FileUtils.getFileName(path);
			
			// An optional second argument, the share type, changes the title to the sharing text
			// when it is greater than 0.
			if( objects.length > 1 ) {
				int shareType = (Integer) objects[1];
				if(shareType > 0)
					mTitleId = R.string.dm_share_preparing;
			}
			
			mCancelClickListener = mClickListener;
		}
		
		public void onCancel(DialogInterface dialog) {
			EvInterface.getInterface().ICancel();
			Utils.setOrientationLock(getActivity(), false);
		}
		
		public void onLocaleChanged() {
			setMessge();
		}

		private void setMessge() {
			// The file name is joined directly to the localized text with nothing between them, so
			// any separator must come from the string resource.
			mStrMsg = mStrFileName + getResources().getString(mResId);
		}
	}
	
	private class SheetProgress extends abstractProgress {

		private SheetProgress() {
			mMessageId = R.string.dm_progress_loading;
		}
		
		public void inflate()
		{
			// Removes the title bar and sets a transparent background (ColorDrawable(0) has alpha
			// 0), so only the spinner and message show.
			mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mProgress.getWindow().setBackgroundDrawable( new ColorDrawable(0));
		}
	}
	
	private class SearchProgress extends abstractProgress {
		/**
		 * Shadows the outer mCancelListener, so the base inflate never installs it on the dialog;
		 * it is reached only through onCancel below.
		 */
		private PhBaseDialog.DialogCancelListener mCancelListener;
		
		private SearchProgress() {
			mMessageId = R.string.dm_progress_searching;			
		}

		public void inflate() {
			mProgress.setIndeterminate(true);	
		}
		
		public void setParam( Object ... objects ) {
			// objects[0] must be a DialogCancelListener; if it is null, onCancel throws when the
			// user cancels.
			mCancelListener = (PhBaseDialog.DialogCancelListener)objects[0];
		}
		
		public void onCancel(DialogInterface dialog) {
			mCancelListener.onCancel(dialog);
		}
	}
	
	private class PrintProgress extends abstractProgress {

		private PrintProgress() {
			mMessageId = R.string.dm_progress_loading;			
		}
		
		@Override
		public void onCancel(DialogInterface dialog) {
			EvInterface.getInterface().ICancel();
		}
		
	}	

}
