/*
 * Runs a file conversion on a remote service and hands the result to DownloadActivity. onCreate
 * maps the requested conversion to an output extension. It then starts at once, or first loads
 * service URLs from Firebase Remote Config into static fields of Constants. startTask uploads the
 * file through SendPostRequest, whose reply reaches postToGetIDHandler; for pdf output that
 * handler queries SendGetRequest2 with the returned ID. That reply reaches getLinkHandler, which
 * pulls the download link out of HTML and opens DownloadActivity. Each failure inside the two
 * handlers shows the same toast and finishes the activity.
 */
package com.tallator.pdftool.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.privenex.polarisoffice6.R;
import com.tallator.pdftool.utility.Constants;
import com.tallator.pdftool.utility.Utility;
import com.tallator.pdftool.webapi.SendGetRequest2;
import com.tallator.pdftool.webapi.SendPostRequest;
import com.tallator.utils.UtilsApp;
import com.tallator.video.Const;
import com.tallator.view.activity.MainActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class Convert2Activity extends AppCompatActivity {

  /**
   * typeToType comes from the intent, and outputExtension is derived from it in onCreate.
   * inputExtension is set in startTask without its leading dot.
   */
  String outputExtension,inputExtension,typeToType,filePath;
  /**
   * Both handlers are created on the calling thread's looper just before the request that posts to
   * them. They are created from onCreate or the Remote Config callback, so their replies run on
   * the main thread.
   */
  Handler postToGetIDHandler,getLinkHandler;
  String outputPath = "";
  TextView txtConverting;
  AVLoadingIndicatorView progressBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_convert2);

    // The extra must be present, since a switch on a null String throws NullPointerException; a
    // value not listed below leaves outputExtension null.
    typeToType = getIntent().getStringExtra("type-to-type");
    switch (typeToType) {
      case "pdf-to-word":
        outputExtension = "docx";
        break;
      case "pdf-to-excel":
        outputExtension = "xlsx";
        break;
      case "pdf-to-ppt":
        outputExtension = "pptx";
        break;
      // All four inputs share pdf output, the only output the handlers carry through to a
      // download.
      case "ppt-to-pdf":
      case "excel-to-pdf":
      case "word-to-pdf":
      case "image-to-pdf":
        outputExtension = "pdf";
        break;
      case "pdf-to-image":
        outputExtension = "jpg";
        break;
    }

    progressBar = findViewById(R.id.progressBar);
    txtConverting = findViewById(R.id.txtConverting);

    filePath = getIntent().getStringExtra("fileInputPath");
    // An absent or empty path starts nothing, and the screen stays as laid out.
    if (filePath != null && !filePath.equals("")) {
      if (Utility.isNetworkConnected(getApplicationContext())) {
        //get info Firebase
        if (Constants.checkFirebaseSuccessful()) {
          startTask();
        } else {
          fetchCallback(this);
        }
      } else {
        // Without a network the dialog below is shown and no request is made.
        showAlertDialog(getResources().getString(R.string.no_internet));
      }
    }
  }

  @Override
  public void onBackPressed() {
  }

  /**
   * Fetches Remote Config with a one-hour cache and activates it, copies the listed keys into
   * static fields of Constants and Const, then calls startTask. The complete listener runs on
   * success and on failure alike, so startTask runs in both cases with whatever getString then
   * returns; the failure listener only logs. Passing the activity ties the complete listener to
   * its lifecycle.
   */
  public void fetchCallback(Activity activity) {
    MainActivity.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    new FirebaseRemoteConfigSettings.Builder().build();
    long cacheExpiration = 3600; // 1 hour in seconds.
    MainActivity.mFirebaseRemoteConfig.fetch(cacheExpiration).onSuccessTask(fetched -> MainActivity.mFirebaseRemoteConfig.activate())
            .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
              @Override
              public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                  UtilsApp.logView("isSuccessful: ");
                }
                // These assignments must come before startTask, which reads Constants.urlUpload,
                // and before getLinkHandler, which reads Constants.host2.
                Constants.urlBaseDownload = MainActivity.mFirebaseRemoteConfig.getString("urlBaseDownload");
                Constants.urlConvert = MainActivity.mFirebaseRemoteConfig.getString("urlConvert");
                Constants.urlUpload = MainActivity.mFirebaseRemoteConfig.getString("urlUpload");
                Constants.baseUrlPDFtoExcel = MainActivity.mFirebaseRemoteConfig.getString("baseUrlPDFtoExcel");
                Constants.uploadURLpdfToExcel = MainActivity.mFirebaseRemoteConfig.getString("uploadURLpdfToExcel");
                Constants.getStatusURL = MainActivity.mFirebaseRemoteConfig.getString("getStatusURL");
                Const.LIVE_VIDEO_LASTEST = MainActivity.mFirebaseRemoteConfig.getString("video_latest");
                Constants.urlUpload2 = MainActivity.mFirebaseRemoteConfig.getString("urlUpload2");
                Constants.urlGetTaskResult2 = MainActivity.mFirebaseRemoteConfig.getString("urlGetTaskResult2");
                Constants.urlConvert2 = MainActivity.mFirebaseRemoteConfig.getString("urlConvert2");
                Constants.urlGetFileDownload = MainActivity.mFirebaseRemoteConfig.getString("urlGetFileDownload");
                Constants.host2 = MainActivity.mFirebaseRemoteConfig.getString("host2");
                UtilsApp.logView("urlUpload2: " + Constants.urlUpload2);
                UtilsApp.logView("urlGetTaskResult2: " + Constants.urlGetTaskResult2);
                UtilsApp.logView("urlConvert2: " + Constants.urlConvert2);
                UtilsApp.logView("urlGetFileDownload: " + Constants.urlGetFileDownload);
                UtilsApp.logView("host2: " + Constants.host2);
                UtilsApp.logView("LIVE_VIDEO_LASTEST: " + Const.LIVE_VIDEO_LASTEST);
                startTask();
              }
            })
            .addOnFailureListener(new OnFailureListener() {
              @Override
              public void onFailure(@NonNull Exception e) {
                UtilsApp.logView("onFailure: " + e.toString());
              }
            });
  }

  /**
   * Needs filePath and outputExtension already set; the upload URL and the local path go to
   * SendPostRequest as its two task parameters.
   */
  private void startTask() {
    inputExtension = Utility.getExtensionFromFilePath(filePath);
    // substring(1) drops the first character, so a result of ".docx" becomes "docx"; an empty
    // result would throw here.
    inputExtension = inputExtension.substring(1);

    // The handler has to exist before the request is built, because the request is handed it.
    initPostHandler();
    SendPostRequest req = new SendPostRequest(Convert2Activity.this, postToGetIDHandler,
        "file", inputExtension, outputExtension);

    String[] params = new String[]{Constants.urlUpload, filePath};
    // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks rather than on the
    // default serial queue.
    req.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
  }

  private void initPostHandler() {
    postToGetIDHandler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message message) {
        try {
          // message.obj carries the ID from the upload reply; null means none came back.
          if (message.obj != null) {
            String resultID = message.obj.toString();
            // Only pdf output goes on to the link lookup; any other extension ends here with the
            // failure toast, even when an ID was returned.
            if (!outputExtension.equals("pdf")) {
              Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
              finish();
            } else {
              if (!resultID.isEmpty()) {
                initGetHandler();
                SendGetRequest2 req = new SendGetRequest2(Convert2Activity.this, getLinkHandler, outputExtension);
                String[] paramsExtractLink = new String[]{resultID};
                req.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramsExtractLink);
              } else {
                Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                finish();
              }
            }
          } else {
            Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
            finish();
          }
        } catch (Exception e) {
          UtilsApp.logView("ERROR: " + e.toString());
          Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
          finish();
        }
        // Returning false lets the Handler's own handleMessage run as well; it does nothing here
        // because the Handler is not subclassed.
        return false;
      }
    });
  }

  private void initGetHandler() {
    getLinkHandler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message message) {
        // message.obj carries the HTML returned for the ID.
        if (message.obj != null) {
          try {
            final String resultLink = message.obj.toString();
            // Both branches for a non-pdf output end the same way, whatever the link holds.
            if (!outputExtension.equals("pdf")) {
              if (!resultLink.isEmpty()) {
                Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                finish();
              } else {
                Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                finish();
              }
            } else {
              if (!resultLink.isEmpty()) {
                // Jsoup parses the HTML, and the first a element with class file_link supplies the
                // href. The href is appended to Constants.host2 with no separator added, so one of
                // the two must carry the slash.
                org.jsoup.nodes.Document document = Jsoup.parse(resultLink);
                Element element = document.selectFirst("a.file_link");
                if (element != null) {
                  String href = element.attr("href");
                  final String LINK_DOWNLOAD = Constants.host2 + href;
                  UtilsApp.logView("LINK_DOWNLOAD: " + LINK_DOWNLOAD);
                  if (!LINK_DOWNLOAD.isEmpty()) {
                    File outputFile = new File(filePath);
                    // The target is external storage plus Constants.APP_FOLDER plus
                    // Utility.getFileName of the input, then a dot and the output extension.
                    // DownloadActivity saves to exactly this path.
                    String output = Environment.getExternalStorageDirectory().toString() + Constants.APP_FOLDER + Utility.getFileName(outputFile)
                            + "." + outputExtension;
                    Intent downloadActivity = new Intent(Convert2Activity.this, DownloadActivity.class);
                    downloadActivity.putExtra("urlStr", LINK_DOWNLOAD);
                    downloadActivity.putExtra("filePath", output);
                    // This activity is not finished here, so it stays beneath DownloadActivity.
                    startActivity(downloadActivity);
                  } else {
                    Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                    finish();
                  }
                } else {
                  Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                  finish();
                }
              } else {
                Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
                finish();
              }
            }
          } catch (Exception e) {
            UtilsApp.logView("ERROR: " + e.toString());
            Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
            finish();
          }
        } else {
          Toast.makeText(Convert2Activity.this, "Can not convert this file. Please try again", Toast.LENGTH_SHORT).show();
          finish();
        }
        return false;
      }
    });
  }

  /**
   * Shows a dialog that cannot be dismissed by tapping outside it. Its OK button opens
   * MainActivity with loadPdfToolFragment set, without finishing this activity.
   */
  private void showAlertDialog(String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(Convert2Activity.this);
    builder.setMessage(message);
    builder.setCancelable(false);
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        Intent pdfToolActivity = new Intent(Convert2Activity.this, MainActivity.class);
        pdfToolActivity.putExtra("loadPdfToolFragment", true);
        startActivity(pdfToolActivity);
      }
    });

    AlertDialog alert = builder.create();
    alert.show();
  }
}
