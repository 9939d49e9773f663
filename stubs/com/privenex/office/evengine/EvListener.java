// Stand-in for the native document engine's listener interfaces (a renderer, which can't be had here).
package com.privenex.office.evengine;

import android.graphics.Bitmap;

public interface EvListener {

	/** Page thumbnails for the thumbnail list. */
	interface ThumbnailListener {
		Bitmap GetThumbnailBitmap(int nPageNum, int width, int height);
		void OnDrawThumbnailBitmap(int nPageNum);
		void OnDrawGetPageThumbnail(int nPageNum);
	}

	/** Presentation editing: slide and master thumbnails, slide show, notes. */
	interface PptEditorListener {
		Bitmap OnPptGetSlidesBitmap(int type, int pageNum, int width, int height, boolean bThumbnail, String strMsg);
		void OnPptDrawSlidesBitmap(int pageNum, int type);
		Bitmap OnPptGetMasterLayoutBitmap(boolean bComplete, int width, int height, int masterPage, int layout, int execType, boolean bThumbnail, String masterName);
		void OnPptDrawMasterLayoutBitmap(int type, int status);
		void OnPPTMasterFuncEvent(int eventType, boolean result);
		Bitmap OnPptSlideShowGetBitmap(int nSlideNum, int nSlideStep);
		void OnPptSlideShowDrawBitmap();
		void OnPptSlideShowEffectEnd(int nSlideNum);
		Bitmap OnPptGetSlidenoteBitmap(int nSlideIndex, int nShowType);
		void OnPptOnDrawSlidenote(int type);
		void OnPptSlidenoteStart();
		void OnPptInsertchart(int chartType);
		void OnPPTSlideHideCheck(boolean bHide);
		void OnPptSlideAnimationPreview();
		void OnPptSlideDelete();
		void OnPptSlideexInsert();
		void OnPptSlideMoveNext();
		void OnPptSlideMovePrev();
		void OnSpuitColor(int type, long color);
		void OnSpellCheck(String word, int nSecNum, int nParaNum, int nStart, int nEnd, int nListPos, int nFlag, int nCursorPosX, int nCursorPosY);
		void OnReadEmbedChart(int type, int endType, int size, boolean bEmbed);
		/** Selected slides (1-based) that slide commands act on. */
		int GetPageListCount();
		int[] GetPageList();
		boolean isDrawSmartGuides();
	}
}
