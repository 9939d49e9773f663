/*
 * Shows a list of label/value rows describing one document. onActivityCreated fixes the order of
 * steps. initFromExtra picks the intent and builds mFileItem; setDocInfo gathers values from the
 * file, the engine summary and the extras; initView creates the rows; updateInfo fills them and
 * collects their title views; onChangeSize fills the size; then all collected titles get one
 * width. The protected fields carry data between these overridable steps, so a step must not run
 * before the ones that set what it reads.
 */
package com.privenex.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.file.FileListItem;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;
import com.tallator.pdfviewer.pdfeditor.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Document information: name, location, size, modified date, pages, words and attributes of the
 * file named by key_current_file, with author and title from the open document's summary.
 */
public class FileInfoViewFragment extends PLFragment {

    /** One "title: value" row of the list; rows start hidden. */
    public class FileInfoItem {
        private final View mRow;
        private final TextView mTitleView;
        private final TextView mValueView;

        public FileInfoItem(int id, int titleRes) {
            // The row is inflated against mList without attaching, then added by hand, so mList
            // must exist; rows can only be built after onCreateView.
            mRow = LayoutInflater.from(getActivity()).inflate(R.layout.file_info_item, mList, false);
            mRow.setId(id);
            mTitleView = mRow.findViewById(R.id.file_info_title);
            mValueView = mRow.findViewById(R.id.file_info_value);
            mTitleView.setText(titleRes);
            mRow.setVisibility(View.GONE);
            mList.addView(mRow);
        }

        public void setText(CharSequence text) {
            mValueView.setText(text);
        }

        public void setVisibility(int visibility) {
            mRow.setVisibility(visibility);
        }

        public TextView getTitleView() {
            return mTitleView;
        }
    }

    /**
     * Source of the extras when the device is not a phone; it must be set before
     * onActivityCreated, since initFromExtra reads from it there.
     */
    protected Intent mIntent;
    protected FileListItem mFileItem;
    protected boolean mIsPdf;
    protected String mStrFileName;
    protected String mStrLocation;
    protected String mStrDocAuthor;
    protected String mStrDocTitle;
    /**
     * String resource for the read/write state; 0 leaves the attributes value empty.
     */
    protected int mAttributesId;
    protected int mDocType;
    /**
     * Pages and words rows appear only when these counts are positive.
     */
    protected int mDocPage;
    protected int mDocWord;
    protected int mDocCharNoSpace;
    protected int mDocCharspace;
    protected int mDocShort;
    protected int mDocLine;
    protected int mDocSelectWord;

    protected FileInfoItem mName, mLocation, mSize, mModified, mPages, mWords, mAttributes, mAuthor, mTitle;
    /** Title views of the shown rows; they are given one width so the values line up. */
    protected final ArrayList<TextView> mArrTvTitle = new ArrayList<>();

