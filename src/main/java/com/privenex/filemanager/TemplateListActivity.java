/*
 * Lists document templates in a grid and hands the chosen one back to the caller. Content types 4,
 * 5 and 6 load the docx, pptx and xlsx template sets; any other type returns RESULT_OK at once
 * with just the folder and type. Picking an item copies its asset into a temporary file in a cache
 * folder and returns that path with the folder, type and name; a Blank item returns no file. When
 * the build setting enables it, a Timer polls open office activities and reports pause and resume
 * through the SDK interface.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.define.CMModelDefine;
import com.privenex.filemanager.manager.TemplateManager;
import com.privenex.filemanager.template.TemplateListAdapter;
import com.privenex.filemanager.template.TemplateListItem;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLActivity;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class TemplateListActivity extends PLActivity {

    private TemplateListAdapter mTemplateAdapter = null;
    private LinearLayout mTitleLayout = null;
    private TextView mTitleTextView = null;
    private GridView mTemplateGridView = null;

    private int mContentType;
    /**
     * Locale type last applied to the title. onConfigurationChanged compares against it to decide
     * whether text must be refreshed.
     */
    private int mLocale = 0;
    private String mFilePath = "";
    
    private Handler mHandler = new Handler();
	private TimerTask mForeTimer = null;
	private Timer mTimer = null;
	/**
	 * Written only from the timer task in checkForeground, so each foreground or background change
	 * fires its callback once.
	 */
	private boolean mBackground = false;
	private int mOrientation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if(CMModelDefine.B.HIDE_INDICATOR_BAR())
        	Utils.fullScreenActivity(this);
        
        setContentView(R.layout.fm_template_grid);
        
        if(B2BConfig.USE_OfficeResume())
        	checkForeground();
        mContentType = getIntent().getIntExtra("key_content_type", 0);
        mFilePath = getIntent().getStringExtra("key_current_file");
        mTitleLayout = (LinearLayout)findViewById(R.id.cm_title_bar);
        mTitleTextView = (TextView)findViewById(R.id.cm_title_text);
        mTitleTextView.setText(R.string.fm_title_template);

        mTemplateAdapter = new TemplateListAdapter(this, mContentType);
        switch (mContentType) {
            case 4:
                mTemplateGridView = (GridView)findViewById(R.id.fm_template_grid);
                makeItems("docx");
                break;
            case 5:
                mTemplateGridView = (GridView)findViewById(R.id.fm_template_grid);
                mTitleLayout.setBackground(getResources().getDrawable(R.drawable.title_bg_pptx));
                mTemplateGridView.setColumnWidth(getResources().getDimensionPixelSize(R.dimen.template_columnWidth_slide));
                makeItems("pptx");
                break;
            case 6:
                mTemplateGridView = (GridView)findViewById(R.id.fm_template_grid);
                mTitleLayout.setBackground(getResources().getDrawable(R.drawable.title_bg_xlsx));
                makeItems("xlsx");
                break;
            // Unsupported types skip the grid entirely, so none of the listener, adapter or layout
            // setup below runs.
            default:
                Intent intent = new Intent();
                intent.putExtra("key_current_folder", mFilePath);
                intent.putExtra("key_content_type", mContentType);
                setResult(Activity.RESULT_OK, intent);
                finish();
                return;
        }

        mLocale = Utils.getCurrentLocaleType(getResources());
        onOrientationChanged();
        mTemplateGridView.setOnItemClickListener(mItemClickListener);
        mTemplateGridView.setOnKeyListener(mKeyListener);
        mTemplateGridView.setAdapter(mTemplateAdapter);
        
        // With templates turned off, the item at position 0 is chosen at once without showing a
        // choice. The view is null, so a failed copy does not try to reset its selection.
        if ( !B2BConfig.USE_TemplateDocument() )
        	onListItemClick( null, null, 0, 0 );
    }

    protected AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A selected cell is already being handled, so this stops a second tap from copying
            // the template twice. The flag is cleared only when the copy fails.
            if (view.isSelected()) {
                return;
            }

            view.setSelected(true);
            onListItemClick((GridView)parent, view, position, id);
        }

    };

    protected void onListItemClick(GridView parent, View view, int position, long id) {
        TemplateListItem item = (TemplateListItem)mTemplateAdapter.getItem(position);
        if (item == null)
            return;

        if (isFinishing())
            return;

        AssetManager am = this.getResources().getAssets();
        try {
            Intent intent = new Intent();
            // Names ending in "Blank" are not copied, so the result carries no key_template_file.
            if (!item.name.endsWith("Blank")) {
                InputStream is = am.open(item.path + "/" + item.name);
                try {

                PLFile templateDir = new PLFile(this.getCacheDir().getAbsolutePath());
                // Under this build setting the temporary folder is "cache" inside the directory
                // FileUtils.makeDirectory returns, with a slash added when missing.
                if (B2BConfig.isBlackBerryApp()) {
                    String path = FileUtils.makeDirectory("office", true, this);
                    if ((!TextUtils.isEmpty(path)) && (!path.endsWith("/"))) path += "/";
                    path += "cache";
                    templateDir = new PLFile(path);
                }
                if (!templateDir.exists())
                    templateDir.mkdir();

                // The extension keeps its dot: "Report.docx" gives ".docx", so the temporary file
                // also ends in .docx.
                int index = item.name.lastIndexOf('.');
                String extension = item.name.substring(index);
                PLFile templateFile = new PLFile(PLFile.createTempFile("template", extension, templateDir).getAbsolutePath());

                PLFileOutputStream fos = new PLFileOutputStream(templateFile);
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at end of stream, ending the copy. Each pass writes only the
                    // bytes actually read.
                    while ((length = is.read(buffer)) > 0)
                        fos.write(buffer, 0, length);
                } finally {
                    // Closed in finally so the file handle is released even when a read or write
                    // fails; the outer finally does the same for the asset stream.
                    fos.close();
                }

                intent.putExtra("key_template_file", templateFile.getAbsolutePath());
                } finally {
                    is.close();
                }
            }
            intent.putExtra("key_current_folder", mFilePath);
            intent.putExtra("key_content_type", mContentType);
            intent.putExtra("key_content_name", item.name);

            setResult(Activity.RESULT_OK, intent);            
            finish();
        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
            if (view != null)
                view.setSelected(false);
        }
    }

    private View.OnKeyListener mKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Tab moves the selection forward and Shift+Tab back, clamped to the grid. With 5
            // items at position 4, Tab gives 5, equal to the count, so it stays 4. With nothing
            // selected (−1), either key lands on 0.
            boolean isShift = (keyEvent.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_TAB) {
                    int position = mTemplateGridView.getSelectedItemPosition();
                    int length = mTemplateGridView.getCount();
                    if (isShift) {
                        position = (position <= 0 ? 0 : position - 1);
                    } else {
                        position++;
                        position = (position == length ? position - 1 : position);
                    }
                    mTemplateGridView.setSelection(position);
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both the task and the Timer stops the polling thread, which would otherwise
        // keep running after the activity is gone.
        if(B2BConfig.USE_OfficeResume()){
	        if(mForeTimer != null)
	        	mForeTimer.cancel();
	        if(mTimer != null)
	        	mTimer.cancel();
        }
        if (mTemplateAdapter != null) {
            mTemplateAdapter.clearList();
            mTemplateAdapter = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A locale change only reloads the title string and redraws the adapter; the item list
        // itself is not rebuilt.
        int locale = Utils.getLocaleType(newConfig.locale);
        if (mLocale != locale) {
            mLocale = locale;
            mTitleTextView.setText(R.string.fm_title_template);
            mTemplateAdapter.notifyDataSetChanged();
        }

        if (newConfig.orientation != mOrientation) {
            onOrientationChanged();
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Portrait uses 2 columns and a 48 dp title bar; other orientations use 3 columns and 40 dp.
     * The adapter gets the same column count as the grid.
     */
    private void onOrientationChanged() {
        mOrientation = getResources().getConfiguration().orientation;
        Utils.setScreenMode(getWindow(), mOrientation);

        int width = 3;
        int dm = (mOrientation == Configuration.ORIENTATION_PORTRAIT) ? 48 : 40;
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT)
            width = 2;

        LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams)mTitleLayout.getLayoutParams();
        tlp.height = Utils.dipToPixel(this, dm);
        mTitleLayout.setLayoutParams(tlp);

        mTemplateAdapter.setCount(width);
        mTemplateGridView.setNumColumns(width);
    }

    /**
     * Maps a content type to its asset folder plus "/eng", e.g. 5 gives "pptx/eng".
     */
    private String getTemplatePath(int contentType) {
        String path = null;
        switch (contentType) {
        case 4:
            path = "docx";
            break;
        case 5:
            path = "pptx";
            break;
        case 6:
            path = "xlsx";
            break;
        default:
            break;
        }
        path += "/" + "eng";
        return path;
    }

    /**
     * The Blank entry is checked in the top-level folder (e.g. "docx/Blank") and added first, so
     * it sits at position 0. Real templates come from the "/eng" folder, and only names
     * TemplateManager accepts are added.
     */
    private void makeItems(String templatePath) {

        TemplateListItem blank = new TemplateListItem();
        blank.path = templatePath;
        blank.name = "Blank";
        if (TemplateManager.getInstance(getApplicationContext()).isTemplate(blank.path + "/" + blank.name))
            mTemplateAdapter.addList(blank);

        templatePath = getTemplatePath(mContentType);

        TemplateListItem item;
        for (String name : TemplateManager.getInstance(getApplicationContext()).getTemplateList(templatePath)) {
            item = new TemplateListItem();
            item.path = templatePath;
            item.name = name;

            if (TemplateManager.getInstance(getApplicationContext()).isTemplate(item.path + "/" + item.name))
                mTemplateAdapter.addList(item);
        }
    }
    
    /**
     * The task runs on a Timer thread, first after 500 ms and then every 1000 ms. The guard keeps
     * a second call from starting another timer.
     */
    private void checkForeground(){
        if(mForeTimer != null)
        	return;
        mForeTimer = new TimerTask() {
			
			@Override
			public void run() {
				// When at least one office activity is open after being counted as background,
				// onOfficeResume is posted through mHandler. When none are open, onOfficePause is
				// called directly on the timer thread.
				if (ActFragManager.getInstance().getOfficeActivityCount() >= 1) {
					if (mBackground) {
						mHandler.post(new Runnable() {				
							@Override
							public void run() {
								if(InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null)
									InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
							}
						});
						mBackground = false;
					}
				} else {
					if (!mBackground){
						if(InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null)
							InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
						mBackground = true;
					}
				}
				
			}
		};
		mTimer = new Timer();
		mTimer.schedule(mForeTimer, 500, 1000);
    }
}
