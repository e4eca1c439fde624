/*
 * Concrete empty-state view that inflates the empty_placeholder layout into itself on the first
 * onFinishInflate and then binds its child views through onViewChanged. Each constructor registers
 * the view with its own injector, and inject in onFinishInflate triggers onViewChanged, which also
 * sets up the indicator layout once the views exist.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.logo.MiLogoView;

import unnamed.FragmentInjector;
import unnamed.HasOnViewChangedListeners;
import unnamed.ViewContainer;

public final class EmptyPlaceholderView_ extends EmptyPlaceholderView
		implements ViewContainer, HasOnViewChangedListeners {

	public final FragmentInjector viewInjector_ = new FragmentInjector();

	public boolean viewInflated_ = false;

	public EmptyPlaceholderView_(Context context) {
		super(context);
		injectViews();
	}

	public EmptyPlaceholderView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		injectViews();
	}

	public EmptyPlaceholderView_(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		injectViews();
	}

	/**
	 * Registers this view while viewInjector_ is active, then reactivates whichever injector was
	 * active before.
	 */
	public final void injectViews() {
		FragmentInjector previousInjector = FragmentInjector.activate(viewInjector_);
		FragmentInjector.registerListener(this);
		FragmentInjector.activate(previousInjector);
	}

	@Override
	public void onViewChanged(ViewContainer container) {
		descriptionView = (TextView)container.findViewById(R.id.description);
		placeholderLayout = (android.widget.LinearLayout)container.findViewById(R.id.placeholder_layout);
		rootLayout = (android.widget.FrameLayout)container.findViewById(R.id.root);
		// The icon and title ids come from a different R class than the others, so the layout must
		// use those same ids.
		iconView = (ImageView)container.findViewById(com.inmobi.ads.R.id.icon);
		titleView = (TextView)container.findViewById(com.inmobi.ads.R.id.title);
		activityIndicator = (MiLogoView)container.findViewById(R.id.activity_indicator);
		// Must follow the binding because it reads activityIndicator's parent.
		updateIndicatorLayout();
	}

	@Override
	public void onFinishInflate() {
		// Inflates once, then notifies so that onViewChanged runs on the inflated children.
		if (!viewInflated_) {
			// The flag is set before inflating so the layout is added only once.
			viewInflated_ = true;
			View.inflate(getContext(), R.layout.empty_placeholder, this);
			viewInjector_.inject(this);
		}
		super.onFinishInflate();
	}
}
