package com.tallator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.ContextMenu;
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
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.IUserWaterMark;
import com.privenex.sdk.SdkInterface;
import com.tallator.setting.SampleDefine;
import com.tallator.setting.SettingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Sample launcher activity. It lists the supported files in SampleHome, opens or creates documents
 * through OfficeAPI, and passes the settings screen's choices into the shared SdkInterface.
 */
public class SampleMain extends Activity
{
	private			final String	LOG_CAT = "SampleMain";
	private			final boolean	USE_CUSTOM_UI_API = false;			// custom activity 테스트를 위한 플래그

	/**
	 * Request codes 100 (office), 200 (settings) and 101 (permissions) must stay distinct, because
	 * onActivityResult and onRequestPermissionsResult tell results apart only by this number.
	 */
	private static	final int		REQUEST_CODE			= 100;		// 오피스 실행 후 종료 된 Activity 결과를 받기 위한 요청 번호 설정
	private static	final int		MSG_RESULT_SETTING_ACTIVITY			= 200;

	/**
	 * Both paths are built once, when the class loads, from the external storage directory at that
	 * moment.
	 */
	private static	final String	SampleHome = Environment.getExternalStorageDirectory().toString() + "/PolarisOfficeSample";
	private static	final String	SampleTemp = Environment.getExternalStorageDirectory().toString() + "/PolarisOfficeSample" + "/.Temp";

	/**
	 * Static, so getFileName() returns the last opened or created path to any caller. It is null
	 * until the first open.
	 */
	private static	String			m_strFileName;						// 마지막에 열린 파일명
	Activity		mAct;												// 메인 엑티비티

	SdkInterface    sdk = new SdkInterface();

	/**
	 * Chooses NewDocument over OpenDocument in openDocument(). selectType sets it to true and the
	 * context menu sets it to false, each before calling openDocument().
	 */
	private			boolean			m_bNewAction;						// 신규실행인지 체크 (true : 신규, false : 기존파일 열기)
	private 		Button			m_settingButton;
	private ListView		m_lvFileList = null;								// 샘플 - 기존 파일 목록을 리스트로 보여줌
	private SampleAdapter	m_oAdapter = null;									// 샘플 - 리스트로 보여지는 데이터를 관리해주는 어뎁터
	private ListItem		m_oContextItem = null;								// 샘플 - 리스트 클릭시 리스트내에 정보를 담고있는 클래스


	Handler handler;
	Runnable yes;
	Runnable no;


    @Override
    public void onCreate(Bundle savedInstanceState) {
		CMLog.e(LOG_CAT, "[onCreate] IN");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
        super.onCreate(savedInstanceState);

		mAct = this;
        setContentView(R.layout.sample_main);


		// Checking and requesting permissions at runtime only exist from API 23. When a rationale
		// should be shown, this only shows a toast and makes no request.
		if (isAboveM() && !isGrantedStoragePermission()) {
			// Check : Write and Read permission
			if(shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
				Toast.makeText(this, "Write or Read permission is not granted. (can not read or save)", Toast.LENGTH_LONG).show();
			} else {
				// 실제로 권한을 요청하는 함수 호출. 성공, 실패 시 onRequestPermissionsResult() 함수 호출
				requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
			}
		}

		// mkdirs also creates SampleHome, which is the parent of the temp folder.
		File oDirectory = new File(SampleTemp);
		if(!(oDirectory.exists()) || oDirectory.isFile())
			oDirectory.mkdirs();

		m_oAdapter = new SampleAdapter();


		m_lvFileList = (ListView)findViewById(R.id.sample_list);
		m_lvFileList.setAdapter(m_oAdapter);

		if(m_lvFileList != null)
			registerForContextMenu(m_lvFileList);


		// 버튼 관련.
		m_settingButton = (Button)findViewById(R.id.sample_setting);
		m_settingButton.setVisibility(View.VISIBLE);

		// Registers the sample's SDK settings, including SAActivity as the save-as screen.
		setSDKInterface();

		CMLog.e(LOG_CAT, "[onCreate] OUT");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
    }

