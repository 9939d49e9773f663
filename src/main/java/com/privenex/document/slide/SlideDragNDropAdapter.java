package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

/**
 * The one list of slide (or master/layout) thumbnails behind both slide lists. Positions are
 * 0-based; the engine's pages are 1-based. Every edit here mirrors an edit sent to the engine.
 */
public class SlideDragNDropAdapter extends BaseAdapter {
	private static SlideDragNDropAdapter sInstance;

	private LayoutInflater mInflater;
	private final ArrayList<SlideDragNDropListItem> mItems = new ArrayList<SlideDragNDropListItem>();
	private int mSelectedPosition;
	private boolean mbSlideView = true;
	private int mLayoutId;
	private int[] mIds;
	private boolean mbPaperLand = true;
	private boolean mbChangedDataSet = true;

	/** One adapter lives as long as its editor; it inflates its items with the latest screen's context. */
	public static SlideDragNDropAdapter getInstance(Context context) {
		if (sInstance == null)
			sInstance = new SlideDragNDropAdapter();
		sInstance.mInflater = LayoutInflater.from(context);
		return sInstance;
	}

	/** Keeps this list while the slide show runs, so the editor finds it again on return. */
	public static void keepInstance(SlideDragNDropAdapter adapter) {
		sInstance = adapter;
	}

	public void onClear() {
		onListClear();
		if (sInstance == this)
			sInstance = null;
	}

	public void onListClear() {
		mItems.clear();
		mSelectedPosition = 0;
		notifyDataSetChanged();
	}

	public void setSlideView(boolean bSlideView) { mbSlideView = bSlideView; }

	public void setPaperDirection(boolean bPaperLand) { mbPaperLand = bPaperLand; }

	/**
	 * ids: slide view {item, image, page number, hidden mark}; master view {master item, layout
	 * item, master image, layout image, page number}.
	 */
	public void initResources(long nInterfaceHandle, int layoutId, int[] ids) {
		mLayoutId = layoutId;
		mIds = ids;
	}

	public void onAdd(SlideDragNDropListItem item) {
		mItems.add(item);
		mbChangedDataSet = true;
	}

	@Override
	public void notifyDataSetChanged() {
		mbChangedDataSet = true;
		super.notifyDataSetChanged();
	}

	/** True after any change until every item holds a finished thumbnail again. */
	public boolean isChangedDataSet() { return mbChangedDataSet; }

	@Override
	public int getCount() { return mItems.size(); }

