/*
 * Holds user settings as public mutable fields with default values and no logic of its own.
 * Callers set fields directly, so nothing checks ranges or combinations. Most switches start
 * enabled, and each string setting starts as null.
 */
package com.privenex.sdk;

public class IUserConfig {
	
	/**
	 * Every switch in this group starts enabled except bReadOnly.
	 */
	public boolean bSave = true;				
	public boolean bSaveAs = true;				
	public boolean bExportToPdf = true;
	public boolean bCopyCutPaste = true;		
	public boolean bCopyPasteToInternal = true;
	public boolean bCopyPasteToExternal = true;
	public boolean bReadOnly = false;			
	public boolean bUseODTEditor = true;
	public boolean bShare = true;
	public boolean bWebSearch = true;
	public boolean bAssist = true;	

	/**
	 * bUseViewModeDrawing and bOpenEditMode start off; the rest of this group start on.
	 */
	public boolean bScreenCapture = true;		
	public boolean bUsePdfBookMark = true;		
	public boolean bUseViewModeDrawing = false;
	public boolean bUseSwitcher = true;
	public boolean bOpenEditMode = false;

	/**
	 * Only bUseStartShowAnnotation starts off here.
	 */
	public boolean bUseAnnotation = true;
	public boolean bUseShowAnnotation = true;
	public boolean bUseStartShowAnnotation = false;
	public boolean bUseCamera = true;
	public boolean bUseGallery = true;
	public boolean bUseMedia = true;
	public boolean bUseMediaGallery = true;
	public boolean bUseInfo = true;
	public boolean bUseAnnotationlist = true;
	public boolean bUseTTS = true;
	public boolean bUseBookMarklist = true;
	public boolean bUsePdfBookMarklist = true;	

	/**
	 * bPrint starts off and every string in this group starts as null.
	 */
	public String strMemoAuthor = null;
	public String strUserSaveFolderPath = null;
	public String strDocAuthor = null;
	public String strCID = null;
	public boolean bPrint = false;
	public String strPrintPath = null;

	public String strLoadLibPath = null;
	public boolean bUseMemo = true;
	/**
	 * The font path array starts as null rather than empty.
	 */
	public String[] aExtFontPath = null;

	public boolean bExtFontFirst = true;
	/**
	 * Any int is accepted; nothing here bounds nTxtSizeLimit or nMemorySize.
	 */
	public int nTxtSizeLimit = 5;
	public String strUserRootFolderPath = null;
	public int nMemorySize = 256;

	/**
	 * Only bUseThumbnailDB starts enabled in this group.
	 */
	public boolean bUseThumbnailDB = true;		
	public boolean bDeleteClipboardData = false;		
	public boolean bUseMemoryClipImage = false;		

	/**
	 * Both logging switches start off.
	 */
	public boolean bEngineLog = false;
	public boolean bLogDisplay = false;
	public String strUserTempPath = null;		
	public String strCopyPasteTempPath = null;		
	public boolean bUseDrawing = true;

	public boolean bUseEmail = true;
	public boolean bUseWaterMarkTab = true;
	public boolean bUseTrackChange = true;
	public boolean bUsePdfThumbnailView = true;	
	public boolean bUseEditPassWordDoc = true;	
	
	/**
	 * MIN through MAX are declared in ascending order, with DEFAULT declared last; eZoomType
	 * starts at DEFAULT.
	 */
	public enum ZOOM_TYPE {MIN, LEVEL1, LEVEL2, LEVEL3, MAX, DEFAULT};
	
	public boolean bUsePDFWidget = true;		
	public boolean bMemoryPlay = false;	
	public ZOOM_TYPE eZoomType = ZOOM_TYPE.DEFAULT;
	
	public String strFileProviderPath = null;
	public boolean bUseI18N = true;
	public String strUserThumbnailDBPath = null;
	
	public String strUserOfficeRootPath = null;			
	public String strTxtExportFolderPath = null;
	/**
	 * Hyperlinks stay enabled unless this is set to true.
	 */
	public boolean bIsDisableHyperlink = false;
	
	public boolean bDisableGoogleVoice = false;
}