    private LinearLayout mList;
    /**
     * The intent chosen by initFromExtra, read again by setDocInfo for the type and counts.
     */
    private Intent mSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.file_info_view, container, false);
        mList = view.findViewById(R.id.file_info_list);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFromExtra();
        updateInfo();
        onChangeSize();
        // Measures each title with its own paint and keeps the widest, rounded up, then gives
        // every title that width plus its own horizontal padding: titles measuring 90.2 and 120.4
        // px give 121, so a title with 8 px padding on each side becomes 137 px wide.
        int width = 0;
        for (TextView title : mArrTvTitle)
            width = Math.max(width, (int) Math.ceil(title.getPaint().measureText(title.getText().toString())));
        for (TextView title : mArrTvTitle)
            title.setWidth(width + title.getPaddingLeft() + title.getPaddingRight());
    }

    public void initFromExtra() {
        // On a phone this fragment sits in FileInfoActivity, whose own intent carries the extras.
        mSource = Utils.isPhone(getActivity()) ? getActivity().getIntent() : mIntent;
        setFileItem(mSource.getStringExtra("key_current_file"));
        // The test ignores case, so "PDF" counts; a null ext gives false.
        mIsPdf = "pdf".equalsIgnoreCase(mFileItem.ext);
        setDocInfo();
        initView();
    }

    protected void setFileItem(String strPath) {
        // item.path gets the parent folder; setName receives the bare file name, and name and ext
        // are read back from the item later.
        PLFile file = new PLFile(strPath);
        FileListItem item = new FileListItem();
        item.path = file.getParent();
        item.setName(file.getName());
        mFileItem = item;
    }

    protected void setDocInfo() {
        // With name "report" and ext "pdf" this gives "report.pdf"; a null ext leaves the name
        // alone.
        mStrFileName = mFileItem.ext == null ? mFileItem.name : mFileItem.name + "." + mFileItem.ext;
        mStrLocation = mFileItem.path;
        mAttributesId = new PLFile(mFileItem.getAbsolutePath()).canWrite() ? R.string.save_info_read_write : R.string.save_info_read_only;

        // Author and title come from the document open in the engine, not from the file at the
        // path.
        EV.SUMMARY_DATA summary = EvInterface.getInterface().IGetSummaryData();
        mStrDocAuthor = summary.szAuthor;
        mStrDocTitle = summary.szTitle;

        mDocType = mSource.getIntExtra("key_current_file_doc_type", -1);
        // With no page extra, the engine's total page count is used; with no word extra, 0 keeps
        // the words row hidden.
        mDocPage = mSource.getIntExtra("key_current_file_doc_page", EvInterface.getInterface().IGetConfig().nTotalPages);
        mDocWord = mSource.getIntExtra("key_current_file_doc_words", 0);
    }

    protected void initView() {
        mName = new FileInfoItem(R.id.dv_info_name, R.string.save_info_name);
        mLocation = new FileInfoItem(R.id.dv_info_location, R.string.fm_property_item_location);
        mSize = new FileInfoItem(R.id.dv_info_size, R.string.save_info_size);
        mModified = new FileInfoItem(R.id.dv_info_modified, R.string.save_info_modified);
        mPages = new FileInfoItem(R.id.dv_info_pages, R.string.save_info_pages);
        mWords = new FileInfoItem(R.id.dv_info_words, R.string.save_info_words);
        mAttributes = new FileInfoItem(R.id.dv_info_attributes, R.string.save_info_attributes);
        mAuthor = new FileInfoItem(R.id.dv_info_author, R.string.save_info_author);
        mTitle = new FileInfoItem(R.id.dv_info_title, R.string.fm_property_item_title);
        // Only these five rows are made visible here; mSize's value arrives later, in
        // onChangeSize.
        for (FileInfoItem item : new FileInfoItem[]{mName, mLocation, mSize, mModified, mAttributes})
            item.setVisibility(View.VISIBLE);
    }

    /** Fills the rows; author and title are left to the subclass, which knows when they apply. */
    protected void updateInfo() {
        mName.setText(mStrFileName + "\u00a0");
        mLocation.setText(mStrLocation + "\u00a0");
        // Formats the file's lastModified milliseconds in the default locale's date-and-time
        // style.
        mModified.setText(DateFormat.getDateTimeInstance().format(new Date(new PLFile(mFileItem.getAbsolutePath()).lastModified())) + "\u00a0");
        if (mAttributesId != 0)
            mAttributes.setText(getString(mAttributesId) + "\u00a0");
        // The titles of pages and words join the width list only when their rows show, so hidden
        // rows do not widen the title column.
        if (mDocPage > 0) {
            mPages.setVisibility(View.VISIBLE);
            mPages.setText(mDocPage + "\u00a0");
            mArrTvTitle.add(mPages.getTitleView());
        }
        if (mDocWord > 0) {
            mWords.setVisibility(View.VISIBLE);
            mWords.setText(mDocWord + "\u00a0");
            mArrTvTitle.add(mWords.getTitleView());
        }
        for (FileInfoItem item : new FileInfoItem[]{mName, mLocation, mSize, mModified, mAttributes})
            mArrTvTitle.add(item.getTitleView());
    }

    protected void onChangeSize() {
        // The byte length of the file is turned into a short human-readable size for the current
        // locale.
        mSize.setText(Formatter.formatFileSize(getActivity(), new PLFile(mFileItem.getAbsolutePath()).length()) + "\u00a0");
    }
}
