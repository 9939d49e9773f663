// Stand-in for the native document engine's constant tables (a renderer, which can't be had here).
package com.privenex.office.evengine;

/**
 * Groups the engine's constant tables as nested interfaces; only EV_ERROR_CODE defines values, the
 * negative file error codes that opening and saving report.
 */
public interface E {
	interface EV_BOOKMARK_EDITOR_MODE { }
	interface EV_BORDER_STYLE { }
	interface EV_BULLET_NUMBERING { }
	interface EV_CARET_MARK { }
	interface EV_CELL_DELETE_MODE { }
	interface EV_CELL_INSERT_DELETE { }
	interface EV_CELL_INSERT_MODE { }
	interface EV_CHART_BAR_TYPE { }
	interface EV_CHAR_INPUT { }
	interface EV_CLIPBOARD_MODE { }
	interface EV_CORENOTIFY2 { }
	interface EV_DOCTYPE { }
	interface EV_EDIT_CURSOR_MODE { }
	interface EV_EDIT_OBJECT_TYPE { }
	interface EV_ERROR_CODE {
		int EV_ERR_FILE_NOT_FOUND = -1, EV_ERR_FILE_READ = -2, EV_ERR_FILE_WRITE = -3;
	}
	interface EV_GUI_EVENT { }
	interface EV_IMAGE_MASK { }
	interface EV_INDENTATION { }
	interface EV_MASK_ATT { }
	interface EV_MOVE_TYPE { }
	interface EV_PARAGRAPH_ALIGN { }
	interface EV_PARAGRAPH_MASK { }
	interface EV_PEN_MODE { }
	interface EV_REDO_UNDO { }
	interface EV_ROTATE_TYPE { }
	interface EV_SCREENMODE_TYPE { }
	interface EV_SELECT_CELL_MODE { }
	interface EV_SHAPE_FILL_SELECTOR { }
	interface EV_SHAPE_FORMAT_SELECTOR { }
	interface EV_SHAPE_GRADIENT_DIRECTION { }
	interface EV_SHAPE_GRADIENT_TYPE { }
	interface EV_SHEET_CHART_AXIS { }
	interface EV_SHEET_CHART_LEGEND { }
	interface EV_SHEET_CHART_SERIES { }
	interface EV_SHEET_CHART_TYPE { }
	interface EV_SLIDE_TEMPLATE_TYPE { }
	interface EV_STATUS { }
	interface EV_TTS_REQUEST_TYPE { }
	interface EV_VKEYS { }
	interface EV_WORD_CELL_EQUAL_WIDTH_HEIGHT { }
	interface EV_WORD_CELL_MERGE_SEP { }
}
