package com.privenex.common.dialog;

/** The SDK's message and choice dialogs. */
public enum DialogViewType {
	ALLOCATE_PAGE, CUSTOM_SAVE, CUSTOM_SAVEAS, ERROR_EXIT, EXPORT_RANGE, INSERT_ONLINEVIDEO, MULTI_LAUNCH,
	MULTI_LAUNCH_SAVE, PRINT_NO_CONTENT, PROTECT_READ_ONLY, READ_PASSWORD_ONLY, RESIZE_IMAGE, ROTATE_OBJ, SAVE,
	SEARCH_MENU, SPLIT_CELL, WRITE_PASSWORD_ONLY;

	/** The fragment tag of the dialog. */
	public String getString() {
		return name();
	}
}
