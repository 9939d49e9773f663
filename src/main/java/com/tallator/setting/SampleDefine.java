/*
 * Holds the setting keys twice, as a string array and as int constants, so that each constant
 * indexes its own name in SettingListItemStr. SettingActivity receives these indexes in its
 * intent. It uses the string at each index as the extra key for the enabled flag and, with "des"
 * appended, as the key for the description.
 */
package com.tallator.setting;

public class SampleDefine {
    /**
     * Order matters here, because position i must match the constant with value i. For example,
     * index 3 gives "INTERNALCOPY" for ICOPY and index 56 gives "DRAWING" for DRAWING. The array
     * has 59 entries, from 0 to 58. Some strings contain spaces, such as "SCREEN CAPTURE", where
     * the constant uses an underscore. The string is what serves as the intent key, so renaming an
     * entry changes the keys the caller must send and read.
     */
    public static String[] SettingListItemStr = { "SAVE", "SAVEAS", "EXPORT", "INTERNALCOPY", "EXTERNALCOPY",
    		"READONLY", "ODTEDIT", "SHARE", "WEBSEARCH", "ASSIST", "SCREEN CAPTURE", "PDF BOOKMARK", "VIEWMODE DRAWING",
    		"ANNOTATION", "SHOWANNOTATION", "START SHOWANNOTATION", "CAMERA", "GALLERY", "MEDIA", "MEDIAGALLERY",
    		"INFORMATION", "ANNOTATIONLIST", "TTS", "TEMP23","TEMP24", "TEMP25", "TEMP26", "TEMP27", "TEMP28", "TEMP29",
    		"TEMP30", "TEMP31", "TEMP32", "TEMP33", "TEMP34", "TEMP35", "TEMP36", "TEMP37", "TEMP38", "TEMP39", "TEMP40",
    		"WATERMARK", "EXTERNALOPEN", "MEMORYOPEN", "TEMP44","TEMP45","TEMP46","TEMP47","TEMP48","TEMP49","TEMP50",
    		"TEMP51","TEMP52","TEMP53","TEMP54","TEMP55", "DRAWING", "PDFTHUMBNAIL", "OPENIN" };
    
    /**
     * Interface fields are implicitly public static final. The values run from 0 to 58 without
     * gaps, so each one is a valid index into SettingListItemStr.
     */
    public interface SettingListItemEnum{
    	static final int SAVE 				= 0;
    	static final int SAVEAS				= 1;
    	static final int EXPORT 			= 2;
    	static final int ICOPY 				= 3;
    	static final int ECOPY 				= 4;
    	static final int READONLY 			= 5;
    	static final int ODTEDIT 			= 6;
    	static final int SHARE 				= 7;
    	static final int WEBSEARCH 			= 8;
    	static final int ASSIST 			= 9;
    	static final int SCREEN_CAPTURE		= 10;
    	static final int PDF_BOOKMARK 		= 11;
    	static final int VIEWMODE_DRAWING	= 12;
    	static final int ANNOTATION 		= 13;
    	static final int SHOWANNOTATION 	= 14;
    	static final int START_SHOWANNOTATION 	= 15;
    	static final int CAMERA 			= 16;
    	static final int GALLERY 			= 17;
    	static final int MEDIA				= 18;
    	static final int MEDIA_GALLERY		= 19;
    	static final int INFORMATION		= 20;    	
    	static final int ANNOTATION_LIST	= 21;
    	static final int TTS				= 22;
    	static final int TEMP23 			= 23;
    	static final int TEMP24 			= 24;
    	static final int TEMP25 			= 25;
    	static final int TEMP26 			= 26;
    	static final int TEMP27 			= 27;
    	static final int TEMP28 			= 28;
    	static final int TEMP29 			= 29;
    	static final int TEMP30 			= 30;
    	static final int TEMP31 			= 31;
    	static final int TEMP32 			= 32;
    	static final int TEMP33 			= 33;
    	static final int TEMP34 			= 34;
    	static final int TEMP35 			= 35;
    	static final int TEMP36 			= 36;
    	static final int TEMP37 			= 37;
    	static final int TEMP38 			= 38;
    	static final int TEMP39 			= 39;
    	static final int TEMP40 			= 40;
    	static final int WATERMARK 			= 41;// watermark 
    	static final int EXTERNALOPEN 		= 42; 
    	static final int MEMORYOPEN 		= 43;
    	static final int TEMP44 			= 44;
    	static final int TEMP45 			= 45;
    	static final int TEMP46 			= 46;
    	static final int TEMP47 			= 47;
    	static final int TEMP48 			= 48;
    	static final int TEMP49 			= 49;
    	static final int TEMP50 			= 50;
    	static final int TEMP51 			= 51;
    	static final int TEMP52 			= 52;
    	static final int TEMP53 			= 53;
    	static final int TEMP54 			= 54;
    	static final int TEMP55 			= 55;
    	static final int DRAWING			= 56;
    	static final int PDFTHUMBNAIL		= 57;
    	static final int OPENIN				= 58;
    	
    }
}
