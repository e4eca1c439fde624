/*
 * Concrete equalizer view that inflates the equalizer_indicator layout into itself on the first
 * onFinishInflate and binds the three bars in onViewChanged. Each constructor registers the view
 * with its own injector, whose inject call triggers that binding.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;

import unnamed.FragmentInjector;
import unnamed.HasOnViewChangedListeners;
import unnamed.ViewContainer;

public final class EqualizerIndicator_ extends EqualizerIndicator
		implements ViewContainer, HasOnViewChangedListeners {

	public final FragmentInjector viewInjector_ = new FragmentInjector();

	public boolean viewInflated_ = false;

	public EqualizerIndicator_(Context context) {
		super(context);
		injectViews();
	}

	public EqualizerIndicator_(Context context, AttributeSet attrs) {
		super(context, attrs);
		injectViews();
	}

	public EqualizerIndicator_(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		injectViews();
	}

	/**
	 * Registers this view while viewInjector_ is active, then reactivates the injector that was
	 * active before.
	 */
	private void injectViews() {
		FragmentInjector previousInjector = FragmentInjector.activate(viewInjector_);
		FragmentInjector.registerListener(this);
		FragmentInjector.activate(previousInjector);
	}

	@Override
	public void onViewChanged(ViewContainer container) {
		// These ids must exist in equalizer_indicator, because the animation code uses the bars
		// without null checks.
		centerBar = container.findViewById(R.id.center_column);
		leftBar = container.findViewById(R.id.left_column);
		rightBar = container.findViewById(R.id.right_column);
	}

	@Override
	public void onFinishInflate() {
		// Inflates once, then notifies so that onViewChanged runs on the inflated children.
		if (!viewInflated_) {
			// Setting the flag first keeps the bars from being inflated twice.
			viewInflated_ = true;
			View.inflate(getContext(), R.layout.equalizer_indicator, this);
			viewInjector_.inject(this);
		}
		super.onFinishInflate();
	}
}
