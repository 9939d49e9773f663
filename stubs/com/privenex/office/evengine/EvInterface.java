// Stand-in for the native document engine (a renderer, which can't be had here): keeps the document in memory.
package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Handler;
import android.os.Looper;

import com.privenex.engine.EngineListener;
import com.privenex.sdk.ISecureFile;
import com.privenex.sdk.InterfaceManager;
import com.tallator.pdftool.utility.PDFUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * One singleton serves every open document; each document has a handle (getNativeInterfaceHandle)
 * and SetInterfaceHandleAddress switches between them. Word-like documents hold one text split into
 * pages of LINES_PER_PAGE lines; presentations hold a slide list, each slide with its own text.
 * Edits act on the current text at the caret, sets are kept and returned by the matching gets, and
 * listener calls are posted to the main looper in the order the fragments expect.
 */
public class EvInterface {
	private static final int LINES_PER_PAGE = 30;
	/** Page width in twips (8.5 in) and the text margin, used by the ruler and the page layout. */
	private static final int PAGE_TWIPS = 12240, MARGIN_TWIPS = 1440;
	private static final int DRAW_OPEN = 262, DRAW_NORMAL = 0;

	private static EvInterface sInstance;
	private static long sLastHandle;

	private final HashMap<Long, Doc> mDocs = new HashMap<>();
	private final HashMap<String, String> mOpenedFiles = new HashMap<>();
	private final HashMap<String, Integer> mLastPages = new HashMap<>();
	private final EV mEV = new EV();
	private Doc mDoc = new Doc(0, null);
	private EngineListener.EngineBaseListener mBase;
	private EngineListener.EngineWordListener mWord;
	private EngineListener.EngineEventListener mEvent;
	private EvListener.PptEditorListener mPpt;
	private EvListener.ThumbnailListener mThumb;
	private int mWidth = 720, mHeight = 1280;
	private String mClipboard, mAuthor = "";
	private EV.FONT_INFO mFormatCopy;
	private boolean mPenShow, mRedrawPending;

	static class Slide {
		StringBuilder text = new StringBuilder();
		String note = "";
		boolean hidden, modified = true;
		/** Layouts are numbered from 2 in their master (1 is the master itself). */
		int bgColor = Color.WHITE, master, layout = 2;
		final HashMap<String, Object> props = new HashMap<>();

		Slide copy() {
			Slide s = new Slide();
			s.text.append(text); s.note = note; s.hidden = hidden; s.bgColor = bgColor; s.master = master; s.layout = layout;
			s.props.putAll(props);
			return s;
		}
	}

	/** An inserted picture, video, shape or text box; kind is "image", "video", "shape" or "textbox". */
	static class Obj {
		String path, kind;
		Bitmap bitmap;
		final EV.SHAPE_SIZE size = new EV.SHAPE_SIZE();
		final EV.SHAPE_LINE_COLOR line = new EV.SHAPE_LINE_COLOR();
		final HashMap<String, Object> props = new HashMap<>();
	}

	static class Doc {
		final long handle;
		String path, modifiedBy;
		/** 1 word processor, 2 sheet, 3 presentation, 5 PDF, 6 HWP (the fragments' doc types). */
		final int type;
		final StringBuilder text = new StringBuilder();
		final ArrayList<Slide> slides = new ArrayList<>();
		ArrayList<Slide> slideClipboard = new ArrayList<>();
		int minPages, slide, caret, anchor, curPage = 1, zoom = 10000, viewMode, viewOption, screenMode = 293, ttsLine = -1, masterMode, masterItem = 1, masterClip;
		/** Layout count of each slide master, the master itself included. */
		final ArrayList<Integer> masters = new ArrayList<>(java.util.Collections.singletonList(12));
		boolean modified;
		EV.FONT_INFO font = new EV.FONT_INFO();
		EV.PARAATT_INFO para = new EV.PARAATT_INFO();
		EV.WATERMARK watermark = new EV.WATERMARK();
		EV.PAGE_BG_INFO background = new EV.PAGE_BG_INFO();
		EV.HEADER_FOOTER_OPTION headerFooter = new EV.HEADER_FOOTER_OPTION();
		EV.WORD_SHADING_INFO shading = new EV.WORD_SHADING_INFO();
		EV.SLIDE_SHOW_SETTING show = new EV.SLIDE_SHOW_SETTING();
		final int[] headerFooterTemplate = new int[2];
		final LinkedHashMap<String, Integer> bookmarks = new LinkedHashMap<>();
		final ArrayList<String[]> undo = new ArrayList<>(), redo = new ArrayList<>();
		/** Inserted objects; the last one is the selected object. */
		final ArrayList<Obj> objects = new ArrayList<>();
		final HashMap<String, Object> props = new HashMap<>();
		/** Memos (comments): id -> {caret position, text}. */
		final LinkedHashMap<Integer, Object[]> memos = new LinkedHashMap<>();
		boolean tracking;
		final StringBuilder trackLog = new StringBuilder();

		Doc(long handle, String path) {
			this.handle = handle;
			this.path = path;
			this.type = docType(path);
		}

		StringBuilder buf() {
			if (type != 3) return text;
			if (slides.isEmpty()) slides.add(new Slide());
			slide = Math.max(0, Math.min(slide, slides.size() - 1));
			return slides.get(slide).text;
		}

		int pageCount() {
			if (type == 3) return Math.max(1, slides.size());
			return Math.max(Math.max(1, minPages), (lines(text.toString()).length + LINES_PER_PAGE - 1) / LINES_PER_PAGE);
		}

		String[] pageLines(int page) {
			if (type == 3) return page >= 1 && page <= slides.size() ? lines(slides.get(page - 1).text.toString()) : new String[0];
			String[] all = lines(text.toString());
			int from = Math.min(all.length, (page - 1) * LINES_PER_PAGE), to = Math.min(all.length, from + LINES_PER_PAGE);
			String[] r = new String[to - from];
			System.arraycopy(all, from, r, 0, r.length);
			return r;
		}

		int selStart() { return Math.min(caret, anchor); }
		int selEnd() { return Math.max(caret, anchor); }
	}

	static String[] lines(String s) { return s.split("\n", -1); }

	/** Doc type from the extension: 1 word processor, 2 sheet, 3 presentation, 5 PDF, 6 HWP. */
	private static int docType(String path) {
		String e = path == null ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		switch (e) {
			case "xls": case "xlsx": case "xlt": case "xltx": case "xlsm": case "csv": case "ods": return 2;
			case "ppt": case "pptx": case "pot": case "potx": case "pptm": case "pps": case "ppsx": case "odp": return 3;
			case "pdf": return 5;
			case "hwp": return 6;
			default: return 1;
		}
	}

	public static synchronized EvInterface getInterface() {
		if (sInstance == null) sInstance = new EvInterface();
		return sInstance;
	}

	public static EvInterface getInterface(Context context) { return getInterface(); }

	public EV EV() { return mEV; }

	public void ISetAppInfo(Context context, boolean bLibrary, int company, int companyCount) { }

	// ---------------------------------------------------------------- open, close, handles

	/** Opens an existing file: pages are shown and load complete follows; a missing file reports onOpenError. */
	public long IOpen(String path, int width, int height) {
		return open(path, width, height, false);
	}

	/** Starts an empty document that will be saved under path (which need not exist). */
	public long INewDocument(String path, int width, int height) {
		return open(path, width, height, true);
	}

	private long open(String path, int width, int height, boolean isNew) {
		if (width > 0 && height > 0) { mWidth = width; mHeight = height; }
		File file = path == null ? null : new File(path);
		if (!isNew && (file == null || !file.isFile() || !file.canRead())) {
			final int err = file != null && file.exists() ? E.EV_ERROR_CODE.EV_ERR_FILE_READ : E.EV_ERROR_CODE.EV_ERR_FILE_NOT_FOUND;
			post(() -> { if (mEvent != null) mEvent.onOpenError(err); });
			return 0;
		}
		Doc doc = new Doc(++sLastHandle, path);
		if (!isNew) readText(doc, file);
		if (doc.type == 3 && doc.slides.isEmpty()) doc.slides.add(new Slide());
		doc.show.nStartPage = 1;
		doc.show.nEndpage = doc.pageCount();
		mDocs.put(doc.handle, doc);
		mOpenedFiles.put(path, null);
		mDoc = doc;
		final int loadType = isNew ? 1 : 0;
		post(() -> {
			if (mDoc != doc) return;
			draw(DRAW_OPEN);
			if (mEvent != null) {
				mEvent.onLoadComplete(loadType);
				mEvent.onTotalLoadComplete();
			}
		});
		return doc.handle;
	}

