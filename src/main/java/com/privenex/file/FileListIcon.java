/*
 * Supplies bitmaps for a file list. The folder, parent-folder and DRM icons are decoded once in
 * the constructor. File icons are looked up by lowercase extension through the IconManager
 * singleton, which also maps extensions to resource ids and types.
 */
package com.privenex.file;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privenex.base.file.FileListItem;
import com.privenex.polarisoffice6.R;

public class FileListIcon {
	
	private Context m_context;
	
	public Bitmap Folder;
	public Bitmap Parent;
	public Bitmap ICON_DRM_N;
	public Bitmap ICON_DRM_P;

	public Bitmap ICON_SHORT_CUT;
	
	
	public FileListIcon(Context context) {
		m_context = context;
		
		Resources r = context.getResources();
		
		Folder = BitmapFactory.decodeResource(r, R.drawable.ico_file_folder_nosub);
		Parent = BitmapFactory.decodeResource(r, R.drawable.ico_file_folder_upper);
		
		ICON_DRM_N = BitmapFactory.decodeResource(r, R.drawable.ico_file_drm);
		ICON_DRM_P = BitmapFactory.decodeResource(r, R.drawable.ico_file_drm);
	}
	
	public int getResByFileExt(String strExt) {
		return IconManager.getInstance(m_context).getResIdByExt(strExt);
	}
	
	public int getTypeByFileExt(String strExt) {
		return IconManager.getInstance(m_context).getTypeByExt(strExt);
	}
	
	private Bitmap getIconByFileExt(String strExt) {
		return  IconManager.getInstance(m_context).getBmpByExt(strExt);
	}
	
	public Bitmap getShortcutIcon() {
		
		return ICON_SHORT_CUT;
	}
	
	/**
	 * A non-empty webExt overrides ext. The extension is lowercased, so "DOCX" looks up "docx".
	 */
	public Bitmap getFileIcon(FileListItem item) {
		String ext = item.ext;
        
        if(item.webExt != null && item.webExt.length() != 0)
        	ext = item.webExt;
        // 확장자가 없으면 기본 아이콘을 사용한다.
        if (ext.length() > 0) {
            return getIconByFileExt(ext.toLowerCase());
        } else {        	
        	return IconManager.getInstance(m_context).getBmpByExt(null);
        }
	}
	
	/**
	 * Takes the text after the last dot: "a.PDF" gives "pdf", "readme" returns null, and "a." gets
	 * the default icon from getBmpByExt(null).
	 */
	public Bitmap getFileIcon(String strPath) {
		
		int nPos = strPath.lastIndexOf('.');
		
		if ( nPos < 0 )
			return null;
		
		String strExt = strPath.substring(nPos+1);
		
		if ( strExt.length() > 0 )
			return getIconByFileExt(strExt.toLowerCase());
		else
			return IconManager.getInstance(m_context).getBmpByExt(null);
			
	}
	
	public Bitmap getFolderIcon(String strPath) {
		
		// Only the exact name ".." gets the parent icon; every other path gets the plain folder
		// icon.
		if (strPath.compareTo("..") == 0) {
			return Parent;
		}
		
		return Folder;
	}
}
