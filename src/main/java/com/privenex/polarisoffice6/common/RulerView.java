/*
 * Draws a paragraph ruler over a document view and lets the user drag three markers on it: the
 * first-line indent on the top half, and the left and right margins on the bottom half.
 * updateFromEngine reads page and paragraph geometry from the editing engine and turns twip
 * positions into pixel positions with getPixelPos, and getTwipPos does the reverse. onTouchEvent
 * moves the dragged marker, snaps it to unit steps, shows a value balloon and a guideline in the
 * document view, and on release uiChangeInfo writes the paragraph attributes back and reads them
 * again. Init must run once the view sits inside its FrameLayout, because the balloon and the
 * container come from that parent.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/**
 * A View that renders the ruler and handles marker drags, holding the engine geometry and marker
 * positions as shared state for the touch, draw and engine-sync methods.
 */
public class RulerView extends View {

	private final String LOG_CAT	= "RulerView";
	
	// 자 상단 배경 이미지
	private final int RULER_BG_EDGE				= R.drawable.ruler_bg_edge;		// 자 상단 테두리 부분 배경 이미지( 9패치 )
	private final int RULER_BG_CENTER			= R.drawable.ruler_bg_center;	// 자 상단 가운데 부분 배경 이미지( 9패치 )
	private final int RULER_BG_BOTTOM			= R.drawable.img_ruler;			// 자 하단 배경 이미지( 9패치 )
	
	// 자 눈금 관련 
	private final int RULER_TEXT_SIZE_DP		= 9;							// 눈금 글자 크기( dp )
	private final int RULER_TEXT_COLOR			= 0xFF282828;					// 눈금 글자 색상( ARGB )
	private final int RULER_HEIGHT_DP			= 6;							// 자 높이( dp )
	private final int RULER_LINE_COLOR			= 0xFFADB4C0;					// 눈금선 색상
	private final float RULER_LINE_WIDTH_DP		= 0.67f;						// 눈금선 굵기( dp )
	
	
	// 자 탭 이미지
	private Bitmap			mBmpMain = null;

	/**
	 * The _p variants are drawn in place of the normal bitmaps while that marker is being dragged.
	 */
	private Bitmap			mBmpIndent = null;
	private Bitmap			mBmpIndent_p = null;
	private Bitmap			mBmpLeft = null;
	private Bitmap			mBmpLeft_p = null;
	private Bitmap			mBmpRight = null;
	private Bitmap			mBmpRight_p = null;
	private Bitmap			mBmpGuideDot = null;

	// 자 Resource
	private NinePatch mEdgeNinePatch;
	private NinePatch mCenterNinePatch;
	private NinePatch mRulerBgNinePatch;
	
	// 터치 위치 정보( 이동 tab 위치계산 )
	private int				mIndent;
	/**
	 * mIndent, mLeft and mRight are pixel x positions of the markers; -100 puts them off-screen
	 * when the engine reports no editable paragraph.
	 */
	private int				mLeft;
	private int				mRight;
	private Point			mTouchPos= new Point( 0, 0 );	
	/**
	 * Offset between the finger and the marker at ACTION_DOWN, added back on each move so the
	 * marker does not jump to the finger.
	 */
	private int				mDiff;
	/**
	 * Marker position at ACTION_DOWN, so uiChangeInfo can skip the engine call when the marker
	 * ends where it started.
	 */
	private int				mOldPos;
	/**
	 * 0 means no marker is held, 1 the indent, 2 the left margin, 3 the right margin.
	 */
	private int				mPressType = 0;

	/**
	 * Mirrors the engine result: 0 draws nothing, 2 draws the ruler without markers, 1 draws ruler
	 * and markers.
	 */
	private int				mReturnType = 0;
	private boolean mRulerModeFlag = false;

	/************************************
	 * Engine 좌표값 정보
	 ************************************/
	// Engine RulerBarInfo
	int				mPageLeftLogical 	= 0;
	/**
	 * mTextLeftPos and mTextRightPos are in twips and go through getPixelPos, while
	 * mPageLeftLogical and mPageRightLogical are used directly as pixel bounds.
	 */
	int				mTextLeftPos		= 0;
	int				mTextRightPos		= 0;
	int				mPageRightPos		= 0;
	int				mPageRightLogical	= 0;
	// Engine Doc Para Position
	int				mLeftTwipPos		= 0;
	int				mRightTwipPos		= 0;
	/**
	 * Paragraph marker positions in twips, measured in the same space as mTextLeftPos.
	 */
	int				mIndentTwipPos		= 0;
	// Twip per Pixel
	double			mTwipPerPixel 		= 1;
	// DP
	double			m1dippixel			= 1;	// 1DIP를 Pixel 단위로 환산
	
