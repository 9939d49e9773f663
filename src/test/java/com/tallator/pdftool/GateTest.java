/*
 * Checks the gate in front of a PDF tool: a free user gets a choice dialog and nothing starts
 * until the ad option is tapped, which starts the convert screen once with the file, while a
 * premium user's tap starts it straight away without a new dialog.
 */
package com.tallator.pdftool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.tallator.pdfviewer.pdfeditor.R;
import com.tallator.pdftool.activity.Convert2Activity;
import com.tallator.pdftool.activity.ListPdfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GateTest extends PdfToolTestBase {
    @Test
    public void aFreeUserChoosesTheAdThatRunsTheToolOnceAPremiumUserGoesStraightOn() throws Exception {
        File memo = file("memo.docx", "memo");
        premium(false);
        ListPdfActivity list = list(R.id.wordToPDF);
        clickRow(list, 0);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        // Nothing is started while the choice dialog is up.
        assertNull(shadowOf(app).getNextStartedActivity());

        click(choice.findViewById(R.id.ll_see_ads));
        assertEquals(memo.getPath(), started(Convert2Activity.class, 5).getStringExtra("fileInputPath"));
        // After the one start, no second activity is queued.
        assertNull("the tool runs once", shadowOf(app).getNextStartedActivity());

        premium(true);
        clickRow(list, 0);
        assertEquals(memo.getPath(), started(Convert2Activity.class, 5).getStringExtra("fileInputPath"));
        // The latest dialog is still the one from the free run, so no new choice was shown.
        assertSame("no choice asked", choice, ShadowDialog.getLatestDialog());
    }
}
