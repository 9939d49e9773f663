/*
 * Sets up an editor in two steps. onCreateBase binds the engine view from the inflated layout and
 * creates the edit function, gesture control and print helper. onCreateExtension builds the action
 * bar and takes the main edit panel from that edit function, so it depends on onCreateBase having
 * run. onActivityCreated finishes the fragment when base setup throws InitException. The engine
 * listener is set with this fragment and the edit function, and cleared with nulls.
 */
package com.privenex.document.baseframe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.gesture.PhGestureEditCtrl;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.polarisoffice6.R;

/**
 * Editor fragment with no panels of its own (sheets, PDF): the shared viewer layout, the edit
 * function, gestures, print and action bar, with the engine's general listeners.
 */
public abstract class PlainEditorFragment extends EvBaseEditorFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = FragmentInflatorFactory.inflatorFor(inflater, this).inflate(R.layout.main_viewer, container, false);
        // Touches reach the fragment through the root layout.
        ((OfficeRootFrameLayout) v).setOnDispatchTouchEvent(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentFragment.InitException e) {
            // On a failed start the fragment finishes and returns, so requestFocus is never
            // reached with a view that may not be set.
            finish();
            return;
        }
        // Focusing the document view lets key events reach it.
        mView.requestFocus();
    }

    @Override
    protected void onCreateBase() {
        mSurfaceView = (EvBaseView) findViewById(R.id.EvBaseView);
        // The same view is kept both as the surface and as the document view.
        mView = (EvBaseView) mSurfaceView;
        onCreateBaseExt();

        mDocFunction = new PhDocEditFunction(this);
        mGestureCtrl = new PhGestureEditCtrl(this);
        mPrintHelper = new PrintHelper(this);
    }

    @Override
    protected void onCreateExtension() {
        mActionBar = new PhEditActionBar(this, mDocInfo.getOpenPath());
        // The cast holds because onCreateBase stores a PhDocEditFunction in mDocFunction.
        mPanelEditMain = ((PhDocEditFunction) mDocFunction).getPanelMain();
    }

    @Override
    public void setEngineListener() {
        EvInterface.getInterface().ISetEngineListener(this, this, mDocFunction);
    }

    @Override
    protected void setEngineClearListener() {
        // Passing nulls removes this fragment and the edit function from the engine's callbacks.
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }
}
