/*
 * Base class for Robolectric document tests. It opens a file through OfficeAPI from a host
 * activity, follows each started screen by building it, and picks menu commands. Every screen it
 * builds is kept in controllers, so tearDown can destroy the ones still alive, newest first. Files
 * live in a temporary folder that the rule removes after each test.
 */
package com.privenex.document.function.save;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.polarisoffice6.api.OfficeAPI;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testsupport.TestSupport;

/** Opens documents as a host does (OfficeAPI.OpenDocument from an Activity, then each started screen in turn). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public abstract class SaveTestBase extends TestSupport {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Every controller built by start(), in build order.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<>();
	/**
	 * Plain Activity, built on first use, that acts as the caller of OfficeAPI.
	 */
	protected Activity host;

	@org.junit.Before
	public void setUpStorage() {
		grantStorage();
	}

	public static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	protected File file(String name, String content) throws IOException {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	protected static String read(File f) throws IOException { return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8); }

	protected Activity host() {
		if (host == null) host = start(Activity.class, null);
		return host;
	}

	/** Builds the screen (setup, visible) and idles. */
	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		// visible() attaches the window after setup, so the screen is laid out as when shown.
		// Idling then runs what creation posted.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
		controllers.add(c);
		idle();
		return c.get();
	}

	/** The next screen from started, built. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from) {
		// Consumes the oldest started intent. When none is left, the error includes the last toast
		// to help tell why no screen opened.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) throw new AssertionError("nothing started by " + from + ", last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		try {
			// Builds the class named in the intent's component, so only explicitly addressed
			// screens can be followed.
			return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** OfficeAPI.OpenDocument, then OfficeLauncher, then the viewer. */
	protected DocumentFragment open(File f) {
		while (shadowOf(host()).getNextStartedActivity() != null) ; // what earlier screens started
		// Uses request code 1. The loop above cleared the intents left by earlier screens, so
		// next(host()) takes the one this open starts.
		OfficeAPI.OpenDocument(host(), f.getPath(), 1);
		// next(host()) builds the first screen the open starts, and the outer next builds the
		// screen that one starts. The cast fails if that screen is not a PolarisBaseActivity.
		PolarisBaseActivity viewer = next(next(host()));
		return (DocumentFragment) viewer.getMainFragment();
	}

	/** Picks a command from the document's menu, as the user does from the action bar. */
	public static void menu(DocumentFragment frag, int id) {
		// Passes the window's decor view to the inherited overload, then idles so the command's
		// posted work runs.
		menu(frag.getActivity().getWindow().getDecorView(), id);
		idle();
	}

	/** Closes the screen as leaving it does (pause, stop, destroy). */
	protected void close(Activity a) {
		// Matches by identity, so a screen not built by start() is skipped.
		for (ActivityController<?> c : controllers)
			if (c.get() == a) c.pause().stop().destroy();
		idle();
	}

	@After
	public void tearDown() {
		// Goes newest first and skips screens already destroyed by close() or by the test, so none
		// is destroyed twice.
		for (int i = controllers.size() - 1; i >= 0; i--) {
			ActivityController<?> c = controllers.get(i);
			if (!c.get().isDestroyed()) c.pause().stop().destroy();
		}
		idle();
	}
}
