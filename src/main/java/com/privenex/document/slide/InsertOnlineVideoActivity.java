/*
 * Collects a video address in a one-field form and hands it back only after it passes a loose
 * web-address pattern check.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.FormActivity;

/**
 * Asks for the web address of an online video; the result carries it as "hyperlink_string_url".
 */
public class InsertOnlineVideoActivity extends FormActivity {
	private EditText mUrl;

	@Override
	protected void buildForm() {
		setTitle(R.string.dm_onlinevideo);
		mUrl = addEdit(R.string.slide_online_video_url, "https://", false);
	}

	@Override
	protected void onOk() {
		String url = mUrl.getText().toString().trim();
		if (!url.matches("(?i)https?://\\S+\\.\\S+")) {
			Toast.makeText(this, R.string.slide_online_video_url_invalid, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent result = new Intent();
		result.putExtra("hyperlink_string_url", url);
		finishOk(result);
	}
}
