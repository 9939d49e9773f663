/*
 * Provides the spreadsheet version of the move action bar: the user types a cell reference into
 * the base class's edit field, and the next button jumps to it through SheetAPI. The overrides
 * supply the sheet style, hint, title and accessibility text, plus the sheet text-field background
 * and padding.
 */
package com.privenex.document.sheet.functions;

import android.view.inputmethod.EditorInfo;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.BaseMoveActionBar;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.polarisoffice6.R;

public class SheetMoveActionBar extends BaseMoveActionBar {

	public SheetMoveActionBar(DocumentFragment fragment) {
		super(fragment);
		mStyleType = GUIStyleInfo.StyleType.eSheet;
	}

	@Override
	protected int getHintResourceId() {
		return R.string.sheet_reference;
	}
	
	@Override
	protected void clickNextButton(){
		// The typed text goes to the engine unchanged; nothing here checks that it is a valid
		// reference.
		String address = mEditText.getText().toString();
		SheetAPI.getInstance().sheetGoToCell(address, false);
	}

	@Override
	protected void initEditTextSetting() {
		// Keeps the input method from switching to its full-screen extracted editor, for example
		// in landscape.
		mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	@Override
	protected int getNextButtonDescriptionStringId() {
		return R.string.sheet_move_to_cell;
	}
	
	@Override
	protected void setDescription(){
		mNextButton.setContentDescription(mActivity.getString(getNextButtonDescriptionStringId()));
	}

	@Override
	protected void applyStyleType() {
		mEditText.setBackgroundResource(R.drawable.textfield_selector_sheet);
		// The same dimension is used for left and right padding, with none at the top or bottom.
		int padding = (int) (mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding));
		mEditText.setPadding(padding, 0, padding, 0);
	}

	@Override
	protected int getTitleId() {
		return R.string.sheet_move_to_cell;
	}
}
