/*
 * Sets and reads OfficeAPI's boolean, int and string preferences and checks that a key keeps only
 * values of its own type. USER_NAME falls back to the author of the registered SdkInterface, so
 * the first test registers one and tearDown clears it.
 */
package com.privenex.polarisoffice6.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.privenex.polarisoffice6.api.OfficeAPI.PREFERENCE_TYPE;
import com.privenex.sdk.SdkInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** OfficeAPI's preference calls, kept by RuntimeConfig. */
@RunWith(RobolectricTestRunner.class)
public class OfficeAPIPreferenceTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private static final int[] BOOLEANS = { PREFERENCE_TYPE.CREATE_BACKUP, PREFERENCE_TYPE.RECOVERY_USE, PREFERENCE_TYPE.VIEW_MODE,
			PREFERENCE_TYPE.LENGTH_UNIT };

	@After
	public void tearDown() {
		// Registering null drops the SdkInterface, so the author set below does not reach later
		// tests.
		OfficeAPI.registerSdkInterface(null);
	}

	@Test
	public void valuesSetAreReadBackAndUnsetOnesGiveTheDefault() {
		SdkInterface sdk = new SdkInterface();
		// While USER_NAME is unset, the getter answers this author instead of the default it is
		// passed.
		sdk.mIUserConfig.strDocAuthor = "Host author";
		OfficeAPI.registerSdkInterface(sdk);
		// Reading each key with both defaults shows that nothing is stored yet.
		for (int key : BOOLEANS) {
			assertTrue(OfficeAPI.getBooleanPreference(context, key, true));
			assertFalse(OfficeAPI.getBooleanPreference(context, key, false));
		}
		assertEquals(7, OfficeAPI.getIntPreference(context, PREFERENCE_TYPE.RECOVERY_CYCLE, 7));
		assertEquals("/start", OfficeAPI.getStringPreference(context, PREFERENCE_TYPE.START_FOLDER, "/start"));
		assertEquals("Host author", OfficeAPI.getStringPreference(context, PREFERENCE_TYPE.USER_NAME, "ignored"));

		// each boolean key keeps its own value
		for (int on : BOOLEANS) {
			// Each round sets exactly one key true and the rest false.
			for (int key : BOOLEANS)
				OfficeAPI.setBooleanPreference(context, key, key == on);
			// Each key is read with the opposite default, so a value that was not stored, or that
			// two keys share, fails the check.
			for (int key : BOOLEANS)
				assertEquals(key == on, OfficeAPI.getBooleanPreference(context, key, key != on));
		}
		OfficeAPI.setIntPreference(context, PREFERENCE_TYPE.RECOVERY_CYCLE, 15);
		OfficeAPI.setStringPreference(context, PREFERENCE_TYPE.START_FOLDER, "/docs");
		OfficeAPI.setStringPreference(context, PREFERENCE_TYPE.USER_NAME, "Kim");
		assertEquals(15, OfficeAPI.getIntPreference(context, PREFERENCE_TYPE.RECOVERY_CYCLE, 7));
		assertEquals("/docs", OfficeAPI.getStringPreference(context, PREFERENCE_TYPE.START_FOLDER, "/start"));
		// The null default is never returned because a value is stored.
		assertEquals("Kim", OfficeAPI.getStringPreference(context, PREFERENCE_TYPE.USER_NAME, null));
	}

	@Test
	public void keysOfTheWrongTypeAreIgnored() {
		// Setters of a type the key does not have must store nothing.
		for (int key : BOOLEANS) {
			OfficeAPI.setIntPreference(context, key, 5);
			OfficeAPI.setStringPreference(context, key, "x");
		}
		OfficeAPI.setBooleanPreference(context, PREFERENCE_TYPE.RECOVERY_CYCLE, true);
		OfficeAPI.setStringPreference(context, PREFERENCE_TYPE.RECOVERY_CYCLE, "x");
		OfficeAPI.setBooleanPreference(context, PREFERENCE_TYPE.START_FOLDER, true);
		OfficeAPI.setIntPreference(context, PREFERENCE_TYPE.START_FOLDER, 5);
		OfficeAPI.setIntPreference(context, PREFERENCE_TYPE.USER_NAME, 5);

		// The defaults still come back, showing that none of the writes above was stored.
		for (int key : BOOLEANS)
			assertTrue(OfficeAPI.getBooleanPreference(context, key, true));
		assertEquals(7, OfficeAPI.getIntPreference(context, PREFERENCE_TYPE.RECOVERY_CYCLE, 7));
		assertEquals("/start", OfficeAPI.getStringPreference(context, PREFERENCE_TYPE.START_FOLDER, "/start"));
		// read under a key of another type, the getters answer their type's empty value, not the default
		assertFalse(OfficeAPI.getBooleanPreference(context, PREFERENCE_TYPE.RECOVERY_CYCLE, true));
		assertEquals(0, OfficeAPI.getIntPreference(context, PREFERENCE_TYPE.VIEW_MODE, 7));
		assertEquals("", OfficeAPI.getStringPreference(context, PREFERENCE_TYPE.CREATE_BACKUP, "/start"));
	}
}
