/*
 * Lays out a preset row, a recent row read from shared preferences, and a button that asks the
 * listener to start the colour picker with the current type, colour and open type. Every swatch of
 * both rows goes into mSwatches, so setColor marks matches in either row. Picking a swatch stores
 * its colour and, with notify, calls the change handler with a null message, so the handler has to
 * read getColor. addRecentColor only rewrites the preference; the recent row shows the change
 * after updateRecentColor rebuilds it.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour choice for edit panels: a row of preset colours, a row of recently picked colours and a
 * button for the full colour picker (started through the listener, request code 21). 0xffffffff
 * stands for "no fill".
 */
public class CommonPanelColor extends LinearLayout {

    public interface OnStartRecenctColorPickerListener {
        void onStartRecentColorPicker(Intent intent, int reqCode);
    }

    /**
     * Same bits as opaque white, so a picked white cannot be told apart from no colour.
     */
    public static final int NO_COLOR = 0xffffffff;
    private static final int[] PRESETS = { NO_COLOR, 0xff000000, 0xff808080, 0xffff0000, 0xffffa500,
            0xffffff00, 0xff00b050, 0xff00b0f0, 0xff0070c0, 0xff7030a0 };
    private static final int MAX_RECENT = 8;

    private final LinearLayout mRecentRow;
    /**
     * Swatch views of both rows; updateRecentColor drops the recent ones before rebuilding.
     */
    private final List<View> mSwatches = new ArrayList<>();
    private Handler.Callback mChangeHandler;
    private OnStartRecenctColorPickerListener mPickerListener;
    private int mColor = NO_COLOR;
    private int mType;
    /**
     * Sent as INTCMD while no open type has been set.
     */
    private int mOpenType = -1;

    public CommonPanelColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout presets = new LinearLayout(context);
        for (int color : PRESETS) addSwatch(presets, color);
        addView(presets);
        mRecentRow = new LinearLayout(context);
        addView(mRecentRow);
        Button more = new Button(context);
        more.setText(R.string.dm_more_colors);
        more.setOnClickListener(v -> {
            // Without a picker listener the button does nothing.
            if (mPickerListener == null) return;
            Intent intent = new Intent(getContext(), ColorPickerActivity.class);
            intent.putExtra("color_type", mType);
            intent.putExtra("color_value", mColor);
            intent.putExtra("INTCMD", mOpenType);
            mPickerListener.onStartRecentColorPicker(intent, 21);
        });
        addView(more);
        updateRecentColor();
    }

    private void addSwatch(LinearLayout row, final int color) {
        View swatch = new View(getContext());
        swatch.setBackgroundColor(color);
        // The tag holds the colour that setColor compares against.
        swatch.setTag(color);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.setMargins(4, 4, 4, 4);
        swatch.setOnClickListener(v -> setColor(color, true));
        row.addView(swatch, lp);
        mSwatches.add(swatch);
    }

    public void setOpenType(int openType) { mOpenType = openType; }

    /** The colour type the colour picker reports back with its result. */
    public void setType(int type) { mType = type; }

    public void setOnChangeColorHandler(Handler.Callback handler) { mChangeHandler = handler; }

    public void setOnStartRecenctColorPickerListener(OnStartRecenctColorPickerListener listener) { mPickerListener = listener; }

    public int getColor() { return mColor; }

    /** Selects a colour; with notify the change handler hears of it. */
    public void setColor(int color, boolean notify) {
        mColor = color;
        // A colour present in both rows selects both swatches.
        for (View swatch : mSwatches) swatch.setSelected(((Integer) swatch.getTag()) == color);
        if (notify && mChangeHandler != null) mChangeHandler.handleMessage(null);
    }

    public void clearSelection() {
        mColor = NO_COLOR;
        // No handler call here, unlike setColor with notify.
        for (View swatch : mSwatches) swatch.setSelected(false);
    }

    public void updateRecentColor() {
        // Iterates over a copy, so removing from mSwatches inside the loop is allowed.
        for (View swatch : new ArrayList<>(mSwatches)) if (swatch.getParent() == mRecentRow) mSwatches.remove(swatch);
        mRecentRow.removeAllViews();
        for (int color : getRecentColors(getContext())) addSwatch(mRecentRow, color);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("panel_color", Context.MODE_PRIVATE);
    }

    private static List<Integer> getRecentColors(Context context) {
        List<Integer> colors = new ArrayList<>();
        // Colours are stored as signed decimal ints joined by commas, for example opaque black as
        // -16777216. An empty preference splits into one empty string, which is skipped.
        for (String s : prefs(context).getString("recent", "").split(",")) if (!s.isEmpty()) colors.add(Integer.parseInt(s));
        return colors;
    }

    /** Puts a colour first in the recent colours; true when the list changed. */
    public static boolean addRecentColor(Context context, int color) {
        List<Integer> colors = getRecentColors(context);
        // Returns false without writing when the colour already leads the list.
        if (!colors.isEmpty() && colors.get(0) == color) return false;
        // Removes by value, not by index, so each colour appears once: "A,B,C" plus B gives
        // "B,A,C".
        colors.remove(Integer.valueOf(color));
        colors.add(0, color);
        StringBuilder sb = new StringBuilder();
        // Keeps at most eight: with eight stored and a new colour added, the oldest is dropped.
        for (int c : colors.subList(0, Math.min(MAX_RECENT, colors.size()))) sb.append(sb.length() > 0 ? "," : "").append(c);
        // apply writes in the background, while later reads of the preference already return the
        // new value.
        prefs(context).edit().putString("recent", sb.toString()).apply();
        return true;
    }
}
