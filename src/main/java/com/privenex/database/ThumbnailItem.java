package com.privenex.database;

import android.graphics.Bitmap;

/** What the thumbnail database keeps about one document. */
public class ThumbnailItem {
	public Bitmap thumbnail;
	public String docAuthor;
	public String docTitle;
	public String docLastEditor;
	public int docPage;
	public int docWord;
}
