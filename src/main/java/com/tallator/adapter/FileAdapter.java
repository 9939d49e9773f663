/*
 * Shows media-store files as list rows: bindView reads each row's path, size and modification time
 * from the cursor, picks an icon from the file name and fills a row view inflated by newView. A
 * "more" button on each row opens a bottom sheet whose rename, share and delete actions all work
 * on the path captured when that row was bound. The cursor must carry the DATA, SIZE and
 * DATE_MODIFIED columns. After a delete or rename, the affected paths are passed to
 * FileUtils.notifyFileSystemChanged; the adapter itself never swaps or requeries its cursor.
 */
package com.tallator.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privenex.polarisoffice6.R;
import com.tallator.UpdateInterface;
import com.tallator.pdftool.utility.FileUtils;
import com.tallator.pdftool.utility.MimeUtils;
import com.tallator.pdftool.utility.Utility;
import com.tallator.pdftool.utility.Utils;

import java.io.File;

public class FileAdapter extends CursorAdapter implements UpdateInterface {

    /**
     * Built once from the constructor's context and reused both for row views in newView and for
     * each bottom-sheet layout.
     */
    private LayoutInflater cursorInflater;
    private String fileExtension;
    /**
     * Reassigned on every bindView call, so it holds only the name view of the row bound most
     * recently.
     */
    TextView txtFileName;

