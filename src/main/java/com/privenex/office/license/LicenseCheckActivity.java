/*
 * Builds its form in code: a field prefilled with the saved key and an OK button. Pressing OK
 * saves the trimmed key, hands this activity's main-looper handler to the manager and starts the
 * check. The handler finishes the activity on success, or shows an error dialog and leaves the
 * form open for another try.
 */
package com.privenex.office.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.polarisoffice6.R;

/**
 * Asks for a licence key and has it checked. Finishes with RESULT_OK once the licence server accepts
 * it; leaving the screen otherwise gives RESULT_CANCELED.
 */
public class LicenseCheckActivity extends Activity {
	private EditText mKeyEdit;

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// arg1 holds the result code; 2 is the licensed value. Any other code shows the
			// server's message, or the generic invalid-licence text when there is none.
			if (msg.arg1 == 2) {
				setResult(RESULT_OK);
				finish();
			} else {
				String error = OfficeLicenseManager.getInstance().getErrorMessage();
				new AlertDialog.Builder(LicenseCheckActivity.this).setTitle(R.string.license_error)
						.setMessage(error != null ? error : getString(R.string.str_license_error_invalid_license))
						.setPositiveButton(R.string.cm_btn_ok, null).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so leaving the screen at any point before success reports a cancel; only the
		// success path replaces it.
		setResult(RESULT_CANCELED);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mKeyEdit = new EditText(this);
		mKeyEdit.setHint(R.string.license_checking);
		// getInstance(this) makes this activity the manager's context, so the manager can show its
		// progress dialog here.
		mKeyEdit.setText(OfficeLicenseManager.getInstance(this).getSavedLicensKey());
		Button check = new Button(this);
		check.setText(R.string.cm_btn_ok);
		check.setOnClickListener(v -> {
			OfficeLicenseManager manager = OfficeLicenseManager.getInstance(this);
			// Saved before getLicense because getLicense reads the saved key rather than taking
			// one.
			manager.saveLicenseKey(mKeyEdit.getText().toString().trim());
			manager.setHandler(mHandler);
			manager.getLicense();
		});
		layout.addView(mKeyEdit);
		layout.addView(check);
		setContentView(layout);
	}

	@Override
	protected void onDestroy() {
		// Closes a progress dialog still showing when the screen is destroyed.
		OfficeLicenseManager.getInstance(this).dismissDialog();
		super.onDestroy();
	}
}
