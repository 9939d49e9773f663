/*
 * The state is tied to the host activity. onCreate records the locale type and orientation and
 * registers the media receiver on the activity, and onDestroy unregisters it and dismisses the
 * managed dialogs, so the two must run against the same activity. onConfigurationChanged compares
 * each new value with the stored one and calls a hook only when it changed. showDialog caches the
 * dialogs it creates by id. onDialog shows a new MessageDialog fragment per call, and onProgress
 * keeps at most one progress fragment, remembering its type.
 */
package com.privenex.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.progress.PhBaseProgress;
import com.privenex.common.progress.PhDefaultViewProgress;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.io.File;

/**
 * A fragment that its subclasses can treat like the activity that used to host them: the activity
 * calls (findViewById, getIntent, finish ...) go to the host activity, managed dialogs work as in
 * Activity, and locale, orientation and SD-card changes arrive as calls.
 */
public class CommonFragment extends Fragment {
    protected PhViewActionBar mActionBar;
    protected DialogFragment mDialog;
    protected PhBaseProgress mProgress;
    /**
     * Type of the progress now shown, so that onStopProgress closes it only when asked for that
     * same type.
     */
    private ProgressViewType mProgressType;
    /**
     * Dialogs from onCreateDialog, keyed by id; they stay here until removeDialog or onDestroy, so
     * showDialog reuses them.
     */
    private final SparseArray<Dialog> mManagedDialogs = new SparseArray<>();
    /**
     * Last locale type and orientation seen, the baseline for onConfigurationChanged.
     */
    private int mLocaleType, mOrientation;

