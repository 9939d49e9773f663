/*
 * A single shared instance creates the editors' choice dialogs, progress dialogs and plain alerts.
 * An EventDlg holds a vertical list of buttons; each press builds a Message from the dialog id and
 * the item's index, sends it to the handler given through setEventHandler, and closes the dialog.
 * The layout and page-break factories fill that list from the fixed string tables, so the item
 * order defines the arg1 numbers callers receive.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.base.CommonFragment;
import com.privenex.polarisoffice6.R;

import java.util.List;

/** Builds the editors' small dialogs. Event dialogs answer through a Handler message. */
public class DlgFactory {

    /**
     * Created eagerly; the factory keeps no state, so one instance serves every caller.
     */
    private static final DlgFactory sInstance = new DlgFactory();

    public static DlgFactory getInstance() { return sInstance; }

    /**
     * A dialog that reports its choice as a Message: what = the dialog id, arg1 = the chosen item,
     * data = a Bundle (for the page break dialog "PAGE_DIVDING" holds the break type).
     */
    public static class EventDlg {
        protected final Activity mActivity;
        protected final int mId;
        protected final LinearLayout mContent;
        protected AlertDialog mDialog;
        private Handler mHandler;

        EventDlg(Activity activity, int id) {
            mActivity = activity;
            mId = id;
            mContent = new LinearLayout(activity);
            mContent.setOrientation(LinearLayout.VERTICAL);
        }

        public EventDlg setEventHandler(Handler handler) {
            mHandler = handler;
            return this;
        }

        /**
         * index becomes arg1, and pageDividing goes into the message data under "PAGE_DIVDING".
         * Layout items always pass 0 there.
         */
        protected void addItem(int textId, boolean enabled, final int index, final int pageDividing) {
            Button item = new Button(mActivity);
            item.setText(textId);
            item.setEnabled(enabled);
            item.setOnClickListener(v -> {
                // The message is created without a target; sendMessage sends it to mHandler.
                Message msg = Message.obtain(null, mId, index, 0);
                msg.getData().putInt("PAGE_DIVDING", pageDividing);
                send(msg);
            });
            mContent.addView(item);
        }

        protected void send(Message msg) {
            // Without a handler the choice is dropped, but the dialog still closes.
            if (mHandler != null) mHandler.sendMessage(msg);
            // mDialog is assigned only in show(), so items work only once the dialog has been
            // shown.
            mDialog.dismiss();
        }

        protected AlertDialog.Builder build() {
            // Cancel only closes the dialog; the handler receives no message for it.
            return new AlertDialog.Builder(mActivity).setView(mContent).setNegativeButton(R.string.cm_btn_cancel, null);
        }

        public void show() {
            mDialog = build().create();
            mDialog.show();
        }
    }

    /** Items: page number, header/footer, hyperlink, bookmark, footnote, endnote (arg1 0..5). */
    private static final int[] LAYOUT_ITEMS = { R.string.dm_slide_number, R.string.dm_page_footer, R.string.dm_hyperlink,
            R.string.dm_bookmark, R.string.dm_footnote, R.string.dm_endnote };

    /** Break types 1..6: page, column, section (next page, continuous, even page, odd page). */
    private static final int[] BREAK_ITEMS = { R.string.str_word_pagebreak, R.string.str_word_columbreak,
            R.string.str_word_sectionbreak_nextpage, R.string.str_word_sectionbreak_continuous,
            R.string.str_word_sectionbreak_evenpage, R.string.str_word_sectionbreak_oddpage };

    public EventDlg createLayoutDlg(Fragment frag, int id, List<Boolean> enable) {
        EventDlg dlg = new EventDlg(frag.getActivity(), id);
        // enable needs at least six entries: entry i turns item i on or off, and i is also its
        // arg1. A shorter list makes get throw.
        for (int i = 0; i < LAYOUT_ITEMS.length; i++) dlg.addItem(LAYOUT_ITEMS[i], enable.get(i), i, 0);
        return dlg;
    }

    public EventDlg createPageBreakDlg(Fragment frag, int id) {
        EventDlg dlg = new EventDlg(frag.getActivity(), id);
        // arg1 runs 0..5 and the break type 1..6. Example: the continuous section break is i = 3,
        // giving arg1 3 and "PAGE_DIVDING" 4.
        for (int i = 0; i < BREAK_ITEMS.length; i++) dlg.addItem(BREAK_ITEMS[i], true, i, i + 1);
        return dlg;
    }

    public ViewSettEventDlg createViewSettDlg(Fragment frag, int id) {
        return new ViewSettEventDlg(frag.getActivity(), id);
    }

    public AlertDialog createPageLayoutProgressDlg(Activity activity) {
        // A page layout progress dialog is the indeterminate spinner showing the loading text.
        return createDownloadProgressDlg(activity, true);
    }

    public AlertDialog createDownloadProgressDlg(Activity activity, boolean isIndeterminate) {
        ProgressDialog dlg = new ProgressDialog(activity);
        // Indeterminate gives a spinner with the loading text. Otherwise it is a horizontal bar
        // with the downloading text, and the caller sets its progress.
        dlg.setMessage(activity.getString(isIndeterminate ? R.string.dm_progress_loading : R.string.downloading));
        dlg.setIndeterminate(isIndeterminate);
        dlg.setProgressStyle(isIndeterminate ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
        return dlg;
    }

    public AlertDialog createSimpleAlertDlg(Activity activity, int titleId, int messageId) {
        // Created without buttons and not shown; the caller shows it.
        return new AlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId).create();
    }

    /** Closes the progress dialog the fragment showed with showDialog(id). */
    public void dismisProgress(CommonFragment frag, int id) {
        frag.removeDialog(id);
    }
}
