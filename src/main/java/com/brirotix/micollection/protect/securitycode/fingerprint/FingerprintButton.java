/*
 * An image button that creates and starts its fingerprint animation the first time it is both
 * attached to a window and shown. Both the attach callback and the visibility callback call
 * showIfVisible.
 */
package com.brirotix.micollection.protect.securitycode.fingerprint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import unnamed.FingerprintAnimationDrawable;

public final class FingerprintButton extends ImageView {
	public FingerprintAnimationDrawable fingerprintDrawable;
	
	public final void showIfVisible() {
	    // Runs at most once per instance: once the drawable is set, later calls skip it, and
	    // hiding the view neither stops nor resets the animation. The window-token check keeps the
	    // animation from starting before the view is attached.
	    if(this.fingerprintDrawable==null&&getWindowToken()!=null&&isShown()) {
	        FingerprintAnimationDrawable drawable = new FingerprintAnimationDrawable(getContext());
	        this.fingerprintDrawable=drawable;
	        setImageDrawable(drawable);
	        this.fingerprintDrawable.start();
	    }
	}

	public FingerprintButton(Context context) {
	    this(context,null);
	}

	public FingerprintButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FingerprintButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context,attrs,defStyleAttr);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		showIfVisible();
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView,visibility);
		showIfVisible();
	}
}
