/*
 * Forwards slide and master edits to the engine as numeric commands. Slide operations go through
 * ISlideManage with a command code, the 1-based page and a flag, plus zeros and a fresh, empty
 * EV.PPTSLIDE_PAGE_LIST. Master operations go through IMasterManage with a command code and master
 * and layout numbers.
 */
package com.privenex.engine.api.slide;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

/** Slide list and master list editing; pages are 1-based. */
public class SlideManagerAPI extends BaseEngineAPI {
	private static SlideManagerAPI sInstance;

	public static synchronized SlideManagerAPI getInstance() {
		if (sInstance == null) sInstance = new SlideManagerAPI();
		return sInstance;
	}

	private void manage(int cmd, int page, int flag) { mEvInterface.ISlideManage(cmd, page, flag, 0, 0, new EV.PPTSLIDE_PAGE_LIST()); }

	/**
	 * The slide command codes are 0 duplicate, 2 delete, 5 hide, 7 copy, 8 cut and 9 paste,
	 * matching the method each one sits in.
	 */
	public void slideCopy(int page) { manage(7, page, 0); }
	public void slideCut(int page) { manage(8, page, 0); }
	/** Pastes the copied slides after page. */
	public void slidePaste(int page) { manage(9, page, 0); }
	public void slideDelete(int page, int selectedPage) { manage(2, page, 0); }
	public void slideDuplication(int page, int selectedPage) { manage(0, page, 0); }
	/**
	 * hide becomes flag 1, and showing becomes 0.
	 */
	public void slideHide(int page, boolean hide) { manage(5, page, hide ? 1 : 0); }
	/** Makes page the current slide. */
	public void slideMove(int page) { mEvInterface.IMovePage(6, page); }

	public void masterSlideInsert() { mEvInterface.IMasterManage(0, 0, 0); }
	public void masterSlideLayoutInsert() { mEvInterface.IMasterManage(1, 0, 0); }
	public void masterSlideDelete() { mEvInterface.IMasterManage(2, 0, 0); }
	public void masterSlideCopy(int position, int master, int layout) { mEvInterface.IMasterManage(3, master, layout); }
	public void masterSlideCut(int position, int master, int layout) { mEvInterface.IMasterManage(4, master, layout); }
	public void masterSlidePaste(int position, int master, int layout) { mEvInterface.IMasterManage(5, master, layout); }
	/** Mask of the master elements to show: 1 title, 2 text, 4 date, 8 slide number, 0x10 footer. */
	public void masterSlideElementInsert(int elements) { mEvInterface.IMasterManage(6, 0, elements); }
	/**
	 * This asks the engine about a specific master and layout, while masterSlideDelete itself
	 * passes zeros for both.
	 */
	public boolean canMasterSlideDelete(int master, int layout) { return mEvInterface.ICanDeleteMasterLayout(master, layout); }
}
