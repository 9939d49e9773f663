/*
 * Lets the user pick a document from the device's media index and then run one PDF or office tool
 * on it, chosen by the "action" extra the activity was started with. onCreate reads that extra,
 * sets the heading and file extension, and fills the list from query(), whose filter comes from
 * buildSelectionByExtension and buildDocSelection. A tap records the row in currentPo. Premium
 * users go straight to action(); others first see askOptionUseTool, and a rewarded ad later calls
 * back into the same dispatch. The dispatch reads the tapped row's path from the adapter's cursor,
 * checks PDF encryption, and then opens a dialog, starts a background task or launches another
 * activity.
 */
package com.tallator.pdftool.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.SdkInterface;
import com.renterix.config.AdsTask;
import com.renterix.config.RewardListener;
import com.tallator.SampleLauncher;
import com.tallator.adapter.FileAdapter;
import com.tallator.pdftool.utility.CompressTask;
import com.tallator.pdftool.utility.EncryptionTask;
import com.tallator.pdftool.utility.MimeUtils;
import com.tallator.pdftool.utility.PDFUtils;
import com.tallator.pdftool.utility.UnlockTask;
import com.tallator.utils.UtilsApp;
import com.tallator.view.activity.PremiumActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the rewarded-ad callback interfaces so that reward events lead back to the tool
 * dispatch for the row stored in currentPo.
 */
public class ListPdfActivity extends AppCompatActivity implements AdsTask.CallBackRewarded, RewardListener {
    TextView txtChoose;
    ListView listView;
    /**
     * Configured and registered with OfficeAPI in openDocument each time a document is opened.
     */
    SdkInterface sdk = new SdkInterface();
    /**
     * Request code passed to OfficeAPI.OpenDocument in both the cached-copy branch and the
     * direct-path branch.
     */
    private static final int REQUEST_CODE = 100;
    FileAdapter fileAdapter;
    TextView ic_filter;
    RadioGroup radio_group_sort_by;
    RadioButton radio_btn_name, radio_btn_date, radio_btn_size;
    /**
     * Passed verbatim as the ORDER BY clause of the MediaStore query. The radio group switches it
     * between name, date and size orders; it starts as newest-first by modification date.
     */
    String sortBy = "date_modified desc";
    /**
     * Percentage taken from the compress dialog's seek bar and handed to CompressTask when the
     * user confirms.
     */
    int compressRate = 40;
    /**
     * Key for buildSelectionByExtension. It stays "pdf" for every PDF tool and changes to pptx,
     * xlsx or docx only for the three to-PDF conversions.
     */
    String fileExtension = "pdf";
    /**
     * Adapter position of the last tapped row. action() and onEarnedRewarded read the path from
     * the cursor at this position, so it must be set before either of them runs.
     */
    int currentPo = 0;
    /**
     * Tool key from the launching intent. The same string picks the heading in onCreate and the
     * branch in both dispatch methods.
     */
    String action = "";
    private ProgressDialog progressDialog;

