/*
 * Robolectric tests that insert media into open documents: a gallery picture and a camera photo
 * into a Word file, then a picture and a recorded clip into a slide file. Each menu command starts
 * a request for a result. answer() takes that request and feeds back a result, and the engine's
 * state is checked afterwards. The @Before method installs the platform media provider and
 * registers a capture activity for both the photo and the video actions.
 */
package com.privenex.document.function.insert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.save.SaveTestBase;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class InsertTest extends SaveTestBase {
	@Before
	public void devices() {
		// the platform's media index, and a camera app for photos and videos
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// Without a ResolveInfo for each capture action, the package manager would resolve these
		// intents to no activity.
		for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
			ResolveInfo camera = new ResolveInfo();
			camera.activityInfo = new ActivityInfo();
			camera.activityInfo.packageName = "com.example.camera";
			camera.activityInfo.name = "com.example.camera.Capture";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(action), camera);
		}
	}

	private static void writePng(OutputStream out, int width, int height) throws Exception {
		// The stream is closed here, including one obtained from the content resolver. The width
		// of this blank PNG is what the size checks compare against.
		try (OutputStream o = out) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/** The media index's uri of an external-storage file. */
	private static Uri mediaUri(Uri table, File f) {
		// Finds the row whose _data column holds the file's path and appends its _id to the table
		// URI, for example table/7. The assertion fails when the file has no row.
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table, new String[] {"_id"}, "_data = ?", new String[] {f.getPath()}, null)) {
			assertTrue(c.moveToFirst());
			return Uri.withAppendedPath(table, c.getString(0));
		}
	}

	/** The screen started by the last menu command answers with data. */
	private static void answer(DocumentFragment frag, String action, Intent data) {
		// getNextStartedActivityForResult removes the request from the queue, so each answer
		// consumes the oldest request not yet answered. The action check ties that request to the
		// expected command.
		Intent request = shadowOf(frag.getActivity()).getNextStartedActivityForResult().intent;
		assertEquals(action, request.getAction());
		shadowOf(frag.getActivity()).receiveResult(request, Activity.RESULT_OK, data);
		idle();
	}

	private static EV.SHAPE_SIZE insertedSize() {
		// Reads the SHAPE_SIZE entry that the engine reports through EvShapeInterfaceUtil.
		return (EV.SHAPE_SIZE) EvShapeInterfaceUtil.getShapeInfo(EvShapeInterfaceUtil.SHAPE_SIZE).get(EvShapeInterfaceUtil.SHAPE_SIZE);
	}

	@Test
	public void galleryCameraAndVideo() throws Exception {
		DocumentFragment word = open(file("w.docx", "text"));
		File picture = new File(Environment.getExternalStorageDirectory(), "pic.png");
		writePng(new FileOutputStream(picture), 37, 23);
		menu(word, 23);
		answer(word, Intent.ACTION_PICK, new Intent().setData(mediaUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture)));
		assertEquals("image", EvInterface.getInterface().IGetObjectKind());
		// 37 is the width of the PNG written above, so the picture is inserted at its pixel width.
		assertEquals(37, insertedSize().nWidth);

		// the camera app writes the photo to the file it is handed
		menu(word, 24);
		// Peeking leaves the request in the queue for answer(). The request's EXTRA_OUTPUT URI is
		// where the camera's photo has to be written.
		Uri output = shadowOf(word.getActivity()).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePng(RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output), 41, 29);
		// No data is returned, because the photo is already at the output URI.
		answer(word, MediaStore.ACTION_IMAGE_CAPTURE, null);
		assertEquals(41, insertedSize().nWidth);
		close(word.getActivity());

		// a picture on a slide, then a recorded clip, as the media index lists it
		DocumentFragment slides = open(file("v.pptx", "slide"));
		menu(slides, 23);
		answer(slides, Intent.ACTION_PICK, new Intent().setData(mediaUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture)));
		assertEquals("image", EvInterface.getInterface().IGetObjectKind());
		File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
		java.nio.file.Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
		// Every thumbnail request now gets this 16x9 bitmap, since the four clip bytes are not a
		// real video.
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
		menu(slides, 118);
		answer(slides, MediaStore.ACTION_VIDEO_CAPTURE, new Intent().setData(mediaUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip)));
		// The engine holds the clip's file path, resolved from its media URI.
		assertEquals(clip.getPath(), EvInterface.getInterface().IGetVideoPath(false));
	}
}
