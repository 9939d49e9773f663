/*
 * Wraps the engine's memo calls in one shared instance: it finds the memo at the caret, inserts
 * memos, and reads or writes their text by id. It also keeps memo visibility in a document
 * property.
 */
package com.privenex.engine.api.memo;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EvInterface;

public class MemoAPI extends BaseEngineAPI {
	private static MemoAPI sInstance;

	public static synchronized MemoAPI getInstance() {
		if (sInstance == null) sInstance = new MemoAPI();
		return sInstance;
	}

	/** Memo at the caret, -1 when there is none. */
	public int getActiveMemoId() { return mEvInterface.IGetActiveMemoId(); }
	public int getMemoId() { return mEvInterface.IGetActiveMemoId(); }

	public int insertMemo(String text) { return mEvInterface.IInsertMemo(text); }
	public String getMemoText(int id) { return mEvInterface.IGetMemoText(id); }
	public void setMemoText(int id, String text) { mEvInterface.ISetMemoText(id, text); }

	/**
	 * Visibility defaults to shown: only an explicit false stored under showMemo hides memos, so
	 * an unset property reads as true.
	 */
	public boolean isShowMemo() { return !Boolean.FALSE.equals(mEvInterface.IGetProperty(EvInterface.PROP_DOC, "showMemo")); }

	/** Toggles whether memos are shown. */
	public void setMemoSetting() { mEvInterface.ISetProperty(EvInterface.PROP_DOC, "showMemo", !isShowMemo()); }
}
