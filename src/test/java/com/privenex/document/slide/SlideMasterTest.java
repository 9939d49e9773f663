/*
 * Sets the first slide's background to red through the slide menu's colour palette and checks both
 * the engine and the thumbnails. It then enters master view, where the strip lists the master
 * followed by its layouts. A layout is deleted and inserted again, with the engine's layout count
 * and the strip's rows kept in step. Closing master view returns to the two slides with the red
 * thumbnail intact.
 */
package com.privenex.document.slide;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.polarisoffice6.common.marker.ColorPaletteLinearLayout;
import com.tallator.pdfviewer.pdfeditor.R;

import org.junit.Test;

public class SlideMasterTest extends SlideTestBase {
    private static Bitmap thumb(View row, int imageId) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(imageId)).getDrawable()).getBitmap();
    }

    @Test
    public void backgroundColourAndMasterView() throws Exception {
        open(makePptx("deck.pptx", "One", "Two"));
        ViewGroup strip = view(R.id.slide_manage_port_list);

        // Row 0 starts selected, so one tap opens its menu.
        tapRow(strip, 0);
        item(R.id.slide_manage_popup_more).performClick();
        item(R.id.slide_manage_popup_background).performClick();
        // The background item replaces the popup's content with the colour palette.
        ViewGroup palette = (ViewGroup) fragment.getPopupmenu().getContentView();
        assertTrue(palette instanceof ColorPaletteLinearLayout);
        ((ViewGroup) palette.getChildAt(2)).getChildAt(1).performClick(); // red
        idle();
        // Opaque red in ARGB; the second slide's thumbnail stays white.
        assertEquals(0xFFFF0000, engine().IGetSlideBackgroundColor(1));
        assertEquals(0xFFFF0000, thumb(strip.getChildAt(0), R.id.slide_listitem_image).getPixel(1, 1));
        assertEquals(0xFFFFFFFF, thumb(strip.getChildAt(1), R.id.slide_listitem_image).getPixel(1, 1));

        menu(338); // slide master: the master, then its 11 layouts
        // 12 rows: the master plus its 11 layouts.
        assertEquals(12, strip.getChildCount());
        View master = strip.getChildAt(0);
        assertTrue(master.findViewById(R.id.slide_listitem_master_view).isShown());
        assertEquals("1", ((TextView) master.findViewById(R.id.slide_listitem_pagenum)).getText().toString());
        assertNotNull(thumb(master, R.id.slide_listitem_image));
        // Rows 1 to 11 show the layout view and layout image, and never the master view.
        for (int i = 1; i < 12; i++) {
            View layout = strip.getChildAt(i);
            assertTrue(layout.findViewById(R.id.slide_listitem_master_layout_view).isShown());
            assertFalse(layout.findViewById(R.id.slide_listitem_master_view).isShown());
            assertNotNull(thumb(layout, R.id.slide_listitem_layoutimage));
        }

        // The first tap only selects row 3; the second opens the master popup.
        tapRow(strip, 3);
        assertEquals(3, slides().getSelectedPosition());
        tapRow(strip, 3); // the selected row: its menu
        item(R.id.slide_master_popup_delete).performClick();
        idle();
        // The engine's count and the strip drop together from 12 to 11.
        assertEquals(11, engine().IGetPPTLayoutCount(0));
        assertEquals(11, strip.getChildCount());
        menu(PhEditActionBar.MASTER_INSERT_LAYOUT);
        assertEquals(12, engine().IGetPPTLayoutCount(0));
        assertEquals(12, strip.getChildCount());

        menu(PhEditActionBar.MASTER_CLOSE);
        // Back to the deck's two slides; the first thumbnail is still red.
        assertEquals(2, strip.getChildCount());
        assertEquals(0xFFFF0000, thumb(strip.getChildAt(0), R.id.slide_listitem_image).getPixel(1, 1));
    }
}
