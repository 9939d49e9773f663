package com.privenex.document.extension.actionbar;

/** Commands, bar kinds and menu kinds of the document action bars. */
public class ActionBarDefine {

    /** Sent to a bar's onCommand; the arguments each takes are read in PhViewActionBar.onCommand. */
    public enum ActionBarCmd {
        UPDATE_ACTIONBAR, UPDATE_ACTIONBAR_UNDOREDO, UPDATE_ACTIONBAR_EDITREDOUNDOSTATE, UPDATE_ACTIONBAR_TITLE,
        UPDATE_ACTIONBAR_NAME, UPDATE_ACTIONBAR_PASSWORD, UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT,
        SHOW_ACTIONBAR_TITLE, SHOW_ACTIONBAR_FILENAME, CHANGE_SCREEN, CHANGE_SCREEN_FIRST, NAVI_SCREEN,
        CHANGE_ACTIONBAR, HIDE_SLIDEMASTER, SET_ACTIONBAR_FOCUS, START_CONTENT_SEARCH, SET_BTN_ENABLE, SET_BTN_DISABLE
    }

    /** Bars of the save and export screens: a title and one action button. */
    public enum ActionBarType { SAVE, SAVE_AS, EXPORT }

    /** Popup menus of a bar. */
    public enum ActionBarItem { MORE, SETTING_HEADERFOOTER }
}
