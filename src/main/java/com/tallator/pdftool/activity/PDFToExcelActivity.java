/*
 * Converts a PDF to an Excel workbook through a remote service and hands the result to
 * DownloadActivity. The source path comes from the fileInputPath extra. With a network present,
 * the service URLs are copied from Remote Config into Constants if not yet set, and the file is
 * uploaded by SendPostRequest. The reply, delivered through sendPostHandler, yields a job id;
 * getStatusHandler then polls the status URL with SendGetRequest until the job reports converted,
 * and the download URL and an .xlsx output path are passed on. A server error status, unparsable
 * JSON or no network shows a non-cancelable dialog leading back to MainActivity.
 */
package com.tallator.pdftool.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.polarisoffice6.R;
import com.tallator.pdftool.utility.Constants;
import com.tallator.pdftool.utility.Utility;
import com.tallator.pdftool.webapi.SendGetRequest;
import com.tallator.pdftool.webapi.SendPostRequest;
import com.tallator.video.Const;
import com.tallator.view.activity.MainActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PDFToExcelActivity extends AppCompatActivity {

    String filePath;
    AVLoadingIndicatorView progressBar;
    TextView txtConverting;
    Handler sendPostHandler, getStatusHandler;
    String responseStr;
    /**
     * Set from the upload reply before any status request is sent; every poll reuses it.
     */
    String jobID;
    String downloadURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfto_excel);

        loadActivity();

    }

    private void loadActivity() {

        progressBar = findViewById(R.id.progressBar);
        txtConverting = findViewById(R.id.txtConverting);
        filePath = getIntent().getStringExtra("fileInputPath");

        // A missing or empty path returns before any request or dialog is started.
        if (filePath == null || filePath.equals("")) {
            return;
        }

        if (Utility.isNetworkConnected(getApplicationContext())) {
            // A base URL already loaded starts the upload with the current Constants. An empty one
            // first loads the URLs from Remote Config.
            if (Constants.baseUrlPDFtoExcel == null || Constants.baseUrlPDFtoExcel.equals("")) {
                fetchCallback();
            } else {
                startTask();
            }
        } else {
            showAlertDialog(getResources().getString(R.string.no_internet));
        }

    }

    /**
     * Copies the service URLs and the video link from MainActivity's Remote Config into static
     * Constants fields that startTask and the handlers read. It starts the upload only when that
     * config object exists; with a null config nothing further happens.
     */
    private void fetchCallback() {
        if (MainActivity.mFirebaseRemoteConfig != null) {
            Constants.urlBaseDownload = MainActivity.mFirebaseRemoteConfig.getString("urlBaseDownload");
            Constants.urlConvert = MainActivity.mFirebaseRemoteConfig.getString("urlConvert");
            Constants.urlUpload = MainActivity.mFirebaseRemoteConfig.getString("urlUpload");
            Constants.baseUrlPDFtoExcel = MainActivity.mFirebaseRemoteConfig.getString("baseUrlPDFtoExcel");
            Constants.uploadURLpdfToExcel = MainActivity.mFirebaseRemoteConfig.getString("uploadURLpdfToExcel");
            Constants.getStatusURL = MainActivity.mFirebaseRemoteConfig.getString("getStatusURL");
            Const.LIVE_VIDEO_LASTEST = MainActivity.mFirebaseRemoteConfig.getString("video_latest");
            Log.i("Convert", Constants.urlBaseDownload);
            startTask();
        }
    }

    private void startTask() {
        // The handler must exist before the request starts, since SendPostRequest is given it to
        // deliver the server reply.
        initPostHandler();
        SendPostRequest sendPostRequest = new SendPostRequest(this, sendPostHandler, "Filedata", "pdf", "xlsx");
        // The upload URL is the base URL and the upload path joined by plain concatenation;
        // filePath is passed as the second argument.
        sendPostRequest.execute(Constants.baseUrlPDFtoExcel + Constants.uploadURLpdfToExcel, filePath);
    }

    private void initPostHandler() {
        sendPostHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // msg.obj carries the reply text, which is parsed as a JSON object with a status
                // field.
                responseStr = msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(responseStr);
                    String status = object.getString("status");
                    // Status "1" means the job was accepted and jobId names it; any other status,
                    // or JSON lacking these fields, ends in the error dialog.
                    if (status.equalsIgnoreCase("1")) {
                        jobID = object.getString("jobId");
                        // get status
                        initGetStatusHandler();
                        // A new status handler is made before each request. nextInt(9) gives 0 to
                        // 8, so with jobID "42" and rand 5 the URL ends in "42&rand=5".
                        int rand = new Random().nextInt(9);
                        String urlGetStatus = Constants.baseUrlPDFtoExcel + Constants.getStatusURL + jobID + "&rand=" + rand;
                        new SendGetRequest(PDFToExcelActivity.this, getStatusHandler).execute(urlGetStatus);
                    } else {
                        showAlertDialog(getResources().getString(R.string.error_occurred));
                    }
                } catch (JSONException e) {
                    showAlertDialog(getResources().getString(R.string.error_occurred));
                }

                return true;
            }
        });
    }

    private void initGetStatusHandler() {
        getStatusHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Each reply takes one of three branches on the trimmed status: "converting" sends
                // the next status request at once, "converted" moves on to download, anything else
                // shows the error dialog.
                try {
                    String str = msg.obj.toString();
                    JSONObject object = new JSONObject(str);
                    String status = object.getString("status").trim();
                    if (status.equalsIgnoreCase("converting")) {
                        // get status
                        initGetStatusHandler();
                        int rand = new Random().nextInt(9);
                        String urlGetStatus = Constants.baseUrlPDFtoExcel + Constants.getStatusURL + jobID + "&rand=" + rand;
                        new SendGetRequest(PDFToExcelActivity.this, getStatusHandler).execute(urlGetStatus);
                    } else if (status.equalsIgnoreCase("converted")) {
                        downloadURL = object.getString("download_url").trim();
                        // Every slash is removed before the value is appended to the base URL,
                        // e.g. "/out/a.xlsx" becomes "outa.xlsx".
                        downloadURL = downloadURL.replace("/", "");
                        String sourceFilePath = filePath;
                        String fileName = Utility.getFileName(new File(sourceFilePath));
                        String urlStr = Constants.baseUrlPDFtoExcel + downloadURL;
                        // The output takes the name Utility.getFileName gives for the source file
                        // plus ".xlsx", placed in APP_FOLDER under the external storage root.
                        String excelPath = Environment.getExternalStorageDirectory().toString() + Constants.APP_FOLDER;
                        String outputFilePath = excelPath + fileName + ".xlsx";
                        Intent myIntent = new Intent(PDFToExcelActivity.this, DownloadActivity.class);
                        myIntent.putExtra("fromTitle", "PDF To Excel");
                        myIntent.putExtra("urlStr", urlStr);
                        myIntent.putExtra("filePath", outputFilePath);
                        startActivity(myIntent);
                    } else {
                        showAlertDialog(getResources().getString(R.string.error_occurred));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showAlertDialog(getResources().getString(R.string.error_occurred));
                }

                return true;
            }
        });
    }

    /**
     * Non-cancelable, so OK is the only exit; it opens MainActivity with loadPdfToolFragment set
     * to true.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent myIntent = new Intent(PDFToExcelActivity.this, MainActivity.class);
                myIntent.putExtra("loadPdfToolFragment", true);
                startActivity(myIntent);
            }
        });
        builder.show();
    }

    /**
     * Left empty so the back key cannot leave while the upload or polling is in progress.
     */
    @Override
    public void onBackPressed() {

    }
}
