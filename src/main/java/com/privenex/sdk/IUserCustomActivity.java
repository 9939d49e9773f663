package com.privenex.sdk;

import android.content.Intent;

/** Lets the host replace the save, save-as, PDF export and back screens with its own activities. */
public interface IUserCustomActivity {
	enum CUSTOM_TYPE { SAVE, SAVEAS, PDFEXPORT, BACK }

	Intent getCustomActivity(CUSTOM_TYPE type);
}
