/*
 * Keeps the document's links as a list of HyperLinkInfo, stored in the engine's slide property
 * under one key and created empty on first use. Adding a link first removes the link under the
 * caret, then links the selection, or newly inserted text, by recording its start and end offsets.
 * Lookups match the caret against those ranges. runHyperlink opens a link outside the document
 * through an intent.
 */
package com.privenex.engine.api.hyperlink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

/** Hyperlinks: each is kept on the document with the text range it covers. */
public class HyperLinkAPI extends BaseEngineAPI {
	private static HyperLinkAPI sInstance;
	private static final String KEY = "links";

	public enum WS_LINKTYPE { URL, EMAIL, BOOKMARK, SLIDE_FIRST, SLIDE_LAST, SLIDE_NEXT, SLIDE_PREV, SLIDE_NUMBER }

	public static class HyperLinkInfo {
		public boolean bHLinkUsed;
		public String szHyperLink, szText;
		public WS_LINKTYPE oWSLinkType;
		public int nStart, nEnd, nSlideNum;
	}

	public static synchronized HyperLinkAPI getInstance() {
		if (sInstance == null) sInstance = new HyperLinkAPI();
		return sInstance;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<HyperLinkInfo> links() {
		Object links = mEvInterface.IGetProperty(EvInterface.PROP_SLIDE, KEY);
		// On first access an empty list is stored, so a document without links yields an empty
		// list rather than null.
		if (links == null) {
			links = new ArrayList<HyperLinkInfo>();
			mEvInterface.ISetProperty(EvInterface.PROP_SLIDE, KEY, links);
		}
		return (ArrayList<HyperLinkInfo>) links;
	}

	/** The link under the caret, or an unused info. */
	public HyperLinkInfo getHyperLinkInfo() {
		int caret = mEvInterface.IGetCaretPos();
		// Both ends are inclusive: a link at 5..9 matches carets 5 through 9, and the first match
		// in list order wins.
		for (HyperLinkInfo info : links()) if (caret >= info.nStart && caret <= info.nEnd) return info;
		// The fresh info has bHLinkUsed false, which is how setLinkDelete tells that there is
		// nothing to remove.
		return new HyperLinkInfo();
	}

	/** Links the selection, or inserts text at the caret (when nothing is selected) and links it. */
	private void addLink(String text, String target, WS_LINKTYPE type, int slide) {
		setLinkDelete();
		String sel = mEvInterface.IGetSelectedText();
		if (sel.isEmpty() && text != null && !text.isEmpty()) {
			int at = mEvInterface.IGetCaretPos();
			// Links starting at or after the caret shift by the inserted length: inserting "abc"
			// at 4 moves a link at 4..8 to 7..11.
			for (HyperLinkInfo l : links()) if (l.nStart >= at) { l.nStart += text.length(); l.nEnd += text.length(); }
			mEvInterface.IInsertString(text);
			// After the insert the caret sits just past the new text, so caret minus length
			// selects exactly that text.
			mEvInterface.ISetSelection(mEvInterface.IGetCaretPos() - text.length(), mEvInterface.IGetCaretPos());
			sel = text;
		}
		HyperLinkInfo info = new HyperLinkInfo();
		info.bHLinkUsed = true;
		info.szHyperLink = target;
		info.szText = sel;
		info.oWSLinkType = type;
		info.nSlideNum = slide;
		info.nStart = mEvInterface.IGetSelectionStart();
		// The end is start plus the text length, so start 7 with "abc" gives 7..10.
		info.nEnd = info.nStart + sel.length();
		links().add(info);
		mEvInterface.ISetForceDocumentModified(true);
	}

	public void setURLHyperLink(String text, String url) {
		// A mailto: prefix, matched in any case, makes an EMAIL link; any other url, null
		// included, makes a URL link.
		addLink(text, url, url != null && url.toLowerCase().startsWith("mailto:") ? WS_LINKTYPE.EMAIL : WS_LINKTYPE.URL, 0);
	}

	public void setBookMark(String text, String bookmarkName, int bookmarkIndex) { addLink(text, "#" + bookmarkName, WS_LINKTYPE.BOOKMARK, 0); }

	public void setSlideLink(String text, WS_LINKTYPE type, int slideNum) { addLink(text, null, type, slideNum); }

	public void setLinkDelete() {
		HyperLinkInfo info = getHyperLinkInfo();
		if (info.bHLinkUsed && links().remove(info)) mEvInterface.ISetForceDocumentModified(true);
	}

	public void runHyperlink(Activity activity, String link) {
		try {
			activity.startActivity(new Intent(link.toLowerCase().startsWith("mailto:") ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, Uri.parse(link)));
		} catch (ActivityNotFoundException e) {
			// no app handles this link: nothing opens
		}
	}
}
