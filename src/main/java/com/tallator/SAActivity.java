/*
 * Activity that shows the current export file name and lets the user type a new file name. On the
 * save button it returns the full path under a fixed folder on external storage as a result extra
 * and finishes.
 */
package com.tallator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;

public class SAActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_test);
        // Uses SampleMain's name and falls back to SampleLauncher's only when that is null.
        String tmpexport = SampleMain.getFileName() != null ? SampleMain.getFileName() : SampleLauncher.getFileName();
        final String defaultPath = Environment.getExternalStorageDirectory().toString()
                + "/PolarisOfficeSample/";
        Button btn = (Button) findViewById(R.id.save_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is appended after defaultPath's trailing slash, so typing a.doc
                // yields defaultPath followed by a.doc.
                String szFilePath = defaultPath + "" + ((EditText) findViewById(R.id.save_input)).getText().toString();
                Intent intent = new Intent();
                // The caller reads the path from the key_new_file extra when the result is
                // RESULT_OK.
                intent.putExtra("key_new_file", szFilePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.save_text);
        tv.setText(tmpexport);
    }
}
