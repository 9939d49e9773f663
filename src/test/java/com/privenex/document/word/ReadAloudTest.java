/*
 * Checks read-aloud against Robolectric's text-to-speech shadow. Text is typed and the caret is
 * moved to the start; the menu item then shows the TTS bar and creates an engine, whose init is
 * fired by hand. Spoken lines are read from the shadow's cumulative list, and time is advanced by
 * idling the main looper for set durations, so the assertions depend on how long each line is held
 * before the next one is spoken. A second run with no language available checks for the
 * not-supported toast.
 */
package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

public class ReadAloudTest extends WordTestBase {
    @Test
    public void readsLineByLine() throws Exception {
        open(makeDoc("t.docx"));
        // The blank line between Two and Three puts an empty line in the text, and that empty line
        // is not expected in the spoken list.
        fragment.getSurfaceView().onCreateInputConnection(new EditorInfo()).commitText("One\nTwo\n\nThree", 1);
        TypingTest.key(fragment.getSurfaceView(), KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.META_CTRL_ON);
        // Marking the default locale as available lets read-aloud start; the later reset removes
        // it to force the not-supported path.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        menu(7);
        View bar = fragment.getView().findViewById(R.id.tts_bar);
        assertTrue(bar.isShown());
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Init is fired by hand with SUCCESS through the listener that the code under test
        // registered.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        assertEquals(Arrays.asList("One", "Two"), tts.getSpokenTextList()); // the third line waits for the minimum line time
        ViewGroup buttons = (ViewGroup) bar;
        buttons.getChildAt(1).performClick(); // pause
        // Two seconds of looper time while paused must not speak anything new, so the list stays
        // at two entries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, tts.getSpokenTextList().size());
        buttons.getChildAt(0).performClick(); // previous
        idle();
        buttons.getChildAt(2).performClick(); // next
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The list is cumulative: after previous and then next, One and Two appear a second time
        // before Three, and the empty line is never spoken.
        assertEquals(Arrays.asList("One", "Two", "One", "Two", "Three"), tts.getSpokenTextList());
        assertFalse(bar.isShown()); // the engine answered "" after the last line

        ShadowTextToSpeech.reset(); // no language available
        menu(7);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        // With no language available, a successful init still ends in the not-supported toast, and
        // the bar stays hidden.
        assertEquals(fragment.getString(R.string.dm_tts_not_supported), ShadowToast.getTextOfLatestToast());
        assertFalse(bar.isShown());
    }
}
