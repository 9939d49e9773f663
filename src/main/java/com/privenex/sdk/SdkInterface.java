/*
 * Bundle of host settings and callbacks held in public fields and reached through
 * InterfaceManager. The constructor fills only mIUserConfig, so a default instance has settings
 * but no callbacks. InterfaceManager.isMemoryOpen and useUserWaterMark treat a set mISecureFile or
 * mIUserWaterMark as the host turning that feature on.
 */
package com.privenex.sdk;

import android.app.Activity;

import java.util.ArrayList;

/**
 * What a host hands the SDK through OfficeAPI.registerSdkInterface: its settings (mIUserConfig) and
 * the callbacks it implements. A null callback means the host does not use that feature.
 */
public class SdkInterface {
	/** A picked video path / inserted picture passed back from the host's own gallery. */
	public static String strVideoPath;
	/**
	 * Static like strVideoPath, so it is shared by every SdkInterface and survives setSdkInterface
	 * replacing the instance.
	 */
	public static Object sObject;

	public IUserConfig mIUserConfig;
	public ISecureFile mISecureFile;
	public INotification mINotification;
	public IUserCustomActivity mIUserCustomActivity;
	public IUserCustomDialog mIUserCustomDialog;
	public IUserCustomMenu mIUserCustomMenu;
	/**
	 * Same contract as mIUserCustomMenu, held in a separate field so a host can supply a second,
	 * independent set of entries.
	 */
	public IUserCustomMenu mIUserCustomMenuLeft;
	public IUserWaterMark mIUserWaterMark;
	public IPageInfo mIPageInfo;
	public UIMenu.OnMenuClickListener mUIMenuClickListener;
	public IPermissionCheck mIPermissionCheck;
	public ISaveFile mISaveFile;
	public IOfficeResume mIOfficeResume;
	public IUserInteraction mIUserInteraction;
	public IUserOptionMenu mIUserOptionMemu;
	public ICopyPaste mICopyPaste;
	public ICustomService mICustomService;
	public IProgressCallback mIProgressCallback;
	public ISaveCallBack mISaveCallBack;
	public ISecureCallBack mISecureCallBack;
	public ISecureClipboard mISecureClipboard;
	public ISendDocument mISendDocument;
	public IUserCustomValue mIUserCustomValue;
	public IUserCustomizingAPI mIUserCustomizingAPI;
	public IUserHyperLink mIUserHyperLink;
	public IUserLogger mIUserLogger;
	public IUserStoreData mIUserStoreData;

	/**
	 * mIUserConfig starts non-null, so code reading settings from a default instance gets an
	 * IUserConfig rather than null.
	 */
	public SdkInterface() {
		mIUserConfig = new IUserConfig();
	}

	/**
	 * isPermissionGranted answers for a single permission, while requestPermissionForSDK takes a
	 * batch and two callbacks instead of returning a value, so its answer can arrive later.
	 */
	public interface IPermissionCheck {
		boolean isPermissionGranted(String permission);

		void requestPermissionForSDK(String[] permissions, Runnable grantAction, Runnable rejectAction);
	}

	public interface ISaveFile {
		boolean isFileExist(String path);
	}

	public interface IOfficeResume {
		void onOfficeResume();

		void onOfficePause();
	}

	public interface IUserInteraction {
		void onUserInteraction();
	}

	public interface IUserOptionMenu {
		ArrayList<String> getOptionMenuList();

		boolean getAutoSaveFlag();

		String getSaveConfirmMessage(String menu);

		void onClickOptionMenu(Activity activity, String menu, String filePath);

		int getIconResId();
	}

	// Host features the SDK only checks for presence.
	public interface ICopyPaste {}
	public interface ICustomService {}
	public interface IProgressCallback {}
	public interface ISaveCallBack {}
	public interface ISecureCallBack {}
	public interface ISecureClipboard {}
	public interface ISendDocument {}
	public interface IUserCustomValue {}
	public interface IUserCustomizingAPI {}
	public interface IUserHyperLink {}
	public interface IUserLogger {}
	public interface IUserStoreData {}
}
