/*
 * Shows the line-type and line-width choices for a line panel, replacing the parent's single
 * layout with up to four rows of image buttons when the panel type is 5, 7 or 12. The four rows
 * act as one list: a 1-based flat index counts through row 1, then row 2, row 3 and row 4, each
 * row adding its button count. HandlerMessageLineType turns a row click into that flat index and
 * passes it to setStyle, which notifies the listener, restores a zero colour and applies the
 * width. In word documents the width wheel is also refilled with the widths allowed for the chosen
 * line type.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.WheelButtonOutlineCustom;

import java.util.ArrayList;

public class PanelLineTableButton extends PanelLineButton implements EvBaseE.EV_LINE_TYPE {
	
	/**
	 * Allowed border widths; by the constant names each value is the width times 100, e.g. 225 for
	 * two and a quarter.
	 */
	private final int BORDER_LINE_WIDTH_QUATER_INTEGER					= 25;
	private final int BORDER_LINE_WIDTH_HALF_INTEGER					= 50;
	private final int BORDER_LINE_WIDTH_THREE_QUATER_INTEGER			= 75;
	private final int BORDER_LINE_WIDTH_ONE_INTEGER						= 100;
	private final int BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER			= 150;
	private final int BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER			= 225;
	private final int BORDER_LINE_WIDTH_THREE_INTEGER					= 300;
	private final int BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER			= 450;
	private final int BORDER_LINE_WIDTH_SIX_INTEGER						= 600;

	/**
	 * Looked up only for document type 1, so it stays null otherwise and setStyle then skips the
	 * wheel refill.
	 */
	protected WheelButtonOutlineCustom mLineWidth;

	public PanelLineTableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initLineTypeLayout() {
		// Only panel types 5, 7 and 12 use the four-row layout; every other type falls through to
		// the parent layout.
		if(mPanelType == 5 || mPanelType == 7 || mPanelType == 12)
		{
			mType1 = (PanelButtonImage) findViewById(R.id.lineType1);
			mType2 = (PanelButtonImage) findViewById(R.id.lineType2);
			mType3 = (PanelButtonImage) findViewById(R.id.lineType3);
			mType4 = (PanelButtonImage) findViewById(R.id.lineType4);
			
			mType1.setStyleType(mStyleType);
			mType2.setStyleType(mStyleType);
			mType3.setStyleType(mStyleType);
			mType4.setStyleType(mStyleType);
			
			// 1: word, 2: cell, 3: presentation
			switch (mFragment.getDocInfo().getDocType()) {
			case 1:
				// Word is the only document type that gets the width wheel, four rows and 20 line
				// types.
				mLineWidth = (WheelButtonOutlineCustom) findViewById(R.id.lineWidthSpin);
				
				mType1.initImage(5, false, R.array.array_line_type_word_1);
				mType2.initImage(5, false, R.array.array_line_type_word_2);
				mType3.initImage(5, false, R.array.array_line_type_word_3);
				mType3.setVisibility(View.VISIBLE);
				mType4.initImage(5, false, R.array.array_line_type_word_4);
				mType4.setVisibility(View.VISIBLE);
				mLineTypeCount = 20;
				break;
			case 2:
				// Cell documents use the parent layout; the return skips the handler wiring and
				// default selection below.
				super.initLineTypeLayout();
				return;
			case 3:
				mType1.initImage(5, false, R.array.array_line_type_slide_1);
				mType2.initImage(5, false, R.array.array_line_type_slide_2);
				mLineTypeCount = 10;
				break;
			}
			
			// Handler ids 4 to 7 must match the cases in HandlerMessageLineType, which map them
			// back to rows 1 to 4.
			mType1.addHandler(mHandler, 4);
			mType2.addHandler(mHandler, 5);
			mType3.addHandler(mHandler, 6);
			mType4.addHandler(mHandler, 7);
			
			// 테이블 border outside 타입은 font color와 width를 변경해준다.
			if (mPanelType == 7 || mPanelType == 12)
			{
				// Selects the first button of row 1 so the panel opens on line type 1.
				setLineTypeIndex(1);

				mColor.setColor(Color.BLACK,false);
				
				// The width spinner may be absent from this layout, so it is only reset when
				// present.
				if (mWidthSpin != null)
					mWidthSpin.setData(0.01f, false);
				
			}
			
			return;
		}
		
		super.initLineTypeLayout();
	}
	
	@Override
	protected void HandlerMessageLineType( int handler, int index )
	{
			int nLayOutNo = 0;
			int indexWithOutLayout = 0;
			
			// An unknown handler id leaves the selection untouched and passes the raw index to
			// setStyle unchanged.
			switch (handler) {
			case 4:
				nLayOutNo = 1;
				// index is the 1-based button number inside the clicked row; the offsets below
				// turn it into the flat index.
				setLineTypeIndex(false, 0, nLayOutNo, index);
				break;
			case 5:
				nLayOutNo = 2;
				setLineTypeIndex(false, 0, nLayOutNo, index);
				indexWithOutLayout += mType1.getButtonCount();
				break;
			case 6:
				nLayOutNo = 3;
				setLineTypeIndex(false, 0, nLayOutNo, index);
				indexWithOutLayout += mType1.getButtonCount() + mType2.getButtonCount();
				break;
			case 7:
				nLayOutNo = 4;
				setLineTypeIndex(false, 0, nLayOutNo, index);
				indexWithOutLayout += mType1.getButtonCount() + mType2.getButtonCount() + mType3.getButtonCount();
				break;
			}
			// If row 1 holds 5 buttons, clicking button 3 of row 2 gives 3 + 5 = 8.
			index += indexWithOutLayout;
			setStyle(index);
	}
	
	@Override
	public void setLineTypeIndex(boolean bSave, int nIndex, int nLayOutNo, int nButtonNo) {
		if( bSave )
		{
			if( 0 == nIndex )
			{
				// With no row selected the saved index falls back to line type 1.
				if( -1 == mType1.getSelection() && -1 == mType2.getSelection() && -1 == mType3.getSelection() && -1 == mType4.getSelection() )
				{
					mOldLineTypeIndex = 1;
				}
				else 
				{
					// Only the first row with a selection counts, checked from row 1 downward.
					if( -1 != mType1.getSelection() )
					{
						mOldLineTypeIndex = mType1.getSelection() + 1;
					}
					else if( -1 != mType2.getSelection() )
					{
						mOldLineTypeIndex = mType2.getSelection() + 1 + mType1.getButtonCount();
					}
					else if( -1 != mType3.getSelection() )
					{
						mOldLineTypeIndex = mType3.getSelection() + 1 + mType1.getButtonCount() + mType2.getButtonCount();
					}
					else if( -1 != mType4.getSelection() )
					{
						mOldLineTypeIndex = mType4.getSelection() + 1 + mType1.getButtonCount() + mType2.getButtonCount() + mType3.getButtonCount();
					}
				}
				// Saving clears every row, so the later restore call can tell whether the user
				// picked anything in between.
				mType1.clearSelection();
				mType2.clearSelection();
				mType3.clearSelection();
				mType4.clearSelection();
			}
			else 
			{
				// Restores the saved index only when every row is still empty; a new pick is kept.
				if( -1 == mType1.getSelection() && -1 == mType2.getSelection() && -1 == mType3.getSelection() && -1 == mType4.getSelection() )
				{
					setLineTypeIndex(mOldLineTypeIndex);
				}
			}
		}
		else 
		{
			// The non-saving path selects one button: all rows are cleared first so only one row
			// shows a selection.
			mType1.clearSelection();
			mType2.clearSelection();
			mType3.clearSelection();
			mType4.clearSelection();
			if( 1 == nLayOutNo )
			{
				mType1.setSelection(nButtonNo - 1);
			}
			else if( 2 == nLayOutNo )
			{
				mType2.setSelection(nButtonNo - 1);
			}
			else if( 3 == nLayOutNo )
			{
				mType3.setSelection(nButtonNo - 1);
			}
			else if( 4 == nLayOutNo )
			{
				mType4.setSelection(nButtonNo - 1);
			}
		}
	}
	
	// Line Type
	@Override
	protected int getLineTypeIndex()
	{
		int 	nIndex = 0;
		
		// Returns 1 when nothing is selected, never 0, so callers always get a valid line type.
		if( -1 == mType1.getSelection() && -1 == mType2.getSelection() && -1 == mType3.getSelection() && -1 == mType4.getSelection() )
		{
			nIndex = 1;
		}
		else if( -1 != mType1.getSelection() )
		{
			nIndex = mType1.getSelection() + 1;
		}
		else if( -1 != mType2.getSelection() )
		{
			nIndex = mType2.getSelection() + 1 + mType1.getButtonCount();
		}
		else if( -1 != mType3.getSelection() )
		{
			nIndex = mType3.getSelection() + 1 + mType1.getButtonCount() + mType2.getButtonCount();
		}
		else if( -1 != mType4.getSelection() )
		{
			nIndex = mType4.getSelection() + 1 + mType1.getButtonCount() + mType2.getButtonCount() + mType3.getButtonCount();
		}
		return nIndex;
	}
	
	@Override
	public void setLineTypeIndex(int nIndex)
	{
		mType1.clearSelection();
		mType2.clearSelection();
		mType3.clearSelection();
		mType4.clearSelection();
		
		// Index 0 leaves every row cleared.
		if( 0 == nIndex )
			return;
		
		// Moves to a zero-based position. With rows of 5 and 5 buttons, index 7 becomes 6, which
		// is not below 5 but is below 10, so row 2 gets button 6 - 5 = 1.
		nIndex -= 1;
		if( nIndex < mType1.getButtonCount() )
		{
			mType1.setSelection(nIndex);
		}
		else if( nIndex < mType1.getButtonCount() + mType2.getButtonCount() )
		{
			mType2.setSelection(nIndex - mType1.getButtonCount());
		}
		else if( nIndex < mType1.getButtonCount() + mType2.getButtonCount() + mType3.getButtonCount() )
		{
			mType3.setSelection(nIndex - mType1.getButtonCount() - mType2.getButtonCount());
		}
		else if ( nIndex < mType1.getButtonCount() + mType2.getButtonCount() + mType3.getButtonCount() + mType4.getButtonCount() )
		{
			mType4.setSelection(nIndex - mType1.getButtonCount() - mType2.getButtonCount() - mType3.getButtonCount());
		}
	}
	
	@Override
	public void setStyle(int style) {
		// The listener gets the flat line type first; cmdUI then refreshes the panel state.
		if( mListener != null )
		{
			mListener.onClickLineType(style);
			cmdUI(false, false, true, false, false);
		}
		
		// A colour of 0 is replaced by the previous colour when that is nonzero; otherwise cmdUI
		// is called with a different flag set.
		if (mColor.getColor() == 0)
		{
			if (mColor.getPrevColor() != 0)
			{
				mColor.setColor(mColor.getPrevColor(), false);

				// Reads the current shape line colour from the engine so the colour is applied
				// only when it differs.
				EV.SHAPE_LINE_COLOR tempSlc =  (EV.SHAPE_LINE_COLOR)EvShapeInterfaceUtil.getShapeInfo(4).get(4);
				// Requires selector 1 and a solid colour different from the restored one before
				// applying it.
				if(tempSlc.nLineColorSelector == 1 && (int)tempSlc.nSolidColor.nColor != mColor.getPrevColor() && mColor.getPrevColor() != 0)
					setLineColor(0, mColor.getPrevColor());
			}
			else 
			{
				cmdUI(false, true, false, false, false);			
			}
		}
		
		if( mWidthSpin != null )
		{
			// The width control is enabled again whenever a line type is chosen.
			mWidthSpin.setUIEnable(true);
			if(  mLineWidth != null )
				onWheelWidthUpdate(style, mWidthSpin.getPrevData());
			setLineWidth(mWidthSpin.getPrevData());
		}
	}
	

	/**
	 * Mobile Word 용 LineType별 WidthList 얻기
	 *
	 * @param nLineType line type
	 * @return widths allowed for the line type
	 */
	private ArrayList<Integer> getWordLineTypeWidthList(int nLineType) {
		// Returns an empty list for line types without a case, such as 0 or above 24;
		// onWheelWidthUpdate then leaves the wheel as it is.
		ArrayList<Integer> arrPtList = new ArrayList<Integer>();

		switch (nLineType) {
		case 1 :
		case 2 :
		case 3 :
		case 4 :
		case 5 :
		case 6 :
			arrPtList.add(BORDER_LINE_WIDTH_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_HALF_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_ONE_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_SIX_INTEGER);
			break;
		case 7:
		case 8:
			arrPtList.add(BORDER_LINE_WIDTH_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_HALF_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
			break;
		case 9:
		case 10:
		case 11:
			arrPtList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_SIX_INTEGER);
			break;
		case 14 :
			arrPtList.add(BORDER_LINE_WIDTH_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_HALF_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_ONE_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER);
			break;
		case 12:
		case 13:
		case 15:
		case 17:
		case 23:
		case 16:
		case 24:
			arrPtList.add(BORDER_LINE_WIDTH_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_HALF_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_ONE_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_SIX_INTEGER);
			break;
		// Types 18 and 19 allow only the two widths 75 and 150.
		case 18:
		case 19:
			arrPtList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
			break;
		case 21:
		case 22:
			arrPtList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER);
			arrPtList.add(BORDER_LINE_WIDTH_SIX_INTEGER);
			break;
		// Type 20 allows a single width, 300.
		case 20:
			arrPtList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
			break;
		default:
			break;
		}

		return arrPtList;
	}

	private void onWheelWidthUpdate(int nLineType, int curWidth) {
		ArrayList<Integer> arrPtList = getWordLineTypeWidthList(nLineType);
		// An empty list means the line type has no width rules, so the wheel is not changed.
		if( arrPtList == null || arrPtList.size() == 0 )
			return;

		boolean isCurWidthValid = false;
		for (int nWidth : arrPtList) {
			if (nWidth == curWidth) {
				isCurWidthValid = true;
				break;
			}
		}
		// A width not allowed for the type falls back to the first entry. For type 18 the list is
		// 75 and 150, so a current width of 100 becomes 75.
		if (!isCurWidthValid) {
			curWidth = arrPtList.get(0);
		}

		mLineWidth.updateData(arrPtList, curWidth);
	}
	
}