	/**
	 * Plain text (and RTF with its control words dropped) is read as UTF-8, OOXML packages give the
	 * text of their parts, other binary (OLE) formats an empty document, a PDF as many blank pages
	 * as it has. Slides are split at form feeds, a slide's note follows a new line and vertical tab.
	 */
	private static void readText(Doc doc, File file) {
		byte[] data;
		try {
			data = readFile(file.getPath());
		} catch (IOException e) {
			return;
		}
		String s = new String(data, StandardCharsets.ISO_8859_1);
		if (doc.type == 5) {
			doc.minPages = s.split("/Type\\s*/Page[^s]", -1).length - 1;
			return;
		}
		if (data.length > 1 && data[0] == 'P' && data[1] == 'K') {
			s = ooxmlText(data);
		} else {
			for (int i = 0; i < Math.min(data.length, 4096); i++) if (data[i] == 0) return;
			s = new String(data, StandardCharsets.UTF_8).replace("\r\n", "\n").replace('\r', '\n');
		}
		if (s.startsWith("{\\rtf")) s = s.replaceAll("\\{\\\\(fonttbl|colortbl|stylesheet|info|\\*)[^{}]*(\\{[^{}]*\\}[^{}]*)*\\}", "")
			.replaceAll("\\\\par[d]? ?", "\n").replaceAll("\\\\'[0-9a-f]{2}|\\\\[a-z]+-?\\d* ?|[{}]", "").trim();
		if (doc.type == 3) {
			for (String part : s.split("\f", -1)) {
				Slide slide = new Slide();
				int note = part.indexOf("\n\u000b");
				slide.text.append(note < 0 ? part : part.substring(0, note));
				if (note >= 0) slide.note = part.substring(note + 2);
				doc.slides.add(slide);
			}
		} else {
			doc.text.append(s);
		}
	}