    @Override
    public void onResume()
    {
		CMLog.e(LOG_CAT, "[onResume] IN");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
    	// The list is rebuilt on every resume, so files created or deleted while the office
    	// activity was in front show up on return.
    	makeList();

		super.onResume();
		CMLog.e(LOG_CAT, "[onResume] OUT");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
    }

   	@Override
   	public void onDestroy()
   	{
		CMLog.e(LOG_CAT, "[onDestroy] IN");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
		if(m_lvFileList != null)			// (샘플) Context Menu 해제..
			unregisterForContextMenu(m_lvFileList);

		super.onDestroy();
		CMLog.e(LOG_CAT, "[onDestroy] OUT");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
   	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// The long-pressed row is the file the menu's actions work on.
		m_oContextItem = (ListItem)m_oAdapter.getItem(((AdapterView.AdapterContextMenuInfo)menuInfo).position);
		getMenuInflater().inflate(R.menu.sample_menu, menu);
	}

   	@Override
    public boolean onContextItemSelected(MenuItem item)
    {
		CMLog.e(LOG_CAT, "[onContextItemSelected] IN");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
    	// 샘플로 Listview를 Anchor로 해서 Context Menu를 작업함
    	if(m_oContextItem == null)
    		return super.onContextItemSelected(item);
    	else
    	{
			// Every context action targets the long-pressed file as an existing document.
			// m_strFileName is set here even for delete.
			m_bNewAction = false;
			m_strFileName = m_oContextItem.filePath;
			// The read-only and secure flags live on the shared sdk object and persist between
			// opens. They are cleared here only when the setting button is hidden; otherwise a
			// choice made here stays in effect.
			if(m_settingButton.getVisibility() != View.VISIBLE){
				sdk.mISecureFile = null;
				sdk.mIUserConfig.bReadOnly = false;
			}
			File oFile = null;
    	    switch (item.getItemId())					// Select the menu item to show whether a long press.
			{
    	        case R.id.sample_menu_open:
					openDocument();
					break;

				case R.id.sample_menu_read:
					sdk.mIUserConfig.bReadOnly = true;
					openDocument();
					break;

				case R.id.sample_menu_secure:
					sdk.mISecureFile = new SampleISecureFileIMP();
					openDocument();
					break;

                // Only regular files are deleted. After a delete, the list is rebuilt from disk
                // rather than edited in place.
                case R.id.sample_menu_delete:
					oFile = new File(m_oContextItem.filePath);
					if(oFile.isFile())
					{
						oFile.delete();
						makeList();
						m_oAdapter.notifyDataSetChanged();
					}
					else if(oFile.isFile() == false)
						Toast.makeText(this, "the file is not exist!", Toast.LENGTH_SHORT).show();

					// Delete returns here, so the OUT log below is reached only by the open, read
					// and secure cases.
					return true;
    	        default:
    	            return super.onContextItemSelected(item);
    	    }
    	}
    		
       	CMLog.e(LOG_CAT, "[onContextItemSelected] OUT");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
	    return true;
   	}

    public void onButtonClick(View v) {
		CMLog.e(LOG_CAT, "[onButtonClick] IN");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
   		switch(v.getId())
		{
			case R.id.sample_new:
				selectType();
				break;
			case R.id.sample_setting:
				goSetting();
				break;
		}
    	
		CMLog.e(LOG_CAT, "[onButtonClick] OUT");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
    }

