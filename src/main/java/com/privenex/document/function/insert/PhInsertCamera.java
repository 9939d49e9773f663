/*
 * Inserts or replaces an image taken with the device camera. onStart checks camera permission
 * through the SDK hook or the fragment and then calls launchCameraIntent. That method starts the
 * capture activity with request code 18, tells it where to write, and records mIsReplace from the
 * first start parameter. onResult, called with the returned Intent, inserts from mImgPath, else
 * from the output Uri's path, else from the image data in the Intent, in that order. The output
 * fields set at launch must still be held when onResult runs for the captured file to be found.
 */
package com.privenex.document.function.insert;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhFuntionable;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.util.List;

public class PhInsertCamera extends PhBaseMedia implements PhFuntionable
{
    //===========================================================
    // Fields
    //===========================================================
    private String mImgPath;
    /**
     * Output Uri given to the camera. It is a file Uri in the legacy library-mode branch and
     * otherwise a FileProvider content Uri for the same file that mImgPath names.
     */
    private Uri mCameraImageUri;

    //===========================================================
    // Constructors
    //===========================================================
    public PhInsertCamera(DocumentFragment frag)
    {
        super(frag);
    }

    @Override
    public boolean onStart(Object... params)
    {
        // On M and later with custom permission handling, the SDK permission check runs first and
        // launches the camera once the permission is granted. Without it, a camera permission the
        // manifest declares is asked for first.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && B2BConfig.USE_CustomPermission() == true) {
            checkPermission(params);
       } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mBaseFragment.hasPermissionInManifest(mBaseFragment.getActivity(), Manifest.permission.CAMERA)) {
            checkPermission(PhBaseDefine.PERMISSION_TYPE.CAMERA, params);
       } else {
            launchCameraIntent(params);
        }
        return true;
    }


    @Override
    public void onResult(Intent i)
    {
        // capture image
        if (!TextUtils.isEmpty(mImgPath)) {
            // mImgPath is set only in the FileProvider branch, and the captured file is passed on
            // as a gallery image.
            resizeImage(mImgPath,true);
        } else {
            // In the legacy branch, the path of the file Uri, e.g. the external storage root plus
            // /temp_ and a timestamp .jpg, is used.
            String path = mCameraImageUri.getPath();

            // With no usable path, the image data the camera put in the returned Intent is used,
            // and a null Intent means there is nothing to insert.
            if(TextUtils.isEmpty(path)) {
                if( i == null)
                    return;
                if(mIsReplace == true)
                {
                    InsertAPI.getInstance().replaceImgData(mBaseActivity, i);
                }
                else
                {
                    InsertAPI.getInstance().insertImgData(mBaseActivity, i);
                }
            } else {
                resizeImage(path,true);
            }
        }
        return;
    }

    //===========================================================
    // Methods
    //===========================================================
    public void launchCameraIntent(Object... params){
        // Fails early with a toast when no installed app handles image capture.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(mBaseActivity.getPackageManager()) == null) {
            ToastManager.INSTANCE.onMessage(mBaseFragment, R.string.toastpopup_cannot_camera);
            return;
        }

        String filePath = B2BConfig.GET_UserFileProviderPath();
        // The name is temp_ plus the current time in milliseconds plus .jpg, so each launch writes
        // a fresh file.
        String filename = "temp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";

        // Only library mode below Android N with no configured provider path uses a plain file Uri
        // in external storage. Otherwise the file goes under the configured path or under
        // files/shared.
        if (B2BConfig.isLibraryMode && (Utils.isAboveN() == false) && TextUtils.isEmpty(filePath)) {
            mCameraImageUri = Uri.fromFile(new PLFile(Environment.getExternalStorageDirectory().toString(), filename));
        } else {
            PLFile Path;
            if (!TextUtils.isEmpty(filePath)) {
                Path = new PLFile(filePath);
            } else {
                Path = new PLFile(mBaseFragment.getFilesDir(), "shared");
            }


            if (Path.exists() == false) {
                Path.mkdirs();
            }


            PLFile shared = new PLFile(Path, filename);

            // This absolute path is what onResult reads back first.
            mImgPath = shared.getAbsolutePath();

             // NOTE>>> FileProvider 방식으로 카메라 출력 Uri 를 생성한다.
            mCameraImageUri = FileProvider.getUriForFile(
                    mBaseFragment.getApplicationContext(),
                    mBaseFragment.getApplicationContext().getPackageName() + ".fileprovider",
                    shared);

            // setFlags replaces any earlier flags with write access. Explicit read and write
            // grants are also given to each app that can handle the capture intent.
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // NOTE>>> 카메라 앱마다 Uri 읽기/쓰기 권한 부여
            List<ResolveInfo> resInfoList = mBaseFragment.getApplicationContext().getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                mBaseFragment.getApplicationContext().grantUriPermission(packageName, mCameraImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }

        // mIsReplace is set right after the activity starts and before its result is delivered.
        // When params are given, params[0] must be a Boolean.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
        mBaseFragment.startActivityForResult(cameraIntent, 18);
        if(params != null)
        {
            mIsReplace =  (Boolean)params[0];
        }
    }

    /**
     * Uses the host SDK's permission hook when one is set. If camera permission is missing it
     * requests it and launches only on grant, and a rejection does nothing. Without a hook it
     * launches directly.
     */
    public void checkPermission(final Object... params) {
        // 1. SDK Permission 확인
        if (InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck != null) {
            if (InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck.isPermissionGranted(Manifest.permission.CAMERA) == false) {
                Runnable grantAction = new Runnable() {
                    @Override
                    public void run() {
                        launchCameraIntent(params);
                    }
                };
                Runnable rejectAction = new Runnable() {
                    @Override
                    public void run() {
                    }
                };

                InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck.requestPermissionForSDK(new String[]{Manifest.permission.CAMERA}, grantAction, rejectAction);
            } else {
                launchCameraIntent(params);
            }
        } else {
            launchCameraIntent(params);
        }
    }

    public void checkPermission(final PhBaseDefine.PERMISSION_TYPE type, final Object... params) {
        // 1. Permission 확인
        boolean bState1 = mBaseFragment.checkPermission(Manifest.permission.CAMERA);
        boolean bState2 = mBaseFragment.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        // Launches at once if camera and storage read are both granted. Otherwise it requests only
        // the missing ones in a single request and launches on grant, and a rejection does
        // nothing.
        if (bState1 == true && bState2 == true) {
            launchCameraIntent(params);
        } else {
            Runnable grantAction = new Runnable() {
                @Override
                public void run() {
                    launchCameraIntent(params);
                }
            };
            Runnable rejectAction = new Runnable() {
                @Override
                public void run() {
                }
            };

            if (bState1 == false && bState2 == false) {
                // 두개 권한을 같이 요청하는 경우
                mBaseFragment.requestPermission(type, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, grantAction, rejectAction);
                return;
            } else if ((bState1 == false) && (bState2 == true)) {
                // 권한 요청 : 카메라
                mBaseFragment.requestPermission(type, new String[]{Manifest.permission.CAMERA}, grantAction, rejectAction);
                return;
            } else if ((bState1 == true) && (bState2 == false)) {
                // 권한 요청 : 저장소
                mBaseFragment.requestPermission(type, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, grantAction, rejectAction);
                return;
            }
        }
    }
}
