/*
 * Receives a request to open or create a document, picks the activity that should show it, and
 * hands the file over. onCreate checks free storage and, when Utils.isAboveM() holds, storage
 * permissions. onCreateOfficeLauncher then either asks about an unsaved document in the current
 * viewer or moves on to an optional license check, whose mHandler result leads to processIntent.
 * processIntent routes by the INTCMD extra to processNew, which may detour through a template
 * list, or to processOpen, which maps the file extension to an activity, records a recent entry
 * and starts it. With multi-instance checking on, an already open document is closed first through
 * dialogs and mOpenHandler, which starts the prepared mLaunchIntent after a delay.
 */
package com.privenex.polarisoffice6;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.privenex.PolarisApplication;
import com.privenex.base.BaseActivity;
import com.privenex.base.CMLog;
import com.privenex.common.DeviceConfig;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.tallator.view.activity.HwpActivity2;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.TextOpenFileList;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;
import com.tallator.view.activity.PPTActivity2;
import com.tallator.view.activity.PdfActivity2;
import com.tallator.view.activity.RtfActivity2;
import com.tallator.view.activity.SheetActivity2;
import com.tallator.view.activity.TextActivity2;
import com.tallator.view.activity.WordActivity2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A transient launcher. Its fields carry the request across callbacks: permission results, license
 * results, child activity results and handler messages all read the same mOpenType, mOpenFilePath,
 * mNewFilePath and mLaunchIntent. Most paths end in finish(), which always reports RESULT_OK.
 */
public class OfficeLauncher extends BaseActivity {

    public static final String LOG_CAT = "OfficeLauncher";

    /**
     * Passed to requestPermissions in onCreate and matched in onRequestPermissionsResult. A result
     * with any other request code skips the denial check and goes straight on to
     * onCreateOfficeLauncher.
     */
    private static final int REQUEST_PERMISSION_CODE = 100;

    /**
     * Built by processOpen for the chosen document activity. Message 2 on mOpenHandler later
     * starts it, so processOpen must have built it before that message arrives; for mOpenType 1
     * that message also rewrites its file name extras.
     */
    protected Intent        mLaunchIntent;
    /**
     * Single dialog slot shared by showUnavailableStorageDialog and showAlertDialog. A dialog that
     * is showing is dismissed before a new one replaces it, and onDestroy dismisses it as well.
     */
    private   AlertDialog   mAlertDialog;

    /**
     * Read from the key_new_file extra in processIntent and forwarded unchanged to the launched
     * activity. For mOpenType 1, message 2 may replace it with a name from
     * FileUtils.decideFileName.
     */
    protected String        mNewFilePath = null;
    /**
     * The path processOpen dispatches on. It is set from getOpenFilePath, copied from
     * mNewFilePath, or taken from the template chosen in TemplateListActivity.
     */
    private   String        mOpenFilePath = null;

    /**
     * Set only for .txt and .asc files after they are registered in TextOpenFileList, so that the
     * cancel and Back paths of the multi-launch dialogs can unregister the same path.
     */
    protected String        mStrTxtOpenFilePath;

    protected boolean       m_bBroadcastMode    = false;
    protected boolean       m_bBroadcastMaster  = false;
    protected boolean       m_bBroadcastAutoSave= false;

    /**
     * Value of the INTCMD extra, or -1 when it is absent. The value 1 routes to processNew, and 2
     * or 3 route to processOpen. When it is -1, slot 1 of mListOpenInfoItems is used instead of
     * slot 0. The template result may overwrite it with 1 or 2.
     */
    protected int           mOpenType           = -1;
    /**
     * Read from key_auto_save_test. Only the value 4 is forwarded as 4; every other value is
     * forwarded as 0.
     */
    protected int           mAutoSaveTest       = -1;

    /**
     * Lower-case extensions compared with the lower-cased suffix in processOpen. Several of them
     * also become the suffix of temp files that getOpenFilePath copies from content URIs.
     */
    static final String DM_EXT_WORD_X	= ".docx";
    static final String DM_EXT_WORD		= ".doc";
    static final String DM_EXT_SHEET_X	= ".xlsx";
    static final String DM_EXT_SHEET	= ".xls";
    static final String DM_EXT_SLIDE_X	= ".pptx";
    static final String DM_EXT_SLIDE	= ".ppt";

    static final String DM_EXT_PDF		= ".pdf";

    static final String DM_EXT_TXT		= ".txt";
    static final String DM_EXT_XML		= ".xml";
    static final String DM_EXT_HWP		= ".hwp";
    static final String DM_EXT_ASC		= ".asc";
    static final String DM_EXT_CSV		= ".csv";
    static final String DM_EXT_RTF		= ".rtf";
    static final String DM_EXT_PPS		= ".pps";
    static final String DM_EXT_PPSX		= ".ppsx";
    static final String DM_EXT_DOTX		= ".dotx";
    static final String DM_EXT_XLTX		= ".xltx";
    static final String DM_EXT_POTX		= ".potx";
    static final String DM_EXT_DOT		= ".dot";
    static final String DM_EXT_POT		= ".pot";
    static final String DM_EXT_XLT		= ".xlt";

    /**
     * Records of documents already open, indexed by slot. processOpen fetches them from the
     * application object only when multi-instance checking is on. The save-as result and message 1
     * on mOpenHandler read them again, so those paths rely on processOpen having filled the array.
     */
    protected PolarisApplication.OpenInfoItem[] mListOpenInfoItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CMLog.d(LOG_CAT, "PolarisOffice 8 version " + getString(R.string.office_version));

        // Library mode and the native interface are set up before any storage or permission check,
        // so they run even when onCreate returns early below.
        super.onCreate(savedInstanceState);

        // 라이브러리모드 설정
        B2BConfig.setLibraryMode();

        // Native 초기화
        EvInterface.getInterface(getApplicationContext());
        EvInterface.getInterface().ISetAppInfo(this, true, B2BConfig.COMPANY.ordinal(), B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal());

        // Cleared before any routing runs, so code that reads CMModelDefine.B.UseFragment later in
        // this launch sees false.
        CMModelDefine.B.UseFragment = false;

        // Message for the no-storage dialog. By default it is the insufficient-memory text. When
        // read permission is missing under Utils.isAboveM(), it becomes the no-authority text, and
        // CMDefine.EXternalPath is pointed at the app-private Document directory with a trailing
        // slash.
        int nErrMsgId = com.tallator.pdfviewer.pdfeditor.R.string.fm_err_insufficient_memory;
        if (Utils.isAboveM() &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            nErrMsgId = R.string.str_no_authority;
            CMDefine.EXternalPath = getDir("Document", MODE_PRIVATE).toString() + "/";
        }

