package com.privenex.office.baseframe;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;

/**
 * A document fragment on an EvBaseView: it is the SDK's current viewer while it exists, and gives
 * its subclasses the view, the engine, the keyboard and the popup menus.
 */
public abstract class EvBaseViewerFragment extends DocumentFragment {
    protected EvBaseView mView;
    protected EvInterface mEvInterface;
    protected OfficeRootFrameLayout mMainLinearLayout;
    /** Set when a freeform shape was chosen; the next touch in the view starts drawing it. */
    protected boolean mbInsertFreeformShapeReady;
    /** Side and bottom panels slide in from below and out again. */
    protected final Animation mPanelShowAnimation = slide(1, 0), mPanelHideAnimation = slide(0, 1);

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(200);
        return a;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ActFragManager.getInstance().setCurrentViewer(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ActFragManager.getInstance().getCurrentViewer() == this) ActFragManager.getInstance().setCurrentViewer(null);
    }

    @Override
    protected void onCreateBaseExt() {
        super.onCreateBaseExt();
        mEvInterface = EvInterface.getInterface(getActivity());
        if (getView() instanceof OfficeRootFrameLayout) mMainLinearLayout = (OfficeRootFrameLayout) getView();
    }

    /** An editor opens in edit mode unless the document is protected or opened read-only; a viewer stays in view mode. */
    @Override
    protected void initDocFunction() {
        boolean view = !(mDocFunction instanceof PhDocEditFunction) || mDocInfo.isPassword() || B2BConfig.USE_ReadOnly();
        mDocFunction.onCommand(view ? PhBaseDefine.CmdFunction.CHANGE_VIEW_MODE : PhBaseDefine.CmdFunction.CHANGE_EDIT_MODE);
    }

    public EvBaseView getScreenView() { return mView; }

    public void ShowIme() { mView.onShowIme(true); }

    /** The cut/copy/paste menu of the selection; a plain viewer has none. */
    public MainInlineMenu getInlineMenu() { return null; }

    /** Stops a playing video; true when one was stopped. Only the slide screen plays videos. */
    public boolean onStopVideo() { return false; }

    /** The spelling suggestions replace whatever popup menu was open. */
    public void showSpellPopup(Rect rect, String word, String[] suggestions) {
        if (getInlineMenu() != null) getInlineMenu().dismissAll();
    }
}
