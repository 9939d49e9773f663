package com.privenex.common.dialog;

/** The SDK's editing dialogs. */
public enum DialogEditType {
	CELL_EVENT
}
