package com.brirotix.accountsettings.usage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;

public final class UsageChartCircle extends View
{
	/**
	 * Same order as the segment indices: photos, videos, music, documents, other, free.
	 */
	public static final int[] SEGMENT_COLOR_RES_IDS = new int[]
	{
		R.color.account_plan_photos,
		R.color.account_plan_videos,
		R.color.account_plan_music,
		R.color.account_plan_documents,
		R.color.account_plan_other,
		R.color.account_plan_free,
	};

	// to store the bounds so we can draw without re-allocation each time
	public final RectF bounds = new RectF();

	public final Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
	public final float[] segmentAngles;
	public final int[] segmentColors;
	public float startAngle;
	public int hiddenMask; // bit mask of segments to hide

	public UsageChartCircle( Context context )
	{
		this( context, null );
	}

	public UsageChartCircle( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	public UsageChartCircle( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );

		// init paint
		paint.setStyle( Paint.Style.STROKE );
		paint.setStrokeWidth( getContext().getResources().getDimension( R.dimen.account_plan_chart_thickness ) );

		// init looks
		segmentAngles = new float[]{ 0, 0, 0, 0, 0, 360 };
		// Canvas angles start at 3 o'clock and run clockwise, so 90 starts the ring at the bottom.
		startAngle = 90;
		hiddenMask = 0;

		// init and apply colors to the segments
		segmentColors = new int[ segmentAngles.length ];
		for ( int i = 0; i < segmentAngles.length; i++ )
			segmentColors[i] = ColorCompat.getColor( getContext(), SEGMENT_COLOR_RES_IDS[i] );

		// seted dummy data to display the circle
		if ( isInEditMode() )
		{
			segmentAngles[0] = 75;
			segmentAngles[1] = 45;
			segmentAngles[2] = 30;
			segmentAngles[3] = 0;
			segmentAngles[4] = 0;
			segmentAngles[5] = 190;
		}
	}

	/**
	 * Bit i hides segment i from the next draw.
	 */
	public void setHiddenSegments( int hiddenMask )
	{
		this.hiddenMask = hiddenMask;
	}

	@Override
	public void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		float startAngle = this.startAngle;

		// work on a copy so hidden segments are not merged again on every redraw
		float[] sweepAngles = segmentAngles.clone();

		for ( int i = 0, n = sweepAngles.length; i < n; i++ )
		{
			// prepare our color
			paint.setColor( segmentColors[i] );

			// merge in the correct sweep angle
			float sweepAngle = sweepAngles[i];

			// draw based on values (may be hidden)
			int mask = 1 << i;
			if ( ( hiddenMask & mask ) != 0 )
			{
				// The hidden sweep moves into the "other" segment at index 4, which is drawn
				// later; hidden photos of 90 degrees add 90 to "other".
				sweepAngles[4] += sweepAngle;
				sweepAngle = 0;
			}

			// draw it!
			canvas.drawArc( bounds, startAngle, sweepAngle, false, paint );

			// merge in the new start angle
			startAngle += sweepAngle;
		}
	}

	@Override
	public void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		// The stroke is centred on the path: with a 20px stroke and 200px width, bounds run 20 to
		// 180 and the paint spans 10 to 190.
		super.onSizeChanged( w, h, oldw, oldh );

		// nibble away the border stroke width from the bounds
		float size = paint.getStrokeWidth();

		// inset the bounds from the edge
		bounds.set( size, size, w - size, h - size );
	}

	public void setDegreesOffset( float startDegrees )
	{
		this.startAngle = startDegrees;
	}

	/**
	 * Each value gets its share of 360: photos 1 and free 3 give 90 and 270. "Other" is always 0
	 * here; a total of 0 or less shows a full free ring.
	 */
	public void setUsageData( double photosBytes, double videosBytes, double musicBytes, double docBytes, double freeBytes )
	{
		// set our current angles and invalidate so we redraw
		int n = segmentAngles.length;
		double[] data = new double[6];
		data[0] = photosBytes;
		data[1] = videosBytes;
		data[2] = musicBytes;
		data[3] = docBytes;
		data[4] = 0;
		data[5] = freeBytes;
		float[] newAngles = new float[n];

		// count up to 360 degrees
		double total = 0;
		for ( double value : data )
			total += value;

		// handle none
		if ( total <= 0 )
			newAngles[ n - 1 ] = 360;
		else
			for ( int i = 0; i < n; i++ )
				newAngles[i] = (float) ( data[i] / total * 360.0 );

		// copy to our global
		System.arraycopy( newAngles, 0, segmentAngles, 0, n );

		// redraw with the angles
		invalidate();
	}

}
