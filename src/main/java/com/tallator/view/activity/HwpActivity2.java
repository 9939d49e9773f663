/*
 * Hosts the document editor fragment declared in the main_hwp_activity layout and fills a banner
 * container with an ad. getMainFragment lets the base activity reach that editor: it looks the
 * fragment up in the layout and caches it once found.
 */
package com.tallator.view.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.renterix.config.AdsTask;
import com.tallator.pdfviewer.pdfeditor.R;

public class HwpActivity2 extends PolarisBaseActivity {
    private AdsTask adsTask;
    EvBaseEditorFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_hwp_activity);

        // The AdsTask instance must exist before loadAds, which calls it.
        adsTask = AdsTask.getInstance(this);

        loadAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadAds() {
        RelativeLayout relativeLayout = this.findViewById(com.privenex.polarisoffice6.R.id.adView2);
        adsTask.loadBannerAdsFacebook(relativeLayout);
    }

    @Override
    public DocumentFragment getMainFragment() {
        // Uses the platform FragmentManager, so the editor must be registered there; a null result
        // is not cached and the lookup is retried on the next call.
        if(mFragment == null)
            mFragment = (EvBaseEditorFragment) getFragmentManager().findFragmentById(R.id.fragment);

        return mFragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
