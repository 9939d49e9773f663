package com.privenex.office.docview.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * The document's drawing surface. The engine asks it for bitmaps (the page bitmap, an extra
 * bitmap for zoom, a block bitmap for scrolling), draws the pages into them and then asks for a
 * redraw; the view draws whichever of them is current, and a page indicator while pages change.
 */
public class PhSurfaceView extends View {

    /** Told of the surface's size: its first size opens the document, later ones change the screen. */
    public interface SurfaceListener {
        void onSurfaceChanged(int width, int height, int oldWidth, int oldHeight);
    }

    /** Whether the document is still waiting for its first draw. */
    public static class FPS {
        public boolean m_bIsFirstOnDraw = true;

        public void setFirstOnDrawTime(long time) {
            m_bIsFirstOnDraw = false;
        }
    }

    public final Object mSyncObject = new Object();
    public int mCallBackID;
    public int mUpdateActionType;

    protected final PhDocViewInfo mDocInfo;
    protected EvGestureCallback mGestureCallback;
    private SurfaceListener mSurfaceListener;
    private QuickScrollView mQuickScroll;
    private final FPS mFPS = new FPS();
    private PhBaseDefine.PhActionMode mActionMode = PhBaseDefine.PhActionMode.NORMAL;
    private PhBaseDefine.ActionSubMode mActionSubMode = PhBaseDefine.ActionSubMode.NONE;

    private Bitmap mBitmap, mExtBitmap, mBlockBitmap;
    private boolean mExtFlag, mBlockFlag, mSurfaceLocked, mPageInfoShown, mObjectMove;
    private final Rect mZoomSrc = new Rect(), mZoomDst = new Rect(), mExtSrc = new Rect(), mExtDst = new Rect();
    private final Rect mBlockRect = new Rect(), mClipRect = new Rect();
    private int mLastPage;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PhSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDocInfo = context instanceof Activity ? new PhDocEditInfo((Activity) context) : null;
        setFocusable(true);
        setFocusableInTouchMode(true);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public PhDocViewInfo getDocInfo() { return mDocInfo; }

    public void setSurfaceListener(SurfaceListener listener) { mSurfaceListener = listener; }
    public void setGestureCallback(EvGestureCallback callback) { mGestureCallback = callback; }
    public EvGestureCallback getGestureCallback() { return mGestureCallback; }
    public void setQuickScroll(QuickScrollView quickScroll) { mQuickScroll = quickScroll; }
    public FPS getFPS() { return mFPS; }

    /** While locked, size changes are not passed to the engine. */
    public void lockSurfaceChange(boolean lock) { mSurfaceLocked = lock; }

    /** The fragment hears of each size change (old width, old height, width, height): message 12 before, 5 after. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mGestureCallback != null) mGestureCallback.onActivityMsgProc(12, oldw, oldh, w, h, null);
        if (mSurfaceListener != null && !mSurfaceLocked && w > 0 && h > 0) mSurfaceListener.onSurfaceChanged(w, h, oldw, oldh);
        if (mGestureCallback != null) mGestureCallback.onActivityMsgProc(5, oldw, oldh, w, h, null);
    }

    /** The private bitmap no longer matches the view: the engine redraws for the view's size. */
    public void onHanlderScreen() {
        if (getWidth() > 0 && getHeight() > 0) {
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            EvInterface.getInterface().IChangeScreen(landscape ? 1 : 0, getWidth(), getHeight(), 0);
        }
    }

    public PhBaseDefine.PhActionMode getActionMode() { return mActionMode; }
    public void setActionMode(PhBaseDefine.PhActionMode mode) { mActionMode = mode; }
    public PhBaseDefine.ActionSubMode getActionSubMode() { return mActionSubMode; }
    public void setActionSubMode(PhBaseDefine.ActionSubMode subMode) { mActionSubMode = subMode; }

