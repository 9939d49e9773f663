/*
 * Shows a list of recently opened files from a JSON array of objects with "path" and "type"
 * strings, newest entry first, and opens a tapped file through OfficeAPI. Rows are bound by
 * reading the array back to front, so entry length-1 appears at position 0, and the click handler
 * uses the same reversed index. processOpen picks a viewer activity from a file's extension,
 * records the file through insertRecent, and starts that activity with sync extras copied from an
 * optional bundle. insertRecent rewrites the "recent" preference and sends an
 * "ACTION_RELOAD_RECENT" broadcast; it does not change the array this adapter holds.
 */
package com.tallator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.tallator.view.activity.HwpActivity2;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.TextOpenFileList;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.porting.B2BConfig;
import com.tallator.SampleLauncher;
import com.tallator.view.activity.PPTActivity2;
import com.tallator.view.activity.PdfActivity2;
import com.tallator.view.activity.RtfActivity2;
import com.tallator.view.activity.SheetActivity2;
import com.tallator.view.activity.TextActivity2;
import com.tallator.view.activity.WordActivity2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.MyHolder> {
    /**
     * The array object the caller passed in, oldest entry first; rows and the item count are read
     * from it on each bind.
     */
    private JSONArray jsonArray;
    private Activity context;
    /**
     * Formats a file's last-modified time to the minute for the date column, using the default
     * locale and time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Intent built by the latest processOpen call; it is replaced on each call.
     */
    private Intent mLaunchIntent;
    public RecentAdapter(JSONArray jsonArray, Activity context) {
        this.jsonArray = jsonArray;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // from the RecyclerView without attaching it here.
        View view1 = LayoutInflater.from(context).inflate(R.layout.sample_item, viewGroup, false);
        MyHolder myHolder = new MyHolder(view1);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        try {
            // Reverse index: with 5 entries, position 0 reads index 4 and position 4 reads index
            // 0, so the most recently appended entry is on top. A missing "path" or "type" key
            // throws JSONException, which is printed and leaves the row's views as they were.
            String path = jsonArray.getJSONObject(jsonArray.length() - 1 - i).getString("path");
            String type = jsonArray.getJSONObject(jsonArray.length() - 1 - i).getString("type");
            // Only these five type strings set an icon; any other type leaves the image view
            // unchanged.
            if (type.equals("word")) {
                myHolder.imgAvatar.setImageResource(R.drawable.ic_word);
            } else if (type.equals("excel")) {
                myHolder.imgAvatar.setImageResource(R.drawable.ic_excel);
            } else if (type.equals("powPoint")) {
                myHolder.imgAvatar.setImageResource(R.drawable.ic_ppt);
            } else if (type.equals("pdf")) {
                myHolder.imgAvatar.setImageResource(R.drawable.ic_pdf);
            } else if (type.equals("text")) {
                myHolder.imgAvatar.setImageResource(R.drawable.toolbar_ico_text_n);
            }
            myHolder.tvName.setText(new File(path).getName());
            // File.lastModified returns 0 for a missing file, so such a row shows the epoch time,
            // and getSize shows "0 byte".
            myHolder.tvDate.setText(format.format(new Date(new File(path).lastModified())));
            myHolder.tvSize.setText(getSize(new File(path)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the size label by integer division, so values are truncated: 800 bytes gives "800
     * byte", 1536 gives "1 KB", and 5,000,000 gives "4 MB" (5,000,000 / 1,048,576 is about 4.77).
     * Sizes of a gigabyte or more are still shown in MB.
     */
    public String getSize(File file){
        long size = file.length();
        if(size < 1024){
            return size + " byte";
        } else if(size >= 1024 && size < 1024*1024 ){
            return size/(1024) + " KB";
        }else return size/(1024 * 1024) + " MB";
    }
    @Override
    public int getItemCount() {
        return jsonArray.length();
    }
    /**
     * An inner class, so its click handler reads the adapter's current jsonArray and context.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDate, tvSize;
        ImageView imgAvatar;

        public MyHolder(View itemView) {
            super(itemView);
            imgAvatar = (ImageView) itemView.findViewById(R.id.sample_item_thumbnail);
            tvName = (TextView) itemView.findViewById(R.id.sample_item_name);
            tvDate = (TextView) itemView.findViewById(R.id.sample_item_date);
            tvSize = (TextView) itemView.findViewById(R.id.sample_item_size);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the row is being removed
                    // or rebound; such clicks are ignored.
                    if (getAdapterPosition() >= 0){
                        try {
                            // Uses the same reversed index as onBindViewHolder, so the entry
                            // opened is the one shown in the tapped row.
                            String path = jsonArray.getJSONObject(jsonArray.length() - 1 - getAdapterPosition()).getString("path");
                            // Above API 29 the file is opened from a copy in the app's cache
                            // directory; at 29 or below the original path goes straight to
                            // OfficeAPI.OpenDocument.
                            if (Build.VERSION.SDK_INT>29){
                                File originalFile = new File(path);
                                try {
                                    // The original path goes to the "Raw-path" preferences file
                                    // and the copy's path to "New-path"; commit writes
                                    // synchronously, so both are stored before the document is
                                    // opened.
                                    SharedPreferences preferences2= context.getSharedPreferences("Raw-path", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit2= preferences2.edit();
                                    edit2.putString("Raw-path", path);
                                    edit2.commit();
                                    // The copy keeps the original file name, so two files with the
                                    // same name in different folders map to the same cache path.
                                    File JPconvertedFile = new File(context.getCacheDir(), originalFile.getName());
                                    // Runs before the copy, so whatever it removes from the cache
                                    // directory cannot include the copy made next.
                                    SampleLauncher.deleteCachedFiles(context.getCacheDir().getAbsolutePath());
                                    SampleLauncher.copy(originalFile, JPconvertedFile);
                                    SharedPreferences preferences3= context.getSharedPreferences("New-path", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit3= preferences3.edit();
                                    edit3.putString("New-path", JPconvertedFile.getAbsolutePath());
                                    edit3.commit();
                                    // Opens the cache copy's absolute path rather than the
                                    // original, with 100 as the request code argument.
                                    OfficeAPI.OpenDocument(context, JPconvertedFile.getAbsolutePath(), 100);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // An IOException from the delete or copy step shows a short
                                    // "error" toast, and OpenDocument is not reached.
                                    Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                OfficeAPI.OpenDocument(context, path, 100);
                            }
                        } catch (Exception e) {
                            // Any other exception, including a JSONException from a missing
                            // "path", is only printed.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
    /**
     * Opens filePath in a viewer chosen by its extension, after refusing extensions the build
     * disables and files already open. The bundle is optional; when it is given, its sync values,
     * search key and the open start time are forwarded as extras. When
     * CMModelDefine.B.USE_CHECK_MULTI_INSTANCE() is true nothing is started, though the intent is
     * still built and the file is still recorded as recent.
     */
    protected void processOpen(Bundle bundle, String filePath)
    {
        long lScanTime = -1;

        // Start time from CMLog.startTimeTrace; it reaches the intent as "key_open_start_time"
        // only when a bundle is given.
        lScanTime = CMLog.startTimeTrace("OPEN");

        // A path without any '.' has no extension and is rejected with a short "error" toast.
        int nIdx = filePath.lastIndexOf('.');
        if( nIdx < 0 )
        {
            Toast.makeText(context, "error",Toast.LENGTH_SHORT).show();
        } else {
            EvInterface.getInterface(context);

            // The extension keeps its dot and is lower-cased, so "/docs/Report.DOCX" gives ".docx"
            // and the comparisons below can be exact.
            String strExt = filePath.substring(nIdx).toLowerCase();
            // Macro-enabled formats are refused unless their B2BConfig flag allows them, and under
            // the B2BConfig.COMPANY_LIST.JISU setting both PDF and HWP are refused; each of these
            // cases shows the unsupported-file message and opens nothing.
            if(strExt.equals(".xlsm") && (B2BConfig.USE_XlsmViewSupport() == false))
                Toast.makeText(context, com.tallator.pdfviewer.pdfeditor.R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
            else if(strExt.equals(".pptm") && (B2BConfig.USE_PptmViewSupport() == false))
                Toast.makeText(context, com.tallator.pdfviewer.pdfeditor.R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
            else if(strExt.equals(".docm") && (B2BConfig.USE_DocmViewSupport() == false))
                Toast.makeText(context, com.tallator.pdfviewer.pdfeditor.R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
            else if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU
                    && (strExt.equalsIgnoreCase(".pdf") || strExt.equalsIgnoreCase(".hwp")))
                Toast.makeText(context, com.tallator.pdfviewer.pdfeditor.R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
            else
            {
                // Text files are checked through TextOpenFileList and every other type through the
                // engine's CheckOpenedFileList; a false result from either shows the already-open
                // message and returns before any intent or recent entry is made.
                if( strExt.equals(".txt") || strExt.equals(".asc") )
                {
                    if( !TextOpenFileList.addTextOpenPath( filePath ) )
                    {
                        ToastManager.INSTANCE.onMessage(context, com.tallator.pdfviewer.pdfeditor.R.string.po_already_open);
                        return;
                    }
                } else {
                    // ISetAppInfo is called before CheckOpenedFileList on each non-text open,
                    // passing the company ordinal and the END_OF_LIST ordinal.
                    EvInterface.getInterface().ISetAppInfo( context, true, B2BConfig.COMPANY.ordinal(), B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal() );
                    if(EvInterface.getInterface().CheckOpenedFileList(filePath) == false)
                    {
                        ToastManager.INSTANCE.onMessage(context, com.tallator.pdfviewer.pdfeditor.R.string.po_already_open);
                        return;
                    }
                }

                // Word extensions. .odt qualifies only when ODT_SUPPORT_MODE() is 1, and .docm
                // only when its flag is on, which matches the refusal above.
                if( strExt.compareTo(".doc") == 0
                        || strExt.compareTo(".docx") == 0
                        || strExt.compareTo(".dot") == 0
                        || strExt.compareTo(".dotx") == 0
                        || (strExt.compareTo(".odt") == 0 && CMModelDefine.B.ODT_SUPPORT_MODE() ==  1)
                        || (strExt.compareTo(".docm") == 0 && B2BConfig.USE_DocmViewSupport()) )
                {
                    insertRecent(filePath, "word");
                    mLaunchIntent = new Intent(context, WordActivity2.class);
                }
                else if( strExt.compareTo(".ppt") == 0
                        || strExt.compareTo(".pptx") == 0
                        || strExt.compareTo(".pot") == 0
                        || strExt.compareTo(".potx") == 0
                        || (strExt.compareTo(".pptm") == 0 && B2BConfig.USE_PptmViewSupport()) )
                {
                    insertRecent(filePath, "powPoint");
                    mLaunchIntent = new Intent(context, PPTActivity2.class);
                }
                else if( strExt.compareTo(".pps") == 0 || strExt.compareTo(".ppsx") == 0 )
                {
                    insertRecent(filePath, "powPoint");
                    mLaunchIntent = new Intent(context, SecSlideShowActivity.class);
                    mLaunchIntent.putExtra( "key_pps_file", true );
                    mLaunchIntent.putExtra( "key_pps_file_path", filePath );
                }
                else if( strExt.compareTo(".xls") == 0
                        || strExt.compareTo(".xlsx") == 0
                        || strExt.compareTo(".xlt") == 0
                        || strExt.compareTo(".xltx") == 0
                        || strExt.compareTo(".csv") == 0
                        || (strExt.compareTo(".xlsm") == 0 && B2BConfig.USE_XlsmViewSupport()) )
                {
                    mLaunchIntent = new Intent(context, SheetActivity2.class);
                    insertRecent(filePath, "excel");
                }
                else if( strExt.compareTo(".pdf") == 0 ) //pdf
                {
                    mLaunchIntent = new Intent(context, PdfActivity2.class);
                    insertRecent(filePath, "pdf");
                }
                else if( strExt.compareTo(".txt") == 0 || strExt.compareTo(".asc") == 0 ) //text
                {
                    insertRecent(filePath, "text");
                    mLaunchIntent = new Intent(context, TextActivity2.class);
                }
                else
                {
                    // Everything that reaches this branch, including .hwp, .rtf and images, is
                    // stored as "text", so its recent row gets the text icon.
                    insertRecent(filePath, "text");
                    if(strExt.compareTo(".hwp") == 0)
                    {
                        mLaunchIntent = new Intent(context, HwpActivity2.class);
                    }
                    else if(strExt.compareTo(".rtf") == 0)
                    {
                        mLaunchIntent = new Intent(context, RtfActivity2.class);
                    }
                    else if(strExt.compareTo(".jpg") == 0 || strExt.compareTo(".jpeg") == 0
                            || strExt.compareTo(".bmp") == 0 || strExt.compareTo(".dib") == 0
                            || strExt.compareTo(".wbmp") == 0 || strExt.compareTo(".tiff") == 0
                            || strExt.compareTo(".tif") == 0 || strExt.compareTo(".gif") == 0
                            || strExt.compareTo(".png") == 0 || strExt.compareTo(".wmf") == 0
                            || strExt.compareTo(".emf") == 0 || strExt.compareTo(".pcx") == 0
                    )
                    {
                        mLaunchIntent = new Intent(context, ImageActivity.class);
                    }
                    else
                    {
                        // Any extension not listed above ends here, for example .odt when
                        // ODT_SUPPORT_MODE() is not 1.
                        mLaunchIntent = new Intent(context, ViewerActivity.class);
                    }
                }

                mLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mLaunchIntent.putExtra("key_filename", filePath);

                // If the target activity is already in the task, the activities above it are
                // closed instead of another copy being stacked on top.
                mLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mLaunchIntent.putExtra("key_auto_save_test", 0); // autoSave Test.

                String strCurrentFile  	= null;
                String strPath 			= null;
                String strTagetId 		= null;
                String strId 			= null;
                String strStorageId 	= null;
                String strContentsrc 	= null;
                // without a bundle the sync extras are still added, with empty values
                int nServiceType		= 1;
                long lUpdateTime		= 0;
                long lSize				= 0;
                String strSearch = null;
                if(bundle != null) {

                    strCurrentFile  	= bundle.getString( "key_sync_current_file"	);
                    strPath 			= bundle.getString( "key_sync_file_path" 	);
                    strTagetId 			= bundle.getString( "key_sync_target_id" 	);
                    strId 				= bundle.getString( "key_sync_file_id" 		);
                    strStorageId 		= bundle.getString( "key_sync_storage_id" 	);
                    strContentsrc 		= bundle.getString( "key_contentsrc");

                    // With a bundle the default becomes -1, so a bundle without
                    // "key_sync_service_type" suppresses every sync extra below.
                    nServiceType		= bundle.getInt( "key_sync_service_type", -1 );
                    lUpdateTime			= bundle.getLong("key_sync_updatetime", 0);
                    lSize 		= bundle.getLong( "key_sync_size", 0 	);

                    strSearch = bundle.getString( "search-key", null );
                    // The search key is forwarded only when it is present.
                    if( strSearch != null )
                        mLaunchIntent.putExtra( "search-key", strSearch );

                    mLaunchIntent.putExtra("key_open_start_time", lScanTime );
                }

                if( nServiceType != -1 )
                {
                    mLaunchIntent.putExtra( "key_sync_current_file"	, strCurrentFile	);
                    mLaunchIntent.putExtra( "key_sync_file_path",strPath );
                    mLaunchIntent.putExtra( "key_sync_target_id"  , strTagetId );
                    mLaunchIntent.putExtra( "key_sync_file_id"  , strId 	);
                    mLaunchIntent.putExtra( "key_sync_storage_id" , strStorageId );
                    mLaunchIntent.putExtra("key_contentsrc", strContentsrc 	);
                    mLaunchIntent.putExtra( "key_sync_service_type", nServiceType );
                    mLaunchIntent.putExtra( "key_sync_updatetime", lUpdateTime );
                    mLaunchIntent.putExtra( "key_sync_size", lSize );
                }

                // When the multi-instance check is on, the built intent stays in mLaunchIntent and
                // is not started here.
                if (CMModelDefine.B.USE_CHECK_MULTI_INSTANCE() == false) {
                    context.startActivity(mLaunchIntent);
                }
            }
        }
    }

    /**
     * Records path with its type in the "recent" preference of a preferences file named by the
     * app_name string. An existing entry with the same path is removed and the new one appended,
     * so reopening a file moves it to the end, which the list shows first: ["a","b","c"] with "a"
     * opened again becomes ["b","c","a"]. Any failure, such as unparsable stored JSON, is printed
     * and logged, and nothing is saved or broadcast.
     */
    public void insertRecent(String path, String type) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(context.getString(com.wang.avi.R.string.app_name), Context.MODE_PRIVATE);
            String recent = preferences.getString("recent", "");
            JSONArray jsonArray;
            // An absent key defaults to "", which starts a fresh array.
            if (recent.equals("")) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(recent);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                if (path.equals(jsonArray.getJSONObject(i).getString("path"))) {
                    // Removing inside the loop is fine because the loop breaks right after, so
                    // only the first match is removed.
                    jsonArray.remove(i);
                    break;
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", path);
            // The type is stored as given, so recording a path again can change its row icon.
            jsonObject.put("type", type);
            jsonArray.put(jsonObject);
            SharedPreferences pref = context.getSharedPreferences(context.getString(com.wang.avi.R.string.app_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("recent", jsonArray.toString());
            editor.commit();
            //reload recent
            Intent intent = new Intent("ACTION_RELOAD_RECENT");
            // The adapter's own array is not modified; the reload is signalled only through this
            // broadcast.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("bvh", "error json: " + e.getMessage());
        }
    }
}
