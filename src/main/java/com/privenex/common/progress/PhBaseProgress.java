/*
 * Wraps a ProgressDialog in a DialogFragment whose title, message, cancel button and cancel
 * listener come from protected fields set by a subclass's setProgress and its Progressable.
 * setProgress must run before the fragment is created, because onCreate dismisses any instance
 * that has no Progressable. onCreateDialog builds the dialog and then calls inflate, which lets
 * the Progressable adjust the dialog first and then applies the fields. onStart restyles the
 * buttons and built-in panels when the custom dialog flag is on, and onConfigurationChanged
 * reapplies the text through onLocaleChanged when the locale type changes.
 */
package com.privenex.common.progress;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.define.CMModelDefine.B;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public abstract class PhBaseProgress extends DialogFragment {
	
	protected PhProgressFactory.ProgressType		mProgressType;

	protected ProgressDialog				mProgress;
	protected TextView						mCustomTitle;
	/**
	 * A value of 0 or below means no title id, since every use is guarded by a check for greater
	 * than 0.
	 */
	protected int 							mTitleId;
	/**
	 * Overwritten from mTitleId in inflate and onLocaleChanged whenever mTitleId is set, so a
	 * title given as a plain string only survives when no title id is set.
	 */
	protected String						mStrTitle;
	protected int							mMessageId;
	protected DialogInterface.OnCancelListener mCancelListener;	
	protected DialogInterface.OnClickListener mCancelClickListener;
	/**
	 * Applied after mMessageId in both inflate and onLocaleChanged, so it wins when both are set.
	 */
	protected String						mStrMsg;
	/**
	 * When greater than 0, inflate adds a negative button with this label that calls
	 * mCancelClickListener.
	 */
	protected int							mCancelId;	
	protected Progressable 					mProgressable;	
	/**
	 * Starts at 0 and is only updated in onConfigurationChanged, so the first change to a locale
	 * type other than 0 triggers onLocaleChanged.
	 */
	private int 							mLocaleType;
	
	public PhBaseProgress() {
		super();
	}
	
	/**
	 * Implementations choose a Progressable for the type and pass it the objects; call this before
	 * show so that onCreate keeps the fragment.
	 */
	public abstract void setProgress( PhProgressFactory.ProgressType aProgressType, Object ... objects );
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored by the system without setProgress: its type and listeners are gone, so it is not shown again.
		if( mProgressable == null ) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {	
		
		if( B.USE_CUSTOM_DIALOG())
			mProgress = new ProgressDialog( getActivity(), getAlertDialogTheme() );
		else
			mProgress = new ProgressDialog( getActivity() );
		
		// inflate writes into mProgress, so it must run after the dialog is built here.
		inflate();
		return mProgress;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		int newLocaleType = Utils.getLocaleType(newConfig.locale);
		if (mLocaleType != newLocaleType) {
			mLocaleType = newLocaleType;
			onLocaleChanged();
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Runs once the dialog is shown, when its buttons and platform panels exist and can be
		// restyled.
		if( B.USE_CUSTOM_DIALOG()) {
			// The size is in pixels and is passed with COMPLEX_UNIT_PX, so setTextSize does not
			// scale it a second time.
			float ButtonDimension = mProgress.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_common_button_text_size);
			
			mProgress.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, ButtonDimension);
			mProgress.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, ButtonDimension);
			mProgress.getButton(DialogInterface.BUTTON_NEGATIVE).setClickable(true);
			mProgress.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, ButtonDimension);

			//Title bar
			int id = mProgress.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);			
			View customTitleDivider = mProgress.findViewById(id);
			if(customTitleDivider != null)
				customTitleDivider.setBackgroundColor( getResources().getColor(R.color.custom_dialog_content_bg_color));
			
			//Content View
			id = mProgress.getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
			View contentPanel = mProgress.findViewById(id);

			id = mProgress.getContext().getResources().getIdentifier("android:id/scrollView", null, null);
			View scrollView = mProgress.findViewById(id);
			if( scrollView != null ) {
				scrollView.setBackgroundColor( getResources().getColor(R.color.custom_dialog_content_bg_color));
				
				if( contentPanel != null )
					scrollView.setMinimumHeight(contentPanel.getMinimumHeight());
			}
		    
			//Custom View
			id = mProgress.getContext().getResources().getIdentifier("android:id/customPanel", null, null);
			View customPanel = mProgress.findViewById(id);
			
			id = mProgress.getContext().getResources().getIdentifier("android:id/custom", null, null);
			View custom = mProgress.findViewById(id);
			if( custom != null ) {
				custom.setBackgroundColor(  getResources().getColor(R.color.custom_dialog_content_bg_color ));
				
				if( customPanel != null)
					custom.setMinimumHeight(customPanel.getMinimumHeight());
			}
		}
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		// commitAllowingStateLoss lets the dialog be added after the activity has saved its state
		// instead of throwing, at the cost of losing the transaction if the activity is restored.
		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		fragmentTransaction.add(this, tag);
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	protected void onLocaleChanged() {
		
		if(mTitleId > 0)
			mStrTitle = getResources().getString(mTitleId);
		
		if(mStrTitle != null)
		{
			// mCustomTitle is only created in inflate on this same branch when a title exists, so
			// this matches how the title was first set.
			if( B.USE_CUSTOM_DIALOG() )
				mCustomTitle.setText(mStrTitle);
			else
				mProgress.setTitle(mStrTitle);
		}
		
		if(mMessageId > 0) {
			mProgress.setMessage(getActivity().getString(mMessageId));
		}		
		
		// Runs before mStrMsg is applied so that the Progressable can rebuild that string for the
		// new locale, as PdfExportProgress does.
		mProgressable.onLocaleChanged();
		
		if(mStrMsg != null ) {
			mProgress.setMessage(mStrMsg);
		}
	}
	
	protected void inflate() {
		// Called before the title and message are applied, so the Progressable can change the bare
		// dialog, for example its window features.
		mProgressable.inflate();
		
		//set Title
		if(mTitleId > 0) {
			mStrTitle = getResources().getString(mTitleId);
			mProgress.setTitle(mTitleId);
		}
		
		if(mStrTitle != null) {
			
			if( B.USE_CUSTOM_DIALOG() ) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				View customTitle = inflater.inflate(R.layout.dialog_custom_title, null);
				mCustomTitle = (TextView) customTitle.findViewById(R.id.myTitle);
				mCustomTitle.setText(mStrTitle);
			
				mProgress.setCustomTitle(customTitle);
			}
			else {
				mProgress.setTitle(mStrTitle);
			}
		}
		
		//set Message
		if(mMessageId > 0) {
			mProgress.setMessage(getActivity().getString(mMessageId));;
		}
		
		if(mStrMsg != null) {
			mProgress.setMessage(mStrMsg);
		}
		
		if(mCancelListener != null) {
			mProgress.setOnCancelListener(mCancelListener);
		}
		
		if(mCancelId > 0) {
			mProgress.setButton( DialogInterface.BUTTON_NEGATIVE, getResources().getString(mCancelId), mCancelClickListener);
		}
		
		// Back cancels the dialog, which reaches mCancelListener if one is set and the fragment's
		// onCancel; touches outside it are ignored.
		mProgress.setCancelable(true);
		mProgress.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * One implementation per progress type: setParam gets the setProgress arguments, and the other
	 * methods are called from inflate, onLocaleChanged and the fragment's onCancel.
	 */
	protected interface Progressable
	{
		public void setParam( Object ... objects );
		
		public void inflate();
		
		public void onLocaleChanged();
		
		public void onCancel(DialogInterface dialog);
	}
	
	/**
	 * Empty defaults, so each type overrides only the hooks it needs.
	 */
	protected abstract class abstractProgress implements Progressable
	{
		public void setParam( Object ... objects ){	}
		
		public void inflate(){}
		
		public void onLocaleChanged() {}
		
		public void onCancel(DialogInterface dialog) {}
		
	}  
	
	public static int getAlertDialogTheme() {
		return B.USE_CUSTOM_DIALOG() ? R.style.CustomAlertDialogStyle : CMModelDefine.I.DIALOG_THEME(); 
	}
}
