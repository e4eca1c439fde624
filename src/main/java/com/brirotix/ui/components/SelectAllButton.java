package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;

/**
 * Common button used to select all items of the grid view.
 */
@SuppressWarnings("ViewConstructor")
public abstract class SelectAllButton extends FrameLayout
{
	/**
	 * Assigned in SelectAllButton_.onViewChanged, and null if the inflated layout has no matching
	 * text view.
	 */
	public TextView selectAllLabel;
	public SelectionAdapter adapter;

	public SelectAllButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SelectAllButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SelectAllButton(Context context)
	{
		super(context);
	}
	
	// public/protected
	// ------------------------------------------------------------------------

	public void setAdapter(SelectionAdapter value)
	{
		this.adapter = value;
	}
	
	/**
	 * Binds the click listener which toggles the selection.
	 */
	public void bindClickListener()
	{
		// Replaces any click listener previously set on this view.
		this.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				toggleSelection();
			}
		});
	}
	
	/**
	 * Performs the select all/deselect all operation when this button is clicked.
	 */
	public void toggleSelection()
	{
		// With no adapter or no items there is nothing to toggle.
		if (adapter == null || adapter.isEmpty())
		{
			return;
		}

		if (adapter.isAllSelected())
		{
			adapter.deselectAll();
		}
		else
		{
			adapter.selectAll();
		}
	}
	
	/**
	 * Updates the label text and enabled state from the adapter.
	 */
	public void updateLabel()
	{
		if (adapter == null)
		{
			return;
		}

		// An empty adapter shows the select-all text and the label is disabled.
		selectAllLabel.setText(adapter.isAllSelected() || adapter.isEmpty() ? R.string.wallpaper_select_all : R.string.wallpaper_deselect_all);
		selectAllLabel.setEnabled(!adapter.isEmpty());
	}
	
	// inner types
	// ------------------------------------------------------------------------

	public static interface SelectionAdapter
	{
		public boolean isAllSelected();
		public void selectAll();
		public void deselectAll();
		public boolean isEmpty();
	}
}
