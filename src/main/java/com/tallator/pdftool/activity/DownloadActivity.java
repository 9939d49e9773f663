/*
 * Downloads a converted file from a URL to a local path and lets the user open it. onCreate reads
 * the URL and target path from the intent, initializes PRDownloader through createUI, shows a
 * horizontal progress dialog and starts the download. The download listeners update the dialog; on
 * completion they pass the file to FileUtils and reveal the result views. Tapping the open view
 * sends non-zip files to the office SDK and zip files to FileUtils.viewFile. MyDownload streams a
 * file with URLConnection instead and drives its own dialog. The back key and the back icon both
 * return to MainActivity's PDF tool screen.
 */
package com.tallator.pdftool.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.SdkInterface;
import com.renterix.config.AdsTask;
import com.tallator.pdftool.utility.FileUtils;
import com.tallator.utils.UtilsApp;
import com.tallator.view.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadActivity extends AppCompatActivity {
    /**
     * sdk is configured and registered with OfficeAPI each time a document is opened.
     */
    SdkInterface sdk = new SdkInterface();
    /**
     * Request code handed to OfficeAPI.OpenDocument.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Set only once a download finishes. The open view stays hidden until then, so its click
     * always finds this field set.
     */
    String outputPath;

    ImageView imgDone, ic_back;
    TextView txtOutputName, txtOpenFile, txtFilePath;

    private AdsTask adsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToMain();
            }
        });
        adsTask = AdsTask.getInstance(this);
        // createUI must run before the download starts, because it binds the views the listeners
        // update and initializes PRDownloader.
        createUI();
        Intent intent = getIntent();
        String urlStr = intent.getStringExtra("urlStr");
        String filePath = intent.getStringExtra("filePath");
        // The filePath extra must be present, because the substring below throws on null.
        String outputFile = filePath;

        UtilsApp.logView("URL_DOC: " + urlStr);
        UtilsApp.logView("OUT_FILE: " + outputFile);

        String dirPath = FileUtils.getFileDirectoryPath(outputFile);
        // Takes the text after the last slash, so "/a/b/report.pdf" gives "report.pdf"; a path
        // with no slash is kept whole.
        String fileName = outputFile.substring(outputFile.lastIndexOf("/") + 1);

        ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("Saving File");
        progress.setMessage("This process may take some time. Please wait a second");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(false);
        progress.setMax(100);
        progress.setProgress(0);
        // The dialog is captured by the listeners below, which advance it and dismiss it on
        // completion or error.
        progress.show();

        // PRDownloader saves into dirPath under fileName; the start, pause and cancel listeners
        // take no action.
        PRDownloader.download(urlStr, dirPath, fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(com.downloader.Progress progress0) {
                        // The percentage is worked out before the int cast, so 512 of 2048 bytes
                        // gives 25.
                        int progressInt = (int) (progress0.currentBytes * 100 / progress0.totalBytes);
                        UtilsApp.logView("PROCESS: " + progressInt);
                        progress.setProgress(progressInt);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        UtilsApp.logView("onDownloadComplete: ");
                        // The saved file is passed to FileUtils.addToGalleryAndNotify before the
                        // result views are shown.
                        FileUtils.addToGalleryAndNotify(DownloadActivity.this, new File(outputFile));

                        txtOutputName.setText(FileUtils.shortenDirectoryPath(outputFile));
                        // Set here so the open view, made visible just after, has a path to use.
                        outputPath = outputFile;
                        imgDone.setVisibility(View.VISIBLE);
                        txtOpenFile.setVisibility(View.VISIBLE);
                        txtOutputName.setVisibility(View.VISIBLE);
                        txtFilePath.setVisibility(View.VISIBLE);
                        progress.setProgress(100);
                        progress.dismiss();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        UtilsApp.logView("Exception: " + error.toString());
                        // cancelAll stops every PRDownloader request, not just this one.
                        PRDownloader.cancelAll();

                        txtOutputName.setText("Saving file failed. Please try ago");
                        imgDone.setVisibility(View.GONE);
                        txtOpenFile.setVisibility(View.GONE);
                        txtFilePath.setVisibility(View.GONE);
                        // Only the failure message stays visible; the done icon, open view and
                        // path label are hidden.
                        txtOutputName.setVisibility(View.VISIBLE);

                        progress.setProgress(100);
                        progress.dismiss();
                    }
                });
    }

    private void createUI() {
        imgDone = findViewById(R.id.imgDone);
        txtOutputName = findViewById(R.id.txtOutputName);
        txtOpenFile = findViewById(R.id.txtOpenFile);
        txtFilePath = findViewById(R.id.txtFilePath);
        txtOpenFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paths not ending in .zip open in the office SDK; zip files go to
                // FileUtils.viewFile.
                if (!outputPath.endsWith(".zip"))
                    openDocument(outputPath);
                else
                    FileUtils.viewFile(getApplicationContext(), outputPath);
            }
        });
        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Every result view starts hidden until a download outcome is known.
        imgDone.setVisibility(View.GONE);
        txtOpenFile.setVisibility(View.GONE);
        txtOutputName.setVisibility(View.GONE);
        txtFilePath.setVisibility(View.GONE);

        // Runs on each onCreate, before the download in onCreate is started.
        initDownloader();
    }

    private void initDownloader() {
        // Enabling database for resume support even after the application is killed:
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        PRDownloader.initialize(getApplicationContext(), config);
    }

    /**
     * Downloads urlDocument to outputPath on a background thread. It publishes percentages to its
     * own progress dialog and hands the saved path, or null on failure, to onPostExecute.
     */
    public class MyDownload extends AsyncTask<Void, Integer, String> {

        String urlDocument;
        String outputPath;
        ProgressDialog progress;

        MyDownload(String urlDocument, String outputPath){
            this.urlDocument = urlDocument;
            this.outputPath = outputPath;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            progress = new ProgressDialog(DownloadActivity.this);
            progress.setTitle("Saving File");
            progress.setMessage("This process may take some time. Please wait a minus");
            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(false);
            progress.setMax(100);
            progress.setProgress(0);
            progress.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                UtilsApp.logView("URL_DOC: " + urlDocument);
                UtilsApp.logView("OUT_FILE: " + outputPath);
                URL url = new URL(urlDocument);
                URLConnection connection = url.openConnection();
                connection.connect();

                // Creates the target directory when it is missing, so FileOutputStream can open
                // the path.
                String dirPath = FileUtils.getFileDirectoryPath(outputPath);
                File dir = new File(dirPath);
                if (!dir.exists())
                    dir.mkdirs();

                FileOutputStream fos = new FileOutputStream(outputPath);
                InputStream is = connection.getInputStream();

                byte[] buffer = new byte[1024];
                // getContentLength returns -1 when the length is unknown, which makes the
                // published percentage negative.
                int sizeTotal = connection.getContentLength();
                long sizeFile = 0;
                int len1 = 0;
                UtilsApp.logView("SIZE_TOTAL: " + sizeTotal);
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                    sizeFile += len1;
                    UtilsApp.logView("SIZE_FILE: " + sizeFile);
                    // 100L forces long arithmetic, so 1536 of 3072 bytes gives 50.
                    publishProgress((int) (100L * sizeFile / sizeTotal));
                }
                fos.close();
                is.close();

                FileUtils.addToGalleryAndNotify(DownloadActivity.this, new File(outputPath));
                return outputPath;
            } catch (Exception e) {
                UtilsApp.logView("Exception: " + e.toString());
            }
            // Any exception while connecting or writing is logged and yields null.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progressInt) {
            super.onProgressUpdate(progressInt);
            UtilsApp.logView("PROGRESS: " + progressInt[0]);
            int progressUpdate = progressInt[0];
            // The sign flip turns the negative values produced by an unknown content length back
            // to positive.
            if(progressUpdate<0)
                progressUpdate*=-1;
            progress.setProgress(progressUpdate);
        }

        @Override
        protected void onPostExecute(String outputPath) {
            super.onPostExecute(outputPath);

            txtOutputName.setText(FileUtils.shortenDirectoryPath(outputPath));
            DownloadActivity.this.outputPath = outputPath;
            imgDone.setVisibility(View.VISIBLE);
            txtOpenFile.setVisibility(View.VISIBLE);
            txtOutputName.setVisibility(View.VISIBLE);
            progress.setProgress(100);
            progress.dismiss();
        }
    }

    /**
     * Enables SDK log display and registers sdk before each OpenDocument call.
     */
    private void openDocument(String filePath) {
        sdk.mIUserConfig.bLogDisplay = true;
        OfficeAPI.registerSdkInterface(sdk);
        OfficeAPI.OpenDocument(this, filePath, REQUEST_CODE);
    }

    /**
     * Opens MainActivity with loadPdfToolFragment set, then finishes, so this screen does not stay
     * on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent pdfToolActivity = new Intent(this, MainActivity.class);
        pdfToolActivity.putExtra("loadPdfToolFragment", true);
        startActivity(pdfToolActivity);
        finish();
    }

    /**
     * Gives the back icon the same result as the back key.
     */
    public void backToMain() {
        onBackPressed();
    }
}
