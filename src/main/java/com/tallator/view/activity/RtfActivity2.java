/*
 * Hosts a document fragment declared in the layout. A banner and an interstitial ad are loaded
 * when the screen is created, and the banner is torn down on destroy.
 */
package com.tallator.view.activity;

import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.PolarisBaseActivity;
import com.renterix.config.AdsTask;
import com.tallator.pdfviewer.pdfeditor.R;

public class RtfActivity2 extends PolarisBaseActivity {

    DocumentFragment mFragment;
    AdsTask adsTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_rtf_activity);
        // The ad helper is fetched before loadAds because both the banner and the interstitial
        // calls go through it.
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
    public DocumentFragment getMainFragment() {
        if (mFragment == null)
        {
            FragmentManager fm = getFragmentManager();
            mFragment = (DocumentFragment)fm.findFragmentById(R.id.fragment);
        }
        return mFragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
