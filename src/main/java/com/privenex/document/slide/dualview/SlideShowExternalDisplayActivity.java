package com.privenex.document.slide.dualview;

import android.app.Presentation;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;
import android.widget.ImageView;

import com.privenex.document.slide.SlideShowActivity;

/**
 * The slide show on an external display: the slides go to the display at WIDTH x HEIGHT, and
 * this device shows the same slide and takes the taps, swipes and keys.
 */
public class SlideShowExternalDisplayActivity extends SlideShowActivity {
	private Presentation mPresentation;
	private ImageView mExternalView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Display display = ExternalDisplayManager.getPresentationDisplay((DisplayManager) getSystemService(DISPLAY_SERVICE), 0);
		if (display != null) {
			mPresentation = new Presentation(this, display);
			mExternalView = new ImageView(mPresentation.getContext());
			mExternalView.setBackgroundColor(Color.BLACK);
			mExternalView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mPresentation.setContentView(mExternalView);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPresentation != null && !mPresentation.isShowing())
			mPresentation.show();
	}

	@Override
	protected void showSlide(Bitmap slide) {
		super.showSlide(slide);
		if (mExternalView != null)
			mExternalView.setImageBitmap(slide);
	}

	@Override
	protected void onDestroy() {
		if (mPresentation != null)
			mPresentation.dismiss();
		super.onDestroy();
	}
}
