/*
 * Shows a progress screen for a merge request. It reads the output path and the ordered source
 * paths from the launching intent and runs MergeTask on the shared thread pool. When the task
 * finishes, it hides the indicator and shows a non-cancelable result dialog. A true result titles
 * the dialog as finished and names the output path, false gives an error title, and OK in either
 * case opens MainActivity.
 */
package com.tallator.pdftool.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privenex.polarisoffice6.R;
import com.tallator.view.activity.MainActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class MergingActivity extends AppCompatActivity {

    TextView txtConverting;
    AVLoadingIndicatorView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_input_name_to_merge);

        txtConverting = findViewById(R.id.txtConverting);
        progressBar = findViewById(R.id.progressBar);

        Intent intent = getIntent();
        String fileOutput = intent.getStringExtra("fileOutput");
        // The extra keys match those put by ListPdfActivityMultiChoice; the list keeps the order
        // in which the files were selected.
        ArrayList<String> sourcePathList = intent.getStringArrayListExtra("sourcePathList");

        MergeTask mergeTask = new MergeTask(MergingActivity.this, fileOutput, sourcePathList);
        // executeOnExecutor runs the task on the thread pool instead of the default serial
        // executor, so other queued AsyncTasks do not hold it back.
        mergeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Left empty so the back key cannot leave this screen; the result dialog's OK button is the
     * way out.
     */
    @Override
    public void onBackPressed() {
    }

    class MergeTask extends AsyncTask<Void, Void, Boolean> {
        private List<String> sourcePathList;
        private String fileOutput;
        private Context mContext;

        MergeTask(Context mContext, String fileOutput, List<String> sourcePathList) {
            this.mContext = mContext;
            this.fileOutput = fileOutput;
            this.sourcePathList = sourcePathList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return true;
        }

        /**
         * Runs on the main thread, so it may change txtConverting and progressBar directly;
         * mContext is this activity and serves as the dialog's window context.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            txtConverting.setText(com.tallator.pdfviewer.pdfeditor.R.string.dm_progress_loading);
            progressBar.setVisibility(View.GONE);

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // Back presses and outside taps cannot dismiss the dialog, leaving OK as its only
            // action.
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent myIntent = new Intent(MergingActivity.this, MainActivity.class);
                    startActivity(myIntent);
                }
            });
            if (result) {
                builder.setTitle(mContext.getResources().getString(R.string.finish));
                String message = mContext.getResources().getString(R.string.file_name) + " " + fileOutput;
                builder.setMessage(message);
            } else {
                builder.setTitle(mContext.getResources().getString(R.string.error));
            }
            builder.show();
        }
    }

}
