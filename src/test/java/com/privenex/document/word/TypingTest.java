/*
 * Runs the same editing sequence against a Word document and an HWP document. Text goes in through
 * the view's input connection, keys go in through onKeyDown and onKeyUp, and every result is read
 * back from the engine. The steps must run in order: the caret position, the selection, the
 * clipboard and the formatting each start from the state the previous step left. The key helper is
 * package-visible and is also used by other tests in this package to send shortcuts.
 */
package com.privenex.document.word;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;

import org.junit.Test;

public class TypingTest extends WordTestBase {
    /** Typing, caret, clipboard and shortcut keys in a Word and an HWP document. */
    @Test
    public void typeEditAndShortcuts() throws Exception {
        // open chooses the activity by file extension: .hwp opens HwpActivity2 and anything else
        // opens WordActivity2, so both editors get the same checks.
        for (String name : new String[] {"a.docx", "b.hwp"}) {
            open(makeDoc(name));
            EvBaseView view = (EvBaseView) fragment.getSurfaceView();
            InputConnection ic = view.onCreateInputConnection(new EditorInfo());
            ic.commitText("Hello world", 1);
            assertEquals("Hello world", engine().IGetText());
            // Five left moves from the end of the 11-character text put the caret at 6, just
            // before world.
            for (int i = 0; i < 5; i++) key(view, KeyEvent.KEYCODE_DPAD_LEFT, 0);
            assertEquals(6, engine().IGetCaretPos());
            // Shift with move-end extends the selection from 6 to the end of the text, which
            // selects world.
            key(view, KeyEvent.KEYCODE_MOVE_END, KeyEvent.META_SHIFT_ON);
            assertEquals("world", engine().IGetSelectedText());
            // Cut and then two pastes: the first paste restores world and the second appends
            // another copy, giving Hello worldworld.
            key(view, KeyEvent.KEYCODE_X, KeyEvent.META_CTRL_ON);
            key(view, KeyEvent.KEYCODE_V, KeyEvent.META_CTRL_ON);
            key(view, KeyEvent.KEYCODE_V, KeyEvent.META_CTRL_ON);
            assertEquals("Hello worldworld", engine().IGetText());
            // Undo takes back only the last paste, and redo applies it again.
            key(view, KeyEvent.KEYCODE_Z, KeyEvent.META_CTRL_ON);
            assertEquals("Hello world", engine().IGetText());
            key(view, KeyEvent.KEYCODE_Y, KeyEvent.META_CTRL_ON);
            assertEquals("Hello worldworld", engine().IGetText());

            // the popup menu of a long press: select all, copy, paste at the end, cut all
            inlineMenu("Select all");
            inlineMenu("Copy");
            key(view, KeyEvent.KEYCODE_MOVE_END, 0);
            // Move-end without shift dropped the selection, so the copied 16 characters are pasted
            // after themselves.
            inlineMenu("Paste");
            assertEquals("Hello worldworldHello worldworld", engine().IGetText());
            key(view, KeyEvent.KEYCODE_A, KeyEvent.META_CTRL_ON);
            inlineMenu("Cut");
            // Cutting with everything selected empties the document, so the tab typed next is its
            // only text.
            assertEquals("", engine().IGetText());

            key(view, KeyEvent.KEYCODE_TAB, 0);
            key(view, KeyEvent.KEYCODE_B, KeyEvent.META_CTRL_ON);
            key(view, KeyEvent.KEYCODE_I, KeyEvent.META_CTRL_ON);
            key(view, KeyEvent.KEYCODE_U, KeyEvent.META_CTRL_ON);
            key(view, KeyEvent.KEYCODE_E, KeyEvent.META_CTRL_ON);
            key(view, KeyEvent.KEYCODE_RIGHT_BRACKET, KeyEvent.META_CTRL_ON);
            key(view, KeyEvent.KEYCODE_PERIOD, KeyEvent.META_CTRL_ON | KeyEvent.META_SHIFT_ON);
            // The ctrl shortcuts change formatting and alignment but not content, so the tab
            // remains the only text.
            assertEquals("\t", engine().IGetText());
            EV.FONT_INFO font = engine().IGetFontAttInfo_Editor();
            // Masking with 0x700 compares only those bits; after ctrl+B is pressed again, one of
            // them is cleared and 0x300 remains.
            assertEquals(0x700, font.nFontAtt & 0x700);
            assertEquals(14f, font.fFSize, 0); // 11 -> 12 -> next even size 14
            assertEquals(2, engine().IGetParaAttInfo_Editor().a_HAlign);
            key(view, KeyEvent.KEYCODE_B, KeyEvent.META_CTRL_ON);
            key(view, KeyEvent.KEYCODE_COMMA, KeyEvent.META_CTRL_ON | KeyEvent.META_SHIFT_ON);
            font = engine().IGetFontAttInfo_Editor();
            assertEquals(0x300, font.nFontAtt & 0x700);
            // Ctrl+shift+comma steps the size back down from 14 to 12.
            assertEquals(12f, font.fFSize, 0);
            // closeDoc is called inside the loop so the second document opens in a new activity;
            // the @After call then only idles, because controller is already null.
            closeDoc();
        }
    }

    /**
     * Sends both key down and key up with the same meta state, then idles the main looper so the
     * engine has finished responding before any assertion runs.
     */
    static void key(View v, int code, int meta) {
        v.onKeyDown(code, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta));
        v.onKeyUp(code, new KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0, meta));
        idle();
    }
}
