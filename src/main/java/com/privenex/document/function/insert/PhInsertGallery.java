/*
 * Lets the user pick an image from a gallery app and turns the returned intent into a local image
 * path that is passed to resizeImage; some configurations also accept videos. onStart runs a
 * runtime permission check on API 23 and up, either through the SDK's permission callback or
 * through the fragment's own request. Both routes end in launchGalleryIntent, which starts the
 * picker for a result. onResult then receives the picker's intent, resolves its MIME type and
 * sends videos to getVideoDataThumbnailImage on a worker thread. For images it maps file and
 * content URIs to a filesystem path, and paths that are missing or are web URLs are downloaded on
 * a worker thread and handed back through mHandler.
 */
package com.privenex.document.function.insert;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhFuntionable;
import com.privenex.office.PhBaseDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.util.Utils;

import java.io.IOException;

public class PhInsertGallery extends PhBaseMedia implements PhFuntionable
{
	private final String LOG_CAT = "PhInsertGallery";
		
	public PhInsertGallery(DocumentFragment baseFragmen) 
	{
		super(baseFragmen);	
	}
	
	/**
	 * Pending download results queued on mHandler are discarded before the base teardown, so they
	 * are not resized afterwards.
	 */
	@Override
	public void onFinalize()
	{
		mHandler.removeCallbacksAndMessages(null);
		super.onFinalize();
	}
	
