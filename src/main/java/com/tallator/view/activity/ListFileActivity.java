/*
 * Lists documents of one kind from the media store and opens the chosen one through OfficeAPI. The
 * "action" extra from startListFileActivity picks a label and an extension key, query turns that
 * key into a SQL selection through buildSelectionByExtension and buildDocSelection, and the
 * resulting cursor feeds a FileAdapter. The sort radio group replaces sortBy and swaps in a fresh
 * cursor. Above API 29, openDocument copies the file into the cache first and records both paths
 * in preferences.
 */
package com.tallator.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.SdkInterface;
import com.renterix.config.AdsTask;
import com.tallator.SampleLauncher;
import com.tallator.adapter.FileAdapter;
import com.tallator.pdftool.utility.MimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListFileActivity extends AppCompatActivity {

    TextView txtChoose, ic_filter;
    ListView listView;
    private AdsTask adsTask;
    FileAdapter fileAdapter;
    /**
     * Passed with every OpenDocument call.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Set once in onCreate and reused by every requery when the sort order changes.
     */
    String fileExtension;
    RadioGroup radio_group_sort_by;
    RadioButton radio_btn_name, radio_btn_date, radio_btn_size;
    /**
     * Serves as both the preference file name and the key; holds the original path of the last
     * file opened through a cache copy.
     */
    public static final String RAW_PATH = "Raw-path";
    /**
     * Serves as both the preference file name and the key; holds the path of the cache copy that
     * was opened.
     */
    public static final String NEW_PATH = "New-path";
    // Skips files inside app-private data folders
    private static final String DATA_PATH_FILTER =
            "_data NOT LIKE '%Android/data/%' AND _data NOT LIKE '%Android 1/data/%'";
    SdkInterface sdk = new SdkInterface();
    /**
     * ORDER BY clause for every query; starts with the newest files by modification date and is
     * replaced by the sort buttons.
     */
    String sortBy = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";

    /**
     * For a list to be shown, fileType must be one of word, excel, ppt, pdf, txt or all.
     */
    public static void startListFileActivity(Context context, String fileType) {
        Intent intent = new Intent(context, ListFileActivity.class);
        intent.putExtra("action", fileType);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pdf);
        initUI();
        adsTask=AdsTask.getInstance(this);

        String action = getIntent().getStringExtra("action");
        int actionNumber = -1;

        // The action string maps to a number, then the number picks the label and extension key;
        // an unknown action leaves actionNumber at -1, so neither is set.
        switch (action) {
            case "word":
                actionNumber = 0;
                break;
            case "excel":
                actionNumber = 1;
                break;
            case "ppt":
                actionNumber = 2;
                break;
            case "pdf":
                actionNumber = 3;
                break;
            case "txt":
                actionNumber = 4;
                break;
            case "all":
                actionNumber = 5;
        }

        switch (actionNumber) {
            case 0:
                txtChoose.setText("Word");
                fileExtension = "docx";
                break;
            case 1:
                txtChoose.setText("Excel");
                fileExtension = "xlsx";
                break;
            case 2:
                txtChoose.setText("PowerPoint");
                fileExtension = "pptx";
                break;
            case 3:
                txtChoose.setText("PDF");
                fileExtension = "pdf";
                break;
            case 4:
                txtChoose.setText("TXT");
                fileExtension = "txt";
                break;
            case 5:
                txtChoose.setText("All");
                // allDocument is a key rather than a real extension; buildSelectionByExtension
                // maps it to the combined document set.
                fileExtension = "allDocument";
                break;
            default:
                break;
        }

        Cursor cursor = query(fileExtension);
        fileAdapter = new FileAdapter(this, cursor, fileExtension);
        listView.setAdapter(fileAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the adapter's current cursor rather than the one built above, because a
                // sort change swaps in a new cursor.
                final Cursor cursor = fileAdapter.getCursor();
                cursor.moveToPosition(i);
                // DATA holds the file path; a row may point to something that is gone or is not a
                // regular file, and isFile screens those out.
                final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                File file = new File(path);
                if (file.isFile())
                    openDocument(file.getAbsolutePath());
                else
                    Toast.makeText(getApplicationContext(), "It is not a file", Toast.LENGTH_LONG).show();
            }
        });
        loadAds();

    }

    @Override
    protected void onDestroy() {
        adsTask.destroyBannerAds();
        // fileAdapter is assigned only after the first query in onCreate, so it may still be null
        // here.
        if (fileAdapter != null)
            fileAdapter.changeCursor(null);
        super.onDestroy();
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

        radio_group_sort_by.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets the ORDER BY clause, requeries with the same extension key and
                // hides the group again; when the check is cleared, the id is -1 and matches no
                // case.
                switch (radio_group_sort_by.getCheckedRadioButtonId()) {
                    case R.id.radio_btn_name:
                        sortBy = MediaStore.Files.FileColumns.TITLE + " asc";
                        fileAdapter.changeCursor(query(fileExtension));
                        radio_group_sort_by.setVisibility(View.GONE);
                        break;
                    case R.id.radio_btn_date:
                        sortBy = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";
                        fileAdapter.changeCursor(query(fileExtension));
                        radio_group_sort_by.setVisibility(View.GONE);
                        break;
                    case R.id.radio_btn_size:
                        sortBy = MediaStore.Files.FileColumns.SIZE + " asc";
                        fileAdapter.changeCursor(query(fileExtension));
                        radio_group_sort_by.setVisibility(View.GONE);
                        break;
                }
            }
        });
        ic_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter icon toggles the sort options between shown and gone.
                if (radio_group_sort_by.getVisibility() == View.GONE)
                    radio_group_sort_by.setVisibility(View.VISIBLE);
                else radio_group_sort_by.setVisibility(View.GONE);
            }
        });

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

    private void loadAds(){
        RelativeLayout relativeLayout = this.findViewById(R.id.adView);
        adsTask.loadBannerAdsFacebook(relativeLayout);
    }
    private void openDocument(String path) {
        // The SDK config is changed and registered with OfficeAPI again on every open, before any
        // document is opened.
        sdk.mIUserConfig.bLogDisplay = true;
        OfficeAPI.registerSdkInterface(sdk);
        // Above API 29 the file is copied into the app cache and the copy is opened; on API 29 and
        // below the media-store path is opened directly.
        if (Build.VERSION.SDK_INT > 29) {
            File file = new File(path);
            try {
                // The original path is committed before the copy, so it is recorded even if the
                // copy then fails.
                SharedPreferences.Editor editor = getSharedPreferences(RAW_PATH, 0).edit();
                editor.putString(RAW_PATH, path);
                editor.commit();

                // The copy keeps the original file name inside getCacheDir(), and
                // SampleLauncher.deleteCachedFiles is called on that same directory before the
                // copy is made.
                File externalFile = new File(getCacheDir(), file.getName());
                SampleLauncher.deleteCachedFiles(getCacheDir().getAbsolutePath());
                SampleLauncher.copy(file, externalFile);
                // Written only after copy returns without an IOException, so it names the file
                // that is then opened.
                SharedPreferences.Editor editor2 = getSharedPreferences(NEW_PATH, 0).edit();
                editor2.putString(NEW_PATH, externalFile.getAbsolutePath());
                editor2.commit();

                OfficeAPI.OpenDocument(this, externalFile.getAbsolutePath(), REQUEST_CODE);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Cannot open file", Toast.LENGTH_LONG).show();
            }
        } else {
            OfficeAPI.OpenDocument(this, path, REQUEST_CODE);
        }
    }

    /**
     * Keeps a JSON array of {path, type} objects under "recent" in a private preference file named
     * after the app_name string, with the newest entry last.
     */
    public void insertRecent(String path, String type) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(getString(com.wang.avi.R.string.app_name), MODE_PRIVATE);
            String recentString = sharedPreferences.getString("recent", "");
            JSONArray recentArray;
            if (recentString.equals(""))
                recentArray = new JSONArray();
            else
                recentArray = new JSONArray(recentString);

            // Removes an earlier entry with the same path, so opening a file again moves it to the
            // end; e.g. [a, b] plus a becomes [b, a]. Only the first match is removed.
            for (int index = 0; index < recentArray.length(); index++) {
                JSONObject recentObject = recentArray.getJSONObject(index);
                String currentPath = recentObject.getString("path");
                if (path.equals(currentPath)) {
                    recentArray.remove(index);
                    break;
                }
            }

            JSONObject object = new JSONObject();
            object.put("path", path);
            object.put("type", type);
            recentArray.put(object);

            sharedPreferences
                    .edit()
                    .putString("recent", recentArray.toString())
                    .commit();
            sendBroadcast(new Intent("ACTION_RELOAD_RECENT"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("bvh", "error json: " + e.getMessage());
        }
    }

    private Cursor query(String fileExtension) {
        // Queries the whole external files collection, so only the selection limits the rows to
        // documents.
        Uri queryUri = MediaStore.Files.getContentUri("external");
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE
        };

        // An unknown key gives a null selection, and a null selection returns every row in the
        // collection.
        String queryArg = buildSelectionByExtension(fileExtension);

        return getContentResolver().query(queryUri, projection, queryArg, null, sortBy);
    }

    /**
     * Maps an extension key to a WHERE clause. txt matches the .txt suffix directly; the other
     * keys build one clause for each entry of a MimeUtils set, and each entry is used as a
     * file-name suffix.
     */
    public static String buildSelectionByExtension(String fileExtension) {
        int fileType = -1;
        switch (fileExtension) {
            case "docx":
                fileType = 0;
                break;
            case "xlsx":
                fileType = 1;
                break;
            case "pptx":
                fileType = 2;
                break;
            case "pdf":
                fileType = 3;
                break;
            case "allDocument":
                fileType = 4;
                break;
            case "txt":
                fileType = 5;
                break;
        }

        switch (fileType) {
            case 0:
                return buildDocSelection(MimeUtils.wordMineTypesSet.iterator());
            case 1:
                return buildDocSelection(MimeUtils.excelMimeTypesSet.iterator());
            case 2:
                return buildDocSelection(MimeUtils.powerPointMineTypesSet.iterator());
            case 3:
                return buildDocSelection(MimeUtils.pdfMineTypesSet.iterator());
            case 4:
                return buildDocSelection(MimeUtils.documentMineTypesSet.iterator());
            case 5:
                // Gives _data LIKE '%.txt' AND the data-folder filter, a single clause with no
                // grouping parentheses.
                return MediaStore.Files.FileColumns.DATA + " LIKE '%.txt' AND " +
                        DATA_PATH_FILTER;
            default:
                return null;
        }
    }

    /**
     * For entries doc and docx, the loop builds (_data LIKE '%.doc' AND filter) OR (_data LIKE
     * '%.docx' AND filter) OR, and the substring cuts after the last closing parenthesis to drop
     * the trailing OR.
     */
    public static String buildDocSelection(Iterator<String> types) {
        StringBuilder selection = new StringBuilder();
        while (types.hasNext()) {
            selection.append("(").append(MediaStore.Files.FileColumns.DATA).append(" LIKE '%.")
                    .append(types.next()).append("' AND ")
                    .append(DATA_PATH_FILTER).append(") OR ");
        }
        // With no entries, lastIndexOf returns -1 and the result is an empty string.
        return selection.substring(0, selection.lastIndexOf(")") + 1);
    }
}
