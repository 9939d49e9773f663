package com.privenex.office.license;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.util.Utils;

/**
 * The SDK licence: the saved key, the last result (2 means licensed) and the request to the licence
 * server. The result comes to the handler as message 2002 with the result code in arg1.
 */
public class OfficeLicenseManager {
	private static final int MSG_LICENSE_RESULT = 2002;
	private static final int LICENSED = 2;
	private static final String KEY_LICENSE_KEY = "license_key";
	private static final String KEY_LICENSE_VALUE = "license_value";
	private static OfficeLicenseManager sInstance;

	private Context mContext;
	private Handler mHandler;
	private ProgressDialog mDialog;
	private String mErrorMessage;

	public static synchronized OfficeLicenseManager getInstance(Context context) {
		if (sInstance == null)
			sInstance = new OfficeLicenseManager();
		sInstance.mContext = context;
		return sInstance;
	}

	public static synchronized OfficeLicenseManager getInstance() {
		return sInstance;
	}

	public static synchronized boolean isInstance() {
		return sInstance != null;
	}

	/** The result of the last check: 2 when licensed, 0 when never checked. */
	public int getLicenseValue() {
		return RuntimeConfig.getInstance().getIntPreference(mContext, KEY_LICENSE_VALUE, 0);
	}

	/** 1 when a network is connected, else 0. */
	public int getNetworkState() {
		return Utils.isNetworkConnected(mContext) ? 1 : 0;
	}

	public void saveLicenseKey(String key) {
		RuntimeConfig.getInstance().setStringPreference(mContext, KEY_LICENSE_KEY, key);
	}

	public String getSavedLicensKey() {
		return RuntimeConfig.getInstance().getStringPreference(mContext, KEY_LICENSE_KEY, null);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	/** Sends the saved key to the licence server; the answer goes to the handler. */
	public void getLicense() {
		if (mContext instanceof Activity)
			mDialog = ProgressDialog.show(mContext, null, mContext.getString(com.privenex.polarisoffice6.R.string.license_checking), true);
		final String key = getSavedLicensKey();
		final String packageName = mContext.getPackageName();
		final Handler handler = mHandler;
		new Thread(() -> {
			LicenseServer server = new LicenseServer();
			int result = server.check(key, packageName);
			mErrorMessage = result == LICENSED ? null : server.message();
			RuntimeConfig.getInstance().setIntPreference(mContext, KEY_LICENSE_VALUE, result);
			if (handler != null)
				handler.post(() -> {
					dismissDialog();
					handler.obtainMessage(MSG_LICENSE_RESULT, result, 0).sendToTarget();
				});
		}).start();
	}

	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
		mDialog = null;
	}
}
