package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

/**
 * The editor's edit panel, docked at the bottom of the document screen. showPanel picks the page:
 * 17 symbols, 18 insert shape, 21 replace shape; any other type shows the text format page (font
 * name and size, bold, italic, underline, strike, size steps and font colour).
 */
public class EditPanelMain {

    private final EvBaseEditorFragment mFragment;
    private final SparseArray<View> mPanels = new SparseArray<>();
    private FrameLayout mContainer;
    private TextView mFontInfo;

    public EditPanelMain(EvBaseEditorFragment fragment) {
        mFragment = fragment;
    }

    public void showPanel(int type) {
        Activity activity = mFragment.getActivity();
        if (mContainer == null) {
            mContainer = new FrameLayout(activity);
            mContainer.setBackgroundColor(0xFFF5F5F5);
            ((ViewGroup) mFragment.getView()).addView(mContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        int key = type == 17 || type == 18 || type == 21 ? type : 0;
        View panel = mPanels.get(key);
        if (panel == null) {
            panel = key == 17 ? new EditPanelInsertSymbol(activity) : key == 18 ? new PanelInsertShape(mFragment)
                    : key == 21 ? new EditPanelShapeReplace(activity) : createFormatPanel(activity);
            mPanels.put(key, panel);
        }
        mContainer.removeAllViews();
        mContainer.addView(panel);
        mContainer.setVisibility(View.VISIBLE);
        if (key == 0) updateFontInfo();
        changeHeight(activity.getResources().getConfiguration().orientation);
    }

    public void hidePanel() {
        if (mContainer != null) mContainer.setVisibility(View.GONE);
    }

    public boolean isShown() {
        return mContainer != null && mContainer.getVisibility() == View.VISIBLE;
    }

    /** The page of the given type, or null while it has not been shown. */
    public View getPanel(int type) {
        return mPanels.get(type == 17 || type == 18 || type == 21 ? type : 0);
    }

    /** Sets the text of the field with id fieldType on the page shown. */
    public void updatePanel(int fieldType, String value) {
        View field = mContainer == null ? null : mContainer.findViewById(fieldType);
        if (field instanceof TextView) ((TextView) field).setText(value);
    }

    public void onOrientationChanged(int orientation) {
        for (int i = 0; i < mPanels.size(); i++) {
            if (mPanels.valueAt(i) instanceof EditPanelGrid) ((EditPanelGrid) mPanels.valueAt(i)).setColumns();
        }
        if (isShown()) changeHeight(orientation);
    }

    /** The panel takes up to 40% of the screen height in portrait and 30% in landscape. */
    public void changeHeight(int orientation) {
        if (mContainer == null) return;
        int screen = mContainer.getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        lp.height = screen * (orientation == Configuration.ORIENTATION_LANDSCAPE ? 30 : 40) / 100;
        mContainer.setLayoutParams(lp);
    }

    /** A value chosen on the font size wheel becomes the font size. */
    public void onChangeWheelButton(int valueType, int value) {
        TextAPI.getInstance().setFontSize(value);
        updateFontInfo();
    }

    /** A colour picked in the colour picker joins the recent colours; true when they changed. */
    public static boolean onChangeColorPicker(Activity activity, int colorType, int colorValue) {
        return CommonPanelColor.addRecentColor(activity, colorValue);
    }

    private View createFormatPanel(Activity activity) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        mFontInfo = new TextView(activity);
        page.addView(mFontInfo);
        LinearLayout row = new LinearLayout(activity);
        addButton(row, "B", () -> TextAPI.getInstance().setFontBold());
        addButton(row, "I", () -> TextAPI.getInstance().setFontItalic());
        addButton(row, "U", () -> TextAPI.getInstance().setFontUnderLine(TextAPI.FontUnderlineType.SINGLE,
                (TextAPI.getInstance().getFontInfo().nFontAtt & 0x100) == 0));
        addButton(row, "S", () -> TextAPI.getInstance().setFontStrike());
        addButton(row, "A-", () -> TextAPI.getInstance().setFontSize(Math.max(1, TextAPI.getInstance().getFontInfo().fFSize - 1)));
        addButton(row, "A+", () -> TextAPI.getInstance().setFontSize(TextAPI.getInstance().getFontInfo().fFSize + 1));
        page.addView(row);
        final CommonPanelColor color = new CommonPanelColor(activity, null);
        color.setOnChangeColorHandler(msg -> {
            TextAPI.getInstance().setFontColor(color.getColor());
            updateFontInfo();
            return true;
        });
        page.addView(color);
        return page;
    }

    private void addButton(LinearLayout row, String text, final Runnable action) {
        Button button = new Button(row.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            action.run();
            updateFontInfo();
        });
        row.addView(button);
    }

    /** Shows the font at the caret as the engine reports it: name, size, styles (underline with its type), colour. */
    private void updateFontInfo() {
        if (mFontInfo == null) return;
        TextAPI.DocFontInfo info = TextAPI.getInstance().getFontInfo();
        int att = info.nFontAtt;
        mFontInfo.setText(info.szEngFontName + " " + info.fFSize + "pt" + ((att & 0x400) != 0 ? " B" : "")
                + ((att & 0x200) != 0 ? " I" : "") + ((att & 0x100) != 0 ? " U" + info.nUNum : "") + ((att & 0x80) != 0 ? " S" : "")
                + String.format(" #%06X", info.nFColor & 0xFFFFFF));
    }
}