    // Bitmaps the engine draws into
    private static Bitmap fit(Bitmap bitmap, int width, int height) {
        if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public Bitmap getBitmap(int width, int height, boolean splFlag) {
        synchronized (mSyncObject) {
            mBitmap = fit(mBitmap, width, height);
            return mBitmap;
        }
    }

    public Bitmap getPrivateBitmap() { return mBitmap; }
    public int getBitmapWidth() { return mBitmap != null ? mBitmap.getWidth() : 0; }
    public int getBitmapHeight() { return mBitmap != null ? mBitmap.getHeight() : 0; }

    public Bitmap getExtBitmap(int width, int height, int extData) {
        synchronized (mSyncObject) {
            mExtBitmap = fit(mExtBitmap, width, height);
            return mExtBitmap;
        }
    }

    public void setExtBitmapFlag(boolean flag) { mExtFlag = flag; }
    public void setExtZoomRect(Rect src, Rect dst, int extData) { synchronized (mSyncObject) { mExtSrc.set(src); mExtDst.set(dst); } }
    public void ReleaseExtBitmap() { synchronized (mSyncObject) { mExtBitmap = null; } }

    public Bitmap getBlockBitmap(int zoomRatio, int width, int height) {
        synchronized (mSyncObject) {
            mBlockBitmap = fit(mBlockBitmap, width, height);
            mBlockRect.set(0, 0, width, height);
            return mBlockBitmap;
        }
    }

    public void setBlockFrameFlag(boolean flag) { mBlockFlag = flag; }
    public void freeBlockBitmaps() { synchronized (mSyncObject) { mBlockBitmap = null; } }

    /** Places the block bitmap where the engine shows it; false when there is none. */
    public boolean UpdateBlockOffset(int typeBlock, Point realSize, Point displaySize, Rect loRect, Rect blockRect) {
        synchronized (mSyncObject) {
            if (mBlockBitmap == null) return false;
            mBlockRect.set(blockRect);
            return true;
        }
    }

    /** Source and target of the page bitmap when the engine zooms by scaling it. */
    public void setZoomRect(Rect src, Rect dst) { mZoomSrc.set(src); mZoomDst.set(dst); }

    // Drawing
    public void setGuiCallback(int callbackId) { mCallBackID = callbackId; }
    public void setUpdateActionType(int type) { mUpdateActionType = type; }
    public void setClipRect(int left, int top, int right, int bottom) { mClipRect.set(left, top, right, bottom); }
    public void initClipRect() { mClipRect.setEmpty(); }

    /** Redraws only the dirty part the engine named, or everything without one. */
    public void drawContentsDirty() {
        if (mClipRect.isEmpty()) postInvalidate();
        else postInvalidate(mClipRect.left, mClipRect.top, mClipRect.right, mClipRect.bottom);
    }

    /** Redraws everything; a page change shows the page indicator. */
    public void drawAllContents() {
        EV.CONFIG_INFO config = EvInterface.getInterface().IGetConfig();
        if (config.nCurPage != mLastPage && config.nTotalPages > 0) {
            mLastPage = config.nCurPage;
            mPageInfoShown = true;
        }
        if (mQuickScroll != null) mQuickScroll.setPosition(config.nCurPage, config.nTotalPages);
        postInvalidate();
    }

    public void dismissPageInfo() {
        mPageInfoShown = false;
        postInvalidate();
    }

    /** While an object is moved the page indicator stays hidden. */
    public void setPageInfoObjectMove(boolean move) { mObjectMove = move; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (mSyncObject) {
            if (mExtFlag && mExtBitmap != null) canvas.drawBitmap(mExtBitmap, mExtSrc, mExtDst, mPaint);
            else if (mBitmap != null) {
                if (mZoomSrc.isEmpty() || mZoomSrc.equals(mZoomDst)) canvas.drawBitmap(mBitmap, 0, 0, mPaint);
                else canvas.drawBitmap(mBitmap, mZoomSrc, mZoomDst, mPaint);
            }
            if (mBlockFlag && mBlockBitmap != null) canvas.drawBitmap(mBlockBitmap, null, mBlockRect, mPaint);
        }
        if (mPageInfoShown && !mObjectMove) {
            EV.CONFIG_INFO config = EvInterface.getInterface().IGetConfig();
            String text = config.nCurPage + " / " + config.nTotalPages;
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(text, (getWidth() - mPaint.measureText(text)) / 2, getHeight() - mPaint.getTextSize(), mPaint);
        }
    }

    public void onFinalize() {
        synchronized (mSyncObject) {
            mBitmap = mExtBitmap = mBlockBitmap = null;
        }
        mSurfaceListener = null;
        mGestureCallback = null;
        mQuickScroll = null;
    }
}
