package com.privenex.office.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckActivityTest {
	/** The licence server refuses every key: the screen says so and does not let the SDK through. */
	@Test
	public void aKeyIsRefused() throws Exception {
		LicenseCheckActivity activity = Robolectric.buildActivity(LicenseCheckActivity.class).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) layout.getChildAt(0)).setText(" ABCD-1234 ");
		layout.getChildAt(1).performClick();
		AlertDialog error; // after the "checking" progress, once the server has answered
		for (int i = 0; (error = ShadowAlertDialog.getLatestAlertDialog()) == null || error instanceof ProgressDialog; i++) {
			assertTrue(i < 200);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(error.isShowing());
		assertEquals("The licence key was refused.", shadowOf(error).getMessage().toString());
		assertFalse(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		OfficeLicenseManager manager = OfficeLicenseManager.getInstance(activity);
		assertEquals(4101, manager.getLicenseValue());
		assertEquals("ABCD-1234", manager.getSavedLicensKey());
	}
}
