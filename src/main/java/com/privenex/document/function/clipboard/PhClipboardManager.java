package com.privenex.document.function.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard as the documents use it, plus the office clipboard: the last text the
 * documents copied themselves, kept to tell it from text other apps put on the clipboard.
 */
public class PhClipboardManager {
    private static PhClipboardManager sInstance;
    private final ClipboardManager mClipboard;
    private String mPolarisText;

    private PhClipboardManager(Context context) {
        mClipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static synchronized PhClipboardManager getInstance(Context context) {
        if (sInstance == null) sInstance = new PhClipboardManager(context);
        return sInstance;
    }

    /** Puts text on the system clipboard; null empties it. */
    public void setText(String text) {
        if (text == null) mClipboard.clearPrimaryClip();
        else mClipboard.setPrimaryClip(ClipData.newPlainText("office", text));
    }

    public String getText() {
        ClipData clip = mClipboard.getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    public boolean hasText() { return getText() != null; }

    public String getPolarisText() { return mPolarisText; }
    public void setPolarisText(String text) { mPolarisText = text; }
}
