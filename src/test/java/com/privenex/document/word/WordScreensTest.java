/*
 * Checks that the Word editor's screens reach the document. One test lays out the title bar on a
 * small phone configuration and compares view bounds. The other walks through view settings,
 * bookmarks, header and footer, page number, track changes and memos, in that order, on one
 * document. Each step is driven through WordTestBase's menu, child, click and returnResult, and
 * its effect is read back from the engine, TraceAPI or MemoAPI. The steps share the text typed at
 * the start, so later expectations such as the caret position and the text after the page number
 * depend on it.
 */
package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

public class WordScreensTest extends WordTestBase {
    /** On a phone the bar fits its width with the title and every button, and the document starts below it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void barFitsAPhone() throws Exception {
        File doc = makeDoc("A rather long document name.docx");
        // The file's PK bytes from makeDoc are replaced with plain text before opening.
        Files.write(doc.toPath(), "Line one".getBytes());
        open(doc);
        View bar = activity.findViewById(R.id.cm_title_bar);
        for (int id : new int[] {R.id.cm_title_text, R.id.actionbar_undo, R.id.actionbar_redo, R.id.actionbar_edit_mode, R.id.common_actionbar_image_button}) {
            View v = activity.findViewById(id);
            // Each view must be shown, have a width and end inside the bar; a view that is
            // squeezed to nothing or pushed past the bar's edge fails here.
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getRight() <= bar.getWidth());
        }
        int[] barAt = new int[2], docAt = new int[2];
        bar.getLocationInWindow(barAt);
        fragment.getSurfaceView().getLocationInWindow(docAt);
        // getLocationInWindow fills [x, y], so index 1 compares vertical positions: the document's
        // top must be at or below the bar's bottom.
        assertTrue(docAt[1] >= barAt[1] + bar.getHeight());
    }

    /** View settings, bookmarks, header/footer and page number, track changes and memos: each opens from its menu and changes the document. */
    @Test
    public void screensReachTheDocument() throws Exception {
        open(makeDoc("s.docx"));
        fragment.getSurfaceView().onCreateInputConnection(new EditorInfo()).commitText("First line\nSecond", 1);

        menu(121); // view settings
        // dialogOk ticks full-width view and unticks the memo option, then presses the positive
        // button.
        dialogOk((AlertDialog) ShadowAlertDialog.getLatestDialog(), Map.of(R.string.dm_full_width_view, true, R.string.dm_memo_on, false));
        assertEquals(4, engine().IGetViewOption()); // no margins
        assertFalse(MemoAPI.getInstance().isShowMemo());

        menu(53); // bookmark at the caret, then go back to it from elsewhere
        Activity screen = child(activity);
        click(screen, R.string.cm_btn_ok);
        returnResult(activity, screen);
        assertEquals("Bookmark1", engine().IGetBookmarkNames()[0]);
        // Ctrl+home moves the caret away first, so reaching the bookmark shows up as the caret
        // moving back.
        TypingTest.key(fragment.getSurfaceView(), KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.META_CTRL_ON);
        menu(53);
        screen = child(activity);
        click(screen, "Bookmark1");
        // The bookmark was made at the end of the typed text, so the caret returns to that text's
        // length, 17.
        assertEquals("First line\nSecond".length(), engine().IGetCaretPos());


        menu(133); // layout dialog: header/footer
        // The layout dialog is an AlertDialog that lists its choices; clicking the footer entry
        // starts a child screen.
        click(ShadowAlertDialog.getLatestDialog(), R.string.dm_page_footer);
        screen = child(activity);
        click(screen, R.string.dm_footer);
        click(screen, R.string.dm_hf_date);
        click(screen, R.string.cm_btn_ok);
        returnResult(activity, screen);
        // Only the footer was set, so slot 1 changes while slot 0 stays 0.
        assertEquals(2, engine().IGetHeaderFooterTemplate(1));
        assertEquals(0, engine().IGetHeaderFooterTemplate(0));

        menu(133); // layout dialog: the page number at the caret
        click(ShadowAlertDialog.getLatestDialog(), R.string.dm_slide_number);
        // The caret is still at the end of the text, so the page number is appended after Second.
        assertEquals("First line\nSecond1", engine().IGetText());

        menu(320); // track changes on: typing is logged
        fragment.getSurfaceView().onCreateInputConnection(new EditorInfo()).commitText("!", 1);
        // The ? typed after this second menu item must not appear in the log, while the ! typed
        // before it must end the log.
        menu(321);
        fragment.getSurfaceView().onCreateInputConnection(new EditorInfo()).commitText("?", 1);
        String log = TraceAPI.getInstance().getTrackReviewInfo();
        // The log is passed as the assertion message, so a failure prints it.
        assertTrue(log, log.endsWith("inserted \"!\"\n") && !log.contains("?"));
        menu(322);
        screen = child(activity);
        // SOURCE is clicked by its literal text, and the show-memo option is toggled before OK.
        click(screen, "SOURCE");
        click(screen, R.string.dm_word_trace_show_memo);
        click(screen, R.string.cm_btn_ok);
        returnResult(activity, screen);
        assertEquals(TraceAPI.TRACE_MODE.SOURCE, TraceAPI.getInstance().getTraceMode());
        assertEquals(false, engine().IGetProperty(EvInterface.PROP_DOC, "traceShowMemo"));

        inlineMenu(fragment.getString(R.string.dm_memo_insert)); // a new memo opens in the memo panel
        // 400 ms of looper time lets the memo panel open before its EditText is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        EditText memo = (EditText) find(activity, EditText.class);
        memo.setText("Check this");
        activity.onBackPressed(); // closes the panel, which keeps the text
        idle();
        assertFalse(fragment.getView().findViewById(R.id.text_content_view).isShown());
        // The text is read back by the active memo's id, which is expected to be the memo just
        // inserted.
        assertEquals("Check this", MemoAPI.getInstance().getMemoText(MemoAPI.getInstance().getActiveMemoId()));
    }
}
