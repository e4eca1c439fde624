/*
 * Activity base that tracks soft keyboard visibility and shows or hides the keyboard as focus
 * moves. A SoftInputFragment reports visibility through setSoftInputState. Focus changes schedule
 * checkFocusChange, which compares the new focus with lastFocusedView and asks the
 * InputMethodManager to show or hide. softInputHidden records a hide this class requested before
 * the fragment reports it, and softInputWasHidden, saved across recreation, suppresses one
 * automatic show. While resumed, it also logs an analytics event when a plain-text web URL is
 * copied.
 */
package com.brirotix.ui.components;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;

import com.brirotix.ads.activity.AdsActivity;

import unnamed.Analytics;
import unnamed.AppLogger;

public abstract class SoftInputWatchActivity extends AdsActivity implements SoftInputFragment.SoftInputListener
{
	private static final String TAG = "SoftInputWatchActivity";
	public final ClipboardManager.OnPrimaryClipChangedListener clipboardListener = this::onClipboardChanged;
	public InputMethodManager inputMethodManager;
	public boolean softInputVisible = false;
	/**
	 * Set when this class hides the keyboard while the fragment still reports it visible. It is
	 * cleared when the fragment reports the keyboard closed or when an edit text regains focus.
	 */
	public boolean softInputHidden = false;
	/**
	 * Skips the automatic show on the first focus change after recreation; every checkFocusChange
	 * that passes its early returns clears it.
	 */
	public boolean softInputWasHidden = false;
	public View lastFocusedView = null;

	public final boolean isSoftInputShown()
	{
		return softInputVisible && !softInputHidden;
	}

	public final void onGlobalFocusChanged(View oldFocus, View newFocus)
	{
		repostToContentView(focusCheckTask);
	}

	public void onSoftInputVisibilityChanged(boolean visible)
	{
		// override me
	}

	public final Runnable focusCheckTask = this::checkFocusChange;

	public void updateExtendedSoftInput(int extendedSoftInput)
	{
		View child = getContentView().getChildAt(0);

		// Only a ContentFrame as first child of the content view receives the value; any other
		// child is ignored.
		if (child instanceof ContentFrame)
		{
			((ContentFrame)child).setExtendedSoftInput(extendedSoftInput);
		}
	}

