/*
 * A four-digit code entry view. The constructor inflates the layout, caps the input at four
 * characters and binds an on-screen keypad with the soft keyboard suppressed. Every text change
 * goes through notifyIfComplete, which sends a CodeRequest once four characters are present and
 * the view is enabled. shake locks input during a shake animation and clears the field when it
 * ends. The shaking flag and isEnabled both feed updateState through the StateUpdater. The field
 * is also cleared when the view is detached or hidden.
 */
package com.brirotix.micollection.protect.securitycode.check;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.keypad.KeypadView;

import unnamed.CodeRequest;
import unnamed.Consumer2;
import unnamed.FormattedText2;
import unnamed.LayoutAnimationHelper;
import unnamed.StateUpdater;
import unnamed.TextChangedWatcher;
import unnamed.ViewFinder;

public final class SecurityCodeRequestView extends LinearLayout implements StateUpdater.Callback {
	public final View forgotProgress;
	public final StateUpdater stateHelper;
	public final EditText inputField;
	public final View forgotView;
	/**
	 * True while a shake animation runs; input stays locked until the animation's end resets it.
	 */
	public boolean shaking;
	public final KeypadView keypad;
	public final TextView fingerprintText;

	public SecurityCodeRequestView(Context context) {
	    this(context,null);
	}

	/**
	 * Ignores the clicked view and only runs the callback.
	 */
	public static void onFingerprintKeyClick(Runnable command, View v) {
		command.run();
	}

	public static void onForgotClick(Runnable command, View v) {
		command.run();
	}

	public static void updateShake(SecurityCodeRequestView v, boolean shaking) {
		v.setShake(shaking);
	}

	/**
	 * Each change re-runs updateState through the state helper, so the field and keypad follow the
	 * flag.
	 */
	private void setShake(boolean value) {this.shaking=value;stateHelper.invalidate();}

	@Override
	public void updateState() {
		// Input is usable only when the view is enabled and not shaking; otherwise both field and
		// keypad drop to half opacity.
		boolean enabled=isEnabled() && !shaking;
		inputField.setEnabled(enabled);
		keypad.setEnabled(enabled);
		inputField.setAlpha(enabled? 1.0f : 0.5f);
		keypad.setAlpha(enabled? 1.0f : 0.5f);
	}

	public final void notifyIfComplete(Consumer2 command,CharSequence input) {
	    // The length 4 matches the LengthFilter set in the constructor. "12" sends nothing, while
	    // "1234" sends one CodeRequest; clearing the field gives length 0, so it sends nothing.
	    if(input.length()==4&&isEnabled()) {
	        command.accept(CodeRequest.create(input.toString()));
	    }
	}

	public void setCodeListener(Consumer2<CodeRequest> command) {
		SecurityCodeRequestView component = this;
		// Each call adds a further watcher without removing earlier ones, so every registered
		// listener receives each complete code.
		this.inputField.addTextChangedListener(new TextChangedWatcher((CharSequence text) -> component.notifyIfComplete(command, text)));
	}

	public void clearInput() {
	    // Any pending input-method composition is dropped before the text is emptied.
	    this.inputField.clearComposingText();
	    this.inputField.setText("");
	}

	public SecurityCodeRequestView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SecurityCodeRequestView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context,attrs,defStyleAttr);
		this.stateHelper=new StateUpdater(this);
		setOrientation(1);
		View.inflate(getContext(),R.layout.security_code_request,this);
		this.fingerprintText=ViewFinder.find(this,R.id.security_code_request_text);
		this.keypad=ViewFinder.find(this,R.id.security_code_request_keypad);
		this.inputField=ViewFinder.find(this,R.id.security_code_request_input);
		this.forgotView=ViewFinder.find(this,R.id.security_code_request_forgot);
		this.forgotProgress=ViewFinder.find(this,R.id.forgot_progress);
		// The soft keyboard does not open on focus, because digits come from the keypad.
		this.inputField.setShowSoftInputOnFocus(false);
		this.inputField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
		// Keypad presses are typed into inputField. The custom key stays hidden until
		// setFingerprintKeyActive(true).
		this.keypad.setTarget(this.inputField);
		this.keypad.setCustomKeyVisible(false);
		this.fingerprintText.setText(FormattedText2.ofResource(R.string.security_code_request_text));
	}

	public void shake() {
		// Calls made while a shake is already running are ignored, so the animation is never
		// restarted.
		if(!this.shaking) {
			setShake(true);
			Animator shakeAnimator=LayoutAnimationHelper.createShakeAnimator(this.inputField);
			shakeAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animator) {
					// Clearing the flag re-enables input, and the field is emptied so the next
					// entry starts blank.
					SecurityCodeRequestView.updateShake(SecurityCodeRequestView.this, false);
					SecurityCodeRequestView.this.clearInput();
				}
			});
			shakeAnimator.start();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clearInput();
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView,visibility);
		// isShown is also false when any ancestor is hidden, so hiding a parent clears the typed
		// digits too.
		if(!isShown()) {
			clearInput();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Re-runs updateState, because the enabled look depends on this flag as well as on
		// shaking.
		this.stateHelper.invalidate();
	}

	public void setFingerprintKeyActive(boolean isActive) {
		this.keypad.setCustomKeyVisible(isActive);
		// Turning the key off hides it but leaves the fingerprint text in place.
		if(isActive) {
			this.fingerprintText.setText(FormattedText2.ofResource(R.string.security_code_request_text_fingerprint));
		}
	}

	public void setFingerprintKeyClickListener(Runnable command) {
		this.keypad.setCustomKeyClickListener((View v) -> SecurityCodeRequestView.onFingerprintKeyClick(command,v));
	}

	public void setForgotProgressVisible(boolean visible) {
		// 0 is View.VISIBLE and 8 is View.GONE.
		this.forgotProgress.setVisibility(visible? 0 : 8);
	}

	public void setForgotSecurityCodeClickListener(Runnable listener) {
		this.forgotView.setOnClickListener((View v) -> SecurityCodeRequestView.onForgotClick(listener,v));
	}

	public void setForgotViewEnabled(boolean enabled) {
		this.forgotView.setEnabled(enabled);
	}
}
