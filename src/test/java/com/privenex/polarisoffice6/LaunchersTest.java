/*
 * Starts each launcher activity with an intent holding INTCMD 0 and the file path, then checks
 * which viewer the launcher opens and what that viewer loaded. A .docx goes through
 * OfficeLauncherActivity, while a .xlsx and a .txt go through OfficeViewLauncher. viewerOf polls
 * because the viewer can be started after the launcher's own setup has returned.
 */
package com.privenex.polarisoffice6;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.function.save.SaveTestBase;
import com.privenex.document.word.PolarisBaseActivity;
import com.tallator.view.activity.SheetActivity2;
import com.tallator.view.activity.TextActivity2;
import com.tallator.view.activity.WordActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class LaunchersTest extends SaveTestBase {
	private static Intent withPath(Class<? extends Activity> launcher, File f) {
		return new Intent(RuntimeEnvironment.getApplication(), launcher).putExtra("INTCMD", 0).putExtra("key_filename", f.getPath());
	}

	/** The viewer a launcher starts (OfficeLauncherActivity routes from a worker thread). */
	private PolarisBaseActivity viewerOf(Activity launcher) throws InterruptedException {
		// Polls up to 100 times with 20 ms sleeps, about two seconds in all, idling the main
		// looper each time so work posted back from the worker thread can run; peek leaves the
		// intent in place for next to take.
		for (int i = 0; i < 100 && shadowOf(launcher).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		return next(launcher);
	}

	@Test
	public void launchersOpenTheDocument() throws Exception {
		File doc = file("a.docx", "from the launcher");
		PolarisBaseActivity word = viewerOf(start(OfficeLauncherActivity.class, withPath(OfficeLauncherActivity.class, doc)));
		assertTrue(word instanceof WordActivity2);
		assertEquals(doc.getPath(), word.getMainFragment().getDocInfo().getOpenPath());
		close(word);

		File sheet = file("b.xlsx", "1\n2");
		PolarisBaseActivity viewer = viewerOf(start(OfficeViewLauncher.class, withPath(OfficeViewLauncher.class, sheet)));
		assertTrue(viewer instanceof SheetActivity2);
		// The sheet's two lines come back exactly as written, showing that the viewer loaded the
		// file's contents.
		assertEquals("1\n2", com.privenex.office.evengine.EvInterface.getInterface().IGetText());
		close(viewer);

		Activity text = next(start(OfficeViewLauncher.class, withPath(OfficeViewLauncher.class, file("c.txt", "plain"))));
		assertTrue(text instanceof TextActivity2);
	}
}
