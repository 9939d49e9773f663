package com.privenex.sdk;

/** Host callback told about clipboard, back key, print, edit and view-mode events. */
public interface INotification {
	enum NOTI_TYPE { CLIPBOARD, BACKKEY, PRINT, EDIT_CHECK, VIEWMODE_CHANGE }

	enum CLIP_TIME { BEFORE, AFTER }

	boolean onNotificationChange(NOTI_TYPE type, boolean value, Object data);

	boolean onNotificationChange(boolean isCut, SClipData data);
}
