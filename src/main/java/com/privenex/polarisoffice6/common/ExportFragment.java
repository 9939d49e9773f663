/*
 * Collects a file name, target folder and output format for exporting the open document, and hands
 * the chosen full path back as the "key_new_file" extra. On phones the result goes to the hosting
 * activity, which then finishes. On other devices it is passed straight to the document fragment
 * in R.id.fragment with request code 29, or to CommonActivity.onActivityResultByDialog when there
 * is no such fragment. initView reads the launching intent and fills mFileItems and the format
 * button. checkFileAndButtonSetting, checkFile and AlertTextWatcher keep the export button enabled
 * only while the name is valid and the target does not already exist. On phones onActivityCreated
 * calls initView itself; elsewhere the caller must call setIntent and then initView, and
 * setBaseDialog before button states can take effect.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.base.file.FileError;
import com.privenex.base.file.FileListItem;
import com.privenex.common.DeviceConfig;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.ExportRangeDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.define.FMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.pdf.PdfSaveAsFileTypePopup;
import com.privenex.document.sheet.popupwindows.SlideSaveAsFileTypePopup;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.document.word.popupwindows.WordSaveAsFileTypePopup;
import com.privenex.file.FileInputFilter;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.common.popupwindow.SaveAsFileTypePopup;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFragment;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.Utils;
import com.tallator.pdfviewer.pdfeditor.R;

import java.io.File;

/**
 * onActionBarEvent, from the action bar interface, is where an export is started; the format
 * popups, the folder picker (request 50) and the text watcher all feed back into mFileItems and
 * the validity checks.
 */
public class ExportFragment extends PLFragment implements EvBaseE.EV_ACTIONBAR_EVENT, PhTitleViewActionBar.ActionItemListener {

    /**
     * The watcher currently attached to the name field. It is kept so initView can remove it
     * before adding a new one, and so it can be detached once a result has been handed back.
     */
    private AlertTextWatcher m_oTextWatcher = null;

    /**
     * Its checked state is sent as "key_save_include_pendraw". initSlideButton shows it only while
     * "pdf" is the selected format.
     */
    private CheckBox mSavePendrawCheckBox		= null;
    /**
     * Sent as "INTCMD" to the folder picker; nothing in this class changes it from 0.
     */
    protected int mInternalCmdType			= 0;

    /**
     * Whether the format button is clickable; set by the init*Button methods or the email branch,
     * and applied once in initView.
     */
    private boolean mExtentionTypeSelect = false;

    /**
     * Dialog whose positive button stands in for the export button on non-phone devices; until
     * setBaseDialog is called, setExportButtonEnable has no effect there.
     */
    private AlertDialog mBaseDialog = null;

    /**
     * Created only on phones in initView; setExportButtonEnable uses it only on phones.
     */
    protected PhViewActionBar mActionBar = null;

    protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
    private Activity mActivity = null;
    /**
     * While true and a user root folder path is configured, updateFolderText and the folder picker
     * use that root path instead of mFileItems.path. It is cleared when the picker returns storage
     * type -1.
     */
    private boolean m_bInit = true;

    /**
     * Format popup created by the word, slide or PDF setup; onConfigurationChanged re-anchors it
     * while it is showing.
     */
    private SaveAsFileTypePopup mSaveAsFileTypePopup;
    /**
     * Last folder used for non-txt formats, kept only under the JISU company setting; the word
     * format listener restores it when "pdf" is picked.
     */
    private String mPreviousPath = null;
    /**
     * Last folder picked while the extension was "txt", also JISU-only; it takes precedence over
     * the configured txt export folder.
     */
    private String mPreviousTxtPath = null;
    /**
     * Read from the "Raw-path" preference in onActivityCreated, so it is never null, only empty
     * when unset; initView uses its parent folder on SDK levels above Q.
     */
    private String rawPath = null;