    private AdsTask adsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pdf);
        initUI();


        adsTask = AdsTask.getInstance(this);

        // startListPdfActivity puts this extra. A key not listed below keeps the layout's heading
        // text and the pdf filter.
        action = getIntent().getStringExtra("action");


        switch (action) {
            case "open":
                txtChoose.setText("Open");
                break;
            case "edit":
                txtChoose.setText("Edit");

                break;
            case "compress":
                txtChoose.setText("Compress");

                break;
            case "split":

                txtChoose.setText("Split");

                break;
            case "removePassword":

                txtChoose.setText("Unlock");

                break;
            case "addPassword":

                txtChoose.setText("Set password");

                break;
            case "rotate":

                txtChoose.setText("Rotate");

                break;
            case "pdfToExcel":

                txtChoose.setText("Convert to Excel");

                break;
            case "pdfToPPT":

                txtChoose.setText("Convert to PPT");

                break;
            case "pdfToWord":

                txtChoose.setText("Convert to Word");

                break;
            case "pdfToJPG":

                txtChoose.setText("Convert to JPG");

                break;
            case "pptToPDF":
                txtChoose.setText("Convert to PDF");

                fileExtension = "pptx";
                break;
            case "excelToPDF":
                txtChoose.setText("Convert to PDF");

                fileExtension = "xlsx";

                break;
            case "wordToPDF":
                txtChoose.setText("Convert to PDF");
                fileExtension = "docx";

                break;
            default:
                break;
        }


        // The query has to run after the switch because its selection depends on fileExtension.
        // The adapter is given the same extension.
        Cursor cursor = query(fileExtension);
        fileAdapter = new FileAdapter(this, cursor, fileExtension);

        listView.setAdapter(fileAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                currentPo = position;
                // Premium status is stored in the preferences file named after the app_name
                // string. A missing flag counts as not premium.
                SharedPreferences sharedPreferences = getSharedPreferences(getString(com.wang.avi.R.string.app_name), 0);
                boolean prem = sharedPreferences.getBoolean("premium", false);
                // Non-premium users choose between watching an ad and buying premium. In that case
                // the tool runs later from a reward callback, not from here.
                if (!prem) {
                    askOptionUseTool();

                } else {
                    action();
                }
            }
        });

        loadAds();
    }

    private void initUI() {
        txtChoose = findViewById(R.id.txtChoose);
        listView = findViewById(R.id.listView);
        ic_filter = findViewById(R.id.ic_filter);
        radio_group_sort_by = findViewById(R.id.radio_group_sort_by);
        radio_btn_name = findViewById(R.id.radio_btn_name);
        radio_btn_date = findViewById(R.id.radio_btn_date);
        radio_btn_size = findViewById(R.id.radio_btn_size);

        ImageView ic_back = findViewById(R.id.ic_back);

        // Each choice rewrites sortBy, re-runs the query with it, swaps the adapter's cursor and
        // then hides the picker.
        radio_group_sort_by.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radio_btn_name: {
                        sortBy = "title asc";
                        // changeCursor puts in the newly ordered cursor, so the list redraws in
                        // the chosen order.
                        fileAdapter.changeCursor(query(fileExtension));
                        radio_group_sort_by.setVisibility(View.GONE);
                        break;
                    }
                    case R.id.radio_btn_date: {
                        sortBy = "date_modified desc";
                        fileAdapter.changeCursor(query(fileExtension));
                        radio_group_sort_by.setVisibility(View.GONE);
                        break;
                    }
                    case R.id.radio_btn_size: {
                        sortBy = "_size asc";
                        fileAdapter.changeCursor(query(fileExtension));
                        radio_group_sort_by.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        });

        // Toggles the sort picker. Any choice made in onCheckedChanged hides it again.
        ic_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radio_group_sort_by.getVisibility() == View.GONE) {
                    radio_group_sort_by.setVisibility(View.VISIBLE);
                } else {
                    radio_group_sort_by.setVisibility(View.GONE);
                }
            }
        });

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        adsTask.destroyBannerAds();
        // Passing null detaches the list's cursor before the activity is torn down.
        fileAdapter.changeCursor(null);
        super.onDestroy();
    }

    /**
     * Loads the banner into the adView container through the shared AdsTask instance. onDestroy
     * removes it again.
     */
    private void loadAds() {

        RelativeLayout adContainer = findViewById(R.id.adView);

        adsTask.loadBannerAdsFacebook(adContainer);

    }

    /**
     * Registers the SDK interface with logging on, then opens the file through OfficeAPI with
     * REQUEST_CODE. Above Android 10 it opens a copy in the cache directory rather than the
     * original. Both paths are recorded: the original under Raw-path and the copy under New-path,
     * each in its own preferences file with a key of the same name.
     */
    private void openDocument(String path) {
        sdk.mIUserConfig.bLogDisplay = true;
        OfficeAPI.registerSdkInterface(sdk);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

            File fileRaw = new File(path);
            File newFile = null;
            try {
                // The original path is committed before the copy is made, so it is stored even if
                // copying throws.
                SharedPreferences sharedPreferencesRaw = getSharedPreferences("Raw-path", 0);
                SharedPreferences.Editor myEditor = sharedPreferencesRaw.edit();
                myEditor.putString("Raw-path", path);
                myEditor.commit();

                newFile = new File(this.getCacheDir(), fileRaw.getName());
                String FolderCache = getCacheDir().getAbsolutePath();
                // The cache is cleared before the copy is made, so the new copy is not deleted
                // along with older files. The copy keeps the original file name.
                SampleLauncher.deleteCachedFiles(FolderCache);


                SampleLauncher.copy(fileRaw, newFile);

                SharedPreferences sharedPreferencesNew = getSharedPreferences("New-path", 0);
                SharedPreferences.Editor myEdit = sharedPreferencesNew.edit();
                myEdit.putString("New-path", newFile.getAbsolutePath());
                myEdit.commit();

                OfficeAPI.OpenDocument(this, newFile.getAbsolutePath(), REQUEST_CODE);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Could not open this file", Toast.LENGTH_LONG).show();
            }


        } else {
            // On Android 10 and below, the original path goes straight to OfficeAPI.
            OfficeAPI.OpenDocument(this, path, REQUEST_CODE);
        }
    }

    /**
     * Keeps a recent-files list as a JSON array string under "recent" in the app-named
     * preferences. The first entry with the same path is removed and the new entry is appended, so
     * the latest file ends up last: with [a, b], inserting a gives [b, a]. After the commit it
     * broadcasts ACTION_RELOAD_RECENT. Any parse or put failure is caught and logged, and the list
     * is then not rewritten.
     */
    public void insertRecent(String path, String type) {
        try {
            String temp = getSharedPreferences(getString(com.wang.avi.R.string.app_name), 0).getString("recent", "");

            JSONArray json;
            // An empty or missing value starts a fresh array instead of being parsed.
            if (temp.equals(""))
                json = new JSONArray();
            else
                json = new JSONArray(temp);

            for (int i = 0; i < json.length(); i++) {
                String path1 = json.getJSONObject(i).getString("path");
                if (path.equals(path1)) {
                    json.remove(i);
                    break;
                }
            }

            JSONObject jsonObjectSub = new JSONObject();
            jsonObjectSub.put("path", path);
            jsonObjectSub.put("type", type);

            json.put(jsonObjectSub);

            getSharedPreferences(getString(com.wang.avi.R.string.app_name), 0).edit().putString("recent", json.toString()).commit();

            sendBroadcast(new Intent("ACTION_RELOAD_RECENT"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("bvh", "error json: " + e.getMessage());
        }
    }

    /**
     * Lists files from the external MediaStore volume with id, display name, modification date,
     * path and size, filtered by extension and ordered by sortBy. A null selection, which
     * buildSelectionByExtension returns for an unknown key, applies no filter.
     */
    private Cursor query(String fileExtension) {

        Uri contentUri = MediaStore.Files.getContentUri("external");

        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
        };

        String selection = buildSelectionByExtension(fileExtension);
        return getContentResolver().query(contentUri, projection, selection,
                null, sortBy);
    }

    /**
     * Maps an extension key to a SQL WHERE clause over the _data path column in two steps: key to
     * type number, then type number to clause. Five keys build the clause from a MimeUtils
     * extension set through buildDocSelection, and txt uses a fixed clause. Any other key leaves
     * type at -1 and returns null.
     */
    public static String buildSelectionByExtension(String fileExtension) {
        String selection = null;
        int type = -1;
        switch (fileExtension) {
            case "docx":
                type = 0;
                break;
            case "xlsx":
                type = 1;
                break;
            case "pptx":
                type = 2;
                break;
            case "pdf":
                type = 3;
                break;
            case "allDocument":
                type = 4;
                break;
            case "txt":
                type = 5;
                break;
        }

        if (type != -1) {
            switch (type) {
                case 0://TYPE_OFFICE_WORD_TEMPLATE:
                    selection = buildDocSelection(MimeUtils.wordMineTypesSet.iterator());
                    break;
                case 4://TYPE_DOCUMENTS:
                    selection = buildDocSelection(MimeUtils.documentMineTypesSet.iterator());
                    break;
                case 3://TYPE_PDF_FILE:
                    selection = buildDocSelection(MimeUtils.pdfMineTypesSet.iterator());
                    break;
                case 5://TYPE_TXT_FILE:
                    // Matches paths ending in .txt and excludes the app-private Android/data
                    // folders, including the "Android 1" variant.
                    selection = "_data LIKE '%.txt' AND _data NOT LIKE '%Android/data/%' AND _data NOT LIKE '%Android 1/data/%'";
                    break;
                case 1://TYPE_OFFICE_EXCEL_TEMPLATE:
                    selection = buildDocSelection(MimeUtils.excelMimeTypesSet.iterator());
                    break;
                case 2://TYPE_OFFICE_POWERPOINT_TEMPLATE:
                    selection = buildDocSelection(MimeUtils.powerPointMineTypesSet.iterator());
                    break;
            }
        }
        return selection;
    }


    //if file encrypted
    private void showDialogEncrypted() {
        // Used when addPassword is chosen for a file that already has a password.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("This PDF was encrypted")
                .setPositiveButton(getResources().getString(R.string.ok), null)
                .show();

    }


    /**
     * Shows the compress dialog, where the seek bar writes compressRate. The compress button
     * dismisses the dialog and, if the file is still unencrypted, starts CompressTask on the
     * thread pool with the rate at that moment. An encrypted file is sent to the unlock prompt
     * instead.
     */
    private void showDialogCompress(String filePath) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_compress);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.show();

        TextView txtCompressRate = dialog.findViewById(R.id.txtCompressRate);

        TextView txtCompress = dialog.findViewById(R.id.txtCompress);
        txtCompress.setOnClickListener(view -> {

            dialog.dismiss();
            // Encryption is checked again at confirm time, even though the callers already check
            // it before opening this dialog.
            if (!PDFUtils.isPDFEncrypted(filePath, getApplicationContext())) {
                CompressTask compressTask = new CompressTask(compressRate, ListPdfActivity.this);
                compressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filePath);
            } else {
                showDialogUnlockFileFirst(this, filePath);
            }
        });


        SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        // The bar starts at 40 each time, and compressRate is reset to match.
        seekBar.setProgress(40);
        compressRate = 40;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label and the rate change together: dragging to 65 shows "65%" and
                // compresses at 65.
                txtCompressRate.setText(progress + "%");
                compressRate = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Asks the user to unlock the file. The positive button opens the password dialog in
     * removePassword mode, which ends in UnlockTask.
     */
    private void showDialogUnlockFileFirst(Context context, String filePath) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage("Please unlock PDF first")
                .setPositiveButton(getResources().getString(R.string.unlockPdf), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showGetPasswordDialog(filePath, "removePassword");
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();

    }

    /**
     * Collects a password and, on OK, starts EncryptionTask for addPassword or UnlockTask for
     * removePassword on the thread pool. Any other mode only dismisses the dialog. The dialog
     * cannot be cancelled, so it closes only through OK or Cancel.
     */
    public void showGetPasswordDialog(String filePath, String addOrRemove) {

        Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.enter_password_txt);
        dialog.setContentView(R.layout.dialog_password);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        EditText passwordText = dialog.findViewById(R.id.password_text);

        CheckBox showPasswordbox = (CheckBox) dialog.findViewById(R.id.show_password);

        // Switching between plain text and the password variation shows or hides the typed
        // characters.
        showPasswordbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean checked) {

                if (checked) {
                    // Show Password
                    passwordText.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    // Hide Password
                    passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        Button btnOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        btnOK.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                // The password text is read when OK is clicked, so whatever was typed last is
                // used, including an empty value.
                if (addOrRemove.equals("addPassword") == true) {
                    new EncryptionTask(filePath, passwordText.getText().toString(), ListPdfActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                if (addOrRemove.equals("removePassword") == true) {

                    UnlockTask unlockTask = new UnlockTask(filePath, passwordText.getText().toString(), ListPdfActivity.this);
                    unlockTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                dialog.dismiss();
            }
        });
        Button btnCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public ArrayList<String> splitPDF(String filePath) {

        UtilsApp.logView("PATH_FILE: " + filePath);

        ArrayList<String> arr = new ArrayList<>();
        return arr;
    }

    /**
     * Adds one "(_data LIKE '%.ext')" term per iterator value, each followed by " OR ", then cuts
     * at the last ")" to drop the trailing " OR ". With values doc and docx the result is "(_data
     * LIKE '%.doc') OR (_data LIKE '%.docx')". An empty iterator makes lastIndexOf return -1,
     * which gives an empty string.
     */
    public static String buildDocSelection(Iterator<String> iterator) {
        StringBuilder dataBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            dataBuilder.append("(" + MediaStore.Files.FileColumns.DATA + " LIKE '%." + iterator.next() + "') OR ");
        }
        int lastIndexOfOR = dataBuilder.lastIndexOf(")");
        String result = dataBuilder.substring(0, lastIndexOfOR + 1);
        return result;
    }

    /**
     * Entry point for other screens. The action string becomes the extra that onCreate and the
     * dispatch methods switch on.
     */
    public static void startListPdfActivity(String action, Context context) {
        Intent intent = new Intent(context, ListPdfActivity.class);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    private void goToEdit(String filePath, boolean b) {
    }

    /**
     * Reward callback: dismisses any progress dialog, then runs the same tool dispatch as action()
     * on the row at currentPo.
     */
    @Override
    public void onEarnedRewarded() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Cursor cursor = fileAdapter.getCursor();
        cursor.moveToPosition(currentPo);
        // The path comes from the DATA column of the cursor the adapter holds at this moment.
        int position1 = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
        String filePath = cursor.getString(position1);
        File pdfFile = new File(filePath);
        // A path that is not a regular file, such as a deleted entry, gets a toast instead of a
        // tool.
        if (pdfFile.isFile()) {
            boolean isEncrypted = PDFUtils.isPDFEncrypted(filePath, getApplicationContext());
            switch (action) {
                case "open":
                    if (!isEncrypted) {
                        openDocument(filePath);
                    } else showDialogUnlockFileFirst(ListPdfActivity.this, filePath);

                    break;
                case "edit":
                {
                    if (!isEncrypted)
                        openDocument(filePath);
                    else showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                }
                break;
                case "compress"://open dialog compress.
                    if (isEncrypted)
                        showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                    else
                        showDialogCompress(filePath);
                    break;
                case "split":
                    if (isEncrypted)
                        showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                    else {
                        AlertDialog alertDialog = new AlertDialog.Builder(this)
                                .setMessage("Do you want to split this PDF?")
                                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        splitPDF(filePath);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.cancel), null)
                                .show();
                    }

                    break;
                // The check is reversed here: only an encrypted file gets the password prompt.
                case "removePassword":
                    if (isEncrypted)
                        showGetPasswordDialog(filePath, "removePassword");
                    else {
                        AlertDialog alertDialog = new AlertDialog.Builder(this)
                                .setMessage("This PDF has no password")
                                .setPositiveButton(getResources().getString(R.string.ok), null)
                                .show();
                    }
                    break;
                // Adding a password needs an unencrypted file. An encrypted one only gets a
                // notice.
                case "addPassword":
                    if (isEncrypted)
                        showDialogEncrypted();
                    else showGetPasswordDialog(filePath, "addPassword");
                    break;
                case "rotate":
                    if (!isEncrypted) {
                        Intent intent = new Intent(ListPdfActivity.this, RotateActivity.class);
                        intent.putExtra("fileInputPath", filePath);
                        startActivity(intent);
                    } else showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                    break;
                // Each PDF conversion passes the path and a type-to-type tag to Convert2Activity.
                case "pdfToExcel":
                    if (!isEncrypted) {
                        Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                        intent.putExtra("fileInputPath", filePath);
                        intent.putExtra("type-to-type", "pdf-to-excel");
                        startActivity(intent);
                    } else showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                    break;
                case "pdfToPPT":
                    if (!isEncrypted) {
                        Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                        intent.putExtra("fileInputPath", filePath);
                        intent.putExtra("type-to-type", "pdf-to-ppt");
                        startActivity(intent);
                    } else showDialogUnlockFileFirst(ListPdfActivity.this, filePath);

                    break;
                case "pdfToWord":
                    if (!isEncrypted) {
                        Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                        intent.putExtra("fileInputPath", filePath);
                        intent.putExtra("type-to-type", "pdf-to-word");
                        startActivity(intent);
                    } else showDialogUnlockFileFirst(ListPdfActivity.this, filePath);

                    break;
                case "pdfToJPG":
                    if (!isEncrypted) {
                        Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                        intent.putExtra("fileInputPath", filePath);
                        intent.putExtra("type-to-type", "pdf-to-image");
                        startActivity(intent);
                    } else showDialogUnlockFileFirst(ListPdfActivity.this, filePath);

                    break;
                // Office inputs skip the encryption check. intent2 is declared in this case and
                // reused by the next two.
                case "pptToPDF":

                    Intent intent2 = new Intent(ListPdfActivity.this, Convert2Activity.class);
                    intent2.putExtra("fileInputPath", filePath);
                    intent2.putExtra("type-to-type", "ppt-to-pdf");
                    startActivity(intent2);
                    break;
                case "wordToPDF":

                    intent2 = new Intent(ListPdfActivity.this, Convert2Activity.class);
                    intent2.putExtra("fileInputPath", filePath);
                    intent2.putExtra("type-to-type", "word-to-pdf");
                    startActivity(intent2);
                    break;
                case "excelToPDF":

                    intent2 = new Intent(ListPdfActivity.this, Convert2Activity.class);
                    intent2.putExtra("fileInputPath", filePath);
                    intent2.putExtra("type-to-type", "excel-to-pdf");
                    startActivity(intent2);
                    break;
            }

        } else {
            Toast.makeText(getApplicationContext(), "It is not a file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Second reward callback. It runs the tool dispatch directly and does not touch the progress
     * dialog.
     */
    public void onRewardEarned() {
        action();

    }

    @Override
    public void onRewardError() {

    }

    @Override
    public void onRewardCancel() {

    }

    /**
     * Closing the ad only dismisses the progress dialog; the tool is not started from here.
     */
    @Override
    public void onCloseRewarded() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Offers non-premium users three choices: cancel, watch a rewarded ad, or open
     * PremiumActivity. The ad choice passes this activity as the listener, so the tool runs later
     * from a reward callback using the currentPo set by the tap.
     */
    public void askOptionUseTool() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_ask_option);
        dialog.show();
        RelativeLayout ll_see_ads = dialog.findViewById(R.id.ll_see_ads);
        RelativeLayout ll_premium = dialog.findViewById(R.id.ll_premium);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ll_see_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                adsTask.showRewardFacebook(ListPdfActivity.this);
                // The toast appears right after the ad is requested, while it is still loading.
                Toast.makeText(ListPdfActivity.this, "please wait, we are loading ads", Toast.LENGTH_SHORT).show();

            }
        });

        ll_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice dialog is not dismissed here, so it stays open behind
                // PremiumActivity.
                Intent intent = new Intent(ListPdfActivity.this, PremiumActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs the chosen tool on the row at currentPo. It reads the row's path from the cursor's DATA
     * column, stops with a toast if that is not a regular file, and checks encryption once. Most
     * PDF tools need an unencrypted file and otherwise show the unlock prompt. removePassword
     * needs an encrypted file and addPassword an unencrypted one. The office-to-PDF cases ignore
     * the check.
     */
    public void action() {
        Cursor cursor = fileAdapter.getCursor();
        cursor.moveToPosition(currentPo);
        int position1 = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
        String filePath = cursor.getString(position1);
        File pdfFile = new File(filePath);
        if (pdfFile.isFile()) {
            // Checked once here and reused by every branch below.
            boolean isEncrypted = PDFUtils.isPDFEncrypted(filePath, getApplicationContext());
            switch (action) {
                case "open":
                    if (!isEncrypted) {
                        openDocument(filePath);
                    } else showDialogUnlockFileFirst(ListPdfActivity.this, filePath);

                    break;
                case "edit":
                {
                    if (!isEncrypted)
                        openDocument(filePath);
                    else showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                }
                break;
                case "compress":
                    if (isEncrypted)
                        showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                    else
                        showDialogCompress(filePath);
                    break;
                // Splitting asks for confirmation before splitPDF is called with the path.
                case "split":
                    if (isEncrypted)
                        showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                    else {
                        AlertDialog alertDialog = new AlertDialog.Builder(this)
                                .setMessage("Do you want to split this PDF?")
                                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        splitPDF(filePath);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.cancel), null)
                                .show();
                    }

                    break;
                case "removePassword":
                    if (isEncrypted)
                        showGetPasswordDialog(filePath, "removePassword");
                    else {
                        AlertDialog alertDialog = new AlertDialog.Builder(this)
                                .setMessage("This PDF has no password")
                                .setPositiveButton(getResources().getString(R.string.ok), null)
                                .show();
                    }
                    break;
                case "addPassword":
                    if (isEncrypted)
                        showDialogEncrypted();
                    else showGetPasswordDialog(filePath, "addPassword");
                    break;
                // Rotation happens in RotateActivity, which receives only the input path.
                case "rotate":
                    if (!isEncrypted) {
                        Intent intent = new Intent(ListPdfActivity.this, RotateActivity.class);
                        intent.putExtra("fileInputPath", filePath);
                        startActivity(intent);
                    } else showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                    break;
                case "pdfToExcel":
                    if (!isEncrypted) {
                        Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                        intent.putExtra("fileInputPath", filePath);
                        intent.putExtra("type-to-type", "pdf-to-excel");
                        startActivity(intent);
                    } else showDialogUnlockFileFirst(ListPdfActivity.this, filePath);
                    break;
                case "pdfToPPT":
                    if (!isEncrypted) {
                        Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                        intent.putExtra("fileInputPath", filePath);
                        intent.putExtra("type-to-type", "pdf-to-ppt");
                        startActivity(intent);
                    } else showDialogUnlockFileFirst(ListPdfActivity.this, filePath);

                    break;
                case "pdfToWord":
                    if (!isEncrypted) {
                        Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                        intent.putExtra("fileInputPath", filePath);
                        intent.putExtra("type-to-type", "pdf-to-word");
                        startActivity(intent);
                    } else showDialogUnlockFileFirst(ListPdfActivity.this, filePath);

                    break;
                case "pdfToJPG":
                    if (!isEncrypted) {
                        Intent intent = new Intent(ListPdfActivity.this, Convert2Activity.class);
                        intent.putExtra("fileInputPath", filePath);
                        intent.putExtra("type-to-type", "pdf-to-image");
                        startActivity(intent);
                    } else showDialogUnlockFileFirst(ListPdfActivity.this, filePath);

                    break;
                case "pptToPDF":

                    Intent intent2 = new Intent(ListPdfActivity.this, Convert2Activity.class);
                    intent2.putExtra("fileInputPath", filePath);
                    intent2.putExtra("type-to-type", "ppt-to-pdf");
                    startActivity(intent2);
                    break;
                case "wordToPDF":

                    intent2 = new Intent(ListPdfActivity.this, Convert2Activity.class);
                    intent2.putExtra("fileInputPath", filePath);
                    intent2.putExtra("type-to-type", "word-to-pdf");
                    startActivity(intent2);
                    break;
                case "excelToPDF":

                    intent2 = new Intent(ListPdfActivity.this, Convert2Activity.class);
                    intent2.putExtra("fileInputPath", filePath);
                    intent2.putExtra("type-to-type", "excel-to-pdf");
                    startActivity(intent2);
                    break;
            }

        } else {
            Toast.makeText(getApplicationContext(), "It is not a file", Toast.LENGTH_LONG).show();
        }
    }
}
