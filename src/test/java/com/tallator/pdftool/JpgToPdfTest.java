/*
 * Drives the image-to-PDF tool from its select button to the PDF viewer. The GET_CONTENT request
 * the button starts is answered by hand with two JPEGs of different shapes written to external
 * storage. The PDF that reaches the office launcher must sit in DocumentManager, hold one page
 * object per image, and pass its path on to the PDF viewer.
 */
package com.tallator.pdftool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.privenex.polarisoffice6.OfficeLauncher;
import com.tallator.pdfviewer.pdfeditor.R;
import com.tallator.view.activity.MyPDFActivity;
import com.tallator.view.activity.PdfActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JpgToPdfTest extends PdfToolTestBase {
    @Test
    public void twoPickedImagesBecomeATwoPagePdfThatOpens() throws Exception {
        MyPDFActivity screen = Robolectric.buildActivity(MyPDFActivity.class, tile(R.id.jpgToPDF)).setup().get();
        click(screen.findViewById(R.id.btnSelectImages));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The two picks travel as ClipData items rather than as the intent's data URI.
        ClipData images = ClipData.newRawUri("images", image("one.jpg", Color.RED, 300, 200));
        images.addItem(new ClipData.Item(image("two.jpg", Color.BLUE, 200, 300)));
        Intent picked = new Intent();
        picked.setClipData(images);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);

        // Waits up to 30 seconds for the PDF to be built and the office launcher to be started.
        Intent launcher = started(OfficeLauncher.class, 30);
        File pdf = new File(launcher.getStringExtra("key_filename"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DocumentManager"), pdf.getParentFile());
        // ISO-8859-1 maps each byte to one char, so binary PDF content survives as a string; the
        // lookahead keeps the page tree out of the count, so "/Type /Page" matches and "/Type
        // /Pages" does not.
        Matcher page = Pattern.compile("/Type\\s*/Page\\b(?!s)").matcher(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1));
        int pages = 0;
        while (page.find()) pages++;
        // One page per picked image.
        assertEquals(2, pages);
        Robolectric.buildActivity(OfficeLauncher.class, launcher).setup();
        assertEquals(pdf.getPath(), started(PdfActivity2.class, 5).getStringExtra("key_filename"));
    }

    private static Uri image(String name, int color, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Written under Pictures in external storage and returned as a file URI for the picker
        // result.
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
