package com.privenex.document.slide;

import android.graphics.Bitmap;

/**
 * One row of the slide (or master) list: its thumbnail and the flags the list draws.
 */
public class SlideDragNDropListItem {
	private boolean mbExistImage;
	private Bitmap mImage;
	private boolean mbHideSlide;
	private boolean mbMasterSlide;
	private int mMasterPage;

	public SlideDragNDropListItem(boolean bExistImage, Bitmap image) {
		mbExistImage = bExistImage;
		mImage = image;
	}

	public boolean getExistImage() { return mbExistImage; }
	public void setExistImage(boolean bExist) { mbExistImage = bExist; }

	public Bitmap getImage() { return mImage; }
	public void setImage(Bitmap image) { mImage = image; }

	public boolean isHideSlide() { return mbHideSlide; }
	public void setHideSlide(boolean bHide) { mbHideSlide = bHide; }

	public boolean isMasterSlide() { return mbMasterSlide; }
	public int getMasterPage() { return mMasterPage; }

	public void setMasterSlide(boolean bMaster, int nMasterPage) {
		mbMasterSlide = bMaster;
		mMasterPage = nMasterPage;
	}

	/** A copy shares nothing with this item but its flags: the thumbnail is drawn anew. */
	public SlideDragNDropListItem copy() {
		SlideDragNDropListItem item = new SlideDragNDropListItem(false, null);
		item.mbHideSlide = mbHideSlide;
		item.mbMasterSlide = mbMasterSlide;
		item.mMasterPage = mMasterPage;
		return item;
	}
}
