/*
 * Drives the Word editor's page-background screens under Robolectric and checks each result in two
 * places: the engine's page-background state and the pixels of the view's drawn bitmap. Each step
 * opens a child screen through the action-bar menu, clicks an option and presses OK. It then hands
 * the child's result back with returnResult, which asserts that the child finished, and only after
 * that hand-off are the engine and the bitmap read. pickPicture acts as the gallery: it writes a
 * small solid-colour PNG and answers the pick intent with the PNG's file URI, so a picture
 * background or watermark can be traced back to that path and colour.
 */
package com.privenex.document.word;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class PageBackgroundTest extends WordTestBase {
    /** Solid colour, gradient preset and picture from the page colour page; the document draws each, and a later watermark keeps the picture. */
    @Test
    public void pageColour() throws Exception {
        // makeDoc writes a file holding only the two bytes PK, so each test starts from a document
        // with no text on the page.
        open(makeDoc("p.docx"));
        menu(329);
        Activity screen = child(activity);
        // The swatches sit one level down, inside the first child of PageColorSelection, so the
        // order of that inner group decides which colour index 3 picks.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.PageColorSelection)).getChildAt(0);
        swatches.getChildAt(3).performClick(); // red
        click(screen, R.string.cm_btn_ok);
        // The assertions below run only after the result is handed back, because that hand-off is
        // where the editor receives the chosen colour.
        returnResult(activity, screen);
        assertEquals(PageBackgroundAPI.PAGE_BG_TYPE.SOLID, PageBackgroundAPI.getInstance().getPageBGType());
        assertEquals(0xffff0000, (int) PageBackgroundAPI.getInstance().getPageBGColor());
        // Pixel (2, 2) lies near the top-left corner of the private bitmap the view draws into, so
        // this checks that the colour was rendered and not only stored.
        assertEquals(0xffff0000, fragment.getSurfaceView().getPrivateBitmap().getPixel(2, 2));

        menu(329);
        screen = child(activity);
        screen.findViewById(R.id.page_color_gradient_01).performClick();
        click(screen, R.string.cm_btn_ok);
        returnResult(activity, screen);
        // The gradient is read from the engine's raw PAGE_BG_INFO rather than from
        // PageBackgroundAPI, so its type is compared by ordinal against nType.
        EV.PAGE_BG_INFO bg = engine().IGetPageBackground();
        assertEquals(PageBackgroundAPI.PAGE_BG_TYPE.GRADIENT.ordinal(), bg.nType);
        // The expected end colours come from the app's own colour resources for template 01, so
        // this check follows those resources if they change.
        int start = screen.getColor(R.color.pagebackground_gradient_template_01_start), end = screen.getColor(R.color.pagebackground_gradient_template_01_end);
        assertArrayEquals(new int[] {start, end}, bg.nColors);
        assertArrayEquals(new int[] {0, 100}, bg.nStops);
        assertEquals(1, bg.nGradientDirection);

        menu(329);
        screen = child(activity);
        // The picture is a 4x4 blue PNG answered through the screen's gallery button, and its
        // temporary path is kept for the checks below.
        String png = pickPicture(screen, Color.BLUE);
        click(screen, R.string.cm_btn_ok);
        returnResult(activity, screen);
        assertEquals(PageBackgroundAPI.PAGE_BG_TYPE.PICTURE, PageBackgroundAPI.getInstance().getPageBGType());
        // The engine must hold exactly the temporary file path that pickPicture returned.
        assertEquals(png, engine().IGetPageBackground().strImagePath);
        assertEquals(Color.BLUE, fragment.getSurfaceView().getPrivateBitmap().getPixel(2, 2));

        // a watermark applied then keeps the picture
        screen = watermarkPage();
        // The urgency preset is picked on the watermark page, which is reached through the same
        // menu item as the background screen.
        screen.findViewById(R.id.water_mark_urgency_01).performClick();
        click(screen, R.string.cm_btn_ok);
        returnResult(activity, screen);
        // Checking the type first shows that the watermark really was applied, so the two checks
        // after it cannot pass only because nothing changed.
        assertEquals(PageBackgroundAPI.WATERMARK_TYPE.TEXT, PageBackgroundAPI.getInstance().getWaterMarkInfo().oType);
        assertEquals(png, engine().IGetPageBackground().strImagePath);
        assertEquals(Color.BLUE, fragment.getSurfaceView().getPrivateBitmap().getPixel(2, 2));
    }

    /** Text preset, user text, user picture and delete from the watermark page. */
    @Test
    public void watermarks() throws Exception {
        // Each test opens its own empty document, and watermarkPage then opens the page screen and
        // switches it to the watermark tab.
        open(makeDoc("w.docx"));
        Activity screen = watermarkPage();
        screen.findViewById(R.id.water_mark_urgency_01).performClick();
        click(screen, R.string.cm_btn_ok);
        returnResult(activity, screen);
        // The preset's settings are read back through PageBackgroundAPI; the text, font, colour
        // and diagonal layout all come from the preset, and none of them is typed here.
        PageBackgroundAPI.WaterMarkInfo info = PageBackgroundAPI.getInstance().getWaterMarkInfo();
        assertEquals(PageBackgroundAPI.WATERMARK_TYPE.TEXT, info.oType);
        assertEquals("ASAP", info.szText); // a real word on the page
        assertEquals("Times New Roman", info.szFont);
        assertEquals(0xffc0c0c0, (int) info.nColor);
        assertTrue(info.bLayoutDiagonal);

        screen = watermarkPage();
        // The user watermark button starts a second child activity from the watermark screen, so
        // results go back in two hops: from the user screen to the watermark screen, then from the
        // watermark screen to the editor.
        screen.findViewById(R.id.user_watermark).performClick();
        Activity user = child(screen);
        click(user, R.string.dm_text);
        ((EditText) find(user, EditText.class)).setText("DRAFT");
        click(user, R.string.dm_color_red);
        click(user, R.string.dm_horizontal);
        click(user, R.string.cm_btn_ok);
        returnResult(screen, user);
        click(screen, R.string.cm_btn_ok);
        returnResult(activity, screen);
        info = PageBackgroundAPI.getInstance().getWaterMarkInfo();
        assertEquals(PageBackgroundAPI.WATERMARK_TYPE.TEXT, info.oType);
        assertEquals("DRAFT", info.szText);
        // Choosing red gives opaque red, 0xffff0000, and choosing horizontal clears
        // bLayoutDiagonal, so both preset values checked above are replaced.
        assertEquals(0xffff0000, (int) info.nColor);
        assertFalse(info.bLayoutDiagonal);

        screen = watermarkPage();
        screen.findViewById(R.id.user_watermark).performClick();
        user = child(screen);
        click(user, R.string.dm_insert_image);
        // pickPicture is given the user screen, so the gallery answer goes to that screen rather
        // than to the watermark page.
        String png = pickPicture(user, Color.GREEN);
        // The faintly check box is expected to set bWashout, and scale_200 is expected to set
        // nScale to 200.
        user.findViewById(R.id.faintly_checkbox).performClick();
        user.findViewById(R.id.scale_200).performClick();
        click(user, R.string.cm_btn_ok);
        returnResult(screen, user);
        click(screen, R.string.cm_btn_ok);
        returnResult(activity, screen);
        info = PageBackgroundAPI.getInstance().getWaterMarkInfo();
        assertEquals(PageBackgroundAPI.WATERMARK_TYPE.IMAGE, info.oType);
        assertEquals(png, info.szImgPath);
        assertEquals(200, info.nScale);
        assertTrue(info.bWashout);

        screen = watermarkPage();
        // Delete takes effect at once: no OK and no returnResult come before the type is checked
        // as NONE.
        screen.findViewById(R.id.delete_watermark).performClick();
        assertEquals(PageBackgroundAPI.WATERMARK_TYPE.NONE, PageBackgroundAPI.getInstance().getWaterMarkInfo().oType);
    }

    /** The screen's gallery button, answered by the gallery with a picture of that colour; returns its path. */
    private static String pickPicture(Activity screen, int color) throws Exception {
        // createTempFile gives a new path on each call, so two pictures in one test never share a
        // file.
        File png = File.createTempFile("picture", ".png");
        // A 4x4 bitmap filled with one colour means any pixel drawn from it has exactly that
        // colour, which is what the pixel checks compare against.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.insert_gallery).performClick();
        // peek leaves the pick intent queued, so returnResult below can still take it with
        // getNextStartedActivity and deliver the answer to it.
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).peekNextStartedActivity().getAction());
        // The answer carries the file URI and the PNG type, in the shape a gallery app's result
        // would take.
        returnResult(screen, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(png), "image/png"));
        return png.getPath();
    }

    /**
     * Opens the page screen from the same menu item as pageColour and clicks its dm_word_watermark
     * text to switch to the watermark tab; callers then choose a watermark, press OK and return
     * the result themselves.
     */
    private Activity watermarkPage() throws Exception {
        menu(329);
        Activity screen = child(activity);
        click(screen, R.string.dm_word_watermark);
        return screen;
    }
}
