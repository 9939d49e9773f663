/*
 * Edits a plain-text file in one EditText. onCreateView builds the views and wires the save
 * button, and onActivityCreated loads the file named in the host intent and starts change
 * tracking. save writes UTF-8 and then calls DocumentFragment.saveToRawPath. mModified is set by
 * edits made after loading and cleared by each successful write, and the back key reads it. A
 * TextFragmentController must be set before onActivityCreated, because a load failure and the back
 * prompt both call requestFinish.
 */
package com.privenex.document.text.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.document.text.TextOpenFileList;
import com.privenex.porting.ActFragManager;
import com.tallator.pdfviewer.pdfeditor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Plain-text editor: loads the file named by the host's "key_filename" extra into an EditText,
 * tracks changes and writes the text back (UTF-8) on Save, Ctrl+S or the save prompt on back.
 */
public class TextEditorFragment extends Fragment {

    private TextFragmentController mController;
    private TextView mTitle;
    private EditText mEditText;
    private String mPath;
    /**
     * True after any edit since the last successful write. The watcher is added after setText, so
     * loading the file doesn't set it.
     */
    private boolean mModified;

    public void setTextFragmentController(TextFragmentController controller) {
        mController = controller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.text_editor_fragment, container, false);
        mTitle = v.findViewById(R.id.text_editor_title);
        mEditText = v.findViewById(R.id.text_editor_edit);
        // mPath is read at click time, so after saveDocumentForOfficeAPI moves the document, this
        // button writes to the new path.
        v.findViewById(R.id.text_editor_save).setOnClickListener(view -> save(mPath));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        mPath = intent.getStringExtra("key_filename");
        File file = new File(mPath);
        // A missing file with any other INTCMD still reaches FileInputStream, and its
        // FileNotFoundException takes the error path below.
        try {
            // A new document (INTCMD 1) may not exist yet; it starts empty and is created on save.
            if (file.exists() || intent.getIntExtra("INTCMD", -1) != 1)
                mEditText.setText(readText(new FileInputStream(file)));
        } catch (IOException e) {
            Toast.makeText(getActivity(), R.string.dm_file_open_err, Toast.LENGTH_SHORT).show();
            // Returning here skips the change watcher and the ActFragManager registration for a
            // file that failed to load.
            mController.requestFinish();
            return;
        }
        mTitle.setText(file.getName());
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { mModified = true; }
        });
        ActFragManager.getInstance().setTextEditor(this);
    }

    @Override
    public void onDestroy() {
        // The registration is cleared only while it still points at this fragment, so a newer
        // editor that registered itself is left alone.
        if (ActFragManager.getInstance().getTextEditor() == this)
            ActFragManager.getInstance().setTextEditor(null);
        TextOpenFileList.removeTextOpenPathList(mPath);
        super.onDestroy();
    }

    public boolean isDocModified() {
        return mModified;
    }

    /** OfficeAPI.SaveDocument: writes the text to savePath, which then becomes this document. */
    public void saveDocumentForOfficeAPI(String savePath) {
        // The path moves only after a successful write to a different path. Saving to the current
        // path just writes.
        if (save(savePath) && !savePath.equals(mPath)) {
            // The open-file entry moves from the old path to the new one, so the new file counts
            // as open and the old one is released.
            TextOpenFileList.removeTextOpenPathList(mPath);
            TextOpenFileList.addTextOpenPath(savePath);
            mPath = savePath;
            mTitle.setText(new File(savePath).getName());
        }
    }

    /** Ctrl+S saves; back on a modified document asks whether to save first. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_S && event.isCtrlPressed()) {
            save(mPath);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && mModified) {
            // Save that fails keeps the editor open, and Save that succeeds finishes. Discard
            // (neutral) finishes without writing. Cancel (negative) only closes the dialog.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE && !save(mPath))
                    return;
                if (which != DialogInterface.BUTTON_NEGATIVE)
                    mController.requestFinish();
            };
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.text_save_changes)
                    .setPositiveButton(R.string.dm_save, listener)
                    .setNeutralButton(R.string.dm_discard, listener)
                    .setNegativeButton(R.string.cm_btn_cancel, listener)
                    .show();
            // Back is consumed in every case, so the host doesn't also close the screen.
            return true;
        }
        return false;
    }

    private boolean save(String path) {
        // FileOutputStream creates the file or truncates it, so a new document is created here.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(mEditText.getText().toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Toast.makeText(getActivity(), R.string.text_save_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
        // This is cleared once the bytes are written. A false from saveToRawPath changes only the
        // toast, and the method still returns true.
        mModified = false;
        boolean copied = com.privenex.document.baseframe.DocumentFragment.saveToRawPath(getActivity(), path);
        Toast.makeText(getActivity(), copied ? R.string.text_saved : R.string.text_save_failed, Toast.LENGTH_SHORT).show();
        return true;
    }

    /** The stream's text, read as UTF-8; the stream is closed. */
    public static String readText(InputStream stream) throws IOException {
        // The caller's stream is closed here even when reading fails.
        try (InputStream in = stream) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; )
                buf.write(chunk, 0, n);
            // The whole buffer is decoded at once, so multi-byte characters split across 8192-byte
            // chunks stay whole.
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
