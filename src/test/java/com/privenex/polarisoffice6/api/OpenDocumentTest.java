package com.privenex.polarisoffice6.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.polarisoffice6.R;
import com.tallator.view.activity.HwpActivity2;
import com.tallator.view.activity.PPTActivity2;
import com.tallator.view.activity.PdfActivity2;
import com.tallator.view.activity.RtfActivity2;
import com.tallator.view.activity.SheetActivity2;
import com.tallator.view.activity.TextActivity2;
import com.tallator.view.activity.WordActivity2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class OpenDocumentTest extends OfficeTestBase {
    private static final String W = "xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"";
    private static final String A = "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"";

    private File docx(String name, int paragraphs) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 1; i <= paragraphs; i++) body.append("<w:p><w:r><w:t>Line ").append(i).append("</w:t></w:r></w:p>");
        return ooxml(name, "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml",
                "word/document.xml", "<w:document " + W + "><w:body>" + body + "</w:body></w:document>");
    }

    private static String slide(String text) {
        return "<p:sld xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\" " + A
                + "><p:cSld><p:spTree><p:sp><p:txBody><a:p><a:r><a:t>" + text + "</a:t></a:r></a:p></p:txBody></p:sp></p:spTree></p:cSld></p:sld>";
    }

    /** Page text is drawn in black on a white page: the page's corner is white and some pixels are dark. */
    private static void assertPageDrawn(String what, Bitmap page, boolean withText) {
        assertEquals(what + " page", Color.WHITE, page.getPixel(1, 1));
        int dark = 0;
        for (int y = 0; y < page.getHeight(); y += 2)
            for (int x = 0; x < page.getWidth(); x += 2)
                if (Color.red(page.getPixel(x, y)) < 128) dark++;
        assertEquals(what + " text drawn", withText, dark > 0);
    }

    @Test
    public void eachDocumentTypeOpensInItsViewerWithItsPagesShown() throws Exception {
        Object[][] cases = {
                {docx("report.docx", 40), WordActivity2.class, "1 / 2"}, // 30 lines a page
                {ooxml("budget.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml",
                        "xl/workbook.xml", "<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheets><sheet name=\"S\" sheetId=\"1\"/></sheets></workbook>",
                        "xl/sharedStrings.xml", "<sst><si><t>Rent</t></si></sst>",
                        "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"B1\"><v>900</v></c></row></sheetData></worksheet>"),
                        SheetActivity2.class, "1 / 1"},
                {ooxml("talk.pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml",
                        "ppt/presentation.xml", "<p:presentation xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"/>",
                        "ppt/slides/slide1.xml", slide("Welcome"), "ppt/slides/slide2.xml", slide("Thanks")),
                        PPTActivity2.class, "1 / 2"},
                {file("scan.pdf", "%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R 3 0 R 4 0 R] /Count 3 >> endobj\n"
                        + "2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n3 0 obj << /Type /Page /Parent 1 0 R >> endobj\n"
                        + "4 0 obj << /Type /Page /Parent 1 0 R >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n"), PdfActivity2.class, "1 / 3"},
                {file("letter.rtf", "{\\rtf1\\ansi{\\fonttbl\\f0 Arial;}\\f0 Dear \\b reader\\b0\\par Regards}"), RtfActivity2.class, "1 / 1"},
                {file("form.hwp", "Hangul text"), HwpActivity2.class, "1 / 1"},
        };
        for (Object[] c : cases) {
            File doc = (File) c[0];
            Activity viewer = open(doc);
            assertSame(c[1], viewer.getClass());
            assertEquals(doc.getName(), ((TextView) viewer.findViewById(R.id.cm_title_text)).getText().toString());
            assertEquals(doc.getName(), c[2], ((TextView) viewer.findViewById(R.id.actionbar_page_info)).getText().toString());
            DocumentFragment fragment = ((PolarisBaseActivity) viewer).getMainFragment();
            assertSame(fragment, OfficeAPI.getCurrentViewer());
            assertPageDrawn(doc.getName(), fragment.getSurfaceView().getPrivateBitmap(), !doc.getName().endsWith(".pdf")); // PDF pages come blank
            closeAll();
        }
    }

    @Test
    public void textImagesAndOtherFilesOpenInTheirPlainViewers() throws Exception {
        Activity text = open(file("notes.txt", "first\nsecond"));
        assertSame(TextActivity2.class, text.getClass());
        assertEquals("notes.txt", ((TextView) text.findViewById(com.tallator.pdfviewer.pdfeditor.R.id.text_editor_title)).getText().toString());
        assertEquals("first\nsecond", ((EditText) text.findViewById(com.tallator.pdfviewer.pdfeditor.R.id.text_editor_edit)).getText().toString());

        File png = new File(dir, "photo.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity image = open(png);
        assertSame(ImageActivity.class, image.getClass());
        assertEquals("photo.png", image.getTitle().toString());
        ViewGroup content = image.findViewById(android.R.id.content);
        Bitmap shown = ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(20, 15));

        Activity other = open(file("readme.xyz", "plain words"));
        assertSame(ViewerActivity.class, other.getClass());
        assertEquals("readme.xyz", other.getTitle().toString());
        content = other.findViewById(android.R.id.content);
        assertEquals("plain words", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void textIsEditedAndSaved() throws Exception {
        File notes = file("todo.txt", "milk");
        Activity text = open(notes);
        EditText edit = text.findViewById(com.tallator.pdfviewer.pdfeditor.R.id.text_editor_edit);
        assertFalse(OfficeAPI.IsModified());
        edit.append("\neggs");
        assertTrue(OfficeAPI.IsModified());
        text.findViewById(com.tallator.pdfviewer.pdfeditor.R.id.text_editor_save).performClick();
        assertEquals("milk\neggs", new String(Files.readAllBytes(notes.toPath()), StandardCharsets.UTF_8));
        assertEquals(text.getString(com.tallator.pdfviewer.pdfeditor.R.string.text_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(OfficeAPI.IsModified());
    }

    @Test
    public void missingAndMacroFilesGetTheirMessages() throws Exception {
        Activity word = open(new File(dir, "gone.docx"));
        assertEquals(word.getString(R.string.fm_err_src_not_defined), ShadowToast.getTextOfLatestToast());
        assertTrue(word.isFinishing());
        Activity text = open(new File(dir, "gone.txt"));
        assertEquals(text.getString(com.tallator.pdfviewer.pdfeditor.R.string.dm_file_open_err), ShadowToast.getTextOfLatestToast());
        assertTrue(text.isFinishing());
        for (String macro : new String[] {"macro.docm", "macro.xlsm", "macro.pptm"}) {
            ShadowToast.reset();
            assertNull(macro, launch(ooxml(macro, "application/xml", "a.xml", "<a/>")));
            assertEquals(macro, launcher.getString(com.tallator.pdfviewer.pdfeditor.R.string.dm_file_open_err_unsupport_file), ShadowToast.getTextOfLatestToast());
            assertTrue(launcher.isFinishing());
        }
    }

    @Test
    public void closeDocumentClosesTheViewerAndLetsTheFileOpenAgain() throws Exception {
        File doc = docx("plan.docx", 3);
        Activity word = open(doc);
        OfficeAPI.CloseDocument();
        assertTrue(word.isFinishing());
        assertNull(OfficeAPI.getCurrentViewer());
        closeAll();
        Activity again = open(doc); // the engine let the file go: no "already open"
        assertSame(WordActivity2.class, again.getClass());
        assertEquals("1 / 1", ((TextView) again.findViewById(R.id.actionbar_page_info)).getText().toString());
    }
}
