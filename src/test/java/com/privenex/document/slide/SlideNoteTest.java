/*
 * A note typed for the first slide is stored in the engine when Back closes the note panel.
 * Reopening the panel on each slide shows that slide's own note.
 */
package com.privenex.document.slide;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tallator.pdfviewer.pdfeditor.R;

import org.junit.Test;

public class SlideNoteTest extends SlideTestBase {
    private EditText note() { return view(R.id.slide_note_edittext); }

    @Test
    public void noteIsKeptAndShownAgain() throws Exception {
        open(makePptx("deck.pptx", "One", "Two"));
        ViewGroup strip = view(R.id.slide_manage_port_list);

        menu(49); // slide note
        assertTrue(view(R.id.slide_note).isShown());
        assertEquals("", note().getText().toString());
        // Text goes in through the input connection, as a keyboard would send it.
        note().onCreateInputConnection(new EditorInfo()).commitText("Greet everyone", 1);
        activity.onBackPressed(); // closes the note, which keeps it
        idle();
        assertFalse(view(R.id.slide_note).isShown());
        // Engine pages are 1-based.
        assertEquals("Greet everyone", engine().IGetSlideNoteString_Editor(1));

        tapRow(strip, 1);
        menu(49);
        // The second slide has its own, empty note.
        assertEquals("", note().getText().toString());
        activity.onBackPressed();
        idle();
        tapRow(strip, 0);
        menu(49);
        // Back on the first slide, the stored note is shown again, and the second slide's note
        // stays empty in the engine.
        assertEquals("Greet everyone", note().getText().toString());
        assertEquals("", engine().IGetSlideNoteString_Editor(2));
    }
}
