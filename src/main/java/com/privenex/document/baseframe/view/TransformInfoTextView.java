/*
 * Draws two short strings side by side, centred horizontally, over a background sized to fit them
 * rather than the whole view. setTextTransform stores the pair and invalidates only when either
 * changes; draw then measures both strings through initTextWidth, places the background, and calls
 * onDraw, which positions the strings with the widths just measured.
 */
package com.privenex.document.baseframe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.privenex.util.Utils;

public class TransformInfoTextView extends TextView {

    private CharSequence    mTextFirst;
    private CharSequence    mTextSecond;
    private int             mFirstTextWidth;
    private int             mSecondtextWidth;
    /**
     * Gap between the two strings; zero unless a second string is present.
     */
    private int             mSpace;
    private final int       TEXT_SPACE      = 11;
    /**
     * Fixed gap of 11 dp converted to pixels when the view is built.
     */
    private int             mTextSpace      = Utils.dipToPixel(getContext(), (float) TEXT_SPACE);
    
    public TransformInfoTextView(Context context) {
        super(context);
    }

    public TransformInfoTextView(Context context, AttributeSet attribute) {
        super(context, attribute);
    }

    public TransformInfoTextView(Context context, AttributeSet attribute, int defStyle) {
        super(context, attribute, defStyle);
    }

    /**
     * Compares case-insensitively; a null replacing a stored string counts as a change because
     * equalsIgnoreCase of null is false, while two nulls do not.
     */
    public void setTextTransform(String strFirstText, String strSecondText) {
        boolean bUpdate = false;
        if (mTextFirst != null || strFirstText != null) {
            if (mTextFirst == null || !mTextFirst.toString().equalsIgnoreCase(strFirstText)) {
                mTextFirst = strFirstText;
                bUpdate = true;
            }
        }

        if (mTextSecond != null || strSecondText != null) {
            if (mTextSecond == null || !mTextSecond.toString().equalsIgnoreCase(strSecondText)) {
                mTextSecond = strSecondText;
                bUpdate = true;
            }
        }

        if (bUpdate == true) {
            invalidate();
        }
    }

    // Draws the background centered and sized to fit both texts
    @Override
    public void draw(Canvas canvas) {
        // The TextView draw is not called, so the background and text are drawn only by the code
        // below.
        canvas.save();

        initTextWidth();
        Drawable bg = getBackground();
        if (bg != null) {
            int nTextWidth = mFirstTextWidth + mSpace + mSecondtextWidth + (getPaddingLeft() + getPaddingRight());
            // The minimum width keeps the background from shrinking below the view's configured
            // minimum.
            nTextWidth = nTextWidth < getMinWidth() ? getMinWidth() : nTextWidth;
            // Centred on getWidth()/2. With view width 300 and width 120 the bounds
            // are 90 to 210.
            int halfSize = (getWidth() - nTextWidth) >> 1;
            
            bg.setBounds(halfSize, 0, halfSize + nTextWidth, getBottom() - getTop());
            bg.draw(canvas);
        }

        onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int nHeight = getLayout().getLineTop(1) - getLayout().getLineDescent(1);
        // Centres the layout vertically inside the extended padding: height 60, paddings 10 and
        // 10, layout 20 gives 10, so the canvas moves down 20.
        int nTransHeight = ((getHeight() - (getExtendedPaddingTop() + getExtendedPaddingBottom())) - getLayout().getHeight()) >> 1;
        canvas.translate(0, getExtendedPaddingTop() + nTransHeight);
        int nTotalWidth = mFirstTextWidth + mSpace + mSecondtextWidth;
        // Clears the low bit: a total of 121 becomes 120, so with width 300 the text starts at 90.
        nTotalWidth &= ~0x01;
        int nHalfSize = (getWidth() - nTotalWidth) >> 1;

        TextPaint mTextPaint = getPaint();
        mTextPaint.setColor(getCurrentTextColor());
        
        if (mTextFirst != null && mTextFirst.length() > 0) {
            canvas.drawText(mTextFirst, 0, mTextFirst.length(), nHalfSize, nHeight, mTextPaint);
        }
        if (mTextSecond != null && mTextSecond.length() > 0) {
            // The second string starts after the first string's width plus the gap.
            canvas.drawText(mTextSecond, 0, mTextSecond.length(), nHalfSize + mFirstTextWidth + mSpace, nHeight, mTextPaint);
        }
    }

    /**
     * Must run before onDraw on each frame, since onDraw reads these widths; draw calls it first.
     */
    private void initTextWidth() {
        mFirstTextWidth = 0;
        mSecondtextWidth = 0;
        mSpace = 0;
        
        if (mTextFirst != null && mTextFirst.length() > 0) {
            TextPaint textPaint = getLayout().getPaint();
            mFirstTextWidth = (int)(textPaint.measureText(mTextFirst, 0, mTextFirst.length()));
        }
        if (mTextSecond != null && mTextSecond.length() > 0) {
            mSpace = mTextSpace;
            TextPaint textPaint = getLayout().getPaint();
            mSecondtextWidth = (int)(textPaint.measureText(mTextSecond, 0, mTextSecond.length()));
        }

    }
}
