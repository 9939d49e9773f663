/*
 * Hosts the office SDK's slide editor fragment with a banner and an interstitial ad. On back it
 * starts MainActivity unless MainActivity has marked the app as opened from inside.
 */
package com.tallator.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.renterix.config.AdsTask;
import com.tallator.SampleLauncher;
import com.tallator.pdfviewer.pdfeditor.R;

public class PPTActivity2 extends PolarisBaseActivity {
    EvBaseEditorFragment mFragment;
    AdsTask adsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, since window features cannot be
        // requested once content is added.
        getWindow().requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        setContentView(R.layout.main_slide_view_activity);
        adsTask = AdsTask.getInstance(this);
        loadAds();
        adsTask.loadInterstitialAds(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adsTask.destroyBannerAds();
    }

    private void loadAds() {
        RelativeLayout adView = findViewById(com.privenex.polarisoffice6.R.id.adView2);
        adsTask.loadBannerAdsFacebook(adView);
    }

    @Override
    public EvBaseEditorFragment getMainFragment() {
        // The fragment is looked up once from the layout and cached; the result is null if the
        // layout has no such fragment.
        if (mFragment == null) {
            mFragment = (EvBaseEditorFragment) getFragmentManager().findFragmentById(R.id.fragment);
        }
        return mFragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // isOpenFromApp is set true in MainActivity.onResume. When it is false, back starts
        // MainActivity in a new task.
        if (SampleLauncher.isOpenFromApp == false) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