	/**
	 * Shorthand for {@link SoftInputFragment#setSystemUiVisibilityFlags(int)} using fragment manager
	 * obtained with {@link #getSupportFragmentManager()}.
	 * @see SoftInputFragment#setSystemUiVisibilityFlags(int)
	 */
	public void dispatchSoftInputHeight(int bottom)
	{
		SoftInputFragment fragment = SoftInputFragment.findFragment(getSupportFragmentManager());

		if (fragment != null)
		{
			fragment.setSystemUiVisibilityFlags(bottom);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		// restore soft input state
		if (savedInstanceState != null && savedInstanceState.getBoolean("softInputWasHidden", false))
		{
			softInputWasHidden = true;
		}

		// check focus once the content view is ready
		postToContentView(focusCheckTask);

		// check focus again whenever it changes
		getContentView().getViewTreeObserver().addOnGlobalFocusChangeListener(this::onGlobalFocusChanged);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// unregister clipboard listener
		ClipboardManager clipboardManager = (ClipboardManager)getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.removePrimaryClipChangedListener(clipboardListener);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// This is the only place in the class that can create the fragment; addSoftInputListener
		// and dispatchSoftInputHeight only look it up and do nothing without it.
		SoftInputFragment fragment = SoftInputFragment.getOrCreate(getSupportFragmentManager());
		fragment.addListener(this);

		View child = getContentView().getChildAt(0);

		if (child instanceof ContentFrame)
		{
			fragment.addListener((ContentFrame)child);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// register clipboard listener
		ClipboardManager clipboardManager = (ClipboardManager)getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.addPrimaryClipChangedListener(clipboardListener);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (inputMethodManager != null)
		{
			// Saving true when an edit text had focus without a visible keyboard keeps the
			// keyboard closed when focus returns there after recreation.
			if (lastFocusedView instanceof android.widget.EditText && !isSoftInputShown())
			{
				outState.putBoolean("softInputWasHidden", true);
			}
		}
	}
	
	@Override
	public final void setSoftInputState(boolean visible, int level, int height)
	{
		// Comparing before and after fires listeners only on real changes. If a hide was requested
		// (visible true, hidden true, shown false) and the fragment then reports visible false,
		// hidden resets and shown stays false, so nothing is dispatched twice.
		boolean wasVisible = isSoftInputShown();

		// reset the hidden flag once the soft input is actually closed
		if (softInputHidden && !visible)
		{
			softInputHidden = false;
		}

		softInputVisible = visible;

		boolean visibleNow = isSoftInputShown();

		// dispatch only when state is actually changed
		if (wasVisible != visibleNow)
		{
			AppLogger.debug(TAG, "soft input visible=%s height=%s", visibleNow, height);
			onSoftInputVisibilityChanged(visibleNow);
		}
	}

	public void addSoftInputListener(SoftInputFragment.SoftInputListener listener)
	{
		SoftInputFragment fragment = SoftInputFragment.findFragment(getSupportFragmentManager());

		if (fragment != null)
		{
			fragment.addListener(listener);
		}
	}

	public final boolean isShowSoftInputOnFocus(android.widget.EditText editText)
	{
		return editText.getShowSoftInputOnFocus();
	}
	
	public void checkFocusChange()
	{
		View focusedView = getCurrentFocus();

		// Unchanged focus returns early, so repeated posts of the task do nothing.
		if (isActivityDestroyed() || inputMethodManager == null || focusedView == lastFocusedView)
		{
			return;
		}

		// view is not drawn yet, check again later
		if (focusedView != null && focusedView.getDrawingTime() == 0)
		{
			// A drawing time of zero means the view has not been drawn yet; the task is posted on
			// that view and retried.
			focusedView.post(focusCheckTask);
			return;
		}

		AppLogger.debug(TAG, "focus change from " + lastFocusedView + " to " + focusedView);

		// Only edit texts that show the keyboard on focus count. Moving focus between two such
		// views matches neither branch below and leaves the keyboard as it is.
		boolean wasEditTextFocused = isSoftInputFocus(lastFocusedView);
		boolean editTextFocused = isSoftInputFocus(focusedView);

		// edit text got focus - show soft input unless it was hidden before recreation
		if (!wasEditTextFocused && editTextFocused)
		{
			if (softInputWasHidden)
			{
				AppLogger.debug(TAG, "soft input was hidden before, skip");
			}
			else
			{
				AppLogger.debug(TAG, "request to show soft input; resumed = " + isResumed2());

				// The fragment still reports the keyboard visible, so setSoftInputState would see
				// no change; the flag is cleared and listeners are told here instead.
				if (softInputVisible && softInputHidden)
				{
					softInputHidden = false;
					onSoftInputVisibilityChanged(true);  // soft input will be shown now
				}

				inputMethodManager.showSoftInput(focusedView, 0);
			}
		}

		// hide soft input when focus leaves an edit text
		// or moves to another view while soft input is visible
		else if ((wasEditTextFocused && !editTextFocused) || (softInputVisible && !editTextFocused))
		{
			AppLogger.debug(TAG, "request to hide soft input; resumed = " + isResumed2());

			// Listeners learn of the hide at once, and the flag keeps isSoftInputShown false until
			// the fragment reports the keyboard closed.
			if (softInputVisible && !softInputHidden)
			{
				softInputHidden = true;
				onSoftInputVisibilityChanged(false);
			}

			if (lastFocusedView != null)
			{
				inputMethodManager.hideSoftInputFromWindow(lastFocusedView.getWindowToken(), 0);
			}

			if (focusedView != null)
			{
				inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}
		}
		
		lastFocusedView = focusedView;
		softInputWasHidden = false;
	}

	public void hideSoftInput()
	{
		// Only requests the hide; the visibility flags are left for setSoftInputState to update.
		if (lastFocusedView != null && inputMethodManager != null)
		{
			inputMethodManager.hideSoftInputFromWindow(lastFocusedView.getWindowToken(), 0);
		}
	}

	public final boolean isSoftInputFocus(View editText)
	{
		// Null and non-EditText views give false through the instanceof check.
		return editText instanceof android.widget.EditText && isShowSoftInputOnFocus((android.widget.EditText)editText);
	}

	private void onClipboardChanged()
	{
		ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();

		// Only a plain-text clip with at least one item is read; URLUtil.isNetworkUrl accepts http
		// and https URLs.
		if (clip != null && clip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) && clip.getItemCount() > 0)
		{
			String text = clip.getItemAt(0).getText().toString();

			if (URLUtil.isNetworkUrl(text))
			{
				Analytics.getInstance(this).getTracker().logEvent("GalleryClipboardContentChanged");
			}
		}
	}
}
