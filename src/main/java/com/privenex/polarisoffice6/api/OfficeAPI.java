/*
 * A static facade that lets a host activity launch the office viewer or editor, save or close the
 * active document, check for unsaved changes, get file thumbnails, pick a cipher module and read
 * or write a fixed set of settings. Launching works only when the caller object is an Activity,
 * because getIntent and startActivity both ignore any other object. Saving, closing and the
 * modified check all go through the ActFragManager singleton to reach whatever viewer or text
 * editor it currently holds. The preference methods map the public PREFERENCE_TYPE keys onto
 * RuntimeConfig keys, and each value type accepts only some of the keys.
 */
package com.privenex.polarisoffice6.api;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.privenex.common.UserName;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.database.ThumbnailManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.sdk.cipher.AESModule;
import com.privenex.sdk.cipher.ARIAModule;
import com.privenex.sdk.cipher.CipherModule;
import com.privenex.util.FileUtils;

import java.security.InvalidKeyException;

public class OfficeAPI {

	public enum CIPHER_TYPE {
		ARIA, AES
	};

	/**
	 * Public keys for the preference methods: the boolean pair takes CREATE_BACKUP, RECOVERY_USE,
	 * VIEW_MODE and LENGTH_UNIT, the int pair takes RECOVERY_CYCLE, and the string pair takes
	 * USER_NAME and START_FOLDER.
	 */
	public class PREFERENCE_TYPE {
		public static final int CREATE_BACKUP = 0;
		public static final int RECOVERY_USE = 1;
		public static final int RECOVERY_CYCLE = 2;
		public static final int VIEW_MODE = 3;
		public static final int USER_NAME = 4;
		public static final int START_FOLDER = 5;
		public static final int LENGTH_UNIT = 6;
	};

	/**
	 * Returns null for a null caller or any non-Activity caller, and the launch methods use that
	 * null to return without doing anything.
	 */
	private static Intent getIntent(Object object, Class<?> zclass) {
    	
    	Intent intent = null;
    	if(null == object)
    		return null;
    	if(object instanceof Activity) {
    		intent = new Intent((Activity)object, zclass);
    	}
    	
    	return intent;
    }
    
    /**
     * The result comes back to the calling Activity's onActivityResult with requestCode; callers
     * of any other type are silently skipped.
     */
    private static void startActivity(Object object, Intent intent, int requestCode) {
    	
    	if(object instanceof Activity) {
    		((Activity)object).startActivityForResult(intent, requestCode);
		}
    }
    
    public static void OpenDocument(Object object, String filePath, int requestCode) {			
    	
    	Intent intent = getIntent(object, OfficeLauncher.class);
    	if (intent == null)
    		return;
    	// NO_HISTORY keeps the launcher out of the back stack, and INTCMD 0 together with
    	// key_filename asks it to open the given path.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);		
    	intent.putExtra("INTCMD", 0);
    	intent.putExtra("key_filename", filePath);
    	startActivity(object, intent, requestCode);
	}

