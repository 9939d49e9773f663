/*
 * Lists the files that MediaStore reports with a path ending in .pdf, newest first, and lets the
 * user build an ordered selection of files to merge. Each row's listeners add or remove that row's
 * path in the shared sourcePathList. They also keep count, the Merge label, its enabled state and,
 * for image and row taps, the numbered list in txtFilesToMerge in step. Pressing Merge with two or
 * more entries first checks each file for encryption. It then asks for an output name and hands
 * the paths and the output path to MergingActivity.
 */
package com.tallator.pdftool.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.polarisoffice6.R;
import com.tallator.pdftool.utility.Constants;
import com.tallator.pdftool.utility.PDFUtils;
import com.tallator.pdftool.utility.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListPdfActivityMultiChoice extends AppCompatActivity {

    TextView txtChoose;
    TextView txtFilesToMerge;
    TextView txtMerge;
    /**
     * Selected paths in the order they were picked; every add is guarded by a contains check, so a
     * path appears at most once, and this order is the order passed on for merging.
     */
    List<String> sourcePathList = new ArrayList<>();
    /**
     * Kept equal to sourcePathList.size(): each increment or decrement happens only together with
     * a successful add or remove of the same path.
     */
    int count = 0;
    int totalPage = 0;
    String[] sourceStrings;
    String fileOutput;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pdf_multi_choice);
        txtFilesToMerge = findViewById(R.id.txtFilesToMerge);
        listView = (ListView) findViewById(R.id.listView);

        txtChoose = findViewById(R.id.txtChooseFiles);
        txtMerge = findViewById(R.id.txtMerge);
        txtMerge.setText("Merge " + count + " file(s)");
        txtMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fewer than two selected files ends the click silently, whatever the button's
                // enabled state is.
                if (sourcePathList.size() < 2) {
                    return;
                }
                sourceStrings = new String[sourcePathList.size()];
                sourcePathList.toArray(sourceStrings);
                boolean isOK = true;
                // Stops at the first file reported as encrypted, showing one dialog and skipping
                // the name prompt, so the flow moves on only when no chosen PDF reports as
                // encrypted.
                for (String path : sourcePathList) {

                    if (PDFUtils.isPDFEncrypted(path, getApplicationContext())) {
                        isOK = false;
                        new AlertDialog.Builder(ListPdfActivityMultiChoice.this)
                                .setMessage("Please unlock PDF(s) first")
                                .setPositiveButton(getResources().getString(R.string.ok), null)
                                .show();
                        break;
                    }
                }
                if (isOK) {
                    showDialogRequestName(ListPdfActivityMultiChoice.this);
                }
            }
        });

        // The cursor from query() is owned by the adapter from here on and is released in
        // onDestroy.
        Cursor cursor = query();
        PDFFileAdapterMultiChoice adapter = new PDFFileAdapterMultiChoice(this, cursor);
        listView.setAdapter(adapter);

        ImageView ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Changing to a null cursor makes CursorAdapter close the MediaStore cursor opened in
        // onCreate.
        super.onDestroy();
        ((CursorAdapter) listView.getAdapter()).changeCursor(null);
    }

    /**
     * Only the OK button of this prompt leads on, building the output path and starting
     * MergingActivity with the current selection.
     */
    private void showDialogRequestName(Context context) {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_request_name);
        // Set after setContentView so the dialog spans the screen width and wraps its content
        // height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

        final EditText inputName = (EditText) dialog.findViewById(R.id.inputName);
        final Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

        inputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // OK is enabled only while the field holds at least one character; until the first
            // edit its state is whatever the layout gives it.
            @Override
            public void afterTextChanged(Editable s) {

                String nameFile = inputName.getText().toString();
                if (nameFile.equals("")) {
                    dialogButtonOK.setEnabled(false);
                } else {
                    dialogButtonOK.setEnabled(true);
                }

            }
        });

        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                String nameFile = inputName.getText().toString();
                // replace drops every ".pdf" in the name, not just a suffix: "report.pdf" becomes
                // "report" and "a.pdfnotes" becomes "anotes", and ".pdf" is then appended exactly
                // once.
                nameFile = nameFile.replace(".pdf", "");
                // The path is plain string concatenation of the external storage root,
                // MERGE_FOLDER and the name.
                fileOutput = Environment.getExternalStorageDirectory() + Constants.MERGE_FOLDER + nameFile + ".pdf";
                Intent myIntent = new Intent(ListPdfActivityMultiChoice.this, MergingActivity.class);
                // The cast holds because sourcePathList is created as an ArrayList; the paths go
                // out in selection order.
                myIntent.putStringArrayListExtra("sourcePathList", (ArrayList<String>) sourcePathList);
                myIntent.putExtra("fileOutput", fileOutput);
                startActivity(myIntent);
            }
        });

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks MediaStore for id, display name, modified time, path and size of matching files, sorted
     * with the most recently modified first.
     */
    private Cursor query() {
        Uri uri = MediaStore.Files.getContentUri("external");

        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE};

        // The filter tests the DATA path column, so the file extension, not a MIME type, decides
        // which files are listed.
        String selection = MediaStore.Files.FileColumns.DATA +
                " LIKE '%.pdf'";

        Cursor cursor = getContentResolver().query(uri, projection, selection, null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");

        return cursor;
    }

    /**
     * Binds each cursor row to a selectable row view; its listeners write straight into the
     * activity's sourcePathList, count and labels.
     */
    public class PDFFileAdapterMultiChoice extends CursorAdapter {

        private LayoutInflater cursorInflater;

        PDFFileAdapterMultiChoice(Context context, Cursor cursor) {
            super(context, cursor);
            cursorInflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return cursorInflater.inflate(R.layout.list_pdf_file_row_multi_choice, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Row views are recycled, so every bind installs fresh listeners that capture this
            // row's filePath and act on the file now shown.
            final LinearLayout item_merge = (LinearLayout) view.findViewById(R.id.item_merge);
            ImageView check = (ImageView) view.findViewById(com.tallator.pdfviewer.pdfeditor.R.id.check);
            ImageView uncheck = (ImageView) view.findViewById(R.id.uncheck);
            TextView txtFileName = (TextView) view.findViewById(R.id.txtFileName);
            TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
            final CheckBox checkBox = view.findViewById(com.zhihu.matisse.R.id.checkbox);

            // The "_data" column holds the full path; the shown name is the text after the last
            // '/', e.g. "/storage/Docs/a.pdf" gives "a.pdf".
            final String filePath = cursor.getString(cursor.getColumnIndex("_data"));
            String name = filePath.substring(filePath.lastIndexOf("/") + 1);

            txtFileName.setText(name);

            long dateAdded = Long.parseLong(cursor.getString(cursor.getColumnIndex("date_modified")));
            String date = Utils.longToDateString(dateAdded);
            // The size goes through Long.parseLong, so files of 2 GB and more are listed too.
            String fileSize = Utils.buildTextFileSize(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE))));

            // Size and modified date share one line, joined as "size  |  date".
            txtDate.setText(fileSize + "  |  " + date);
            final int position = cursor.getPosition();

            // The checkbox route updates count, the Merge label and its enabled state, but leaves
            // the txtFilesToMerge text as it is.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    File file = new File(filePath);
                    // A path that is no longer a regular file only shows a toast and leaves the
                    // selection untouched; the enable check below still runs.
                    if (file.isFile()) {
                        if (isChecked) {
                            if (!sourcePathList.contains(filePath)) {
                                count++;
                                sourcePathList.add(filePath);
                            }
                            txtMerge.setText("Merge " + count + " file(s)");

                        } else {
                            // remove returns false for a path that was never selected, so count
                            // drops only on an actual removal.
                            if (sourcePathList.remove(filePath)) {
                                count--;
                            }
                            txtMerge.setText("Merge " + count + " file(s)");
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "It is not a file", Toast.LENGTH_LONG).show();


                    }
                    // Merge is enabled from two selected files upward, matching the guard in the
                    // Merge click handler.
                    if (count < 2) {
                        txtMerge.setEnabled(false);
                    } else {
                        txtMerge.setEnabled(true);
                    }
                }
            });

            // Tapping the check image only adds; a file already selected leaves the list and
            // labels unchanged.
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(filePath);
                    if (file.isFile()) {
                        if (!sourcePathList.contains(filePath)) {
                            count++;
                            sourcePathList.add(filePath);
                            txtMerge.setText("Merge " + count + " file(s)");
                            // The numbered list is rebuilt from scratch in selection order, e.g.
                            // picking x.pdf then y.pdf gives "1. x.pdf\n2. y.pdf\n".
                            String content = "";
                            int index = 0;
                            for (String path : sourcePathList) {
                                index++;
                                String name = path.substring(path.lastIndexOf("/") + 1);
                                content += "" + index + ". " + name + "\n";
                            }
                            txtFilesToMerge.setText(content);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "It is not a file", Toast.LENGTH_LONG).show();


                    }
                    if (count < 2) {
                        txtMerge.setEnabled(false);
                    } else {
                        txtMerge.setEnabled(true);
                    }
                }
            });

            // Tapping the uncheck image only removes; a file that is not selected changes nothing.
            uncheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(filePath);
                    if (file.isFile()) {
                        if (sourcePathList.contains(filePath)) {
                            count--;
                            sourcePathList.remove(filePath);
                            txtMerge.setText("Merge " + count + " file(s)");
                            String content = "";
                            int index = 0;
                            // Later entries move up after a removal, so numbering is recomputed:
                            // removing x.pdf from x.pdf, y.pdf leaves "1. y.pdf".
                            for (String path : sourcePathList) {
                                index++;
                                String name = path.substring(path.lastIndexOf("/") + 1);
                                content += "" + index + ". " + name + "\n";
                            }
                            txtFilesToMerge.setText(content);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "It is not a file", Toast.LENGTH_LONG).show();


                    }

                    if (count < 2) {
                        txtMerge.setEnabled(false);
                    } else {
                        txtMerge.setEnabled(true);
                    }
                }
            });

            // Tapping the row itself toggles the file: an unselected file is appended at the end,
            // a selected one is removed, and the list text is rebuilt either way.
            item_merge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(filePath);
                    if (file.isFile()) {
                        if (!sourcePathList.contains(filePath)) {
                            count++;
                            sourcePathList.add(filePath);
                            txtMerge.setText("Merge " + count + " file(s)");
                            int index = 0;
                            String content = "";
                            for (String path : sourcePathList) {
                                index++;
                                String name = path.substring(path.lastIndexOf("/") + 1);
                                content += "" + index + ". " + name + "\n";
                            }
                            txtFilesToMerge.setText(content);

                        } else {
                            // This branch runs only when contains was true, so the remove succeeds
                            // and count stays equal to the list size.
                            count--;
                            sourcePathList.remove(filePath);
                            txtMerge.setText("Merge " + count + " file(s)");
                            int index = 0;
                            String content = "";
                            for (String path : sourcePathList) {
                                index++;
                                String name = path.substring(path.lastIndexOf("/") + 1);
                                content += "" + index + ". " + name + "\n";
                            }
                            txtFilesToMerge.setText(content);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "It is not a file", Toast.LENGTH_LONG).show();
                    }

                    if (count < 2) {
                        txtMerge.setEnabled(false);
                    } else {
                        txtMerge.setEnabled(true);
                    }

                }
            });

        }

        class ViewHolder {
            TextView txtFileName;
            TextView txtDate;
            CheckBox checkBox;
        }
    }
}
