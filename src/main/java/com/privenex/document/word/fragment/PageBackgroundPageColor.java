/*
 * Lets the user choose a page background: none, a solid colour, one of eight preset two-colour
 * gradients, or a picture from the camera or gallery. When the view is first built, the engine's
 * current background is read into the controls. After that, each user action updates
 * m_nFillSelector, and PageBackgroundAPI is written only when onSettingData is called. The colour
 * panel and the gradient check boxes exclude each other: choosing one clears the other, and
 * picking a picture clears both. Camera and gallery run through startActivityForResult, with
 * runtime permission checks on M and above, and the result becomes a file path in mImageFilePath.
 */
package com.privenex.document.word.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.document.word.functions.CheckBoxGroupManager;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The host activity commits the user's choice by calling onSettingData through OnGetDataInterface.
 */
public class PageBackgroundPageColor extends BaseFragment implements PageBackgroundActivity.OnGetDataInterface, E.EV_SHAPE_FILL_SELECTOR,
															  E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_GRADIENT_TYPE,
															  E.EV_SHAPE_GRADIENT_DIRECTION, EvBaseE.BaseActivityEventType
{

    public static final String PAGE_COLOR_DATA_KEY = "word_page_background_page_color";

    /**
     * Values of m_nFillSelector. onSettingData handles NONE and SOLID the same way, sending the
     * colour panel's value to the engine.
     */
    public static final int PAGE_COLOR_NONE         = 0;
    public static final int PAGE_COLOR_SOLID        = 1;
    public static final int PAGE_COLOR_GRADIENT     = 2;
    public static final int PAGE_COLOR_PICTURE      = 3;


    private View    mView;

    private CommonPanelColor            mColorPanel;
    private CheckBoxGroupManager        mCheckBoxGroupManager;


    /**
     * Upper end of the gradient stop range. setGradientStyle always gives the last stop this
     * value, so stops span 0 to 100.
     */
    protected final short MAX_GRAIDENT_STOP_LOCATION = 100;
    /**
     * Gradient buffer taken from the engine when the view is created. setGradientStyle overwrites
     * its colours, stops, direction, type and count, and onSettingData hands it back to the
     * engine.
     */
    protected PageBackgroundAPI.PageGradientInfo			mPageGradientInfo;

    private Button mInsertCameraButton;
    private Button mInsertGalleryButton;

    /**
     * Which fill onSettingData will apply. updateEngineData sets it from the engine, and each
     * later user choice overwrites it.
     */
    private int     m_nFillSelector   		= PAGE_COLOR_NONE;

    /**
     * Output URI given to the camera app. onResultCamera reads it back, so it must keep its value
     * until the capture result arrives.
     */
    private Uri     mCameraImageUri         = null;
    /**
     * Path of the picture to apply, coming from the engine, a camera capture or a gallery pick.
     */
    private String 	mImageFilePath			= null;

    public PageBackgroundPageColor()
    {
    	super();
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
    	
        // The view is inflated and filled only once. Later calls return the cached view, so the
        // engine state is read only on first creation and the user's choices survive
        // re-attachment.
        if( mView == null )
        {
            mView = LayoutInflater.from( getActivity() ).inflate( R.layout.word_page_background_color, null );

            initResourceLayout();
            initLayout();

	    	// The panel and check boxes that updateEngineData touches are created in initLayout
	    	// above, so that call must come first.
	    	mPageGradientInfo   = PageBackgroundAPI.getInstance().getPageBGGradient();

            updateEngineData();
        }
        return mView;
    }

    public void initResourceLayout()
    {
        // mViewIdList and mTextIdList line up by index: each view is paired with the string at the
        // same position.
        setTextResource( mView, mViewIdList, mTextIdList );
        mLanguageManager.onLocaleChanged();
    }

    /**
     * Maps the engine's background type onto the controls and m_nFillSelector. A gradient box is
     * shown checked only when getGradientIndex finds a preset with the same direction, type and
     * first two colours. If none matches, no box is checked, but the selector is still GRADIENT,
     * so onSettingData sends back the buffer read from the engine unchanged.
     */
    private void updateEngineData()
    {
    	PageBackgroundAPI.PAGE_BG_TYPE pageBGType = PageBackgroundAPI.getInstance().getPageBGType();

    	if(PageBackgroundAPI.PAGE_BG_TYPE.SOLID == pageBGType )
		{
			int color = (int)PageBackgroundAPI.getInstance().getPageBGColor();
			mColorPanel.setColor( color, false );
			m_nFillSelector = PAGE_COLOR_SOLID;
		}
    	else if(PageBackgroundAPI.PAGE_BG_TYPE.GRADIENT == pageBGType )
		{
			int index = getGradientIndex();

			if( index != -1 )
			{
				mCheckBoxGroupManager.setCheck( index, true );
				clearColor();
			}

			m_nFillSelector = PAGE_COLOR_GRADIENT;
		}
    	else if(PageBackgroundAPI.PAGE_BG_TYPE.PICTURE == pageBGType )
		{
			mImageFilePath = PageBackgroundAPI.getInstance().getPageBGImage();
			clearColor();
			clearGradient();
			m_nFillSelector = PAGE_COLOR_PICTURE;
		}
    	else
    	{
    	    // Any other engine type sets the panel to 0 and leaves the selector at NONE.
    	    // onSettingData will then write whatever colour the panel holds.
    	    mColorPanel.setColor(0, false);
    		clearGradient();
    		m_nFillSelector = PAGE_COLOR_NONE;
    	}
    }

    private void initLayout()
	{
    	// The fragment must be created with an arguments bundle that contains docExtType.
    	Bundle bundle = getArguments();
    	int docExtType = bundle.getInt("docExtType");

        // Order matters here: initCustom hides buttons that initButton has just looked up, and
        // updateEngineData later relies on the panel and group manager built by these calls.
        initColorPanel();
        initCheckBoxManager();
        initButton();
        initCustom();

        // For docExtType 29, both the gradient heading and the gradient row are hidden, leaving
        // only colour and picture.
        if(docExtType == 29)
    	{
            View view = mView.findViewById( R.id.anchor_pagebackground_gradition );
            view.setVisibility( View.GONE );
            view = mView.findViewById( R.id.PageGradationSelection );
            view.setVisibility( View.GONE );
    	}
	}

	private void initColorPanel()
	{
		mColorPanel = (CommonPanelColor) mView.findViewById( R.id.PageColorSelection );
		// The panel receives the launching intent's INTCMD extra, or -1 when that extra is absent.
		mColorPanel.setOpenType(getActivity().getIntent().getIntExtra("INTCMD", -1));
		mColorPanel.setType( 21 );
        mColorPanel.setOnChangeColorHandler( new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// A panel colour of 0xffffffff maps to NONE and any other value to SOLID. In both
				// cases the gradient boxes are cleared so only one kind of fill stays selected.
				if(mColorPanel.getColor() != 0xffffffff )
				{
					m_nFillSelector = PAGE_COLOR_SOLID;
				}
				else
				{
					m_nFillSelector = PAGE_COLOR_NONE;
				}
				clearGradient();


				return true;
			}
		});
        // The picker is started from this fragment, so its result arrives in this fragment's
        // onActivityResult.
        mColorPanel.setOnStartRecenctColorPickerListener(new CommonPanelColor.OnStartRecenctColorPickerListener() {

            @Override
            public void onStartRecentColorPicker(Intent intent, int reqCode) {
                startActivityForResult(intent, reqCode);

            }
        });
	}

	private void initButton()
	{
		mInsertCameraButton = (Button)mView.findViewById( R.id.insert_camera );
		mInsertGalleryButton = (Button)mView.findViewById( R.id.insert_gallery );
		mInsertCameraButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
			    // On M and above, camera permissions are checked first when custom permission handling
			    // is on or the manifest declares the camera permission; otherwise capture starts
			    // directly. The gallery button checks on every M and above device.
			    if(Utils.isAboveM() && (B2BConfig.USE_CustomPermission()
			            || hasPermissionInManifest(getActivity(), Manifest.permission.CAMERA)))
                {
                    checkPermission(PhBaseDefine.PERMISSION_TYPE.CAMERA);
                }
                else
                {

                    onStartInsertCamera();
                }
			}
		} );
		mInsertGalleryButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
			    if(Utils.isAboveM())
                {
                    checkPermission(PhBaseDefine.PERMISSION_TYPE.GALLERY);
                }
                else
                {
                    onStartInsertGallery();
                }
			}
		} );
	}

	private void initCustom()
	{
		// If neither camera nor gallery is enabled, the whole insert-image block is hidden.
		// Otherwise only the disabled button is hidden, and for the camera its spacer is hidden
		// too.
		if( !CMModelDefine.B.USE_Camera() && !CMModelDefine.B.USE_Gallery() )
		{
			View view = mView.findViewById( R.id.layout_insert_image );
			view.setVisibility( View.GONE );
		}
		else
		{
			if( !CMModelDefine.B.USE_Camera() )
			{
				mInsertCameraButton.setVisibility(View.GONE);
				mView.findViewById(R.id.insert_camera_space).setVisibility(View.GONE);
			}

			if( !CMModelDefine.B.USE_Gallery() )
				mInsertGalleryButton.setVisibility(View.GONE);
		}
	}

    private void onStartInsertCamera()
    {
        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        // Proceeds only when some app can handle image capture. Otherwise a toast is shown and
        // mCameraImageUri keeps its previous value.
        if(intent.resolveActivity(getActivity().getPackageManager()) != null)
        {
            // The name is tmp_ followed by the current millisecond count and .jpg.
            String fileName = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";

            // On N and above, a MediaStore row is inserted with the intended path and its content
            // URI is passed to the camera. Below N, a plain file URI in external storage is used.
            // onResultCamera resolves each kind differently.
            if (Utils.isAboveN())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, new File(Environment.getExternalStorageDirectory(), fileName).getAbsolutePath());

                mCameraImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else
            {
                mCameraImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString(), fileName));
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
            // Request code 18 routes the result to onResultCamera.
            startActivityForResult(intent, 18);
        }
        else
        {
            ToastManager.INSTANCE.onMessage(getActivity(), R.string.toastpopup_cannot_camera);
        }
    }

    private void onStartInsertGallery()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.dm_insert_image));
        try
        {
            startActivityForResult(intent, 17);
        }
        catch (ActivityNotFoundException e)
        {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(getActivity(), R.string.toastpopup_cannot_picture_import);
        }
    }

    /**
     * Resolves the capture to a file path. A content URI (N and above) is queried for its DATA
     * column; a null value or any exception from the query returns early. A file URI must point to
     * an existing file. Once past those checks, PICTURE is selected and the colour and gradient
     * choices are cleared.
     */
    private void onResultCamera(Intent data)
    {
        if(mCameraImageUri != null)
        {
            String file = null;
            if (Utils.isAboveN()){

                String[] filePathColumn = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATA };


                try(Cursor cursor = getActivity().getContentResolver().query(mCameraImageUri, filePathColumn, null, null, null)) {
                    if (cursor != null) {
                        cursor.moveToFirst();

                        mImageFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                        file = mImageFilePath;

                        if(file == null)
                        {
                            return;
                        }
                    }
                }
                catch(Exception ex)
                {
                    CMLog.trace(ex.getStackTrace());
                    return;
                }
            }
            else {
                mImageFilePath = mCameraImageUri.getPath();
                File f =  new File(mImageFilePath);
                if(!f.exists())
                {
                    return;
                }
            }
            m_nFillSelector = PAGE_COLOR_PICTURE;
            clearColor();
            clearGradient();
        }
    }

    private void onResultGallery(Intent data)
    {
		// The MIME type comes from the intent, or from Utils.getMimeInfo on the data string when
		// the intent has none. Non-image types leave path null, so the pick is ignored.
		String mimeType = data.resolveType( getActivity() );
		if( mimeType == null )
			mimeType = Utils.getMimeInfo( getActivity(), data.getDataString() ).mimeType;

		String path = null;
		if( mimeType != null && mimeType.startsWith( "image" ) )
			path = onResultGalleryFileName( data );

    	// A missing or empty path returns before any state changes, so the previous fill stays
    	// selected.
    	if ( path == null || path.length() == 0 )
    		return;
    	mImageFilePath = path;

        m_nFillSelector = PAGE_COLOR_PICTURE;
        clearColor();
        clearGradient();
    }

    /**
     * Turns the picked URI into a local path. For a file URI, the decoded string loses its first
     * seven characters. For a content URI, the MediaStore DATA column is looked up. If neither
     * step gives a path, the content is copied to a local file, but only while a network is
     * connected.
     */
    private String onResultGalleryFileName(Intent data)
    {
    	String filename = null;
    	if (data == null) return null;
		Uri uri = data.getData();
        if (uri == null) return null;

        if (uri.getScheme() == null)
			return null;
        else if (uri.getScheme().equals("file"))
        	filename = Uri.decode(uri.toString()).substring(7);
        else if (uri.getScheme().equals("content")) {
        	String[] filePathColumn = { MediaStore.Images.ImageColumns.DATA };

        	String where = null;
        	String[] args = null;
        	Uri filePathUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        	// For the media documents provider, the document ID is split at ':' and the part after
        	// it becomes the _id argument; an ID of type:42 queries _id 42.
        	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT &&
        		"com.android.providers.media.documents".equals(uri.getAuthority()))
        	{
        		final String id = getDocumentId(uri);
        		final String[] split = id.split(":");
        		where = "_id=?";
        		args = new String[]{ split[1] };
        	}
			else if ("external".equals(uri.getPathSegments().get(0)))
			{
				where = "_id=?";
				args = new String[]{ uri.getLastPathSegment() };
			}
			else
				filePathUri = uri;

			try(Cursor cursor = getActivity().getContentResolver().query(filePathUri, filePathColumn, where, args, null)) {
				// An empty cursor leaves filename null, which sends control to the copy fallback
				// below.
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
					filename = cursor.getString(columnIndex);
				}
			}
        }

        // Without a path, the stream is copied to a local file only when a network is connected.
        // Offline, a toast is shown and null is returned, which onResultGallery ignores.
        if (TextUtils.isEmpty(filename)) {
        	if(Utils.isNetworkConnected(getActivity()))
        	{
        		filename = getImageFileFromWeb(data);
        	}
        	else
        	{
                ToastManager.INSTANCE.onMessage(getActivity(), R.string.cm_err_network_connect);
        	}
        }
		return filename;
	}

	/**
	 * Returns the second path segment of a URI whose first segment is document. Any other shape
	 * throws IllegalArgumentException, and onResultGalleryFileName does not catch it.
	 */
	private String getDocumentId(Uri uri) {
		final List<String>	uriPaths = uri.getPathSegments();

		if (uriPaths.size() < 2 || !"document".equals(uriPaths.get(0)))	{
			throw new IllegalArgumentException();
		}
		return uriPaths.get(1);
	}

	/**
	 * Copies the picked content into a local file named after the provider's display name. The
	 * folder is external storage, except in two cases: a relative office/ImageDownload folder when
	 * isBlackBerryApp is true, or SDROOT_PATH on M and above when READ_EXTERNAL_STORAGE is not
	 * granted. Returns null if the URI, the name or the copy fails.
	 */
	private String getImageFileFromWeb(Intent data)
	{
		String Path;

		Uri uri = data.getData();
		if (uri == null) return null;
		String fileName = getImageFileName(data);
		if (fileName == null) return null;
		if(B2BConfig.isBlackBerryApp()){
			Path = "office/ImageDownload";
		}else{
			Path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		if(!B2BConfig.isBlackBerryApp() && Utils.isAboveM())
		{
			String writePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
			int permissionCheck = getActivity().checkSelfPermission(writePermission);
			if(permissionCheck != PackageManager.PERMISSION_GRANTED){
				Path = CMDefine.OfficeDefaultPath.SDROOT_PATH;
			}
		}

        PLFile imageFile = new PLFile(Path, fileName);
        if(!downloadImageFile(uri, imageFile))
            return null;

		return imageFile.getAbsolutePath();
	}

	/**
	 * Reads DISPLAY_NAME and keeps only its last path component, so dir/x.jpg becomes x.jpg. Empty
	 * names, . and .. are rejected, leaving only a plain file name to join to the folder. The
	 * cursor is closed on the paths that read the column.
	 */
	private String getImageFileName(Intent data)
	{
		Uri uri = data.getData();
		Cursor cursor = getActivity().getContentResolver().query(uri, null,null,null, null);
		if (cursor == null) return null;
        cursor.moveToFirst();

        int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        if(idx >= 0)
        {
        	String fileName = cursor.getString(idx);
        	cursor.close();
        	if (fileName == null) return null;
        	fileName = new File(fileName).getName();
        	if (fileName.length() == 0 || fileName.equals(".") || fileName.equals(".."))
        		return null;
            return fileName;
        }
        cursor.close();
        return null;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns 0 or -1. Returns false if the
	 * resolver gives no stream or any IOException occurs, closing whichever streams were opened.
	 */
	private boolean downloadImageFile(Uri uri, PLFile file)
	{
		InputStream is = null;
		PLFileOutputStream fos = null;
		int nBufferLength = 1024;

		try
		{
			is = getActivity().getContentResolver().openInputStream(uri);
			if(is == null)
			{
				return false;
			}
			fos = new PLFileOutputStream(file);
			byte[] buffer = new byte[nBufferLength];

			int nReadCnt;
			while((nReadCnt = is.read(buffer)) > 0)
			{
				fos.write(buffer, 0, nReadCnt);
			}
			is.close();
			fos.close();
			return true;
		}
		catch(IOException ex)
		{
			if(fos != null)
			{
				try {
					fos.close();
				} catch (IOException e) {
					CMLog.trace(new Throwable().getStackTrace());
				}
			}
			if(is != null)
			{
				try {
					is.close();
				} catch (IOException e) {
					CMLog.trace(new Throwable().getStackTrace());
				}
			}
			return false;
		}
	}

    /**
     * The check boxes form one group in the order of getGradientViewIdList, and each position
     * matches the style at the same index in getGradientStyleList.
     */
    private void initCheckBoxManager()
    {
    	int[] itemViewIdList = getGradientViewIdList();
        mCheckBoxGroupManager = new CheckBoxGroupManager();
        for( int res : itemViewIdList )
        {
            CheckBox view = (CheckBox)mView.findViewById( res );
            view.setVisibility(View.VISIBLE);
            mCheckBoxGroupManager.add( view );
        }
        mCheckBoxGroupManager.setOnCheckedChangeListener( new CheckBoxGroupManager.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged( CheckBoxGroupManager manager, int checkId, int selectId )
            {
            	// -1 means no box is checked. That resets the selector only when a gradient was
            	// the current choice, so clearing the boxes after picking a colour keeps SOLID.
            	int id = manager.getCheckedRadioButtonId();
                if ( id == -1 ) {
                	if( m_nFillSelector == PAGE_COLOR_GRADIENT ) {
                	    m_nFillSelector = PAGE_COLOR_NONE;
                	}
                } else {
                	m_nFillSelector = PAGE_COLOR_GRADIENT;
                	// Finds the tapped box's position. For example, page_color_gradient_06 gives
                	// index 5, which is the template 02 style with direction 2.
                	int selectedIndex = 0;
                	for( ; selectedIndex < itemViewIdList.length; selectedIndex++ )
                	{
                		if( itemViewIdList[selectedIndex] == checkId )
                		{
                			break;
                		}
                	}
                    // The buffer is filled right away and the colour panel cleared, so only the
                    // gradient stays selected. If checkId matched no entry, the index would equal
                    // the list length and the array access would throw.
                    setGradientStyle( getGradientStyleList()[ selectedIndex ] );
                    clearColor();
                }
            }
        } );
    }

    /**
     * Fills the gradient buffer from a preset. Colours are resolved from resources, and stops are
     * spread at equal steps with the last one pinned at 100. With two colours stopGap is 50,
     * giving stops 0 and 100; with three colours it is 33, giving 0, 33 and 100. The buffer's
     * arrays must hold at least as many entries as the preset has colours.
     */
    protected void setGradientStyle( GRADIENT_STYLE style )
    {
        final int MAX_SIZE = MAX_GRAIDENT_STOP_LOCATION;
        int stopGap = MAX_SIZE/style.nGradientColorsId.length;

        for( int i = 0; i < style.nGradientColorsId.length; i++ )
        {
            long color = getResources().getColor( style.nGradientColorsId[i] );

            mPageGradientInfo.nColor[i] = color;

            if( i == style.nGradientColorsId.length - 1 )
            {
            	mPageGradientInfo.nGradientStopLocation[i] = MAX_GRAIDENT_STOP_LOCATION;
            }
            else
            {
            	mPageGradientInfo.nGradientStopLocation[i] = ( i * stopGap );
            }
        }

        mPageGradientInfo.nGradientDirection = style.nGradientDireciton;
        mPageGradientInfo.nGradientType = style.nGradientType;
        mPageGradientInfo.nCount = style.nGradientColorsId.length;
    }

    /**
     * Returns the index of the preset matching the engine's current gradient, comparing direction,
     * type and the first two colours only; stop positions and any later colours are ignored.
     * Returns -1 when no preset matches. Each preset must have at least two colour IDs.
     */
    private int getGradientIndex()
    {
        GRADIENT_STYLE[] styles = getGradientStyleList();

        for( int i = 0; i < styles.length; i++ )
        {
            int color1 = getResources().getColor( styles[i].nGradientColorsId[0] );
            int color2 = getResources().getColor( styles[i].nGradientColorsId[1] );
            int direction = styles[i].nGradientDireciton;
            int type = styles[i].nGradientType;
            PageBackgroundAPI.PageGradientInfo info = PageBackgroundAPI.getInstance().getPageBGGradient();

            if( info.nGradientDirection == direction
             && info.nGradientType == type
             && info.nColor[0] == color1
             && info.nColor[1] == color2 )
            {
                return i;
            }
        }
        return -1;
    }

    private void clearColor()
    {
        mColorPanel.clearSelection();
    }

    private void clearGradient()
    {
        mCheckBoxGroupManager.clearCheck();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        // Cancelled or failed results are ignored for all three request codes.
        if( resultCode != Activity.RESULT_OK )
            return;

        switch( requestCode )
        {
        // Colour picker result. The picked value becomes the panel colour and selects SOLID. The
        // recent-colour list is refreshed only when EditPanelMain.onChangeColorPicker returns
        // true.
        case 21	:
        {
            int color_type = data.getIntExtra( "color_type", 0 );
            int color_value = data.getIntExtra( "color_value", 0 );

            if( EditPanelMain.onChangeColorPicker(getActivity(), color_type, color_value) )
                mColorPanel.updateRecentColor();

            mColorPanel.setColor( color_value, true );
            m_nFillSelector = PAGE_COLOR_SOLID;
            break;
        }
        case 18    :
            onResultCamera( data );
            break;
        case 17   :
        	onResultGallery( data );
        	break;
        }
    }


    @Override
    public void onSettingData()
    {
    	switch( m_nFillSelector )
		{
		case PAGE_COLOR_NONE    :
		case PAGE_COLOR_SOLID   :
			PageBackgroundAPI.getInstance().setPageBGColor( mColorPanel.getColor() );
			break;
		case PAGE_COLOR_GRADIENT	:
			PageBackgroundAPI.getInstance().setPageBGGradient( mPageGradientInfo );
			break;
		case PAGE_COLOR_PICTURE     :
			PageBackgroundAPI.getInstance().setPageBGImage( mImageFilePath );
			break;
		}
    }

    /**
     * Eight presets: two colour pairs, each with directions 1, 2, 14 and 15. The constructor fixes
     * the type at 1. The order must match mItemViewIdList, because the checked box's index selects
     * the style.
     */
    private GRADIENT_STYLE[] mGradientStyleList = new GRADIENT_STYLE[]
    {
	    new GRADIENT_STYLE( new int[]{ R.color.pagebackground_gradient_template_01_start, R.color.pagebackground_gradient_template_01_end }, 1 ),
	    new GRADIENT_STYLE( new int[]{ R.color.pagebackground_gradient_template_01_start, R.color.pagebackground_gradient_template_01_end }, 2 ),
	    new GRADIENT_STYLE( new int[]{ R.color.pagebackground_gradient_template_01_start, R.color.pagebackground_gradient_template_01_end }, 14 ),
	    new GRADIENT_STYLE( new int[]{ R.color.pagebackground_gradient_template_01_start, R.color.pagebackground_gradient_template_01_end }, 15 ),

	    new GRADIENT_STYLE( new int[]{ R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end }, 1 ),
	    new GRADIENT_STYLE( new int[]{ R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end }, 2 ),
	    new GRADIENT_STYLE( new int[]{ R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end }, 14 ),
	    new GRADIENT_STYLE( new int[]{ R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end }, 15 ),
    };

    private int[] mItemViewIdList = new int[]
    {
        R.id.page_color_gradient_01,
        R.id.page_color_gradient_02,
        R.id.page_color_gradient_03,
        R.id.page_color_gradient_04,

        R.id.page_color_gradient_05,
        R.id.page_color_gradient_06,
        R.id.page_color_gradient_07,
        R.id.page_color_gradient_08,
    };

    /**
     * initCheckBoxManager and getGradientIndex read the boxes and styles through these two
     * methods. A subclass overriding one must keep both arrays the same length and order.
     */
    protected int[] getGradientViewIdList()
    {
        return mItemViewIdList;
    }

    protected GRADIENT_STYLE[] getGradientStyleList()
    {
        return mGradientStyleList;
    }

    /**
     * A gradient preset made of colour resource IDs, a direction and a type. The constructor
     * always sets the type to 1.
     */
    protected class GRADIENT_STYLE
    {
        public int[] nGradientColorsId;
        public int nGradientDireciton;
        public int nGradientType;
        public GRADIENT_STYLE( int[] nGradientColorsId, int nGradientDireciton )
        {
            this.nGradientColorsId = nGradientColorsId;
            this.nGradientDireciton = nGradientDireciton;
            this.nGradientType = 1;
        }
    }

    private int[] mViewIdList = new int[]
    {
        R.id.anchor_pagebackground_page_color,
        R.id.anchor_pagebackground_gradition,
        R.id.anchor_pagebackground_insert_image,
        R.id.insert_camera,
        R.id.insert_gallery,
    };
    private int[] mTextIdList = new int[]
    {
        R.string.dm_color,
        R.string.dm_fill_gradition,
        R.string.dm_insert_image,
        R.string.dm_camera,
        R.string.dm_insert_gallery,
    };

    /**
     * For the camera, checks both camera and storage permissions and requests only the missing
     * ones with code 100. The platform check requires read and write storage; the SDK's custom
     * check looks at read only. For the gallery, read storage is requested with code 200. When all
     * are granted, the insert starts immediately; otherwise onRequestPermissionsResult starts it
     * after the grant.
     */
    public void checkPermission(final PhBaseDefine.PERMISSION_TYPE type)
    {
        if(type.equals(PhBaseDefine.PERMISSION_TYPE.CAMERA))
        {
            boolean isGrantedCamera = true;
            boolean isGrantedStog = true;
            if(B2BConfig.USE_CustomPermission())
            {
                isGrantedCamera = InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck.isPermissionGranted(Manifest.permission.CAMERA);
                isGrantedStog = InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            else
            {
                 isGrantedCamera = (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
                 isGrantedStog   = (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED&& getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            }

            if(!isGrantedCamera && !isGrantedStog)
            {
                // Storage requests always include both read and write, even when the custom check
                // looked only at read.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
            }
            else if(!isGrantedCamera && isGrantedStog)
            {
                requestPermissions(new String[]{Manifest.permission.CAMERA},100);
            }
            else if(isGrantedCamera && !isGrantedStog)
            {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
            }
            else
            {
                onStartInsertCamera();
            }
        }
        else if(type.equals(PhBaseDefine.PERMISSION_TYPE.GALLERY))
        {

            boolean isGranted = true;
            if(B2BConfig.USE_CustomPermission())
            {
                isGranted = InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            else
            {
                isGranted = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED;
            }

            if(!isGranted){
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
            }
            else {
                onStartInsertGallery();

            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode){

            case 100:
            {
                // Every requested entry (camera and/or storage) must be granted. An empty result
                // starts nothing.
                for(int result : grantResults)
                {
                    if(result != PackageManager.PERMISSION_GRANTED)
                    {
                        return;
                    }
                }

                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
                {
                    onStartInsertCamera();
                }

                break;
            }
            // The gallery opens when the single requested permission is granted. A denial does
            // nothing.
            case 200:
            {
                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
                {
                    onStartInsertGallery();
                }
                break;
            }
        }
    }

    /**
     * Looks for the exact name among the package's requested permissions. Returns false when none
     * are declared or the package lookup throws NameNotFoundException.
     */
    public boolean hasPermissionInManifest(Context context, String permissionName) {
        final String packageName = context.getPackageName();
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            final String[] declaredPermissions = packageInfo.requestedPermissions;
            if (declaredPermissions != null && declaredPermissions.length > 0) {
                for (String p : declaredPermissions) {
                    if (p.equals(permissionName)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }
}
