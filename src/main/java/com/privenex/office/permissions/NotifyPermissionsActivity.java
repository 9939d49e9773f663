package com.privenex.office.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.privenex.common.config.RuntimeConfig;
import com.tallator.pdfviewer.pdfeditor.R;

/**
 * Tells the user, once, which permissions the office screens use and asks for storage access.
 * RESULT_OK lets the launcher go on; backing out cancels the open.
 */
public class NotifyPermissionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_permissions);
        findViewById(R.id.notify_permissions_ok).setOnClickListener(v -> {
            // Shown once: the launcher checks this preference before starting the notice.
            RuntimeConfig.getInstance().setBooleanPreference(this, 218, true);
            if (Build.VERSION.SDK_INT >= 23
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            else
                finishWith(RESULT_OK);
        });
        findViewById(R.id.notify_permissions_cancel).setOnClickListener(v -> finishWith(RESULT_CANCELED));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finishWith(RESULT_OK);
    }

    private void finishWith(int result) {
        setResult(result);
        finish();
    }
}
