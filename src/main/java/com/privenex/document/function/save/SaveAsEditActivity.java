package com.privenex.document.function.save;

import android.app.Fragment;
import android.os.Bundle;

import com.privenex.polarisoffice6.common.ExportFragment;
import com.privenex.porting.PLActivity;

/**
 * Phone screen of "save as" (and, with key_export, of "export"): hosts the fragment, which reads
 * this activity's intent and returns the chosen file as the result (key_new_file).
 */
public class SaveAsEditActivity extends PLActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = getIntent().getBooleanExtra("key_export", false) ? new ExportFragment() : new SaveAsViewFragment();
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
