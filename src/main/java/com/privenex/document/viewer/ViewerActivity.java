package com.privenex.document.viewer;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.porting.PLActivity;
import com.tallator.pdfviewer.pdfeditor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plainest viewer, for the types no document editor takes: shows the file named by the
 * "key_filename" extra as read-only text, titled with the file name. A file that can't be shown
 * gets the open-error message and closes the viewer.
 */
public class ViewerActivity extends PLActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("key_filename");
        File file = new File(path == null ? "" : path);
        View content = null;
        try {
            if (file.isFile())
                content = createContentView(file);
        } catch (IOException ignored) {
        }
        if (content == null) {
            Toast.makeText(this, R.string.dm_file_open_err, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setTitle(file.getName());
        setContentView(content);
    }

    /** The view that shows the file, or null when it can't be shown. */
    protected View createContentView(File file) throws IOException {
        TextView text = new TextView(this);
        text.setTextIsSelectable(true);
        text.setText(TextEditorFragment.readText(new FileInputStream(file)));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        return scroll;
    }
}
