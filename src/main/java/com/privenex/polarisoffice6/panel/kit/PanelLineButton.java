package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.WheelButtonOutlineCustom;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Line panel: rows of line-type buttons sharing one 1-based type index, a line colour and a line
 * width wheel (hundredths of a point). What the user picks goes to the OnLineChangeListener.
 */
public class PanelLineButton extends LinearLayout {

	public interface OnLineChangeListener {
		void onClickLineType(int lineType);

		void onLineColor(int color);

		void onLineWidth(int width);
	}

	/** The colour choice, remembering the colour before the last change. */
	protected static class LineColor extends CommonPanelColor {
		private int mPrevColor;

		public LineColor(Context context) {
			super(context, null);
		}

		@Override
		public void setColor(int color, boolean notify) {
			mPrevColor = getColor();
			super.setColor(color, notify);
		}

		public int getPrevColor() {
			return mPrevColor;
		}
	}

	private static final Integer[] WIDTHS = { 25, 50, 75, 100, 150, 225, 300, 450, 600 };

	protected DocumentFragment mFragment;
	protected int mPanelType;
	protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
	protected PanelButtonImage mType1, mType2, mType3, mType4;
	protected LineColor mColor;
	protected WheelButton mWidthSpin;
	protected int mLineTypeCount;
	protected int mOldLineTypeIndex = 1;
	protected OnLineChangeListener mListener;
	protected final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
		HandlerMessageLineType(msg.what, msg.arg1);
		return true;
	});

	public PanelLineButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Builds the panel of panelType for the document of fragment. */
	public void init(DocumentFragment fragment, int panelType, GUIStyleInfo.StyleType style, OnLineChangeListener listener) {
		mFragment = fragment;
		mPanelType = panelType;
		mStyleType = style;
		mListener = listener;
		removeAllViews();
		int[] rowIds = { R.id.lineType1, R.id.lineType2, R.id.lineType3, R.id.lineType4 };
		for (int id : rowIds) {
			PanelButtonImage row = new PanelButtonImage(getContext(), null);
			row.setId(id);
			addView(row);
		}
		mColor = new LineColor(getContext());
		mColor.setOnChangeColorHandler(msg -> {
			setLineColor(0, mColor.getColor());
			return true;
		});
		addView(mColor);
		WheelButtonOutlineCustom width = new WheelButtonOutlineCustom(getContext(), null);
		width.setId(R.id.lineWidthSpin);
		width.setData(new ArrayList<>(Arrays.asList(WIDTHS)), CommonNumberInputPopupWindow.INPUT_TYPE.HUNDREDTHS, 100);
		width.setOnValueChangeListener((button, value) -> setLineWidth(value));
		mWidthSpin = width;
		addView(width);
		initLineTypeLayout();
	}

	/** Two rows of five types. */
	protected void initLineTypeLayout() {
		mType1 = (PanelButtonImage) findViewById(R.id.lineType1);
		mType2 = (PanelButtonImage) findViewById(R.id.lineType2);
		mType3 = (PanelButtonImage) findViewById(R.id.lineType3);
		mType4 = (PanelButtonImage) findViewById(R.id.lineType4);
		mType1.initImage(5, false, R.array.array_line_type_slide_1);
		mType2.initImage(5, false, R.array.array_line_type_slide_2);
		mType3.setVisibility(View.GONE);
		mType4.setVisibility(View.GONE);
		for (PanelButtonImage row : rows())
			row.setStyleType(mStyleType);
		mType1.addHandler(mHandler, 4);
		mType2.addHandler(mHandler, 5);
		mLineTypeCount = 10;
	}

	private PanelButtonImage[] rows() {
		return new PanelButtonImage[] { mType1, mType2, mType3, mType4 };
	}

	/** Buttons in the rows before row (1-based). */
	private int buttonsBefore(int row) {
		int count = 0;
		for (int i = 0; i < row - 1; i++)
			count += rows()[i].getButtonCount();
		return count;
	}

	/** Button index (1-based) of the row with handler id handler (4 = row 1) was clicked. */
	protected void HandlerMessageLineType(int handler, int index) {
		int row = handler - 3;
		setLineTypeIndex(false, 0, row, index);
		setStyle(index + buttonsBefore(row));
	}

	/**
	 * With bSave and nIndex 0: remembers the selected type and clears the rows; with bSave and
	 * another nIndex: restores the remembered type when nothing is selected. Without bSave: selects
	 * button nButtonNo (1-based) of row nLayOutNo.
	 */
	public void setLineTypeIndex(boolean bSave, int nIndex, int nLayOutNo, int nButtonNo) {
		if (bSave) {
			boolean none = getSelectedIndex() == 0;
			if (nIndex == 0) {
				mOldLineTypeIndex = none ? 1 : getSelectedIndex();
				setLineTypeIndex(0);
			} else if (none) {
				setLineTypeIndex(mOldLineTypeIndex);
			}
		} else {
			setLineTypeIndex(0);
			if (nLayOutNo >= 1 && nLayOutNo <= 4)
				rows()[nLayOutNo - 1].setSelection(nButtonNo - 1);
		}
	}

	/** The selected type (1-based) across the rows, 0 for none. */
	private int getSelectedIndex() {
		for (int row = 1; row <= 4; row++)
			if (rows()[row - 1].getSelection() != -1)
				return rows()[row - 1].getSelection() + 1 + buttonsBefore(row);
		return 0;
	}

	/** The selected type, 1 when none is selected. */
	protected int getLineTypeIndex() {
		int index = getSelectedIndex();
		return index == 0 ? 1 : index;
	}

	/** Selects type nIndex (1-based) across the rows; 0 selects none. */
	public void setLineTypeIndex(int nIndex) {
		for (PanelButtonImage row : rows())
			row.clearSelection();
		for (int row = 1; row <= 4 && nIndex > 0; row++) {
			int count = rows()[row - 1].getButtonCount();
			if (nIndex <= count) {
				rows()[row - 1].setSelection(nIndex - 1);
				return;
			}
			nIndex -= count;
		}
	}

	/** The user chose line type style. */
	public void setStyle(int style) {
		if (mListener != null) {
			mListener.onClickLineType(style);
			cmdUI(false, false, true, false, false);
		}
	}

	/** Brings the parts of the panel up to date: the type rows, the colour, the width wheel (the arrows have no controls here). */
	protected void cmdUI(boolean type, boolean color, boolean width, boolean beginArrow, boolean endArrow) {
		if (type)
			setLineTypeIndex(getLineTypeIndex());
		if (color && mColor.getColor() == 0)
			mColor.setColor(Color.BLACK, true);
		if (width && mWidthSpin != null)
			mWidthSpin.setUIEnable(getSelectedIndex() != 0);
	}

	protected void setLineColor(int colorType, int color) {
		if (mListener != null)
			mListener.onLineColor(color);
	}

	protected void setLineWidth(int width) {
		if (mListener != null)
			mListener.onLineWidth(width);
	}
}
