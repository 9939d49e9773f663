package com.privenex.document.word;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.tallator.view.activity.HwpActivity2;
import com.tallator.view.activity.WordActivity2;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import testsupport.TestSupport;

/**
 * Opens a document the way OfficeLauncher does (INTCMD, key_filename, key_new_file) in WordActivity2 or
 * HwpActivity2. Native graphics: the ruler needs its nine-patch chunks, which the legacy bitmaps lack.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public abstract class WordTestBase extends TestSupport {
    protected ActivityController<? extends PolarisBaseActivity> controller;
    protected PolarisBaseActivity activity;
    protected EvBaseEditorFragment fragment;

    protected static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** An empty document (a package without parts). */
    protected static File makeDoc(String name) throws IOException {
        File f = new File(Files.createTempDirectory("doc").toFile(), name);
        Files.write(f.toPath(), "PK".getBytes());
        return f;
    }

    protected void open(File f) {
        Class<? extends PolarisBaseActivity> cls = f.getName().endsWith(".hwp") ? HwpActivity2.class : WordActivity2.class;
        controller = Robolectric.buildActivity(cls, viewerIntent(cls, f)).setup();
        activity = controller.get();
        controller.visible();
        idle();
        fragment = (EvBaseEditorFragment) activity.getMainFragment();
    }

    @After
    public void closeDoc() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        idle();
    }

    /** Builds the activity that parent started last (for a result), set up and visible. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T child(Activity parent) throws Exception {
        Intent intent = shadowOf(parent).peekNextStartedActivity();
        T a = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().visible().get();
        idle();
        return a;
    }

    /** Hands the finished child's result to parent, which started it. */
    protected static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        Intent request = shadowOf(parent).getNextStartedActivity();
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Answers the activity parent started last (an outside app, such as the gallery). */
    protected static void returnResult(Activity parent, int resultCode, Intent data) {
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivity(), resultCode, data);
        idle();
    }

    /** Clicks the button of a FormActivity (OK, Cancel) or any view with that text. */
    protected static void click(Activity a, int textId) { click(a.getWindow(), a.getString(textId)); }
    protected static void click(Activity a, String text) { click(a.getWindow(), text); }
    protected static void click(android.app.Dialog d, int textId) { click(d.getWindow(), d.getContext().getString(textId)); }

    private static void click(android.view.Window w, String text) {
        View v = find(w.getDecorView(), x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
        assertNotNull(text, v);
        v.performClick();
        idle();
    }

    /** Checks or unchecks the dialog's option with that text, then presses OK. */
    protected static void dialogOk(AlertDialog dialog, Map<Integer, Boolean> options) {
        for (Map.Entry<Integer, Boolean> o : options.entrySet()) {
            String text = dialog.getContext().getString(o.getKey());
            ((CheckBox) find(dialog.getWindow().getDecorView(), x -> x instanceof CheckBox && text.contentEquals(((CheckBox) x).getText()))).setChecked(o.getValue());
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The first shown view of that class. */
    protected static View find(Activity a, Class<?> cls) { return find(a.getWindow().getDecorView(), cls::isInstance); }

    protected static View find(View v, java.util.function.Predicate<View> test) {
        if (!v.isShown()) return null;
        if (test.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), test);
                if (f != null) return f;
            }
        return null;
    }

    /** Opens the action bar's menu and clicks the item with that menu id. */
    protected void menu(int id) {
        menu(fragment.getView(), id);
        idle();
    }

    /** Long-presses the document and clicks the popup menu item with that text. */
    protected void inlineMenu(String item) {
        EvBaseView view = (EvBaseView) fragment.getSurfaceView();
        view.getGestureProc().onLongPress(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        ViewGroup bar = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < bar.getChildCount(); i++)
            if (item.equals(((TextView) bar.getChildAt(i)).getText().toString())) bar.getChildAt(i).performClick();
        idle();
    }

    protected static EvInterface engine() { return EvInterface.getInterface(); }
}
