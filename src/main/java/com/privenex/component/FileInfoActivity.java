package com.privenex.component;

import android.os.Bundle;

import com.privenex.porting.PLActivity;

/**
 * Phone screen of the document information (menu Information): hosts FileInfoEditFragment, which
 * reads this activity's intent (key_current_file, INTCMD, key_current_file_doc_*).
 */
public class FileInfoActivity extends PLActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(android.R.id.content, new FileInfoEditFragment()).commit();
    }
}
