/*
 * Hosts an editor fragment from the sheet layout and loads banner and interstitial ads on create.
 * On back, it starts MainActivity unless SampleLauncher reports that the editor was opened from
 * within the app.
 */
package com.tallator.view.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.renterix.config.AdsTask;
import com.tallator.SampleLauncher;
import com.tallator.pdfviewer.pdfeditor.R;

public class SheetActivity2 extends PolarisBaseActivity {

    EvBaseEditorFragment mFragment;
    AdsTask adsTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_sheet_activity);
        // The ad helper must exist before loadAds, which hands it the banner container.
        adsTask = AdsTask.getInstance(this);
        loadAds();
        adsTask.loadInterstitialAds(this);

    }



    @Override
    protected void onDestroy() {
        adsTask.destroyBannerAds();
        super.onDestroy();
    }

    private void loadAds() {
        RelativeLayout layout = findViewById(com.privenex.polarisoffice6.R.id.adView2);
        adsTask.loadBannerAdsFacebook(layout);
    }

    @Override
    public EvBaseEditorFragment getMainFragment() {
        if (mFragment == null)
        {
            FragmentManager fm = getFragmentManager();
            mFragment = (EvBaseEditorFragment)fm.findFragmentById(R.id.fragment);
        }
        return mFragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is read at back-press time, after super has already begun finishing this
        // activity. MainActivity is started in a new task so the user lands on the main screen.
        if(!SampleLauncher.isOpenFromApp) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

}
