/*
 * Builds a fixed grid of colour swatches, seven per row, with a "more colours" button below them,
 * and forwards clicks to one listener set from outside. The constructor creates every swatch and
 * keeps it in mSwatches so that paint can redraw each background later. A swatch click passes its
 * own colour, and the button passes 0. setSelectedColor repaints every swatch and frames the ones
 * whose RGB matches.
 */
package com.privenex.polarisoffice6.common.marker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.polarisoffice6.R;

/**
 * A palette of colour swatches with a "more colours" button. A swatch reports its colour with
 * COLOR_TYPE_PALETTE; the button reports COLOR_TYPE_MORE, which asks for the colour picker.
 */
public class ColorPaletteLinearLayout extends LinearLayout {
	public interface OnClickListener {
		void onClick(int colorType, int color);
	}

	public static final int COLOR_TYPE_PALETTE = 0;
	public static final int COLOR_TYPE_MORE = 11;

	private static final int[] COLORS = {
		Color.WHITE, 0xFFF2F2F2, 0xFFD9D9D9, 0xFFBFBFBF, 0xFF808080, 0xFF404040, Color.BLACK,
		0xFFFFC7CE, 0xFFFFEB9C, 0xFFC6EFCE, 0xFFDDEBF7, 0xFFBDD7EE, 0xFFE4DFEC, 0xFFFCE4D6,
		0xFFC00000, 0xFFFF0000, 0xFFFFC000, 0xFFFFFF00, 0xFF92D050, 0xFF00B050, 0xFF00B0F0,
		0xFF0070C0, 0xFF002060, 0xFF7030A0, 0xFF44546A, 0xFF4472C4, 0xFFED7D31, 0xFFA5A5A5 };
	/**
	 * 28 colours over 7 columns give four full rows.
	 */
	private static final int COLUMNS = 7;

	private OnClickListener mListener;
	private final View[] mSwatches = new View[COLORS.length];

	public ColorPaletteLinearLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// 32 dp in pixels; at density 2.0 each swatch is 64 px square.
		int size = Math.round(getResources().getDisplayMetrics().density * 32);
		LinearLayout row = null;
		for (int i = 0; i < COLORS.length; i++) {
			// A new row starts at swatches 0, 7, 14 and 21, so row is set before the first swatch
			// is added to it.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(context);
				addView(row);
			}
			final int color = COLORS[i];
			View swatch = new View(context);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks that arrive before a listener is set are ignored.
					if (mListener != null)
						mListener.onClick(COLOR_TYPE_PALETTE, color);
				}
			});
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(2, 2, 2, 2);
			row.addView(swatch, lp);
			mSwatches[i] = swatch;
		}
		Button more = new Button(context);
		more.setText(R.string.dm_more_colors);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onClick(COLOR_TYPE_MORE, 0);
			}
		});
		addView(more);
		// Draws every swatch unframed, since no swatch has a background until paint runs.
		paint(null);
	}

	/**
	 * Takes this class's own interface, so it overloads View.setOnClickListener instead of
	 * replacing it.
	 */
	public void setOnClickListener(OnClickListener listener) {
		mListener = listener;
	}

	/** The swatch of this colour (alpha ignored) gets a thick frame. */
	public void setSelectedColor(int color) {
		paint(color);
	}

	private void paint(Integer selected) {
		for (int i = 0; i < COLORS.length; i++) {
			GradientDrawable d = new GradientDrawable();
			d.setColor(COLORS[i]);
			// Only the low 24 bits are compared, so selecting 0x80FF0000 frames the 0xFFFF0000
			// swatch.
			boolean bSelected = selected != null && (COLORS[i] & 0xFFFFFF) == (selected & 0xFFFFFF);
			d.setStroke(bSelected ? 6 : 1, bSelected ? 0xFF1E88E5 : Color.GRAY);
			mSwatches[i].setBackground(d);
		}
	}
}
