/*
 * Defines the integer codes for the sample's option list and, in SettingListItemStr, a name for
 * each code. A code is used as an index into that array. SettingActivity uses the name it picks as
 * the key for an option's enabled flag, for its description (with "des" appended) and for the
 * user's returned choice.
 */
package com.privenex.polarisoffice.entbiz3.sample.setting;

public class SampleDefine {

	/**
	 * Codes run without gaps from 0 to 58, so each one is a valid index into SettingListItemStr. A
	 * new code needs a name added at the same position in the array.
	 */
	public interface SettingListItemEnum{

		public final static int SAVE 		= 0;
		public final static int SAVEAS	= 1;
		public final static int EXPORT		= 2;
		public final static int ICOPY		= 3;
		public final static int ECOPY		= 4;
		public final static int READONLY		= 5;
		public final static int ODTEDIT		= 6;
		public final static int SHARE		= 7;

		public final static int WEBSEARCH		= 8;
		public final static int ASSIST		= 9;
		public final static int SCREEN_CAPTURE		= 10;
		public final static int PDF_BOOKMARK		= 11;
		public final static int VIEWMODE_DRAWING		= 12;
		public final static int ANNOTATION		= 13;
		public final static int SHOWANNOTATION		= 14;

		public final static int START_SHOWANNOTATION		= 15;
		public final static int CAMERA		= 16;
		public final static int GALLERY		= 17;
		public final static int MEDIA		= 18;
		public final static int MEDIA_GALLERY		= 19;
		public final static int INFORMATION		= 20;
		public final static int ANNOTATION_LIST		= 21;

		public final static int TTS		= 22;
		public final static int TEMP23		= 23;
		public final static int TEMP24		= 24;
		public final static int TEMP25		= 25;
		public final static int TEMP26		= 26;
		public final static int TEMP27		= 27;
		public final static int TEMP28		= 28;
		public final static int TEMP29		= 29;

		public final static int TEMP30		= 30;
		public final static int TEMP31		= 31;
		public final static int TEMP32		= 32;
		public final static int TEMP33		= 33;
		public final static int TEMP34		= 34;
		public final static int TEMP35		= 35;
		public final static int TEMP36		= 36;
		public final static int TEMP37		= 37;
		public final static int TEMP38		= 38;
		public final static int TEMP39		= 39;
		public final static int TEMP40		= 40;

		public final static int WATERMARK		= 41;
		public final static int EXTERNALOPEN		= 42;
		public final static int MEMORYOPEN		= 43;

		public final static int TEMP44		= 44;
		public final static int TEMP45		= 45;
		public final static int TEMP46		= 46;
		public final static int TEMP47		= 47;
		public final static int TEMP48		= 48;
		public final static int TEMP49		= 49;

		public final static int TEMP50		= 50;
		public final static int TEMP51		= 51;
		public final static int TEMP52		= 52;
		public final static int TEMP53		= 53;
		public final static int TEMP54		= 54;
		public final static int TEMP55		= 55;

		public final static int DRAWING		= 56;
		public final static int PDFTHUMBNAIL		= 57;

		public final static int OPENIN		= 58;
	}

	/**
	 * Holds 59 names in code order, so entry n names code n. For example, ICOPY is 3 and picks
	 * INTERNALCOPY, and WATERMARK is 41 and picks WATERMARK. Some names differ from the constant
	 * names or contain spaces, and the intent keys are these strings, not the constant names.
	 */
	public static String[] SettingListItemStr = {
		"SAVE","SAVEAS","EXPORT","INTERNALCOPY","EXTERNALCOPY","READONLY",
		"ODTEDIT","SHARE","WEBSEARCH","ASSIST","SCREEN CAPTURE","PDF BOOKMARK",
		"VIEWMODE DRAWING","ANNOTATION","SHOWANNOTATION","START SHOWANNOTATION","CAMERA","GALLERY",
		"MEDIA","MEDIAGALLERY","INFORMATION","ANNOTATIONLIST","TTS","TEMP23",
		"TEMP24","TEMP25","TEMP26","TEMP27","TEMP28","TEMP29",
		"TEMP30","TEMP31","TEMP32","TEMP33","TEMP34","TEMP35",
		"TEMP36","TEMP37","TEMP38","TEMP39","TEMP40","WATERMARK",
		"EXTERNALOPEN","MEMORYOPEN","TEMP44","TEMP45",
		"TEMP46","TEMP47","TEMP48","TEMP49","TEMP50","TEMP51",
		"TEMP52","TEMP53","TEMP54","TEMP55",
		"DRAWING","PDFTHUMBNAIL","OPENIN"};


}
