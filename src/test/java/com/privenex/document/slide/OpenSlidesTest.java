/*
 * Opens a three-slide deck and checks that the slide list shows one row per slide, each with the
 * adapter's thumbnail and a 1-based page number. assertRows serves both the portrait list and,
 * after a switch to landscape, the landscape list.
 */
package com.privenex.document.slide;

import static org.junit.Assert.*;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallator.pdfviewer.pdfeditor.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OpenSlidesTest extends SlideTestBase {
    /** Each row of a shown slide list holds its slide's drawn thumbnail and page number. */
    private void assertRows(ViewGroup list) {
        assertTrue(list.isShown());
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            Bitmap thumb = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.slide_listitem_image)).getDrawable()).getBitmap();
            // assertSame: the row shows the very Bitmap object the adapter holds for slide i, not
            // a separately drawn one.
            assertSame(slides().getItemImage(i), thumb);
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.slide_listitem_pagenum)).getText().toString());
        }
    }

    @Test
    public void slideListsShowThumbnails() throws Exception {
        open(makePptx("deck.pptx", "One", "Two", "Three"));
        assertEquals(3, slides().getCount());
        // Every slide has its image before the list is checked.
        for (int i = 0; i < 3; i++) assertTrue(slides().getItem(i).getExistImage());
        assertRows(view(R.id.slide_manage_port_list));

        // Robolectric does not rotate by itself: the qualifier changes the resources, and the new
        // configuration is handed to the activity by hand.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        idle();
        // After rotating, the portrait list is hidden and its rows live in the landscape list.
        assertFalse(view(R.id.slide_manage_port_list).isShown());
        assertRows(view(R.id.slide_manage_land_list));
    }
}
