/*
 * Opens a .ppsx through OfficeAPI.OpenDocument and checks that it goes straight into
 * SecSlideShowActivity rather than the editor. Robolectric starts no activities itself, so the
 * test builds each one from the intent its predecessor started: host, then OfficeLauncher, then
 * the show. It then steps past the last slide and checks that teardown leaves the file closed and
 * no show registered.
 */
package com.privenex.document.slide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;

import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.porting.ActFragManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class PpsShowTest extends SlideTestBase {
    @Test
    public void ppsxOpensStraightIntoTheShow() throws Exception {
        File deck = makePptx("talk.ppsx", "Hello", "Bye");
        grantStorage();
        // A bare activity stands in as the caller that asks for the document to be opened.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OfficeAPI.OpenDocument(host, deck.getPath(), 7);
        // The launcher is built from the intent the host started.
        ActivityController<OfficeLauncher> launcher = Robolectric.buildActivity(OfficeLauncher.class, shadowOf(host).getNextStartedActivity()).setup();
        idle();
        Intent toShow = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(SecSlideShowActivity.class.getName(), toShow.getComponent().getClassName());

        ActivityController<SecSlideShowActivity> show = Robolectric.buildActivity(SecSlideShowActivity.class, toShow).setup().visible();
        idle();
        // The running show registers itself with ActFragManager.
        assertSame(show.get(), ActFragManager.getInstance().getSlideShow());
        assertEquals(2, engine().IGetConfig().nTotalPages);
        ImageView screen = (ImageView) ((ViewGroup) show.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(screen.getDrawable() instanceof BitmapDrawable);
        // GetPageList()[0] is the 1-based page on screen.
        assertEquals(1, show.get().GetPageList()[0]);
        show.get().onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle();
        assertEquals(2, show.get().GetPageList()[0]);
        show.get().onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // A right key on the last of two slides ends the show.
        assertTrue(show.get().isFinishing());
        // The show is destroyed before the launcher, and the looper runs afterwards so the closing
        // work is done before the checks.
        show.pause().stop().destroy();
        launcher.pause().stop().destroy();
        idle();
        // the show closed the file it opened
        assertTrue(engine().CheckOpenedFileList(deck.getPath()));
        // The registration is cleared once the show is destroyed.
        assertNull(ActFragManager.getInstance().getSlideShow());
    }
}