	/**
	 * Unlike the path overload, this casts the caller straight to Activity, so a non-Activity
	 * caller throws ClassCastException instead of being skipped; the caller's extras stay on the
	 * intent and only its target class is replaced.
	 */
	public static void OpenDocument(Object object, Intent intent, int requestCode) {

		intent.setClass((Activity)object, OfficeLauncher.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(object, intent, requestCode);
	}

    public static void NewDocument(Object object, String filePath, int requestCode) {			
  
		// In view-only configurations no new document can be created, so this returns before any
		// intent is built.
		if ( B2BConfig.USE_ViewModeOnly() )
	    	return;

    	Intent intent = getIntent(object, OfficeLauncher.class);
    	if (intent == null)
    		return;
		// INTCMD 1 with key_new_file asks the launcher to create a file at that path; this path,
		// unlike opening, does not add NO_HISTORY.
		intent.putExtra("INTCMD", 1);
    	intent.putExtra("key_new_file", filePath);
    	startActivity(object, intent, requestCode);
	}
	
	public static void CloseDocument() {
		ActFragManager.getInstance().removeAllActivity();
	}

	public static void SaveDocument(String filePath) {
		
		// An empty or null path is ignored, so nothing is saved.
		if ( TextUtils.isEmpty(filePath) ) return;

		// An open text editor takes precedence; only when none is registered is the save sent to
		// the current viewer as a DocumentFragment.
		if (null == ActFragManager.getInstance().getTextEditor()) {
			DocumentFragment documentFragment = (DocumentFragment)getCurrentViewer();
			documentFragment.saveDocumentForOfficeAPI(filePath);
		} else {
		 	TextEditorFragment documentFragment = (TextEditorFragment)ActFragManager.getInstance().getTextEditor();
			documentFragment.saveDocumentForOfficeAPI(filePath);
		}
	}

	public static Bitmap getThumbnail(Context context, String path) {
		return getThumbnail(context, path, true);
	}

	public static Bitmap getThumbnail( Context context, String path, boolean withBackGround ) {

		// The extension is taken after the last dot, so "report.docx" gives "docx"; a path with no
		// dot returns null at once.
		int newpos = path.lastIndexOf('.');
		if (newpos < 0) {
			return null;
		}

		String ext = path.substring(newpos + 1);
		if (!FileUtils.isSupported(ext))
			return null;

		Bitmap bmp = null;
		PLFile file = new PLFile(path);
		
		// The thumbnail store is only consulted when the config enables it; otherwise bmp stays
		// null here.
		if (B2BConfig.USE_ThumbnailDB())
			bmp = ThumbnailManager.getInstance(context).getThumbnail(context, file);
		// With withBackGround false, a missing stored thumbnail makes this method return null
		// rather than a placeholder.
		if ( bmp== null && withBackGround ) {
			// Fall back to a placeholder by document type: 2 slide, 3 sheet, 8 text, otherwise word/pdf
			try {
				if(FileUtils.isDocumentType(2, ext))
					bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_thumbnail_dummybg_slide );
				else if(FileUtils.isDocumentType(3, ext))
					bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_thumbnail_dummybg_sheet );
				else if(FileUtils.isDocumentType(8, ext))
					bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_thumbnail_dummybg_txt );				
				else
					bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_thumbnail_dummybg_wordpdf );
			} catch (OutOfMemoryError e) {
				// Running out of memory while decoding the placeholder is swallowed, and null is
				// returned.
				e.printStackTrace();
			}
		}

		return bmp;
	}

	public static CipherModule getCipherModule(CIPHER_TYPE type, byte[] key, Activity mContext) throws InvalidKeyException {

		CipherModule module = null;

		// A null type matches neither branch, so null is returned.
		if (type == CIPHER_TYPE.AES) {
			module = new AESModule(key, mContext);
		} else if (type == CIPHER_TYPE.ARIA) {
			module = new ARIAModule(key, mContext);
		}

		return module;
	}

	public static void registerSdkInterface(SdkInterface cb) {
		InterfaceManager.getInstance().setSdkInterface(cb);
	}

	/**
	 * True if the engine reports the current viewer's document as edited or its PDF as updated, or
	 * if the text editor reports changes; with neither registered this returns false.
	 */
	public static boolean IsModified() {

        if ( ActFragManager.getInstance().getCurrentViewer() != null ) {
            if ( EvInterface.getInterface().IDocumentModified_Editor() || EvInterface.getInterface().IPDFUpdated() ) {
				return true;
            }
        }
        if (ActFragManager.getInstance().getTextEditor() != null) {
            if (((TextEditorFragment)ActFragManager.getInstance().getTextEditor()).isDocModified()) {
                return true;
            }

        }
		return false;
	}

	public static Fragment getCurrentViewer() {

		return (Fragment) ActFragManager.getInstance().getCurrentViewer();
	}

	public static void finishAllActivity() {
		ActFragManager.getInstance().finishAllActivity();
	}

	public static void setCurrentActivity(Activity currentActivity){
		// The parameter is already typed Activity, so this check only filters out null.
		if(currentActivity instanceof Activity)
			ActFragManager.getInstance().setCurrentActivity(currentActivity);
	}

	public static void removeCurrentActivity(Activity currentActivity){
		if(currentActivity instanceof Activity)
			ActFragManager.getInstance().removeCurrentActivity(currentActivity);
	}

	/******************
	 Preference
	 *****************/

		/* Boolean value */
	public static boolean getBooleanPreference(Context context, int key, boolean defaultValue){

		boolean val = false;

		// Keys without a boolean mapping return false and ignore defaultValue.
		switch (key){
			case PREFERENCE_TYPE.CREATE_BACKUP:
				val = RuntimeConfig.getInstance().getBooleanPreference(context, 12, defaultValue);
				break;
			case PREFERENCE_TYPE.RECOVERY_USE:
				val = RuntimeConfig.getInstance().getBooleanPreference(context, 16, defaultValue);
				break;
			case PREFERENCE_TYPE.VIEW_MODE:
				val = RuntimeConfig.getInstance().getBooleanPreference(context, 135, defaultValue);
				break;
			case PREFERENCE_TYPE.LENGTH_UNIT:
				val = RuntimeConfig.getInstance().getBooleanPreference(context, 136, defaultValue);
				break;
			default:
				val = false;
				break;
		}

		return val;
	}

	public static void setBooleanPreference(Context context, int key, boolean value){

		// Keys without a boolean mapping are ignored and nothing is stored.
		switch (key){
			case PREFERENCE_TYPE.CREATE_BACKUP:
				RuntimeConfig.getInstance().setBooleanPreference(context, 12, value);
				break;
			case PREFERENCE_TYPE.RECOVERY_USE:
				RuntimeConfig.getInstance().setBooleanPreference(context, 16, value);
				break;
			case PREFERENCE_TYPE.VIEW_MODE:
				RuntimeConfig.getInstance().setBooleanPreference(context, 135, value);
				break;
			case PREFERENCE_TYPE.LENGTH_UNIT:
				RuntimeConfig.getInstance().setBooleanPreference(context, 136, value);
				break;
		}
	}

		/* int value */
	public static int getIntPreference(Context context, int key, int defaultValue) {

		int val = 0;

		// Only RECOVERY_CYCLE is an int setting; any other key returns 0, not defaultValue.
		switch (key){
			case PREFERENCE_TYPE.RECOVERY_CYCLE:
				val = RuntimeConfig.getInstance().getIntPreference(context, 17, defaultValue);
				break;
			default:
				val = 0;
				break;
		}
		return val;
	}

	public static void setIntPreference(Context context, int key, int value){

		switch (key){
			case PREFERENCE_TYPE.RECOVERY_CYCLE:
				RuntimeConfig.getInstance().setIntPreference(context, 17, value);
				break;
		}
	}

		/* String value */
	public static String getStringPreference(Context context, int key, String defaultValue){

		String val = "";

		// USER_NAME is read as the document author and ignores defaultValue; unmapped keys return
		// an empty string.
		switch (key){
			case PREFERENCE_TYPE.USER_NAME:
				val = UserName.getDocAuthor(context);
				break;
			case PREFERENCE_TYPE.START_FOLDER:
				val = RuntimeConfig.getInstance().getStringPreference(context, 15, defaultValue);
				break;
		}
		return val;
	}

	public static void setStringPreference(Context context, int key, String value){

		// USER_NAME is written as the document author rather than into RuntimeConfig; unmapped
		// keys are ignored.
		switch (key){
			case PREFERENCE_TYPE.USER_NAME:
				UserName.setDocAuthor(context, value);
				break;
			case PREFERENCE_TYPE.START_FOLDER:
				RuntimeConfig.getInstance().setStringPreference(context, 15, value);
				break;
		}
	}

}
