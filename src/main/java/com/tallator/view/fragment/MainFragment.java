/*
 * Runs the home screen: category tiles open a file list filtered by type, and a floating action
 * menu either opens a storage file picker or creates a new untitled document of the chosen type.
 * Every open or create call first registers an SdkInterface with OfficeAPI and then passes
 * REQUEST_CODE. On Android versions above Q, a picked file is copied into the cache folder and
 * opened from there. Its original path and its copy's path are saved to SharedPreferences first. A
 * recent-documents list can be filled from a MediaStore query of the 15 newest documents.
 * Promotion dialogs and a premium screen are reached from further tiles and icons.
 */
package com.tallator.view.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.SdkInterface;
import com.renterix.activity.FirstActivity;
import com.tallator.SampleLauncher;
import com.tallator.adapter.FileAdapter;
import com.tallator.base.BaseFragment;
import com.tallator.model.promote.EbookReader;
import com.tallator.pdftool.utility.Constants;
import com.tallator.pdftool.utility.MimeUtils;
import com.tallator.utils.PromotionUtils;
import com.tallator.view.activity.ListFileActivity;
import com.tallator.view.activity.PremiumActivity;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for most home tiles and as the listener for the floating menu's
 * items, so both kinds of tap end up in methods of this class.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener,
        RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {
    /**
     * Premium icon; it gets a bounce animation in initView and opens the premium screen when
     * tapped.
     */
    ImageView imgPremium;

     /**
      * Adapter over the recent-documents cursor; the item click handler reads rows back through
      * its getCursor.
      */
     FileAdapter fileAdapter;

    /**
     * Category tiles; all but layout_ebook go through onClick's id switch, while the ebook tile
     * uses its own lambda.
     */
    private LinearLayout layout_word, layout_excel, layout_ppt, layout_pdf,
            layout_txt, layout_music, layout_ebook,layout_scanner;

    private RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionButton rfaBtn;
    /**
     * Built in settingFloatButtons from rfaLayout, rfaBtn and the label list, tying the three
     * together.
     */
    private RapidFloatingActionHelper rfabHelper;
    /**
     * Holds the picker most recently built by showFileChooser; each call replaces it with a new
     * instance.
     */
    private FilePickerDialog dialog;
    private ImageView img_storage;
    /**
     * Shared interface registered before opening from the recent list and before creating new
     * documents; the file picker registers its own separate instance instead.
     */
    SdkInterface sdk = new SdkInterface();
    /**
     * Extension chosen by the last floating-menu tap, set just before decideFileName is called.
     */
    String ext;
    /**
     * Folder where new documents are named and created; decideFileName makes it if it is missing.
     */
    String defaultPath = Constants.defaultFolder;
    String fileName;
    /**
     * Recent-documents list, hidden as soon as the view is bound.
     */
    ListView listViewRecent;
    /**
     * Request code passed to every OfficeAPI open and create call in this fragment.
     */
    public static final int REQUEST_CODE = 100;

    public static MainFragment newInstance() {

        // An empty Bundle means getArguments returns non-null even though no values are passed.
        Bundle args = new Bundle();

        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {

        return R.layout.fragment_main;
    }


    @Override
    protected void initView(View view) {
        img_storage = view.findViewById(R.id.img_storage);
        layout_ebook = view.findViewById(R.id.layout_ebook);
        layout_ebook.setOnClickListener(v -> onEbook());
        rfaLayout = view.findViewById(R.id.rfaLayout);
        rfaBtn = view.findViewById(R.id.rfaBtn);
        imgPremium = view.findViewById(R.id.imgPremium);
        listViewRecent = view.findViewById(R.id.listViewRecent);
        listViewRecent.setVisibility(View.GONE);
        layout_word = view.findViewById(R.id.layout_word);
        layout_word.setOnClickListener(this);
        layout_excel = view.findViewById(R.id.layout_excel);
        layout_excel.setOnClickListener(this);
        layout_ppt = view.findViewById(R.id.layout_ppt);
        layout_ppt.setOnClickListener(this);
        layout_pdf = view.findViewById(R.id.layout_pdf);
        layout_pdf.setOnClickListener(this);
        layout_txt = view.findViewById(R.id.layout_txt);
        layout_music = view.findViewById(R.id.layout_music);
        layout_scanner = view.findViewById(R.id.ll_scanner);
        layout_txt.setOnClickListener(this);
        layout_music.setOnClickListener(this);
        layout_scanner.setOnClickListener(this);
        // Must follow the lookups of rfaLayout and rfaBtn, because the helper built there is given
        // both views.
        settingFloatButtons();
        img_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();
            }
        });

        Animation animation= AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        imgPremium.startAnimation(animation);

        imgPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartPremium();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    void showFileChooser() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        // Picker root, error folder and starting folder default to this fixed path; on versions
        // above Q they are replaced by the external storage directory.
        properties.root = new File("/mnt/sdcard");
        properties.error_dir = new File("/mnt/sdcard");
        properties.offset = new File("/mnt/sdcard");
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            properties.root = Environment.getExternalStorageDirectory();
            properties.error_dir = Environment.getExternalStorageDirectory();
            properties.offset = Environment.getExternalStorageDirectory();
        }
        // Only files whose extension is in MimeUtils.documentMineTypesSet are offered.
        properties.extensions = MimeUtils.documentMineTypesSet.toArray(new String[]{});

        dialog = new FilePickerDialog(getContext(), properties);
        dialog.setTitle("Select a file");
        // A fresh interface is registered now and registered again in the callback, just before
        // the document is opened.
        SdkInterface sdkInterface = new SdkInterface();
        OfficeAPI.registerSdkInterface(sdkInterface);
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                // SINGLE_MODE allows one selection, so only the first path is read.
                File file = new File(files[0]);
                // A path that no longer exists or cannot be read is ignored with no message.
                if (file.exists() && file.canRead()) {
                    OfficeAPI.registerSdkInterface(sdkInterface);
                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        try {
                            // The original path is saved under key Raw-path and the cache copy's
                            // path under New-path, each in a preferences file of the same name.
                            // commit writes synchronously, so both values are stored before
                            // OpenDocument runs.
                            SharedPreferences.Editor preferences = getContext().getSharedPreferences("Raw-path", Context.MODE_PRIVATE).edit();
                            preferences.putString("Raw-path", files[0]);
                            preferences.commit();
                            File copyFile = new File(getContext().getCacheDir(), file.getName());
                            // Runs before the copy, so whatever it clears from the cache folder
                            // cannot include the new copy.
                            SampleLauncher.deleteCachedFiles(getContext().getCacheDir().getAbsolutePath());
                            SampleLauncher.copy(file, copyFile);
                            SharedPreferences.Editor preferences1 = getContext().getSharedPreferences("New-path", Context.MODE_PRIVATE).edit();
                            preferences1.putString("New-path", copyFile.getAbsolutePath());
                            preferences1.commit();
                            OfficeAPI.OpenDocument(getActivity(), copyFile.getAbsolutePath(), REQUEST_CODE);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Could not open the file", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Up to Q the selected path is handed to OfficeAPI unchanged.
                        OfficeAPI.OpenDocument(getActivity(), files[0], REQUEST_CODE);
                    }

                }
            }
        });
        dialog.show();
    }

    /**
     * Fills the recent list from queryRecent. A tap reads the DATA column of the tapped row and
     * opens it only if it is a regular file.
     */
    private void settingAdapter() {
        fileAdapter = new FileAdapter(getContext(), queryRecent(), "allDocument");
        listViewRecent.setAdapter(fileAdapter);
        listViewRecent.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Cursor cursor = fileAdapter.getCursor();
            // Adapter and handler share one cursor, so it is moved to the tapped row before the
            // path is read.
            cursor.moveToPosition(position);
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            File file = new File(path);
            // isFile is false for folders and for paths that no longer exist, so neither is
            // opened.
            if (file.isFile()) {
                openDocument(file.getAbsolutePath());
            } else {
                Toast.makeText(getContext(), "It is not a file", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds five menu items and adds them in this order: browser, PPT, txt, Excel, Word. The
     * switch cases 0 to 4 in both click callbacks assume the item index follows this order, so
     * reordering the list means updating those switches too.
     */
    private void settingFloatButtons() {

        RFACLabelItem labelWord, labelPPT, labelTxt, labelExcel, labelBrowser;
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getContext());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // browser
        labelBrowser = new RFACLabelItem<Integer>()
                .setLabel(getResources().getString(com.tallator.pdfviewer.pdfeditor.R.string.po_title_browser))
                .setResId(R.drawable.ic_storage)
                .setIconNormalColor(0xff5e74e7)
                .setIconPressedColor(0xff30468e)
                .setLabelColor(0xff5e74e7)
                .setWrapper(0)
                .setLabelBackgroundDrawable(getResources().getDrawable(R.drawable.background_item_floating_btn));
        items.add(labelBrowser);
        // new PPT
        labelPPT = new RFACLabelItem<Integer>()
                .setLabel(getResources().getString(com.tallator.pdfviewer.pdfeditor.R.string.po_menu_item_new_ppt))
                .setResId(R.drawable.ic_ppt)
                .setIconNormalColor(0xffd84315)
                .setIconPressedColor(0xffbf360c)
                .setLabelColor(0xffb8462b)
                .setWrapper(1)
                .setLabelBackgroundDrawable(getResources().getDrawable(R.drawable.background_item_floating_btn));
        items.add(labelPPT);

        // new txt
        labelTxt = new RFACLabelItem<Integer>()
                .setLabel(getResources().getString(com.tallator.pdfviewer.pdfeditor.R.string.po_menu_item_new_txt))
                .setResId(R.drawable.ic_txt)
                .setIconNormalColor(0xff306ca0)
                .setIconPressedColor(0xff315d84)
                .setLabelColor(0xff3a96d8)
                .setLabelSizeSp(14)
                .setWrapper(2)
                .setLabelBackgroundDrawable(getResources().getDrawable(R.drawable.background_item_floating_btn));
        items.add(labelTxt);
        //new Excel
        labelExcel = new RFACLabelItem<Integer>()
                .setLabel(getResources().getString(com.tallator.pdfviewer.pdfeditor.R.string.po_menu_item_new_xls))
                .setResId(R.drawable.ic_excel)
                .setIconNormalColor(0xff056f00)
                .setIconPressedColor(0xff0d5302)
                .setLabelColor(0xff056f00)
                .setWrapper(3)
                .setLabelBackgroundDrawable(getResources().getDrawable(R.drawable.background_item_floating_btn));
        items.add(labelExcel);
        //new word
        labelWord = new RFACLabelItem<Integer>()
                .setLabel(getResources().getString(com.tallator.pdfviewer.pdfeditor.R.string.po_menu_item_new_doc))
                .setResId(R.drawable.ic_word)
                .setIconNormalColor(0xff283593)
                .setIconPressedColor(0xff1a237e)
                .setLabelColor(0xff283593)
                .setWrapper(4)
                .setLabelBackgroundDrawable(getResources().getDrawable(R.drawable.background_item_floating_btn));
        items.add(labelWord);
        // set items


        rfaContent
                .setItems(items)
                .setIconShadowColor(Color.GRAY)
        ;
        // build() links the label list to the button and layout, so tapping the button shows the
        // items.
        rfabHelper = new RapidFloatingActionHelper(
                getContext(),
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();
    }

    /**
     * Returns the first free name in dirPath, trying Untitled 0, then Untitled 1, Untitled 2 and
     * so on, each followed by ext. For example, if Untitled 0.docx and Untitled 1.docx exist, it
     * returns the absolute path of Untitled 2.docx. The name is only checked against existing
     * files here; nothing is created. Callers here pass defaultPath, so the folder made below is
     * the one searched.
     */
    private String decideFileName(String ext, String dirPath) {
        String str = "Untitled";
        int i = 0;
        String filePath = "";

        File dir = new File(defaultPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The first candidate spells out 0, so the loop's ++i starts the next tries at 1.
        File f = new File(dirPath, str + " 0" + ext);
        while (f.exists()) {
            f = new File(dirPath, str + " " + String.valueOf(++i) + ext);
        }
        filePath = f.getAbsolutePath();

        return filePath;
    }

    /**
     * Turns on bLogDisplay in the shared interface's config, registers it, then opens the path
     * with REQUEST_CODE; the recent list's item click calls this.
     */
    public void openDocument(String fileName) {
        sdk.mIUserConfig.bLogDisplay = true;
        OfficeAPI.registerSdkInterface(sdk);
        OfficeAPI.OpenDocument(getActivity(), fileName, REQUEST_CODE);
        Log.e("fileName", fileName);
    }


    /**
     * Queries the external Files collection for id, name, modified date, path and size. Rows are
     * limited by ListFileActivity's allDocument selection and sorted newest-modified first.
     */
    private Cursor queryRecent() {
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE};
        String selection = ListFileActivity.buildSelectionByExtension("allDocument");
        // The query call has no limit argument, so LIMIT 15 is appended to the sort order, giving
        // SQL that ends in DATE_MODIFIED desc LIMIT 15.
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc"
                + " LIMIT " + 15;
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, selection, null, sortOrder);
        return cursor;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // One intent to ListFileActivity is built up front; a tile only sets its action extra
        // (excel, pdf, ppt, txt or word) before starting it.
        Intent intent = new Intent(getActivity(), ListFileActivity.class);
        switch (v.getId()) {
            case R.id.layout_excel:
                intent.putExtra("action", "excel");
                startActivity(intent);
                break;
            case R.id.layout_music:
                // The music tile starts FirstActivity instead and leaves the prepared intent
                // unused.
                startActivity(new Intent(getContext(), FirstActivity.class));
                break;
            case R.id.layout_pdf:
                intent.putExtra("action", "pdf");
                startActivity(intent);
                break;
            case R.id.layout_ppt:
                intent.putExtra("action", "ppt");
                startActivity(intent);
                break;
            case R.id.layout_txt:
                intent.putExtra("action", "txt");
                startActivity(intent);
                break;
            case R.id.layout_word:
                intent.putExtra("action", "word");
                startActivity(intent);
                break;
            case R.id.ll_scanner:
                showPromotionPDFScannerApp();
                break;
        }
    }

    /**
     * Shows a title-less dialog with a transparent background that describes a scanner app. OK
     * opens its store page and Cancel just closes the dialog.
     */
    public void showPromotionPDFScannerApp() {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_notification_ads);
        ImageView imgAvatar = dialog.findViewById(R.id.img_avatar_app);
        TextView tvName = dialog.findViewById(R.id.tv_name_app);
        TextView tvDescription = dialog.findViewById(R.id.tv_description);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        imgAvatar.setImageResource(R.drawable.logo_scanner);
        tvName.setText("PDF Scanner");
        tvDescription.setText("You can scan PDF file so easy");
        dialog.show();
        // Listeners can be attached after show because the views already exist once setContentView
        // has run.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app through a market URI first; if no activity handles that
                    // scheme, the catch opens the same listing as a web URL, and the dialog is
                    // dismissed either way.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pdf.scanner.queenscanner")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.pdf.scanner.queenscanner")));
                }
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRFACItemLabelClick(int i, RFACLabelItem rfacLabelItem) {
        switch (i) {
            case 0: {
                showFileChooser();
            }
            break;
            case 1: {//ppt
                ext = ".pptx";
                fileName = decideFileName(ext, defaultPath);
                OfficeAPI.registerSdkInterface(sdk);
                OfficeAPI.NewDocument(getActivity(), fileName, REQUEST_CODE);
            }
            break;
            case 2: {
                ext = ".txt";
                fileName = decideFileName(ext, defaultPath);
                OfficeAPI.registerSdkInterface(sdk);
                OfficeAPI.NewDocument(getActivity(), fileName, REQUEST_CODE);
            }
            break;
            case 3: {
                ext = ".xlsx";
                fileName = decideFileName(ext, defaultPath);
                OfficeAPI.registerSdkInterface(sdk);
                OfficeAPI.NewDocument(getActivity(), fileName, REQUEST_CODE);
            }
            break;
            case 4: {
                ext = ".docx";
                fileName = decideFileName(ext, defaultPath);
                OfficeAPI.registerSdkInterface(sdk);
                // Last case, so no break is needed.
                OfficeAPI.NewDocument(getActivity(), fileName, REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRFACItemIconClick(int i, RFACLabelItem rfacLabelItem) {
        switch (i) {
            case 0: {
                showFileChooser();
            }
            break;
            case 1: {//ppt
                ext = ".pptx";
                fileName = decideFileName(ext, defaultPath);
                OfficeAPI.registerSdkInterface(sdk);
                OfficeAPI.NewDocument(getActivity(), fileName, REQUEST_CODE);
            }
            break;
            case 2: {
                ext = ".txt";
                fileName = decideFileName(ext, defaultPath);
                OfficeAPI.registerSdkInterface(sdk);
                OfficeAPI.NewDocument(getActivity(), fileName, REQUEST_CODE);
            }
            break;
            case 3: {
                ext = ".xlsx";
                fileName = decideFileName(ext, defaultPath);
                OfficeAPI.registerSdkInterface(sdk);
                OfficeAPI.NewDocument(getActivity(), fileName, REQUEST_CODE);
            }
            break;
            case 4: {
                ext = ".docx";
                fileName = decideFileName(ext, defaultPath);
                OfficeAPI.registerSdkInterface(sdk);
                OfficeAPI.NewDocument(getActivity(), fileName, REQUEST_CODE);
            }
        }
    }
    /**
     * Opens the premium screen from the bouncing premium icon.
     */
    void onStartPremium() {
        PremiumActivity.startPremiumActivity(getActivity());
    }
    /**
     * Runs the shared promotion flow with an EbookReader model when the ebook tile is tapped.
     */
    void onEbook() {
        PromotionUtils.onPromotionApp(getActivity(), new EbookReader());
    }

}
