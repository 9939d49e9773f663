package com.privenex.office;

/**
 * Shared enums of the document framework: the messages a fragment receives, the commands its doc
 * function runs, and the modes of the document view.
 */
public class PhBaseDefine {

    /** Events sent to a document fragment's onActivityEvent. */
    public enum ActivityMsg {
        ON_INITIALIZED, ON_NEW_DOCUMENT, ON_LOAD_COMPLETE, ON_TOTOAL_LOAD_COMPLETE, ON_CLOSE_DOC,
        ON_SAVE, ON_SAVEAS, ON_SAVE_BEFORE, ON_SAVE_AFTER, ON_SAVE_MULTIINSTANCE, ON_SAVEAS_RESULT_MULTIINSTANCE,
        ON_DOORAY_EXIT, ON_PASTE, ON_RECOVERY_RESET_TIMER, ON_RECOVERY_PAUSE_TIMER, ON_RECOVERY_RESUME_TIMER,
        ON_SURFACE_VIEW_BACKGROUND_CHANGED, ON_ACTIONBAR_HIDE_CHILD, ON_ACTIONBAR_TITLE_RENAME,
        ON_HIDE_RULER, ON_SHOW_RULER_RESTORE,
        ON_INSERT_BLANK_CAMERA, ON_INSERT_BLANK_CHART, ON_INSERT_BLANK_GALLERY, ON_INSERT_BLANK_IMAGE,
        ON_INSERT_BLANK_MOVIE, ON_INSERT_BLANK_TABLE, ON_INSERT_BLANK_VIDEO,
        eOnNeedToRedraw, eOnNeedToCursorDraw, eOnHyperLink, eOnNewDocument, eOnTemplateDocument, eOnInfraPenDrawing,
        eOnHideEditPanel, eOnHideComponentEditPanel, eOnShowEditPanel, eOnLocaleChangedEditPanel,
        eOnSetFontStyleEditPanel, eOnSetFontSizeEditPanel, eOnSetPAlignEditPanel, eOnHidePPTCheckEditPanel
    }

    /** The kind of command a doc function's onCommand receives first. */
    public enum CmdType { ACTIVITY_EVENT, ACTIVITY_RESULT, ACTIONBAR_EVENT, INLINEMENU_EVENT }

    /** Commands run directly by the doc function. */
    public enum CmdFunction {
        UDPATE_ENGINE_HANDLE, CHANGE_VIEW_MODE, CHANGE_EDIT_MODE, DOC_BITMAP, DOC_REFLOW, DOC_SAVE,
        GET_PAGE_THUMBNAIL, GET_PAGE_THUMBNAIL_WITH_PEN,
        DOC_PANEL_HIDE, DOC_PANEL_HIDE_COMPONENT, DOC_PANEL_SHOW, DOC_PANEL_ONOCALECHANGED, DOC_PANEL_SETFONTSTYLE,
        DOC_PANEL_SETFONTSIZE, DOC_PANEL_SETPALIGN, DOC_PANEL_HIDE_PPT_CHECK
    }

    /** What the document view's touches currently do. */
    public enum PhActionMode {
        NORMAL, FIND, TTS, CROP, MULTI_SELECT, INSERT_FREEFORM_SHAPES, INSERT_DRAG_TEXTBOX,
        PEN_DRAW, PEN_HIGHLIGHT, PEN_RULER, PEN_OPTION, PEN_LASSO, PEN_EREASE, PEN_EREASE_ALL, PEN_PANNING,
        EDIT_DRAW_SHAPE, EDIT_DRAW_TABLE, EDIT_DELETE_TABLE, EDIT_ALIGNMENT, EDIT_LASSO, EDIT_PANNING
    }

    public enum ActionSubMode { NONE }

    public enum SaveType { SAVE, SAVE_AS, SAVE_TEMP }

    public enum PERMISSION_TYPE { CAMERA, GALLERY }
}
