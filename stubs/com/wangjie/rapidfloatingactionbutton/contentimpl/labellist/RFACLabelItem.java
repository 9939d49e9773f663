// Stand-in for RapidFloatingActionButton (com.wangjie): one labelled entry of the floating menu.
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

import android.graphics.drawable.Drawable;

public class RFACLabelItem<T> {
    String label;
    int resId;
    int iconNormalColor;
    int iconPressedColor;
    int labelColor;
    int labelSizeSp = 14;
    Drawable labelBackgroundDrawable;

    public RFACLabelItem<T> setLabel(String label) {
        this.label = label;
        return this;
    }

    public RFACLabelItem<T> setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public RFACLabelItem<T> setIconNormalColor(int color) {
        this.iconNormalColor = color;
        return this;
    }

    public RFACLabelItem<T> setIconPressedColor(int color) {
        this.iconPressedColor = color;
        return this;
    }

    public RFACLabelItem<T> setLabelColor(int color) {
        this.labelColor = color;
        return this;
    }

    public RFACLabelItem<T> setLabelSizeSp(int sp) {
        this.labelSizeSp = sp;
        return this;
    }

    /**
     * Drops the wrapper, unlike the library item, which keeps it for getWrapper.
     */
    public RFACLabelItem<T> setWrapper(T wrapper) {
        return this;
    }

    public RFACLabelItem<T> setLabelBackgroundDrawable(Drawable drawable) {
        this.labelBackgroundDrawable = drawable;
        return this;
    }
}
