/*
 * Tests MainActivity's start. Without all-files access it first sends the user to the system
 * setting and shows no tab; a granted result brings up MainFragment, and a refused one closes the
 * app with a toast. The first test also draws the bottom bar to check all five labels, switches
 * through the tabs to check their fragments, follows two buttons and checks premium stays off. The
 * last test checks that a stored premium flag with no purchase behind it raises the check-premium
 * dialog and is cleared, and that the dialog leads to PremiumActivity.
 */
package com.tallator.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privenex.polarisoffice6.R;
import com.renterix.activity.FirstActivity;
import com.tallator.AppTestBase;
import com.tallator.video.FragmentCategoryLiveWallpaper;
import com.tallator.view.fragment.AccountFragment;
import com.tallator.view.fragment.MainFragment;
import com.tallator.view.fragment.PdfToolFragment;
import com.tallator.view.fragment.RecentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /** The one fragment of the tabs that shows. */
    static Fragment shown(MainActivity main) {
        // Asserts that at most one tab fragment in the container is unhidden; returns null when
        // none is, as before storage is granted.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.fragment_container && !f.isHidden()) {
                assertNull("two tabs show", shown);
                shown = f;
            }
        return shown;
    }

    /** Some pixel of the lower half of the columns, where the labels are, differs clearly from the fill at the top corner. */
    private static boolean standsOut(Bitmap bar, int from, int to) {
        // Luminance runs from 0 to 1, so a gap above 0.3 counts as clearly different; the top-left
        // pixel stands for the bar's fill.
        for (int x = from; x < to; x++)
            for (int y = bar.getHeight() / 2; y < bar.getHeight(); y++)
                if (Math.abs(Color.luminance(bar.getPixel(x, y)) - Color.luminance(bar.getPixel(0, 0))) > 0.3f) return true;
        return false;
    }

    @Test
    public void startsOnHomeOnceStorageIsGrantedAndEachTabOpensItsFragment() throws Exception {
        allFilesAccess(false);
        MainActivity main = start(MainActivity.class, null);
        // The first started activity is the settings screen asking for all-files access.
        Intent settings = nextStarted(main);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertNull(shown(main));

        allFilesAccess(true);
        // Access is turned on before the result arrives, so the activity finds it granted when it
        // checks again.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        assertTrue(shown(main) instanceof MainFragment);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // each of the five tabs shows its label: some of its pixels stand out from the bar's fill
        Bitmap bar = Bitmap.createBitmap(navigation.getWidth(), navigation.getHeight(), Bitmap.Config.ARGB_8888);
        navigation.draw(new Canvas(bar));
        // For a 500 px bar, tab 2 covers x from 2*500/5 = 200 up to but not including 300; integer
        // division keeps the five ranges adjoining.
        for (int tab = 0; tab < 5; tab++) assertTrue("tab " + tab, standsOut(bar, tab * bar.getWidth() / 5, (tab + 1) * bar.getWidth() / 5));
        // Paired with fragments by index; home comes last, so the loop ends on MainFragment, where
        // the music tile is clicked next.
        int[] tabs = {R.id.navigation_pdf, R.id.navigation_live, R.id.navigation_template, R.id.navigation_account, R.id.navigation_home};
        Class<?>[] fragments = {PdfToolFragment.class, FragmentCategoryLiveWallpaper.class, RecentFragment.class, AccountFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            idle();
            assertEquals(fragments[i], shown(main).getClass());
        }
        // the music hub from its home tile, the templates from the account tab
        click(main.findViewById(R.id.layout_music));
        assertEquals(FirstActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        navigation.setSelectedItemId(R.id.navigation_account);
        idle();
        click(main.findViewById(R.id.btnTemplate));
        assertEquals(TemplateActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertFalse(premium()); // billing (the stand-in) owns no purchase
        // With no stored flag, the premium check raises no alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storageAccessStillRefusedOnReturnClosesTheApp() {
        allFilesAccess(false);
        MainActivity main = start(MainActivity.class, null);
        // Cancelled with access still off: the activity must finish at once and toast the refusal.
        shadowOf(main).receiveResult(nextStarted(main), Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
        assertEquals("Not permission for storage access!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoredPremiumFlagWithNoPurchaseIsToldAndCleared() throws Exception {
        // Stored before start, so the activity's premium check finds the flag with no purchase to
        // back it.
        app.getSharedPreferences(app.getString(R.string.app_name), 0).edit().putBoolean("premium", true).commit();
        MainActivity main = start(MainActivity.class, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.title_check_premium), shadowOf(dialog).getTitle().toString());
        // Already cleared while the dialog is still showing.
        assertFalse(premium());
        // The positive button leads to the purchase screen.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(PremiumActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
