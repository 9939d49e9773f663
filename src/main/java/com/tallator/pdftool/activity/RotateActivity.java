/*
 * Screen that picks a turn for a PDF and hands the file to PageRewriteTask with quality 90, the
 * chosen angle, no password and the "_rotated" suffix, run on the shared thread pool.
 */
package com.tallator.pdftool.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallator.pdfviewer.pdfeditor.R;
import com.tallator.pdftool.utility.PageRewriteTask;

import java.io.File;

/** Turns every page of the PDF given as "fileInputPath" by a chosen quarter turn and saves it as a copy. */
public class RotateActivity extends AppCompatActivity {
    private int degrees;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate);
        String filePath = getIntent().getStringExtra("fileInputPath");
        TextView txtAngle = findViewById(R.id.txtAngle);
        ((TextView) findViewById(R.id.txtFileName)).setText(new File(filePath).getName());
        txtAngle.setText("0°");
        findViewById(R.id.btnRotate).setOnClickListener(v -> {
            // Each tap adds a quarter turn and wraps: 0, 90, 180, 270, then back to 0.
            degrees = (degrees + 90) % 360;
            txtAngle.setText(degrees + "°");
        });
        // Reads degrees when tapped, so the angle shown at that moment is the one saved.
        findViewById(R.id.btnSave).setOnClickListener(v ->
                new PageRewriteTask(this, filePath, null, 90, degrees, null, "_rotated").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
    }
}
