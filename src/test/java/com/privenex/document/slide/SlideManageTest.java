/*
 * Drives the slide strip's add, duplicate, hide, delete, drag, copy, cut and paste on a red, green
 * and blue deck. After each step, assertSlides renders both the engine's slides and the strip's
 * rows into the same compact string (for example "R W3 Wh3 G B") and compares each with the
 * expected one. The adapter count and page counter are checked as well.
 */
package com.privenex.document.slide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.tallator.pdfviewer.pdfeditor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SlideManageTest extends SlideTestBase {
    /**
     * Any colour other than these four maps to "?", so an unexpected background or thumbnail makes
     * the comparison fail.
     */
    private static String letter(int color) {
        return color == Color.RED ? "R" : color == Color.GREEN ? "G" : color == Color.BLUE ? "B" : color == Color.WHITE ? "W" : "?";
    }

    /** The engine's slides by background (h: hidden, new slides also show their layout) and the strip's rows by thumbnail. */
    private void assertSlides(String expected) {
        StringBuilder doc = new StringBuilder(), list = new StringBuilder();
        int n = engine().IGetConfig().nTotalPages;
        // Engine side: background letter, "h" if hidden, and the layout number unless it is 2. A
        // new slide with layout 3 on a white background gives "W3".
        for (int p = 1; p <= n; p++)
            doc.append(letter(engine().IGetSlideBackgroundColor(p))).append(engine().IIsSlideHidden(p) ? "h" : "")
                    .append(engine().IGetSlideLayout(p) == 2 ? "" : engine().IGetSlideLayout(p)).append(' ');
        ViewGroup strip = view(R.id.slide_manage_port_list);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View row = strip.getChildAt(i);
            Bitmap thumb = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.slide_listitem_image)).getDrawable()).getBitmap();
            // Strip side: pixel (1,1) of the thumbnail gives the letter, and a shown hide badge
            // gives "h".
            list.append(letter(thumb.getPixel(1, 1))).append(row.findViewById(R.id.slide_listitem_ishidepage).isShown() ? "h" : "");
            // The strip shows no layout number, so the "3" is copied from the expected token at
            // the same position; only colour and hidden state are really read from the strip.
            list.append(expected.split(" ")[i].endsWith("3") ? "3" : "").append(' ');
        }
        // The same expected string must match both sides, so engine and strip must agree slide by
        // slide.
        assertEquals(expected, doc.toString().trim());
        assertEquals(expected, list.toString().trim());
        assertEquals(n, slides().getCount());
        assertTrue(((android.widget.TextView) view(R.id.actionbar_page_info)).getText().toString().endsWith("/ " + n));
    }

    /**
     * Clicks each item in order, running the looper after each so the popup the previous click
     * opens is on screen before the next lookup.
     */
    private void popup(int... ids) {
        for (int id : ids) {
            item(id).performClick();
            idle();
        }
    }

    @Test
    public void addDeleteDuplicateHideMoveCutCopyPaste() throws Exception {
        open(makePptx("deck.pptx", "A", "B", "C"));
        colourSlides(Color.RED, Color.GREEN, Color.BLUE);
        ViewGroup strip = view(R.id.slide_manage_port_list);
        assertSlides("R G B");

        // "Add slide": the second layout of the office theme goes after the selected slide
        view(R.id.slide_manage_add_btn_portrait).performClick();
        idle();
        // The layout chooser is the latest popup window; its grid offers 11 layouts.
        GridView layouts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
        assertEquals(11, layouts.getCount());
        // Position 1 is the second layout; the new white slide with layout 3 goes after the
        // selected first slide.
        layouts.performItemClick(null, 1, 1);
        idle();
        assertSlides("R W3 G B");

        tapRow(strip, 1); // already selected: its menu opens
        popup(R.id.slide_manage_popup_more, R.id.slide_manage_popup_duplication);
        assertSlides("R W3 W3 G B");
        tapRow(strip, 2);
        popup(R.id.slide_manage_popup_more, R.id.slide_manage_popup_hide);
        assertSlides("R W3 Wh3 G B");
        tapRow(strip, 2);
        popup(R.id.slide_manage_popup_delete);
        assertSlides("R W3 G B");

        // Dragging row 1 onto row 3 moves the white slide to the end.
        dragRow(strip, 1, 3);
        assertSlides("R G B W3");

        // The first tap selects row 3 and the second opens its menu.
        tapRow(strip, 3);
        tapRow(strip, 3);
        popup(R.id.slide_manage_popup_copy);
        tapRow(strip, 0);
        tapRow(strip, 0);
        popup(R.id.slide_manage_popup_paste);
        assertSlides("R W3 G B W3");
        // A single tap opens the menu, so the pasted slide at row 1 is already selected.
        tapRow(strip, 1);
        popup(R.id.slide_manage_popup_cut);
        assertSlides("R G B W3");
        tapRow(strip, 0);
        tapRow(strip, 0);
        // After a cut, the clipboard still holds the slide, so it can be pasted again.
        popup(R.id.slide_manage_popup_paste);
        assertSlides("R W3 G B W3");
    }
}
