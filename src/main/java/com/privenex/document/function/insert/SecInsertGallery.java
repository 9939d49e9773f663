/*
 * Picks images like the parent when image picking is enabled. Otherwise it starts an external
 * activity, addressed by class name, that can re-enable the gallery package, and when that
 * activity returns it retries the parent's gallery launch if picking has become available.
 */
package com.privenex.document.function.insert;

import android.content.Intent;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class SecInsertGallery extends PhInsertGallery
{
	/**
	 * True between launching the re-enable activity and receiving its result, so onResult can tell
	 * that result apart from a normal picker result.
	 */
	private boolean mIsSecGallery;
	public SecInsertGallery(DocumentFragment baseFragment)
	{
		super(baseFragment);
	}

	@Override
	public boolean onStart(Object... objs)
	{
		if (Utils.isImagePickEnable(mBaseActivity))
		{
			return super.onStart(objs);
		}

		// Both packages returned by getSecEnablePackage and getSecImagePickerPackage must be
		// installed; otherwise no activity is started and a toast reports that pictures cannot be
		// imported.
		boolean isSecGalleryInstalled = Utils.doesPackageExist(mBaseActivity, getSecEnablePackage());
		boolean isSecEnablePackage = Utils.doesPackageExist(mBaseActivity, getSecImagePickerPackage());

		if (isSecGalleryInstalled && isSecEnablePackage)
		{
			mIsSecGallery = true;
			Intent intent = new Intent();
			intent.setClassName(getSecPopupUiReceiverPackage(), getSecPopupUiReceiverDisablePackage());
			intent.putExtra(getSecAppPackageName(), getSecGalleryPackage());
			mBaseFragment.startActivityForResult(intent, 63);
			
		}
		else
		{
			ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.toastpopup_cannot_picture_import);
		}
		
		return true;
	}
	
	public void onResult(Intent intent)
	{
		if (!mIsSecGallery)
		{
			super.onResult(intent);
			return;
		}
		
		// The flag is cleared first so the next result goes through the parent's path; if picking
		// is still disabled, nothing further happens.
		mIsSecGallery = false;
		if (Utils.isImagePickEnable(mBaseActivity))
		{
			super.onStart(0, mIsReplace);
		}
	}

	private String getSecAppPackageName()
	{
	    return "app_package_name";
	}
	
	private String getSecEnablePackage()
	{
        return "com.sec.android.app.popupuireceiver";
	}
	
	private String getSecGalleryPackage()
	{
        return "com.sec.android.gallery3d";
	}

	private String getSecImagePickerPackage()
	{
        return "com.sec.android.gallery3d";
	}
	
	private String getSecPopupUiReceiverDisablePackage()
	{
        return "com.sec.android.app.popupuireceiver.DisableApp";
	}
	
	private String getSecPopupUiReceiverPackage()
	{
        return "com.sec.android.app.popupuireceiver";
	}
	
}
