/*
 * Lets the user choose a watermark image from the camera or the gallery, set a washout ("faintly")
 * option and a scale, and writes these choices into the host's result Intent. onCreateView builds
 * the view once, wires the controls, then presets them from the engine's current watermark. Button
 * taps go through checkPermission on M and later, then launch the camera (request 18) or the
 * gallery (request 17). onActivityResult turns the returned image into a file path, copying the
 * content to storage when the provider gives no path. mImageFilePath, mScale and the checkbox are
 * the shared state that onFinishData reads.
 */
package com.privenex.document.word.fragment;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PageBackgroundImageWatermark extends BaseFragment
		implements PageUserWatermarkActivity.OnFinishDataListener, PageBackgroundInterface.PAGE_BG_WATERMARK_USER_RESULT, PageBackgroundInterface.EV_WATERMARK_TYPE, EvBaseE.BaseActivityEventType {
	private static final int CAMERA_PERMISSION_REQUEST = 200;
	private static final int GALLERY_PERMISSION_REQUEST = 300;

    /**
     * Value mScale holds when the auto button is checked; updateEngineData also treats any stored
     * scale other than 500, 200, 100 or 50 as auto.
     */
    private final int SCALE_AUTO			= 0;

    private View mView;

    /**
     * Set by onStartInsertCamera before the capture starts and read in onResultCamera. It is a
     * MediaStore row URI on N and later, and a file URI before that.
     */
    private Uri mCameraImageUri		  		= null;
    /**
     * The chosen image's path, sent by onFinishData. It stays null until a camera or gallery
     * result yields a path, and a failed gallery copy resets it to null.
     */
    private String mImageFilePath	  		= null;

    private Button mInsertCameraButton;
    private Button mInsertGalleryButton;
    private CheckBox mFaintlyCheckbox;
    private RadioGroup mScaleGroup;

    /**
     * Percent scale (500, 200, 100 or 50), or 0 for auto. It is kept in step with the radio group
     * by its listener and loaded from the engine.
     */
    private int mScale				  		= 0;

    /**
     * Listed in the same order as mTextIdList, so each view sits at the same position as its
     * string.
     */
    private int[] mViewIdList = {
    		R.id.anchor_watermark_insert_image_title, R.id.insert_camera, R.id.insert_gallery,
    		R.id.faintly_checkbox,
    		R.id.anchor_watermark_scale_title, R.id.scale_auto,
    };

    private int[] mTextIdList = {
    		R.string.dm_insert_image, R.string.dm_camera, R.string.dm_insert_gallery,
    		R.string.dm_word_page_background_image_faintly,
    		R.string.dm_word_page_background_image_scale, R.string.dm_word_auto,
    };

    /**
     * Written by getDownloadedFileName: the absolute path of the copied image, or null.
     */
    String strDownloadImageName = null;
    
    public PageBackgroundImageWatermark() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The view is inflated and wired only on the first call. Later calls return the cached
    	// view with the user's selections still set.
    	if( mView == null) {
    		mView = LayoutInflater.from(getActivity()).inflate(R.layout.word_page_background_image_watermark, null);

    		initResourceLayout();
    		initLayout();
    		// Must run after initLayout, because it uses mFaintlyCheckbox and mScaleGroup.
    		updateEngineData();
    	}

    	return mView;
    }

	public void initResourceLayout() {
		setTextResource(mView, mViewIdList, mTextIdList);
		mLanguageManager.onLocaleChanged();
	}

    private void initLayout() {
    	initButton();
    	initFaintlyButton();
    	initScaleGroup();

    	initCustom();
    }

    private void updateEngineData() {
    	EV.WATERMARK mWatermark = EvInterface.getInterface().EV().getWatermark();

    	// Controls are preset only when the engine's selector is 1, the same value onFinishData
    	// writes. A stored scale such as 75 checks the auto button: mScale keeps 75 unless that
    	// check change fires the listener, which then sets it to 0.
    	if( mWatermark.nSelector == 1 ) {
    		mFaintlyCheckbox.setChecked(mWatermark.bWashout);

    		mScale = mWatermark.nScale;
    		if( mScale == 500 ) {
    			((RadioButton)mScaleGroup.findViewById(R.id.scale_500)).setChecked(true);
    		} else if( mScale == 200 ) {
    			((RadioButton)mScaleGroup.findViewById(R.id.scale_200)).setChecked(true);
    		} else if( mScale == 100 ) {
    			((RadioButton)mScaleGroup.findViewById(R.id.scale_100)).setChecked(true);
    		} else if( mScale == 50 ) {
    			((RadioButton)mScaleGroup.findViewById(R.id.scale_50)).setChecked(true);
    		} else {
    			((RadioButton)mScaleGroup.findViewById(R.id.scale_auto)).setChecked(true);
    		}
    	}

    }

    private void initFaintlyButton() {
    	mFaintlyCheckbox = (CheckBox) mView.findViewById(R.id.faintly_checkbox);
    }

    private void initScaleGroup() {
    	mScaleGroup = (RadioGroup) mView.findViewById(R.id.scale_group);
    	mScaleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup _group, int _checkId) {
				// An id not listed here leaves mScale unchanged. This includes -1, which is passed
				// when the group is cleared.
				if( _checkId == R.id.scale_auto ) {
					mScale = SCALE_AUTO;
				} else if( _checkId == R.id.scale_500 ) {
					mScale = 500;
				} else if( _checkId == R.id.scale_200 ) {
					mScale = 200;
				} else if( _checkId == R.id.scale_100 ) {
					mScale = 100;
				} else if( _checkId == R.id.scale_50 ) {
					mScale = 50;
				}
			}
    	});
    }

    private void initButton() {
    	mInsertCameraButton = (Button) mView.findViewById(R.id.insert_camera);
		mInsertGalleryButton = (Button) mView.findViewById(R.id.insert_gallery);

		mInsertCameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera asks for runtime permissions when custom permission checking is
				// enabled or the manifest declares the camera permission. The gallery asks on
				// every M-or-later device.
				if (Utils.isAboveM() && (B2BConfig.USE_CustomPermission()
						|| hasPermissionInManifest(getActivity(), Manifest.permission.CAMERA))) {
					checkPermission(PhBaseDefine.PERMISSION_TYPE.CAMERA);
				} else {
					// Below M, or when neither condition holds, the capture intent launches with
					// no permission check.
					onStartInsertCamera();
				}

			}
		});

		mInsertGalleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				if( Utils.isAboveM() ) {
					checkPermission(PhBaseDefine.PERMISSION_TYPE.GALLERY);
				} else {
					onStartInsertGallery();
				}
            }
		});
    }

    /****************************************************************************
    * Insert Camera, Gallery Custom
    ****************************************************************************/
    private void initCustom() {
    	// The camera button's spacer is hidden with it; the gallery button is hidden alone.
    	if( CMModelDefine.B.USE_Camera() == false ) {
    		mInsertCameraButton.setVisibility( View.GONE );
    		mView.findViewById(R.id.insert_camera_space).setVisibility( View.GONE );
    	}

    	if( CMModelDefine.B.USE_Gallery() == false ) {
    		mInsertGalleryButton.setVisibility( View.GONE );
    	}
    }

    private void onStartInsertCamera() {
    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// With no camera app, the method returns before any MediaStore row is inserted or
		// mCameraImageUri is changed.
		if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
			ToastManager.INSTANCE.onMessage(getActivity(), R.string.toastpopup_cannot_camera);
			return;
		}

		// The millisecond timestamp gives each capture its own name, in the form tmp_<millis>.jpg.
		String filename = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		if (Utils.isAboveN()) {
			ContentValues cv = new ContentValues();
			cv.put(MediaStore.Images.Media.DATA, new File(android.os.Environment.getExternalStorageDirectory(), filename).getAbsolutePath());
			mCameraImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
		} else {
			mCameraImageUri = Uri.fromFile(new File(android.os.Environment.getExternalStorageDirectory().toString(), filename));
		}

    	intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
    	// Request code 18 is matched in onActivityResult. With EXTRA_OUTPUT, the camera writes the
    	// image to mCameraImageUri, so onResultCamera ignores the returned Intent.
    	startActivityForResult(intent, 18);
    }

    private void onStartInsertGallery() {
    	Intent intent = new Intent(Intent.ACTION_PICK);
    	intent.setType("image/*");
    	intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.dm_insert_image));

    	try {
    		// Request code 17 is matched in onActivityResult. A device with no picker gets a toast
    		// instead of a crash.
    		startActivityForResult(intent, 17);
		} catch (ActivityNotFoundException e) {
			CMLog.trace(e.getStackTrace());
			ToastManager.INSTANCE.onMessage(getActivity(),R.string.toastpopup_cannot_picture_import);
		}
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results leave mImageFilePath as it was.
		if (resultCode != Activity.RESULT_OK) return;

		switch (requestCode) {
			case 18:
				onResultCamera(data);
				break;
			case 17:
				onResultGallery(data);
				break;
		}
	}

    private void onResultCamera(Intent data) {
    	// On N and later, the row inserted in onStartInsertCamera is queried for its DATA column,
    	// which holds the path given at insert. Before N the URI is a file URI, so its path is
    	// used directly.
    	if( mCameraImageUri != null) {
    		if( Utils.isAboveN() ){
				String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.Media.DATA };
				try (Cursor cursor = getActivity().getContentResolver().query(mCameraImageUri, projection, null, null, null)) {
					if(cursor != null) {
						// If the cursor is empty, getString throws and the catch only logs,
						// leaving mImageFilePath unchanged.
						cursor.moveToFirst();
						// retrieve the data of that record, which is the path of image file
						mImageFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					}
				} catch (Exception e) {
					CMLog.trace(e.getStackTrace());
				}
			} else {
                mImageFilePath = mCameraImageUri.getPath();
            }
    	}
    }

    private void onResultGallery(Intent data ) {
    	// The type comes from the Intent, or else from the data string. A result without an image
    	// type is dropped.
    	String mimeType = data.resolveType(getActivity());
		if (mimeType == null) mimeType = Utils.getMimeInfo(getActivity(), data.getDataString()).mimeType;

		if( mimeType == null || !mimeType.startsWith("image") ) return;

		// A real file path is tried first; only when the provider exposes none is the content
		// copied locally.
		mImageFilePath = onResultGalleryFileName(data);
		if (mImageFilePath == null)
			mImageFilePath = getDownloadedFileName(data);
    }
    
    private String getDownloadedFileName(Intent data) {
    	// With no network the copy is not attempted: a toast is shown and null is returned.
    	boolean isNetworkConnected = Utils.isNetworkConnected(getActivity());
        if (isNetworkConnected) {
            strDownloadImageName = getImageFileFromWeb(data);
        } else {
        	strDownloadImageName = null;
        	ToastManager.INSTANCE.onMessage(getActivity(), R.string.cm_err_network_connect);
        }   

        // Returns the field. When offline, this is null.
        return strDownloadImageName;
    }

	private String onResultGalleryFileName(Intent data) {
		String returnPath = null;

		if (data == null)
			return null;

		Uri mUri = data.getData();

		if ( mUri == null )
			return null;

		if( mUri.getScheme() == null)
			return null;

		if ( mUri.getScheme().equals("file")) {
			returnPath = Uri.decode(mUri.toString()).substring(7);
		}
		else if ( mUri.getScheme().equals("content")) {
			String[] filePathColumn = { MediaStore.MediaColumns.DATA };
			// If the DATA column is missing, getColumnIndexOrThrow throws. The catch then returns
			// whatever was read so far, which is null if the read never happened.
			try (Cursor cursor = getActivity().getContentResolver().query(mUri, filePathColumn, null, null, null)) {
				if (cursor == null)
					return null;

				int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
				if (columnIndex == -1)
					return null;

				cursor.moveToFirst();
				returnPath = cursor.getString(columnIndex);
			} catch (Exception e) {
				return returnPath;
			}
		}
		return returnPath;
	}

	private String getImageFileFromWeb(Intent data) {
		Uri dataUri = data.getData();
		if(dataUri != null) {
			String strFileName = getImageFileName(data);
			if( strFileName == null)
				return null;

			// getName keeps only the last segment of the provider's display name, e.g.
			// "../x/pic.jpg" becomes "pic.jpg". Empty, "." and ".." are rejected, so the copy
			// lands as a file inside the target directory.
			strFileName = new File(strFileName).getName();
			if (strFileName.isEmpty() || strFileName.equals(".") || strFileName.equals(".."))
				return null;

			String path;
			// In one build configuration a relative directory is used; otherwise the file goes to
			// the external storage root.
			if (B2BConfig.isBlackBerryApp()) path = "office/ImageDownload";
			else path = Environment.getExternalStorageDirectory().getAbsolutePath();

			PLFile dstFile = new PLFile(path, strFileName);
			// A failed copy returns null, so the gallery result leaves no path.
			if (!downloadImageFile(dataUri, dstFile)) {
				return null;
			}

			return dstFile.getAbsolutePath();
		}

		return null;
	}

    private String getImageFileName(Intent data) {
        // A null projection returns all columns; only the first row's display name is read.
        Cursor c = getActivity().getContentResolver().query(data.getData(), null, null, null, null);
        if (c == null)
            return null;

        String strFileName = null;
        c.moveToFirst();
        // getColumnIndex gives -1 when the provider has no display-name column, which yields null.
        // The cursor is closed on both paths.
        int nColumnIdx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        if (nColumnIdx >= 0) {
            strFileName  = c.getString(nColumnIdx);
            c.close();
            return strFileName;
        }
        else {
            c.close();
            return null;
        }
    }

    /**
     * Copies the stream in 1024-byte chunks. It returns true only after the whole stream is read
     * and both streams are closed; on an IOException it closes whatever was opened and returns
     * false.
     */
    private boolean downloadImageFile(Uri uri, PLFile dstFile) {
		PLFileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
    	byte[] buffer = new byte[1024];
        try {
            inputStream = getActivity().getContentResolver().openInputStream(uri);
            if (inputStream != null) {
            	fileOutputStream = new PLFileOutputStream(dstFile);
				int length;
				do {
					length = inputStream.read(buffer);
					// read returns -1 at end of stream; any non-positive count ends the copy.
					if (length <= 0) break;
					fileOutputStream.write(buffer, 0, length);
				} while (true);
                inputStream.close();
                fileOutputStream.close();
            } else {
                return false;
            }
        } catch (IOException e) {
            if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException inner) {
					CMLog.trace(new Throwable().getStackTrace());
				}
			}

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException inner) {
					CMLog.trace(new Throwable().getStackTrace());
				}
			}

            return false;
        }

        return true;
    }

    @Override
    public void onFinishData(Intent _return) {
    	// Selector 1 marks an image watermark, the value updateEngineData checks for. The path may
    	// be null if no image was chosen.
    	_return.putExtra("watermark_selector", 1);
    	_return.putExtra("watermark_image_path", mImageFilePath);
    	_return.putExtra("watermark_image_faintly", mFaintlyCheckbox.isChecked());
    	_return.putExtra("watermark_image_scale", mScale);
    }

	@TargetApi(Build.VERSION_CODES.M)
	public void checkPermission(PhBaseDefine.PERMISSION_TYPE _permission_type) {
		// For the camera, storage counts as granted only when both read and write are granted,
		// except under custom checking, where only read is checked. Each missing combination is
		// requested with code 100; the gallery asks only for read, with code 200.
		boolean isCameraGranted = false;
		boolean isExtStorageGranted = false;

		if (_permission_type.equals(PhBaseDefine.PERMISSION_TYPE.CAMERA)) {
			if (B2BConfig.USE_CustomPermission()) {
				isCameraGranted = InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck.isPermissionGranted(Manifest.permission.CAMERA);
				isExtStorageGranted = InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);

			} else {
				isCameraGranted = getActivity().checkSelfPermission(Manifest.permission.CAMERA)
						== PackageManager.PERMISSION_GRANTED;
				isExtStorageGranted = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED
						&& getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED;
			}
			// Example: camera granted but storage not requests read and write only, so the result
			// array has two entries.
			if (!isCameraGranted && !isExtStorageGranted) {
				requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
			} else if (!isCameraGranted && isExtStorageGranted) {
				requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
			} else if (isCameraGranted && !isExtStorageGranted) {
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
			} else {
				onStartInsertCamera();
			}

		} else if (_permission_type.equals(PhBaseDefine.PERMISSION_TYPE.GALLERY)) {
			if (B2BConfig.USE_CustomPermission()) {
				isExtStorageGranted = InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
			} else {
				isExtStorageGranted = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED;
			}

			if (!isExtStorageGranted) {
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
			} else {
				onStartInsertGallery();
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The camera starts only if every requested permission comes back granted. An empty
		// result, as when the request is cancelled, starts nothing.
		if (requestCode == 100) {
			// Two results mean the storage pair was requested, so index 1 is write storage and
			// must be granted too. Every requested permission must be granted.
			if (grantResults.length == 2 && grantResults[1] != PackageManager.PERMISSION_GRANTED)
				return;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) return;
			}

			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) onStartInsertCamera();
		} else if (requestCode == 200) {

			// The gallery request carries only read storage, so the first result decides.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) onStartInsertGallery();
		}
	}

	// Whether the app's manifest requests the given permission
	public boolean hasPermissionInManifest(Context context, String permissionName) {
		// Checks the app's own requested permissions; a missing list or NameNotFoundException
		// gives false.
		String packageName = context.getPackageName();
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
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