	/**
	 * Paddings of the bottom background nine-patch; drawRuler uses its top and bottom to size the
	 * tick lines.
	 */
	private NinePatchChunk mBgBottomChunk;
	
	
    EvBaseView		mBaseView = null;
    
    private Activity		mActivity = null;
    private FrameLayout		mContainer = null; 
    private TextView		mBalloon = null;
    
    private boolean			mUseInchUnit = false;
    
    // 생성자
    public RulerView( Context context )
    {
    	super( context );
    	init();
    }
   
    public RulerView( Context context, AttributeSet attrs )
    {
    	super( context, attrs );
    	init();
    }
      
    public RulerView( Context context, AttributeSet attrs, int defStyle )
    {
    	super( context, attrs, defStyle );
    	init();
    }

    /**
     * Hit rectangles reach 20dp to each side of a marker. For example, with 2 px per dp and the
     * indent at x=100 on a 40 px ruler, the indent hit box is x 60..140 and y 0..20.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	// Re-read on every event so a unit change in settings applies to the next drag.
    	mUseInchUnit	= CMModelDefine.B.USE_INCH_UNIT(getContext());
    	
    	int x = (int) event.getX();
        int y = (int) event.getY();
        
        int h = getHeight();
        int offset = (int) (20*m1dippixel);
		
        mTouchPos.set(x, y); 
        
        switch( event.getAction() ) {
        case MotionEvent.ACTION_DOWN:
            {
                Rect rt = new Rect();

                rt.set(mIndent-offset, 0, mIndent+offset, h/2);

                mPressType = 0;
                mOldPos = 0;

                if ( rt.contains(x, y) ) {              // indent
                    mDiff = mIndent - x;
                    mPressType = 1;
                    mOldPos = mIndent;
                } else {
                    rt.set(mLeft-offset, h/2+1, mLeft+offset, h);

                    if ( rt.contains(x, y) ) {              // left
                        mDiff = mLeft - x;
                        mPressType = 2;
                        mOldPos = mLeft;
                    } else {
                        rt.set(mRight-offset, h/2+1, mRight+offset, h);

                        if ( rt.contains(x, y) ) { // right
                            mDiff = mRight - x;
                            mPressType = 3;
                            mOldPos = mRight;
                        }
                    }
                }

                // A press that hits no marker returns here, before the snapping and guideline code
                // runs.
                if ( mPressType == 0 ) {
                    return true;
                }
            }
            break;

        case MotionEvent.ACTION_MOVE:
            if ( mPressType != 0 ) {
                switch ( mPressType ) {
                case 1: mIndent = x + mDiff; break;
                case 2: mLeft   = x + mDiff; break;
                case 3: mRight  = x + mDiff; break;
                }
            }
            else {
                // Moves without a held marker are consumed and change nothing.
                return true;
            }
            break;

        case MotionEvent.ACTION_UP:

            if ( mPressType == 0 ) {
                return true;
            }

            // Commits the drag to the engine, which also re-reads and re-positions all markers.
            uiChangeInfo(mPressType, mOldPos);

            mPressType = 0;
            mOldPos = 0;

            break;

        case MotionEvent.ACTION_CANCEL:

            if ( mPressType == 0 ) {
                return true;
            }

            mPressType = 0;
            mOldPos = 0;
            // A cancelled drag is discarded by reloading the marker positions from the engine.
            updateFromEngine();

            break;
        }
        
        if( mPressType != 0 && mBaseView != null ) {
        	
        	// Pixels per 10 cm (5669.29 twips, at 566.93 twips per cm) and per 10 inches (14400
        	// twips), used to pick the snap step and the minimum marker gap.
        	int AllPageLen = (int)(5669.291338582677/mTwipPerPixel);	
        	int AllPageInch = (int)(14400.0/mTwipPerPixel);
        	
        	double mTwipPerCmm = 0;
        	
        	if( mUseInchUnit ){
        		// Inch mode snaps in steps of 90 twips (1/16 inch).
        		mTwipPerCmm = 90.0;
        	}else{
				// 283.46 twips is 0.5 cm and 56.69 twips is 1 mm, so a dense ruler, where 10 cm is
				// under 1000 px, snaps in coarser half-centimetre steps.
				if( AllPageLen < 1000 ){ // 눈금 간격이 작으면 0.5cm 단위로 이동
					mTwipPerCmm = 283.46456692913387;
				}
				else
					mTwipPerCmm = 56.69291338582678;
        	}
			
        	int mPixelPerCmm = 0;
        	
        	if( mUseInchUnit ){
        		// Dividing the 10-unit span by 10 gives pixels per cm or per inch, the smallest
        		// gap kept between a left-side marker and the right marker.
        		mPixelPerCmm = (int)(AllPageInch)/10;
        	}else{
            	mPixelPerCmm = (int)(AllPageLen)/10;	
        	}

    		switch ( mPressType ) {
	    		case 1:				
	    			int nTwipIndentPos = getTwipPos(mIndent);
					// Snapping measures the distance from the text left edge in twips and floors
					// it to whole steps. For example, 300 twips at 56.69 per step gives 5 steps,
					// which is 283 twips, and that is converted back to pixels.
					int Indent = Math.abs(nTwipIndentPos -mTextLeftPos);
					
					int Indent0 = (int) (Indent/mTwipPerCmm);
	
					if( nTwipIndentPos > mTextLeftPos )
						mIndent = getPixelPos( mTextLeftPos + (int)(mTwipPerCmm*Indent0));
					else
						mIndent =  getPixelPos( mTextLeftPos - (int)(mTwipPerCmm*Indent0));
									
					
					// The indent may not pass the page's left bound, nor come within one unit of
					// the right marker.
					if( mIndent < mPageLeftLogical)
						mIndent = mPageLeftLogical;
					if( mIndent > mRight - mPixelPerCmm)
						mIndent = mRight - mPixelPerCmm;
					break;
	    		case 2:
	    			int nTwipLeftPos = getTwipPos(mLeft);
					int Left = Math.abs(nTwipLeftPos -mTextLeftPos);
					int Left0 = (int)(Left/mTwipPerCmm);
	
					if( nTwipLeftPos > mTextLeftPos )
						mLeft = getPixelPos(  mTextLeftPos +(  (int)(mTwipPerCmm*Left0)) );
					else
						mLeft = getPixelPos(  mTextLeftPos -(  (int)(mTwipPerCmm*Left0))  );
									
					if(  mLeft < mPageLeftLogical )
						mLeft = mPageLeftLogical;
					if( mLeft > mRight - mPixelPerCmm)
						mLeft = mRight - mPixelPerCmm;
					
					break;
	    		case 3:
	    			int nTwipRightPos = getTwipPos(mRight);
					int Right = Math.abs(nTwipRightPos - mTextLeftPos);					
					int Right0 = (int)(Right/mTwipPerCmm);
									
					if( nTwipRightPos > mTextLeftPos)
						mRight = getPixelPos( mTextLeftPos + (int)(mTwipPerCmm*Right0) );
					else
						mRight = getPixelPos(  mTextLeftPos - (  (int)(mTwipPerCmm*Right0) )  );
									
					// The right marker stays at least one unit right of whichever of indent and
					// left margin is further right, and within the page's right bound.
					int nMaxLeft = Math.max(mLeft, mIndent);
					if( mRight < nMaxLeft + mPixelPerCmm )
						mRight = nMaxLeft + mPixelPerCmm;
					if( mRight > (mPageRightLogical ))
						mRight = (mPageRightLogical );
					break;
    		}
    	}    	
        
        this.invalidate();
        // Runs after the snapping so the balloon shows the snapped value.
        displayBalloon();
        
        // 누르고 있는 탭 위치에 가이드라인 표시
        switch ( mPressType ) {
        case 1: //Indent
        	if( mBaseView != null ) {
		        mBaseView.setRulerGuideLinePosition(mIndent);
		        mBaseView.drawAllContents();
		        return true;
        	}
        	break;
            
        case 2: //Left
        	if( mBaseView != null ) {
	        	mBaseView.setRulerGuideLinePosition(mLeft);
	            mBaseView.drawAllContents();
	            return true;
        	}
        	break;
        	
        case 3: //Right
        	if( mBaseView != null ) {
	        	mBaseView.setRulerGuideLinePosition(mRight);
	            mBaseView.drawAllContents();
	            return true;
        	}
        	break;
        } 
        
        // Reached when no marker is held, for example after ACTION_UP, so -1 takes the guideline
        // away in the document view.
        if( mBaseView != null)
	    {
    		mBaseView.setRulerGuideLinePosition(-1);
    		mBaseView.drawAllContents();
	    }
        
        return true;
    }
    
    /**
     * Needs Init to have set mBalloon, since it is read on every path.
     */
    private void displayBalloon() {
    	
    	if( mPressType == 1 || mPressType == 2 ||  mPressType == 3 ) {
			int GAP 		= (int)( 30*m1dippixel );
			int balloonX	= 0;
			int balloonY	= 0;
			
			String text		= "";
			String unit		= "\"";
			
			if ( mPressType == 1 )
			{
				int indentTwip= getTwipPos( mIndent );
				// Twips from the text left edge over 1440 twips per inch give inches, and times
				// 2.54 give cm. For example, 720 twips shows 0.50" or 1.3cm.
				double indentVal = (double)Math.abs( indentTwip - mTextLeftPos ) / 1440.0;
				double indentCm = (double)(indentVal * 2.54); 
				
				if( mUseInchUnit )
					text = String.format( Locale.getDefault(), "%.2f", (float) (indentVal  * 10) / 10); 
				else{
					text = String.format( Locale.getDefault(), "%.1f", (float) (indentCm  * 10) / 10);
					unit	= "cm";
				}
				mBalloon.setText(text+unit);
				
		        mBalloon.measure(0, 0);
		        // The balloon sits GAP to the left of the marker and flips to the right when it
		        // would start at a negative x. Vertically it is centred in the ruler.
		        balloonX = mIndent-mBalloon.getMeasuredWidth()-GAP;
		        if ( balloonX < 0 ) balloonX = mIndent+GAP;
				balloonY = (getHeight() - mBalloon.getMeasuredHeight())/2;
			}
			else if ( mPressType == 2 )
			{
				int leftTwip = getTwipPos( mLeft );
				double leftVal = (double)Math.abs( leftTwip - mTextLeftPos ) / 1440.0;
				double leftCm = (double)( leftVal * 2.54 );
				if( mUseInchUnit )
					text = String.format( Locale.getDefault(), "%.2f", (float) (leftVal  * 10) / 10);
				else{
					text = String.format( Locale.getDefault(), "%.1f", (float) (leftCm  * 10) / 10);
					unit	= "cm";
				}
				mBalloon.setText(text+unit);
				
		        mBalloon.measure(0, 0);
		        balloonX	= mLeft-mBalloon.getMeasuredWidth()-GAP;
		        if ( balloonX < 0 ) balloonX = mLeft+GAP;
				balloonY = (getHeight() - mBalloon.getMeasuredHeight())/2;
			}
			else if ( mPressType == 3 )
			{
				int rightTwip = getTwipPos( mRight );
				double rightVal = (double)Math.abs( rightTwip - mTextLeftPos ) / 1440.0;
				double rightCm = (double)( rightVal * 2.54 );
				if( mUseInchUnit )
					text = String.format( Locale.getDefault(), "%.2f", (float) (rightVal  * 10) / 10);
				else{
					text = String.format( Locale.getDefault(), "%.1f", (float) (rightCm  * 10) / 10);
					unit	= "cm";
				}
				mBalloon.setText(text+unit);
				
		        mBalloon.measure(0, 0);
		        balloonX	= mRight-mBalloon.getMeasuredWidth()-GAP;
		        if ( balloonX < 0 ) balloonX = mRight+GAP;
				balloonY = (getHeight() - mBalloon.getMeasuredHeight())/2;
			}
			
			// Placement goes through the margins, so the parent container must be a FrameLayout.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBalloon.getLayoutParams();
			lp.leftMargin = balloonX; 
			lp.topMargin = balloonY;
			
			if( !mBalloon.isShown() ) {
				mBalloon.setVisibility( View.VISIBLE );
			}

    	}
    	else
    	{
    		if ( mBalloon.isShown() ) {
    			mBalloon.setVisibility( View.GONE );
    		}
    	}
    }
    
