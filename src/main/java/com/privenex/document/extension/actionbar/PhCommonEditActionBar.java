package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.util.Arrays;
import java.util.stream.IntStream;

/**
 * Document bar of an editor: adds undo, redo, the switch between view and edit mode, and the save
 * commands to the menu.
 */
public class PhCommonEditActionBar extends PhViewActionBar {

    /** Asked before the bar switches modes; false refuses the switch. */
    public interface onChangeEditListener {
        boolean onChangeEditMode(boolean isEditMode);
    }

    private Button mUndo, mRedo, mEditMode;

    /** Menu id of the text format panel (font, size, colour, bold/italic/underline), offered in edit mode. */
    public static final int EDIT_PANEL = 363;

    public PhCommonEditActionBar(Activity activity, ActionItemListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType style) {
        super(activity, listener, type, style);
    }

    public PhCommonEditActionBar(final DocumentFragment fragment, String openPath) {
        super(fragment, openPath);
        mUndo = (Button) mBar.findViewById(R.id.actionbar_undo);
        mRedo = (Button) mBar.findViewById(R.id.actionbar_redo);
        mEditMode = (Button) mBar.findViewById(R.id.actionbar_edit_mode);
        View.OnClickListener click = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (v == mEditMode) { changeEditMode(fragment.isViewMode()); return; }
                EvInterface.getInterface().IRedoUndo(v == mUndo ? 1 : 0);
                fragment.onClickActionBarUndoRedo();
                update();
            }
        };
        for (Button b : new Button[] { mUndo, mRedo, mEditMode }) {
            b.setVisibility(View.VISIBLE);
            b.setOnClickListener(click);
        }
    }

    @Override
    protected int[] getMenuIds() {
        // By type: picture from the gallery and camera (word, HWP, slides), video recording (slides), go to cell
        // (sheets); in edit mode the format panel (word, HWP, slides). A read-only document offers neither Save nor
        // the edit switch; Save (1), Save as (3) and Export (2) each follow B2BConfig (the host's switch or the company's rule).
        int type = mFragment.getDocInfo().getDocType();
        int[] byType = type == 1 || type == 6 ? new int[] { 23, 24 } : type == 3 ? new int[] { 23, 24, 118 } : type == 2 ? new int[] { 293 } : new int[0];
        IntStream common = (B2BConfig.USE_ReadOnly() ? IntStream.of(3, 4, 2, 81, 87) : IntStream.of(1, 3, 4, 2, 81, 87, 281))
                .filter(id -> id == 1 ? B2BConfig.USE_SaveMenu() : id == 3 ? B2BConfig.USE_SaveAsMenu() : id != 2 || B2BConfig.USE_ExportPdfMenu());
        IntStream panel = !mFragment.isViewMode() && (type == 1 || type == 6 || type == 3) ? IntStream.of(EDIT_PANEL) : IntStream.empty();
        return IntStream.concat(IntStream.concat(common, panel), IntStream.concat(Arrays.stream(byType), IntStream.of(512))).toArray();
    }

    @Override
    protected boolean onMenuItem(int id) {
        if (id == EDIT_PANEL) mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnShowEditPanel, 0, 0, 0, 0);
        else if (id == 281) changeEditMode(mFragment.isViewMode());
        else return super.onMenuItem(id);
        return true;
    }

    /** Switches unless a password, a read-only open or the fragment's onChangeEditListener refuses it. */
    private void changeEditMode(boolean toEdit) {
        if (toEdit && !canEdit()) return;
        if (mFragment instanceof onChangeEditListener && !((onChangeEditListener) mFragment).onChangeEditMode(toEdit)) return;
        mFragment.setViewMode(!toEdit);
        update();
    }

    @Override
    protected void update() {
        super.update();
        if (mUndo == null) return;
        boolean view = mFragment.isViewMode();
        boolean modified = EditAPI.getInstance().isModifiedDocument();
        mUndo.setEnabled(!view && modified);
        mRedo.setEnabled(!view);
        mEditMode.setText(view ? R.string.dm_edit_mode : R.string.dm_view_mode);
        mEditMode.setEnabled(canEdit());
    }

    private boolean canEdit() { return !mFragment.getDocInfo().isPassword() && !B2BConfig.USE_ReadOnly(); }
}
