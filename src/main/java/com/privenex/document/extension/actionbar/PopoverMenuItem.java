/*
 * Builds one menu row in code. The row has a label that takes the remaining width, an optional
 * leading icon, and a non-clickable checkbox shown ticked only for checked items. The row carries
 * its menu id, so a shared click listener can tell rows apart.
 */
package com.privenex.document.extension.actionbar;

import android.content.Context;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.TextView;

/** One row of a bar menu: an optional icon, the label and, for a checked item, a tick. */
public class PopoverMenuItem extends android.widget.LinearLayout {

    public PopoverMenuItem(Context context, int menuId, String text, boolean check, boolean enable) {
        this(context, menuId, 0, text, check, enable, 0, 0);
    }

    public PopoverMenuItem(Context context, int menuId, int iconResId, String text, boolean check, boolean enable, int docType, int backResId) {
        super(context);
        setId(menuId);
        // 12dp is converted to pixels for the screen's density, for example 36 pixels at density
        // 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        TextView label = new TextView(context);
        label.setText(text);
        if (iconResId != 0) label.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (check) {
            CheckBox box = new CheckBox(context);
            box.setChecked(true);
            box.setClickable(false);
            addView(box);
        }
        if (backResId != 0) setBackgroundResource(backResId);
        // Disabling both the row and its label greys the text and stops the row's clicks.
        setEnabled(enable);
        label.setEnabled(enable);
    }
}
