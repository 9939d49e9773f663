/*
 * Shows a folder-selection dialog over an empty layout and returns the picked folder to the
 * calling activity. onCreate reads the current file, folder, service type and extension from the
 * launching intent, and createDialog opens the dialog. The dialog's listener returns the folder
 * through onCommand with RESULT_OK, returns RESULT_CANCELED on cancel, or just finishes on
 * dismiss.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLActivity;

public class FileListActivity extends PLActivity {

    private String m_strOriginPath = null;
    private String m_strOriginFile = null;
    /**
     * Bundle.getInt yields 0 for a missing key, so this default of 1 survives only when the intent
     * carries no extras.
     */
    private int m_nServiceType = 1;
    private String m_strPath = null;
    private String m_strExtension;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            m_strOriginFile = bundle.getString("key_current_file");
            m_strOriginPath = bundle.getString("key_current_folder");
            m_nServiceType = bundle.getInt("key_service_type");
            m_strExtension = bundle.getString("key_file_ext");
        } else {
            finish();
        }

        setContentView(R.layout.cm_dummy_view);
        createDialog();
    }

    public void createDialog() {
        FileSelectFolderDialogFragment selectFolder = FileSelectFolderDialogFragment.newInstance(m_strOriginPath);
        // The extension filter is applied under one company build setting only.
        if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU)
        	selectFolder.setExtension(m_strExtension);

        selectFolder.show(getFragmentManager(), "selectfolder");
        selectFolder.setOnItemSelectedListener(new FileSelectFolderDialogFragment.OnItemSelectedListener() {


            @Override
            public void OnItemSelected(String strFolderPath) {
                onCommand(strFolderPath);
            }

            @Override
            public void OnCancel() {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }

            @Override
            public void OnDialogDismiss() {
                // No result is set here, so unless onCommand or OnCancel already set one, the
                // caller sees Activity's default, RESULT_CANCELED.
                FileListActivity.this.finish();
            }
        });


    }

    /**
     * args[0] must be the folder path String. It is returned under both folder keys, with the
     * service type echoed back.
     */
    public void onCommand(Object... args) {

        m_strPath = (String) args[0];

        Intent intent = new Intent();
        intent.putExtra("key_current_folder", m_strPath);
        intent.putExtra("key_new_folder", m_strPath);
        intent.putExtra("key_storage_type", m_nServiceType);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }


}