	@Override
	public SlideDragNDropListItem getItem(int position) { return mItems.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	public int getSelectedPosition() { return mSelectedPosition; }

	public void setSelectedPosition(int position, boolean bNotify) {
		mSelectedPosition = Math.max(0, Math.min(position, mItems.size() - 1));
		if (bNotify)
			notifyDataSetChanged();
	}

	public Bitmap getItemImage(int position) {
		return position >= 0 && position < mItems.size() ? mItems.get(position).getImage() : null;
	}

	public void changeListItems(int position, boolean bComplete, Bitmap bitmap, boolean bThumbnail) {
		changeListItems(position, bComplete, bitmap);
	}

	public void changeListItems(int position, boolean bComplete, Bitmap bitmap) {
		if (position < 0 || position >= mItems.size())
			return;
		SlideDragNDropListItem item = mItems.get(position);
		item.setImage(bitmap);
		item.setExistImage(bComplete);
		// A slide's hidden mark comes from the document whenever its thumbnail is drawn.
		if (mbSlideView)
			item.setHideSlide(EvInterface.getInterface().IIsSlideHidden(position + 1));
		// the rows are bound again to show the new thumbnail, which keeps the data set's changed flag
		super.notifyDataSetChanged();
		for (SlideDragNDropListItem i : mItems)
			if (!i.getExistImage())
				return;
		mbChangedDataSet = false;
	}

	public void setMasterPage(int position, boolean bMaster, int nMasterPage) {
		if (position >= 0 && position < mItems.size())
			mItems.get(position).setMasterSlide(bMaster, nMasterPage);
	}

	public void clearImageExist() {
		for (SlideDragNDropListItem item : mItems)
			item.setExistImage(false);
		mbChangedDataSet = true;
	}

	/** Removes the selected item and returns where it stood. */
	public int onDelete() {
		int position = mSelectedPosition;
		onDeleteAtLocation(position);
		return position;
	}

	public void onDeleteAtLocation(int position) {
		if (position < 0 || position >= mItems.size())
			return;
		mItems.remove(position);
		setSelectedPosition(Math.min(position, mItems.size() - 1), true);
	}

	public void onDrop(int from, int to) {
		if (from < 0 || from >= mItems.size() || to < 0 || to >= mItems.size())
			return;
		mItems.add(to, mItems.remove(from));
		setSelectedPosition(to, true);
	}

	/** Puts a copy after the selected item, selects it and returns the original's position. */
	public int onDuplicate() {
		int position = mSelectedPosition;
		if (mItems.isEmpty())
			return position;
		mItems.add(position + 1, mItems.get(position).copy());
		setSelectedPosition(position + 1, true);
		return position;
	}

	/** A pasted slide goes after the selected one. */
	public void onInsert() {
		onInsertAtLocation(mItems.isEmpty() ? 0 : mSelectedPosition + 1);
	}

	public void onInsertAtLocation(int position) {
		position = Math.max(0, Math.min(position, mItems.size()));
		mItems.add(position, new SlideDragNDropListItem(false, null));
		setSelectedPosition(position, true);
	}

	/** Toggles the hidden mark of the selected slide and returns its position. */
	public int onHide() {
		onUndoHide(mSelectedPosition);
		return mSelectedPosition;
	}

	public void onUndoHide(int position) {
		if (position < 0 || position >= mItems.size())
			return;
		SlideDragNDropListItem item = mItems.get(position);
		item.setHideSlide(!item.isHideSlide());
		notifyDataSetChanged();
	}

	/** A transition change is undone in the engine; the slide's thumbnail is drawn again. */
	public void onUndoTransition(int position) {
		if (position < 0 || position >= mItems.size())
			return;
		mItems.get(position).setExistImage(false);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null || !Integer.valueOf(mLayoutId).equals(view.getTag()))
			view = mInflater.inflate(mLayoutId, parent, false);
		view.setTag(mLayoutId);

		SlideDragNDropListItem item = mItems.get(position);
		boolean bSelected = position == mSelectedPosition;
		if (mbSlideView) {
			view.findViewById(mIds[0]).setSelected(bSelected);
			ImageView image = (ImageView) view.findViewById(mIds[1]);
			setImage(image, item);
			image.setAlpha(item.isHideSlide() ? 0.4f : 1f);
			((TextView) view.findViewById(mIds[2])).setText(String.valueOf(position + 1));
			view.findViewById(mIds[3]).setVisibility(item.isHideSlide() ? View.VISIBLE : View.GONE);
		} else {
			boolean bMaster = item.isMasterSlide();
			View master = view.findViewById(mIds[0]);
			View layout = view.findViewById(mIds[1]);
			master.setVisibility(bMaster ? View.VISIBLE : View.GONE);
			layout.setVisibility(bMaster ? View.GONE : View.VISIBLE);
			(bMaster ? master : layout).setSelected(bSelected);
			setImage((ImageView) view.findViewById(bMaster ? mIds[2] : mIds[3]), item);
			((TextView) view.findViewById(mIds[4])).setText(bMaster ? String.valueOf(item.getMasterPage()) : "");
		}
		return view;
	}

	private void setImage(ImageView image, SlideDragNDropListItem item) {
		Bitmap bitmap = item.getImage();
		image.setImageBitmap(bitmap != null && !bitmap.isRecycled() ? bitmap : null);
		// Landscape paper fills its slide-shaped box; portrait paper keeps its aspect inside it.
		image.setScaleType(mbPaperLand ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
	}
}
