/*
 * Tests how the launcher handles VIEW intents from other apps: a file URI, a media-index content
 * URI and a provider URI each open in the matching viewer, while a missing file or one in the
 * app's private files directory is refused with a toast. The shared helper follows each started
 * intent in turn, from the launcher to the office launcher to the viewer. It then checks that
 * leaving the viewer returns home and that the office result finishes the launcher.
 */
package com.tallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.privenex.polarisoffice6.OfficeLauncher;
import com.tallator.view.activity.MainActivity;
import com.tallator.view.activity.PdfActivity2;
import com.tallator.view.activity.WordActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SampleLauncherTest extends AppTestBase {

    /** Another app's VIEW intent to the launcher: the document the viewer gets (its content), and the viewer. */
    private void openWith(Uri uri, String type, String content, Class<?> viewer) throws Exception {
        // setClass sends the intent straight to SampleLauncher, so intent-filter resolution plays
        // no part in which activity receives it.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).setClass(app, SampleLauncher.class);
        SampleLauncher launcher = start(SampleLauncher.class, view);
        Intent open = nextStarted(launcher);
        assertEquals(OfficeLauncher.class.getName(), open.getComponent().getClassName());
        // follow runs the office launcher from its intent, and that activity's own next start is
        // the viewer, so the chain has exactly two hops.
        Intent shown = nextStarted(follow(open));
        assertEquals(viewer.getName(), shown.getComponent().getClassName());
        // The viewer receives a path in key_filename; reading that file back checks the bytes that
        // reached it, not just a name.
        assertEquals(content, new String(Files.readAllBytes(new File(shown.getStringExtra("key_filename")).toPath())));
        Activity activity = follow(shown);
        // back from a document another app sent goes to the home screen; the launcher then closes
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The launcher waits on the office launcher's result; delivering RESULT_OK for the same
        // intent is followed by the launcher finishing.
        shadowOf(launcher).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(launcher.isFinishing());
        // isOpenFromApp is static, so its value outlives this launcher instance within the same
        // process.
        assertTrue(SampleLauncher.isOpenFromApp);
    }

    @Test
    public void aMissingFileOrOneOfTheAppsOwnPrivateFilesIsRefused() throws Exception {
        File secret = new File(app.getFilesDir(), "secret.pdf");
        Files.write(secret.toPath(), "private".getBytes());
        // Both refusals share one loop: a path under storage that was never written, and a real
        // file under getFilesDir(); each must start nothing and show the same toast text.
        for (File f : new File[]{new File(storage, "gone.pdf"), secret}) {
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/pdf").setClass(app, SampleLauncher.class);
            assertNull(nextStarted(start(SampleLauncher.class, view)));
            assertEquals("Can't open this file", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aFileUriOpens() throws Exception {
        File pdf = file("Download/sent.pdf", "%PDF-1.4 sent");
        openWith(Uri.fromFile(pdf), "application/pdf", "%PDF-1.4 sent", PdfActivity2.class);
    }

    @Test
    public void aContentUriOpensFromTheMediaIndexOrAsACopy() throws Exception {
        File doc = file("Download/letter.docx", "letter");
        Uri media;
        // Finds the MediaStore row for the written file by its _data path and builds a content URI
        // from its _id; if file() had not put the document in the media index, moveToFirst would
        // find no row and getString would throw.
        try (Cursor c = app.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_id"}, "_data = ?",
                new String[]{doc.getPath()}, null)) {
            c.moveToFirst();
            media = Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), c.getString(0));
        }
        openWith(media, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "letter", WordActivity2.class);
        // a provider that gives no path: the content is copied under the type's extension
        Uri shared = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", file("Download/notes.pdf", "%PDF-1.4 notes"));
        // Uses the app's own FileProvider authority, the package name plus ".provider".
        openWith(shared, "application/pdf", "%PDF-1.4 notes", PdfActivity2.class);
    }
}
