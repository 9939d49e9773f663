/*
 * Adds the editor commands on top of the viewer's. onFunction drives the edit panel and the text
 * and paragraph formatting. onActionBarEvent starts inserts and the page background screen and
 * passes every other id to the viewer. Each insert is kept in mInsert, so the result that arrives
 * later through onActivityResult reaches the same object. Cut, copy, paste and select all go
 * straight to the engine.
 */
package com.privenex.document.function;

import android.content.Intent;

import com.privenex.document.function.insert.PhInsertCamera;
import com.privenex.document.function.insert.PhInsertGallery;
import com.privenex.document.function.insert.PhInsertVideo;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.panel.EditPanelMain;

/**
 * Document function of the editors: drives the edit panel, inserts pictures
 * and videos, opens the page background screen and runs the clipboard commands of the menus.
 */
public class PhDocEditFunction extends PhDocViewFunction {
    /**
     * Request code of the page background screen; its result only triggers a redraw.
     */
    private static final int REQUEST_PAGE_BACKGROUND = 63;
    private final EditPanelMain mPanelMain;
    /**
     * The insert started last. It stays set after its result, so a later result with an insert
     * request code goes to it too.
     */
    private PhFuntionable mInsert;

    public PhDocEditFunction(EvBaseEditorFragment fragment) {
        super(fragment);
        mPanelMain = new EditPanelMain(fragment);
    }

    public EditPanelMain getPanelMain() { return mPanelMain; }

    @Override
    protected void onFunction(PhBaseDefine.CmdFunction cmd, Object... args) {
        switch (cmd) {
            // args[0] is the panel to show.
            case DOC_PANEL_SHOW: mPanelMain.showPanel((Integer) args[0]); break;
            case DOC_PANEL_HIDE:
            case DOC_PANEL_HIDE_COMPONENT:
            case DOC_PANEL_HIDE_PPT_CHECK:
                mPanelMain.hidePanel(); break;
            case DOC_PANEL_ONOCALECHANGED:
                // The panel is re-shown, on panel 0, only if it is already shown.
                if (mPanelMain.isShown()) mPanelMain.showPanel(0);
                break;
            case DOC_PANEL_SETFONTSTYLE: {
                // args: the attribute's mask bit and its new value (0 turns it off).
                TextAPI.DocFontInfo font = TextAPI.getInstance().getFontInfo();
                font.nMaskFontAtt = (Integer) args[0];
                font.nFontAtt = (Integer) args[1];
                font.bUndo = 1;
                TextAPI.getInstance().setFontAtt(font);
                break;
            }
            case DOC_PANEL_SETFONTSIZE: TextAPI.getInstance().setFontSize((Integer) args[0]); break;
            case DOC_PANEL_SETPALIGN: {
                // Starts from the engine's current paragraph attributes and changes only the
                // horizontal alignment, with the mask and undo fields set to 1.
                EV.PARAATT_INFO para = EvInterface.getInterface().IGetParaAttInfo_Editor();
                para.a_MaskAtt = 1;
                para.a_HAlign = (Integer) args[0];
                para.a_Undo = 1;
                EvInterface.getInterface().ISetParaAttribute(para);
                break;
            }
            // Both thumbnail commands refresh the stored document thumbnail and the bar.
            case GET_PAGE_THUMBNAIL:
            case GET_PAGE_THUMBNAIL_WITH_PEN:
                requestDocThumbnail();
                updateActionBar();
                break;
            default: break;
        }
    }

    @Override
    protected void onActionBarEvent(int menuId) {
        switch (menuId) {
            // The flags the inserts read: replace (false: insert), then direct insert (gallery) or recording (video).
            case 23: startInsert(new PhInsertGallery(mFragment), false, true); break;
            case 24: startInsert(new PhInsertCamera(mFragment), false); break;
            case 118: startInsert(new PhInsertVideo(mFragment), false, true); break;
            case 329: {
                // The screen gets the open type and the extension type, and its return is handled
                // under REQUEST_PAGE_BACKGROUND.
                Intent intent = new Intent(mFragment.getActivity(), PageBackgroundActivity.class);
                intent.putExtra("INTCMD", mDocInfo.getOpenType());
                intent.putExtra("docExtType", mDocInfo.getDocExtType());
                mFragment.startActivityForResult(intent, REQUEST_PAGE_BACKGROUND);
                break;
            }
            default: super.onActionBarEvent(menuId); break;
        }
    }

    /**
     * The insert is stored before it starts, so a result that comes back while it runs finds it.
     */
    private void startInsert(PhFuntionable insert, Object... flags) {
        mInsert = insert;
        insert.onStart(flags);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A result from these request codes reaches the pending insert only with RESULT_OK. A
            // cancelled pick is dropped and mInsert is kept.
            case 17: case 18: case 26: case 37: case 38:
                if (mInsert != null && resultCode == android.app.Activity.RESULT_OK) mInsert.onResult(data);
                break;
            case REQUEST_PAGE_BACKGROUND:
                // The page is redrawn whatever the result code.
                EvInterface.getInterface().IReDraw();
                break;
            default: super.onActivityResult(requestCode, resultCode, data); break;
        }
    }

    /** Cut, copy, paste and select all of the popup menu. */
    @Override
    protected void onInlineMenuEvent(int menuId) {
        EvInterface ev = EvInterface.getInterface();
        // The type is 0 when the surface is not an EvBaseView, and that leaves mCopyCutObject
        // false.
        int objectType = mFragment.getSurfaceView() instanceof com.privenex.office.docview.EvBaseView
                ? ((com.privenex.office.docview.EvBaseView) mFragment.getSurfaceView()).GetObjCtrlType() : 0;
        switch (menuId) {
            case 1: case 2:
                // 3 is a text range; anything else selected is an object.
                mCopyCutObject = objectType != 0 && objectType != 3;
                // Menu 1 sends engine edit code 0 and menu 2 sends 1, while paste (menu 3) sends
                // 2.
                ev.IEditDocument(menuId == 1 ? 0 : 1, 0, null, 0);
                break;
            case 3: ev.IEditDocument(2, 0, null, 0); break;
            case 5: ev.ISelectAll(); break;
            default: break;
        }
    }

    /** Text the office copied, or any text on the system clipboard. */
    public boolean hasClipboardData() { return mClipboard.getPolarisText() != null || hasNativeClipboardData(); }
    /**
     * Checks only the system clipboard, whereas hasClipboardData also accepts the office's own
     * copied text.
     */
    public boolean hasNativeClipboardData() { return mClipboard.hasText(); }
}