    // 엔진에서 자 정보를 받아 최신화
    public void updateFromEngine() {

    	mUseInchUnit 	= CMModelDefine.B.USE_INCH_UNIT(getContext());
    	
    	EV.RULERBAR_PAGE_INFO tRulerBarData = EvInterface.getInterface().EV().getRulerbarPgInfo();
    	EvInterface.getInterface().IGetRulerbarPgInfo(tRulerBarData);
        if (tRulerBarData.nReturn == 0)
        {
        	mRight	= mLeft = mIndent = -100;
        	mReturnType = 0;
            invalidate();
            
        	return;
        }

    	/************************************
    	 * Engine 좌표값 정보
    	 ************************************/
        mPageLeftLogical	= tRulerBarData.nPageLeftLogical;
		mTextLeftPos		= tRulerBarData.nTextLeftPos;
		mTextRightPos		= tRulerBarData.nTextRightPos;
		mPageRightPos		= tRulerBarData.nPageRightPos;
		mPageRightLogical	= tRulerBarData.nPageRightLogical;
		
		// Page width in twips over its pixel span. For example, 12240 twips over 812 px gives
		// about 15.07 twips per pixel.
		mTwipPerPixel = (float)tRulerBarData.nPageRightPos/(tRulerBarData.nPageRightLogical - tRulerBarData.nPageLeftLogical);
        
        if (tRulerBarData.nReturn == 2)
        {
        	mRight	= mLeft = mIndent = -100;
        	mReturnType = 2;
            invalidate();
        	return;
        }

    	mReturnType = 1;
    	/************************************
    	 * Engine Doc Parapraph Position
    	 ************************************/
    	EV.PARAATT_INFO paAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();
		// Paragraph values are scaled by 20 into the twip space of mTextLeftPos; uiChangeInfo
		// divides by 20 to go back.
		int nLeftMargin 	= paAtt_info.a_LeftMargineValue * 20;
		int nRightMargin	= paAtt_info.a_RightMarginValue * 20;
		int nFirstLine 		= paAtt_info.a_FirstLineValue * 20;
		
		// A positive first line puts the indent right of the left margin. Otherwise the paragraph
		// hangs: the indent sits at the margin and the left marker moves right by the hang. For
		// example, margin 720 and first line -360 give indent at text+720 and left at text+1080.
		if (nFirstLine > 0) {
			mIndentTwipPos	= mTextLeftPos + nLeftMargin + nFirstLine;
		} else {
			mIndentTwipPos	= mTextLeftPos + nLeftMargin;
		}
		
		if (nFirstLine > 0) {
			mLeftTwipPos = mTextLeftPos + nLeftMargin;
		} else {
			mLeftTwipPos = mTextLeftPos + nLeftMargin - nFirstLine;
		}
		
		mRightTwipPos	= mTextRightPos - nRightMargin;
		
		mIndent	= getPixelPos( mIndentTwipPos );
		mLeft	= getPixelPos( mLeftTwipPos );
		mRight	= getPixelPos( mRightTwipPos );
		
		invalidate();
		
    }
    