	/** A .docx's paragraphs, a .pptx's slides (split at form feeds), the rows of an .xlsx's first sheet; "" for other zips. */
	private static String ooxmlText(byte[] data) {
		HashMap<String, String> parts = new HashMap<>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null; )
				if (e.getName().endsWith(".xml")) parts.put(e.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			return "";
		}
		if (parts.containsKey("word/document.xml")) return xmlLines(parts.get("word/document.xml"), "w:p", null);
		if (parts.containsKey("xl/worksheets/sheet1.xml")) return xmlLines(parts.get("xl/worksheets/sheet1.xml"), "row",
				xmlLines(parts.getOrDefault("xl/sharedStrings.xml", ""), "si", null).split("\n"));
		StringBuilder s = new StringBuilder();
		for (int i = 1; parts.containsKey("ppt/slides/slide" + i + ".xml"); i++)
			s.append(i > 1 ? "\f" : "").append(xmlLines(parts.get("ppt/slides/slide" + i + ".xml"), "a:p", null));
		return s.toString();
	}

	private static final Pattern XML_TEXT = Pattern.compile("<(?:w:t|a:t|t|v)(?: [^>]*)?>([^<]*)<");

	/** One line per para element with its text runs; a sheet row (shared strings given) has its cells split by tabs. */
	private static String xmlLines(String xml, String para, String[] shared) {
		StringBuilder out = new StringBuilder();
		Matcher p = Pattern.compile("<" + para + "[ >].*?</" + para + ">", Pattern.DOTALL).matcher(xml);
		for (boolean firstLine = true; p.find(); firstLine = false) {
			if (!firstLine) out.append('\n');
			Matcher c = Pattern.compile(shared == null ? "()(.+)" : "<c( [^>]*)?>(.*?)</c>", Pattern.DOTALL).matcher(p.group());
			for (boolean firstCell = true; c.find(); firstCell = false) {
				StringBuilder t = new StringBuilder();
				for (Matcher r = XML_TEXT.matcher(c.group(2)); r.find(); ) t.append(r.group(1));
				String v = t.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
				out.append(firstCell ? "" : "\t").append(shared != null && c.group(1) != null && c.group(1).contains("t=\"s\"") ? shared[Integer.parseInt(v)] : v);
			}
		}
		return out.toString();
	}

	/** Memory open: with a host ISecureFile registered, documents are read and written through it in 64 KB chunks. */
	private static byte[] readFile(String path) throws IOException {
		ISecureFile secure = InterfaceManager.getInstance().getSdkInterface().mISecureFile;
		if (secure == null) return Files.readAllBytes(new File(path).toPath());
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(0, secure.prepareFileTransfer(ISecureFile.IFT_MODE.READ, path)));
		try {
			for (byte[] chunk; (chunk = secure.readFileData(path)) != null; ) out.write(chunk);
		} finally {
			secure.endFileTransfer(ISecureFile.IFT_MODE.READ, path);
		}
		return out.toByteArray();
	}

	private static void writeFile(String path, byte[] data) throws IOException {
		ISecureFile secure = InterfaceManager.getInstance().getSdkInterface().mISecureFile;
		if (secure == null) {
			Files.write(new File(path).toPath(), data);
			return;
		}
		secure.prepareFileTransfer(ISecureFile.IFT_MODE.SAVE, path);
		try {
			int off = 0;
			do {
				int n = Math.min(65536, data.length - off);
				secure.saveFileData(path, Arrays.copyOfRange(data, off, off + n), off + n == data.length);
				off += n;
			} while (off < data.length);
		} catch (RuntimeException e) {
			// the host reports a failed write by throwing, which is a write error here
			throw new IOException(e);
		} finally {
			secure.endFileTransfer(ISecureFile.IFT_MODE.SAVE, path);
		}
	}

	public void IClose() {
		Doc doc = mDoc;
		if (doc.handle == 0) return;
		mLastPages.put(doc.path, doc.curPage);
		mDocs.remove(doc.handle);
		mOpenedFiles.remove(doc.path);
		mDoc = mDocs.isEmpty() ? new Doc(0, null) : mDocs.values().iterator().next();
		post(() -> { if (mEvent != null) mEvent.onCloseDoc(); });
	}

	/** True when path is not open yet. */
	public boolean CheckOpenedFileList(String path) { return !mOpenedFiles.containsKey(path); }
	public void AddOpendFileList(String path, String tempPath) { mOpenedFiles.put(path, tempPath); }
	public void DeleteOpenedFileList(String path) { mOpenedFiles.remove(path); }

	public long getNativeInterfaceHandle() { return mDoc.handle; }
	public long getJNIInterfaceHandleValue() { return mDoc.handle; }
	public long IInitInterfaceHandleAddress() { return mDoc.handle; }

	public void SetInterfaceHandleAddress(long handle) {
		Doc doc = mDocs.get(handle);
		if (doc != null) mDoc = doc;
	}

	// ---------------------------------------------------------------- listeners

	public void ISetEngineListener(EngineListener.EngineBaseListener base, EngineListener.EngineSPLDrawListener spl, EngineListener.EngineEventListener event) {
		mBase = base; mEvent = event;
	}

	public void ISetWordListener(EngineListener.EngineBaseListener base, EngineListener.EngineWordListener word, EngineListener.EngineEventListener event) {
		mBase = base; mWord = word; mEvent = event;
	}

	/** View listeners: word text callbacks, presentation callbacks and page thumbnails. */
	public void ISetListener(EngineListener.EngineWordListener word, EvListener.PptEditorListener ppt, EvListener.ThumbnailListener thumb) {
		mWord = word; mPpt = ppt; mThumb = thumb;
	}

	public void ISetThumbnailListener(EvListener.ThumbnailListener listener) { mThumb = listener; }

	private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

	// ---------------------------------------------------------------- drawing

	/** Asks the drawing listener for the screen bitmap, paints the current page into it and reports the draw. */
	private void draw(int callbackId) {
		if (mBase == null || mDoc.handle == 0) return;
		Bitmap bitmap = mBase.getBitmap(mWidth, mHeight, false);
		if (bitmap == null) return;
		drawPage(bitmap, mDoc, mDoc.type == 3 ? mDoc.slide + 1 : mDoc.curPage, true);
		mBase.onDrawBitmap(callbackId, 0, 0, 0, new int[] {0, 0, mWidth, mHeight});
	}

	/** Redraws once for any number of changes made before the main looper runs again. */
	private void redraw() {
		if (mRedrawPending) return;
		mRedrawPending = true;
		post(() -> { mRedrawPending = false; draw(DRAW_NORMAL); });
	}

	private static int margin(int width) { return width * MARGIN_TWIPS / PAGE_TWIPS; }

	private static float lineHeight(int height) { return Math.max(1f, (height - 2f * margin(height)) / LINES_PER_PAGE); }

	private static Paint textPaint(Doc doc, int height) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		EV.FONT_INFO f = doc.font;
		p.setColor(f.nFColor);
		p.setTextSize(lineHeight(height) * 0.8f);
		int style = ((f.nFontAtt & 0x400) != 0 ? Typeface.BOLD : 0) | ((f.nFontAtt & 0x200) != 0 ? Typeface.ITALIC : 0);
		p.setTypeface(Typeface.create(f.szEngFontName, style));
		p.setUnderlineText((f.nFontAtt & 0x100) != 0 && f.nUNum != 0);
		p.setStrikeThruText((f.nFontAtt & 0x4080) != 0);
		return p;
	}

	/** A white page with the background, the page's text lines, inserted pictures and the watermark. */
	void drawPage(Bitmap bitmap, Doc doc, int page, boolean screen) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		Canvas c = new Canvas(bitmap);
		c.drawColor(Color.WHITE);
		Paint bg = new Paint();
		EV.PAGE_BG_INFO b = doc.background;
		if (doc.type == 3 && page >= 1 && page <= doc.slides.size()) {
			c.drawColor(doc.slides.get(page - 1).bgColor);
		} else if (b.nType == 1) {
			c.drawColor(b.nColor);
		} else if (b.nType == 2 && b.nCount > 1) {
			bg.setShader(new LinearGradient(0, 0, b.nGradientDirection % 2 == 0 ? w : 0, h, Arrays.copyOf(b.nColors, b.nCount), null, Shader.TileMode.CLAMP));
			c.drawRect(0, 0, w, h, bg);
		} else if (b.nType == 3 && b.strImagePath != null) {
			Bitmap img = BitmapFactory.decodeFile(b.strImagePath);
			if (img != null) c.drawBitmap(img, null, new Rect(0, 0, w, h), null);
		}
		int m = margin(w);
		float lh = lineHeight(h);
		Paint p = textPaint(doc, h);
		String[] lines = doc.pageLines(page);
		for (int i = 0; i < lines.length; i++) c.drawText(lines[i].replace('\t', ' '), m, m + lh * (i + 1), p);
		if (screen) for (Obj o : doc.objects) if (o.bitmap != null) c.drawBitmap(o.bitmap, null, new Rect(m, h / 2, w - m, h - m), null);
		EV.WATERMARK wm = doc.watermark;
		if (wm.nSelector == 2 && wm.strText != null) {
			Paint wp = new Paint(Paint.ANTI_ALIAS_FLAG);
			wp.setColor((int) wm.nColor.nColor | 0xFF000000);
			if (wm.bSemitransparent) wp.setAlpha(80);
			wp.setTextSize(wm.nTextSize > 0 ? wm.nTextSize * w / 600f : w / 10f);
			c.save();
			if (wm.bLayoutDiagonal) c.rotate(-45, w / 2f, h / 2f);
			c.drawText(wm.strText, (w - wp.measureText(wm.strText)) / 2, h / 2f, wp);
			c.restore();
		} else if (wm.nSelector == 1 && wm.strImagePath != null) {
			Bitmap img = BitmapFactory.decodeFile(wm.strImagePath);
			if (img != null) {
				Paint ip = new Paint();
				if (wm.bWashout) ip.setAlpha(64);
				int iw = wm.nScale > 0 ? img.getWidth() * wm.nScale / 100 : w / 2, ih = wm.nScale > 0 ? img.getHeight() * wm.nScale / 100 : iw * img.getHeight() / Math.max(1, img.getWidth());
				c.drawBitmap(img, null, new Rect((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2), ip);
			}
		}
	}

	public void setUseExtBitmap(boolean use) { }
	public void IReDraw() { redraw(); }
	public void IEditPageRedrawBitmap() { redraw(); }

	public void IChangeScreen(int orientation, int width, int height, int flag) {
		if (width > 0 && height > 0) { mWidth = width; mHeight = height; }
		redraw();
	}

	public void IPivotScreen(int orientation, int width, int height) { IChangeScreen(orientation, width, height, 0); }

	public void ISetZoom(int type, int zoom, int a, int b, int c, int d, int e, int f, int g, int h, int i) {
		mDoc.zoom = Math.max(2500, Math.min(40000, zoom));
		redraw();
	}

	public void IScroll(int type, int speed, int x, int y, int flag) { redraw(); }
	public void IStopFlicking() { }
	public void ICancel() { }
	public void ISetHeapSize(int size) { }

	/** 0 first, 1 previous, 3 next, 4 last, 6 the given page (1-based). */
	public void IMovePage(int type, int page) {
		Doc d = mDoc;
		if (d.masterMode == 1 && type == 6) { d.masterItem = Math.max(1, page); redraw(); return; }
		int n = d.pageCount(), cur = d.type == 3 ? d.slide + 1 : d.curPage;
		int to = type == 0 ? 1 : type == 1 ? cur - 1 : type == 3 ? cur + 1 : type == 4 ? n : type == 6 ? page : cur;
		setPage(Math.max(1, Math.min(n, to)));
		redraw();
		post(() -> { if (mEvent != null) mEvent.onInvalidate(); }); // the current page changed
	}

	private void setPage(int page) {
		Doc d = mDoc;
		d.curPage = page;
		if (d.type == 3) {
			d.slide = page - 1;
			d.caret = d.anchor = d.buf().length();
		} else {
			d.caret = d.anchor = lineStart(d.text, (page - 1) * LINES_PER_PAGE);
		}
	}

	public EV.CONFIG_INFO IGetConfig() {
		EV.CONFIG_INFO c = new EV.CONFIG_INFO();
		c.nTotalPages = mDoc.pageCount();
		c.nCurPage = mDoc.type == 3 ? mDoc.slide + 1 : Math.min(mDoc.curPage, c.nTotalPages);
		if (mDoc.masterMode == 1) { // the master list: its selected item and its length
			c.nCurPage = mDoc.masterItem;
			c.nTotalPages = mDoc.masters.stream().mapToInt(Integer::intValue).sum();
		}
		c.nZoomRatio = mDoc.zoom;
		c.nMinZoom = 2500;
		c.nMaxZoom = 40000;
		return c;
	}

	public void IGetPPTScrollInfo_Editor(EV.PPT_SCROLLINFO_EDITOR info) {
		info.nCurPosY = 0;
		info.nHeight = mHeight;
	}

	public EV.PPT_PAPER_INFO IGetPPTPaperInfo() {
		EV.PPT_PAPER_INFO info = new EV.PPT_PAPER_INFO();
		info.nPageDirection = 1;
		return info;
	}

	public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea() { return new EV.FRAME_DETECTION_AREA(); }
	public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA area) { }

	public void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO info) {
		boolean text = mDoc.handle != 0 && (mDoc.type == 1 || mDoc.type == 6);
		info.nReturn = text ? (mDoc.viewOption == 4 ? 2 : 1) : 0;
		info.nPageLeftLogical = 0;
		info.nPageRightLogical = mWidth;
		info.nPageRightPos = PAGE_TWIPS;
		info.nTextLeftPos = MARGIN_TWIPS;
		info.nTextRightPos = PAGE_TWIPS - MARGIN_TWIPS;
	}

	/**
	 * Renders one page (1-based) at the given size: when isFile is 1 to a file (path itself when it names a
	 * .png/.jpg file - image export -, else thumb_imgNNN.png in the folder path), else into the listener's bitmap.
	 */
	public void IGetPageThumbnail(int isFile, int page, int width, int height, String path) {
		final Doc doc = mDoc;
		post(() -> {
			if (isFile == 1) {
				Bitmap bmp = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
				drawPage(bmp, doc, page, false);
				boolean jpg = path.toLowerCase(Locale.US).matches(".*\\.jpe?g");
				File file = jpg || path.toLowerCase(Locale.US).endsWith(".png") ? new File(path) : new File(path, String.format(Locale.US, "thumb_img%03d.png", page));
				try (OutputStream out = new FileOutputStream(file)) {
					bmp.compress(jpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
				} catch (IOException e) {
					// the listener then finds no file and skips the page
				}
				if (mThumb != null) mThumb.OnDrawGetPageThumbnail(page);
			} else if (mThumb != null) {
				Bitmap bmp = mThumb.GetThumbnailBitmap(page, width, height);
				if (bmp != null) drawPage(bmp, doc, page, false);
				mThumb.OnDrawThumbnailBitmap(page);
			}
		});
	}

	// ---------------------------------------------------------------- text editing

	private void snapshot() {
		Doc d = mDoc;
		d.undo.add(new String[] {d.buf().toString(), String.valueOf(d.caret), String.valueOf(d.slide)});
		if (d.undo.size() > 100) d.undo.remove(0);
		d.redo.clear();
	}

	private void changed() {
		Doc d = mDoc;
		d.modified = true;
		if (d.type == 3) d.slides.get(d.slide).modified = true;
		d.ttsLine = -1;
		if (d.type != 3) d.curPage = lineOf(d.text, d.caret) / LINES_PER_PAGE + 1;
		redraw();
		post(() -> { if (mEvent != null) mEvent.onInvalidate(); });
	}

	private void replaceSelection(String s) {
		Doc d = mDoc;
		StringBuilder b = d.buf();
		int start = Math.min(d.selStart(), b.length()), end = Math.min(d.selEnd(), b.length());
		if (d.tracking && end > start) d.trackLog.append(mAuthor).append(": deleted \"").append(b, start, end).append("\"\n");
		if (d.tracking && !s.isEmpty()) d.trackLog.append(mAuthor).append(": inserted \"").append(s).append("\"\n");
		b.replace(start, end, s);
		d.caret = d.anchor = start + s.length();
	}

	/** Inserts text at the caret, replacing the selection. */
	public void IInsertString(String s) {
		if (s == null || mDoc.handle == 0) return;
		snapshot();
		replaceSelection(s);
		changed();
	}

	/** Starts a new page at the caret: the stand-in fills the rest of the page with empty lines. */
	public void IInsertPageBreak() {
		int line = lineOf(mDoc.buf(), mDoc.caret);
		StringBuilder nl = new StringBuilder();
		for (int i = line % LINES_PER_PAGE; i < LINES_PER_PAGE; i++) nl.append('\n');
		IInsertString(nl.toString());
	}

	/** mode 0 inserts the character code (0x0A new line, 0x09 tab); mode 2 is a key: 0x08 backspace, 0x2E delete. */
	public void ICharInsert(int mode, int code, int state, int flag) {
		Doc d = mDoc;
		if (d.handle == 0) return;
		if (mode != 2) {
			IInsertString(new String(Character.toChars(code == 0x0D ? 0x0A : code)));
			return;
		}
		StringBuilder b = d.buf();
		snapshot();
		if (d.caret == d.anchor) {
			if (code == 0x08 && d.caret > 0) d.anchor = d.caret - 1;
			else if (code == 0x2E && d.caret < b.length()) d.anchor = d.caret + 1;
		}
		replaceSelection("");
		changed();
	}

	private static int lineOf(CharSequence s, int pos) {
		int n = 0;
		for (int i = 0; i < Math.min(pos, s.length()); i++) if (s.charAt(i) == '\n') n++;
		return n;
	}

	private static int lineStart(CharSequence s, int line) {
		int pos = 0;
		for (int l = 0; l < line && pos <= s.length(); l++) {
			int nl = s.toString().indexOf('\n', pos);
			if (nl < 0) return s.length();
			pos = nl + 1;
		}
		return Math.min(pos, s.length());
	}

	private static int lineEnd(CharSequence s, int pos) {
		int nl = s.toString().indexOf('\n', pos);
		return nl < 0 ? s.length() : nl;
	}

	/** 0 up, 1 down, 2 left, 3 right, 4 home, 5 end, 6 page up, 7 page down; state bit 1 (shift) extends the selection, 0x1000 (ctrl) moves by word. */
	public void ICaretMove(int dir, int state) {
		Doc d = mDoc;
		StringBuilder b = d.buf();
		int pos = Math.min(d.caret, b.length()), line = lineOf(b, pos), col = pos - lineStart(b, line);
		boolean word = (state & 0x1000) != 0;
		switch (dir) {
			case 0: case 1: case 6: case 7: {
				int to = line + (dir == 0 ? -1 : dir == 1 ? 1 : dir == 6 ? -LINES_PER_PAGE : LINES_PER_PAGE);
				int total = lineOf(b, b.length());
				to = Math.max(0, Math.min(total, to));
				int start = lineStart(b, to);
				pos = Math.min(start + col, lineEnd(b, start));
				break;
			}
			case 2:
				if (pos > 0) pos--;
				while (word && pos > 0 && Character.isLetterOrDigit(b.charAt(pos - 1))) pos--;
				break;
			case 3:
				if (pos < b.length()) pos++;
				while (word && pos < b.length() && Character.isLetterOrDigit(b.charAt(pos))) pos++;
				break;
			case 4: pos = word ? 0 : lineStart(b, line); break;
			case 5: pos = word ? b.length() : lineEnd(b, pos); break;
			default: break;
		}
		d.caret = pos;
		if ((state & 1) == 0) d.anchor = pos;
		int page = d.curPage;
		if (d.type != 3) d.curPage = lineOf(b, pos) / LINES_PER_PAGE + 1;
		redraw();
		if (d.curPage != page) post(() -> { if (mEvent != null) mEvent.onInvalidate(); }); // the current page changed
	}

	/** Touch at view coordinates: 0 down puts the caret there, 1 move extends the selection, 3 selects the word there. */
	public void IHIDAction(int action, int x, int y, int a, int b, int c) {
		Doc d = mDoc;
		if (d.handle == 0) return;
		StringBuilder s = d.buf();
		int page = d.type == 3 ? 1 : d.curPage;
		int line = (page - 1) * (d.type == 3 ? 0 : LINES_PER_PAGE) + Math.max(0, (int) ((y - margin(mHeight)) / lineHeight(mHeight)));
		line = Math.min(line, lineOf(s, s.length()));
		int start = lineStart(s, line), end = lineEnd(s, start), pos = start;
		Paint p = textPaint(d, mHeight);
		while (pos < end && margin(mWidth) + p.measureText(s, start, pos + 1) <= x) pos++;
		if (action == 0 || action == 1) {
			d.caret = pos;
			if (action == 0) d.anchor = pos;
		} else if (action == 3) {
			int from = pos, to = pos;
			while (from > start && Character.isLetterOrDigit(s.charAt(from - 1))) from--;
			while (to < end && Character.isLetterOrDigit(s.charAt(to))) to++;
			d.anchor = from;
			d.caret = to;
		}
		redraw();
	}

	public void ISelectAll() {
		Doc d = mDoc;
		d.anchor = 0;
		d.caret = d.buf().length();
		redraw();
	}

	/** Selection start/end and text for the text APIs. */
	public int IGetCaretPos() { return mDoc.caret; }
	public int IGetSelectionStart() { return mDoc.selStart(); }
	public String IGetSelectedText() {
		StringBuilder b = mDoc.buf();
		return b.substring(Math.min(mDoc.selStart(), b.length()), Math.min(mDoc.selEnd(), b.length()));
	}
	public String IGetText() { return mDoc.buf().toString(); }

	public void ISetSelection(int anchor, int caret) {
		int n = mDoc.buf().length();
		mDoc.anchor = Math.max(0, Math.min(n, anchor));
		mDoc.caret = Math.max(0, Math.min(n, caret));
		redraw();
	}

	/** 0 cut, 1 copy, 2 paste (text, or the engine clipboard when text is null), 3 delete. */
	public void IEditDocument(int cmd, int type, String text, int len) {
		Doc d = mDoc;
		if (cmd == 0 || cmd == 1) {
			String sel = IGetSelectedText();
			if (sel.isEmpty()) return;
			mClipboard = sel;
			if (cmd == 1) return;
		}
		String insert = cmd == 2 ? (text != null ? text : mClipboard) : "";
		if (insert == null || (cmd == 3 && d.caret == d.anchor)) return;
		snapshot();
		replaceSelection(insert);
		changed();
	}

	/** 0 redo, 1 undo. */
	public void IRedoUndo(int cmd) {
		Doc d = mDoc;
		ArrayList<String[]> from = cmd == 1 ? d.undo : d.redo, to = cmd == 1 ? d.redo : d.undo;
		if (from.isEmpty()) return;
		String[] s = from.remove(from.size() - 1);
		d.slide = Integer.parseInt(s[2]);
		to.add(new String[] {d.buf().toString(), String.valueOf(d.caret), s[2]});
		d.buf().setLength(0);
		d.buf().append(s[0]);
		d.caret = d.anchor = Math.min(Integer.parseInt(s[1]), d.buf().length());
		changed();
	}

	/** 2 upper case, 3 lower case, applied to the selection. */
	public void IChangeCase(int mode) {
		String sel = IGetSelectedText();
		if (sel.isEmpty()) return;
		int anchor = mDoc.anchor, caret = mDoc.caret;
		IInsertString(mode == 2 ? sel.toUpperCase(Locale.ROOT) : sel.toLowerCase(Locale.ROOT));
		mDoc.anchor = anchor;
		mDoc.caret = caret;
	}

	/** Bit 1 undo possible, 2 redo possible, 0x10000000 caret in editable text. */
	public long IGetEditStauts_Editor() {
		Doc d = mDoc;
		long s = (d.undo.isEmpty() ? 0 : 1) | (d.redo.isEmpty() ? 0 : 2);
		if (d.handle != 0 && d.viewMode != 4) s |= 0x10000000L;
		return s;
	}

	public EV.CARET_INFO IGetCaretInfo_Editor() {
		Doc d = mDoc;
		EV.CARET_INFO info = new EV.CARET_INFO();
		if (d.handle == 0) return info;
		StringBuilder b = d.buf();
		int pos = Math.min(d.caret, b.length()), line = lineOf(b, pos), start = lineStart(b, line);
		info.bCaret = d.caret == d.anchor ? 1 : 2;
		info.nX = margin(mWidth) + (int) textPaint(d, mHeight).measureText(b, start, pos);
		info.nY = margin(mHeight) + (int) (lineHeight(mHeight) * (d.type == 3 ? line : line % LINES_PER_PAGE));
		return info;
	}

	public EV.BWP_OP_INFO IGetBWPGrapAttrInfo_Editor() {
		EV.BWP_OP_INFO info = new EV.BWP_OP_INFO();
		info.eObjectType = selected() == null ? 0 : 1;
		return info;
	}

	public int IGetBWPProtectStatusInfo() { return 0; }
	public int IGetEditorMode() { return mDoc.viewMode == 4 ? 0 : 1; }

	public boolean IDocumentModified_Editor() { return mDoc.modified; }
	public void ISetForceDocumentModified(boolean modified) { mDoc.modified = modified; }
	public boolean IIsPDFSaveAble() { return mDoc.type == 5; }
	/** The stand-in changes no PDF in place. */
	public boolean IPDFUpdated() { return false; }

	public void ISetCompBackColor(int a, int b, int c, int d, long e, long f, int g, int h, int i) { }

	/** Spell check on: every word of the current page is reported to the word or presentation listener. */
	public void ISpellCheckScreen(boolean on) {
		Doc d = mDoc;
		redraw();
		if (!on) return;
		int page = d.type == 3 ? d.slide + 1 : d.curPage;
		String[] lines = d.pageLines(page);
		post(() -> {
			for (int l = 0; l < lines.length; l++) {
				Matcher m = Pattern.compile("\\p{L}+").matcher(lines[l]);
				int y = margin(mHeight) + (int) (lineHeight(mHeight) * l);
				while (m.find()) {
					int x = margin(mWidth) + (int) textPaint(d, mHeight).measureText(lines[l], 0, m.start());
					if (mWord != null) mWord.onSpellCheck(m.group(), page, x, y, x, y, 0, 0, 0);
					else if (mPpt != null) mPpt.OnSpellCheck(m.group(), 0, l, m.start(), m.end(), 0, 0, x, y);
				}
			}
		});
	}

	/** A reported word the spell checker found wrong (the stand-in marks nothing, it only redraws). */
	public void ISpellCheckWrong(String word, String[] suggestions, int[] info) { redraw(); }

	/** Replaces the whole-word occurrence of word nearest the caret. */
	public void ISpellCheckReplace(String word, String replacement) {
		Doc d = mDoc;
		Matcher m = Pattern.compile("\\b" + Pattern.quote(word) + "\\b").matcher(d.buf());
		int best = -1;
		while (m.find()) if (best < 0 || Math.abs(m.start() - d.caret) < Math.abs(best - d.caret)) best = m.start();
		if (best < 0) return;
		d.anchor = best;
		d.caret = best + word.length();
		IInsertString(replacement);
	}

	// ---------------------------------------------------------------- font and paragraph

	public EV.FONT_INFO IGetFontAttInfo_Editor() { return EV.copy(mDoc.font); }

	/** nMaskFontAtt bit -> the nFontAtt bits it selects: bold, italic, underline, strike, double strike, outline/emboss/engrave, emboss, engrave, super/subscript, underline colour. */
	private static final int[][] ATT_BITS = {{0x20, 0x400}, {0x40, 0x200}, {0x80, 0x100}, {0x100, 0x4080}, {0x200000, 0x4080},
		{0x200, 0x2c}, {0x10000, 8}, {0x20000, 4}, {0x1000, 3}, {0x2000, 3}, {0x400000, 0x100}};

	/** Applies the fields and attribute bits that nMaskFontAtt selects (0 applies them all). */
	public void ISetFontAttribute(EV.FONT_INFO f) {
		EV.FONT_INFO cur = mDoc.font;
		int m = f.nMaskFontAtt;
		if ((m == 0 || (m & 3) != 0) && f.szEngFontName != null) { cur.szEngFontName = f.szEngFontName; cur.szHanFontName = f.szHanFontName != null ? f.szHanFontName : f.szEngFontName; }
		if (m == 0 || (m & 4) != 0) cur.fFSize = f.fFSize;
		if (m == 0 || (m & 0x4000) != 0) cur.nFColor = f.nFColor;
		if (m == 0 || (m & 0x8000) != 0) cur.nBColor = f.nBColor;
		if (m == 0 || (m & 0x400000) != 0) cur.nUColor = f.nUColor;
		if (m == 0 || (m & 0x80) != 0) cur.nUNum = f.nUNum;
		int bits = m == 0 ? ~0 : 0;
		for (int[] b : ATT_BITS) if ((m & b[0]) != 0) bits |= b[1];
		cur.nFontAtt = (cur.nFontAtt & ~bits) | (f.nFontAtt & bits);
		cur.nWidth = f.nWidth;
		cur.nHeight = f.nHeight;
		cur.nMaskFontAtt = m;
		mDoc.modified = true;
		redraw();
	}

	public EV.FORMAT_INFO IGetFormatInfo() {
		EV.FORMAT_INFO info = new EV.FORMAT_INFO();
		int att = mDoc.font.nFontAtt;
		info.bBold = (att & 0x400) != 0 ? 1 : 0;
		info.bItalic = (att & 0x200) != 0 ? 1 : 0;
		info.bStrikeout = (att & 0x80) != 0 ? 1 : 0;
		return info;
	}

	/** Format painter: 0 copies the font attributes, 1 applies the copied ones. */
	public void ISetFormCopyPaste(int mode) {
		if (mode == 0) mFormatCopy = EV.copy(mDoc.font);
		else if (mFormatCopy != null) { mDoc.font = EV.copy(mFormatCopy); mDoc.modified = true; redraw(); }
	}

	public String[] IGetUseFontNames() {
		return mDoc.font.szEngFontName.equals(mDoc.font.szHanFontName) ? new String[] {mDoc.font.szEngFontName} : new String[] {mDoc.font.szEngFontName, mDoc.font.szHanFontName};
	}

	public int IGetUseFontCount() { return IGetUseFontNames().length; }

	public EV.WORD_SHADING_INFO IGetWordShadingInfo(int type) { return EV.copy(mDoc.shading); }
	public void ISetWordShadingInfo(EV.WORD_SHADING_INFO info) { mDoc.shading = EV.copy(info); mDoc.modified = true; redraw(); }

	public EV.PARAATT_INFO IGetParaAttInfo_Editor() { return EV.copy(mDoc.para); }

	/** Applies the fields a_MaskAtt selects: 1 horizontal, 2 vertical alignment, 32 first line, 64 left, 128 right margin, 256 line spacing, 512 spacing before/after. */
	public void ISetParaAttribute(EV.PARAATT_INFO p) {
		EV.PARAATT_INFO cur = mDoc.para;
		int m = p.a_MaskAtt;
		if ((m & 1) != 0) cur.a_HAlign = p.a_HAlign;
		if ((m & 2) != 0) cur.a_VAlign = p.a_VAlign;
		if ((m & 32) != 0) { cur.a_FirstLineType = p.a_FirstLineType; cur.a_FirstLineValue = p.a_FirstLineValue; }
		if ((m & 64) != 0) cur.a_LeftMargineValue = p.a_LeftMargineValue;
		if ((m & 128) != 0) cur.a_RightMarginValue = p.a_RightMarginValue;
		if ((m & 256) != 0) { cur.a_LineSpace = p.a_LineSpace; cur.a_LineSpaceValue = p.a_LineSpaceValue; }
		if ((m & 512) != 0) { cur.a_ParaTopValue = p.a_ParaTopValue; cur.a_ParaBottomValue = p.a_ParaBottomValue; }
		mDoc.modified = true;
		redraw();
	}

	// ---------------------------------------------------------------- word processor features

	/** 1 adds a bookmark at the caret, 2 deletes it, 3 moves the caret to it. */
	public void IBookmarkEditor(int mode, String name) {
		Doc d = mDoc;
		if (mode == 1) { d.bookmarks.put(name, d.caret); d.modified = true; }
		else if (mode == 2) { d.bookmarks.remove(name); d.modified = true; }
		else if (mode == 3 && d.bookmarks.containsKey(name)) { d.caret = d.anchor = Math.min(d.bookmarks.get(name), d.buf().length()); redraw(); }
	}

	public int IGetBookmarkCount_Editor() { return mDoc.bookmarks.size(); }
	public String[] IGetBookmarkNames() { return mDoc.bookmarks.keySet().toArray(new String[0]); }

	/** nPage is the page the document was on when it was last closed. */
	public EV.BOOKMARK_INFO IBookmarkInfo() {
		EV.BOOKMARK_INFO info = new EV.BOOKMARK_INFO();
		Integer page = mLastPages.get(mDoc.path);
		info.nPage = page == null ? 1 : page;
		return info;
	}

	public EV.HEADER_FOOTER_OPTION IGetHeaderFooterOption(int section) { return EV.copy(mDoc.headerFooter); }
	public void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION o) { mDoc.headerFooter = EV.copy(o); mDoc.modified = true; }

	/** type 0 header, 1 footer; action 0 removes the template, otherwise template is applied. */
	public void ISetHeaderFooterTemplate(int type, int action, int template) {
		mDoc.headerFooterTemplate[type == 0 ? 0 : 1] = action == 0 ? 0 : template;
		mDoc.modified = true;
		redraw();
	}

	public int IGetHeaderFooterTemplate(int type) { return mDoc.headerFooterTemplate[type == 0 ? 0 : 1]; }
	public void ISetHeaderFooterNavigation(int direction) { redraw(); }

	/** Inserts a footnote (0) or endnote (other) reference mark and reports it back. */
	public void ISetRefNote(int type, int flag) {
		IInsertString(type == 0 ? "\u00b9" : "\u2071");
		post(() -> { if (mWord != null) mWord.onRefNote(type); });
	}

	public void INoMarginView() { mDoc.viewOption = mDoc.viewOption == 4 ? 0 : 4; redraw(); }
	public int IGetViewOption() { return mDoc.viewOption; }

	/** 1 page layout, 2 web layout, 4 read only. */
	public void ISetViewMode(int mode) { mDoc.viewMode = mode; redraw(); }
	public int IsWebMode() { return mDoc.viewMode == 2 ? 1 : 0; }
	public void ISetDocAuthor(String author) { mAuthor = author == null ? "" : author; }
	public void ISetLocale(int locale) { }
	public void ISetDocumentPassword(String open, String write) { }

	public EV.SUMMARY_DATA IGetSummaryData() {
		EV.SUMMARY_DATA s = new EV.SUMMARY_DATA();
		s.szAuthor = mAuthor;
		s.szModifiedBy = mDoc.modifiedBy != null ? mDoc.modifiedBy : mAuthor;
		s.szTitle = mDoc.path == null ? "" : new File(mDoc.path).getName().replaceFirst("\\.[^.]*$", "");
		return s;
	}

	public EV.WATERMARK IGetWatermark() { return EV.copy(mDoc.watermark); }
	public void ISetWatermark(EV.WATERMARK w) { mDoc.watermark = EV.copy(w); mDoc.modified = true; redraw(); }
	public EV.PAGE_BG_INFO IGetPageBackground() { return EV.copy(mDoc.background); }
	public void ISetPageBackground(EV.PAGE_BG_INFO b) { mDoc.background = EV.copy(b); mDoc.modified = true; redraw(); }

	/**
	 * Read aloud, one line per call, answered through onTextToSpeechString: 0 next line (the caret's
	 * line first), 256 the caret's line, 512 previous line, 65535 resets without an answer. Empty
	 * lines are skipped; "" means no further line.
	 */
	public void IGetTextToSpeachString(int mode) {
		Doc d = mDoc;
		String[] lines = lines(d.type == 3 ? allSlideText(d) : d.buf().toString());
		if (mode == 65535) { d.ttsLine = -1; return; }
		int caretLine = lineOf(d.buf(), d.caret);
		for (int k = 0; d.type == 3 && k < d.slide; k++) caretLine += lineOf(d.slides.get(k).text, Integer.MAX_VALUE) + 1;
		boolean fresh = mode == 256 || d.ttsLine < 0;
		int step = mode == 512 && !fresh ? -1 : 1, i = fresh ? caretLine : d.ttsLine + step;
		while (i >= 0 && i < lines.length && lines[i].trim().isEmpty()) i += step;
		if (i < 0) { i = 0; while (i < lines.length && lines[i].trim().isEmpty()) i++; }
		final String text = i >= 0 && i < lines.length ? lines[i] : "";
		d.ttsLine = Math.max(-1, Math.min(lines.length, i));
		post(() -> { if (mWord != null) mWord.onTextToSpeechString(text); });
	}

	private static String allSlideText(Doc d) {
		StringBuilder sb = new StringBuilder();
		for (Slide s : d.slides) sb.append(s.text).append('\n');
		return sb.toString();
	}

	// ---------------------------------------------------------------- objects

	/** Inserts (or replaces the selected object with) a video; bmp is its thumbnail. */
	public void IMediaInsert(String name, Bitmap bmp, int width, int height, boolean replace, String path, boolean linked, boolean flag) {
		// the engine keeps its own copy: the callers recycle the thumbnail right after this call
		insertObject(path, "video", bmp == null ? null : bmp.copy(Bitmap.Config.ARGB_8888, false), replace);
	}

	public void IInsertImage(String path, Bitmap bmp, boolean replace) {
		insertObject(path, "image", bmp != null ? bmp : path == null ? null : BitmapFactory.decodeFile(path), replace);
	}

	/** kind "shape" (shapeId from the shape panel), "textbox" or "vtextbox". */
	public void IInsertShape(String kind, int shapeId) {
		insertObject(null, kind, null, false);
		selected().props.put("shapeId", shapeId);
	}

	private void insertObject(String path, String kind, Bitmap bmp, boolean replace) {
		Doc d = mDoc;
		if (replace && !d.objects.isEmpty()) d.objects.remove(d.objects.size() - 1);
		Obj o = new Obj();
		o.path = path;
		o.kind = kind;
		o.bitmap = bmp;
		if (bmp != null) { o.size.nWidth = bmp.getWidth(); o.size.nHeight = bmp.getHeight(); }
		d.objects.add(o);
		d.modified = true;
		redraw();
	}

	Obj selected() { return mDoc.objects.isEmpty() ? null : mDoc.objects.get(mDoc.objects.size() - 1); }

	/** Kind of the selected object, or null when nothing is selected. */
	public String IGetObjectKind() { return selected() == null ? null : selected().kind; }

	public void ISetObjResize(int width, int height) {
		if (selected() == null) return;
		selected().size.nWidth = width;
		selected().size.nHeight = height;
		mDoc.modified = true;
		redraw();
	}

	/** Whether the selected video plays in a loop: nothing sets one to repeat here. */
	public boolean IGetVideoRepeat() { return false; }

	public String IGetVideoPath(boolean memory) {
		for (int i = mDoc.objects.size() - 1; i >= 0; i--) if ("video".equals(mDoc.objects.get(i).kind)) return mDoc.objects.get(i).path;
		return null;
	}

	/** Scopes for IGetProperty/ISetProperty: the document, the current slide, the selected object. */
	public static final int PROP_DOC = 0, PROP_SLIDE = 1, PROP_OBJECT = 2;

	private HashMap<String, Object> props(int scope) {
		if (scope == PROP_SLIDE && mDoc.type == 3) { mDoc.buf(); return mDoc.slides.get(mDoc.slide).props; }
		if (scope == PROP_OBJECT) return selected() == null ? null : selected().props;
		return mDoc.props;
	}

	/** Settings the stand-in keeps without acting on them (layout, charts, links, trace view ...). */
	public Object IGetProperty(int scope, String key) {
		HashMap<String, Object> p = props(scope);
		return p == null ? null : p.get(key);
	}

	public void ISetProperty(int scope, String key, Object value) {
		HashMap<String, Object> p = props(scope);
		if (p == null) return;
		p.put(key, value);
		redraw();
	}

	public int IGetDocType() { return mDoc.type; }

	/** Adds a memo at the caret and opens it through onCoreNotify2(12, id); returns its id. */
	public int IInsertMemo(String text) {
		Doc d = mDoc;
		int id = d.memos.isEmpty() ? 1 : java.util.Collections.max(d.memos.keySet()) + 1;
		d.memos.put(id, new Object[] {d.caret, text == null ? "" : text});
		d.modified = true;
		post(() -> { if (mWord != null) mWord.onCoreNotify2(12, id); });
		return id;
	}

	public String IGetMemoText(int id) { Object[] m = mDoc.memos.get(id); return m == null ? null : (String) m[1]; }

	public void ISetMemoText(int id, String text) {
		Object[] m = mDoc.memos.get(id);
		if (m == null) return;
		m[1] = text;
		mDoc.modified = true;
		post(() -> { if (mWord != null) mWord.onCoreNotify2(1, id); });
	}

	/** The memo on the caret's line (the last one added there), or -1. */
	public int IGetActiveMemoId() {
		StringBuilder b = mDoc.buf();
		int line = lineOf(b, mDoc.caret), id = -1;
		for (java.util.Map.Entry<Integer, Object[]> e : mDoc.memos.entrySet())
			if (lineOf(b, (Integer) e.getValue()[0]) == line) id = e.getKey();
		return id;
	}

	/** Track changes: while on, every insertion and deletion is logged with the author. */
	public void ISetTrackChanges(boolean on) { mDoc.tracking = on; }
	public String IGetTrackChangesLog() { return mDoc.trackLog.toString(); }

	// table commands: the stand-in has no tables, so these only redraw
	public void ICellEqualWidthHeight(int mode) { redraw(); }
	public void ICellInsertDelete(int mode, int type) { redraw(); }
	public void ICellMergeSeparate(int mode, int rows, int cols) { redraw(); }
	public void ICaretMark(int type, int mark) { redraw(); }
	public void IGetCurrentTableMaxRowColInfo_Editor(int[] rowCol) { rowCol[0] = 0; rowCol[1] = 0; }
	public int IBrGetFlag(int flag) { return 0; }

	public void ISetInfraPenShow(int show, int redraw) { mPenShow = show == 1; redraw(); }
	public boolean IsPenDrawFrameShow() { return mPenShow; }

	// ---------------------------------------------------------------- presentations

	private Slide slide(int page) { return page >= 1 && page <= mDoc.slides.size() ? mDoc.slides.get(page - 1) : new Slide(); }

	/**
	 * cmd 0 duplicates slide index, 1 inserts a new slide as page index with the given master and
	 * layout, 2 deletes, 3 moves it down one place, 4 moves it up one place, 5 toggles hidden, 6
	 * changes its layout, 7 copies, 8 cuts, 9 pastes the copied slides as page index. Index is
	 * 1-based; for 5, a is 1 to hide and 0 to show.
	 */
	public void ISlideManage(int cmd, int index, int a, int master, int layout, EV.PPTSLIDE_PAGE_LIST list) {
		Doc d = mDoc;
		if (d.type != 3) return;
		ArrayList<Slide> s = d.slides;
		int i = Math.max(0, Math.min(s.size() - 1, index - 1)), at = Math.max(0, Math.min(s.size(), index - 1));
		switch (cmd) {
			case 0: s.add(i + 1, s.get(i).copy()); d.slide = i + 1; break;
			case 1: { Slide n = new Slide(); n.master = master; n.layout = layout; s.add(at, n); d.slide = at; break; }
			case 2: if (s.size() > 1) { s.remove(i); d.slide = Math.min(i, s.size() - 1); } break;
			case 3: if (i + 1 < s.size()) { s.add(i + 1, s.remove(i)); d.slide = i + 1; } break;
			case 4: if (i > 0) { s.add(i - 1, s.remove(i)); d.slide = i - 1; } break;
			case 5: s.get(i).hidden = a != 0; break;
			case 6: s.get(i).master = master; s.get(i).layout = layout; break;
			case 7: case 8:
				d.slideClipboard = new ArrayList<>();
				d.slideClipboard.add(s.get(i).copy());
				if (cmd == 8 && s.size() > 1) { s.remove(i); d.slide = Math.min(i, s.size() - 1); }
				break;
			case 9: for (int k = d.slideClipboard.size() - 1; k >= 0; k--) s.add(at, d.slideClipboard.get(k).copy()); d.slide = at; break;
			default: return;
		}
		for (Slide x : s) x.modified = true;
		d.modified = true;
		d.caret = d.anchor = d.buf().length();
		d.show.nEndpage = s.size();
		redraw();
		final int cur = d.slide + 1;
		final boolean hidden = slide(index).hidden;
		post(() -> {
			if (mPpt == null) return;
			if (cmd == 2 || cmd == 8) mPpt.OnPptSlideDelete();
			else if (cmd == 1 || cmd == 9) mPpt.OnPptSlideexInsert();
			else if (cmd == 5) mPpt.OnPPTSlideHideCheck(hidden);
			mPpt.OnPptDrawSlidesBitmap(cur, 1);
			if (mEvent != null) mEvent.onInvalidate(); // the page count changed
		});
	}

	public boolean IIsSlideHidden(int page) { return slide(page).hidden; }

	public Object IGetSlideProperty(int page, String key) { return slide(page).props.get(key); }

	public void ISetSlideProperty(int page, String key, Object value) {
		Slide s = slide(page);
		if (value == null) s.props.remove(key); else s.props.put(key, value);
		s.modified = mDoc.modified = true;
	}

	/** Draws slide page into the bitmap the presentation listener hands over, then reports it. */
	public void ISlideObjStartEx(int width, int height, float quality, int page) {
		final Doc d = mDoc;
		post(() -> {
			if (mPpt == null || d.type != 3) return;
			if (page < 1 || page > d.slides.size()) { mPpt.OnPptDrawSlidesBitmap(0, 0); return; }
			Bitmap bmp = mPpt.OnPptGetSlidesBitmap(1, page, width, height, true, null);
			if (bmp != null) drawPage(bmp, d, page, false);
			d.slides.get(page - 1).modified = false;
			// 0: the fragment picks the next page that still needs a thumbnail
			mPpt.OnPptDrawSlidesBitmap(0, 0);
		});
	}

	public boolean IPageModified_Editor(int page) { return mDoc.type == 3 && slide(page).modified; }

	public int IGetSlideBackgroundColor(int page) { return slide(page).bgColor; }

	public void ISetSlideBackgroundColor(int color) {
		if (mDoc.type != 3) return;
		Slide s = mDoc.slides.get(mDoc.slide);
		s.bgColor = color;
		s.modified = mDoc.modified = true;
		redraw();
	}

	public int IGetSlideLayout(int page) { return slide(page).layout; }

	public void ISlideNoteInput(int page, String note, int len) {
		Slide s = slide(page);
		s.note = note == null ? "" : note.substring(0, Math.min(note.length(), Math.max(0, len)));
		mDoc.modified = true;
	}

	public String IGetSlideNoteString_Editor(int page) { return slide(page).note; }

	public EV.SLIDE_SHOW_SETTING IGetSlideShowSetting() { return EV.copy(mDoc.show); }
	public void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING s) { mDoc.show = EV.copy(s); }

	/** 292 continuous (scroll) view, 293 one slide at a time. */
	public void ISetScreenMode(int mode) { mDoc.screenMode = mode; mDoc.masterMode = 0; redraw(); }
	public int IIsContinuePageView_Editor() { return mDoc.screenMode == 292 ? 1 : 0; }

	/** Slide masters, each with its layouts; a layout count includes the master itself. */
	public int IGetPPTMasterCount() { return mDoc.type == 3 ? mDoc.masters.size() : 0; }
	public int IGetPPTLayoutCount(int master) { return master >= 0 && master < mDoc.masters.size() ? mDoc.masters.get(master) : 0; }
	public int IGetPPTMasterPageElement() { Object e = mDoc.props.get("masterElements"); return e == null ? 0 : (Integer) e; }
	public boolean IIsMasterLayoutPageModified(int master, int layout) { return false; }

	/** Master view: IMovePage then selects an item of the master list (each master followed by its layouts). */
	public void ISetMasterLayoutMode() {
		mDoc.masterMode = 1;
		mDoc.masterItem = 1;
		redraw();
	}

	/** {master, layout} of a 1-based position in the master list; layout 1 is the master itself. */
	private int[] masterItem(int position) {
		int p = position - 1;
		for (int m = 0; m < mDoc.masters.size(); m++) {
			if (p < mDoc.masters.get(m)) return new int[] {m, p + 1};
			p -= mDoc.masters.get(m);
		}
		return new int[] {mDoc.masters.size() - 1, 1};
	}

	/** A layout can go when its master keeps another one and no slide uses it; a master when another master stays. */
	public boolean ICanDeleteMasterLayout(int master, int layout) {
		if (layout == 1) return mDoc.masters.size() > 1;
		for (Slide s : mDoc.slides) if (s.master == master && s.layout == layout) return false;
		return IGetPPTLayoutCount(master) > 2;
	}

	/**
	 * Master list commands, answered through OnPPTMasterFuncEvent: 0 inserts a master, 1 inserts a
	 * layout into the selected item's master, 2 deletes the selected item, 3 copies layout, 4 cuts
	 * it, 5 pastes the copied layout into master, 6 sets the master elements mask (layout).
	 */
	public boolean IMasterManage(int cmd, int master, int layout) {
		Doc d = mDoc;
		int[] sel = masterItem(d.masterItem);
		boolean ok = true;
		switch (cmd) {
			case 0: d.masters.add(12); break;
			case 1: d.masters.set(sel[0], d.masters.get(sel[0]) + 1); break;
			case 2: case 4: {
				int m = cmd == 2 ? sel[0] : master, l = cmd == 2 ? sel[1] : layout;
				if (cmd == 4) d.masterClip = 1;
				ok = m < d.masters.size() && ICanDeleteMasterLayout(m, l);
				if (ok && l == 1) d.masters.remove(m);
				else if (ok) d.masters.set(m, d.masters.get(m) - 1);
				break;
			}
			case 3: d.masterClip = 1; break;
			case 5: ok = d.masterClip > 0 && master < d.masters.size(); if (ok) d.masters.set(master, d.masters.get(master) + 1); break;
			case 6: d.props.put("masterElements", layout); break;
			default: return false;
		}
		if (ok) d.modified = true;
		final boolean result = ok;
		redraw();
		post(() -> { if (mPpt != null) mPpt.OnPPTMasterFuncEvent(cmd == 0 ? 1 : cmd == 6 ? 8 : 6, result); });
		return ok;
	}

	/**
	 * Master (layout 1, reported with execType 1) or layout (2..count, execType 0) thumbnail, drawn
	 * into the presentation listener's bitmap and reported by master; returns 1 when a listener took it.
	 */
	public int IGetPPTMasterPageInfo(int master, int width, int height) { return masterThumbnail(master, 1, width, height); }
	public int IGetPPTLayoutPageInfo(int master, int layout, int width, int height) { return masterThumbnail(master, layout, width, height); }

	private int masterThumbnail(int master, int layout, int width, int height) {
		if (mPpt == null || width <= 0 || height <= 0) return 0;
		post(() -> {
			Bitmap bmp = mPpt.OnPptGetMasterLayoutBitmap(true, width, height, master, layout, layout == 1 ? 1 : 0, true, "Office Theme");
			if (bmp != null) {
				Canvas c = new Canvas(bmp);
				c.drawColor(Color.WHITE);
				Paint p = new Paint();
				p.setColor(Color.LTGRAY);
				c.drawRect(width / 10f, height / 10f, width * 0.9f, layout == 1 ? height * 0.3f : height * 0.9f, p);
			}
			mPpt.OnPptDrawMasterLayoutBitmap(master, 1);
		});
		return 1;
	}

	public void ISetInsertPlaceHolderType(int type, int x, int y, int width, int height) { mDoc.modified = true; redraw(); }
	public void ISetMemoIconSize(int size) { }
	public void ISetGuides(boolean on) { }
	public void ISetPathAnimationHide(boolean hide, int flag) { }
	public void ISelectAnimationMode(boolean on) { }

	/** playType 1 previous, 2 next, 3 first, 4 last, 5 page: true when the target slide has no transition (slide property "transition"). */
	public boolean IIsNoneEffect(int playType, int page) {
		int cur = mDoc.slide + 1, n = mDoc.slides.size();
		int target = playType == 1 ? cur - 1 : playType == 2 ? cur + 1 : playType == 3 ? 1 : playType == 4 ? n : page;
		return slide(target).props.get("transition") == null;
	}
	public boolean IIsNextEffect() { return false; }

	/** Slide show: draws slide page into the listener's bitmap and reports the draw and the effect's end. */
	public void ISlideShowPlay(int page) {
		final Doc d = mDoc;
		post(() -> {
			if (mPpt == null || page < 1 || page > d.slides.size()) return;
			Bitmap bmp = mPpt.OnPptSlideShowGetBitmap(page, 0);
			if (bmp != null) drawPage(bmp, d, page, false);
			mPpt.OnPptSlideShowDrawBitmap();
			mPpt.OnPptSlideShowEffectEnd(page);
		});
	}

	// ---------------------------------------------------------------- save, export, print

	/** Writes the document's text to path (presentations: slides separated by form feeds, notes after a vertical tab). */
	public void ISaveDocument(String path, int ext) {
		Doc d = mDoc;
		int result = 0;
		try {
			writeFile(path, documentText(d).getBytes(StandardCharsets.UTF_8));
			d.modified = false;
			mOpenedFiles.remove(d.path);
			d.path = path;
			mOpenedFiles.put(path, null);
			d.modifiedBy = mAuthor;
		} catch (IOException e) {
			result = E.EV_ERROR_CODE.EV_ERR_FILE_WRITE;
		}
		final int r = result;
		post(() -> { if (mEvent != null) mEvent.onSaveDoc(r, path); });
	}

	private static String documentText(Doc d) {
		if (d.type != 3) return d.text.toString();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < d.slides.size(); i++) {
			if (i > 0) sb.append('\f');
			Slide s = d.slides.get(i);
			sb.append(s.text);
			if (!s.note.isEmpty()) sb.append("\n\u000b").append(s.note);
		}
		return sb.toString();
	}

	/** PDF of every page (A4 portrait, one PDF page per document page); err[0] is 0 on success. */
	public void IExportPDF(String path, int flag, int[] err, int a, int b) {
		int result = writePdf(mDoc, path, 1, mDoc.pageCount());
		if (err != null && err.length > 0) err[0] = result;
		post(() -> { if (mEvent != null) mEvent.onExportPdf(result, path); });
	}

	/** One A4 page per document page; where the platform has no PDF backend (the JVM host) the same pages are written by hand. */
	private int writePdf(Doc d, String path, int from, int to) {
		try (OutputStream out = new FileOutputStream(path)) {
			PdfDocument pdf = new PdfDocument();
			try {
				for (int page = from; page <= to; page++) {
					PdfDocument.Page p = pdf.startPage(new PdfDocument.PageInfo.Builder(595, 842, page).create());
					Paint paint = textPaint(d, 842);
					String[] lines = d.pageLines(page);
					for (int i = 0; i < lines.length; i++) p.getCanvas().drawText(lines[i].replace('\t', ' '), margin(595), margin(842) + lineHeight(842) * (i + 1), paint);
					pdf.finishPage(p);
				}
				pdf.writeTo(out);
			} catch (IllegalStateException noBackend) {
				writeTextPdf(out, d, from, to);
			} finally {
				pdf.close();
			}
			return 0;
		} catch (IOException e) {
			return E.EV_ERROR_CODE.EV_ERR_FILE_WRITE;
		}
	}

	private static void writeTextPdf(OutputStream out, Doc d, int from, int to) throws IOException {
		ArrayList<PDFUtils.Page> pages = new ArrayList<>();
		for (int page = from; page <= to; page++) pages.add(new PDFUtils.Page(595, 842, d.pageLines(page)));
		PDFUtils.writePdf(out, pages, null);
	}

	/** Prints the page range as a PDF to szOutputPath (a directory gets print.pdf), reporting each page and the count. */
	public void ISetPrintEx(EV.PRINT_INFO info) {
		Doc d = mDoc;
		int from = Math.max(1, info.nStartPage), to = Math.min(d.pageCount(), info.nEndPage <= 0 ? d.pageCount() : info.nEndPage);
		File out = new File(info.szOutputPath == null ? "" : info.szOutputPath);
		if (out.isDirectory()) out = new File(out, "print.pdf");
		final String path = out.getPath();
		final boolean ok = from <= to && writePdf(d, path, from, to) == 0;
		post(() -> {
			if (mBase == null) return;
			if (!ok) { mBase.onPrintMode(null); mBase.onPrintedCount(0); return; }
			for (int p = from; p <= to; p++) mBase.onPrintMode(path);
			mBase.onPrintedCount(to - from + 1);
		});
	}
}
