/*
 * Concrete select-all button that inflates the select_all layout into itself the first time it
 * finishes inflating. It then fires its own view-changed notifier, whose callback looks up the
 * label and wires clicks on both the label and the button to toggleSelection.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.inmobi.ads.R;

import unnamed.ViewChangedListener;
import unnamed.ViewChangedNotifier;
import unnamed.ViewContainer;

/**
 * Common button used to select all items of the grid view.
 */
public final class SelectAllButton_ extends SelectAllButton implements ViewContainer, ViewChangedListener
{
	public final ViewChangedNotifier viewChangedNotifier = new ViewChangedNotifier();
	public boolean alreadyInflated = false;
	
	public SelectAllButton_(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public SelectAllButton_(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public SelectAllButton_(Context context)
	{
		super(context);
		init();
	}

	// registers this view as listener of its own notifier
	private void init()
	{
		// The previous notifier is put back right after registering, so the swap lasts only for
		// this registration.
		ViewChangedNotifier previousNotifier = ViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		ViewChangedNotifier.registerListener(this);
		ViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	// events
	// ------------------------------------------------------------------------

	@Override
	public void onViewChanged(ViewContainer container)
	{
		TextView view = (TextView)container.findViewById(R.id.text);
		selectAllLabel = view;

		// The label may be absent from the layout; selectAllLabel is then null and only the button
		// gets a listener.
		if (view != null)
		{
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					toggleSelection();
				}
			});
		}

		bindClickListener();
	}

	@Override
	public void onFinishInflate()
	{
		// Keeps a repeated onFinishInflate from inflating the layout a second time; the framework
		// calls onFinishInflate only for XML inflation.
		if (!alreadyInflated)
		{
			alreadyInflated = true;
			View.inflate(getContext(), com.brirotix.orbic.R.layout.select_all, this);
			viewChangedNotifier.notifyViewChanged(this);
		}

		super.onFinishInflate();
	}
}
