/*
 * Base activity that keeps ActFragManager in step with its lifecycle: it registers on create,
 * counts itself into the foreground on resume and out on pause, and unregisters on destroy.
 */
package com.privenex.porting;

import android.app.Activity;
import android.os.Bundle;

/** Base of the SDK's activities: registers them with ActFragManager while they live. */
public class PLActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActFragManager.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause calls pair up here; ActFragManager never lets the count go below zero.
		ActFragManager.getInstance().onActivityResumed(true);
	}

	@Override
	protected void onPause() {
		ActFragManager.getInstance().onActivityResumed(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		ActFragManager.getInstance().removeCurrentActivity(this);
		super.onDestroy();
	}
}
