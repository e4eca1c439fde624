/*
 * Composite chart view that inflates a ring plus title and subtitle text, then forwards data and
 * look settings to the ring. The three child views are looked up once in the full constructor. The
 * two shorter constructors chain to it with null attrs and a zero default style.
 */
package com.brirotix.accountsettings.usage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import unnamed.Utilities;
import unnamed.ViewFinder;

public final class UsageChart extends FrameLayout
{
	public final UsageChartCircle circle;
	public final TextView title, subtitle;

	public UsageChart( Context context )
	{
		this( context, null );
	}

	public UsageChart( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	public UsageChart( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );
		// The layout is inflated into this frame before the lookups below, because ViewFinder
		// searches this view for the ids.
		inflate( getContext(), R.layout.usage_chart, this );
		this.circle = (UsageChartCircle) ViewFinder.find( this, R.id.usage_chart_circle );
		this.title = (TextView) ViewFinder.find( this, R.id.usage_chart_title );
		this.subtitle = (TextView) ViewFinder.find( this, R.id.usage_chart_subtitle );
	}

	public void setDegreesOffset( float offsetDegrees )
	{
		circle.setDegreesOffset( offsetDegrees );
	}

	public void setEmptyData()
	{
		// Only free space is non-zero, so the ring draws as one full free-space segment. Passing 1
		// rather than 0 keeps the total above zero.
		setUsageData( 0, 0, 0, 0, 1 );
	}

	public void setHiddenSegments( int hiddenMask )
	{
		circle.setHiddenSegments( hiddenMask );
	}

	public void setSubtitle( String text )
	{
		// Null or empty text collapses the subtitle with GONE, so it leaves no gap. Any other text
		// makes it visible again.
		if( text == null || text.isEmpty() )
		{
			subtitle.setVisibility( GONE );
		}
		else
		{
			subtitle.setVisibility( VISIBLE );
			subtitle.setText( text );
		}
	}

	public void setSubtitleMargin( int topMarginDpUnits )
	{
		// Expects the subtitle's parent to be a LinearLayout. Only the top margin changes,
		// converted from dp to pixels, and setting the params again requests a new layout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subtitle.getLayoutParams();
		params.setMargins( params.leftMargin, Utilities.dpToPxContext( getContext(), topMarginDpUnits ), params.rightMargin, params.bottomMargin );
		subtitle.setLayoutParams( params );
	}

	public void setSubtitleStyle( int color, int textSizePx )
	{
		subtitle.setTextColor( color );
		subtitle.setTextSize( textSizePx );
	}

	public void setTitle( String text )
	{
		title.setText( text );
	}

	public void setTitleStyle( int color, int textSizePx )
	{
		title.setTextColor( color );
		title.setTextSize( textSizePx );
	}

	public void setUsageData( double photos, double videos, double music, double documents, double freeSpace )
	{
		circle.setUsageData( photos, videos, music, documents, freeSpace );
	}
}