    /**
     * Resets the name text colour to black on each click.
     */
    View.OnClickListener mEditTextClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ((EditText)v).setTextColor(Color.BLACK);
        }
    };

    /**
     * Finishes an image (jpg/png) export. The state comes from the export range dialog, or is 1
     * when the document has a single page. State 1 adds the pen-draw flag; state 2 also adds
     * "key_export_current_page" true; any other state adds neither.
     */
    ExportRangeDialog.OnExportDialog mExportCallback = new ExportRangeDialog.OnExportDialog() {

        @Override
        public void onSelectState(int state) {
            // The button text already carries the dot, e.g. "/sdcard/Docs" + "/" + "scan" + ".png"
            // gives "/sdcard/Docs/scan.png".
            String szFile = mFileItems.getPath() + "/" + m_etFileName.getText().toString() + mExtentionType.getText();
            Intent oIntent = new Intent();
            switch (state) {
                case 1:
                    oIntent.putExtra("key_save_include_pendraw", mSavePendrawCheckBox.isChecked());
                    break;
                case 2:
                    oIntent.putExtra("key_save_include_pendraw", mSavePendrawCheckBox.isChecked());
                    oIntent.putExtra("key_export_current_page", true);
                    break;
            }

            // Detaching the watcher first keeps further edits to the field from re-running the
            // checks after the result is sent.
            m_etFileName.removeTextChangedListener(m_oTextWatcher);
            oIntent.putExtra("key_new_file", szFile);
            // Phones return the result through the activity, which finishes below; otherwise the
            // host is expected to be a CommonActivity when no document fragment is found, because
            // of the cast.
            if (Utils.isPhone(mActivity) == true) {
                mActivity.setResult(Activity.RESULT_OK, oIntent);
            } else {
                FragmentManager fm =  mActivity.getFragmentManager();
                DocumentFragment vertwordTextFragment = (DocumentFragment) fm.findFragmentById(R.id.fragment);
                if(vertwordTextFragment != null) {
                    vertwordTextFragment.onActivityResult(29, Activity.RESULT_OK, oIntent);
                } else {
                    ((CommonActivity)mActivity).onActivityResultByDialog(29, Activity.RESULT_OK, oIntent);
                }
            }

            // The keyboard is hidden before any finish so it does not stay over the document.
            EvUtil.hideIme(mActivity, m_etFileName.getWindowToken());

            if (Utils.isPhone(mActivity) == true)
            mActivity.finish();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; the views are looked up in onActivityCreated, where getView is already
        // available.
        return inflater.inflate(com.privenex.polarisoffice6.R.layout.fm_export_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The preference file and key are both "Raw-path"; a missing value becomes "".
        SharedPreferences prefs = getActivity().getSharedPreferences("Raw-path", Context.MODE_PRIVATE);
        rawPath = prefs.getString("Raw-path", "");

        // mActivity is kept for the export callback and the delayed runnable in onActionBarEvent,
        // which use it instead of getActivity.
        mActivity = getActivity();
        mFilePathError = (TextView) getView().findViewById(com.privenex.polarisoffice6.R.id.save_error);
        mFilePathErrorLayout = (LinearLayout) getView().findViewById(com.privenex.polarisoffice6.R.id.save_attention_layout);
        mExtentionType = (Button) getView().findViewById(com.privenex.polarisoffice6.R.id.saveas_editformat);
        mSavePendrawCheckBox = (CheckBox) getView().findViewById(com.privenex.polarisoffice6.R.id.save_pendraw_checkbox);
        mFilename = (TextView) getView().findViewById(com.privenex.polarisoffice6.R.id.saveas_filename);
        m_etFileName = (EditText) getView().findViewById(R.id.saveas_editname);
        mTvFolderPath = (TextView) getView().findViewById(com.privenex.polarisoffice6.R.id.saveas_folder);
        mIvLocation = (ImageView) getView().findViewById(com.privenex.polarisoffice6.R.id.save_location_icon);

        // On other devices initView is not run here; the owner calls setIntent and then initView
        // once the intent is known.
        if(Utils.isPhone(getActivity()) == true){
            initView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-validates the current name on every resume, so a target file created or removed while
        // away updates the button and error line.
        checkFileAndButtonSetting();
    }

    @Override
    public void onDestroy() {
        // Uses the root of any found view to release the drawables of the whole layout tree.
        if(mFilePathError != null)
        	Utils.unbindDrawables(mFilePathError.getRootView());

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup is anchored to the format button, whose position can change on rotation.
        if(mSaveAsFileTypePopup != null && mSaveAsFileTypePopup.isShowing()) {
            mSaveAsFileTypePopup.updateAnchorView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 50 is the folder picker started from the saveas_btn click listener; it returns
        // the storage type and the chosen folder.
        if (resultCode == Activity.RESULT_OK && requestCode == 50) {
            int fileState = data.getIntExtra("key_storage_type", -1);
            mFileItems.path = data.getStringExtra("key_current_folder");

            // Remembers the chosen folder per format family, so switching between pdf and other
            // formats in the word popup can restore it.
            if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
                if("txt".equalsIgnoreCase(mFileItems.ext) == true)
                    mPreviousTxtPath = mFileItems.path;
                else
                    mPreviousPath = mFileItems.path;
            }

            // Storage type -1 clears m_bInit, so from then on updateFolderText shows the path
            // relative to its storage root rather than the configured user root folder.
            if(fileState == -1) {
                m_bInit = false;
                updateFolderText();
                mIvLocation.setImageResource(DeviceConfig.SDCardList.getActionbarIcon(mFileItems.path));
            }
            updateFolderText();
            mIvLocation.setImageResource(DeviceConfig.SDCardList.getActionbarIcon(mFileItems.path));

            // The same name may already exist in the new folder, so the button state is checked
            // again.
            checkFileAndButtonSetting();
        }
    }

    /**
     * Builds the screen from the intent: "key_filename" (document type), "key_content_mode"
     * (packed mode and state), "key_current_file" (full path of the open file) and
     * "PDFSaveToEmail". It may instead cancel and return early, leaving the field and button
     * unset. Views must already be bound by onActivityCreated, and on non-phone devices setIntent
     * must come first, or oIntent is null and nothing happens.
     */
    public void initView() {
        Intent oIntent;
        if (Utils.isPhone(getActivity())) {
            oIntent = getActivity().getIntent();
        } else {
            oIntent = m_oIntent;
        }

        if( oIntent != null) {
            // The default of 0 matches no case in the type switch below and so falls to the
            // plain-extension branch.
            mDocType = oIntent.getIntExtra("key_filename", 0);

            if(Utils.isPhone(getActivity()) == true) {
                mStyleType = GUIStyleInfo.convertDocExtensionTypeToStyleType(mDocType);
                // The export action bar exists only on phones; other devices use the dialog button
                // set through setBaseDialog.
                mActionBar = new PhEditActionBar(getActivity(), this, ActionBarDefine.ActionBarType.EXPORT, mStyleType);
                mActionBar.show();
            }

            mFileItems = new FileListItem();
            mFileItems.type = 1;

            // upper part: save mode, lower part: document state
            int iOption = oIntent.getIntExtra("key_content_mode", 0);
            // Example: 65539 gives iReqResult 1 and iDocState 3; iDocState picks the extension
            // through FileUtils.getFileExtension.
            int iReqResult = iOption / 65536;
            int iDocState  = iOption % 65536;

            // Must be non-null, since lastIndexOf is called on it directly.
            String szFileName = oIntent.getStringExtra("key_current_file");

            // "/storage/emulated/0/Docs/report.docx" gives folder "/storage/emulated/0/Docs" and
            // name "report.docx". The length cut below applies while the extension is still
            // attached.
            int iPos = szFileName.lastIndexOf('/');
            if (0 <= iPos) {
                mFileItems.path = szFileName.substring(0, iPos);
                szFileName = szFileName.substring(iPos + 1);

                if ( szFileName.length() > FMDefine.MAX_FILENAME_LENGTH )
                    szFileName = szFileName.substring(0, FMDefine.MAX_FILENAME_LENGTH);

                // Folders containing "data/com." or the office root path are replaced with the
                // BlackBerry document folder or the external storage root.
                if ( mFileItems.path.contains("data/com.") || mFileItems.path.contains(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH)) {
                    if (B2BConfig.isBlackBerryApp()) {
                        mFileItems.path = CMDefine.OfficeDefaultPath.GOOD_OFFICE_DOC_FOLDER;
                    } else {
                        mFileItems.path = Environment.getExternalStorageDirectory().toString();
                    }
                }

                // In the BlackBerry build the folder must lie under GOOD_OFFICE_DOC_FOLDER;
                // anything else is reset to it.
                if (B2BConfig.isBlackBerryApp() && !mFileItems.path.startsWith(CMDefine.OfficeDefaultPath.GOOD_OFFICE_DOC_FOLDER) ) {
                    mFileItems.path = CMDefine.OfficeDefaultPath.GOOD_OFFICE_DOC_FOLDER;
                }
            } else {
                // A path with no '/' carries no folder, so the same defaults as above are used.
                if (B2BConfig.isBlackBerryApp()) {
                    mFileItems.path = CMDefine.OfficeDefaultPath.GOOD_OFFICE_DOC_FOLDER;
                } else {
                    mFileItems.path = Environment.getExternalStorageDirectory().toString();
                }
            }

            // The cut is at the last dot, so "report.v2.docx" gives "report.v2", a name without a
            // dot stays whole, and ".docx" gives an empty name.
            iPos = szFileName.lastIndexOf('.');
            if (0 <= iPos) {
                mFileItems.name = szFileName.substring(0, iPos);
            } else {
                mFileItems.name = szFileName;
            }

            // Above Android 10 the folder is taken from the stored raw path, not the intent; with
            // no raw path stored, or no folder part in it, the folder taken from the intent stays.
            // For example, "/storage/emulated/0/Docs/a.pdf" gives "/storage/emulated/0/Docs".
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !rawPath.isEmpty()) {
                String rawFolder = new File(rawPath).getParent();
                if (rawFolder != null) {
                    rawPath = rawFolder;
                    mFileItems.path = rawPath;
                }
            }
            // Logs the chosen folder at error level on every call.
            Log.e("this.mFileItems.path: ", mFileItems.path);

            // The extension is derived from the document state alone, not from the file name.
            mFileItems.ext = FileUtils.getFileExtension(iDocState, false);	//	extension 앞에 '.' 빼고 String
            // With no extension for this state the export is cancelled; the return leaves the
            // field, watcher and button unset.
            if(mFileItems.ext == null) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                if (Utils.isPhone(getActivity()) == true)
                    getActivity().finish();
                return;
            }

            // Email mode fixes ".pdf" on the button, and m_bUseEmail makes the result carry
            // "PDFSaveToEmail".
            if(oIntent.getBooleanExtra("PDFSaveToEmail", false) == true){
                m_bUseEmail = true;
                mExtentionType.setText(".pdf");
                mExtentionTypeSelect = true;
            }
            else {
                // The word, slide and PDF groups set up a format popup and clear mFileItems.ext,
                // so export stays disabled until a format is picked. The sheet group and 29 fix
                // "pdf"; any other type shows its own extension.
                switch (mDocType) {
                    case 1:
                    case 2:
                    case 7:
                    case 8:
                    case 16:
                        initWordExtButton();
                        break;
                    case 5:
                    case 6:
                    case 11:
                    case 12:
                        initSlideButton();
                        break;
                    case 3:
                    case 4:
                    case 9:
                    case 10:
                    case 17:
                        initSheetExtButton();
                        break;
                    case 29:
                        initOdtButton();
                        break;
                    case 15:
                        initPdfButton();
                        break;
                    default:
                        mExtentionType.setText("." + mFileItems.ext);
                        break;
                }
            }

            // The button opens a popup only when a setup above allowed it.
            mExtentionType.setClickable(mExtentionTypeSelect);

            // Mode 0 passes the file's full path to the picker, mode 1 only its folder; any other
            // mode cancels the export. On non-phone devices that means the document fragment
            // receives request 29 with RESULT_CANCELED.
            switch (iReqResult) {
                case 0:
                    m_strOriginFile = mFileItems.getAbsolutePath();
                    break;
                case 1:
                    m_strOriginFile = mFileItems.getPath();
                    break;
                default :

                    if (Utils.isPhone(getActivity()) == true) {
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        getActivity().finish();
                    } else {
                        FragmentManager fm =  getActivity().getFragmentManager();
                        DocumentFragment docFragment = (DocumentFragment) fm.findFragmentById(R.id.fragment);
                        if(docFragment != null)
                            docFragment.onActivityResult(29, Activity.RESULT_CANCELED, oIntent);
                    }
                    return;
            }

            // Filters are cleared first because setText runs the field's input filters, so the
            // name from the intent goes in unfiltered; FileInputFilter is applied afterwards for
            // typed input only.
            m_etFileName.setFilters(new InputFilter[]{});
            m_etFileName.setHighlightColor(getResources().getColor(com.privenex.polarisoffice6.R.color.cm_edit_text_highlight));
            m_etFileName.setText(mFileItems.name);
            // Selecting the whole name lets the first keystroke replace it.
            m_etFileName.setSelection(0, m_etFileName.getText().length());
            m_etFileName.requestFocus();
            m_etFileName.setOnClickListener(mEditTextClick);

            FileInputFilter fileInputFilter = new FileInputFilter(getActivity());
            m_etFileName.setFilters(fileInputFilter.getFilters());
            mTvFolderPath.setText(mFileItems.path);

            // Only the displayed text changes; mFileItems.path keeps the real folder.
            if(B2BConfig.USE_UserRootFolderPath() != null ){
                mTvFolderPath.setText(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserRootFolderPath);
            }

            mIvLocation.setImageResource(DeviceConfig.SDCardList.getActionbarIcon(mFileItems.path));

            // Seeds the non-txt folder memory with the initial folder.
            if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU){
                mPreviousPath = mFileItems.path;
            }

            // Opens the folder picker. The class depends on library mode, and it receives the
            // origin file, the current folder (or the user root while m_bInit holds), the
            // extension under JISU, mode 13 and INTCMD. The answer arrives in onActivityResult
            // with request 50.
            LinearLayout mBtnMoreWrapper = (LinearLayout)getView().findViewById(com.privenex.polarisoffice6.R.id.saveas_btn);
            mBtnMoreWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent oIntent;
                    Class launchClass;
                    if (B2BConfig.isLibraryMode) {
                        launchClass = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FileListActivity");
                    } else {
                        launchClass = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FmFileSelectActivity");
                    }

                    oIntent = new Intent(getActivity(), launchClass);
                    oIntent.putExtra("key_current_file", m_strOriginFile);
                    oIntent.putExtra("key_current_folder", mFileItems.getPath());
                    if (B2BConfig.USE_UserRootFolderPath() != null && m_bInit == true)
                        oIntent.putExtra("key_current_folder", InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserRootFolderPath);
                    if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU)
                        oIntent.putExtra("key_file_ext", mFileItems.ext);
                    oIntent.putExtra("key_interanl_mode", 13);
                    oIntent.putExtra("INTCMD", mInternalCmdType);
                    startActivityForResult(oIntent, 50);
                }
            });
            // When folder selection is turned off, both the picker button and the location row are
            // hidden.
            if(B2BConfig.USE_SaveAsFolderSelect() != true){
                mBtnMoreWrapper.setVisibility(View.GONE);
                getView().findViewById(com.privenex.polarisoffice6.R.id.saveas_location).setVisibility(View.GONE);
            }

            // Removing the previous watcher keeps repeated initView calls from stacking several
            // watchers on the field.
            m_etFileName.removeTextChangedListener(m_oTextWatcher);
            AlertTextWatcher watcher = new AlertTextWatcher();
            m_oTextWatcher = watcher;
            m_etFileName.addTextChangedListener(watcher);

            // Sets the initial button state for the prefilled name before any typing.
            checkFileAndButtonSetting(m_etFileName.getText().toString());
            m_bInit = true;
            updateFolderText();

            applyStyleType();

            // Posting defers the keyboard request until after the current UI work, when the field
            // has focus.
            m_etFileName.post(new Runnable() {
                @Override
                public void run() {
                    EvUtil.showIme(m_etFileName);
                }
            });
        }
    }
    /**
     * No format is chosen until the popup reports one, so export stays disabled until then. The
     * listener stores the extension, updates the button text, warns when PDF is blocked, and under
     * JISU moves the folder between the PDF and txt locations. It then re-checks the name.
     */
    private void initWordExtButton() {
        mFileItems.ext = null;
        SaveAsFileTypePopup.onExtensionSelectListener listener = new SaveAsFileTypePopup.onExtensionSelectListener() {
            @Override
            public void onItemSelect(String extension) {
                mFileItems.ext = extension;
                mExtentionType.setText("." + String.valueOf(extension));

                // Only a toast here; checkFileAndButtonSetting below is what keeps the button
                // disabled in that case.
                if(isPossibleExport() != true) {
                    ToastManager.INSTANCE.onMessage(getActivity(), R.string.pdf_can_not_save_in_reflowtext);
                }

                if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
                    // The configured txt export folder is created when missing; with no folder
                    // configured, the whole folder switch is skipped.
                    String exportPath = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strTxtExportFolderPath;
                    if(exportPath != null) {
                        PLFile file = new PLFile(exportPath);
                        if(file.exists() != true) {
                            file.mkdirs();
                        }

                        // "pdf" restores the last non-txt folder; any other extension restores the
                        // last txt folder or falls back to the export folder.
                        if(extension.equals("pdf") == true) {
                            if(mPreviousPath != null){
                                mFileItems.path = mPreviousPath;
                                mTvFolderPath.setText(mFileItems.path);
                            }
                        } else {
                            if(mPreviousTxtPath != null) {
                                mFileItems.path = mPreviousTxtPath;
                            } else {
                                mFileItems.path = exportPath;
                            }
                            mTvFolderPath.setText(mFileItems.path);
                        }
                        // Replaces the text set just above with the path shown relative to its
                        // storage root.
                        updateFolderText();
                    }
                }

                checkFileAndButtonSetting();
            }
        };

        mExtentionTypeSelect = true;
        mSaveAsFileTypePopup = new WordSaveAsFileTypePopup(getActivity());
        mSaveAsFileTypePopup.initButtonProcess(mExtentionType, listener, mFilename);
    }

    /**
     * Styles the pen-draw checkbox, then opens popup variant 1 when the document extension is
     * "ppt" and variant 2 otherwise. The extension is cleared either way until a choice is made.
     * mFileItems.ext is non-null here because initView returns early when it is null.
     */
    private void initSlideButton() {
        GUIStyleInfo.applyCheckBox(mSavePendrawCheckBox, 3);

        SaveAsFileTypePopup.onExtensionSelectListener listener = new SaveAsFileTypePopup.onExtensionSelectListener() {
            @Override
            public void onItemSelect(String extension) {
                mFileItems.ext = extension;
                mExtentionType.setText("." + extension);

                // Only a toast; isPossibleExport inside checkFileAndButtonSetting still disables
                // export of "pdf" in this mode.
                if(EvInterface.getInterface().IsWebMode() == 1){
                    ToastManager.INSTANCE.onMessage(getActivity(), R.string.pdf_can_not_save_in_reflowtext);
                }

                // Including pen drawing is offered only for PDF output.
                if(extension.equals("pdf")) {
                    mSavePendrawCheckBox.setVisibility(View.VISIBLE);
                } else
                    mSavePendrawCheckBox.setVisibility(View.GONE);

                checkFileAndButtonSetting();
            }
        };

        mExtentionTypeSelect = true;
        if(TextUtils.equals(mFileItems.ext.toLowerCase(), "ppt")) {
            mFileItems.ext = null;
            mSaveAsFileTypePopup = new SlideSaveAsFileTypePopup(getActivity(), 1);
            mSaveAsFileTypePopup.initButtonProcess(mExtentionType, listener, mFilename);
        } else {
            mFileItems.ext = null;
            mSaveAsFileTypePopup = new SlideSaveAsFileTypePopup(getActivity(), 2);
            mSaveAsFileTypePopup.initButtonProcess(mExtentionType, listener, mFilename);
        }
    }

    /**
     * Same flow as the word popup without the folder switching: the extension stays null until a
     * format is chosen.
     */
    private void initPdfButton() {
        mFileItems.ext = null;
        SaveAsFileTypePopup.onExtensionSelectListener listener = new SaveAsFileTypePopup.onExtensionSelectListener() {
            @Override
            public void onItemSelect(String extension) {
                mFileItems.ext = extension;
                mExtentionType.setText("." + String.valueOf(extension));
                if(EvInterface.getInterface().IsWebMode() == 1){
                    ToastManager.INSTANCE.onMessage(getActivity(), R.string.pdf_can_not_save_in_reflowtext);
                }
                checkFileAndButtonSetting();
            }
        };

        mExtentionTypeSelect = true;
        mSaveAsFileTypePopup = new PdfSaveAsFileTypePopup(getActivity());
        mSaveAsFileTypePopup.initButtonProcess(mExtentionType, listener, mFilename);
    }

    /**
     * The format is fixed to "pdf" and the button is not clickable.
     */
    private void initSheetExtButton() {
        mFileItems.ext = getDefalutExt();
        mExtentionType.setText(".pdf");
        mExtentionTypeSelect = false;
    }

    /**
     * Same fixed "pdf" setup as initSheetExtButton.
     */
    private void initOdtButton() {
        mFileItems.ext = getDefalutExt();
        mExtentionType.setText(".pdf");
        mExtentionTypeSelect = false;
    }


    /**
     * Reacts only to "android.intent.action.MEDIA_UNMOUNTED". When the target folder is gone, the
     * folder falls back to the external storage root and its label is updated.
     */
    public void isSdCardAction(String action) {
        if(action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
            // Original File 이 존재하는지 확인하고 없으면 종료.
            PLFile oFile = new PLFile(m_strOriginFile);
            if(oFile.exists() == false) {
                if (Utils.isPhone(getActivity()) == true)
                    getActivity().finish();
                return;
            }

            // Reached only when the original file still exists; the target folder is checked next.
            oFile = new PLFile( mFileItems.getPath() );

            if(oFile.exists() == false) {
                mFileItems.path = Environment.getExternalStorageDirectory().toString();

                TextView tv = (TextView) getView().findViewById(com.privenex.polarisoffice6.R.id.saveas_folder);
                tv.setText(mFileItems.path);
            }
        }
    }

    /**
     * The name is trimmed here, so a name of spaces counts as empty and hides the error line.
     */
    private void checkFileAndButtonSetting() {
        String name = ((EditText) getView().findViewById(R.id.saveas_editname)).getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            setExportButtonEnable(false);
            mFilePathErrorLayout.setVisibility(View.GONE);
        } else {
            checkFileAndButtonSetting(name);
        }

    }

    /**
     * Returns false only in web mode with extension "pdf" or "PDF"; these two spellings are
     * compared exactly.
     */
    private boolean isPossibleExport() {
        if( EvInterface.getInterface().IsWebMode() == 1 && (
                TextUtils.equals(mFileItems.ext, "pdf") || TextUtils.equals(mFileItems.ext, "PDF"))) {
            return false;
        }

        return true;
    }

    /**
     * Enables export only when the target is free and export is allowed. The error line appears
     * only when a format is set, the file check failed and the name does not start with a dot. A
     * PDF blocked only by web mode disables the button without showing the error line.
     */
    private void checkFileAndButtonSetting(String name) {
        boolean checkFile = checkFile(name);
        if(checkFile == true && isPossibleExport()) {
            setExportButtonEnable(true);
            mFilePathErrorLayout.setVisibility(View.GONE);
        } else {
            setExportButtonEnable(false);

            if(mFileItems.ext != null && !checkFile && name.charAt(0) != '.') {
                mFilePathErrorLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Returns false for a null or blank name, a leading dot, or no extension; otherwise true
     * exactly when the target file does not exist. Example: folder "/sdcard/Docs", name "report",
     * ext "pdf" checks "/sdcard/Docs/report.pdf".
     */
    private boolean checkFile( String name ) {
        if( name == null || name.equals("") || name.trim().length() == 0 ) {
            return false;
        }

        if( name.charAt(0) == '.')
            return false;

        if( mFileItems.ext == null || mFileItems.ext.length() == 0)
            return false;

        String chkPath = mFileItems.getPath() + "/" + name + "." + mFileItems.ext;

        // image export of a PDF writes one file per page
        if ( mDocType == 15) {
            // The page count comes from the engine config, and any single existing page file
            // rejects the name.
            if ( TextUtils.equals(mFileItems.ext, "png") || TextUtils.equals(mFileItems.ext, "jpg") ) {

                int nTotalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
                String strPageNum = null;
                for ( int i = 0; i < nTotalPages; ++i ) {
                    // The suffix is always four digits: page 1 gives "_0001", page 12 "_0012",
                    // page 150 "_0150", covering pages 1 to 999.
                    if ( i < 9 )
                        strPageNum = "_000" + String.valueOf(i+1);
                    else if ( i < 99 )
                        strPageNum = "_00" + String.valueOf(i+1);
                    else if ( i < 999 )
                        strPageNum = "_0" + String.valueOf(i+1);

                    chkPath = mFileItems.getPath() + "/" + name + strPageNum + "." + mFileItems.ext;

                    PLFile oFile = new PLFile( chkPath );
                    if( oFile.exists())
                        return false;
                }
                // All page files are free, so the single-name check below is skipped.
                return true;
            }
        }

        PLFile oFile = new PLFile( chkPath );
        return	!oFile.exists();
    }

    //	메인 xml  컨트롤 정의
    private TextView mFilename						= null;
    /**
     * Besides the error text, onDestroy uses it to reach the root view for unbinding.
     */
    private TextView mFilePathError					= null;
    /**
     * Shown when the name is usable but the target already exists, hidden while typing or on a
     * blank name.
     */
    private LinearLayout mFilePathErrorLayout		= null;

    private EditText m_etFileName				= null;

    /**
     * Its text is the extension with a leading dot and is appended directly when result paths are
     * built, so it has to match mFileItems.ext.
     */
    private Button mExtentionType					= null;
    private TextView mTvFolderPath					= null;
    private ImageView mIvLocation					= null;

    //	Option
    private int mDocType							= 0;

    /**
     * Holds the target folder (path), base name (name) and extension without a dot (ext); null
     * until initView runs.
     */
    private FileListItem mFileItems				= null;

    /**
     * Set from "PDFSaveToEmail"; echoed in the results built on the direct paths of
     * onActionBarEvent.
     */
    private boolean m_bUseEmail					= false;

    /**
     * Set from the content mode in initView; passed to the folder picker and checked by
     * isSdCardAction.
     */
    private String m_strOriginFile				= null;
    /**
     * Intent used by initView on non-phone devices, supplied through setIntent.
     */
    private Intent m_oIntent					= null;

    /**
     * nEventType is not read: every event starts an export. jpg and png go through the page-range
     * flow; other formats are delivered directly once the target is confirmed free or overwrite is
     * accepted.
     */
    @Override
    public void onActionBarEvent(int nEventType) {
        String name = mFileItems.getPath() + "/" + m_etFileName.getText().toString() + mExtentionType.getText();

        if( mExtentionType.getText().toString().contains("ppsx") ) {
            name = mFileItems.getPath() + "/" + m_etFileName.getText().toString() + mExtentionType.getText();
        } else if(mExtentionType.getText().toString().contains("pps")) {
            name = mFileItems.getPath() + "/" + m_etFileName.getText().toString() + mExtentionType.getText();
        }

        if ( !mExtentionType.getText().toString().contains("jpg") && !mExtentionType.getText().toString().contains("png") ) {

            // With memory open and memory save both enabled, existence is asked of the SDK save
            // interface instead of the file system. A match shows the overwrite dialog, whose
            // runnable delivers the result, and the return skips the normal check below.
            if(B2BConfig.USE_MemoryOpen() && B2BConfig.USE_MemorySave()){
                if(InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist(name)){
                    B2BUtils.showOverwriteDlg(getActivity(), name, new Runnable() {
                        @Override
                        public void run() {
                            m_etFileName.removeTextChangedListener(m_oTextWatcher);
                            String szFile = mFileItems.getPath() + "/" + m_etFileName.getText().toString() + mExtentionType.getText();

                            Intent data = new Intent();
                            data.putExtra("key_new_file", szFile);
                            data.putExtra("key_save_include_pendraw", mSavePendrawCheckBox.isChecked());
                            if(m_bUseEmail == true){
                                data.putExtra("PDFSaveToEmail", true);
                            }
                            if (Utils.isPhone(getActivity()) == true) {
                                getActivity().setResult(Activity.RESULT_OK, data);
                            } else {
                                FragmentManager fm =  getActivity().getFragmentManager();
                                DocumentFragment vertwordTextFragment = (DocumentFragment) fm.findFragmentById(R.id.fragment);
                                if(vertwordTextFragment != null) {
                                    vertwordTextFragment.onActivityResult(29, Activity.RESULT_OK, data);
                                } else {
                                    ((CommonActivity)getActivity()).onActivityResultByDialog(29, Activity.RESULT_OK, data);
                                }
                            }

                            EvUtil.hideIme(getActivity(), m_etFileName.getWindowToken());
                            if (Utils.isPhone(getActivity()) == true)
                            getActivity().finish();
                        }
                    });
                    return;
                }
            }

            // The normal path: the result is sent only when checkFile finds no file at the target.
            if (checkFile(m_etFileName.getText().toString()) == true) {
                m_etFileName.removeTextChangedListener(m_oTextWatcher);

                Intent data = new Intent();
                data.putExtra("key_new_file", name);
                data.putExtra("key_save_include_pendraw", mSavePendrawCheckBox.isChecked());
                if(m_bUseEmail == true){
                    data.putExtra("PDFSaveToEmail", true);
                }
                // Phones set the result and finish below. Elsewhere delivery runs 100 ms later and
                // rebuilds the intent from the field values at that moment.
                if (Utils.isPhone(getActivity()) == true) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                } else {
                    new Handler().postDelayed( new Runnable() {
                        @Override
                        public void run() {
                            Intent data = new Intent();
                            data.putExtra("key_new_file", mFileItems.getPath() + "/" + m_etFileName.getText().toString() + mExtentionType.getText());
                            data.putExtra("key_save_include_pendraw", mSavePendrawCheckBox.isChecked());

                            FragmentManager fm =  null;
                            DocumentFragment vertwordTextFragment = null;
                            // With USE_FRAGMENT the document fragment is looked up in the fragment
                            // manager; otherwise it comes from
                            // PolarisBaseActivity.getMainFragment.
                            if(CMModelDefine.B.USE_FRAGMENT() == true) {
                                fm =  mActivity.getFragmentManager();
                                vertwordTextFragment = (DocumentFragment) fm.findFragmentById(R.id.fragment);
                            } else {
                                vertwordTextFragment = ((PolarisBaseActivity)mActivity).getMainFragment();
                            }
                            if(vertwordTextFragment != null) {
                                vertwordTextFragment.onActivityResult(29, Activity.RESULT_OK, data);
                            } else {
                                ((CommonActivity)getActivity()).onActivityResultByDialog(29, Activity.RESULT_OK, data);
                            }
                        }
                    }, 100);
                }

                EvUtil.hideIme(getActivity(), m_etFileName.getWindowToken());

                if (Utils.isPhone(getActivity()) == true)
                getActivity().finish();
            } else {
                // The toast text comes from FileError for code -3; the button is left as it was.
                ToastManager.INSTANCE.onMessage(getActivity(), FileError.getErrorMessage(getActivity(), -3), 0, 16, 0, 0);
            }
        }
        else {
            if(checkFile(m_etFileName.getText().toString())) {
                // Documents with more than one page let the user choose the range in the
                // EXPORT_RANGE dialog; a single page goes straight to state 1.
                if (EvInterface.getInterface().IGetConfig().nTotalPages > 1) {
                    PhDialogFactory.newInstance(DialogViewType.EXPORT_RANGE, mDocType, mExportCallback)
                            .show(getFragmentManager(), DialogViewType.EXPORT_RANGE.getString());
                } else {
                    mExportCallback.onSelectState(1);
                }
            } else {
                ToastManager.INSTANCE.onMessage(getActivity(), FileError.getErrorMessage(getActivity(), -3), 0, 16, 0, 0);
            }
        }
    }

    /**
     * Shows the folder relative to its storage root. The prefix is the BlackBerry document folder,
     * else external storage, else the first external SD folder the path starts with.
     * "/storage/emulated/0/Docs" under "/storage/emulated/0" shows "/Docs"; the root itself shows
     * getDefaultPath.
     */
    private void updateFolderText() {
        String szPrePath;
        if (B2BConfig.isBlackBerryApp())
            szPrePath = CMDefine.OfficeDefaultPath.GOOD_OFFICE_DOC_FOLDER;
        else {
            szPrePath = Environment.getExternalStorageDirectory().toString();
            if (!mFileItems.path.startsWith(szPrePath)) {
                for (int i = 0; i < DeviceConfig.ExternalSD.getCount(); i++) {
                    szPrePath = DeviceConfig.ExternalSD.getFolderPath(i);
                    if (mFileItems.path.startsWith(szPrePath)) {
                        break;
                    }
                }
            }
        }

        int iIdx = szPrePath.length();
        String szNewPath = (mFileItems.path.length() <= iIdx) ? null: mFileItems.path.substring(iIdx);

        if (null==szNewPath||szNewPath.isEmpty()) {
            szNewPath = getDefaultPath();
        }

        // While m_bInit holds, a configured user root folder is shown instead of the relative
        // path.
        if (B2BConfig.USE_UserRootFolderPath() != null && m_bInit == true)
            mTvFolderPath.setText(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserRootFolderPath);
        else
            mTvFolderPath.setText(szNewPath);
    }

    /**
     * On non-phone devices this must be called before initView, which otherwise finds no intent
     * and does nothing.
     */
    public void setIntent(Intent oIntent){ m_oIntent = oIntent;}


    /**
     * onTextChanged runs before afterTextChanged for each edit, so afterTextChanged can switch the
     * error line back on after onTextChanged has hidden it.
     */
    private class AlertTextWatcher implements TextWatcher{
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String strFile = s.toString();
            int len = strFile.trim().length();

            mFilePathErrorLayout.setVisibility(View.GONE);

            if(len == 0){
                setExportButtonEnable(false);
            } else {		// 첫번째글자가 . 으로 시작할때
                // The leading-dot test uses the untrimmed text, so only a dot in the very first
                // position triggers the toast.
                if(strFile.charAt(0) == '.') 
                {
                    ToastManager.INSTANCE.onMessage(getActivity(), com.privenex.polarisoffice6.R.string.base_err_invalid_file_name);
                    setExportButtonEnable(false);
                }
                else
                checkFileAndButtonSetting(strFile);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            // No text or no chosen format hides the error and disables export. Otherwise a failed
            // check on the trimmed name shows the error, and success leaves the state
            // onTextChanged set.
            if(s.length() == 0 || TextUtils.isEmpty(mFileItems.ext)) {
                mFilePathErrorLayout.setVisibility(View.GONE);
                setExportButtonEnable(false);
            }
            else {
                if(checkFile(s.toString().trim()) != true) {
                    mFilePathErrorLayout.setVisibility(View.VISIBLE);
                    setExportButtonEnable(false);
                }
            }
        }
    }

    /*
     * 다이얼로그에서 확인 버튼 비활성화를 위한 것.
     */
    public void setBaseDialog(AlertDialog dialog) {
        // Button state changes made before this call are not applied to the dialog afterwards.
        mBaseDialog = dialog;
    }

    /**
     * Phones toggle the action bar button by command; other devices toggle the dialog's positive
     * button, and do nothing when the dialog or its button is absent.
     */
    private void setExportButtonEnable(boolean btnEnable) {
        if(btnEnable) {
            if(Utils.isPhone(getActivity()) == true)
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
            else {
                if(mBaseDialog != null && mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
                    mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            }
        }
        else {
            if(Utils.isPhone(getActivity()) == true)
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
            else {
                if(mBaseDialog != null && mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
                    mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    /**
     * Backgrounds follow mStyleType, which initView sets from the document type only on phones.
     */
    protected void applyStyleType() {
        int textFieldBGRes = GUIStyleInfo.getTextfieldBGRes(mStyleType);
        m_etFileName.setBackgroundResource(textFieldBGRes);

        int textfieldPadding = getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
        m_etFileName.setPadding(textfieldPadding, 0, textfieldPadding, 0);

        LinearLayout quickControlMoreLL = (LinearLayout)getView().findViewById(com.privenex.polarisoffice6.R.id.saveas_btn);
        int BTN_MORE_BG_SELECT = GUIStyleInfo.getBtnMoreBGRes(mStyleType);
        quickControlMoreLL.setBackgroundResource(BTN_MORE_BG_SELECT);

        int buttonBGRes = GUIStyleInfo.getButtonBGRes(mStyleType);
        mExtentionType.setBackgroundResource(buttonBGRes);
    }

    /**
     * Always "pdf"; used by the sheet and 29 setups.
     */
    private String getDefalutExt() {
        return "pdf";
    }

    /**
     * Shown as the folder when the path is exactly a storage root.
     */
    private String getDefaultPath() {
        return "/";
    }
}
