package com.privenex.common.progress;

/** The progress dialogs PhDefaultViewProgress shows. */
public enum ProgressViewType implements PhProgressFactory.ProgressType {
	OPEN, SAVE, SEARCH, PDF_EXPORT, SHEET, PRINT
}
