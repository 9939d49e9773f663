/*
 * Shows one template passed in the starting intent. The toolbar title is the template title, the
 * thumbnail is drawn with rounded corners, tapping it opens a zoomable preview dialog, and the
 * button downloads the template into the template folder. startDocumentActivity stores the
 * template under the "document" extra, initView reads it back into the template field, and
 * initData and both click handlers use that field.
 */
package com.tallator.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.tallator.base.BaseActivity;
import com.tallator.model.Template;
import com.tallator.pdftool.utility.Constants;
import com.tallator.pdfviewer.pdfeditor.R;
import com.tallator.presenter.downloadtemplate.DownloadProgress;
import com.tallator.utils.RoundedCornersTransformation;

import java.io.File;

public class DownloadDocumentActivity extends BaseActivity {
    ImageView imgThumb;
    Button btnDownload;
    /**
     * Set in initView from the "document" extra; the title, image URL, id and document type all
     * come from it.
     */
    private Template template;


    @Override
    protected int getLayoutRes() {
        return com.privenex.polarisoffice6.R.layout.download_template_activity;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        imgThumb = findViewById(com.privenex.polarisoffice6.R.id.imgThumb);
        btnDownload = findViewById(com.privenex.polarisoffice6.R.id.btnDownload);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownload();
            }
        });

        imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onZoomView();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Reads back the Template stored by startDocumentActivity under the same "document" key.
        template = (Template) getIntent().getSerializableExtra("document");

        setTitle(template.getTitle());
    }

    @Override
    protected void initData() {
        // The radius is a dimension resource converted to pixels, so the corner size follows
        // screen density.
        int radius = getResources().getDimensionPixelSize(com.privenex.polarisoffice6.R.dimen.corners_template);
        Glide
                .with(this)
                .load(template.getImageUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(this, radius, 5)))
                .into(imgThumb);
    }

    public static void startDocumentActivity(Context context, Template template) {
        Intent intent = new Intent(context, DownloadDocumentActivity.class);
        intent.putExtra("document", template);
        context.startActivity(intent);
    }

    void onDownload() {
        try {
            // No separator is added between title and document type, so any dot before the
            // extension must already be part of one of them.
            String nameFile = template.getTitle() + template.getDocumentType();
            // The folder constant is joined by plain string concatenation, so it must end with a
            // path separator for the file to land inside it.
            File fileOut = new File(Constants.FOLDER_TEMPLATE + nameFile);
            // DownloadProgress gets the target file and is started with the template id; any
            // exception while building the path or starting it is only logged.
            new DownloadProgress(this, fileOut).run(template.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onZoomView() {
        // A new dialog is built on each tap, and the full image is loaded again into its PhotoView
        // without the rounded-corner transform.
        Dialog dialog = new Dialog(this, com.privenex.polarisoffice6.R.style.Theme_Dialog);
        dialog.setContentView(com.privenex.polarisoffice6.R.layout.dialog_preview_template);
        PhotoView photoView = dialog.findViewById(com.privenex.polarisoffice6.R.id.photoView);
        Glide.with(this).load(template.getImageUrl()).into(photoView);
        dialog.show();
    }
}
