/*
 * Hosts a text editor fragment declared in the layout and loads banner and interstitial ads. The
 * fragment can close the activity through a controller and gets the first chance at each key
 * press.
 */
package com.tallator.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.document.text.fragment.TextFragmentController;
import com.privenex.porting.PLActivity;
import com.renterix.config.AdsTask;
import com.tallator.pdfviewer.pdfeditor.R;

public class TextActivity2 extends PLActivity {

    TextEditorFragment mTextFragment = null;
    private AdsTask adsTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.text_activity_layout);

        // The fragment must be in the layout set just above. mTextFragmentController is a field
        // initialiser, so it already exists when it is attached here.
        mTextFragment = (TextEditorFragment) this.getFragmentManager().findFragmentById(R.id.text_fragment);
        mTextFragment.setTextFragmentController(mTextFragmentController);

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

    /**
     * Lets the fragment end this activity by calling finish.
     */
    TextFragmentController mTextFragmentController = new TextFragmentController() {
        @Override
        public void requestFinish() {
            finish();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the fragment consumes stop here; any other key falls through to the default
        // handling, such as back.
        if (mTextFragment != null && mTextFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
