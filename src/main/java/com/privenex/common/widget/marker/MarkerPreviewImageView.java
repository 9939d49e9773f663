/*
 * Draws a preview of a marker stroke: the constructor builds one Path through eight fixed dip
 * points, smoothed by sampling a uniform cubic B-spline over sliding windows of four points.
 * setThickness, setColor and setTransparency change the shared Paint and redraw. setPenStyle
 * rebuilds the path, as a straight line for style 3. onDraw strokes that path, except for style 2,
 * where it rebuilds the path itself and draws it again and again with a shrinking width.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class MarkerPreviewImageView extends ImageView {

	private Paint mPaint = null;
	private Path mPath = null;
	private int mPenStyle = 0;
	private float mMarginY = 0.0f;
	
	private Context mContext = null;

	/**
	 * Holds 0.5dp in pixels, truncated by the int cast; at density 1.5 it becomes (int)0.75 = 0.
	 */
	int mBorderThick = 0;
	private float [] x = new float[ 8 ];
	private float [] y = new float[ 8 ];
	private PointF [] mPt = new PointF[ 4 ];
	
	/**
	 * Uniform cubic B-spline weights for t = 0.1, 0.2 … 1.0, one row of four per sample, each row
	 * summing to 1; for example, t = 0.5 gives 1/48, 23/48, 23/48, 1/48.
	 */
	private float s_BSMatrix10by4[] = {
		0.1215f, 	0.657166667f,	0.221166667f,	0.000166667f,
		0.085333333f, 	0.630666667f,	0.282666667f,	0.001333333f,
		0.057166667f, 	0.590166667f,	0.348166667f,	0.0045f,
		0.036f, 	0.538666667f,	0.414666667f,	0.010666667f,
		0.020833333f, 	0.479166667f,	0.479166667f,	0.020833333f,
		0.010666666f, 	0.414666667f,	0.538666667f,	0.036f,
		0.0045f,	0.348166667f,	0.590166667f,	0.057166667f,
		0.001333333f, 	0.282666667f,	0.630666667f,	0.085333333f,
		0.000166667f, 	0.221166667f,	0.657166667f,	0.1215f,
		0.0f,		0.166666667f,	0.666666667f,	0.166666667f
	};

	/**
	 * The same basis sampled at t = 0.25, 0.5, 0.75 and 1.0.
	 */
	private float s_BSMatrix4by4[] = {
		0.0703125f, 	0.611979167f, 	0.315104167f, 	0.002604167f,
		0.020833333f, 	0.479166667f, 	0.479166667f, 	0.020833333f,
		0.002604166f, 	0.315104167f, 	0.611979167f, 	0.0703125f,
		0.0f,		0.166666667f, 	0.666666667f,	0.166666667f
	};
	
	/**
	 * MarkerPreviewImageView Constructor
	 * 
	 * @param context
	 */
	public MarkerPreviewImageView(Context context) {
		super(context);

		mContext = context;
		init();
	}

	/**
	 * MarkerPreviewImageView Constructor 
	 * 
	 * @param context
	 * @param attrs
	 */
	public MarkerPreviewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * MarkerPreviewImageView Constructor
	 *  
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MarkerPreviewImageView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/** 
	 * Marker Setting 초기화 
	 */
	private void init()
	{

		mBorderThick = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
		mPaint = new Paint();
		// 외고선에 톱니 방지
		mPaint.setAntiAlias(true);
		// 속이 빈 사각형 
		mPaint.setStyle(Paint.Style.STROKE);
		
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth( 10);
		
		mPaint.setColor( getContext().getResources().getColor( R.color.officeview_marker_preview_image_color ));
		// Alpha is 40 of 255. Paint.setColor replaces alpha, so setColor below saves and restores
		// it.
		mPaint.setAlpha(40);
		
		// SlideShowActivity에서는 미리보기 path를 위로 옮김
		float marginY = 0.0f;
		// The exact class name of the context decides the shift, so any other activity gets a
		// margin of 0.
		if ( mContext.getClass().getName().equals("com.privenex.document.slide.SlideShowActivity") )
			marginY = -4.0f;
		mMarginY = Utils.dipToPixel(getContext(), marginY);
		
		x[0] = Utils.dipToPixel( getContext(), -36.0f );	y[0] = Utils.dipToPixel( getContext(), 43.0f );
		x[1] = Utils.dipToPixel( getContext(), 22.0f );		y[1] = Utils.dipToPixel( getContext(), 27.0f );
		x[2] = Utils.dipToPixel( getContext(), 55.0f );		y[2] = Utils.dipToPixel( getContext(), 18.0f );
		x[3] = Utils.dipToPixel( getContext(), 88.0f );		y[3] = Utils.dipToPixel( getContext(), 18.0f );
		x[4] = Utils.dipToPixel( getContext(), 155.0f );	y[4] = Utils.dipToPixel( getContext(), 35.0f );
		x[5] = Utils.dipToPixel( getContext(), 188.0f );	y[5] = Utils.dipToPixel( getContext(), 35.0f );
		x[6] = Utils.dipToPixel( getContext(), 222.0f );	y[6] = Utils.dipToPixel( getContext(), 22.5f );
		x[7] = Utils.dipToPixel( getContext(), 255.0f );	y[7] = Utils.dipToPixel( getContext(), 10.0f );
		mPath = new Path();
		
		mPt[0] = new PointF();
		mPt[1] = new PointF();
		mPt[2] = new PointF();
		mPt[3] = new PointF();
		
		
		// The last weight row is 1/6, 2/3, 1/6, 0, so each window ends near its middle control
		// points, and the path starts at control point 1.
		mPath.moveTo( x[1], y[1] + Utils.dipToPixel(getContext(), marginY) );
		// Five overlapping windows, points 0-3 through 4-7, add ten segments each, 50 in all. Paths
		// rebuilt by setPenStyle or pen style 2 carry the same shift through mMarginY.
		for ( int i = 0; i < 5 ; i++ )
		{
			for ( int j = 0; j < 4; j++ )
			{
				mPt[j].x = x[ j + i ];
				mPt[j].y = y[ j + i ] + Utils.dipToPixel(getContext(), marginY);;
			}
			getPenData( mPt );
		}
		mPenStyle = 0;
	}
	
	/**
	 * The value is in pixels, with no dip conversion. In pen style 2, onDraw shrinks from this
	 * width on each draw.
	 */
	public void setThickness( int value ){
		mPaint.setStrokeWidth( value );
		invalidate();
	}
	
	/**
	 * Only records the style and rebuilds the path; the view is not invalidated here. Value 3
	 * gives a fixed straight line that ignores mMarginY. Every other value rebuilds the smoothed
	 * curve.
	 */
	public void setPenStyle( int value ){
		mPath.reset();
		if( value == 3 ){
			mPath.moveTo( Utils.dipToPixel( getContext(), 22.0f ), Utils.dipToPixel( getContext(), 26.0f ));
			mPath.lineTo( Utils.dipToPixel( getContext(), 222.0f ), Utils.dipToPixel( getContext(), 25.0f ));
			
		}
		else{
			mPath.moveTo( x[1], y[1] + mMarginY );
			for ( int i = 0; i < 5 ; i++ )
			{
				for ( int j = 0; j < 4; j++ )
				{
					mPt[j].x = x[ j + i ];
					mPt[j].y = y[ j + i ] + mMarginY;
				}
				getPenData( mPt );
			}
		}
		mPenStyle = value; 
	}
	
	/**
	 * Keeps the current transparency, because Paint.setColor would take the alpha from the new
	 * color.
	 */
	public void setColor( int color ){
		int alpha = mPaint.getAlpha();
		mPaint.setColor( color );
		mPaint.setAlpha( alpha );
		invalidate();
	}
	
	public void setTransparency( int alpha ){
		mPaint.setAlpha( alpha );
		invalidate();
	}
	
	/**
	 * 마커의 기본 path 생성 
	 * 
	 * @param pt
	 */
	private void getPenData( PointF [] pt )
	{
		int 		t;
		PointF		point = new PointF();
		for ( t = 0; t < 10; t++ )
		{
			point.x = s_BSMatrix10by4[ t*4 + 0 ] * pt[0].x
					+ s_BSMatrix10by4[ t*4 + 1 ] * pt[1].x
					+ s_BSMatrix10by4[ t*4 + 2 ] * pt[2].x
					+ s_BSMatrix10by4[ t*4 + 3 ] * pt[3].x;
			point.y = s_BSMatrix10by4[ t*4 + 0 ] * pt[0].y
					+ s_BSMatrix10by4[ t*4 + 1 ] * pt[1].y
					+ s_BSMatrix10by4[ t*4 + 2 ] * pt[2].y
					+ s_BSMatrix10by4[ t*4 + 3 ] * pt[3].y;
			mPath.lineTo( point.x, point.y );
		}
	}
	
	/**
	 * 마커 설정 값에 따라 path 그린다. 
	 *  
	 * @param canvas
	 * @param pen
	 * @param pt
	 * @param first
	 */
	private void InkPenDraw( Canvas canvas, Paint pen, PointF [] pt, boolean first )
	{
		int 		t;
		PointF	point = new PointF();
		for ( t = 0; t < 10; t++ )
		{
			point.x = s_BSMatrix10by4[ t*4 + 0  ] * pt[0].x
					+ s_BSMatrix10by4[ t*4 + 1  ] * pt[1].x
					+ s_BSMatrix10by4[ t*4 + 2  ] * pt[2].x
					+ s_BSMatrix10by4[ t*4 + 3  ] * pt[3].x;
			point.y = s_BSMatrix10by4[ t*4 + 0  ] * pt[0].y
					+ s_BSMatrix10by4[ t*4 + 1  ] * pt[1].y
					+ s_BSMatrix10by4[ t*4 + 2  ] * pt[2].y
					+ s_BSMatrix10by4[ t*4 + 3  ] * pt[3].y;
			mPath.lineTo( point.x, point.y );
			if( first )
			{
				if( t % 3 != 0 )
				{
					double decrease_rate = 0.98;
					pen.setStrokeWidth( (float)( pen.getStrokeWidth() * decrease_rate ) );
					canvas.drawPath( mPath, pen );
				}
			}
		}
	}
	
	/**
	 * 마커를 그린다. 
	 * 
	 * @param canvas
	 */
	protected void onDraw( Canvas canvas ) {
		
		super.onDraw(canvas);
		int 		i, j;

		// Style 2 throws away the path built by setPenStyle and rebuilds it while drawing, so the
		// stroke appears to taper.
		if( mPenStyle == 2 )
		{
			mPath.reset();
			float width = mPaint.getStrokeWidth();
			mPath.moveTo( x[1], y[1] + mMarginY );
			for ( i = 0; i < 5 ; i++ )
			{
				for ( j = 0; j < 4; j++ )
				{
					mPt[j].x = x[ j + i ];
					mPt[j].y = y[ j + i ] + mMarginY;
				}
				InkPenDraw( canvas, mPaint, mPt, true );
			}
			// Restores the width, or each redraw would start thinner than the last.
			mPaint.setStrokeWidth( width );
		}
		else
		{
			canvas.drawPath( mPath, mPaint );
		}
	}
}
