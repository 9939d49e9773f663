package com.privenex.engine;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Callbacks the document engine makes. The fragments implement the drawing and word listeners;
 * the document function implements EngineEventListener and turns its calls into activity events.
 */
public interface EngineListener {

	/** Screen bitmap: the engine asks for a bitmap of the view size, draws the page into it, then calls onDrawBitmap. */
	interface EngineBaseListener {
		Bitmap getBitmap(int width, int height, boolean splFlag);
		void onDrawBitmap(int npageNum, int render, int dirtyOP, int clipType, int[] newRect);
		Bitmap getChartThumbnailBitmap(int requestMode, int width, int height);
		void onPrintMode(String printMode);
		void onPrintedCount(int nPrintedCount);
	}

	/** Extra bitmaps (zoom, block selection). */
	interface EngineSPLDrawListener {
		Bitmap getExtBitmap(int width, int height, int extData);
		Bitmap getBlockBitmap(int zoomRatio, int width, int height);
		void onDrawExtBitmap(int nActionMode, boolean bSetZoom, Rect sRect, Rect dRect, int extData);
		void onDrawBlockBitmap(int nActionMode);
		void onDrawRectBitmap(int nActionMode, boolean bSetZoom, Rect sRect, Rect dRect);
		boolean updateBlockBitmap(int typeBlock, Point ptRealSize, Point ptDisplaySize, Rect loRect, Rect blockRect);
		void releaseScreenBitBlock();
		void releaseExtBitmap();
	}

	/** Word and HWP documents. */
	interface EngineWordListener {
		/** One line of text to read aloud; "" when the document has no further line. */
		void onTextToSpeechString(String text);
		void onPaperLayoutMode();
		Bitmap onGetRulerBarBitmap(int nBitmapWidth, int nBitmapHeight);
		void onRefNote(int keyEvent);
		void onTrackReviewModeInfo(int reviewType);
		void onSpellCheck(String pstr_Word, int nPageNum, int nX, int nY, int nCurX, int nCurY, int nObjCtrlType, int nObjInfoIdx, int nObjInnerIdx);
		void OnReadEmbedChart(int index, int result, int chartType, boolean bTimeout);
		void onCoreNotify2(int notifyType, int param1);
	}

	/** Document life cycle, reported to the document function. */
	interface EngineEventListener {
		/** First pages are ready; loadType is 0 for an opened file, 1 for a new document. */
		void onLoadComplete(int loadType);
		void onTotalLoadComplete();
		/** The file could not be opened; errorCode is one of E.EV_ERROR_CODE. */
		void onOpenError(int errorCode);
		/** Save finished; result 0 is success, otherwise an E.EV_ERROR_CODE value. */
		void onSaveDoc(int result, String path);
		/** PDF export finished; result 0 is success. */
		void onExportPdf(int result, String path);
		void onCloseDoc();
		/** Text, caret or attributes changed; the screen needs a redraw. */
		void onInvalidate();
	}
}
