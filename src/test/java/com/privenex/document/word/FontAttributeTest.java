/*
 * Types "Title", selects it all and opens the format panel. The panel's first child shows a
 * summary of the selection's font, and its buttons and colour row change it. The summary is
 * re-read after bold, italic, underline, size-up and red, and again after a double underline set
 * directly through TextAPI.
 */
package com.privenex.document.word;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.polarisoffice6.panel.EditPanelMain;

import org.junit.Test;

public class FontAttributeTest extends WordTestBase {
    /** The format panel, from the edit menu, sets the attributes of the selection and shows them as the engine reports them. */
    @Test
    public void setAndReadBackFont() throws Exception {
        open(makeDoc("f.docx"));
        // Text goes in through the surface's input connection, as a keyboard would send it.
        fragment.getSurfaceView().onCreateInputConnection(new EditorInfo()).commitText("Title", 1);
        engine().ISelectAll();
        menu(PhCommonEditActionBar.EDIT_PANEL);
        EditPanelMain panel = ((PhDocEditFunction) fragment.getDocFunction()).getPanelMain();
        ViewGroup page = (ViewGroup) panel.getPanel(0);
        TextView info = (TextView) page.getChildAt(0);
        // Summary format: face, size in points, then flags, then colour in hex; plain text shows
        // no flags.
        assertEquals("Arial 11.0pt #000000", info.getText().toString());

        ViewGroup buttons = (ViewGroup) page.getChildAt(1);
        for (int i : new int[] {0, 1, 2, 5}) buttons.getChildAt(i).performClick(); // B, I, U, A+
        ((ViewGroup) ((ViewGroup) page.getChildAt(2)).getChildAt(0)).getChildAt(3).performClick(); // red
        idle();
        // A+ takes the size from 11.0 to 12.0pt, and U1 is the single underline.
        assertEquals("Arial 12.0pt B I U1 #FF0000", info.getText().toString());

        // The underline is set through TextAPI rather than the panel; the next panel click
        // refreshes the summary.
        TextAPI.getInstance().setFontUnderLine(TextAPI.FontUnderlineType.DOUBLE, true);
        buttons.getChildAt(0).performClick(); // bold off
        assertEquals("Arial 12.0pt I U3 #FF0000", info.getText().toString());
        // The number after "U" is the engine's nUNum, 3 after the double underline.
        assertEquals(3, TextAPI.getInstance().getFontInfo().nUNum);
    }
}
