/*
 * Builds its dialog in code: a path label above a ListView whose rows come from mEntries and
 * mAdapter, which showFolder refills together. Tapping a folder row, including the ".." parent
 * row, calls showFolder again, and tapping a file row does nothing. OK reports the folder on
 * screen at that moment, and cancel and dismiss are forwarded to the listener. The start folder is
 * kept in the arguments, so a recreated fragment can restore it.
 */
package com.privenex.filemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallator.pdfviewer.pdfeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folder picker: walks the folder tree from a start folder and reports the folder the user
 * confirms. With an extension set, the files of that type are listed too, for orientation only.
 */
public class FileSelectFolderDialogFragment extends DialogFragment {

    public interface OnItemSelectedListener {
        void OnItemSelected(String strFolderPath);

        /**
         * Reached from the Cancel button and also from onCancel, which runs on back or a touch
         * outside.
         */
        void OnCancel();

        /**
         * Runs when the dialog closes, after OnItemSelected or OnCancel when one of those ran.
         */
        void OnDialogDismiss();
    }

    private File mFolder;
    private String mExtension;
    private OnItemSelectedListener mListener;
    /**
     * Parallel to mAdapter: list row i shows entry i, and the click handler relies on that match.
     */
    private final List<File> mEntries = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mPathView;

    public static FileSelectFolderDialogFragment newInstance(String path) {
        FileSelectFolderDialogFragment fragment = new FileSelectFolderDialogFragment();
        File folder = path == null ? null : new File(path);
        // A null path, or one that is not an existing folder, falls back to external storage.
        fragment.mFolder = folder != null && folder.isDirectory() ? folder : Environment.getExternalStorageDirectory();
        Bundle args = new Bundle();
        args.putString("folder", fragment.mFolder.getAbsolutePath());
        fragment.setArguments(args);
        return fragment;
    }

    public void setExtension(String extension) {
        mExtension = extension;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mPathView = new TextView(getActivity());
        ListView list = new ListView(getActivity());
        list.setId(R.id.save_folder_list);
        root.addView(mPathView);
        root.addView(list);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File entry = mEntries.get(position);
            if (entry.isDirectory())
                showFolder(entry);
        });
        // After recreation mFolder is null, so it is read back from the path newInstance saved in
        // the arguments.
        if (mFolder == null && getArguments() != null)
            mFolder = new File(getArguments().getString("folder"));
        showFolder(mFolder);
        // OK sends mFolder, the folder shown at the time of the click, which may differ from the
        // one the dialog opened on.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.save_select_folder)
                .setView(root)
                .setPositiveButton(R.string.cm_btn_ok, (d, which) -> { if (mListener != null) mListener.OnItemSelected(mFolder.getAbsolutePath()); })
                .setNegativeButton(R.string.cm_btn_cancel, (d, which) -> { if (mListener != null) mListener.OnCancel(); })
                .create();
    }

    private void showFolder(File folder) {
        mFolder = folder;
        mPathView.setText(folder.getAbsolutePath());
        mEntries.clear();
        mAdapter.clear();
        File parent = folder.getParentFile();
        // A ".." row is added only if the parent exists and is readable.
        if (parent != null && parent.canRead()) {
            mEntries.add(parent);
            mAdapter.add("..");
        }
        File[] children = folder.listFiles();
        // listFiles returns null for an unreadable folder or on an I/O error, and then the list
        // shows only the parent row.
        if (children == null)
            return;
        Arrays.sort(children);
        for (File child : children) {
            if (child.isHidden())
                continue;
            // Folders are always listed, and files only when the extension matches without regard
            // to case. With "pdf", "A.PDF" is listed and "a.pdfx" is not, and with no extension
            // set, only folders appear.
            if (child.isDirectory()) {
                mEntries.add(child);
                mAdapter.add(child.getName() + "/");
            } else if (mExtension != null && child.getName().toLowerCase().endsWith("." + mExtension.toLowerCase())) {
                mEntries.add(child);
                mAdapter.add(child.getName());
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null)
            mListener.OnCancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null)
            mListener.OnDialogDismiss();
    }
}
