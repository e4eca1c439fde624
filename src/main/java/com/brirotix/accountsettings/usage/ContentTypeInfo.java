/*
 * Compound view for one content category row, showing an icon, a title, a size text and an
 * optional count text. Each constructor calls init, which inflates the layout into this frame,
 * caches the four child views and then reads the icon, tint and title from XML attributes. The
 * setters write into the cached views, so they only work after init has run.
 */
package com.brirotix.accountsettings.usage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import unnamed.ResourceAttributes;

public class ContentTypeInfo extends FrameLayout
{
	public ImageView icon;
	public TextView title;
	public TextView size;
	public TextView count;

	public final void findViews()
	{
		icon = findViewById(R.id.content_icon);
		title = findViewById(R.id.content_title);
		size = findViewById(R.id.content_size);
		count = findViewById(R.id.content_count);
	}

	public void setContentCount( String countValue )
	{
		count.setText( countValue );
	}

	public void setContentCountFieldVisible( boolean isVisible )
	{
		// Uses GONE rather than INVISIBLE, so a hidden count takes no space in the row.
		count.setVisibility( isVisible ? View.VISIBLE : View.GONE );
	}

	public void setContentSize( String sizeValue )
	{
		size.setText( sizeValue );
	}

	public final void init( AttributeSet attrs )
	{
		inflate( getContext(), R.layout.content_type_info, this );
		findViews();
		applyAttributes( attrs );
	}

	public final void applyAttributes( AttributeSet attrs )
	{
		Resources.Theme theme = getContext().getTheme();
		TypedArray array = theme.obtainStyledAttributes( attrs, ResourceAttributes.ContentTypeInfo, 0,0 );
		try
		{
			// Indices 0 to 2 read the icon resource, its tint list and the title, in the order of
			// the entries in ResourceAttributes.ContentTypeInfo. A missing icon falls back to id
			// 0.
			int iconId = array.getResourceId( 0, 0 );
			ColorStateList iconColor = array.getColorStateList( 1 );
			String titleStr = array.getString( 2 );
			icon.setImageResource( iconId );
			icon.setImageTintList( iconColor );
			title.setText( titleStr );
		}
		finally
		{
			// Recycled in finally, so the TypedArray is released even when one of the setters
			// throws.
			array.recycle();
		}
	}

	public ContentTypeInfo( Context context )
	{
		super( context );
		init( null );
	}

	public ContentTypeInfo( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		init( attrs );
	}

	public ContentTypeInfo( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );
		init( attrs );
	}
}
