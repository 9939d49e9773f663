/*
 * Maps a file extension to a drawable through FileUtils' document-type checks and caches the
 * decoded Bitmap by resource id. Extensions that share an icon therefore share one Bitmap. The
 * singleton holds the application context, so it does not keep an Activity alive.
 */
package com.privenex.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.privenex.polarisoffice6.R;
import com.privenex.util.FileUtils;

/** Icons of files by extension, decoded once. */
public class IconManager {
	private static IconManager sInstance;
	private final Context mContext;
	private final SparseArray<Bitmap> mBitmaps = new SparseArray<>();

	private IconManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized IconManager getInstance(Context context) {
		if (sInstance == null)
			sInstance = new IconManager(context);
		return sInstance;
	}

	/** FileUtils' document type of the extension (0 unknown). */
	public int getTypeByExt(String ext) {
		return FileUtils.getTypeByFileName("." + ext);
	}

	/**
	 * The checks run in order: slide, sheet, text, then any other supported type. Anything else,
	 * and a null extension, fall back to the app icon.
	 */
	public int getResIdByExt(String ext) {
		if (ext == null)
			return R.drawable.icon_app;
		if (FileUtils.isDocumentType(2, ext))
			return R.drawable.home_thumbnail_dummybg_slide;
		if (FileUtils.isDocumentType(3, ext))
			return R.drawable.home_thumbnail_dummybg_sheet;
		if (FileUtils.isDocumentType(8, ext))
			return R.drawable.home_thumbnail_dummybg_txt;
		return FileUtils.isSupported(ext) ? R.drawable.home_thumbnail_dummybg_wordpdf : R.drawable.icon_app;
	}

	/** The icon of an extension; null gives the default icon. */
	public synchronized Bitmap getBmpByExt(String ext) {
		int resId = getResIdByExt(ext);
		// The method lock makes the lookup and insert atomic, so each resource is decoded once.
		// The exception is when decodeResource returns null, which is cached and retried on the
		// next call.
		Bitmap bmp = mBitmaps.get(resId);
		if (bmp == null) {
			bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
			mBitmaps.put(resId, bmp);
		}
		return bmp;
	}
}