    // Select the document to open.
    private void selectType()
    {
		CMLog.e(LOG_CAT, "[selectType] IN");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
    	// Indexed by the dialog position 0 to 2. Any other position leaves the slot null, and the
    	// null check returns without opening.
    	final String strExt[]		= new String[3];
    	final String strType[]		= {"Word(docx)", "Sheet(xlsx)", "Slide(pptx)"};
    	
		new AlertDialog.Builder(this)
		.setTitle("Select Document")
		.setItems	(strType,  	new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which)
		{
			m_bNewAction = true;
			switch(which)
			{
				case 0:
					strExt[which] = ".docx"; // 만들고자하는 문서 format. : docx, xlsx, pptx
					break;
				case 1:
					strExt[which] = ".xlsx";
					break;
				case 2:
					strExt[which] = ".pptx";
					break;
			}

			if(strExt[which] == null)
				return;

			// Example: if "Untitled 0.docx" already exists in SampleHome, this yields
			// ".../Untitled 1.docx".
			m_strFileName = decideFileName(strExt[which], SampleHome);
			openDocument();

		}}).create().show();

		CMLog.e(LOG_CAT, "[selectType] OUT");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
    }

	//--------------------------------------------------------------------------------------------------------------------------------------------//
	/**
	 * 설명 : Office 문서 열기
	 *
	 * Key Class
	 * @see OfficeAPI
	 */
	//--------------------------------------------------------------------------------------------------------------------------------------------//
	// Open office file
	private void openDocument()
	{
		CMLog.e(LOG_CAT, "[openDocument] IN");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
		sdk.mIUserConfig.bLogDisplay = true;

		// Without permission this only warns; the document is still opened.
		if (isAboveM() && !isGrantedStoragePermission()) {
			Toast.makeText(this, "Write or Read permission is not granted. (can not read or save)", Toast.LENGTH_LONG).show();
		}
		// 설정값을 Office SDK 에 전달
		OfficeAPI.registerSdkInterface(sdk);

    	// The sdk is registered again on every open, so flag changes made since the last
    	// registration take effect. Office results come back to onActivityResult with
    	// REQUEST_CODE.
    	if(m_bNewAction)
    		OfficeAPI.NewDocument(this, m_strFileName, REQUEST_CODE);
    	else
    		OfficeAPI.OpenDocument(this, m_strFileName, REQUEST_CODE);
    		
		CMLog.e(LOG_CAT, "[openDocument] OUT");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
    }

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		CMLog.e(LOG_CAT, "[onActivityResult] IN");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
		if(requestCode == REQUEST_CODE)
		{
			Toast.makeText(this, "office close", Toast.LENGTH_LONG).show();
		}
		else if (requestCode == MSG_RESULT_SETTING_ACTIVITY)
		{
			if (data != null) {
				// Each key is SettingListItemStr at the same index that goSetting used. A missing
				// extra falls back to true.
				sdk.mIUserConfig.bSave = data.getBooleanExtra(SampleDefine.SettingListItemStr[0], true);
				sdk.mIUserConfig.bSaveAs = data.getBooleanExtra(SampleDefine.SettingListItemStr[1], true);
				sdk.mIUserConfig.bExportToPdf = data.getBooleanExtra(SampleDefine.SettingListItemStr[2], true);
				// goSetting does not put indices 56, 57, 58 and 42, so unless SettingActivity adds
				// them, these read the default true.
				sdk.mIUserConfig.bUseDrawing = data.getBooleanExtra(SampleDefine.SettingListItemStr[56], true);
				sdk.mIUserConfig.bUsePdfThumbnailView = data.getBooleanExtra(SampleDefine.SettingListItemStr[57], true);
				sdk.mIUserConfig.bCopyPasteToInternal = data.getBooleanExtra(SampleDefine.SettingListItemStr[3], true);
				sdk.mIUserConfig.bCopyPasteToExternal = data.getBooleanExtra(SampleDefine.SettingListItemStr[4], true);

				//워터마크 테스트.
				if(data.getBooleanExtra(SampleDefine.SettingListItemStr[41], true))
				{
					sdk.mIUserWaterMark = new IUserWaterMark() {
						@Override
						public Drawable getWaterMarkDrawable(final int totalPageCount, final int currentPageCount) {
							Drawable oDrawable = getResources().getDrawable(R.mipmap.ic_launcher);
							// Alpha ranges from 0 to 255, so 50 gives roughly 20% opacity.
							oDrawable.setAlpha(50);
							return oDrawable;
						}
					};
				}
				else
					sdk.mIUserWaterMark = null;

				sdk.mIUserConfig.bReadOnly = data.getBooleanExtra(SampleDefine.SettingListItemStr[5], true);
				sdk.mIUserConfig.bUseEmail = data.getBooleanExtra(SampleDefine.SettingListItemStr[58], true);
				SampleLauncher.mOpenEnable = data.getBooleanExtra(SampleDefine.SettingListItemStr[42], true);

				if(data.getBooleanExtra(SampleDefine.SettingListItemStr[43], true))
					sdk.mISecureFile = new SampleISecureFileIMP();
				else
					sdk.mISecureFile = null;

				sdk.mIUserConfig.bUseODTEditor = data.getBooleanExtra(SampleDefine.SettingListItemStr[6], true);

				// Registers at once so the new settings apply even before the next openDocument().
				OfficeAPI.registerSdkInterface(sdk);
			}
		}
		
	    super.onActivityResult(requestCode, resultCode, data);
		CMLog.e(LOG_CAT, "[onActivityResult] OUT");	// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
	}
	//--------------------------------------------------------------------------------------------------------------------------------------------//
	/**
	 * 설명 : FileList 받아오기
	 *
	 * 설명 : ListView에 보여주기 위해서 FileList를 생성함.
	 */
	//--------------------------------------------------------------------------------------------------------------------------------------------//
	private void makeList()
	{
		CMLog.e(LOG_CAT, "[makeList] IN");				// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
		File oDirectory, oFile;
		File[] files;

		// Cleared first, so a missing or unreadable folder leaves an empty list rather than stale
		// entries.
		m_oAdapter.clear();							// ArrayList reset
		oDirectory = new File(SampleHome);
		if(!(oDirectory.exists()) || oDirectory.isFile())
			return;
		
	    files = oDirectory.listFiles();
		if(files == null)
			return;
		
		// File ordering compares path names, so the list is sorted by name, with case following
		// the platform's path comparison.
		Arrays.sort(files);
	    for (int i = 0; i < files.length; i++)
		{
	    	oFile = files[i];
	    	if(oFile.isDirectory() || oFile.isHidden())
	    		continue;

			// Uses the last dot, so "a.b.docx" gives "docx". Names without a dot are skipped, and
			// a trailing dot gives an empty extension, which isSupported rejects.
			int temp1 = oFile.getName().lastIndexOf('.');
			if(temp1 < 0)
				continue;
			String name = oFile.getName();

			if(!isSupported(name.substring(temp1 + 1)))
				continue;
			
			ListItem oItem = new ListItem();
			oItem.filePath = oFile.getAbsolutePath();
			oItem.fileName = oFile.getName();
			oItem.fileDate = oFile.lastModified();
			oItem.fileSize = oFile.length();

			m_oAdapter.addItem(oItem);
		}
	   
	    m_oAdapter.notifyDataSetChanged();

		CMLog.e(LOG_CAT, "[makeList] OUT");			// Log 공통 포맷 	[함수명] <상태> IN 또는 } 가 기준.
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------------------//
	/**
	 * 설명 : 문서 최근 수정시간 습득 함수
	 *
	 * 설명 : 문서의 최근 수정시간을 날짜 형식으로 변환(System의 설정에 따라 유동적)
	 *
	 * @return String datetime
	 *
	 * @param long time	datetime
	 */
	//--------------------------------------------------------------------------------------------------------------------------------------------//
	private String getDateString(long time)
	{
		// Date only, with no time of day, in the system's short date format.
		java.text.DateFormat dateFormat = DateFormat.getDateFormat(this);
		return dateFormat.format(new Date(time));
	}
	//--------------------------------------------------------------------------------------------------------------------------------------------//
	/**
	 * 설명 : 문서 크기 습득 함수
	 *
	 * 설명 : 문서의 크기를 단위를 지정하여 읽기 쉬운 형태로 표기한다.
	 * 1024 Bytes 미만 - Bytes
	 * 1024 KB 미만 - KB
	 * 1024 MB 미만 - MB
	 * 그 이상 - GB
	 *
	 * @return String size	크기 문자열
	 *
	 * @param long size	size
	 */
	//--------------------------------------------------------------------------------------------------------------------------------------------//
	private String getSizeString(long size)
	{
		// Negative sizes give null. Anything under 1024 is shown as whole bytes.
		if(size < 0)
			return null;

		// Example: 1536 gives 1.5 KB, 15360 gives 15 KB, and 1572864 gives 1.5 MB.
		float sizes = (float)size;
		String[] type = new String[] {"Bytes", "KB", "MB", "GB"};
		int index = 0;

		// For decide unit of file size.
		if(sizes < 1024)
		{
			index = 0;
		}
		else if(sizes < 1048576)
		{
			index = 1;
			sizes = sizes / 1024;
		}
		else if(sizes < 1073741824)
		{
			index = 2;
			sizes = sizes / 1024 / 1024;
		}
		else
		{
			index = 3;
			sizes = sizes / 1024 / 1024 / 1024;
		}

		// 정수부 자릿수에 따라 소수점 자릿수를 정함 (Bytes 단위는 정수로 표기)
		int k = -1;
		// k is the digit count of the integer part, and stays -1 for byte sizes.
		if(size >= 1024)
			k = Integer.toString((int)sizes).length();

		// One digit gives two decimals ("1.50KB"), two digits give one ("15.0KB"), and three or
		// more give none ("150KB"). 1048575 bytes is 1023.99 KB and shows "1023KB". Decimal
		// separators follow the default locale.
		switch(k)
		{
			case 1:
			{
				return String.format("%.2f%s", sizes, type[index]);
			}
			case 2:
			{
				return String.format("%.1f%s", sizes, type[index]);
			}
			default:
			{
				return String.format("%d%s", (int)sizes, type[index]);
			}
		}
	}





	//--------------------------------------------------------------------------------------------------------------------------------------------//
	/**
	 * 설명 : 문서 format 판단 함수
	 *
	 * 설명 : 지원되는 확장자
	 *       1. 워드프로세서 : doc, docx, dotx
	 *       2. 스프래드시트 : xls, xlsx, csv
	 *       3. 프리젠테이션 : ppt, pptx, pps, ppsx
	 *       4. 매크로 활성 문서 : docm, xlsm, pptm
	 *       5. PDF : pdf
	 *       6. 아래한글 : hwp
	 *       7. ODF : odt
	 *       8. 텍스트 : txt, asc
	 *       9. 이미지 : png, gif, jpg, tiff
	 *
	 * @return true : 지원되는 확장자
	 * false : 지원되지 않는 확장자
	 *
	 * @param String ext
	 * 문자열에서 추출한 확장자
	 */
	//--------------------------------------------------------------------------------------------------------------------------------------------//
	private boolean isSupported(String ext)
	{
		// Matching ignores case, so "DOCX" passes, but only the exact extensions below do: "jpeg"
		// and "tif" are rejected.
		String strExt = ext.toLowerCase();
		if(strExt.length() == 0)
			return false;
		
		if(	strExt.compareTo("doc")==0		|| strExt.compareTo("docx")==0		|| strExt.compareTo("dotx")==0	||				// 워드프로세서
			strExt.compareTo("ppt")==0		|| strExt.compareTo("pptx")==0		|| strExt.compareTo("pps")==0	||	strExt.compareTo("ppsx")==0 || // 프리젠테이션
			strExt.compareTo("xls")==0		|| strExt.compareTo("xlsx")==0		|| strExt.compareTo("csv")==0	||						// 스프래드시트
			strExt.compareTo("hwp")==0		||																								// 아래한글
			strExt.compareTo("pdf")==0		||																								// PDF
			strExt.compareTo("asc")==0 		||																								// 텍스트
			strExt.compareTo("docm")==0		|| strExt.compareTo("xlsm")==0		|| strExt.compareTo("pptm")==0	||						// 매크로 지원 문서
			strExt.compareTo("odt")==0
			|| strExt.compareTo("png")==0 || strExt.compareTo("gif")==0 || strExt.compareTo("jpg")==0
			|| strExt.compareTo("tiff")==0
			|| strExt.compareTo("txt")==0
		)
			return true;
		else
			return false;
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------//
	/**
	 * 설명 : 문서 이름 생성 함수 (신규 생성시 Untitled 와 추가될 확장자로 문서 이름 생성함)
	 * 설명 : 만약, "Untitled 0.xlsx"가 이미 존재한다면 존재하지 않는 번호가 나올 때까지
	 * 번호를 올려가며 "Untitled 1.xlsx" 등의 이름을 만듦
	 *
	 * @return String Untitled 0.docx 	또는, Untitled 1.docx...
	 *
	 * @param String ext filePath	확장자, 문서가 만들어질 폴더 경로
	 */
	//--------------------------------------------------------------------------------------------------------------------------------------------//
	private String decideFileName(String ext, String filePath)
	{
		// The loop rebuilds name 0 on its first pass, then counts up. Example: if "Untitled
		// 0.xlsx" and "Untitled 1.xlsx" exist, the result is "Untitled 2.xlsx".
		int nNo = 0;
		File oFile = new File(filePath, new String("Untitled " + nNo + ext));
	
		while(oFile.exists())
		{
			oFile = new File(filePath, new String("Untitled " + nNo + ext));
			nNo++;
		}
		
	 	return oFile.getAbsolutePath();
	}



	//--------------------------------------------------------------------------------------------------------------------------------------------//
	/**
	 * 설명 : List에 쌓이는 Item을 정의한 클래스
	 */
	//--------------------------------------------------------------------------------------------------------------------------------------------//
    private class ListItem {
    	public String filePath;
    	public String fileName;
    	public long   fileDate;
    	public long   fileSize;
    }
    
    /**
     * Holds the ListItems built by makeList. Callers must call notifyDataSetChanged after addItem
     * or clear.
     */
    private class SampleAdapter extends BaseAdapter 
    {
    	private LayoutInflater          m_oInflater = LayoutInflater.from(SampleMain.this);
    	private ArrayList<ListItem>     m_oFileList = new ArrayList<ListItem>();
    	
        private class ViewHolder 
        {
        	ImageView   m_ivFileIcon;
        	TextView    m_tvFileName;
        	TextView    m_tvFileDate;
        	TextView    m_tvFileSize;
        }

    	@Override
    	public int getCount() 
    	{ 
    		return m_oFileList.size(); 
    	}
    	
    	@Override
    	public Object getItem(int position) 
    	{
    		// Positions outside the list give null, and getView then returns null.
    		if(m_oFileList.size() == 0 || m_oFileList.size() <= position)
    			return null;
    		return m_oFileList.get(position); 
    	}
    	
    	@Override
    	public long getItemId(int position) 
    	{ 
    		return (long)position; 
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) 
    	{
    		final ViewHolder holder;
    		
			// Rows are recycled. Only a newly inflated row looks up its child views; a reused row
			// takes them from its tag.
			if (null == convertView)
			{
				convertView = m_oInflater.inflate(R.layout.sample_item, null);
				holder = new ViewHolder();
				
				holder.m_ivFileIcon =	(ImageView)	convertView.findViewById(R.id.sample_item_thumbnail);
				holder.m_tvFileName = 	(TextView)	convertView.findViewById(R.id.sample_item_name);
				holder.m_tvFileDate = 	(TextView)	convertView.findViewById(R.id.sample_item_date);
				holder.m_tvFileSize = 	(TextView)	convertView.findViewById(R.id.sample_item_size);
				
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder)convertView.getTag();

			ListItem oItem = (ListItem)getItem(position);
			if (null == oItem)
				return null;

			// Keyed tag, kept apart from the ViewHolder tag, so the row carries the ListItem it
			// currently shows.
			convertView.setTag(R.integer.tag_list_item, oItem);

			// The thumbnail is fetched again each time a row is bound, including on scroll
			// recycling.
			holder.m_ivFileIcon.setImageBitmap(OfficeAPI.getThumbnail(SampleMain.this, oItem.filePath));
			holder.m_tvFileName.setText(oItem.fileName);
			holder.m_tvFileDate.setText(getDateString(oItem.fileDate));
			holder.m_tvFileSize.setText(getSizeString(oItem.fileSize));
			holder.m_tvFileName.setTextColor(Color.WHITE);
			holder.m_tvFileDate.setTextColor(Color.WHITE);
			holder.m_tvFileSize.setTextColor(Color.WHITE);

			return convertView;
		}
        
        public void addItem(ListItem oItem)
        {
        	m_oFileList.add(oItem); 
        }

        public void clear()
        {
        	m_oFileList.clear(); 
        }
    } 
    
	public static String getFileName()
	{
		return m_strFileName;
	}

	private static final int REQUEST_PERMISSION_CODE   = 101;
	/**
	 * Activity.checkSelfPermission and requestPermissions exist only from API 23, so they must be
	 * guarded by this check.
	 */
	private boolean isAboveM() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
	private boolean isGrantedStoragePermission() {
		return checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
				PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
				PackageManager.PERMISSION_GRANTED;
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if(requestCode == REQUEST_PERMISSION_CODE)
		{
			// 요청이 취소되면 결과 배열이 비어 있음
			if(grantResults == null || grantResults.length < 2)
				return;

			// Result order follows the requested array: index 0 is READ and index 1 is WRITE. The
			// list is rebuilt whenever read was granted.
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				makeList();
			} else if ( grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
				makeList();
				Toast.makeText(this, "Write permission is not granted. (can not save)", Toast.LENGTH_LONG).show();
			} else if ( grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED ) {
				Toast.makeText(this, "Read permission is not granted. (can not read)", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "Write and Read permission is not granted. (can not read and save)", Toast.LENGTH_LONG).show();
			}
		}
	}


	private void setSDKInterface()
	{
		// 데이터 사용법 설명을 위해서 변수에 매핑함
		sdk.mIUserConfig.bUseThumbnailDB = false;
		sdk.mIUserConfig.bDeleteClipboardData = true;
		sdk.mIUserConfig.bUseMemoryClipImage = true;
		// Supplies a custom activity only for SAVEAS and returns null for every other type.
		sdk.mIUserCustomActivity = new IUserCustomActivity()
		{
			@Override
			public Intent getCustomActivity(final CUSTOM_TYPE eType) {

				switch (eType) {
					case SAVEAS:
						return new Intent(SampleMain.this, SAActivity.class);

					default:
						return null;
				}
			}
		};

		OfficeAPI.registerSdkInterface(sdk);
	}
    public void goSetting() {
		// Records which SettingListItemStr indices are sent. Each index also carries a description
		// under its key plus "des".
		ArrayList<Integer> settingNumbers = new ArrayList<Integer>();

		Intent settingIntent = new Intent(getApplicationContext(), SettingActivity.class);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[0], sdk.mIUserConfig.bSave);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[0] + "des", "Save on/off");
		settingNumbers.add(0);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[1], sdk.mIUserConfig.bSaveAs);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[1] + "des", "SaveAs on/off");
		settingNumbers.add(1);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[2], sdk.mIUserConfig.bExportToPdf);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[2] + "des", "Export on/off");
		settingNumbers.add(2);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[3], sdk.mIUserConfig.bCopyPasteToInternal);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[3] + "des", "Internal(out -> in) copy on/off");
		settingNumbers.add(3);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[4], sdk.mIUserConfig.bCopyPasteToExternal);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[4] + "des", "External(in -> out) copy on/off");
		settingNumbers.add(4);



		// Watermark and secure mode are sent as whether their interface object is set, and
		// onActivityResult turns them back into an object or null.
		settingIntent.putExtra(SampleDefine.SettingListItemStr[41], sdk.mIUserWaterMark != null);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[41] + "des", "custom watermark on/off");
		settingNumbers.add(41);


		settingIntent.putExtra(SampleDefine.SettingListItemStr[5], sdk.mIUserConfig.bReadOnly);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[5] + "des", "ReadOnly mode on/off");
		settingNumbers.add(5);


		settingIntent.putExtra(SampleDefine.SettingListItemStr[43], sdk.mISecureFile != null);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[43] + "des", "Memory open(Secure) mode on/off");
		settingNumbers.add(43);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[6], sdk.mIUserConfig.bUseODTEditor);
		settingIntent.putExtra(SampleDefine.SettingListItemStr[6] + "des", "ODT document edit on/off");
		settingNumbers.add(6);
		// The same indices must be read back in onActivityResult.
		settingIntent.putIntegerArrayListExtra("settingNumberList", settingNumbers);

		startActivityForResult(settingIntent, MSG_RESULT_SETTING_ACTIVITY);

	}



}
