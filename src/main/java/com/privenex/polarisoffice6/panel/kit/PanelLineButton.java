package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.R;

/**
 * Line panel: rows of line-type buttons sharing one 1-based type index, a line colour and a line
 * width wheel (hundredths of a point). What the user picks goes to the OnLineChangeListener; the
 * subclass maps the buttons of its rows to the type index.
 */
public abstract class PanelLineButton extends LinearLayout {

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
		for (PanelButtonImage row : new PanelButtonImage[] { mType1, mType2, mType3, mType4 })
			row.setStyleType(mStyleType);
		mType1.addHandler(mHandler, 4);
		mType2.addHandler(mHandler, 5);
		mLineTypeCount = 10;
	}

	/** Button index (1-based) of the row with handler id handler (4 = row 1) was clicked. */
	protected abstract void HandlerMessageLineType(int handler, int index);

	/**
	 * With bSave and nIndex 0: remembers the selected type and clears the rows; with bSave and
	 * another nIndex: restores the remembered type when nothing is selected. Without bSave: selects
	 * button nButtonNo (1-based) of row nLayOutNo.
	 */
	public abstract void setLineTypeIndex(boolean bSave, int nIndex, int nLayOutNo, int nButtonNo);

	/** The selected type, 1 when none is selected. */
	protected abstract int getLineTypeIndex();

	/** Selects type nIndex (1-based) across the rows; 0 selects none. */
	public abstract void setLineTypeIndex(int nIndex);

	/** The user chose line type style. */
	public abstract void setStyle(int style);

	/** Brings the parts of the panel up to date: the type rows, the colour, the width wheel (the arrows have no controls here). */
	protected void cmdUI(boolean type, boolean color, boolean width, boolean beginArrow, boolean endArrow) {
		if (type)
			setLineTypeIndex(getLineTypeIndex());
		if (color && mColor.getColor() == 0)
			mColor.setColor(Color.BLACK, true);
		if (width && mWidthSpin != null)
			mWidthSpin.setUIEnable(mType1.getSelection() != -1 || mType2.getSelection() != -1 || mType3.getSelection() != -1 || mType4.getSelection() != -1);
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