    public FileAdapter(Context context, Cursor c, String fileExtension) {
        super(context, c);
        cursorInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fileExtension = fileExtension;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list attaches the returned view itself.
        return cursorInflater.inflate(R.layout.list_pdf_file_row, parent, false);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        txtFileName = view.findViewById(R.id.txtFileName);
        final ImageView imgMore = (ImageView) view.findViewById(R.id.imgMore);
        final TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        final ImageView imgIconFile = view.findViewById(R.id.imgIconFile);
        // DATA must be present and non-null, because the next line calls lastIndexOf and substring
        // on it.
        final String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
        // Keeps everything after the last slash, e.g. "/sdcard/Docs/report.pdf" gives
        // "report.pdf"; with no slash lastIndexOf is -1 and the whole path is kept.
        final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        txtFileName.setText(fileName);
        // The office type sets are checked first. pdf and txt are matched only by trailing
        // letters. A name matching none of these clears the icon.
        if (MimeUtils.isFileWithMineType(fileName, MimeUtils.wordMineTypesSet)) {
            imgIconFile.setImageResource(R.drawable.ic_word);
        } else if (MimeUtils.isFileWithMineType(fileName, MimeUtils.excelMimeTypesSet)) {
            imgIconFile.setImageResource(R.drawable.ic_excel);
        } else if (MimeUtils.isFileWithMineType(fileName, MimeUtils.powerPointMineTypesSet)) {
            imgIconFile.setImageResource(R.drawable.ic_ppt);
        } else if (fileName.endsWith("pdf")) {
            imgIconFile.setImageResource(R.drawable.ic_pdf);
        } else if (fileName.endsWith("txt")) {
            imgIconFile.setImageResource(R.drawable.ic_txt);
        } else {
            // Row views are recycled, so without this a previous row's icon would stay on a file
            // with no known type.
            imgIconFile.setImageDrawable(null);
        }

        try {
            // The size goes through Long.parseLong. A null or non-numeric column throws, and the
            // date line is then cleared.
            long fileSize = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
            long dateModifyExFile = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)));
            // Size text and date text are joined by four spaces; both formats come from Utils.
            String text = Utils.buildTextFileSize(fileSize) + "    " + Utils.longToDateString(dateModifyExFile);
            txtDate.setText(text);

        } catch (Exception ignored) {
            txtDate.setText("");
        }

        // A new listener replaces the one from the view's previous row on each bind and captures
        // this row's filePath, fileName and context.
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated without a parent because the bottom sheet provides the container
                // through setContentView.
                final View view = cursorInflater.inflate(R.layout.fragment_bottom_sheet_dialog, null);
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
                bottomSheetDialog.setContentView(view);
                bottomSheetDialog.show();
                // These locals shadow the adapter field and the row views of the same ids; they
                // point into the sheet's own layout.
                TextView txtFileName = view.findViewById(R.id.txtFileName);
                TextView txtDate = view.findViewById(R.id.txtDate);
                ImageView imgIconFile = view.findViewById(R.id.imgIconFile);
                LinearLayout layoutRename = view.findViewById(R.id.layoutRename);
                LinearLayout layoutShare = view.findViewById(R.id.layoutShare);
                LinearLayout layoutDelete = view.findViewById(R.id.layoutDelete);
                txtFileName.setText(fileName);
                if (MimeUtils.isFileWithMineType(fileName, MimeUtils.wordMineTypesSet)) {
                    imgIconFile.setImageResource(R.drawable.ic_word);
                } else if (MimeUtils.isFileWithMineType(fileName, MimeUtils.excelMimeTypesSet)) {
                    imgIconFile.setImageResource(R.drawable.ic_excel);
                } else if (MimeUtils.isFileWithMineType(fileName, MimeUtils.powerPointMineTypesSet)) {
                    imgIconFile.setImageResource(R.drawable.ic_ppt);
                } else if (fileName.endsWith("pdf")) {
                    imgIconFile.setImageResource(R.drawable.ic_pdf);
                } else if (fileName.endsWith("txt")) {
                    imgIconFile.setImageResource(R.drawable.ic_txt);
                }
                // The sheet shows no size or date line, unlike the row.
                txtDate.setText("");

                layoutDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast is shown only when delete() succeeded; the notification runs
                        // either way.
                        bottomSheetDialog.cancel();
                        File file = new File(filePath);
                        // exists() is checked first, so delete() runs only on a present file; its
                        // boolean result is the only sign of failure.
                        if (file.exists() && file.delete()) {
                            Toast.makeText(context, context.getString(R.string.string_progress_deleting), Toast.LENGTH_LONG).show();
                        }
                        FileUtils.notifyFileSystemChanged(file.getAbsolutePath(), context);
                    }
                });

                layoutShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareFile(filePath, context);
                    }
                });

                layoutRename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getResources().getString(com.tallator.pdfviewer.pdfeditor.R.string.dm_rename));
                        final EditText input = new EditText(context);
                        // The box is prefilled by Utils.getNameNoExtensionFromPath(fileName), and
                        // setSelection with the text length puts the caret after the last
                        // character instead of selecting text.
                        String fileNameInput = Utils.getNameNoExtensionFromPath(fileName);
                        input.setText(fileNameInput);
                        input.setSelection(fileNameInput.length());
                        builder.setView(input);
                        builder.setPositiveButton(context.getResources().getString(com.tallator.pdfviewer.pdfeditor.R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String fileNameInputNew = input.getText().toString();
                                // An empty name is refused: the file would be left a bare extension.
                                if (fileNameInputNew.trim().isEmpty()) {
                                    Toast.makeText(context, com.tallator.pdfviewer.pdfeditor.R.string.rename_name_empty, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                File file = new File(filePath);
                                String path = file.getParent();
                                // The old file's extension is appended unchanged, so only the base
                                // name can change.
                                File fileNew = new File(path + "/" + fileNameInputNew + Utility.getExtensionFromFilePath(filePath));
                                // renameTo's boolean result is not read, so the notifications and
                                // dialog closing below run whether or not the rename took effect.
                                if (file.exists()) {
                                    file.renameTo(fileNew);
                                }
                                // The new path is notified first, then the old one, so both
                                // locations are refreshed.
                                FileUtils.notifyFileSystemChanged(fileNew.getAbsolutePath(), context);
                                FileUtils.notifyFileSystemChanged(file.getAbsolutePath(), context);
                                // Both the rename dialog and the bottom sheet close, so the user
                                // returns straight to the list.
                                dialog.cancel();
                                bottomSheetDialog.cancel();

                            }
                        });
                        builder.setNegativeButton(context.getResources().getString(com.tallator.pdfviewer.pdfeditor.R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                bottomSheetDialog.cancel();
                            }
                        });
                        builder.show();
                    }
                });
            }
        });
    }

    private void shareFile(String filePath, Context context) {

        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(filePath));
        } else {
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(filePath));
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(FileUtils.getMimeType(filePath));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(shareIntent);
    }

    void setPositionInMerge() {

    }

    void setIconByExtension() {
    }

    @Override
    public void updateListView() {

    }
}
