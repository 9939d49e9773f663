/*
 * Feeds the template grid. Items are appended or cleared one at a time, and each change redraws
 * the grid. getView sizes every thumbnail from the screen width divided by the column count set
 * through setCount. The content type given at construction picks the thumbnail background and its
 * shape for all items alike.
 */
package com.privenex.filemanager.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallator.pdfviewer.pdfeditor.R;

import java.util.ArrayList;

/**
 * Grid adapter of the template chooser: a thumbnail for the document type and the template name.
 */
public class TemplateListAdapter extends BaseAdapter {

    private final Context mContext;
    private final int mContentType;
    private final ArrayList<TemplateListItem> mList = new ArrayList<>();
    /**
     * Two columns until setCount is called.
     */
    private int mColumns = 2;

    public TemplateListAdapter(Context context, int contentType) {
        mContext = context;
        mContentType = contentType;
    }

    public void addList(TemplateListItem item) {
        mList.add(item);
        notifyDataSetChanged();
    }

    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
    }

    /** Column count of the grid; the thumbnails are sized to fill one column. */
    public void setCount(int columns) {
        mColumns = columns;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives null instead of throwing.
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fm_template_item, parent, false);
        TemplateListItem item = mList.get(position);
        ImageView thumbnail = convertView.findViewById(R.id.template_thumbnail);
        TextView name = convertView.findViewById(R.id.template_name);

        // setCount must have been given a positive count for this division. With integer division,
        // a 1080-pixel-wide screen and 2 columns gives 540.
        int width = mContext.getResources().getDisplayMetrics().widthPixels / mColumns;
        // Slides are landscape, documents and sheets portrait.
        thumbnail.getLayoutParams().height = mContentType == 5 ? width * 3 / 4 : width * 4 / 3;
        thumbnail.setImageResource(mContentType == 5 ? R.drawable.home_thumbnail_dummybg_slide
                : mContentType == 6 ? R.drawable.home_thumbnail_dummybg_sheet : R.drawable.home_thumbnail_dummybg_wordpdf);

        // dot > 0 keeps a name that starts with its only dot whole. "Letter.docx" shows as
        // "Letter", and the entry named exactly "Blank" shows the localized string instead.
        int dot = item.name.lastIndexOf('.');
        name.setText(item.name.equals("Blank") ? mContext.getString(R.string.fm_msg_blank)
                : dot > 0 ? item.name.substring(0, dot) : item.name);
        return convertView;
    }
}
