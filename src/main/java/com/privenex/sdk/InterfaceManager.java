/*
 * Process-wide holder of the host's SdkInterface. setSdkInterface swaps null for a fresh default,
 * so getSdkInterface never returns null and the feature checks below only test whether the host
 * filled a callback.
 */
package com.privenex.sdk;

/** Holds the SdkInterface the host registered (a default one until then). */
public class InterfaceManager {
	private static final InterfaceManager sInstance = new InterfaceManager();

	private SdkInterface mSdkInterface = new SdkInterface();
	public int mOpenType;

	public static InterfaceManager getInstance() {
		return sInstance;
	}

	public SdkInterface getSdkInterface() {
		return mSdkInterface;
	}

	public void setSdkInterface(SdkInterface sdkInterface) {
		mSdkInterface = sdkInterface != null ? sdkInterface : new SdkInterface();
	}

	public boolean isMemoryOpen() {
		return mSdkInterface.mISecureFile != null;
	}

	public boolean useUserWaterMark() {
		return mSdkInterface.mIUserWaterMark != null;
	}
}
