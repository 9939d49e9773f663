package com.privenex.base;

import android.content.Intent;

/** Base of the activities that host document fragments. */
public class CommonActivity extends BaseActivity {

	/** A dialog-styled screen shown inside this activity hands its result over as onActivityResult would. */
	public void onActivityResultByDialog(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}
}
