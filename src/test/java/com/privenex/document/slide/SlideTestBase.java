package com.privenex.document.slide;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.office.evengine.EvInterface;
import com.tallator.view.activity.PPTActivity2;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testsupport.TestSupport;

/** Opens a presentation in PPTActivity2 with the intent OfficeLauncher builds, and works its slide list by touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // thumbnails and shows are told apart by their pixels
public abstract class SlideTestBase extends TestSupport {
    protected ActivityController<PPTActivity2> controller;
    protected PPTActivity2 activity;
    protected PPTMainFragment fragment;

    /** Runs the main looper for a second: the slide list shows and draws its thumbnails on delayed messages. */
    protected static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); }

    protected static EvInterface engine() { return EvInterface.getInterface(); }

    /** A .pptx package with one slide part (a text run) per given text. */
    protected static File makePptx(String name, String... slides) throws IOException {
        File f = new File(Files.createTempDirectory("slide6").toFile(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < slides.length; i++) {
                zip.putNextEntry(new ZipEntry("ppt/slides/slide" + (i + 1) + ".xml"));
                zip.write(("<p:sld><p:cSld><p:spTree><p:sp><p:txBody><a:p><a:r><a:t>" + slides[i]
                        + "</a:t></a:r></a:p></p:txBody></p:sp></p:spTree></p:cSld></p:sld>").getBytes(StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    protected void open(File f) {
        controller = Robolectric.buildActivity(PPTActivity2.class, viewerIntent(PPTActivity2.class, f)).setup().visible();
        activity = controller.get();
        idle();
        fragment = (PPTMainFragment) activity.getMainFragment();
    }

    /** Gives the open deck's slides told-apart backgrounds and draws the thumbnails again. */
    protected void colourSlides(int... colors) {
        for (int p = 1; p <= colors.length; p++) {
            engine().IMovePage(6, p);
            engine().ISetSlideBackgroundColor(colors[p - 1]);
        }
        engine().IMovePage(6, 1);
        fragment.invalidateThumbnail();
        idle();
    }

    protected SlideDragNDropAdapter slides() { return SlideDragNDropAdapter.getInstance(activity); }

    protected <T extends View> T view(int id) { return activity.findViewById(id); }

    /** A view of the popup the editor shows (slide menu, its "more" menu, the slide show menu). */
    protected View item(int id) { return fragment.getPopupmenu().getContentView().findViewById(id); }

    /** Picks an item of the action bar's menu. */
    protected void menu(int id) {
        menu(fragment.getView(), id);
        idle();
    }

    private static void touch(View v, int action, float x, long downTime) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** x of the middle of row i of the portrait strip, in the strip's coordinates. */
    private static float rowX(ViewGroup strip, int i) {
        View row = strip.getChildAt(i);
        return (row.getLeft() + row.getRight()) / 2f - strip.getScrollX();
    }

    /** A tap on row i of the portrait strip: selects the slide, or opens its menu when it is already selected. */
    protected static void tapRow(ViewGroup strip, int i) {
        long t = SystemClock.uptimeMillis();
        touch(strip, MotionEvent.ACTION_DOWN, rowX(strip, i), t);
        touch(strip, MotionEvent.ACTION_UP, rowX(strip, i), t);
        idle();
    }

    /** Long press on row from, drag to row to, release. */
    protected static void dragRow(ViewGroup strip, int from, int to) {
        long t = SystemClock.uptimeMillis();
        touch(strip, MotionEvent.ACTION_DOWN, rowX(strip, from), t);
        idle();
        touch(strip, MotionEvent.ACTION_MOVE, rowX(strip, to), t);
        touch(strip, MotionEvent.ACTION_UP, rowX(strip, to), t);
        idle();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        idle();
    }
}
