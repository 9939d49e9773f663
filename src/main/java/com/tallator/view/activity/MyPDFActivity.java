/*
 * Lets the user pick one or more images, turns each into a page on a background thread, writes
 * them as one timestamped PDF, then registers the file with the system and opens it through
 * OfficeAPI. The pick button starts the chooser with REQUEST_PICK_IMAGES. onActivityResult
 * collects the chosen URIs and starts the worker thread. The worker posts its outcome back to the
 * UI thread, where either the failure toast appears or the document opens.
 */
package com.tallator.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.SdkInterface;
import com.tallator.pdfviewer.pdfeditor.R;
import com.tallator.pdftool.utility.Constants;
import com.tallator.pdftool.utility.FileUtils;
import com.tallator.pdftool.utility.PDFUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** JPG to PDF: the picked images become the pages of one PDF in the app folder, which then opens in the viewer. */
public class MyPDFActivity extends AppCompatActivity {
    private static final int REQUEST_PICK_IMAGES = 11, REQUEST_OPEN = 100;
    private final SdkInterface sdk = new SdkInterface();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pdf);
        findViewById(R.id.ic_back).setOnClickListener(v -> finish());
        findViewById(R.id.btnSelectImages).setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_PICK_IMAGES));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image picker's answer is handled. A cancelled pick, missing data or the
        // viewer's REQUEST_OPEN result all end here.
        if (requestCode != REQUEST_PICK_IMAGES || resultCode != RESULT_OK || data == null) return;
        List<Uri> images = new ArrayList<>();
        // With several images selected, the picker returns a ClipData and may leave getData()
        // null. A single pick can arrive either way, so both are read.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) images.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            images.add(data.getData());
        }
        if (images.isEmpty()) return;
        // Locale.US keeps the timestamp in ASCII digits whatever the device locale. The name
        // changes only from one second to the next.
        String path = Environment.getExternalStorageDirectory() + Constants.APP_FOLDER + "JPG_to_PDF_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".pdf";
        new Thread(() -> {
            boolean written = writePdf(images, path);
            // Both the toast and opening the document touch the UI, so the result is handed back
            // to the main thread.
            runOnUiThread(() -> {
                if (!written) {
                    Toast.makeText(this, "Can not convert these images. Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                FileUtils.notifyFileSystemChanged(path, this);
                // The held SdkInterface is registered with OfficeAPI before each open request.
                OfficeAPI.registerSdkInterface(sdk);
                OfficeAPI.OpenDocument(this, path, REQUEST_OPEN);
            });
        }).start();
    }

    /** One page per image, A4 wide, as tall as the image's proportions make it. */
    private boolean writePdf(List<Uri> images, String path) {
        try {
            List<PDFUtils.Page> pages = new ArrayList<>();
            for (Uri uri : images) {
                Bitmap bitmap;
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // An image that BitmapFactory cannot decode yields null, which fails the whole
                // conversion before any file is written. An IOException while opening or reading a
                // stream ends the same way.
                if (bitmap == null) return false;
                // The page height keeps the image's aspect at width 595 using integer division.
                // For example, a 1000x1500 image gives 595*1500/1000 = 892.
                pages.add(new PDFUtils.Page(595, 595 * bitmap.getHeight() / bitmap.getWidth(), bitmap, 90));
            }
            PDFUtils.writePdf(path, pages);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
