/*
 * Tests the update, upgrade and promotion dialogs that MainActivity shows on start, driven by
 * Remote Config values, with the app at version code 1. The first test expects no dialog. The
 * second expects all three, follows the promotion's install button to a VIEW intent, then restarts
 * to find only the update dialog and checks that cancelling it finishes the activity.
 */
package com.tallator.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;
import com.tallator.AppTestBase;
import com.tallator.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app's version code is 1 (the manifest). */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogsTest extends AppTestBase {

    /** What the dialogs showing say: "update", or the upgrade's or promotion's name. */
    static List<String> dialogs() {
        List<String> shown = new ArrayList<>();
        // A dialog with a btnUpdate view is named "update"; any other showing dialog must have a
        // txtName view, or the cast and getText fail.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing())
                shown.add(d.findViewById(R.id.btnUpdate) != null ? "update" : ((TextView) d.findViewById(R.id.txtName)).getText().toString());
        return shown;
    }

    @Test
    public void noDialogWhenTheRemoteValuesCallForNone() throws Exception {
        // updateVersionCode equals the app's code 1, so no update is due, and both enable flags
        // are 0.
        remoteConfig("updateVersionCode=1\nupgrade_enable=0\npromote_enable=0\nupgrade_name=Office Pro\npromote_name=Scanner\n");
        start(MainActivity.class, null);
        assertEquals(new ArrayList<>(), dialogs());
    }

    @Test
    public void theDialogsTheRemoteValuesCallForShowUpgradeAndPromotionOnceADay() throws Exception {
        // Code 2 is above the app's 1, so an update is due; mustUpdate=1 makes it required, which
        // the end of the test checks.
        remoteConfig("updateVersionCode=2\nmustUpdate=1\nupgrade_enable=1\nupgrade_name=Office Pro\n"
                + "promote_enable=1\npromote_name=Scanner\npromote_link=https://example.com/scanner\n");
        MainActivity main = start(MainActivity.class, null);
        List<String> shown = dialogs();
        // Sorted because the order the three dialogs show in is not asserted.
        shown.sort(null);
        assertEquals(List.of("Office Pro", "Scanner", "update"), shown);
        // Only the dialog that has an install button and carries the promotion's name is tapped.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.findViewById(R.id.btnInstall) != null && ((TextView) d.findViewById(R.id.txtName)).getText().toString().equals("Scanner"))
                click(d.findViewById(R.id.btnInstall));
        Intent store = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://example.com/scanner", store.getDataString());

        // reset empties the shadow's list of shown dialogs, so dialogs() sees only those from the
        // second start.
        ShadowDialog.reset();
        main = start(MainActivity.class, null);
        assertEquals(List.of("update"), dialogs()); // an outdated app is told at every start
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
        assertTrue(main.isFinishing()); // a required update: no way past it
    }
}
