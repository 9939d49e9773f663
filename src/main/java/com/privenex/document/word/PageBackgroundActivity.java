package com.privenex.document.word;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.document.word.fragment.PageBackgroundPageColor;
import com.privenex.document.word.fragment.PageBackgroundWatermark;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.FormActivity;

/**
 * Page background screen with two pages, page colour and watermark. OK hands the choices of every
 * page that was opened to the engine. Extras: "INTCMD" (open type) and "docExtType".
 */
public class PageBackgroundActivity extends FormActivity {

    /** A page whose choices are written to the document when the screen is confirmed. */
    public interface OnGetDataInterface {
        void onSettingData();
    }

    private final Fragment[] mPages = new Fragment[2];
    private int mContainerId;

    @Override
    protected void buildForm() {
        setTitle(R.string.dm_word_page_background);
        RadioGroup tabs = addRadios(0, texts(R.string.dm_color, R.string.dm_word_watermark), 0);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout container = new FrameLayout(this);
        mContainerId = View.generateViewId();
        container.setId(mContainerId);
        mForm.addView(container);
        tabs.setOnCheckedChangeListener((group, id) -> showPage(checkedIndex(group)));
        showPage(0);
    }

    private void showPage(int index) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (Fragment page : mPages) if (page != null) ft.hide(page);
        if (mPages[index] == null) {
            mPages[index] = index == 0 ? new PageBackgroundPageColor() : new PageBackgroundWatermark();
            Bundle args = new Bundle();
            args.putInt("docExtType", getIntent().getIntExtra("docExtType", 0));
            mPages[index].setArguments(args);
            ft.add(mContainerId, mPages[index]);
        } else {
            ft.show(mPages[index]);
        }
        ft.commit();
    }

    @Override
    protected void onOk() {
        for (Fragment page : mPages) if (page != null) ((OnGetDataInterface) page).onSettingData();
        finishOk(new Intent());
    }
}
