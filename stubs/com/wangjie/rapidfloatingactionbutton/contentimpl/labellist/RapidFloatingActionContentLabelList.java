// Stand-in for RapidFloatingActionButton (com.wangjie): the list of labelled entries; a tap on a label or an icon
// goes to the listener with the entry's position.
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class RapidFloatingActionContentLabelList extends LinearLayout {
    public interface OnRapidFloatingActionContentLabelListListener {
        void onRFACItemLabelClick(int position, RFACLabelItem item);

        void onRFACItemIconClick(int position, RFACLabelItem item);
    }

    private OnRapidFloatingActionContentLabelListListener listener;
    private Runnable onItemPicked;
    private int shadowColor;

    public RapidFloatingActionContentLabelList(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnRapidFloatingActionContentLabelListListener(OnRapidFloatingActionContentLabelListListener listener) {
        this.listener = listener;
    }

    /**
     * Not in the library class; the helper sets it so that a tap on an entry closes the menu.
     */
    public void setOnItemPicked(Runnable onItemPicked) {
        this.onItemPicked = onItemPicked;
    }

    public RapidFloatingActionContentLabelList setIconShadowColor(int color) {
        shadowColor = color;
        return this;
    }

    public RapidFloatingActionContentLabelList setItems(List<RFACLabelItem> items) {
        removeAllViews();
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            RFACLabelItem item = items.get(i);
            final int position = i;
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            TextView label = new TextView(getContext());
            label.setText(item.label);
            label.setTextColor(item.labelColor);
            label.setTextSize(item.labelSizeSp);
            label.setBackground(item.labelBackgroundDrawable);
            label.setOnClickListener(v -> pick(position, item, true));
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.resId);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                    new int[]{item.iconPressedColor, item.iconNormalColor}));
            // The shadow colour only strokes a one-pixel ring here; the library draws it as a
            // shadow under the icon.
            circle.setStroke(1, shadowColor);
            icon.setBackground(circle);
            icon.setOnClickListener(v -> pick(position, item, false));
            row.addView(label);
            row.addView(icon, new LayoutParams(size, size));
            addView(row);
        }
        return this;
    }

    private void pick(int position, RFACLabelItem item, boolean label) {
        if (onItemPicked != null) onItemPicked.run();
        if (listener == null) return;
        if (label) listener.onRFACItemLabelClick(position, item);
        else listener.onRFACItemIconClick(position, item);
    }
}
