/*
 * Hosts the office SDK's PDF document fragment with an interstitial and a banner in adView2. It
 * caches the layout's fragment for the SDK base class. On back it starts MainActivity in a new
 * task unless the app flag shows it was reached from inside the app.
 */
package com.tallator.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.PolarisBaseActivity;
import com.renterix.config.AdsTask;
import com.tallator.SampleLauncher;
import com.tallator.pdfviewer.pdfeditor.R;

public class PdfActivity2 extends PolarisBaseActivity {
    DocumentFragment mFragment;
    AdsTask adsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_pdf_activity);
        adsTask = AdsTask.getInstance(this);
        adsTask.loadInterstitialAds(this);
        loadAds();
    }

    @Override
    protected void onDestroy() {
        // Banner cleanup runs before super.onDestroy here, the reverse of the order in
        // PPTActivity2.
        adsTask.destroyBannerAds();
        super.onDestroy();
    }

    private void loadAds() {
        RelativeLayout adView = findViewById(com.privenex.polarisoffice6.R.id.adView2);
        adsTask.loadBannerAdsFacebook(adView);
    }

    @Override
    public DocumentFragment getMainFragment() {
        // Looked up lazily and cached, so later calls skip the fragment manager.
        if (mFragment == null) {
            mFragment = (DocumentFragment) getFragmentManager().findFragmentById(R.id.fragment);
        }
        return mFragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (SampleLauncher.isOpenFromApp == false) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
