/*
 * Lists the office documents in a sample folder on external storage and lets the user create,
 * open, open read-only, open through a secure-file handler, or delete them through OfficeAPI. A
 * single SdkInterface object holds every option. It is changed by the context menu and by results
 * from a settings screen, and it is registered with OfficeAPI again before each document is
 * launched. The context menu and the new-document dialog first set the target path and the
 * new-or-open flag, then call openDocument, which reads both. On Android 6.0 and later, storage
 * permissions are requested at startup, and the list is rebuilt once read access is granted.
 */
package com.privenex.polarisoffice.entbiz3.sample;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.CMLog;
import com.privenex.polarisoffice.entbiz3.sample.setting.SettingActivity;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.IUserWaterMark;
import com.privenex.sdk.SdkInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static com.privenex.polarisoffice.entbiz3.sample.setting.SampleDefine.SettingListItemStr;

public class SampleMain extends Activity {

	private final String LOG_CAT = "SampleMain";
	/**
	 * When false, onCreate builds the file list and shows the settings button, onResume rebuilds
	 * the list, and openDocument launches documents; when true, all three are skipped.
	 */
	private final boolean USE_CUSTOM_UI_API = false;

	// Sample Env
	private static final String SampleHome = Environment.getExternalStorageDirectory().toString() + "/PolarisOfficeSample";
	/**
	 * Both paths are built once, when the class loads, from the external storage root; the temp
	 * folder sits inside the sample home folder.
	 */
	private static final String SampleTemp = Environment.getExternalStorageDirectory().toString() + "/PolarisOfficeSample/.Temp";

	// Request Code
	private static final int	REQUEST_CODE					= 100;
	/**
	 * REQUEST_CODE marks a return from an office screen and REQUEST_PERMISSION_CODE marks the
	 * storage permission request; onActivityResult and onRequestPermissionsResult branch on these
	 * values.
	 */
	private static final int	REQUEST_PERMISSION_CODE			= 101;

	// Setting activity request code
	private static final int	MSG_RESULT_SETTING_ACTIVITY		= 200;

	// UI
    private Button 				m_settingButton;
    private ListView 			m_lvFileList;
    private SampleAdapter		m_oAdapter;
    /**
     * The row the last context menu acted on; if a later menu event carries no adapter info, this
     * earlier row is used again.
     */
    private ListItem			m_oContextItem;
    Activity 					mAct;
    Handler						handler;
    Runnable					no;
    Runnable					yes;

    // Data
    private static String		m_strFileName;
    /**
     * Path of the document chosen last; it is static so getFileName can return it without an
     * instance.
     */
    private boolean				m_bNewAction;

    // SDK Interface
    SdkInterface sdk = new SdkInterface();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	CMLog.e(LOG_CAT, "[onCreate] IN");
        super.onCreate(savedInstanceState);
        mAct = this;
        this.setContentView(R.layout.sample_main);

        //6.0 퍼미션 작업
        if(isAboveM()){
        	if (!isGrantedStoragePermission()){
		        // This is true when the user has already refused the request once; in that case
		        // only a toast is shown and no new request is made, so the list stays empty until
		        // permission is granted elsewhere.
		        if(shouldShowRequestPermissionRationale( Manifest.permission.READ_EXTERNAL_STORAGE )) {
		        	Toast.makeText(this, "Write or Read permission is not granted. (can not read or save)", Toast.LENGTH_LONG).show();
		        } else {
		        	// The order here matters: onRequestPermissionsResult reads grantResults[0] as
		        	// read and grantResults[1] as write.
		        	requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
		        }
        	}
        }

        // temp Dir
        File oDir = new File(SampleTemp);
        // The temp folder is created at startup if it does not exist.
        if( !oDir.exists() )	{
        	oDir.mkdirs();
        }

