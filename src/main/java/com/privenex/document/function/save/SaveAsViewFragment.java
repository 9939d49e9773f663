/*
 * Runs the save-as form: a file-name field, an extension label and a folder chooser, which
 * together give the path returned as "key_new_file". initView reads the launching intent (the
 * activity's own on phones, the one given to setIntent otherwise) and works out the starting
 * folder, name and extension. After that, checkFile runs on each edit and each folder change, and
 * setSaveButtonEable turns the save control on or off. The folder button starts a picker with
 * request code 50, handled in onActivityResult, and onActionBarEvent finishes the save. Off
 * phones, setIntent, setBaseDialog and setRequestCode should be called before initView, because it
 * and the result delivery read those fields.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.CommonActivity;
import com.privenex.base.file.FileError;
import com.privenex.base.file.FileInputFilter;
import com.privenex.base.file.FileListItem;
import com.privenex.common.DeviceConfig;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.FMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFragment;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.Utils;

import java.io.File;

public class SaveAsViewFragment extends PLFragment implements PhTitleViewActionBar.ActionItemListener{

    /**
     * Created only on phones in initView. On phones, setSaveButtonEable sends its enable and
     * disable commands through this bar.
     */
    protected PhViewActionBar mActionBar;
    private View view;

    /**
     * Holds the target folder (path), the base name and the extension. It is built in initView and
     * read by checkFile, updateFolderText, the folder picker and onActionBarEvent, so it stays
     * null if initView never gets an intent.
     */
    protected FileListItem	mFileItems;
    /**
     * initView replaces this with "key_sync_service_type" (default -1), and a picker result
     * replaces it with "key_storage_type". The value is passed to the folder picker.
     */
    protected int	mServiceType		= 1;
    /**
     * Copied from the "INTCMD" extra and handed back unchanged to the folder picker.
     */
    private int mInternalCmdType = -1;
    /**
     * Read by initView only when the device is not a phone; phones use the activity's own intent.
     */
    private Intent mIntent = null;
    protected String mStrSyncPath;
    protected String mStrStorageId;
    protected String mStrTargetId;
    /**
     * Set in initView from the save mode and sent to the folder picker as "key_current_file".
     */
    private String m_strOriginFile;
    /**
     * Upper part of "key_content_mode", which is the quotient by 65536. The remainder is kept in
     * m_nType.
     */
    private int m_nMode;
    private int m_nType;
    protected AlertTextWatcher m_oTextWatcher = null;
    protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

    protected TextView mExtentionType			= null;
    private FileInputFilter m_oInputFilter = null;
    protected ImageView mIvLocation;
    private TextView mFilePathError				= null;
    private AlertDialog mBaseDialog				= null;
    private LinearLayout mFilePathErrorLayout   = null;

    /**
     * Stays true until a folder is picked in onActivityResult. While it is true and
     * B2BConfig.USE_UserRootFolderPath() is non-null, the configured user root folder replaces
     * mFileItems.path in checkFile, updateFolderText, onActionBarEvent and the picker's start
     * folder.
     */
    private boolean m_bInit 					= true;

    //응답응 intent를 처리 할 listener
    protected PhBaseDialog.DialogResultIntentListener mDialogResultIntentListener = null;

    private EditText mEtFileName;
    protected TextView mTvFolderPath;
    /**
     * Stored "Raw-path" preference. It is read in onActivityCreated and, on newer API levels, can
     * reduce to the folder that initView uses.
     */
    private String rawPath;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // The view is kept by this instance of the fragment. It must be detached
        // from its old parent before it is returned again, or adding it to the new container
        // fails. If inflation throws, the previously inflated view is returned.
        if(view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null) {
                parent.removeView(view);
            }
        }
        try {
            view = inflater.inflate(R.layout.fm_saveas_dialog, container, false);
        } catch (InflateException e) {
            /* keep the previously inflated view */
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        // Every lookup below needs the view returned by onCreateView, so this must run after it.
        super.onActivityCreated(savedInstanceState);

        // Defaults to an empty string when nothing is stored, which makes the later isEmpty test
        // skip the raw-path override.
        SharedPreferences pref = getActivity().getSharedPreferences(
                "Raw-path", Context.MODE_PRIVATE);
        rawPath = pref.getString("Raw-path", "");


        mExtentionType = (TextView)getView().findViewById(R.id.saveas_editformat);
        mIvLocation = (ImageView)getView().findViewById(R.id.save_location_icon);
        mFilePathError = (TextView)getView().findViewById(R.id.save_error);
        mFilePathErrorLayout = (LinearLayout) getView().findViewById(R.id.save_attention_layout);
        mEtFileName = (EditText)getView().findViewById(com.tallator.pdfviewer.pdfeditor.R.id.saveas_editname);
        mTvFolderPath = (TextView)getView().findViewById(R.id.saveas_folder);

        // Phones set up here at once. Off phones the host has to call initView after setIntent,
        // because mIntent is still null at this point.
        if(Utils.isPhone(getActivity())){
            initView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {

        // Unbinds drawables from the whole root view that holds the error text, not only from that
        // one view.
        if (this.mFilePathError != null) {
            Utils.unbindDrawables(this.mFilePathError.getRootView());
        }
        super.onDestroy();
    }

    public void initView(){
        // Starts as SAVE. A "key_save_menu" value of 0 or 1 switches it to SAVE_AS, and a missing
        // extra reads as 0, so that also gives SAVE_AS.
        ActionBarDefine.ActionBarType aType = ActionBarDefine.ActionBarType.SAVE;

        Intent intent;
        if (Utils.isPhone(getActivity())) {
            intent = getActivity().getIntent();
        } else {
            intent = mIntent;
        }

        // With no intent nothing is set up: the fields stay empty and mFileItems stays null.
        if( intent != null ) {
            int saveMode = intent.getIntExtra("key_save_menu", 0);
            if( (saveMode == 0) || (saveMode == 1) ){
                aType = ActionBarDefine.ActionBarType.SAVE_AS;
            }

            mServiceType = intent.getIntExtra("key_sync_service_type", -1);
            mStrSyncPath = intent.getStringExtra("key_sync_file_path");
            mStrStorageId = intent.getStringExtra("key_sync_storage_id");
            mStrTargetId = intent.getStringExtra("key_sync_target_id");
            mInternalCmdType = intent.getIntExtra("INTCMD", -1);

            // This extra holds a document type code, not a name. It picks the style type and the
            // extension label. Codes paired in the switch below share a label, and a code not
            // listed leaves the label's layout text unchanged.
            int type = intent.getIntExtra("key_filename", 0);
            if (Utils.isPhone(getActivity())) {
                mStyleType = GUIStyleInfo.convertDocExtensionTypeToStyleType(type);
                mActionBar = new PhViewActionBar(getActivity(), this, aType, mStyleType);
                mActionBar.show();
            }

            /** mFileItems 초기화 */
            mFileItems = new FileListItem();
            mFileItems.type = 1;

            mFilePathErrorLayout.setVisibility(View.GONE);

            switch(type)
            {
                case 1:
                case 7:		mExtentionType.setText(".doc");		break;
                case 2:
                case 8:		mExtentionType.setText(".docx");	break;
                case 3:
                case 9:		mExtentionType.setText(".xls");		break;
                case 4:
                case 10:	mExtentionType.setText(".xlsx");	break;
                case 5:
                case 11:	mExtentionType.setText(".ppt");		break;
                case 6:
                case 12:	mExtentionType.setText(".pptx");	break;
                case 13:	mExtentionType.setText(".pps");		break;
                case 14:	mExtentionType.setText(".ppsx");	break;
                case 15:	mExtentionType.setText(".pdf");		break;
                case 16:	mExtentionType.setText(".hwp");	    break;
                case 17:	mExtentionType.setText(".csv");	    break;
                case 18:	mExtentionType.setText(".rtf");     break;
                case 19:	mExtentionType.setText(".txt");     break;
                case 29:	mExtentionType.setText(".odt");		break;
                case 30:	mExtentionType.setText(".xlsm");	break;
                case 31:	mExtentionType.setText(".pptm");	break;
                case 32:	mExtentionType.setText(".docm");	break;
                default:	break;
            }

            //SAVE INTERNAL MODE 값을 저장한다.
            int nInternalMode = intent.getIntExtra("key_content_mode", 0);
            // Example: a content mode of 65551 (1 × 65536 + 15) gives m_nMode 1 and m_nType 15.
            m_nMode = nInternalMode / 65536;
            m_nType = nInternalMode % 65536;

            String strPath = intent.getStringExtra("key_current_file");
            if(strPath != null) {
                // Example: "/sdcard/Docs/report.docx" gives the folder "/sdcard/Docs" and leaves
                // "report.docx" to become the name.
                int pos = strPath.lastIndexOf('/');
                /** path와 파일명을 분리한다. */
                if(pos >= 0) {
                    mFileItems.path = strPath.substring(0, pos);
                    strPath = strPath.substring(pos + 1);

                    // The cut happens before the extension is removed, so the extension counts
                    // toward MAX_FILENAME_LENGTH.
                    if(strPath.length() > FMDefine.MAX_FILENAME_LENGTH) {
                        strPath = strPath.substring(0, FMDefine.MAX_FILENAME_LENGTH);
                    }
                    // A folder under an app data directory ("data/com.") or under the office root
                    // is replaced by the external storage root, or by the fixed CMDefine document
                    // folder when the B2BConfig app flag is set.
                    if(mFileItems.path.contains("data/com.") || mFileItems.path.contains(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH)) {
                    	if (B2BConfig.isBlackBerryApp()) {
                    		mFileItems.path = CMDefine.OfficeDefaultPath.GOOD_OFFICE_DOC_FOLDER;
                    	} else {
                    		mFileItems.path = Environment.getExternalStorageDirectory().toString();
                    	}
                    }
                    // A configured user save folder overrides every folder chosen above. After
                    // that, the app flag still forces the fixed document folder unless the path
                    // already starts with it.
                    if( B2BConfig.USE_UserSaveFolderPath() )
                    {
                         mFileItems.path = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserSaveFolderPath;
                    }
                    if (B2BConfig.isBlackBerryApp() && !mFileItems.path.startsWith(CMDefine.OfficeDefaultPath.GOOD_OFFICE_DOC_FOLDER))
                        mFileItems.path = CMDefine.OfficeDefaultPath.GOOD_OFFICE_DOC_FOLDER;
                    else {
                        // For one B2BConfig.COMPANY value, and only when the user config's bSave
                        // is false, the folder comes from a stored runtime preference, which falls
                        // back to the external storage root.
                        if ( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU && !InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bSave) {
                            mFileItems.path = RuntimeConfig.getInstance().getStringPreference(getActivity(), 15, Environment.getExternalStorageDirectory().toString());
                        }
                    }
                } else {
                    // file path is invalid
                	if (B2BConfig.isBlackBerryApp())
                		mFileItems.path = CMDefine.OfficeDefaultPath.GOOD_OFFICE_DOC_FOLDER;
                	else
                        mFileItems.path = Environment.getExternalStorageDirectory().toString();
                }
            } else {
                // current file is invalid
            	if (B2BConfig.isBlackBerryApp())
            		mFileItems.path = CMDefine.OfficeDefaultPath.GOOD_OFFICE_DOC_FOLDER;
            	else
                    mFileItems.path = Environment.getExternalStorageDirectory().toString();
            }
            if(strPath != null) {
                // Only the text after the last dot is removed. Example: "report.v2.docx" becomes
                // "report.v2", and a name with no dot is kept whole.
                int pos2 = strPath.lastIndexOf('.');

                if(pos2 >= 0)
                    mFileItems.name = strPath.substring(0, pos2);
                else
                    mFileItems.name = strPath;
            }
            else{
                mFileItems.name = strPath;
            }

            // On API levels above Q, the folder taken from the stored "Raw-path" preference
            // replaces every path chosen above; with no path stored, or no folder part in it, the
            // folder chosen above stays.
            // Example: "/storage/emulated/0/Docs/a.pdf" loses
            // "a.pdf" and its trailing slash, which leaves "/storage/emulated/0/Docs".
            // Only the last path element is removed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !rawPath.isEmpty()) {
                String rawFolder = new File(rawPath).getParent();
                if (rawFolder != null) {
                    rawPath = rawFolder;
                    mFileItems.path = rawPath;
                }
            }

            // Logs the final folder after every override has been applied.
            Log.e("this.mFileItems.path: ", mFileItems.path);

            mFileItems.ext = FileUtils.getFileExtension(m_nType, false);
            // An unknown m_nType has no extension, so the save is cancelled. On a phone the
            // activity finishes. Otherwise the cancel result is sent to the document fragment and
            // setup stops.
            if(mFileItems.ext == null) {
                // type is invalid
                getActivity().setResult(Activity.RESULT_CANCELED);

                if(Utils.isPhone(getActivity())){
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                    return;
                }
                else{

                    DocumentFragment common = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(com.tallator.pdfviewer.pdfeditor.R.id.fragment);
                    if(common != null) {
                        common.onActivityResult(this.getRequestCode(), Activity.RESULT_CANCELED, null);
                    }
                    return;
                }
            }

            // Mode 1 records the absolute path and mode 0 records getPath(). Any other mode is
            // cancelled in the same way as an unknown type.
            if( m_nMode == 1 )
                m_strOriginFile = mFileItems.getAbsolutePath();
            else if(  m_nMode == 0 )
                m_strOriginFile =  mFileItems.getPath();
            else
            {
                if(Utils.isPhone(getActivity())){
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                    return;
                }
                else {
                    DocumentFragment common = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(com.tallator.pdfviewer.pdfeditor.R.id.fragment);
                    if (common != null) {
                        common.onActivityResult(this.getRequestCode(), Activity.RESULT_CANCELED, null);
                    }
                    return;
                }
            }

            this.mEtFileName.setFilters(new InputFilter[]{ });

            this.mEtFileName.setText(mFileItems.name);
            this.mEtFileName.setHighlightColor(getResources().getColor(R.color.cm_edit_text_highlight));
            this.mEtFileName.setNextFocusUpId(com.tallator.pdfviewer.pdfeditor.R.id.common_actionbar_image_button);

            // Selects the whole name so that typing replaces it.
            this.mEtFileName.setSelection(0, mEtFileName.getText().length());
            this.mEtFileName.requestFocus();

            m_oInputFilter = new FileInputFilter(getActivity());
            this.mEtFileName.setFilters(m_oInputFilter.getFilters());
            this.mTvFolderPath.setText(mFileItems.path);
            // The location icon is chosen from the folder, so it reflects external storage versus
            // an SD card.
            mIvLocation.setImageResource(DeviceConfig.SDCardList.getActionbarIcon(mFileItems.path));

            LinearLayout folderBtn = (LinearLayout)getView().findViewById(R.id.saveas_btn);
            folderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Library mode opens the file list activity and other builds open the file
                	// select activity. Both return through request code 50.
                	Class<?> clazz = B2BConfig.isLibraryMode? PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FileListActivity"): PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FmFileSelectActivity");
                	Intent intent = new Intent(getActivity(), clazz);

                    intent.putExtra("key_current_file", m_strOriginFile);
                    intent.putExtra("key_service_type", mServiceType);
                    intent.putExtra("key_interanl_mode", 13);

                	if(mServiceType == -1) {
                		intent.putExtra("key_storage_type", 1);
                		intent.putExtra("key_current_folder", mFileItems.path);
            		}

                    intent.putExtra("key_storage_type", 1);
                    intent.putExtra("key_current_folder", mFileItems.path );
                    // While no folder has been picked yet and a user root folder is configured,
                    // the picker opens there rather than at mFileItems.path.
                    if( B2BConfig.USE_UserRootFolderPath() != null &&  m_bInit )
                    {
                        intent.putExtra("key_current_folder", InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserRootFolderPath );
                    }

                    intent.putExtra("INTCMD", mInternalCmdType);
                    // Request code 50 matches the only case handled in onActivityResult.
                    startActivityForResult(intent, 50);
                }
            });

            // When the configuration disables folder choice, both the button and its location
            // label are hidden, so the folder chosen in initView is final.
            if( !B2BConfig.USE_SaveAsFolderSelect() )
            {
                folderBtn.setVisibility( View.GONE );
                getView().findViewById(R.id.saveas_location).setVisibility(View.GONE);
            }

			// Save 버튼 비활성화를 위해서
            Button btnSave = (Button)getView().findViewById(com.tallator.pdfviewer.pdfeditor.R.id.common_actionbar_text_button);

            // The watcher is attached after the name is already set, so setting the name did not
            // trigger it. The check right below therefore sets the first button and error state.
            m_oTextWatcher = new AlertTextWatcher(btnSave);

            mEtFileName.addTextChangedListener(m_oTextWatcher);
            if (checkFile(mEtFileName.getText().toString())) {
                setSaveButtonEable(true);
            } else {
                mFilePathErrorLayout.setVisibility(View.VISIBLE);
                setSaveButtonEable(false);
            }

            /** 대화상자가 처음 생성된 상태인지 아닌지를 알기 위해 */
            m_bInit = true;
            updateFolderText();
            applyStyleType();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the form leaves the foreground.
        hideFocusIME();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from request code 50 that carries data is handled; anything
        // else leaves the form as it is.
        if ( resultCode == Activity.RESULT_OK )
        {
            switch( requestCode )
            {
                case 50:
                    if( data == null ) {
                        break;
                    }

                    // Reads the folder from the picker result's "key_current_folder" extra.
                    String strPath = data.getExtras().getString("key_current_folder");

                    mFileItems.path = strPath;
                    mServiceType = data.getExtras().getInt("key_storage_type");
                    // Cleared so that from now on the picked folder, not the configured user root
                    // folder, is used for checks, display and the saved path.
                    m_bInit = false;

                    updateFolderText();
                    mIvLocation.setImageResource(DeviceConfig.SDCardList.getActionbarIcon(strPath));

                    String strFileName = mEtFileName.getText().toString();
                    // The same name may or may not exist in the new folder, so it is checked
                    // again. The error row appears only when the name is not blank.
                    if (checkFile(strFileName)) {
                        setSaveButtonEable(true);
                        mFilePathErrorLayout.setVisibility(View.GONE);
                    }else {
                        setSaveButtonEable(false);
                        if (strFileName != null && strFileName.trim().length() > 0) {
                            mFilePathErrorLayout.setVisibility(View.VISIBLE);

                        }
                    }
                    break;
            }
        }
    }
    /**
     * Re-applies the title, labels, error text and hint from resources after a locale change.
     */
    protected void onLocaleChanged(int newLocale){
        getActivity().setTitle(com.tallator.pdfviewer.pdfeditor.R.string.dm_save_as);
        ((TextView) getView().findViewById(R.id.saveas_filename)).setText(com.tallator.pdfviewer.pdfeditor.R.string.cm_hint_filename);
        ((TextView) getView().findViewById(R.id.saveas_location)).setText(com.tallator.pdfviewer.pdfeditor.R.string.fm_property_item_location);
        if (mFilePathError != null)
            mFilePathError.setText(com.tallator.pdfviewer.pdfeditor.R.string.filemanager_file_exist_error_msg);
        if (mEtFileName != null)
            mEtFileName.setHint(com.tallator.pdfviewer.pdfeditor.R.string.cm_hint_filename);
    }



    @Override
    public void onActionBarEvent(int eventId) {

        // 파일 중복 대화상자를 처리하기 위하여
        EditText oEditText = (EditText)getView().findViewById(com.tallator.pdfviewer.pdfeditor.R.id.saveas_editname);
        // The event id is not used, so any action bar event triggers a save attempt with the
        // trimmed name.
        final String fileName = oEditText.getText().toString().trim();
        // Example: folder "/sdcard/Docs", name "report" and label ".docx" give
        // "/sdcard/Docs/report.docx". Before any folder pick, the configured user root folder
        // takes the place of the folder.
        final String filepath = ((B2BConfig.USE_UserRootFolderPath() != null && m_bInit) ? InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserRootFolderPath : mFileItems.getPath()) + "/" + fileName + this.mExtentionType.getText();

        // 대화상자 처리를 위하여...
        if( B2BConfig.USE_MemoryOpen() && B2BConfig.USE_MemorySave() && InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist( filepath ) )
        {
            B2BUtils.showOverwriteDlg(getActivity(), filepath, new Runnable() {

                @Override
                public void run()
                {
                    EditText oEditText = (EditText)getView().findViewById(com.tallator.pdfviewer.pdfeditor.R.id.saveas_editname);
                    // The watcher is removed before the result goes out, so later text changes no
                    // longer run the existence check.
                    oEditText.removeTextChangedListener(m_oTextWatcher);

                    Intent intent = new Intent();
                    intent.putExtra("key_new_file", filepath);

                    if(Utils.isPhone(getActivity())){
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                    }
                    else{
                        // Text files go to the result listener, or to the hosting CommonActivity
                        // when no listener is set. Other types go to the main document fragment of
                        // a PolarisBaseActivity.
                        if( mFileItems != null && mFileItems.ext.equalsIgnoreCase("txt") )
                        {
                            if(mDialogResultIntentListener != null) {
                                mDialogResultIntentListener.onDialogResult(getRequestCode(), Activity.RESULT_OK, intent);
                            }
                            else {
                                ((CommonActivity) getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, intent);
                            }
                        }
                        else
                        {
                            DocumentFragment common = null;
                            if( getActivity() instanceof PolarisBaseActivity )
                                common = ((PolarisBaseActivity)getActivity()).getMainFragment();
                            if(common != null ) {
                                common.onActivityResult(getRequestCode(), Activity.RESULT_OK, intent);
                            }
                            else {
                                ((CommonActivity) getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, intent);
                            }
                        }
                    }
                }
            });
            return;
        }

        // Reached when the memory-save overwrite case does not apply. The result is sent only if
        // the name is not blank and no file of that name exists in the folder.
        if (checkFile(fileName)) {
            oEditText.removeTextChangedListener(m_oTextWatcher);

            Intent intent = new Intent();
            intent.putExtra("key_new_file", filepath);

            if(Utils.isPhone(getActivity())){

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
            else{
                if( mFileItems != null && mFileItems.ext.equalsIgnoreCase("txt") )
                {
                    if(mDialogResultIntentListener != null) {
                        mDialogResultIntentListener.onDialogResult(getRequestCode(), Activity.RESULT_OK, intent);
                    }
                    else {
                        ((CommonActivity) getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, intent);
                    }
                }
                else
                {
                    DocumentFragment common = null;
                    if( getActivity() instanceof PolarisBaseActivity )
                        common = ((PolarisBaseActivity)getActivity()).getMainFragment();
                    else
                        common = (DocumentFragment) getActivity().getFragmentManager().findFragmentByTag( "office" );
                    if(common != null ) {
                        common.onActivityResult(getRequestCode(), Activity.RESULT_OK, intent);
                    }
                    else {
                        ((CommonActivity) getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, intent);
                    }

                }

            }
        }
        else {
            // A blank name or an existing file shows the error message for code -3, and the form
            // stays open.
            ToastManager.INSTANCE.onMessage(getActivity(), FileError.getErrorMessage(getActivity(), -3), Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL, 0, 0);
        }
    }


    private void hideFocusIME()
    {
        View v = getActivity().getWindow().getCurrentFocus();

        // Runs only when some view in the window has focus, because the window token is taken from
        // that view.
        if(v != null) {
            InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }




    /**
     * Returns true only for a name that is not blank and has no existing file at folder/name.ext.
     * Example: "report" in "/sdcard/Docs" with ext "docx" checks "/sdcard/Docs/report.docx".
     */
    private boolean checkFile(String filename) {
        if(filename == null || filename.equals("") || filename.trim().length() == 0) {
            return false;
        }

        PLFile file = null;
        // Mirrors the folder choice in onActionBarEvent, so the check and the saved path point to
        // the same folder before any pick.
        if( B2BConfig.USE_UserRootFolderPath() != null  &&  m_bInit)
        {
            file = new PLFile(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserRootFolderPath + "/" + filename + "." + mFileItems.ext);
        }
        else
        {
            file = new PLFile(mFileItems.getPath() + "/" + filename + "." + mFileItems.ext);
        }

        return !file.exists();
    }

    private void updateFolderText() {
        String rootPath;

        // Under the B2BConfig app flag, the root is the fixed document folder. Otherwise it is the
        // external storage root, or else the first external SD folder that prefixes the path.
        if (B2BConfig.isBlackBerryApp()) {
            rootPath = CMDefine.OfficeDefaultPath.GOOD_OFFICE_DOC_FOLDER;
        } else {
            rootPath = Environment.getExternalStorageDirectory().toString();
            if (!this.mFileItems.path.startsWith(rootPath)) {
                int i = 0;
                // The loop stops at the first SD folder that prefixes the path.
                while (i < DeviceConfig.ExternalSD.getCount()) {
                    rootPath = DeviceConfig.ExternalSD.getFolderPath(i);
                    if (!this.mFileItems.path.startsWith(rootPath)) {
                        i++;
                    } else {
                        break;
                    }
                }
            }
        }

        int pos = rootPath.length();
        // Removes the root from the front of the path. Example: "/storage/emulated/0/Docs" with
        // root "/storage/emulated/0" shows "/Docs". A path shorter than the root is shown whole.
        String showPath = (this.mFileItems.path.length() < pos) ? this.mFileItems.path : this.mFileItems.path.substring(pos);
        // A path equal to the root leaves an empty string, which is shown as "/".
        if (showPath.isEmpty()) {
            showPath = getDefaultPath();
        }
        if( B2BConfig.USE_UserRootFolderPath() != null  &&  m_bInit )
        {
            mTvFolderPath.setText( InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserRootFolderPath );
        }
        else
        {
            mTvFolderPath.setText(showPath);
        }
    }

    /**
     * Must be called before initView off phones, because initView reads this intent there.
     */
    public void setIntent(Intent intent){
        mIntent = intent;
    }

    /**
     * Set by the host and passed with every result and cancel delivery made off phones.
     */
    private int mRequestCode;
    public void setRequestCode(int requestCode){
        mRequestCode = requestCode;
    }
    public int getRequestCode(){
        return mRequestCode;
    }


    /**
     * Off phones, this dialog's positive button serves as the save button that setSaveButtonEable
     * turns on and off.
     */
    public void setBaseDialog(AlertDialog aDialog){
        mBaseDialog = aDialog;
    }

    /**
     * Phones drive the action bar button. Other devices drive the dialog's positive button, and
     * nothing happens if the dialog or the button is missing.
     */
    private void setSaveButtonEable(boolean bEnable) {
        if (bEnable) {
            if (Utils.isPhone(getActivity()))
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
            else {
                if (mBaseDialog != null && mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
                    mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }
        } else {
            if (Utils.isPhone(getActivity()))
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
            else {
                if (mBaseDialog != null && mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
                    mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    /**
     * Checks the name on every edit. onTextChanged can turn the save control on or off, while
     * afterTextChanged only hides the error row or turns the control off.
     */
    private class AlertTextWatcher implements TextWatcher {

        public AlertTextWatcher(Button btn){
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field hides the error row, because a blank name is not a duplicate, but
            // saving stays off.
            if( s.length() == 0 ) {
                mFilePathErrorLayout.setVisibility(View.GONE);
                setSaveButtonEable(false);
            } else {
                if (!checkFile(s.toString().trim())) {
                    mFilePathErrorLayout.setVisibility(View.VISIBLE);
                    setSaveButtonEable(false);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The text is trimmed before any checks, so " report " is checked as "report".
            String strNew = s.toString().trim();
            int nLen = strNew.trim().length();
            // Resets the text color on every change.
            mEtFileName.setTextColor( Color.BLACK );

            if (nLen == 0 ) {
                mFilePathErrorLayout.setVisibility(View.GONE);
                setSaveButtonEable(false);
            }
            else if ( strNew.charAt(0) == '.' ) {
                ToastManager.INSTANCE.onMessage(getActivity(), R.string.base_err_invalid_file_name);
                setSaveButtonEable(false);
            }
            else {
                mFilePathErrorLayout.setVisibility(View.GONE);
                if (!checkFile(strNew)) {
                    mFilePathErrorLayout.setVisibility(View.VISIBLE);
                    setSaveButtonEable(false);
                } else {
                    setSaveButtonEable(true);
                }
            }
        }
    }

    /**
     * Applies the text field and folder button backgrounds for the style type chosen in initView.
     * Off phones that style type stays eCOMMON.
     */
    protected void applyStyleType() {

        int matchStyleBG = GUIStyleInfo.getTextfieldBGRes(mStyleType);

        mEtFileName.setBackgroundResource(matchStyleBG);
        int paddingLeft = getResources().getDimensionPixelSize(com.tallator.pdfviewer.pdfeditor.R.dimen.common_text_left_padding);
        int paddingTop = 0;
        int paddingRight = getResources().getDimensionPixelSize(com.tallator.pdfviewer.pdfeditor.R.dimen.common_text_left_padding);
        int paddingBottom = 0;
        // Padding is set after the background because setBackgroundResource can replace a view's
        // padding with the drawable's own. The field keeps equal left and right padding and none
        // at the top or bottom.
        mEtFileName.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        int matchBtnStyle = GUIStyleInfo.getBtnMoreBGRes(mStyleType);

        LinearLayout btnMore = (LinearLayout)getView().findViewById(R.id.saveas_btn);
        btnMore.setBackgroundResource(matchBtnStyle);
    }

    /**
     * The listener is used only for text-file results sent off phones.
     */
    public void setResultIntentListener(
            PhBaseDialog.DialogResultIntentListener listener) {
        mDialogResultIntentListener = listener;
    }
    /**
     * Shown when the folder is exactly the storage root, so the display is never empty.
     */
    private String getDefaultPath() {
        return "/";
    }
}
