/*
 * Runs the app's main screen. initView sets up ads and connects the billing client, which keeps a
 * stored premium flag in step with owned purchases. It then gates the rest of the UI behind
 * storage access. On Android 11 and later that access comes from the all-files settings screen,
 * whose result re-enters initView through onActivityResult. On 6 through 10 it comes from the
 * runtime dialog, whose result reaches onRequestPermissionsResult. Both paths lead to initUI,
 * which wires the bottom navigation. Each onPostResume refetches remote config into static URL
 * fields. Incoming paths or view intents are resolved to a local file and passed to the office SDK
 * through openDocument.
 */
package com.tallator.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.SdkInterface;
import com.renterix.config.AdsTask;
import com.tallator.SampleLauncher;
import com.tallator.base.BaseActivity;
import com.tallator.handle.OnBottomSelected;
import com.tallator.pdftool.utility.Constants;
import com.tallator.pdftool.utility.Utility;
import com.tallator.pdftool.utility.Utils;
import com.tallator.update.Promote;
import com.tallator.update.Update;
import com.tallator.update.Upgrade;
import com.tallator.utils.PathUtil;
import com.tallator.utils.UtilsApp;
import com.tallator.video.Const;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * Config object handed to the office SDK on every openDocument call, with its log-display flag
     * switched on just before registration.
     */
    SdkInterface sdk = new SdkInterface();
    /**
     * Static and shared across instances: fetchCallback assigns it on every call and reads the
     * activated values from it in the completion listener.
     */
    public static FirebaseRemoteConfig mFirebaseRemoteConfig;
    public static String TEST_DEVICE_FB = "";
    private PathUtil pathUtil;
    /**
     * Request code given to the office SDK when a document opens. onActivityResult here acts only
     * on 102, so results under this code go only to the superclass.
     */
    private static final int REQUEST_CODE = 100;
    private OnBottomSelected bottomSelected;
    BottomNavigationView navigation;
    RelativeLayout adView;
    /**
     * Used by the runtime dialog in initView and the only code onRequestPermissionsResult acts on.
     */
    private static final int REQUEST_PERMISSION_CODE = 101;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    private AdsTask adsTask;
    /**
     * Held for the activity's life. Once connected, it is queried for existing purchases to decide
     * the premium flag.
     */
    private BillingClient billingClient;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Banner container: the billing callback loads a banner into it, and onRestart empties it
        // for premium users.
        adView = findViewById(R.id.adView);
        // The completion callback is empty, so nothing here waits for ads initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The ads helper requests its server config here, before the banner is loaded later in the
        // billing callback.
        adsTask = AdsTask.getInstance(this);
        adsTask.getAdsServerConfig();
        // The stored flag is read once, before billing connects, so the callback can compare the
        // old value with the fresh purchase lists.
        SharedPreferences prefs = getSharedPreferences(getString(com.wang.avi.R.string.app_name), MODE_PRIVATE);
        boolean isPremium = prefs.getBoolean("premium", false);
        // Purchase updates are ignored. This client is only used to query purchases that already
        // exist.
        billingClient = BillingClient.newBuilder(this).setListener(
                new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                    }
                }

        ).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // These flags only mean a non-null list came back. Whether the list is empty is
                // checked below.
                boolean hasInapp = false;
                boolean hasSubscription = false;
                Purchase.PurchasesResult resultSubscription = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                Purchase.PurchasesResult resultInapp = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (resultInapp != null && resultInapp.getPurchasesList() != null) {
                    hasInapp = true;
                }
                if (resultSubscription != null && resultSubscription.getPurchasesList() != null) {
                    hasSubscription = true;
                }
                // Any owned in-app product or subscription makes the user premium. Example: empty
                // subscription list and one in-app purchase gives false || (true && 1 > 0), so
                // premium is stored as true.
                if ((hasInapp && resultInapp.getPurchasesList().size() > 0) || (hasSubscription && resultSubscription.getPurchasesList().size() > 0)) {
                    SharedPreferences.Editor editor = getSharedPreferences(getString(com.wang.avi.R.string.app_name), MODE_PRIVATE).edit();
                    editor.putBoolean("premium", true);
                    editor.commit();
                } else {
                    // The stored flag says premium but no purchase was found. The user sees a
                    // dialog offering the premium screen, and the flag is then cleared below
                    // either way.
                    if (isPremium) {
                        Log.e("bvh", "is refund");
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle(getString(R.string.title_check_premium));
                        builder.setMessage(getString(R.string.mess_check_premium));
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(MainActivity.this, PremiumActivity.class);
                                startActivity(intent);
                            }
                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                    }
                    // The flag is cleared in every non-owning case, whether or not the dialog was
                    // shown. commit writes synchronously, so the next read sees false.
                    SharedPreferences.Editor editor = getSharedPreferences(getString(com.wang.avi.R.string.app_name), MODE_PRIVATE).edit();
                    editor.putBoolean("premium", false);
                    editor.commit();
                }
                // The banner is requested only after the premium flag has been rewritten, so a
                // read of the flag at this point sees the fresh value.
                adsTask.loadBannerAdsFacebook(adView);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // Below API 23, or when access is already held, the UI is built at once. Otherwise the
        // result callback of the request builds it.
        if (isAboveM() && !isGrantedStoragePermission()) {
            // Above API 29, broad storage access is granted on a settings screen rather than
            // through a runtime dialog.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                requestPermissionAndroidR();
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    // Read is listed first and write second. onRequestPermissionsResult reads the
                    // grant results by this same index order.
                    requestPermissions(new String[]
                            {
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            }, REQUEST_PERMISSION_CODE);
                }
            }
        } else {
            initUI();
        }
    }

    /**
     * Opens the system all-files access screen for this package. If that intent cannot be started,
     * it opens the general access screen instead. Both report back under request code 102.
     */
    private void requestPermissionAndroidR() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Builds a package URI naming this app, so the settings screen opens on its own
                // entry.
                intent.setData(Uri.parse(String.format("package:%s", new Object[]{getApplicationContext().getPackageName()})));
                startActivityForResult(intent, 102);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 102);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the code used by requestPermissionAndroidR. When access was granted, initView
        // runs again from the top, so ads and billing are set up a second time. This time the
        // access check passes and initUI runs.
        if (requestCode == 102) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                if (Environment.isExternalStorageManager()) {
                    initView();
                } else {
                    // Without all-files access the activity closes.
                    Toast.makeText(this, "Not permission for storage access!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    @Override
    protected void initData() {
        Update.getUpdate(this);
        Upgrade.getUpgrade(this);
        Promote.doPromote(this);
        adsTask.loadNotification();
    }

    /**
     * Fetches remote config with a one-hour cache and activates it. It then copies the named keys
     * into static fields of Constants and Const, which other code reads. It is called from every
     * onPostResume, so a fetch is attempted on each return to the screen.
     */
    public static void fetchCallback(final Activity activity) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();

        long cacheExpiration = 3600; // 1 hour in seconds.

        // onSuccessTask chains activate only after a successful fetch. A failed fetch skips
        // activation and reaches the listeners as a failed task.
        mFirebaseRemoteConfig.fetch(cacheExpiration).onSuccessTask(new SuccessContinuation<Void, Boolean>() {
            @Override
            public Task<Boolean> then(Void unused) {
                return mFirebaseRemoteConfig.activate();
            }
        }).addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {

                // After a successful fetch, the reads below run once the fetched values are
                // activated. The fields are copied even when the fetch failed.
                if (task.isSuccessful()) {
                    UtilsApp.logView("isSuccessful: ");

                }
                // A key with neither an active nor a default value reads as an empty string, and
                // that empty string overwrites the field.
                Constants.urlBaseDownload = mFirebaseRemoteConfig.getString("urlBaseDownload");
                Constants.urlConvert = mFirebaseRemoteConfig.getString("urlConvert");
                Constants.urlUpload = mFirebaseRemoteConfig.getString("urlUpload");
                Constants.baseUrlPDFtoExcel = mFirebaseRemoteConfig.getString("baseUrlPDFtoExcel");
                Constants.uploadURLpdfToExcel = mFirebaseRemoteConfig.getString("uploadURLpdfToExcel");
                Constants.getStatusURL = mFirebaseRemoteConfig.getString("getStatusURL");
                Const.LIVE_VIDEO_LASTEST = mFirebaseRemoteConfig.getString("video_latest");

                Constants.urlUpload2 = mFirebaseRemoteConfig.getString("urlUpload2");
                Constants.urlGetTaskResult2 = mFirebaseRemoteConfig.getString("urlGetTaskResult2");
                Constants.urlConvert2 = mFirebaseRemoteConfig.getString("urlConvert2");
                Constants.urlGetFileDownload = mFirebaseRemoteConfig.getString("urlGetFileDownload");
                Constants.host2 = mFirebaseRemoteConfig.getString("host2");
                UtilsApp.logView("urlUpload2: " + Constants.urlUpload2);
                UtilsApp.logView("urlGetTaskResult2: " + Constants.urlGetTaskResult2);
                UtilsApp.logView("urlConvert2: " + Constants.urlConvert2);
                UtilsApp.logView("urlGetFileDownload: " + Constants.urlGetFileDownload);
                UtilsApp.logView("host2: " + Constants.host2);

                UtilsApp.logView("LIVE_VIDEO_LASTEST: " + Const.LIVE_VIDEO_LASTEST);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                UtilsApp.logView("onFailure: " + e.toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (navigation != null) {
            if (navigation.getSelectedItemId() == R.id.navigation_home) {
                finish();
            } else {
                navigation.setSelectedItemId(R.id.navigation_home);
            }
        }
    }

    /**
     * Turns on the SDK log display, registers this activity's SdkInterface, then asks the office
     * API to open the file at path under REQUEST_CODE.
     */
    public void openDocument(String path) {
        sdk.mIUserConfig.bLogDisplay = true;
        OfficeAPI.registerSdkInterface(sdk);
        OfficeAPI.OpenDocument(this, path, REQUEST_CODE);
    }

    /**
     * Returns the last path segment with any query and fragment removed. Example: "a/b.pdf?x=1#p"
     * becomes "b.pdf?x=1#p", then "b.pdf", and stays "b.pdf". A string with no slash is kept
     * whole, because lastIndexOf gives -1 and substring then starts at 0.
     */
    public static String getFileNameFromUrl(String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        String[] bits = fileName.split("\\?");
        String onlyFileName = bits[0];

        String[] bits2 = onlyFileName.split("#");
        String withoutHashName = bits2[0];

        return withoutHashName;
    }

    /**
     * Resolves the launching intent to a file and opens it. An explicit path extra wins; otherwise
     * only ACTION_VIEW intents are handled.
     */
    private void getIntentToReadFromOtherApp() {

        Intent intent = getIntent();
        String filePath = "";

        String path = intent.getStringExtra("DOCUMENT_MANAGER_2019");

        if (path != null) {
            openDocument(path);

        } else if (intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_VIEW)) {

                final Uri parsedUri = intent.getData();
                String mFileAddress = "";
                try {

                    // The static resolver turns the URI into a path. If it throws, mFileAddress
                    // stays empty and the instance-based fallback below is used.
                    mFileAddress = PathUtil.getPath(this, parsedUri);

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(mFileAddress)) {

                    try {
                        // The path may be URL-encoded, so the decoded form is tried first and then
                        // the raw one. If neither exists on disk, nothing is opened. Example:
                        // "My%20File.pdf" decodes to "My File.pdf".
                        filePath = URLDecoder.decode(mFileAddress, "UTF-8");
                        File f = new File(filePath);
                        if (!f.exists()) {
                            filePath = "";
                            if (new File(mFileAddress).exists()) {
                                filePath = mFileAddress;
                            } else
                                return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    openDocument(filePath);
                } else {
                    final Uri data = intent.getData();

                    pathUtil = new PathUtil(this);

                    // Second attempt: a PathUtil instance resolves the same URI with no forced
                    // extension.
                    String mFilePath = pathUtil.getPath(data, null);

                    if (!TextUtils.isEmpty(mFilePath)) {

                        String extension = Utility.getExtensionFromFilePath(mFilePath);

                        if (!TextUtils.isEmpty(extension)) {
                            // A path whose extension appears in Utils.listExtension opens
                            // directly, and the method returns without further lookups.
                            for (String ext : Utils.listExtension) {
                                if (extension.equals(ext)) {
                                    openDocument(mFilePath);
                                    return;
                                }
                            }
                        }

                        // Otherwise an extension is derived from the intent's MIME type and the
                        // URI is resolved again with it. forceExt is null for a missing or
                        // unlisted type.
                        String forceExt = getExtensionFromIntent(intent);
                        final String nameFile = pathUtil.getPath(data, forceExt);

                        openDocument(nameFile);
                    }
                }
            }
        }
    }

    /**
     * Maps the intent's MIME type, compared case-insensitively, to a dotted extension. It returns
     * null when the type is null or not listed. Example: "text/CSV" matches "text/csv" and gives
     * ".csv".
     */
    public static String getExtensionFromIntent(Intent getintent) {
        String fileType = getintent.getType();

        String extension = null;
        if (fileType == null)
            return null;
        if ((fileType.compareToIgnoreCase("application/msword") == 0) || (fileType.compareToIgnoreCase("application/vnd.ms-word") == 0)) {
            extension = ".doc";
        } else if (fileType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") == 0) {
            extension = ".docx";
        } else if (fileType.compareToIgnoreCase("application/vnd.ms-excel") == 0) {
            extension = ".xls";
        } else if (fileType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") == 0) {
            extension = ".xlsx";
        } else if (fileType.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
            extension = ".ppt";
        } else if (fileType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation") == 0) {
            extension = ".pptx";
        } else if (fileType.compareToIgnoreCase("text/comma-separated-values") == 0 || fileType.compareToIgnoreCase("text/csv") == 0) {
            extension = ".csv";
        } else if (fileType.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
            extension = ".pps";
        } else if (fileType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow") == 0) {
            extension = ".ppsx";
        } else if (fileType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template") == 0) {
            extension = ".dotx";
        } else if (fileType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template") == 0) {
            extension = ".xltx";
        } else if (fileType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template") == 0) {
            extension = ".potx";
        } else if (fileType.compareToIgnoreCase("application/pdf") == 0) {
            extension = ".pdf";
        } else if (fileType.compareToIgnoreCase("text/plain") == 0) {
            extension = ".txt";
        } else if (fileType.compareToIgnoreCase("application/vnd.oasis.opendocument.text") == 0) {
            extension = ".odt";
        } else if (fileType.compareToIgnoreCase("application/x-hwp") == 0) {
            extension = ".hwp";
        }

        return extension;
    }

    /**
     * Queries the content resolver for the DATA column of the URI and returns the value in the
     * first row. The cursor is closed in finally whether the read succeeds or throws.
     * getColumnIndexOrThrow throws IllegalArgumentException if the column is absent.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds the main UI once storage access is settled. Bottom navigation selections go to
     * OnBottomSelected, an intent extra can preselect the PDF tab, and the default folder is
     * created if it is missing.
     */
    private void initUI() {
        bottomSelected = new OnBottomSelected(this);
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(bottomSelected);

        if (getIntent().getBooleanExtra("loadPdfToolFragment", false)) {
            navigation.setSelectedItemId(R.id.navigation_pdf);
        }
        // mkdirs also creates any missing parent folders; its result is not checked.
        File f = new File(Constants.defaultFolder);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    public void showAds(final Context context) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app's own UI as active. The document activities read this flag on back to
        // decide whether to relaunch MainActivity.
        SampleLauncher.isOpenFromApp = true;
        try {
            // bottomSelected stays null until initUI has run, so a tab is restored only after
            // storage access is settled. The tab restored is the id that OnBottomSelected reports.
            if (bottomSelected != null) {
                navigation.setSelectedItemId(bottomSelected.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Storage permission checks.

    private boolean isAboveM() {
        // API 23 is Android 6, the first level with runtime permissions.
        return (Build.VERSION.SDK_INT >= 23);
    }

    private boolean isGrantedStoragePermission() {
        // From API 30 the test is all-files access instead of the two runtime permissions.
        if (Build.VERSION.SDK_INT >= 30) {
            return Environment.isExternalStorageManager();
        } else {
            return checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // With fewer than two results, for example when the dialog was interrupted and the
            // array is empty, the method returns without building the UI.
            if (grantResults == null || grantResults.length < 2)
                return;

            // Index 0 is read and 1 is write, in the request order used by initView. Only when
            // both are granted is the UI built. Missing write, or both missing, closes the
            // activity; missing read alone only shows a message.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                initUI();

            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                finish();
                Toast.makeText(this, "Write permission is not granted. (can not save)", Toast.LENGTH_LONG).show();
            } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Read permission is not granted. (can not read)", Toast.LENGTH_LONG).show();
            } else {
                finish();
                Toast.makeText(this, "Write and Read permission is not granted. (can not read and save)", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        MainActivity.fetchCallback(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences prefs = getSharedPreferences(getString(com.wang.avi.R.string.app_name), MODE_PRIVATE);
        boolean isPremium = prefs.getBoolean("premium", false);
        if (isPremium) {
            adView.removeAllViews();
        }
    }
}