        if (USE_CUSTOM_UI_API == false) {

	        m_oAdapter = new SampleAdapter();
	        m_lvFileList = (ListView)findViewById(R.id.sample_list);
	        m_lvFileList.setAdapter(m_oAdapter);
	        if (m_lvFileList != null) {
	        	// Long-pressing a row then opens the context menu handled by
	        	// onContextItemSelected.
	        	registerForContextMenu(m_lvFileList);
	        }

	        m_settingButton = (Button)findViewById(R.id.sample_setting);
	        m_settingButton.setVisibility(View.VISIBLE);
        }


        CMLog.e(LOG_CAT, "[onCreate] OUT");
    }

    @Override
    public void onResume() {
    	CMLog.e(LOG_CAT, "[onResume] IN");

    	// The list is rebuilt on every resume, so files created, saved or deleted while another
    	// screen was in front show up on return.
    	if (USE_CUSTOM_UI_API == false)
    		makeList();
        super.onResume();

    	CMLog.e(LOG_CAT, "[onResume] OUT");
    }

    @Override
    public void onDestroy() {
    	CMLog.e(LOG_CAT, "[onDestroy] IN");
    	if (m_lvFileList != null) {
    		// Undoes the registration made in onCreate.
    		unregisterForContextMenu(m_lvFileList);
    	}
    	super.onDestroy();
    	CMLog.e(LOG_CAT, "[onDestroy] OUT");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	CMLog.e(LOG_CAT, "[onContextItemSelected] IN");
    	if (item.getMenuInfo() instanceof AdapterView.AdapterContextMenuInfo) {
    		// The menu position is mapped back to the row's ListItem; getItem returns null for a
    		// position past the end, which sends the call to the default handler below.
    		m_oContextItem = (ListItem)m_oAdapter.getItem(((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position);
    	}
    	if (m_oContextItem == null) {
    		return super.onContextItemSelected(item);
    	}

    	m_bNewAction = false;
    	m_strFileName = m_oContextItem.filePath;



    	// With the settings button hidden, each menu action starts from no secure-file handler and
    	// writable mode; with it shown, the choices from the settings screen carry over and the
    	// cases below only add to them.
    	if (m_settingButton.getVisibility() != View.VISIBLE) {
    		sdk.mISecureFile = null;
    		sdk.mIUserConfig.bReadOnly = false;
    	}

    	switch (item.getItemId()) {
    	case R.id.sample_menu_open:
    		break;

    	case R.id.sample_menu_secure:
    		sdk.mISecureFile = new SampleISecureFileIMP();
    		break;

    	case R.id.sample_menu_delete:
    		File file = new File(m_oContextItem.filePath);
    		if (file.isFile()) {
    			// After a delete the list is rebuilt from disk rather than having one row removed,
    			// and the method returns without opening anything.
    			file.delete();
    			makeList();
    			m_oAdapter.notifyDataSetChanged();
    		}
    		else if (!file.isFile()) {
    			Toast.makeText(SampleMain.this, "the file is not exist!", Toast.LENGTH_SHORT).show();
    		}
    		return true;

    	case R.id.sample_menu_read:
    		// Read-only stays set on the shared config after this open, so later opens are
    		// read-only too unless something resets it.
    		sdk.mIUserConfig.bReadOnly = true;
    		break;

    	default:
    		return super.onContextItemSelected(item);
    	}
        openDocument();

    	CMLog.e(LOG_CAT, "[onContextItemSelected] OUT");
    	return true;
    }

    public void onButtonClick(View v) {
    	CMLog.e(LOG_CAT, "[onButtonClick] IN");
    	// Ids other than the two handled here are ignored.
    	switch (v.getId()) {
    	case R.id.sample_new:
    		selectType();
    		break;
    	case R.id.sample_setting:
    		goSetting();
    		break;
    	}
    	CMLog.e(LOG_CAT, "[onButtonClick] OUT");
    }

    private void selectType() {
    	CMLog.e(LOG_CAT, "[selectType] IN");
    	String items[] = new String[]{ "Word(docx)", "Sheet(xlsx)", "Slide(pptx)"};
    	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    	// The dialog does not block, so the OUT log below appears before the user picks a type;
    	// the path and flag are set only in onClick.
    	dialog.setTitle("Select Document").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String oExt = null;
		    	m_bNewAction = true;

				// Indexes 0, 1 and 2 match the order of items; any other index leaves oExt null
				// and closes without opening anything.
				switch( which )	{
				case 0:
					oExt = ".docx";
					break;
				case 1:
					oExt = ".xlsx";
					break;
				case 2:
					oExt = ".pptx";
					break;
				}

				if( oExt == null )
					return;

				// For example, if "Untitled 0.docx" already exists in the sample folder, a Word
				// choice opens the new document at ".../Untitled 1.docx".
				m_strFileName = decideFileName(oExt, SampleHome );
				openDocument();
			}
		}).create().show();
    	CMLog.e(LOG_CAT, "[selectType] OUT");
    }

    private void openDocument() {
        CMLog.e(LOG_CAT, "[openDocument] IN");
        //Log display시 설정
        sdk.mIUserConfig.bLogDisplay = true;

        //6.0 퍼미션 작업
        if(isAboveM()){
        	// A missing permission only shows a toast; the document is still launched.
        	if (!isGrantedStoragePermission()){
	        	Toast.makeText(this, "Write or Read permission is not granted. (can not read or save)", Toast.LENGTH_LONG).show();
        	}
        }

        //  openDocument 함수를 호출하기 전에 registerSdkInterface() 함수를 먼저 호출해야 한다.
        OfficeAPI.registerSdkInterface(sdk);

    	// Both calls start another screen with REQUEST_CODE, and its close is reported back
    	// through onActivityResult.
    	if (USE_CUSTOM_UI_API == false) {
	        if (m_bNewAction) {
	        	OfficeAPI.NewDocument(this, m_strFileName, REQUEST_CODE);
	        }
	        else {
	        	OfficeAPI.OpenDocument(this, m_strFileName, REQUEST_CODE);
	        }
    	}
    	CMLog.e(LOG_CAT, "[openDocument] OUT");
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	CMLog.e(LOG_CAT, "[onActivityResult] IN");
    	// Any result code from the office screen shows the same toast, and nothing from data is
    	// read.
    	if (requestCode == REQUEST_CODE) {

    		Toast.makeText(this, "office close", Toast.LENGTH_LONG).show();

    	}
    	else if (requestCode == MSG_RESULT_SETTING_ACTIVITY && data != null ) {

    		// Each option is read back under the same SettingListItemStr key goSetting used to
    		// send it; a key the result lacks falls back to true.
    		sdk.mIUserConfig.bSave				= data.getBooleanExtra( SettingListItemStr[0] , true );
    		sdk.mIUserConfig.bSaveAs			= data.getBooleanExtra( SettingListItemStr[1] , true );
    		sdk.mIUserConfig.bExportToPdf		= data.getBooleanExtra( SettingListItemStr[2] , true );

    		// goSetting does not send keys 56, 57, 58 or 42, so these values depend only on what
    		// the settings result carries, and on true when it carries nothing.
    		sdk.mIUserConfig.bUseDrawing		= data.getBooleanExtra( SettingListItemStr[56] , true );
    		sdk.mIUserConfig.bUsePdfThumbnailView		= data.getBooleanExtra( SettingListItemStr[57] , true );

    		sdk.mIUserConfig.bCopyPasteToInternal	= data.getBooleanExtra( SettingListItemStr[3] , true );
    		sdk.mIUserConfig.bCopyPasteToExternal	= data.getBooleanExtra( SettingListItemStr[4] , true );

    		if( data.getBooleanExtra( SettingListItemStr[41] , true ) )	{

    			//사용자 옵션 값으로 조정가능 ex) 백그라운드만 , 백그라운드 있으면서 워터마크 , DRM있을때 워터마크 만 등등
    			sdk.mIUserWaterMark = new IUserWaterMark() {
					@Override
					public Drawable getWaterMarkDrawable(int nWidth, int nHeight)
					{
						Drawable dr = getResources().getDrawable(R.mipmap.ic_launcher);
						// Alpha runs from 0 to 255, so 50 draws the launcher icon at about one
						// fifth opacity, whatever width and height are asked for.
						dr.setAlpha(50);
						return dr;
					}
    	    	};
    		}
    		else {
    			sdk.mIUserWaterMark = null;
    		}
    		// Read-only is read after the watermark choice but is independent of it; the order of
    		// these assignments does not matter, since all of them finish before registration.
    		sdk.mIUserConfig.bReadOnly = data.getBooleanExtra( SettingListItemStr[5] , true );
    		sdk.mIUserConfig.bUseEmail = data.getBooleanExtra( SettingListItemStr[58] , true );
    		SampleLauncher.mOpenEnable = data.getBooleanExtra( SettingListItemStr[42] , true );
    		if( data.getBooleanExtra( SettingListItemStr[43] , true ) )	{
    			sdk.mISecureFile = new SampleISecureFileIMP();
    		}
    		else	{
    			sdk.mISecureFile = null;
    		}

    		sdk.mIUserConfig.bUseODTEditor = data.getBooleanExtra( SettingListItemStr[6] , true );


    		// The changed options are registered again here, so they apply to the next open even
    		// before openDocument registers them once more.
    		OfficeAPI.registerSdkInterface(sdk);
    	}

		super.onActivityResult(requestCode, resultCode, data);

    	CMLog.e(LOG_CAT, "[onActivityResult] OUT");
	}

	/**
	 * Backs the file list with ListItem rows that makeList fills; the rows change only through
	 * addItem and clear.
	 */
	private class SampleAdapter extends BaseAdapter {
        private LayoutInflater	m_oInflater; // 홀더를 채우기 위한 인플레이터
        private ArrayList<ListItem> m_oFileList; // 파일 리스트

        // 생성자
        public SampleAdapter() {
        	m_oInflater = LayoutInflater.from(SampleMain.this);
        	m_oFileList = new ArrayList<ListItem>();
        }

        // 파일 아이템 추가
        public void addItem(final ListItem _oItem) {
        	m_oFileList.add(_oItem);
        }
        // 파일 리스트 삭제
        public void clear() {
        	m_oFileList.clear();
        }

        // 아답터에 추가된 데이터의 사이즈
        @Override
        public int getCount() {
        	return m_oFileList.size();
        }

        // 아이템 리스트에서 받아온 _nPosition 위치에 있는 데이터 리턴
        @Override
        public Object getItem(int _nPosition) {
        	// A position at or past the end returns null instead of throwing, and callers check
        	// for null.
        	if( m_oFileList.size() == 0 || m_oFileList.size() <= _nPosition ) {
        		return null;
        	}
        	return m_oFileList.get(_nPosition);
        }

        // 아이템 리스트에서 position에 위치한 데이터 참조를 위한 method
        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are not stable across a rebuild of the
            // list.
            return position;
        }

        @Override
        public View getView(int _nPosition, View _oConvertView, ViewGroup _oParent) {
        	// 지정한 위치(position)에 있는 데이터와 리스트 아이템을 화면에 출력하기 위해 Layout XML파일로부터 뷰 객체를 생성한다.
        	ViewHolder oHolder;

       		// 현재 리스트의 아이템이 새로 들어온 데이터로 채워져야 할 경우
        	if(_oConvertView == null) {
        		// A new row view is inflated only when there is no recycled one; its child views
        		// are looked up once and kept in a ViewHolder stored as the view's tag.
        		_oConvertView = m_oInflater.inflate(R.layout.sample_item, null);
        		// ListView의 각각의 아이템이 될 layout XML파일(여기서는 sample_item.xml)을 전개(inflate)
        		oHolder = new ViewHolder();
        		oHolder.m_ivFileIcon = (ImageView)_oConvertView.findViewById(R.id.sample_item_thumbnail);
        		// 파일 아이콘을 표시할 ImageView
        		oHolder.m_tvFileName = (TextView)_oConvertView.findViewById(R.id.sample_item_name);
        		// 파일 이름을 표시할 TextView
        		oHolder.m_tvFileDate = (TextView)_oConvertView.findViewById(R.id.sample_item_date);
        		// 파일 수정 날짜를 표시할 TextView
        		oHolder.m_tvFileSize = (TextView)_oConvertView.findViewById(R.id.sample_item_size);
        		// 파일 용량을 표시할 TextView
        		_oConvertView.setTag(oHolder);
        		// ViewHolder 객체를 뷰에 저장
        	}
        	else {
        		// 현재 리스트 아이템 전체가 채워질 필요는 없는 경우에는 바로 전에 초기화한 holder를 그대로 사용하도록 한다.
        		oHolder = (ViewHolder)_oConvertView.getTag();
        	}

        	// 지정한 위치에 있는 데이터를 리스트 아이템 각각의 위젯과 연결시켜 줌
        	ListItem oInfo = (ListItem)getItem(_nPosition);

        	if(oInfo == null) {
        		return null;
        	}

        	// The row's ListItem is also stored under a resource-id key, which Android requires
        	// for keyed tags, so the view can be mapped back to its file.
        	_oConvertView.setTag(R.integer.tag_list_item, oInfo);

        	// A thumbnail is requested from OfficeAPI each time a row is bound, including when a
        	// recycled view is reused.
        	Bitmap bm = OfficeAPI.getThumbnail(SampleMain.this, oInfo.filePath);

        	// 썸네일을 ImageView에 표시
        	oHolder.m_ivFileIcon.setImageBitmap(bm);

        	// 파일 이름을 TextView에 표시
        	oHolder.m_tvFileName.setText(oInfo.fileName);
        	// 파일 수정 날짜를 TextView에 표시
        	oHolder.m_tvFileDate.setText(getDateString(oInfo.fileDate));
        	// 파일 용량을 TextView에 표시
        	oHolder.m_tvFileSize.setText(getSizeString(oInfo.fileSize));

        	// The text color is set on every bind so a recycled row always shows white text.
        	oHolder.m_tvFileName.setTextColor(Color.WHITE);
        	oHolder.m_tvFileDate.setTextColor(Color.WHITE);
        	oHolder.m_tvFileSize.setTextColor(Color.WHITE);
        	return _oConvertView;
        }

        /**
         * Caches a row's four child views so getView avoids a findViewById lookup each time a row
         * is bound.
         */
        private class ViewHolder {
        	// 파일 아이콘을 표시할 ImageView
        	ImageView m_ivFileIcon;
        	// 파일 이름을 표시할 TextView
        	TextView m_tvFileName;
        	// 파일 수정 날짜를 표시할 TextView
        	TextView m_tvFileDate;
        	// 파일 용량을 표시할 TextView
        	TextView m_tvFileSize;
        }
    }

    // 파일 정보를 가지는 클래스
    private class ListItem {
    	/**
    	 * Absolute path, taken from File.getAbsolutePath in makeList; it is what
    	 * onContextItemSelected passes on to open or delete.
    	 */
    	public String filePath;
    	public String fileName;
    	/**
    	 * Last-modified time in milliseconds since the epoch, from File.lastModified.
    	 */
    	public long fileDate;
    	/**
    	 * Size in bytes, from File.length; getSizeString turns it into text.
    	 */
    	public long fileSize;
    }
    // 리스트를 만드는 메소드
    private void makeList() {
    	CMLog.e(LOG_CAT, "[makeList] IN");
    	// The adapter is emptied first, so if the folder is missing or cannot be listed, the early
    	// returns below leave no rows.
    	m_oAdapter.clear();
    	ListItem oItem;
        // 지정된 루트 경로 파일
        File oFilePath = new File( SampleHome );

        if( oFilePath.exists() == false ) {
        	return;
        }
        File[] arrFiles = oFilePath.listFiles();
        // 루트 디렉토리 내의 파일 리스트를 가져옴
        if(arrFiles == null) {
        	return;
        }
        // File sorts by pathname, so rows appear in name order within the folder.
        Arrays.sort(arrFiles);
        // 파일 리스트를 가볍게 정렬

        for(File oFile : arrFiles) {
        	// Only plain, visible files are kept; subfolders are not searched.
        	if ( !oFile.isDirectory() ) {
                if( !oFile.isHidden() ) {
                	// 확장자 위치를 찾음
                	int nExtPos = oFile.getName().lastIndexOf('.');
                	// A name with no dot has no extension and is skipped; "notes." gives an empty
                	// extension, which isSupported rejects.
                	if( nExtPos < 0 ) {
                		continue;
                	}

                	// The text after the last dot is checked, so "report.PDF" passes as "pdf" and
                	// "a.tar.docx" passes as "docx".
                	if(isSupported(oFile.getName().substring(nExtPos + 1)) == false) {
                		continue;
                	}
                	// 리스트를 채우기 위한 정보를 담고 있는 객체 초기화
                	oItem = new ListItem();
                	// 파일 경로와 이름을 Item 객체에 설정
                	oItem.filePath = oFile.getAbsolutePath();
                	oItem.fileName = oFile.getName();
                	// 파일 수정 날짜를 Item 객체에 설정
                	oItem.fileDate = oFile.lastModified();
                	// 파일 용량을 Item 객체에 설정
                	oItem.fileSize = oFile.length();
                	// 리스트에 추가됨
                	m_oAdapter.addItem(oItem);
                }
            }
		}
        // One notify after the loop redraws the whole list at once.
        m_oAdapter.notifyDataSetChanged();
    	CMLog.e(LOG_CAT, "[makeList] OUT");
	}
    // 표시하려는 날짜의 형식을 결정
    private String getDateString(long _lDate) {
    	// The date is formatted in the device's short date format for the current locale.
    	return DateFormat.getDateFormat(this).format(new Date(_lDate));
    }

    // 표시하려는 파일의 크기의 형식을 결정
    private String getSizeString(long _lBytes) {
    	// A negative size returns null, and setText then shows an empty field.
    	if(_lBytes < 0){
    		return null;
    	}

    	float fBytes = _lBytes;
    	float fDevider = 1;
    	String oSuffix = "Bytes";
    	int nFloatCount = -1;
    	// 파일의 크기가 1 GB 이상인 경우
        if(fBytes >= 0x40000000) {
        	fDevider = 0x40000000;
            oSuffix = "GB";
        }
        // 파일의 크기가 1MB 이상 1GB 미만인 경우
        else if (fBytes >= 0x100000) {
        	fDevider = 0x100000;
            oSuffix = "MB";
        }
        // 파일의 크기가 1KB 이상 1MB 미만인 경우
        else if(fBytes >= 0x400){
        	fDevider = 0x400;
            oSuffix = "KB";
        }
        // nFloatCount is the number of digits in the integer part of the scaled size; it stays -1
        // below 1 KB, so sizes shown in bytes always use the integer format.
        if(fBytes >= 0x400) {
            nFloatCount = Integer.toString((int)(fBytes / fDevider)).length();
        }

    	String oFormat;
    	// One integer digit gets two decimals, two digits get one, and three or more get none:
    	// 1536 gives "1.50KB", 50000 gives "48.8KB", 314572800 gives "300MB" and 500 gives
    	// "500Bytes".
    	switch( nFloatCount ) {
    	case 1:
    		oFormat = "%.2f%s";
    		break;
    	case 2:
    		oFormat = "%.1f%s";
    		break;
    	default:
    		oFormat = "%d%s";
    		break;
    	}
    	if (nFloatCount == 1 || nFloatCount == 2) {
    		// Decimals use String.format with the default locale, so the separator may be a comma
    		// on some devices.
    		return String.format(oFormat, fBytes / fDevider, oSuffix);
    	}
    	return String.format(oFormat, (int)(fBytes / fDevider), oSuffix);
    }

    // 지원하는 문서인지 확인
    private boolean isSupported(String _oName) {
    	// Lowercased first, so the match below ignores case; compareTo returning 0 is used as an
    	// exact string match.
    	String oExtention = _oName.toLowerCase(); // 입력되는 스트링 변수를 소문자로 변경

        if (oExtention.length() == 0) {
        	return false;
        }
        else if( (oExtention.compareTo("doc")==0)
        		|| (oExtention.compareTo("docx")==0)
        		|| (oExtention.compareTo("dotx")==0)
        		|| (oExtention.compareTo("ppt")==0)
        		|| (oExtention.compareTo("pptx")==0)
        		|| (oExtention.compareTo("pps")==0)
        		|| (oExtention.compareTo("ppsx")==0)
        		|| (oExtention.compareTo("xls")==0)
        		|| (oExtention.compareTo("xlsx")==0)
        		|| (oExtention.compareTo("csv")==0)
        		|| (oExtention.compareTo("hwp")==0)
        		|| (oExtention.compareTo("pdf")==0)
        		|| (oExtention.compareTo("asc")==0)
        		|| (oExtention.compareTo("docm")==0)
        		|| (oExtention.compareTo("xlsm")==0)
        		|| (oExtention.compareTo("pptm")==0)
        		|| (oExtention.compareTo("odt")==0)
				|| (oExtention.compareTo("png")==0)
				|| (oExtention.compareTo("gif")==0)
				|| (oExtention.compareTo("jpg")==0)
				|| (oExtention.compareTo("tiff")==0)
				|| (oExtention.compareTo("txt")==0)
        		)	{
        	return true;
        }
        return false;
	}

    private String decideFileName( String fileExt, String path ) {
		File oFile;
    	int postfix = 0;
    	String fileName;

    	// Numbering starts at "Untitled 0" and goes up one at a time until a name is free in path;
    	// for example, with "Untitled 0.xlsx" and "Untitled 1.xlsx" present, the result ends in
    	// "Untitled 2.xlsx".
    	fileName = new String("Untitled 0" + fileExt);
    	oFile = new File(path, fileName);

    	while(oFile.exists()) {
    		postfix++;
    		fileName = new String("Untitled " + String.valueOf(postfix) + fileExt);
    		oFile = new File(path, fileName);
    	}

    	// Only a free name is chosen here; the file itself is not created.
    	return oFile.getAbsolutePath();
    }

	private boolean isAboveM() {
	    // API level 23 is Android 6.0, where runtime permissions begin; checkSelfPermission and
	    // requestPermissions are called only behind this check.
	    return android.os.Build.VERSION.SDK_INT >= 23;
	}

    private boolean isGrantedStoragePermission() {
    	// True only when both read and write storage are granted; either one missing counts as not
    	// granted.
    	if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    			&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	// The super call comes first so the base class still sees every result; only this class's
    	// storage request is handled below.
    	if (requestCode != REQUEST_PERMISSION_CODE) {
    		return;
    	}

        // 요청이 취소되면 결과 배열이 비어 있음
        if( grantResults == null || grantResults.length < 2 )
        	return;

        // Read access alone is enough to build the list; a missing write permission only adds a
        // warning, and a missing read permission leaves the list unbuilt.
        if ( grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED ) {
            makeList();
        }

        else if ( grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED ) {
        	makeList();
        	Toast.makeText(this, "Write permission is not granted. (can not save)", Toast.LENGTH_LONG).show();
        } else if ( grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
        	Toast.makeText(this, "Read permission is not granted. (can not read)", Toast.LENGTH_LONG).show();
        } else {
        	Toast.makeText(this, "Write and Read permission is not granted. (can not read and save)", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets clipboard and thumbnail options on the shared config and installs a custom-activity
     * provider, then registers the interface so the options take effect.
     */
    private void setSDKInterface() {
		sdk.mIUserConfig.bUseThumbnailDB = false;

		// 클립보드 사용시 true는 프롬프터 종료시 selection 영역 삭제해야함
		sdk.mIUserConfig.bDeleteClipboardData = true;

		// 메모리에 이미지 캡쳐해서 클립보드에 붙여넣을 것인가?
		// 메모리에 이미지 캡쳐 하지 않을 경우 copy 파일 생성 됨.
		sdk.mIUserConfig.bUseMemoryClipImage = true;

    	sdk.mIUserCustomActivity = new IUserCustomActivity() {

			@Override
			public Intent getCustomActivity(CUSTOM_TYPE nType) {
				Intent startIntent = null;
				// Only the save-as type gets a custom screen, SAActivity; every other type returns
				// null.
				switch( nType ) {

				case SAVEAS:
					// SaveAs Custom ui 설정
					startIntent = new Intent(SampleMain.this, SAActivity.class);
					break;
				default:
					startIntent = null;
					break;
				}

				return startIntent;
			}
    	};

    	OfficeAPI.registerSdkInterface(sdk);
    }

    public void goSetting(){
    	// Sends each option's current value under its SettingListItemStr key, a label under that
    	// key plus "des", and the list of key indexes in "settingNumberList", so the settings
    	// screen knows which rows to show and onActivityResult can read them back by the same
    	// keys.
    	Intent intent= new Intent(getApplicationContext() , SettingActivity.class );
    	ArrayList<Integer> intArray =  new ArrayList<Integer>();

    	intent.putExtra( SettingListItemStr[0] , sdk.mIUserConfig.bSave );
    	intent.putExtra( SettingListItemStr[0] + "des" , "Save on/off" );
    	intArray.add( 0 );

    	intent.putExtra( SettingListItemStr[1] , sdk.mIUserConfig.bSaveAs );
    	intent.putExtra( SettingListItemStr[1] + "des" , "SaveAs on/off" );
    	intArray.add( 1 );

    	intent.putExtra( SettingListItemStr[2] , sdk.mIUserConfig.bExportToPdf );
    	intent.putExtra( SettingListItemStr[2] + "des" , "Export on/off" );
    	intArray.add( 2 );

    	intent.putExtra( SettingListItemStr[3] , sdk.mIUserConfig.bCopyPasteToInternal );
    	intent.putExtra( SettingListItemStr[3] + "des" , "Internal(out -> in) copy on/off" );
    	intArray.add( 3 );

    	intent.putExtra( SettingListItemStr[4] , sdk.mIUserConfig.bCopyPasteToExternal );
    	intent.putExtra( SettingListItemStr[4] + "des" , "External(in -> out) copy on/off" );
    	intArray.add( 4 );

    	// The watermark and secure-file options are stored as objects, so they are sent as true
    	// when one is set and false when it is null.
    	intent.putExtra( SettingListItemStr[41] , sdk.mIUserWaterMark != null );
    	intent.putExtra( SettingListItemStr[41] + "des" , "custom watermark on/off" );
    	intArray.add( 41 );

    	intent.putExtra( SettingListItemStr[5] , sdk.mIUserConfig.bReadOnly );
    	intent.putExtra( SettingListItemStr[5] + "des" , "ReadOnly mode on/off" );
    	intArray.add( 5 );

    	intent.putExtra( SettingListItemStr[43] , sdk.mISecureFile != null );
    	intent.putExtra( SettingListItemStr[43] + "des" , "Memory open(Secure) mode on/off" );
    	intArray.add( 43 );

    	intent.putExtra( SettingListItemStr[6] , sdk.mIUserConfig.bUseODTEditor );
    	intent.putExtra( SettingListItemStr[6] + "des" , "ODT document edit on/off" );
    	intArray.add( 6 );

    	intent.putIntegerArrayListExtra("settingNumberList", intArray );
    	startActivityForResult( intent , MSG_RESULT_SETTING_ACTIVITY  );
	}

    /**
     * @return path of the current document
     */
	public static String getFileName() {
		// Returns null until the first document is chosen, and it keeps the last path even after
		// that file has been deleted.
		return m_strFileName;
	}

}
