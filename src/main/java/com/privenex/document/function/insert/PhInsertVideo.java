/*
 * Inserts a video into the document, either recorded with a camera app or picked from local
 * content, by producing a thumbnail bitmap and passing it with the video path to
 * EvInterface.IMediaInsert. launchVideoIntent reads from objs whether this is a replace and
 * whether a recording was requested. onResult later uses that mIsRecording flag to decide how to
 * read the returned intent. When isWrappedByMI is set, the camera writes into a fixed file under
 * the app's files directory shared through a FileProvider, and the result is read back from that
 * file instead of from MediaStore. Picked videos are processed on a worker thread, and onHandleMsg
 * inserts a bitmap already held in mInsertBitmap.
 */
package com.privenex.document.function.insert;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhFuntionable;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class PhInsertVideo extends PhBaseMedia implements PhFuntionable
{
	/**
	 * Set from the direct-insert flag in launchVideoIntent and read by onResult; it keeps its
	 * value across results until the next launch sets it again.
	 */
	private boolean mIsRecording;

	public PhInsertVideo(DocumentFragment baseFragment)
	{
		super(baseFragment);
	}

	/**
	 * Only the SDK permission path is checked here, and only on API 23 and up with
	 * USE_CustomPermission; every other case launches at once, so the type-based checkPermission
	 * overload is not reached from this method. objs[1] must be a Boolean or the unboxing throws.
	 */
	@Override
	public boolean onStart(Object... objs)
	{
		((Boolean) objs[1]).booleanValue();
		if (Build.VERSION.SDK_INT >= 23 && B2BConfig.USE_CustomPermission() == true)
			checkPermission(objs);
		else
			launchVideoIntent(objs);
		
		return true;
	}

	public void onResult(final Intent intent)
	{
		if( intent == null || intent.getData() == null )
			return;

		// The recording branch needs both a capture launch and a resolvable MIME type. Anything
		// else, including a recording whose type cannot be resolved, goes through onResultVideo.
		if (mIsRecording == true && intent.resolveType(mBaseActivity) != null)
		{
			if (B2BConfig.isWrappedByMI())
			{
				// The camera was told to write into this file, so its existence after the result
				// shows that a recording was saved. Its first frame from MediaMetadataRetriever
				// becomes the thumbnail.
				File file = getVideoFile();
				if (file.exists())
				{
					mStrVideoFilePath = file.getAbsolutePath();
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					try
					{
						retriever.setDataSource(file.getAbsolutePath());
						mInsertBitmap = retriever.getFrameAtTime();
					}
					finally
					{
						// Released in finally so the retriever's native resources are freed even
						// if setDataSource throws.
						releaseRetriever(retriever);
					}

					// strExt is everything after the last slash, i.e. the whole file name: for
					// .../shared/WrappedDemoVideo.media it is "WrappedDemoVideo.media", and that
					// name is what checkSupportInsertVideo receives.
					int start = mStrVideoFilePath.lastIndexOf('/');
					String strExt = mStrVideoFilePath.substring(start + 1);
					
					if(checkSupportInsertVideo(strExt))
					{
						boolean bLinkedFile = checkSupportLinkedVideo(mStrVideoFilePath);  // 4.contents : 외부링크만 지원하는 포멧인 경우 
						EvInterface.getInterface().IMediaInsert(null, mInsertBitmap, 0, 0, mIsReplace, mStrVideoFilePath, bLinkedFile, false);
					}

					// The frame bitmap is recycled whether or not the insert ran, and the field is
					// cleared so onHandleMsg cannot reuse it.
					mInsertBitmap.recycle();		
					mInsertBitmap = null;
				}
			}
			else
				onResultRecoring(intent);
		}
		else
			onResultVideo(intent);
	}

	/**
	 * For a message whose what is 5, an arg1 of 1 selects direct insert. The stored mInsertBitmap
	 * is inserted with mStrVideoFilePath, then recycled and cleared, so a repeated message with no
	 * new bitmap does nothing.
	 */
	@Override
	protected void onHandleMsg(Message msg) 
	{
		switch(msg.what)
		{
		case 5:
			boolean bDirectInsert = msg.arg1 == 1 ? true : false;
			if( mInsertBitmap != null )
			{
				EvInterface.getInterface().IMediaInsert(null, mInsertBitmap, 0, 0, mIsReplace, mStrVideoFilePath, bDirectInsert, false);
				mInsertBitmap.recycle();												
				mInsertBitmap = null;
			}
			break;
		}
	}

	/**
	 * MediaStore path for recordings. The resolved type must pass checkSupportInsertVideo; the
	 * returned URI is then queried for its _ID and file path, and the _ID is used to fetch a
	 * MINI_KIND thumbnail. A null cursor or zero rows ends silently, and the cursor is closed
	 * before the thumbnail lookup.
	 */
	private void onResultRecoring(Intent intent)
	{
		//**** Video record
		
		if( checkSupportInsertVideo( intent.resolveType(mBaseActivity) ) == false )
			return;
		
		Uri m = intent.getData();
		String[] projection = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA };
		
		ContentResolver contentResolver = mBaseActivity.getContentResolver();
		Cursor cursor = contentResolver.query(m, projection, null, null, null);
		if( cursor == null )
			return ;
		
		cursor.moveToFirst();
		
		if(cursor.getCount() == 0)
		{
			cursor.close();
			return;
		}
		
		long mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
		String mediaData = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
		
		cursor.close();
		
		Bitmap thumbnailBitmap = MediaStore.Video.Thumbnails.getThumbnail(mBaseActivity.getContentResolver(), mediaId, MediaStore.Video.Thumbnails.MINI_KIND, null);
		// Only a thumbnail with positive width and height is inserted. As in the wrapped branch,
		// checkSupportInsertVideo checks the file name after the last slash, and the thumbnail is
		// recycled on both branches once IMediaInsert has returned.
		if( thumbnailBitmap != null && thumbnailBitmap.getHeight() > 0 && thumbnailBitmap.getWidth() > 0 )
		{
			int start = mediaData.lastIndexOf('/');
			String strExt = mediaData.substring(start + 1);
			
			if(checkSupportInsertVideo(strExt))
			{
				boolean bLinkedFile = checkSupportLinkedVideo(mediaData); // 4.contents : 외부링크만 지원하는 포멧인 경우 
				EvInterface.getInterface().IMediaInsert(null, thumbnailBitmap, 0, 0, mIsReplace, mediaData, bLinkedFile, false);
			}
			
			thumbnailBitmap.recycle();
		}
		else 
		{
			if( thumbnailBitmap != null)
				thumbnailBitmap.recycle();
			// video.. 해당 형식이 지원 안되는 형식입니다.
		}
	}

	/**
	 * Thumbnail extraction for picked videos runs on a new thread so the content read does not
	 * block the caller.
	 */
	private void onResultVideo(Intent intent)
	{
		final Uri videoUri = intent.getData();
		
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				getVideoDataThumbnailImage(intent); 											
			}
		}).start();		
	}
	
	/**
	 * Creates filesDir/shared if it is missing and returns it in either case.
	 */
	private File getVideoFileDir()
	{
		File dir = new File(mBaseFragment.getApplicationContext().getFilesDir(), "shared");
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Fixed capture target shared by launchVideoIntent and onResult, so only one wrapped recording
	 * exists at a time.
	 */
	private File getVideoFile()
	{
		return new File(getVideoFileDir(), "WrappedDemoVideo.media");
	}	
	
	/**
	 * objs[0] is the replace flag and objs[1] the direct-insert flag, which here means recording
	 * with the camera; false opens ACTION_GET_CONTENT limited to local video files.
	 */
	public void launchVideoIntent(Object... objs)
	{	
		mIsReplace = (Boolean) objs[0];	
		boolean bDirectInsert = (Boolean) objs[1];	
		mIsRecording = bDirectInsert;
		if(bDirectInsert == true)
		{				
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			
			if (B2BConfig.isWrappedByMI())
			{
				File file = getVideoFile();
				// Deleting any earlier recording first means the exists() check in onResult
				// succeeds only for a file written by this capture.
				file.delete();
				
				// The authority is the package name plus ".fileprovider", which must match the
				// provider declared for the app. Every activity that can handle the capture intent
				// is granted read and write access to the URI because the file lives in private
				// storage.
				Uri uri = FileProvider.getUriForFile(mBaseFragment.getApplicationContext(), mBaseFragment.getApplicationContext().getPackageName() + ".fileprovider", file);			
				Iterator<ResolveInfo> iterator = mBaseFragment.getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).iterator();
				while (iterator.hasNext())
				{
					ResolveInfo ri = iterator.next();
					String packageName = ri.activityInfo.packageName;
					mBaseFragment.getApplicationContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				
				mBaseFragment.startActivityForResult(intent, 38);
			}
			else
			{
				// Without the wrapper the capture intent is started only if at least one activity
				// resolves it; otherwise a toast is shown.
				PackageManager packageManager = mBaseActivity.getPackageManager();
				List<?> activities = packageManager.queryIntentActivities(intent, 
						PackageManager.MATCH_DEFAULT_ONLY);
				boolean isIntentSafe = activities.size() > 0;
				
				if(isIntentSafe)
					mBaseFragment.startActivityForResult(intent, 38);
				else
					ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.toastpopup_cannot_video_import);
			}
		}
		else
		{
			Intent videoInt = new Intent(Intent.ACTION_GET_CONTENT);
			videoInt.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
			videoInt.setType("video/*");
		
			mBaseFragment.startActivityForResult(videoInt, 37);
		}
	}
	
	/**
	 * SDK permission path for the camera only. The launch happens at once when no SDK checker is
	 * set or CAMERA is granted; otherwise it happens from the grant callback, and a refusal runs
	 * the empty cancel runnable.
	 */
	public void checkPermission(final Object... objs)
	{
		if (null != InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck)
		{
			if (false == InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck.isPermissionGranted(Manifest.permission.CAMERA))
			{
				Runnable requestRunnable = new Runnable()
				{
					@Override
					public void run()
					{
						launchVideoIntent(objs);
					}
				};
					
				Runnable cancelRunnable = new Runnable()
				{
					@Override
					public void run()
					{
					}
				};
					
				InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck.requestPermissionForSDK(
						new String[] {Manifest.permission.CAMERA}, requestRunnable, cancelRunnable);
			}
			else
				launchVideoIntent(objs);
		}
		else
			launchVideoIntent(objs);
	}
	
	/**
	 * Fragment-based check by type. GALLERY needs only READ_EXTERNAL_STORAGE, while CAMERA
	 * requests just the missing ones among CAMERA and READ_EXTERNAL_STORAGE: with the camera
	 * granted and storage missing, only READ_EXTERNAL_STORAGE is asked for. Any other type neither
	 * asks nor launches.
	 */
	public void checkPermission(final PhBaseDefine.PERMISSION_TYPE type, final Object... objs)
	{
		boolean cameraPermission = mBaseFragment.checkPermission(Manifest.permission.CAMERA);
		boolean readStoragePermission = mBaseFragment.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
		
		switch (type)
		{
		case GALLERY:
			{
				if (readStoragePermission == false)
				{
					Runnable requestRunnable = new Runnable()
					{
						@Override
						public void run()
						{
							launchVideoIntent(objs);
						}
					};
					
					Runnable cancelRunnable = new Runnable()
					{
						@Override
						public void run()
						{
						}
					};
					
					mBaseFragment.requestPermission(type, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE} ,requestRunnable, cancelRunnable);
				}
				else
					launchVideoIntent(objs);
				
				break;
			}
			
		case CAMERA:
			{
				if (cameraPermission == false || readStoragePermission == false)
				{
					Runnable requestRunnable = new Runnable()
					{
						@Override
						public void run()
						{
							launchVideoIntent(objs);
						}
					};
					
					Runnable cancelRunnable = new Runnable()
					{
						@Override
						public void run()
						{
						}
					};
					
					if (cameraPermission == false && readStoragePermission == false)
						mBaseFragment.requestPermission(type, new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE} ,requestRunnable, cancelRunnable);
					else if (cameraPermission == false && readStoragePermission == true)
						mBaseFragment.requestPermission(type, new String[] {Manifest.permission.CAMERA} , requestRunnable, cancelRunnable);
					else if (cameraPermission == true && readStoragePermission == false)
						mBaseFragment.requestPermission(type, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE} , requestRunnable, cancelRunnable);
				}
				else
					launchVideoIntent(objs);
				
				break;
			}

		default:
			break;
		}
	}
}
