/*
 * Checks two rules of the slide editor. First, a one-slide deck's menu offers neither cut nor
 * delete, and offers paste only once something has been copied. Second, a slide show started from
 * the first slide skips a hidden slide both forwards and backwards.
 */
package com.privenex.document.slide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tallator.pdfviewer.pdfeditor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SlideRulesTest extends SlideTestBase {
    @Test
    public void lastSlideStaysAndPasteNeedsACopy() throws Exception {
        open(makePptx("one.pptx", "Only"));
        ViewGroup strip = view(R.id.slide_manage_port_list);
        // Row 0 starts selected, so this tap opens its menu.
        tapRow(strip, 0);
        assertFalse(item(R.id.slide_manage_popup_cut).isShown());
        assertFalse(item(R.id.slide_manage_popup_delete).isShown());
        assertFalse(item(R.id.slide_manage_popup_paste).isShown());
        item(R.id.slide_manage_popup_copy).performClick();
        idle();
        // The copy closed the menu; opening it again now offers paste.
        tapRow(strip, 0);
        assertTrue(item(R.id.slide_manage_popup_paste).isShown());
        item(R.id.slide_manage_popup_paste).performClick();
        idle();
        // Pasting the copy doubles the deck, in both the engine and the strip.
        assertEquals(2, engine().IGetConfig().nTotalPages);
        assertEquals(2, strip.getChildCount());
        // One tap opens the menu, so the pasted row 1 is selected. With two slides, cut and delete
        // are offered.
        tapRow(strip, 1);
        assertTrue(item(R.id.slide_manage_popup_cut).isShown());
        assertTrue(item(R.id.slide_manage_popup_delete).isShown());
    }

    @Test
    public void showSkipsHiddenSlides() throws Exception {
        open(makePptx("deck.pptx", "One", "Two", "Three"));
        colourSlides(Color.RED, Color.GREEN, Color.BLUE);
        ViewGroup strip = view(R.id.slide_manage_port_list);
        // The first tap selects the green slide and the second opens its menu.
        tapRow(strip, 1);
        tapRow(strip, 1);
        item(R.id.slide_manage_popup_more).performClick();
        item(R.id.slide_manage_popup_hide).performClick();
        idle();

        view(R.id.slide_manage_slideshow_btn_portrait).performClick();
        item(R.id.slide_show_start_first_page).performClick();
        // The show is built from the intent the editor started.
        ActivityController<SlideShowActivity> controller = Robolectric.buildActivity(SlideShowActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible();
        SlideShowActivity show = controller.get();
        idle();
        ImageView screen = (ImageView) ((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.RED, ((BitmapDrawable) screen.getDrawable()).getBitmap().getPixel(1, 1));
        // Right from red lands on blue, skipping the hidden green slide.
        show.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        assertEquals(Color.BLUE, ((BitmapDrawable) screen.getDrawable()).getBitmap().getPixel(1, 1));
        // Left from blue goes back to red, again skipping green.
        show.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        idle();
        assertEquals(Color.RED, ((BitmapDrawable) screen.getDrawable()).getBitmap().getPixel(1, 1));
        // Only the show is torn down here; the editor is closed by the base class after the test.
        controller.pause().stop().destroy();
    }
}