    /**
     * Twips to pixels: the page left bound plus twips over mTwipPerPixel. For example, with left
     * bound 50 and 15 twips per pixel, 1500 twips maps to 150.
     */
    private int getPixelPos( int twipPos ) {
    	return ( mUseInchUnit )? (int)( mPageLeftLogical + twipPos / mTwipPerPixel ) : 
    			(int)( mPageLeftLogical + twipPos / mTwipPerPixel );
    }

	/**
	 * The inverse of getPixelPos, so 150 px maps back to 1500 twips in the example there; the int
	 * cast truncates, which snapping relies on.
	 */
	private int getTwipPos( int pixelPos ) {
		
		return ( mUseInchUnit )? (int)( ( pixelPos - mPageLeftLogical ) * mTwipPerPixel ) : (int)( ( pixelPos - mPageLeftLogical ) * mTwipPerPixel );
	}
    
    // 자 위치 수정시 엔진 정보 변경
    private void uiChangeInfo( int mode, int oldWidth ) {
    	
        int changeLen		= 0;
        int changeLeft		= 0;
        int changeRight		= 0;
        int changeAtt 		= 0;

        if (mode  == 1 && mIndent != oldWidth) { // indent  
            int twipInd 	= getTwipPos(mIndent);
            changeAtt  = 32;

            // Leaves the indent right of the left marker as a positive first line. If the
            // paragraph was hanging before, the left margin is resent as the left marker's
            // distance, so the text body stays put.
            if (twipInd > mLeftTwipPos) {
                if (mIndentTwipPos > mLeftTwipPos) {
                    changeLen 	= twipInd - mLeftTwipPos;
                } else {
                    changeLeft 	= mLeftTwipPos  - mTextLeftPos;
                    changeLen 	= twipInd - mLeftTwipPos;
                    changeAtt	|= 64;
                }
            } else {
                // The indent at or left of the left marker becomes a hang: the margin moves to the
                // indent, and a zero or negative first line keeps the body at the left marker,
                // matching how updateFromEngine rebuilds both positions.
                changeLeft 	= twipInd - mTextLeftPos;
            	changeLen 	= twipInd - mLeftTwipPos;
            	changeAtt	|= 64;
            }
        } 
        else if (mode == 2 && mLeft != oldWidth) { // left
            int twipLeft	= getTwipPos(mLeft);
            changeAtt 		= 64;
            changeLeft 		= twipLeft - mTextLeftPos;
            
        } 
        else if (mode  == 3 && mRight != oldWidth) { // right
            int twipRight 	= getTwipPos(mRight);
            changeAtt  		= 128;
            // The right margin is measured inward from the text right edge.
            changeRight 	= mTextRightPos - twipRight;
        }
        
        // 기존 정보를 받아서 변경할 내용만 변경후 보낸다.
        
        EV.PARAATT_INFO ParaAtt = EvInterface.getInterface().IGetParaAttInfo_Editor();

		ParaAtt.a_MaskAtt				= changeAtt;
		ParaAtt.a_VAlign				= 0;
		ParaAtt.a_HAlign				= 0;
		ParaAtt.a_LeftMargineValue		= changeLeft/20;
		ParaAtt.a_RightMarginValue		= changeRight/20;
		ParaAtt.a_FirstLineType			= 0;
		ParaAtt.a_FirstLineValue		= changeLen/20;
		ParaAtt.a_LineSpace				= 0;
		ParaAtt.a_LineSpaceValue		= 0;
		ParaAtt.a_ParaTopValue			= 0;
		ParaAtt.a_ParaBottomValue		= 0;
		ParaAtt.a_Bidi					= 0;
		ParaAtt.a_Flow					= 0;
		ParaAtt.a_Undo					= 1;
		
		// 정보 변경후 재요청
		EvInterface.getInterface().ISetParaAttribute( ParaAtt );
        // Reloads so the markers match what the engine actually applied.
        updateFromEngine();
        
        return;
    }
    
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// mActivity is only set by Init, so a size change before Init does not query the engine.
		if (w > 0 && h > 0 && mActivity != null) {
			updateFromEngine();
		}
	}

    
    /**
     * Nothing is drawn while mReturnType is 0. With 2 only the scale and mBmpMain are drawn, and
     * with 1 the markers follow.
     */
    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas ) ;
        mUseInchUnit		= CMModelDefine.B.USE_INCH_UNIT(getContext());
        if(mReturnType == 0)
        	return;
        
        drawRuler(canvas);
		
		if( mBmpMain != null )
			canvas.drawBitmap(mBmpMain , 0, 0, null);
		
		if(mReturnType == 2)
        	return;
		
        // Markers are centred on their x positions; the indent hangs from the top and the left and
        // right markers sit on the bottom edge.
        int tsIndent	= mBmpIndent.getWidth() / 2;
        int tsHeight  	= mBmpIndent.getHeight();
        int tsRight 	= tsIndent;
        int trimY	 	= getHeight() - tsHeight;
        
        Bitmap mBmp_Indent 	= (mPressType == 1)? mBmpIndent_p : mBmpIndent;
        Bitmap mBmp_Left 	= (mPressType == 2)? mBmpLeft_p : mBmpLeft;
        Bitmap mBmp_Right 	= (mPressType == 3)? mBmpRight_p : mBmpRight;
        
        canvas.drawBitmap( mBmp_Indent, mIndent - tsIndent, 0, null );
        canvas.drawBitmap( mBmp_Left, mLeft - tsIndent, trimY, null );
        canvas.drawBitmap( mBmp_Right, mRight - tsRight, trimY, null );

        if ( mPressType == 1 ) {
        	drawGuidline(canvas);
        }

    }
    
    /**
     * Stacks guide dots straight down under the indent marker, one dot height apart, from one dot
     * height below the top to the bottom edge.
     */
    public void drawGuidline(Canvas canvas) {
		
    	int h	= getHeight();
    	int x	= mIndent	- (mBmpGuideDot.getWidth() / 2);
    	int y	= mBmpGuideDot.getHeight();
    	int d	= mBmpGuideDot.getHeight();
    	
    	while( y < h ) {
    		canvas.drawBitmap( mBmpGuideDot, x, y, null );
    		y += d;
    	}
    }
	
    /**
     * Runs from every constructor, loading marker bitmaps and nine-patches once; m1dippixel holds
     * pixels per dp.
     */
    protected void init() {
    	mBmpMain = null;

    	mBmpIndent		= BitmapFactory.decodeResource( getResources(), R.drawable.tab_ruler_top_n );
    	mBmpIndent_p	= BitmapFactory.decodeResource( getResources(), R.drawable.tab_ruler_top_p );
    	mBmpLeft		= BitmapFactory.decodeResource( getResources(), R.drawable.tab_ruler_bottom_n );
    	mBmpLeft_p		= BitmapFactory.decodeResource( getResources(), R.drawable.tab_ruler_bottom_p );
    	mBmpRight		= BitmapFactory.decodeResource( getResources(), R.drawable.tab_ruler_bottom_n );
    	mBmpRight_p		= BitmapFactory.decodeResource( getResources(), R.drawable.tab_ruler_bottom_p );
    	mBmpGuideDot	= BitmapFactory.decodeResource( getResources(), R.drawable.img_ruler_guide );
    	
    	m1dippixel = Utils.dipToPx(getContext(), 1);
    	
    	Bitmap bmpEdge 			= BitmapFactory.decodeResource(getResources(), RULER_BG_EDGE);
		mEdgeNinePatch		= new NinePatch(bmpEdge, bmpEdge.getNinePatchChunk(), null);
		Bitmap bmpCenter		= BitmapFactory.decodeResource(getResources(), RULER_BG_CENTER);
		mCenterNinePatch	= new NinePatch(bmpCenter, bmpCenter.getNinePatchChunk(), null);
    	
		Bitmap bmpRulerBg	= BitmapFactory.decodeResource(getResources(), RULER_BG_BOTTOM);
		mRulerBgNinePatch	= new NinePatch(bmpRulerBg, bmpRulerBg.getNinePatchChunk(), null);
    	// Parsed separately because the paddings from the chunk are needed for tick geometry.
    	mBgBottomChunk	= new NinePatchChunk().deserialize(bmpRulerBg.getNinePatchChunk());
    	
    }

    /**
     * Must be called after the view is added to its FrameLayout parent, which has to contain the
     * R.id.ruler_balloon TextView.
     */
    public void Init( Activity activity, EvBaseView baseView ) {
    	mActivity = activity;
    	mBaseView = baseView;
    	mBmpMain = null;
    	mContainer = (FrameLayout)getParent();
    	mBalloon = (TextView) mContainer.findViewById( R.id.ruler_balloon );
    }

    /**
     * Returns a buffer of exactly the requested size, reusing mBmpMain when the size matches. A
     * size change recycles the old bitmap, so earlier references to it must not be used. Either
     * dimension being zero returns null.
     */
    public Bitmap OnGetRulerbarBitmap(int nWidth, int nHeight) { 

    	Bitmap returnBitmap = null;
    	
    	if( nWidth != 0 && nHeight != 0 ) {
    		if( mBmpMain== null ) {
    			mBmpMain = Bitmap.createBitmap( nWidth, nHeight, Bitmap.Config.RGB_565 );
    		} else {
    			if( mBmpMain.getWidth() != nWidth || mBmpMain.getHeight() != nHeight) {
    	    		mBmpMain.recycle();
    	    		mBmpMain = Bitmap.createBitmap( nWidth, nHeight, Bitmap.Config.RGB_565 );
    			}
    		}

    		returnBitmap = mBmpMain;
    	}
    	return returnBitmap;
    }

	/**
	 * Visibility is that of the container once Init has run, because show and hide toggle the
	 * container, not this view.
	 */
	@Override
	public boolean isShown() {
		if ( mContainer != null ) {
			return mContainer.isShown();
			
		} else {
			return super.isShown();
		}
	}
    
    public void show() {
    	if (mContainer != null)
    		mContainer.setVisibility(View.VISIBLE);
	}

    public void hide() {
    	if (mContainer != null)
    		mContainer.setVisibility(View.GONE);
	}
    
    /**
     * Draws the edge and centre backgrounds split at the text edges, then labelled ticks at unit
     * steps outward from the text left edge, which is labelled 0.
     */
    private void drawRuler(Canvas canvas) {
    	if( mReturnType != 1 && mReturnType != 2)
    		return;
    	
    	int nRulerWidth		= this.getWidth();
		int nRulerHeight	= this.getHeight();
		
		// 너비 또는 높이가 0으로 들어올 경우 눈금을 그릴 수 없음 ( 에러 방지를 위해 처리 )
		if ( nRulerWidth < 1 || nRulerHeight < 1 ) return;
		
		int nBgHeight = (int)Utils.dipToPx(getContext(), RULER_HEIGHT_DP);
		int nTicY	  = nRulerHeight - nBgHeight;
		int nLeft	  = getPixelPos(mTextLeftPos);
		int nRight	  = getPixelPos(mTextRightPos);

		mEdgeNinePatch.draw(canvas, new Rect(0, 0, nLeft, nTicY));
		mEdgeNinePatch.draw(canvas, new Rect(nRight, 0, nRulerWidth, nTicY));
		mCenterNinePatch.draw(canvas, new Rect(nLeft, 0, nRight, nTicY));
		mRulerBgNinePatch.draw(canvas, new Rect(0, nTicY, nRulerWidth, nTicY + nBgHeight));
		
		Paint linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		float lineWidth	= Utils.dipToPixel(getContext(), RULER_LINE_WIDTH_DP);
		// Tick lines fill the bottom background between its nine-patch top and bottom paddings.
		float nLineHeight = nBgHeight - mBgBottomChunk.mPaddings.top - mBgBottomChunk.mPaddings.bottom;
		
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setColor(RULER_LINE_COLOR);
		
		Paint textPaint = new Paint();
		int textSize	= Utils.dipToPixel(getContext(), RULER_TEXT_SIZE_DP);
		textPaint.setTextSize(textSize);
		textPaint.setColor(RULER_TEXT_COLOR);
		
		int num				= 0;
		int nNumber			= 0;	// 눈금에 표시되는 숫자

		double pixelUnit	= 0;
		
		double lengthCm		= 566.9291338582677/mTwipPerPixel; //1cm당 픽셀값
		double lengthInch	= 1440.0/mTwipPerPixel;  //1inch당 픽셀값
				
		// Labels every second unit when one cm is under 30 px or one inch under 11.81 px; either
		// test alone is enough. For example, 20 twips per pixel gives about 28.3 px per cm, so the
		// labels run 0, 2, 4.
		if( lengthCm < 30 || lengthInch < 11.81 )
			num = 2;
		else
			num = 1;
		
    	// Baseline near the vertical middle of the ruler. For example, a height of 40 and a text
    	// size of 18 gives (40+9)/2 = 24.
    	int nLinePos = (int) ((nRulerHeight + textSize/2)/ 2.0f);

		// Each position comes from nNumber times the unit length rather than by adding steps, so
		// rounding does not build up; the loop stops at the page's right bound.
		for( int k = nLeft; k < mPageRightLogical; k = (int) (nLeft + pixelUnit)) {
			String strNum = "" + nNumber;
			int numWidth = (int)textPaint.measureText(strNum);
			canvas.drawText(strNum, k - numWidth/2.0f, nLinePos, textPaint);
			canvas.drawLine(k, nTicY + mBgBottomChunk.mPaddings.top, k, nTicY + mBgBottomChunk.mPaddings.top + nLineHeight, linePaint);
			nNumber += num;
			
			if( mUseInchUnit )
				pixelUnit = nNumber * lengthInch;
			else
				pixelUnit = nNumber * lengthCm;
		}


		
		if( mUseInchUnit )
			pixelUnit = num * lengthInch;
		else
			pixelUnit = num * lengthCm;
		
		nNumber = num;
		// The second pass walks left from the text edge starting at one label step, so 0 is not
		// drawn twice, and stops at the page's left bound.
		for( int k = (int) (nLeft - pixelUnit); k > mPageLeftLogical; k = (int) (nLeft - pixelUnit)) {
			String strNum = "" + nNumber;
			int numWidth = (int)textPaint.measureText(strNum);
			canvas.drawText(strNum, k - numWidth/2.0f, nLinePos, textPaint);
			canvas.drawLine(k, nTicY + mBgBottomChunk.mPaddings.top, k, nTicY + mBgBottomChunk.mPaddings.top + nLineHeight, linePaint);
			nNumber += num;
			if( mUseInchUnit )
				pixelUnit = nNumber * lengthInch;
			else
				pixelUnit = nNumber * lengthCm;
		}
    }
    
    public boolean isRulerMode() {
    	return mRulerModeFlag;
    }
    
    public void setRulerMode( boolean set ) {
    	mRulerModeFlag = set;
    }
    
    /**
     * Releases the container's drawables and clears mTouchPos, so no touch events should reach the
     * view after this call.
     */
    public void RulerViewFinalize() {
    	
    	if(mContainer != null) {
    		Utils.unbindDrawables(mContainer);
    		mContainer = null;
    	}
    	if(mTouchPos != null) {
    		mTouchPos = null;
    	}
    }
    
    /**
     * Reads the binary nine-patch chunk that Bitmap.getNinePatchChunk returns, keeping the divider
     * arrays, colours and content paddings.
     */
    private class NinePatchChunk {
        
        public static final int TRANSPARENT_COLOR = 0x00000000;
        public static final int NO_COLOR = 0x00000001;

        public int[] mDivX;
        public int[] mDivY;
        public int[] mColor;
        public final Rect mPaddings = new Rect();
        
        private void readIntArray(int[] data, ByteBuffer buffer) {
            for (int i = 0, n = data.length; i < n; ++i) {
                data[i] = buffer.getInt();
            }
        }

        /**
         * Throws when a divider count is zero or odd.
         */
        private void checkDivCount(int length) {
            if (length == 0 || (length & 0x01) != 0) {
                throw new RuntimeException("invalid nine-patch: " + length);
            }
        }

        /**
         * Reads in native byte order and returns a new chunk, or null when the first byte is 0.
         * Three count bytes size the arrays, eight bytes are skipped, four paddings are read, four
         * more bytes are skipped, and then the x dividers, y dividers and colours follow.
         */
        public NinePatchChunk deserialize(byte[] data) {
            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
            if (buffer.get() == 0) return null;

            NinePatchChunk chunk = new NinePatchChunk();
            chunk.mDivX = new int[buffer.get()];
            chunk.mDivY = new int[buffer.get()];
            chunk.mColor = new int[buffer.get()];
            checkDivCount(chunk.mDivX.length);
            checkDivCount(chunk.mDivY.length);

            // skip 8 bytes
            buffer.getInt();
            buffer.getInt();

            chunk.mPaddings.left = buffer.getInt();
            chunk.mPaddings.right = buffer.getInt();
            chunk.mPaddings.top = buffer.getInt();
            chunk.mPaddings.bottom = buffer.getInt();

            buffer.getInt();

            readIntArray(chunk.mDivX, buffer);
            readIntArray(chunk.mDivY, buffer);
            readIntArray(chunk.mColor, buffer);
            return chunk;
        }
    }
}