        // Each probe needs at least 1048576 bytes free. Only when neither location qualifies does
        // the dialog appear, and onCreate then returns without setting a content view.
        String strInternalPathName = getAvailableInternalStoragePath();
        String strExternalPathName = getAvailableExternalStoragePath();
        if (strInternalPathName == null && strExternalPathName == null) {
            showUnavailableStorageDialog(nErrMsgId);
            return;
        }

        // checkExternalStoragePermission is true for a requested path outside primary external
        // storage, or for a readable and writable file inside it, and then no runtime request is
        // made. Otherwise, if either permission is missing, both are requested together and the
        // flow resumes in onRequestPermissionsResult.
        if (Utils.isAboveM() && !checkExternalStoragePermission()) {
            final boolean hasWritePermission;
            boolean hasReadPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (hasReadPermission) {
                // Write permission is queried only once read permission is known to be granted,
                // because both must hold to skip the request.
                hasWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            } else {
                hasWritePermission = false;
            }
            if (hasReadPermission && hasWritePermission) {
                onCreateOfficeLauncher();
            } else {
                final ArrayList<String> requestPermissionList = new ArrayList<>();
                requestPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                String[] strings = requestPermissionList.toArray(new String[0]);
                requestPermissions(strings, REQUEST_PERMISSION_CODE);
            }
        } else {
            onCreateOfficeLauncher();
        }
    }

    /**
     * Reports whether the document shown now has unsaved changes. A true editor flag from the
     * engine wins. Otherwise a PDF viewer counts as modified only when the PDF is both saveable
     * and updated, and a TextEditorFragment reports its own isDocModified(). Any other viewer
     * keeps the engine's false.
     */
    public boolean checkModifyViewer() {
        boolean bModify = EvInterface.getInterface().IDocumentModified_Editor();

        if(bModify == true) {
            return bModify;
        } else {
            if(ActFragManager.getInstance().getCurrentViewer() instanceof PdfEditorFragment) {
                if (true == EvInterface.getInterface().IIsPDFSaveAble() && true == EvInterface.getInterface().IPDFUpdated())
                    bModify = true;
            } else if(ActFragManager.getInstance().getTextEditor() instanceof TextEditorFragment) {
                bModify = ((TextEditorFragment)ActFragManager.getInstance().getTextEditor()).isDocModified();
            }
        }
        return bModify;
    }

    /**
     * Asks whether to drop the previous document before opening the new one. OK finishes the
     * current viewer and continues like the no-change path of onCreateOfficeLauncher. No, or
     * cancelling the dialog, finishes this launcher without opening anything.
     */
    public void showPopup(boolean IsEdit) {
        mOpenInDialog = new AlertDialog.Builder(this)
        .setMessage(com.tallator.pdfviewer.pdfeditor.R.string.str_previous_doc_delete)
        .setPositiveButton(com.tallator.pdfviewer.pdfeditor.R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActFragManager.getInstance().finishCurrentViewer();
                int nLicenseValue = OfficeLicenseManager.getInstance(OfficeLauncher.this).getLicenseValue();
                // A license value of 2 skips the check. Any other value calls checkLicense when
                // both the CID and license-check options are on; otherwise the intent is processed
                // directly.
                if (B2BConfig.USE_CID() && B2BConfig.USE_LicenseCheck() && !(nLicenseValue == 2)) {
                    checkLicense();
                } else {
                    processIntent();
                }
            }
        })
        .setNeutralButton(com.tallator.pdfviewer.pdfeditor.R.string.cm_btn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        }).create();
        mOpenInDialog.show();
    }

    /**
     * When getNetworkState() returns 0, no license request is sent. The intent is still processed
     * if USE_NotNetworkLicense allows it; otherwise an error dialog ends the launch. In every
     * other state the CID from the SDK user config is stored, mHandler is registered and the
     * license is fetched, so the answer arrives later as message 2002 on mHandler.
     */
    private void checkLicense() {
        OfficeLicenseManager intanceLicense = OfficeLicenseManager.getInstance(this);
        if(intanceLicense.getNetworkState() == 0) {
            if (B2BConfig.USE_NotNetworkLicense()) {
                processIntent();
            } else {
                showAlertDialog(getResources().getString(com.tallator.pdfviewer.pdfeditor.R.string.license_network_error));
            }
        } else {
            intanceLicense.saveLicenseKey(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strCID);
            intanceLicense.setHandler(mHandler);
            intanceLicense.getLicense();
        }

    }

    /**
     * Holds the previous-document dialog built in showPopup.
     */
    AlertDialog mOpenInDialog = null;

    /**
     * Only message 2002 is handled, with the outcome code in arg1. Codes 0 to 3 continue to
     * processIntent. Listed error codes show an error dialog, some with the code appended: 3101,
     * for example, shows the error text followed by " [3101]". Code 4101 shows the invalid-license
     * text. Any unlisted code does nothing, so the launcher stays on the dummy view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // license check result
            if (msg.what == 2002) {
                switch (msg.arg1) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        processIntent();
                        break;
                    case 4:
                    case 10002:
                        showAlertDialog(getResources().getString(com.tallator.pdfviewer.pdfeditor.R.string.license_error));
                        break;
                    case 3000:
                    case 3101:
                    case 4000:
                    case 4002:
                    case 7000:
                    case 7001:
                    case 7002:
                        showAlertDialog(getResources().getString(com.tallator.pdfviewer.pdfeditor.R.string.license_error) + " [" + Integer.toString(msg.arg1) + "]");
                        break;
                    case 4101:
                        showAlertDialog(getResources().getString(com.tallator.pdfviewer.pdfeditor.R.string.str_license_error_invalid_license));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Reads key_new_file and key_auto_save_test before dispatching, because processNew,
     * processOpen and mOpenHandler all rely on those fields.
     */
    private void processIntent() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();

        if(bundle != null) {
            mNewFilePath = bundle.getString("key_new_file");
        }

        mAutoSaveTest = intent.getIntExtra("key_auto_save_test", -1);

        // INTCMD 1 goes to processNew, and 2 or 3 go straight to processOpen. Any other value must
        // first resolve a path from the extras or the intent data; if none is found, the launch
        // ends with a toast and finish().
        mOpenType = intent.getIntExtra("INTCMD", -1);
        switch (mOpenType) {
            case 1:
                processNew(bundle);
                break;
            case 2:
            case 3:
                processOpen(bundle);
                break;
            default:
                mOpenFilePath = getOpenFilePath(intent, bundle);
                if(mOpenFilePath == null || mOpenFilePath.length() == 0) {
                    ToastManager.INSTANCE.onMessage(this, com.tallator.pdfviewer.pdfeditor.R.string.dm_file_open_err);
                    finish();
                } else {
                    processOpen(bundle);
                }
                break;
        }

    }

    /**
     * A missing new-file path, or one with no dot, ends the launch. Otherwise
     * FileUtils.getTypeByFileName chooses the branch: types 1 to 3 finish without opening, types 4
     * to 6 start TemplateListActivity with request code 4156 so onActivityResult resumes the flow,
     * and any other type opens mNewFilePath directly.
     */
    protected void processNew(Bundle bundle) {
        if(mNewFilePath == null){
            processEnd();
        } else if (mNewFilePath.lastIndexOf('.') < 0) {
            processEnd();
        } else {
            // On the processIntent path the bundle is non-null here, since mNewFilePath was read
            // from it. This reads the same key_new_file value again.
            String curDocmentPath = bundle.getString("key_new_file");

            final int nDocType = FileUtils.getTypeByFileName(mNewFilePath);
            switch (nDocType) {
                case 1:
                case 2:
                case 3:
                    finish();
                    break;
                case 4:
                case 5:
                case 6: {
                        final Intent intent = new Intent(this, TemplateListActivity.class);
                        intent.putExtra("key_content_type", nDocType);
                        intent.putExtra("key_current_file", curDocmentPath);
                        startActivityForResult(intent, 4156);
                    }
                    break;
                default:
                    mOpenFilePath = mNewFilePath;
                    processOpen(bundle);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes flows that were waiting on child activities. Request 4116 only ends the launch,
        // and request 4099 reruns open() with the stored mOpenType.
        switch (requestCode) {
            case 4156: {
                    // template list result
                    if(resultCode == RESULT_OK && data!=null) {
                        // A chosen template becomes the file to open, with mOpenType 2. An OK
                        // result without a template falls back to the new-file path with mOpenType
                        // 1. Any other result reaches processEnd below.
                        mOpenFilePath = data.getStringExtra("key_template_file");
                        if(mOpenFilePath != null && mOpenFilePath.length() != 0) {
                            mOpenType = 2;
                        } else {
                            mOpenFilePath = mNewFilePath;
                            mOpenType = 1;
                        }
                        Bundle bundle = getIntent().getExtras();
                        processOpen(bundle);
                        return;
                    }
                    processEnd();
                }
                break;
            case 4116: {
                    processEnd();
                }
                break;
            case 4099: {
                    open(mOpenType);
                }
                break;
            case 4227: {
                    // save as result
                    if(resultCode == RESULT_OK) {
                        int nSaveKey = 0;

                        if (mOpenType == -1)
                            nSaveKey = 1;
                        else
                            nSaveKey = 0;

                        // The slot is 1 when mOpenType is -1 and 0 otherwise, the same rule
                        // processOpen and message 1 on mOpenHandler use.
                        if (mListOpenInfoItems[nSaveKey] != null) {
                            Object objOwner = mListOpenInfoItems[nSaveKey].getOwnerObject();
                            if(objOwner != null) {
                                if(objOwner instanceof PolarisOfficeOpenInfoInterface.OpenInfoInterface)
                                    ((PolarisOfficeOpenInfoInterface.OpenInfoInterface)objOwner).onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVEAS_RESULT_MULTIINSTANCE, 0, 0,0, 0, data, mOpenHandler);
                                else if(objOwner instanceof PolarisOfficeOpenInfoInterface.TextOpenInfoInterface)
                                    ((PolarisOfficeOpenInfoInterface.TextOpenInfoInterface)objOwner).setResultSaves(data, mOpenHandler);
                            }
                        }
                    } else {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps a JSON array of path and type records under the key recent, in preferences named after
     * app_name, with the newest record last. On API levels above Q, a non-empty Raw-path
     * preference replaces the given path. Any exception is logged and swallowed.
     */
    public void insertRecent(String path, String type) {
        try {
            SharedPreferences pref = getSharedPreferences(getString(com.wang.avi.R.string.app_name), MODE_PRIVATE);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                SharedPreferences pathPref = getSharedPreferences("Raw-path", MODE_PRIVATE);
                String raw_path = pathPref.getString("Raw-path", "");
                if (raw_path.length() > 0) {
                    path = raw_path;
                }
            }

            JSONArray jsonArray;
            String Recent = pref.getString("recent", "");
            // An empty stored string starts a fresh array; otherwise the stored text is parsed,
            // and a parse failure lands in the catch below.
            if (Recent.equals("")) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(Recent);
            }
            // Only the first record with the same path is removed before the loop stops, so
            // reopening a file moves it to the end instead of duplicating it.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tmpObj = jsonArray.getJSONObject(i);
                if (path.equals(tmpObj.getString("path"))) {
                    jsonArray.remove(i);
                    break;
                }
            }
            // At most one record is dropped, and only when more than 30 remain. With 31 distinct
            // records and a new path, index 0 goes and the new record is appended, leaving 31.
            if (jsonArray.length() > 30)
                jsonArray.remove(0);
            JSONObject tmp = new JSONObject();
            tmp.put("path", path);
            tmp.put("type", type);
            jsonArray.put(tmp);
            // commit() writes synchronously, so the stored list is complete before the reload
            // broadcast below is sent.
            pref.edit().putString("recent", jsonArray.toString()).commit();

            sendBroadcast(new Intent("ACTION_RELOAD_RECENT"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("bvh", "error json: "+e.getMessage());
        }
    }

    /**
     * Central dispatch. It refuses paths with no dot and extensions that are switched off. It
     * registers the file as open and refuses a second open of the same path. It then picks the
     * activity by extension, records a recent entry, copies the open and sync extras into
     * mLaunchIntent, and starts it, or in multi-instance mode first checks the slot of an already
     * open document.
     */
    protected void processOpen(Bundle bundle) {
        long lStart = CMLog.startTimeTrace("OPEN");

        int extPosition = mOpenFilePath.lastIndexOf('.');
        if(extPosition < 0) {
            processEnd();
        } else {
            EvInterface.getInterface(getApplicationContext());
            // The extension runs from the last dot and is lower-cased: /sdcard/Report.Final.DOCX
            // gives .docx.
            String docExt = mOpenFilePath.substring(extPosition).toLowerCase();
            if(docExt.equals(".xlsm") && !B2BConfig.USE_XlsmViewSupport()) {
                Toast.makeText(this, com.tallator.pdfviewer.pdfeditor.R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
                processEnd();
            } else if(docExt.equals(".pptm") && !B2BConfig.USE_PptmViewSupport()) {
                Toast.makeText(this, com.tallator.pdfviewer.pdfeditor.R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
                processEnd();
            } else if(docExt.equals(".docm") && !B2BConfig.USE_DocmViewSupport()) {
                Toast.makeText(this, com.tallator.pdfviewer.pdfeditor.R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
                processEnd();
            } else if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU && (docExt.equalsIgnoreCase(".pdf")||docExt.equalsIgnoreCase(".hwp"))) {
                Toast.makeText(this, com.tallator.pdfviewer.pdfeditor.R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
                processEnd();
            } else {
                // Text files are tracked in TextOpenFileList. addTextOpenPath returning false
                // means the path is already listed, and the launch ends with the already-open
                // message.
                if (docExt.equals(".txt")||docExt.equals(".asc")) {
                    boolean bAdded = TextOpenFileList.addTextOpenPath(mOpenFilePath);
                    mStrTxtOpenFilePath = mOpenFilePath;
                    if(bAdded == false) {
                        ToastManager.INSTANCE.onMessage(this, com.tallator.pdfviewer.pdfeditor.R.string.po_already_open);
                        processEnd();
                        return;
                    }
                } else {
                    // App info is set again before CheckOpenedFileList; a false result from that
                    // call means the path is already open.
                    EvInterface.getInterface().ISetAppInfo(this, true, B2BConfig.COMPANY.ordinal(), B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal());
                    if(EvInterface.getInterface().CheckOpenedFileList(mOpenFilePath) == false) {
                        ToastManager.INSTANCE.onMessage(this, com.tallator.pdfviewer.pdfeditor.R.string.po_already_open);
                        processEnd();
                        return;
                    }
                }

                // Word family: .doc, .docx, .dot and .dotx, plus .odt when ODT_SUPPORT_MODE() is 1
                // and .docm when its view switch is on.
                if(docExt.compareTo(DM_EXT_WORD) == 0 ||
                        docExt.compareTo(DM_EXT_WORD_X) == 0 ||
                        (docExt.compareTo(DM_EXT_DOT) == 0) || (docExt.compareTo(DM_EXT_DOTX) == 0) ||
                        (docExt.compareTo(".odt") == 0 && CMModelDefine.B.ODT_SUPPORT_MODE() == 1) ||
                        (docExt.compareTo(".docm") == 0 && B2BConfig.USE_DocmViewSupport())){
                    insertRecent(mOpenFilePath, "word");
                    mLaunchIntent = new Intent(this, WordActivity2.class);
                } else if (docExt.compareTo(DM_EXT_SLIDE) == 0 ||
                        docExt.compareTo(DM_EXT_SLIDE_X) == 0 ||
                        (docExt.compareTo(DM_EXT_POT) == 0) || (docExt.compareTo(DM_EXT_POTX) == 0) ||
                        (docExt.compareTo(".pptm") == 0 && B2BConfig.USE_PptmViewSupport())){

                    // When mOpenType is 1, slide files go to SecSlideLayoutActivity with
                    // EV_DOCEXTENSION_TYPE 5 for .ppt and 6 for the other slide extensions.
                    // Otherwise they open in PPTActivity2.
                    if(mOpenType == 1) {
                        insertRecent(mOpenFilePath, "powPoint");
                        mLaunchIntent = new Intent(this, SecSlideLayoutActivity.class);
                        if (docExt.compareTo(DM_EXT_SLIDE) == 0)
                            mLaunchIntent.putExtra("EV_DOCEXTENSION_TYPE", 5);
                        else
                            mLaunchIntent.putExtra("EV_DOCEXTENSION_TYPE", 6);
                    } else {
                        insertRecent(mOpenFilePath, "powPoint");
                        mLaunchIntent = new Intent(this, PPTActivity2.class);
                    }
                } else if (docExt.compareTo(DM_EXT_PPS) == 0 || docExt.compareTo(DM_EXT_PPSX) == 0) {
                    insertRecent(mOpenFilePath, "powPoint");
                    mLaunchIntent = new Intent(this, SecSlideShowActivity.class);
                    mLaunchIntent.putExtra("key_pps_file", true);
                    mLaunchIntent.putExtra("key_pps_file_path", mOpenFilePath);
                } else if (docExt.compareTo(DM_EXT_SHEET) == 0 ||
                        docExt.compareTo(DM_EXT_SHEET_X) == 0 ||
                        docExt.compareTo(DM_EXT_XLT) == 0 ||
                        docExt.compareTo(DM_EXT_XLTX) == 0 ||
                        docExt.compareTo(DM_EXT_CSV) == 0 ||
                        (docExt.compareTo(".xlsm") == 0 && B2BConfig.USE_XlsmViewSupport())){
                    mLaunchIntent = new Intent(this, SheetActivity2.class);
                    insertRecent(mOpenFilePath, "excel");
                } else if (docExt.compareTo(DM_EXT_PDF) == 0) {
                    mLaunchIntent = new Intent(this, PdfActivity2.class);
                    insertRecent(mOpenFilePath, "pdf");
                } else {
                    if(docExt.compareTo(DM_EXT_TXT)==0 || docExt.equals(".asc")){
                        insertRecent(mOpenFilePath, "text");
                        mLaunchIntent = new Intent(this, TextActivity2.class);
                    } else {
                        insertRecent(mOpenFilePath, "text");
                        if (docExt.compareTo(DM_EXT_HWP) == 0){
                            mLaunchIntent = new Intent(this, HwpActivity2.class);
                        } else if (docExt.compareTo(DM_EXT_RTF) == 0){
                            mLaunchIntent = new Intent(this, RtfActivity2.class);
                        } else if (docExt.compareTo(".jpg") == 0 ||
                                docExt.compareTo(".jpeg") == 0 ||
                                docExt.compareTo(".bmp") == 0 ||
                                docExt.compareTo(".dib") == 0 ||
                                docExt.compareTo(".wbmp") == 0 ||
                                docExt.compareTo(".tiff") == 0 ||
                                docExt.compareTo(".tif") == 0 ||
                                docExt.compareTo(".gif") == 0 ||
                                docExt.compareTo(".png") == 0 ||
                                docExt.compareTo(".wmf") == 0 ||
                                docExt.compareTo(".emf") == 0 ||
                                docExt.compareTo(".pcx") == 0) {
                            mLaunchIntent = new Intent(this, ImageActivity.class);
                        } else {
                            mLaunchIntent = new Intent(this, ViewerActivity.class);
                        }
                    }
                }

                // NO_ANIMATION suppresses the transition, and CLEAR_TOP clears activities stacked
                // above an existing instance of the target. INTCMD, the file name and the new-file
                // path are forwarded unchanged.
                mLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mLaunchIntent.putExtra("INTCMD", mOpenType);
                mLaunchIntent.putExtra("key_filename", mOpenFilePath);
                mLaunchIntent.putExtra("key_new_file", mNewFilePath);
                mLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // A test value of 4 is forwarded as 4 and runtime preference 214 is reset to 0.
                // Every other value forwards 0.
                if( mAutoSaveTest == 4 ) {
                    mLaunchIntent.putExtra("key_auto_save_test", 4);
                    RuntimeConfig.getInstance().setIntPreference(this, 214, 0);
                } else {
                    mLaunchIntent.putExtra("key_auto_save_test", 0);
                }

                // 전달 받은 Bundle이 있다면, 데이터를 Intent로 설정한다.
                String strSyncCurrentFile = null;
                String strSyncFilePath = null;
                String strSyncTargetId = null;
                String strSyncFileId = null;
                String strSyncStorageId = null;
                String strContentSrc = null;
                int	iSyncServiceType = -1;
                long lSyncUpdateTime = 0;
                long lSyncSize = 0;
                // The search key and the open start time are forwarded only when a bundle exists.
                // The sync fields are forwarded only when key_sync_service_type is present and not
                // -1.
                if (bundle != null) {
                    strSyncCurrentFile = bundle.getString("key_sync_current_file");
                    strSyncFilePath = bundle.getString("key_sync_file_path");
                    strSyncTargetId = bundle.getString("key_sync_target_id");
                    strSyncFileId = bundle.getString("key_sync_file_id");
                    strSyncStorageId = bundle.getString("key_sync_storage_id");
                    strContentSrc = bundle.getString("key_contentsrc");
                    iSyncServiceType = bundle.getInt("key_sync_service_type", -1);
                    lSyncUpdateTime = bundle.getLong("key_sync_updatetime");
                    lSyncSize = bundle.getLong("key_sync_size");
                    String strSearchKey =  bundle.getString("search-key", null);
                    if(strSearchKey != null)
                        mLaunchIntent.putExtra("search-key", strSearchKey);

                    mLaunchIntent.putExtra("key_open_start_time", lStart);
                }
                if (iSyncServiceType != -1) {
                    mLaunchIntent.putExtra("key_sync_current_file", strSyncCurrentFile);
                    mLaunchIntent.putExtra("key_sync_file_path", strSyncFilePath);
                    mLaunchIntent.putExtra("key_sync_target_id", strSyncTargetId);
                    mLaunchIntent.putExtra("key_sync_file_id", strSyncFileId);
                    mLaunchIntent.putExtra("key_sync_storage_id", strSyncStorageId);
                    mLaunchIntent.putExtra("key_contentsrc", strContentSrc);
                    mLaunchIntent.putExtra("key_sync_service_type", iSyncServiceType);
                    mLaunchIntent.putExtra("key_sync_updatetime", lSyncUpdateTime);
                    mLaunchIntent.putExtra("key_sync_size", lSyncSize);
                }

                // Without multi-instance checking, the target starts at once and the processEnd
                // call at the end finishes the launcher.
                if(!CMModelDefine.B.USE_CHECK_MULTI_INSTANCE()) {
                    startActivity(mLaunchIntent);
                } else {
                    mListOpenInfoItems = ((PolarisApplication)this.getApplication()).getOpenInfoItem();

                    // When either slot is occupied, the slot for this request decides. An empty
                    // slot, or one whose interface handle is 0 or less, starts the target at once.
                    // A live slot with an owner goes to checkMultipleLaunch, and the launcher
                    // stays open for its dialog. The return skips the trailing processEnd.
                    if ((mListOpenInfoItems[0] != null) || (mListOpenInfoItems[1] !=null)) {
                        int nSaveKey = 0;
                        if (mOpenType == -1)
                            nSaveKey = 1;
                        else
                            nSaveKey = 0;

                        if((mListOpenInfoItems[nSaveKey] == null) || (mListOpenInfoItems[nSaveKey] !=null && mListOpenInfoItems[nSaveKey].getInterfaceHandle() <= 0)) {
                            startActivity(mLaunchIntent);
                            processEnd();
                        } else {
                            if(mListOpenInfoItems[nSaveKey].getOwnerObject() != null) {
                                checkMultipleLaunch(nSaveKey);
                            }
                        }
                        return;
                    } else {
                        if(mLaunchIntent != null) {
                            startActivity(mLaunchIntent);
                            processEnd();
                        }
                    }
                }
                processEnd();
            }
        }
    }

    /**
     * Reruns the open after request 4099 with the current intent. INTCMD 1, 2 and 3 go straight to
     * processOpen with the stored mOpenFilePath. Other values first check that a path can still be
     * resolved, and otherwise end with a toast and finish().
     */
    private void open(int nOpenType) {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();

        switch (nOpenType) {
            case 1:
                processOpen(bundle);
                break;
            case 2:
            case 3:
                processOpen(bundle);
                break;
            default:
                String openFilePath = getOpenFilePath(intent, bundle);
                if(openFilePath == null || openFilePath.length() == 0) {
                    Toast.makeText(this, com.tallator.pdfviewer.pdfeditor.R.string.dm_file_open_err, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    processOpen(bundle);
                }
                break;
        }
    }

    /**
     * Resolves the path in this order: the key_filename extra, then the path of a file URI, then
     * the DATA column of a content URI, and finally a copy of the content stream into app storage.
     * Returns null when nothing usable is found.
     */
    private String getOpenFilePath(Intent intent, Bundle bundle) {
        String filePath = null;
        if(bundle != null) {
            filePath = bundle.getString("key_filename");
            if(filePath != null)
                return filePath;
        }

        Uri uri = intent.getData();

        // check no open file path
        if( uri == null || uri.getScheme() == null ){
            return null;
        }

        if(uri.getScheme().equals("file")) {
            filePath = uri.getPath();
            if(filePath.lastIndexOf('.') < 0)
                return null;
            return checkLegacyPath(filePath);
        } else if(uri.getScheme().equals("content")) {
            Cursor cursor = null;
            try {
                String[] proj = { MediaStore.Images.Media.DATA };
                cursor = getContentResolver().query(uri, proj,  null, null, null);
                if(cursor == null) {
                    if(cursor != null && !cursor.isClosed())
                        cursor.close();

                } else {
                    // a path that is still a content uri is copied to a temp file below
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if(column_index != -1) {
                        cursor.moveToFirst();
                        filePath = cursor.getString(column_index);
                    }
                    cursor.close();
                    if( filePath.toLowerCase().contains("content://") ){
                        if(cursor != null && !cursor.isClosed())
                            cursor.close();
                    } else
                        return filePath;
                }
            }
            catch (Exception e) {
                CMLog.trace(e.getStackTrace());
            }
            finally {
                if(cursor != null && !cursor.isClosed())
                    cursor.close();
            }
        }

        //make temp file
        InputStream is = null;
        PLFileOutputStream fos = null;
        try {
            is = getContentResolver().openInputStream(uri);

            if(is != null) {
                String exType = null;
                String temp = intent.getType();

                if(temp == null)
                    return null;

                // Matching ignores case, so Application/PDF yields .pdf. text/xml is accepted only
                // when CMModelDefine reports xml documents as supported.
                if (temp.compareToIgnoreCase("application/msword") == 0 || temp.compareToIgnoreCase("application/vnd.ms-word") == 0) {
                    exType = ".doc";
                } else if (temp.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document")==0) {
                    exType = ".docx";
                } else if (temp.compareToIgnoreCase("application/vnd.ms-excel") == 0) {
                    exType = ".xls";
                } else if (temp.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")==0) {
                    exType = ".xlsx";
                } else if (temp.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
                    exType = ".ppt";
                } else if (temp.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation")==0) {
                    exType = ".pptx";
                } else if (temp.compareToIgnoreCase("application/pdf") == 0) {
                    exType = ".pdf";
                } else if (temp.compareToIgnoreCase("application/hwp") == 0 || temp.compareToIgnoreCase("application/x-hwp") == 0
                        || temp.compareToIgnoreCase("application/haansofthwp") == 0) {
                    exType = ".hwp";
                } else if (temp.compareToIgnoreCase("text/plain") == 0) {
                    exType = DM_EXT_TXT;
                } else if (temp.compareToIgnoreCase("text/plain") == 0) {
                    exType = DM_EXT_ASC;
                } else if(temp.compareToIgnoreCase("text/comma-separated-values")==0 || temp.compareToIgnoreCase("text/csv") == 0) {
                    exType = DM_EXT_CSV;
                } else if(temp.compareToIgnoreCase("text/rtf")==0 || temp.compareToIgnoreCase("application/rtf") == 0) {
                    exType = DM_EXT_RTF;
                } else if(temp.compareToIgnoreCase("application/vnd.ms-powerpoint")==0) {
                    exType = DM_EXT_PPS;
                } else if(temp.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow")==0) {
                    exType = DM_EXT_PPSX;
                } else if(temp.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template")==0) {
                    exType = DM_EXT_DOTX;
                } else if(temp.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template")==0) {
                    exType = DM_EXT_XLTX;
                } else if(temp.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template")==0) {
                    exType = DM_EXT_POTX;
                } else if(CMModelDefine.isSupportDocument("xml") && temp.compareToIgnoreCase("text/xml")==0) {
                    exType = DM_EXT_XML;
                }

                if (exType == null)
                    return null;

                // The temp name is download-, then the current millisecond count, then the
                // extension: a count of 12345 with .pdf gives download-12345.pdf.
                String tempName = new StringBuilder().append("download-").append(System.currentTimeMillis()).append(exType).toString();

                fos = new PLFileOutputStream(new PLFile(tempName));
                // The stream is copied in 1024-byte chunks until read() reports the end. The
                // returned path joins getFilesDir() and the temp name.
                byte[] buf = new byte[1024];
                int len = 0;
                while((len = is.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
                filePath = new StringBuilder().append(getFilesDir().getAbsolutePath()).append("/").append(tempName).toString();
                return filePath;
            } else {
                // When openInputStream gives null, the URI path is treated like a file path, with
                // the same dot check and legacy rewrite.
                filePath = uri.getPath();
                if(filePath.lastIndexOf('.') < 0)
                    return null;
                return checkLegacyPath(filePath);
            }
        }
        catch (SecurityException se) {
            // no permission to read the uri
            return null;
        }
        catch (IOException e) {
            // A read or write failure is traced and null is returned, so the caller reports the
            // file as unopenable.
            CMLog.trace(e.getStackTrace());
            return null;
        }
        finally {
            // Both streams are closed however the try block exits, including its early returns.
            try {
                if(is != null) {
                    is.close();
                    is = null;
                }
                if(fos != null) {
                    fos.close();
                    fos = null;
                }
            }
            catch (IOException e) {
                CMLog.trace(e.getStackTrace());
            }
        }
    }

    /**
     * finish() goes through the override and so reports RESULT_OK; the exit animation is then
     * turned off. It is called wherever a launch is refused or has already been handed off.
     */
    protected void processEnd() {
        finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Asks whether to close the document already open in the slot whose index arrives as openType.
     * The owner must be an OpenInfoInterface: a ClassCastException returns quietly and leaves the
     * launcher open. The dialog shows the file name from the owner's open path.
     */
    protected void checkMultipleLaunch(final int openType) {
        Object objOwner = null;
        final int nInternalType;

        try {
            objOwner = (PolarisOfficeOpenInfoInterface.OpenInfoInterface) mListOpenInfoItems[openType].getOwnerObject();
        } catch (ClassCastException e) {
            return;
        }
        nInternalType = mListOpenInfoItems[openType].getInternalType();

        final Object ownerObject = objOwner;
        DialogInterface.OnClickListener lister = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The slot's interface handle is switched in first, so the
                        // isModifiedDocument query that follows runs against that handle. A
                        // modified document leads to the save prompt. An unmodified one is closed,
                        // and message 2 is posted after getMultiInstanceDelayTime() milliseconds
                        // to start the new document.
                        EvInterface.getInterface().SetInterfaceHandleAddress( mListOpenInfoItems[openType].getInterfaceHandle() );
                        
                        if(EditAPI.getInstance().isModifiedDocument() == true){
                            onMultipleLaunchDialog(ownerObject, nInternalType);
                        } else {
                            ((PolarisOfficeOpenInfoInterface.OpenInfoInterface) ownerObject).finishByMultipleLauncher(nInternalType);
                            mOpenHandler.sendEmptyMessageDelayed(2, getMultiInstanceDelayTime());
                        }

                        break;
                    // Declining abandons the new launch and unregisters the text path recorded for
                    // it.
                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        TextOpenFileList.removeTextOpenPathList(mStrTxtOpenFilePath);
                        break;
                }
            }
        };

        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 백키 경우 실행한 행동과 같이 종료
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    finish();
                    TextOpenFileList.removeTextOpenPathList(mStrTxtOpenFilePath);
                }
                return false;
            }
        };

        String savePath = ((PolarisOfficeOpenInfoInterface.OpenInfoInterface) ownerObject).getDocInfo().getOpenPath();
        String fileName = FileUtils.getFileName(savePath);
        onDialog(DialogViewType.MULTI_LAUNCH, fileName, lister, keyListener);
    }

    /**
     * Second prompt, shown when the open document has changes. Positive asks the owner to save
     * with ON_SAVE_MULTIINSTANCE and hands over mOpenHandler for the follow-up. Neutral closes
     * without saving and posts message 2 after the delay. Negative or Back abandons the new
     * launch.
     */
    private void onMultipleLaunchDialog(final Object ownerObject, final int nInternalType){
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 백키 경우 실행한 행동과 같이 종료
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    finish();
                    TextOpenFileList.removeTextOpenPathList(mStrTxtOpenFilePath);
                }
                return false;
            }
        };

        DialogInterface.OnClickListener lister = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        ((PolarisOfficeOpenInfoInterface.OpenInfoInterface) ownerObject).onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_MULTIINSTANCE, 0, 0,0, 0, mOpenHandler);
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        ((PolarisOfficeOpenInfoInterface.OpenInfoInterface) ownerObject).finishByMultipleLauncher(nInternalType);
                        mOpenHandler.sendEmptyMessageDelayed(2, getMultiInstanceDelayTime());
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        TextOpenFileList.removeTextOpenPathList(mStrTxtOpenFilePath);
                        break;
                }
            }
        };
        onDialog(DialogViewType.MULTI_LAUNCH_SAVE, lister, keyListener);
    }

    /**
     * Drives the close-then-launch sequence. Message 1 closes the document in this request's slot:
     * an OpenInfoInterface owner is closed and message 2 is scheduled, while a
     * TextOpenInfoInterface owner receives mOpenHandler to continue the sequence itself. Message 2
     * starts mLaunchIntent and finishes the launcher.
     */
    private Handler mOpenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg == null) return;

            switch (msg.what) {
                // close the document that is already open
                case 1:
                    int nSaveKey = 0;

                    if (mOpenType == -1)
                        nSaveKey = 1;
                    else
                        nSaveKey = 0;

                    if (mListOpenInfoItems[nSaveKey] != null) {
                        Object objOwner = mListOpenInfoItems[nSaveKey].getOwnerObject();
                        if(objOwner != null) {
                            int nInternalType = mListOpenInfoItems[nSaveKey].getInternalType();
                            if(objOwner instanceof PolarisOfficeOpenInfoInterface.OpenInfoInterface) {
                                ((PolarisOfficeOpenInfoInterface.OpenInfoInterface)objOwner).finishByMultipleLauncher(nInternalType);
                                sendEmptyMessageDelayed(2, getMultiInstanceDelayTime());
                            } else if(objOwner instanceof PolarisOfficeOpenInfoInterface.TextOpenInfoInterface) {
                                ((PolarisOfficeOpenInfoInterface.TextOpenInfoInterface)objOwner).fisnishbyMultipleLauncher(nInternalType, mOpenHandler);
                            }
                        }
                    }
                    break;
                // launch the requested document
                case 2:
                    if (mNewFilePath != null) {
                        if (mOpenType == 1) {
                            // For /sdcard/new/Doc.docx, strType is .docx and strDir is
                            // /sdcard/new. decideFileName picks a name from these, and both file
                            // extras are rewritten with it.
                            String strType = mNewFilePath.substring(mNewFilePath.lastIndexOf('.')).toLowerCase();
                            String strDir = mNewFilePath.substring(0, mNewFilePath.lastIndexOf("/"));
                            mNewFilePath = FileUtils.decideFileName(OfficeLauncher.this, strType, strDir);

                            mLaunchIntent.putExtra("key_filename", mNewFilePath);
                            mLaunchIntent.putExtra("key_new_file", mNewFilePath);
                        }
                    }
                    startActivity(mLaunchIntent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens SaveAsEditActivity for the owner's document with request code 4227; onActivityResult
     * hands the result back to the slot owner. The content mode is the document's save type, plus
     * 65536 with save-menu flag 1 when its open type is 0 and its folder is savable. An unsavable
     * path defaults to its file name under the external storage root.
     */
    private void onStartSaveAsAcitivity(Object ownerObject) {
        PhDocEditInfo localEditInfo = (PhDocEditInfo) ((PolarisOfficeOpenInfoInterface.OpenInfoInterface)ownerObject).getDocInfo();
        String savePath = localEditInfo.getOpenPath();
        int nOpenType =  localEditInfo.getSaveDocType();
        int nSaveEnableMenu = 0;

        if(localEditInfo.getOpenType() == 0 && FileUtils.isSavableDirectory(savePath)) {
            nOpenType += 65536;
            nSaveEnableMenu = 1;
        }

        String defaultFolder = "";
        if (!FileUtils.isSavableDirectory(savePath)) {
            defaultFolder = Environment.getExternalStorageDirectory().toString() + "/" + FileUtils.getFileName(savePath);
        } else {
            defaultFolder = savePath;
        }

        final Intent intent = new Intent(this, SaveAsEditActivity.class);
        intent.putExtra("key_filename", localEditInfo.getDocExtType());
        intent.putExtra("key_current_file", defaultFolder);
        intent.putExtra("key_content_mode", nOpenType);
        intent.putExtra("key_save_menu", nSaveEnableMenu);
        startActivityForResult(intent, 4227);
    }

    /**
     * Measures free space on the data partition when either storage permission is missing under
     * Utils.isAboveM(), and on external storage otherwise. Either way the path returned is the
     * external storage root, or null when free space is below the threshold.
     */
    private String getAvailableInternalStoragePath() {
        long lFreeSize = 0;
        if (Utils.isAboveM() && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            lFreeSize = FileUtils.getFreeSize(Environment.getDataDirectory().getPath());
        } else {
            lFreeSize = FileUtils.getFreeSize(Environment.getExternalStorageDirectory().getPath());
        }
        // at least 1 MB free
        if (1048576L > lFreeSize ) {
            return null;
        }

        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Returns the first configured SD folder that exists, can be listed and has at least 1048576
     * bytes free, or null when none does. A null listFiles() result excludes that folder.
     */
    private String getAvailableExternalStoragePath() {
        String[] strExterPath = DeviceConfig.ExternalSD.getFolderPath();

        for (String strPath : strExterPath) {
            PLFile plFile = new PLFile(strPath);
            if (plFile.exists() && plFile.listFiles() != null) {
                long lFreeSize = FileUtils.getFreeSize(strPath);
                if (1048576L <= lFreeSize) {
                    return strPath;
                }
            }
        }

        return null;
    }

    /**
     * Does nothing once the activity is finishing or destroyed. OK or Back dismisses the dialog
     * and finishes the launcher. Outside touches are ignored, and the Back handler returns true to
     * consume the key.
     */
    public void showUnavailableStorageDialog(final int nMessageId) {
        if(isFinishing() || isDestroyed())
            return;

        if (mAlertDialog != null) {
            if(mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
        }
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(com.wang.avi.R.string.app_name)
                .setMessage(nMessageId)
                .setPositiveButton(com.tallator.pdfviewer.pdfeditor.R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // 백키 경우 실행한 행동과 같이 종료
                        if( keyCode == KeyEvent.KEYCODE_BACK ) {
                            dialog.dismiss();
                            finish();
                            return true;
                        }
                        return false;
                    }
                })
                .create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOwnerActivity(this);
        mAlertDialog.show();
    }

    /**
     * Rewrites a path that starts with /storage/sdcard0/ to the current external storage root with
     * a trailing slash. With root /storage/emulated/0, /storage/sdcard0/Docs/a.pdf becomes
     * /storage/emulated/0/Docs/a.pdf. A path without the prefix, or a root equal to the prefix
     * ignoring case, is returned unchanged.
     */
    private String checkLegacyPath(String filePath) {
        final String legacyPath = getLegacyPath();
        if(filePath.startsWith(legacyPath) == false)
            return filePath;

        final String changePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        if(legacyPath.equalsIgnoreCase(changePath))
            return filePath;

        return filePath.replace(getLegacyPath(), changePath);
    }

    /**
     * Shows strMsg in the shared dialog slot. OK finishes the launcher, which is how license
     * failures end the launch.
     */
    public void showAlertDialog(String strMsg) {
        if(isFinishing() || isDestroyed())
            return;

        if (mAlertDialog != null) {
            if(mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
        }
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(com.wang.avi.R.string.app_name)
                .setMessage(strMsg)
                .setPositiveButton(com.tallator.pdfviewer.pdfeditor.R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
        mAlertDialog.setOwnerActivity(this);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The license manager's dialog is dismissed only when isInstance() reports a manager, so
        // getInstance() without a context is reached only then.
        if (OfficeLicenseManager.isInstance())
            OfficeLicenseManager.getInstance().dismissDialog();

        if (mAlertDialog != null) {
            if(mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Every exit through finish(), refusals and cancels included, reports RESULT_OK to a caller
     * that used startActivityForResult.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Runs once storage and permissions are settled, called from onCreate or from
     * onRequestPermissionsResult. An open viewer with changes triggers the keep-or-drop prompt;
     * otherwise the current viewer is finished and the license check or processIntent follows. The
     * dummy layout is set afterwards, even when processing has already called finish().
     */
    public void onCreateOfficeLauncher() {
        if(CMModelDefine.B.HIDE_INDICATOR_BAR()) {
            Utils.fullScreenActivity(this);
        }
        if (ActFragManager.getInstance().isCurrentViewer() && checkModifyViewer() == true) {
            showPopup(false);
        } else {
            ActFragManager.getInstance().finishCurrentViewer();
            int nLicenseValue = OfficeLicenseManager.getInstance(this).getLicenseValue();
            if (B2BConfig.USE_CID() && B2BConfig.USE_LicenseCheck() && !(nLicenseValue == 2)) {
                checkLicense();
            } else {
                processIntent();
            }
        }
        setContentView(com.tallator.pdfviewer.pdfeditor.R.layout.cm_dummy_view);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied entry shows a toast and finishes. An empty grant array, as from an
        // interrupted request, holds no denied entry and so continues to onCreateOfficeLauncher.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            for (int grantItem : grantResults ) {
                if (grantItem == PackageManager.PERMISSION_DENIED) {
                    ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.str_no_authority);
                    finish();
                    return;
                }
            }
        }
        onCreateOfficeLauncher();
    }

    /**
     * Decides whether the runtime permission request can be skipped for the requested path, taken
     * from key_new_file when INTCMD is 1 and from key_filename otherwise. A missing intent,
     * missing extras or an empty path return false, which forces the permission check.
     */
    private boolean checkExternalStoragePermission() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return false;
        }
        String strPath;
        int intStartType = getIntent().getIntExtra("INTCMD", -1);
        if (intStartType != 1) {
            strPath = extras.getString("key_filename");
        } else {
            strPath = extras.getString("key_new_file");
        }
        if (TextUtils.isEmpty(strPath)) {
            return false;
        }
        // A path outside primary external storage needs no storage permission here. A path inside
        // it passes only when the file is both readable and writable.
        if (!strPath.startsWith(Environment.getExternalStorageDirectory().getPath())) {
            return true;
        }
        PLFile plFile = new PLFile(strPath);
        return plFile.canRead() && plFile.canWrite();
    }

    /**
     * Fixed legacy mount prefix, with trailing slash, that checkLegacyPath rewrites.
     */
    private String getLegacyPath() {
        return "/storage/sdcard0/";
    }

    /**
     * Delay in milliseconds between asking the open document to close and message 2 starting the
     * new one.
     */
    private int getMultiInstanceDelayTime() {
        return 300;
    }
}
