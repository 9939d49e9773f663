/*
 * Builds a vertical list with one row per extension given to the constructor and shows it as a
 * drop-down under the type button. initButtonProcess must run before anything can show. It fills
 * the content view, makes the button open the popup, and stores the button so that
 * updateAnchorView can reposition the popup against it.
 */
package com.privenex.polarisoffice6.common.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down list of the file types a document can be exported to, opened from the type button.
 */
public class SaveAsFileTypePopup extends PopupWindow {

    public interface onExtensionSelectListener {
        void onItemSelect(String extension);
    }

    private final Activity mActivity;
    private final String[] mExtensions;
    private View mAnchor;

    protected SaveAsFileTypePopup(Activity activity, String... extensions) {
        super(activity);
        mActivity = activity;
        mExtensions = extensions;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a touch outside the list dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void initButtonProcess(final Button anchor, final onExtensionSelectListener listener, TextView fileNameView) {
        mAnchor = anchor;
        LinearLayout list = new LinearLayout(mActivity);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(12 * mActivity.getResources().getDisplayMetrics().density);
        for (final String ext : mExtensions) {
            TextView item = new TextView(mActivity);
            // Rows show the extension with a leading dot, while onItemSelect gets it without one:
            // "pdf" shows as ".pdf" and reports "pdf".
            item.setText("." + ext);
            item.setTextColor(Color.BLACK);
            item.setPadding(padding, padding, padding * 2, padding);
            item.setOnClickListener(v -> {
                // Dismisses before reporting, so the listener runs with the list already closed.
                dismiss();
                listener.onItemSelect(ext);
            });
            list.addView(item);
        }
        setContentView(list);
        anchor.setOnClickListener(v -> showAsDropDown(anchor));
        // Moving focus up from the type button goes back to the name field.
        anchor.setNextFocusUpId(fileNameView.getId());
    }

    public void updateAnchorView() {
        // Width and height of -1 keep the popup's current size; before initButtonProcess there is
        // no anchor and nothing happens.
        if (mAnchor != null)
            update(mAnchor, -1, -1);
    }
}