	/**
	 * On API 23 and up the gallery opens only after READ_EXTERNAL_STORAGE is confirmed, through
	 * the SDK callback when USE_CustomPermission is set and through the fragment otherwise; older
	 * versions launch directly. objs goes unchanged to launchGalleryIntent, and the method always
	 * returns true.
	 */
	@Override
	public boolean onStart(Object... objs)
	{
		if (Build.VERSION.SDK_INT >= 23)
		{
			if (B2BConfig.USE_CustomPermission() == true)
				checkPermission(objs);
			else
				checkPermission(PhBaseDefine.PERMISSION_TYPE.GALLERY, objs);
		}
		else
			launchGalleryIntent(objs);

		return true;
	}
	
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * this object. The download thread posts its path here so resizeImage runs on that thread,
	 * with true as the second argument, unlike the local-path calls.
	 */
	final Handler mHandler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			String strImagePath = (String)msg.obj;
			resizeImage(strImagePath, true);
		}
	};
	/**
	 * The custom-gallery branch comes before the null check because it reads the static
	 * SdkInterface.strVideoPath instead of the intent. With no video path it calls
	 * resizeImage(null, false); otherwise it builds the video thumbnail on a worker thread.
	 */
	public void onResult(final Intent intent)
	{		
		if(B2BConfig.USE_UserCustomGallery())
		{
			if(SdkInterface.strVideoPath == null)
				resizeImage(null, false);
			else
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						getVideoDataThumbnailImage(intent);
					}
				}).start();
			return;
		}
		
		if( intent == null )
			return;
		
		String strMimeType = null;
		
		// The intent's own type is tried first and, failing that, the type is looked up from the
		// data string. A type that is still null ends the flow without any message.
		strMimeType = intent.resolveType(mBaseActivity);
		if(strMimeType == null)
			strMimeType = Utils.getMimeInfo(mBaseActivity, intent.getDataString()).mimeType;
		
		
		if( strMimeType == null )
			return ;
		
		Uri uri = intent.getData();
		if( uri == null )
			return;
		
		// Video results go to getVideoDataThumbnailImage off the calling thread; everything else
		// is treated as an image that needs a filesystem path.
		if( strMimeType.startsWith("video") )
		{
			new Thread(new Runnable()
			{
				@Override
				public void run() 
				{
					getVideoDataThumbnailImage(intent);
				}
			}).start();				
		}
		else
		{
			{
				String strImagePath = "";				
				Cursor cursor = null;
				if( uri.getScheme() == null )
					return;
				else if( uri.getScheme().equals("file") )
				{
					strImagePath = Uri.decode(uri.toString()).substring(7);
				}
				else if(uri.getScheme().equals("content"))
				{
					String selection = null;
					String[] selectionArgs = null;
		        	String[] proj = { MediaStore.Images.Media.DATA };
			        
		        	Uri imgUri = null;
		        	if (Build.VERSION.SDK_INT > 19 && "com.android.providers.media.documents".equals(uri.getAuthority()))
		        	{
		        		// 갤러리에서 가져오기
			            imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			            String[] sep = getDocumentId(uri).split(":");
			            selection = MediaStore.Images.Media._ID +"=?";
			            selectionArgs = new String[] { sep[1] };
		        	}
		        	else if("external".equals(uri.getPathSegments().get(0)))
		        	{
		        		//갤러리에서 가져오기
		        		imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		                selection = MediaStore.Images.Media._ID +"=?";
		                selectionArgs = new String[] { uri.getLastPathSegment() };
		        	}
		        	else
		        	{
		        		imgUri = uri;
		        	}
		        	
		        	cursor = mBaseActivity.getContentResolver().query(imgUri, proj, selection, selectionArgs, null);
					// A null cursor or an empty result leaves the path as the empty string, which
					// the download check below does not catch, so it reaches resizeImage
					// unchanged.
					if( cursor == null )
					{
						strImagePath = "";
					}
					else
					{
						try
						{
							if( !cursor.moveToFirst() )
							{
								strImagePath = "";
							}
							else
							{
								int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
								strImagePath = cursor.getString(column_index);
							}
						}
						finally
						{
							// Closed in finally so the cursor is released even when
							// getColumnIndexOrThrow throws for a missing DATA column.
							cursor.close();
						}
					}
					
					// In work-profile mode the picked image is also decoded into a bitmap stored
					// in the shared SdkInterface.sObject. A read failure is only logged, and the
					// path flow continues.
					if(B2BConfig.USE_GalleryInWorkProfile() && intent != null)
					{
						try
						{
							SdkInterface sdkInterface = InterfaceManager.getInstance().getSdkInterface();
							sdkInterface.sObject = MediaStore.Images.Media.getBitmap(mBaseActivity.getApplicationContext().getContentResolver(), intent.getData());  
						}
						catch (IOException e)
						{
							CMLog.e(LOG_CAT, e.getLocalizedMessage(), e);
						}
					}
				}
				else
					return;

				// A null path, or one holding an http or https URL, means the image is not on the
				// device, so it is fetched on a worker thread behind a progress dialog. Without a
				// network only a toast is shown.
				if(strImagePath == null || strImagePath.contains("https://") || strImagePath.contains("http://"))
				{
					if(Utils.isNetworkConnected(mBaseActivity))
					{
						showDialog(true);
						
						new Thread(new Runnable() 
						{
							@Override
							public void run() 
							{
								String strImagePath = getImageFileFromWeb(intent);
								
								// The path is forwarded to mHandler only if the progress dialog is
								// still showing at this point; if it was already dismissed, the
								// downloaded result is not delivered.
								if(mProgressDialog != null && mProgressDialog.isShowing())
								{
									mProgressDialog.dismiss();	

									Message msg = mHandler.obtainMessage();
									msg.obj = strImagePath;
									mHandler.sendMessage(msg);
								}
							}
						}).start();
					}
					else
						ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.cm_err_network_connect);
				}
				else
					resizeImage(strImagePath, false);
			}
		}
	}
	/**
	 * With the custom gallery the configured pick action is started instead and objs is not read,
	 * so mIsReplace keeps its earlier value. Otherwise objs must hold at least two Booleans, the
	 * replace flag and the direct-insert flag, or the casts fail.
	 */
	public void launchGalleryIntent(Object... objs)
	{
		Intent galleryInt = new Intent(Intent.ACTION_PICK);
		
		galleryInt.setType("image/*");
		
		if(B2BConfig.USE_UserCustomGallery())
		{
			try
			{
				Intent intent = new Intent("com.dell.keystone.action.PICK_IMAGE");
				mBaseFragment.startActivityForResult(intent, 26);
			}
			catch (ActivityNotFoundException e)
			{
				Toast.makeText(mBaseFragment.getApplicationContext(), "ActivityNotFoundException \"com.dell.keystone.action.PICK_IMAGE\"",
						Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			mIsReplace = (Boolean) objs[0];
			boolean bDirectInsert = (Boolean) objs[1];
			String caption = mBaseActivity.getResources().getString(R.string.dm_insert_image);
			if(mIsReplace)
				caption = mBaseActivity.getResources().getString(R.string.dm_replace_image);
	
			// The intent is adjusted by Utils.getImageVideoContentIntent before the title is set
			// only when mDocExtType is 6, direct insert is requested, the call is not a replace
			// and USE_MediaGallery is on.
			if (mDocExtType == 6 && bDirectInsert && !mIsReplace && B2BConfig.USE_MediaGallery() )
			{
				Utils.getImageVideoContentIntent(mBaseActivity, galleryInt);
			}
	
			galleryInt.putExtra(Intent.EXTRA_TITLE, caption);
	
			try
			{
				// A missing picker is reported with a toast instead of letting
				// ActivityNotFoundException escape.
				mBaseFragment.startActivityForResult(galleryInt, 17);
			}
			catch (ActivityNotFoundException e)
			{
				CMLog.trace(e.getStackTrace());				
				ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.toastpopup_cannot_picture_import);
			}
		}
		
	}
	
	/**
	 * SDK-managed permission path. Without an SDK permission checker, or with
	 * READ_EXTERNAL_STORAGE already granted, the gallery opens at once; otherwise it opens only
	 * from the grant callback, and the empty cancel runnable means a refusal does nothing.
	 */
	public void checkPermission(final Object... objs)
	{
		if (null != InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck)
		{
			if (false == InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE))
			{
				Runnable requestRunnable = new Runnable()
				{
					@Override
					public void run()
					{
						launchGalleryIntent(objs);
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
						new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, requestRunnable, cancelRunnable);
			}
			else
				launchGalleryIntent(objs);
		}
		else
			launchGalleryIntent(objs);
	}
	
	/**
	 * Fragment-managed form of the same check: type is passed through to requestPermission, and
	 * launchGalleryIntent runs either now or from the grant callback with the same objs.
	 */
	public void checkPermission(final PhBaseDefine.PERMISSION_TYPE type, final Object... objs)
	{
		if (mBaseFragment.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == false)
		{
			Runnable requestRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					launchGalleryIntent(objs);
				}
			};
			
			Runnable cancelRunnable = new Runnable()
			{
				@Override
				public void run()
				{
				}
			};
			
			mBaseFragment.requestPermission(type, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE} , requestRunnable, cancelRunnable);
		}
		else
			launchGalleryIntent(objs);
	}
}
