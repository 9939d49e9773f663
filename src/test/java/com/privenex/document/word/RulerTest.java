package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.R;

import org.junit.Test;

public class RulerTest extends WordTestBase {
    /** Dragging the left-margin handle sets the paragraph's left margin; the ruler then shows the handle there. */
    @Test
    public void dragLeftIndent() throws Exception {
        open(makeDoc("r.docx"));
        menu(98);
        View ruler = fragment.getView().findViewById(R.id.ruler_view);
        assertTrue(ruler.isShown());
        int h = ruler.getHeight(), w = fragment.getSurfaceView().getWidth();
        int left = w * 1440 / 12240; // the text starts one inch into the page
        drag(ruler, left, left + w / 8, h - 2); // 1530 twips, snapped down to 5 half centimetres
        assertEquals(71, engine().IGetParaAttInfo_Editor().a_LeftMargineValue);
        drag(ruler, left + w / 8, left + w / 4, h - 2); // the handle is where the margin is
        assertEquals(142, engine().IGetParaAttInfo_Editor().a_LeftMargineValue);

        // a margin set elsewhere moves the handle when the page is redrawn
        EV.PARAATT_INFO para = engine().IGetParaAttInfo_Editor();
        para.a_MaskAtt = 64;
        para.a_LeftMargineValue = 0;
        engine().ISetParaAttribute(para);
        idle();
        drag(ruler, left, left + w / 8, h - 2);
        assertEquals(71, engine().IGetParaAttInfo_Editor().a_LeftMargineValue);
    }

    private static void drag(View v, int from, int to, int y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        idle();
    }
}
