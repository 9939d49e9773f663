package com.privenex.sdk;

/** Clipboard text handed to INotification, with whether it is reported before or after the copy. */
public class SClipData {
	public INotification.CLIP_TIME time;
	public String data;
}