    private final BroadcastReceiver mMediaReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) { isSdCardAction(intent.getAction()); }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();
        mLocaleType = Utils.getLocaleType(config.locale);
        mOrientation = config.orientation;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry the volume as a file: URI, and a filter with no data scheme
        // matches only intents without data, so without this line the receiver would get nothing.
        filter.addDataScheme("file");
        // getActivity is non-null in onCreate; the receiver must be unregistered on this same
        // activity, which onDestroy does.
        getActivity().registerReceiver(mMediaReceiver, filter);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mMediaReceiver);
        // Dismisses every cached dialog so that none stays attached to the window of an activity
        // that is going away.
        for (int i = 0; i < mManagedDialogs.size(); i++) mManagedDialogs.valueAt(i).dismiss();
        mManagedDialogs.clear();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int localeType = Utils.getLocaleType(newConfig.locale);
        // Only a change in the value getLocaleType returns counts: switching between two locales
        // that map to the same value calls no hook.
        if (localeType != mLocaleType) {
            mLocaleType = localeType;
            onLocaleChanged(localeType);
        }
        if (newConfig.orientation != mOrientation) {
            mOrientation = newConfig.orientation;
            onOrientationChanged(newConfig.orientation);
        }
    }

    protected void onLocaleChanged(int locale) {}
    protected void onOrientationChanged(int orientation) {}
    /**
     * Reads the live configuration, which can already differ from mOrientation before
     * onConfigurationChanged has run.
     */
    public int getOrientation() { return getResources().getConfiguration().orientation; }

    /** Called by the media receiver when removable storage goes away. */
    public void isSdCardAction(String intentAction) {}

    /** The host activity forwards these. */
    public void onWindowFocusChanged(boolean hasFocus) {}
    /**
     * Returning false lets OfficeRootFrameLayout pass the touch on to its children as usual.
     */
    public boolean dispatchTouchEvent(MotionEvent event) { return false; }

    // Activity calls
    public View findViewById(int id) {
        // Looks in the fragment's own view first, then in the activity's whole window, so ids
        // outside the fragment's layout are found too; before the view exists only the activity is
        // searched.
        View v = getView() != null ? getView().findViewById(id) : null;
        return v != null ? v : getActivity().findViewById(id);
    }
    public Intent getIntent() { return getActivity().getIntent(); }
    public void finish() { getActivity().finish(); }
    /**
     * A fragment that is detached counts as finishing, so callers don't reach a null activity.
     */
    public boolean isFinishing() { return getActivity() == null || getActivity().isFinishing(); }
    public Window getWindow() { return getActivity().getWindow(); }
    public WindowManager getWindowManager() { return getActivity().getWindowManager(); }
    public Object getSystemService(String name) { return getActivity().getSystemService(name); }
    public Context getApplicationContext() { return getActivity().getApplicationContext(); }
    public void sendBroadcast(Intent intent) { getActivity().sendBroadcast(intent); }
    public View getCurrentFocus() { return getActivity().getCurrentFocus(); }
    public SharedPreferences getSharedPreferences(String name, int mode) { return getActivity().getSharedPreferences(name, mode); }
    public File getFilesDir() { return getActivity().getFilesDir(); }

    /** Closes the document for another launcher that takes its place. */
    public void finishByMultipleLauncher(int iCmd) { finish(); }

    public PhViewActionBar getMainActionBar() { return mActionBar; }

    /** Mouse events of the view (wheel, right button) go to the callback as message 71. */
    public void setOnMouseRightButtonClickListener(View view, final EvGestureCallback callback) {
        view.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override public boolean onGenericMotion(View v, MotionEvent event) {
                // Returning true consumes every generic motion event, so the view's own
                // onGenericMotionEvent does not also handle it.
                callback.onActivityMsgProc(71, 0, 0, 0, 0, event);
                return true;
            }
        });
    }

    // Managed dialogs, as in Activity
    public Dialog onCreateDialog(int id, Bundle args) { return null; }
    /**
     * onPrepareDialog runs on every showDialog, while onCreateDialog runs only when the id has no
     * cached dialog.
     */
    public void onPrepareDialog(int id, Dialog dialog) {}

    public void showDialog(int id) {
        Dialog dialog = mManagedDialogs.get(id);
        if (dialog == null) {
            dialog = onCreateDialog(id, null);
            // When onCreateDialog gives null, nothing is cached or shown, and the next showDialog
            // for that id tries again.
            if (dialog == null) return;
            mManagedDialogs.put(id, dialog);
        }
        onPrepareDialog(id, dialog);
        dialog.show();
    }

    public void dismissDialog(int id) {
        Dialog dialog = mManagedDialogs.get(id);
        // The dialog stays cached, so the next showDialog shows the same instance again;
        // removeDialog drops it so that a new one is created.
        if (dialog != null) dialog.dismiss();
    }

    public void removeDialog(int id) {
        dismissDialog(id);
        mManagedDialogs.remove(id);
    }

    // Dialog and progress fragments
    public void onDialog(DialogViewType type, Object... params) { showMessageDialog(type.toString(), params); }
    /**
     * Neither enum overrides toString, so the type string is the constant's name, e.g.
     * "CUSTOM_SAVEAS", which MessageDialog then matches by substring.
     */
    public void onDialog(DialogEditType type, Object... params) { showMessageDialog(type.toString(), params); }

    /**
     * Each call makes a new fragment; mDialog refers only to the latest one.
     */
    private void showMessageDialog(String type, Object... params) {
        MessageDialog dialog = new MessageDialog();
        dialog.mOwner = this;
        dialog.mType = type;
        dialog.mParams = params;
        mDialog = dialog;
        // Tagged with the type name, so the fragment manager can find it by that name.
        dialog.show(getFragmentManager(), type);
    }

    /**
     * The dialog of onDialog, built from its parameters: a string resource or a String is the
     * message, an OnClickListener gets the button clicks, a Handler and an int make a choice list
     * whose pick is sent as message what with arg1 the choice. The save dialogs offer save, don't
     * save and cancel; ERROR_EXIT closes the document.
     */
    public static class MessageDialog extends DialogFragment {
        CommonFragment mOwner;
        /**
         * Empty defaults let onCreateDialog run even when no owner set them.
         */
        String mType = "";
        Object[] mParams = new Object[0];

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            DialogInterface.OnClickListener listener = null;
            Handler handler = null;
            int what = 0;
            CharSequence message = null;
            // Parameters are read in order, and a later one of the same kind replaces an earlier
            // one.
            for (Object p : mParams) {
                if (p instanceof DialogInterface.OnClickListener) listener = (DialogInterface.OnClickListener) p;
                else if (p instanceof Handler) handler = (Handler) p;
                else if (p instanceof String && !((String) p).isEmpty()) message = (String) p;
                else if (p instanceof Integer) {
                    int v = (Integer) p;
                    // Resource ids of the app package have 0x7f in their top byte, and the
                    // type-name check keeps only string resources as the message; any other int,
                    // e.g. 5, becomes the message code.
                    if ((v >>> 24) == 0x7f && "string".equals(getResources().getResourceTypeName(v))) message = getString(v);
                    else what = v;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final DialogInterface.OnClickListener clicks = listener;
            // A Handler overrides every other parameter: the dialog is just the choice list, and
            // picking the second item sends message what with arg1 1.
            if (handler != null) {
                final Handler h = handler;
                final int w = what;
                return builder.setItems(R.array.frame_cell_choices, (d, which) -> h.obtainMessage(w, which, 0).sendToTarget()).create();
            }
            // Any type name containing SAVE takes this branch (SAVE, CUSTOM_SAVE, CUSTOM_SAVEAS,
            // MULTI_LAUNCH_SAVE). All three buttons share one listener, which tells them apart by
            // the button id it is given.
            if (mType.contains("SAVE")) {
                return builder.setMessage(message != null ? message : getString(R.string.text_save_changes))
                        .setPositiveButton(R.string.dm_save, clicks).setNeutralButton(R.string.dm_discard, clicks)
                        .setNegativeButton(R.string.cm_btn_cancel, clicks).create();
            }
            if (mType.equals("ERROR_EXIT")) {
                // Back and outside touches can't close this dialog, so OK, which finishes the host
                // activity, is the only way out.
                setCancelable(false);
                return builder.setMessage(message).setPositiveButton(R.string.cm_btn_ok, (d, which) -> mOwner.finish()).create();
            }
            // Without a message, PROTECT_READ_ONLY, READ_PASSWORD_ONLY and WRITE_PASSWORD_ONLY
            // show frame_read_only, and any other type shows its own name, e.g.
            // "PRINT_NO_CONTENT".
            if (message == null) message = mType.contains("READ_ONLY") || mType.contains("PASSWORD") ? getString(R.string.frame_read_only) : mType;
            return builder.setMessage(message).setPositiveButton(R.string.cm_btn_ok, clicks).create();
        }
    }

    /** Dialog-styled screens that are their own activities; the result comes to onActivityResult. */
    public void onDialogWithIntent(DialogViewType type, Intent intent, int requestCode, String tag) {
        // Started from the fragment, so the result comes to this fragment's onActivityResult with
        // this request code.
        startActivityForResult(intent, requestCode);
    }

    public void onProgress(ProgressViewType type, Object... params) {
        // Closes the progress now shown, if any, so that only one is ever open; when none is
        // shown, mProgress is null and nothing happens.
        onStopProgress(mProgressType);
        mProgress = new PhDefaultViewProgress();
        mProgress.setProgress(type, params);
        mProgressType = type;
        mProgress.show(getFragmentManager(), type.name());
    }

    public void onStopProgress(ProgressViewType type) {
        // A stop for an older type leaves a newer progress open. dismissAllowingStateLoss also
        // works after the state has been saved, where a plain dismiss would throw.
        if (mProgress != null && type == mProgressType) {
            mProgress.dismissAllowingStateLoss();
            mProgress = null;
            mProgressType = null;
        }
    }
}
