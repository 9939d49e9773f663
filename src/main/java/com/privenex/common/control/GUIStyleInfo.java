package com.privenex.common.control;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

import com.privenex.polarisoffice6.R;

/** Colour styles of the screens per document kind. */
public class GUIStyleInfo {

	public enum StyleType {
		eCOMMON(0, 0xFF5A5A5A), eWord(1, 0xFF2B579A), eSheet(2, 0xFF217346), eSlide(3, 0xFFD24726), ePdf(5, 0xFFC4262E), eHwp(6, 0xFF1D8FD6);

		private final int mValue;
		private final int mColor;

		StyleType(int value, int color) {
			mValue = value;
			mColor = color;
		}

		public int getInt() {
			return mValue;
		}
	}

	/** Style of a document extension type (the save-format codes of FileUtils.getFileExtension). */
	public static StyleType convertDocExtensionTypeToStyleType(int docExtType) {
		switch (docExtType) {
			case 1: case 2: case 7: case 8: case 29: case 32:
				return StyleType.eWord;
			case 3: case 4: case 9: case 10: case 17: case 30:
				return StyleType.eSheet;
			case 5: case 6: case 11: case 12: case 13: case 14: case 31:
				return StyleType.eSlide;
			case 15:
				return StyleType.ePdf;
			case 16:
				return StyleType.eHwp;
			default:
				return StyleType.eCOMMON;
		}
	}

	/** Tints a check box in the colour of the style whose getInt() is styleValue. */
	public static void applyCheckBox(CompoundButton checkBox, int styleValue) {
		checkBox.setButtonTintList(ColorStateList.valueOf(getStyleColor(styleValue)));
	}

	/** Colour of the style of a document type (1 word, 2 sheet, 3 slide, 5 pdf, 6 hwp). */
	public static int getStyleColor(int docType) {
		for (StyleType type : StyleType.values())
			if (type.mValue == docType)
				return type.mColor;
		return StyleType.eCOMMON.mColor;
	}

	public static int getTextfieldBGRes(StyleType type) {
		return type == StyleType.eSheet ? R.drawable.textfield_selector_sheet : android.R.drawable.edit_text;
	}

	public static int getBtnMoreBGRes(StyleType type) {
		return android.R.drawable.btn_default;
	}

	public static int getButtonBGRes(StyleType type) {
		return android.R.drawable.btn_default;
	}
}
