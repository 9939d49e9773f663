// Stand-in for RapidFloatingActionButton (com.wangjie): a tap on the button shows or hides the content above it.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.widget.RelativeLayout;

import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

public class RapidFloatingActionHelper {
    private final RapidFloatingActionLayout layout;
    private final RapidFloatingActionButton button;
    private final RapidFloatingActionContentLabelList content;

    public RapidFloatingActionHelper(Context context, RapidFloatingActionLayout layout, RapidFloatingActionButton button,
                                     RapidFloatingActionContentLabelList content) {
        this.layout = layout;
        this.button = button;
        this.content = content;
    }

    public RapidFloatingActionHelper build() {
        button.setOnClickListener(v -> toggleContent());
        // Picking an entry closes the content here; the library leaves that to the listener
        // calling toggleContent.
        content.setOnItemPicked(this::toggleContent);
        return this;
    }

    /**
     * Shows or hides at once, unlike the library, which animates the content.
     */
    public void toggleContent() {
        if (content.getParent() != null) {
            layout.removeView(content);
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, button.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, button.getId());
        layout.addView(content, params);
    }
}
