/*
 * Lets the user pick a name for saving a document and returns it to the calling activity as a full
 * path. The screen shows the current file name: SampleMain's if it is set, otherwise the one
 * SampleLauncher last resolved.
 */
package com.privenex.polarisoffice.entbiz3.sample;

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
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_test);
        
        String filename;
        
        if(SampleMain.getFileName() != null)
        	filename = SampleMain.getFileName(); 
        else
        	filename = SampleLauncher.getFileName();
        
        // The typed name is appended with no separator or extension added, so "a.docx" becomes
        // this folder path plus "a.docx".
        final String defaultPath = Environment.getExternalStorageDirectory().toString() + "/PolarisOfficeSample/";
        
        Button bt = (Button)this.findViewById(R.id.save_button);
        
        bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				String str = ((EditText)findViewById(R.id.save_input)).getText().toString();
				
				// The caller reads the new path from the "key_new_file" extra and gets RESULT_OK;
				// this activity then closes.
				Intent result = new Intent();
				result.putExtra("key_new_file", defaultPath+str);
				setResult(Activity.RESULT_OK, result);
				finish();
				
				return;
			}
		});
        
        TextView src = (TextView)findViewById(R.id.save_text);
        
        src.setText(filename);
        
        return;
	}
}
