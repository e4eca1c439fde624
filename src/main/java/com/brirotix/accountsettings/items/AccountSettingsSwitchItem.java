/*
 * A settings row with a toggle: it keeps a switch found beside the inner item, delegates the
 * selected state to that switch, and can flash its own background to draw attention.
 */
package com.brirotix.accountsettings.items;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.Switch;

public class AccountSettingsSwitchItem
        extends AccountSettingsFrameItem
{

    /**
     * Created on the first highlight and reused after that. Each pass fades from transparent to
     * accent_10 and back.
     */
    public ValueAnimator animator;
    public Switch switchView;

    @Override
    public int getLayoutId() {
        return R.layout.account_settings_switch_item;
    }

    public AccountSettingsSwitchItem(Context context) {
        super(context);
    }

    public AccountSettingsSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountSettingsSwitchItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void findItemView() {
        // Runs from the base constructor, before this class's field initializers. switchView has
        // no initializer, so the value assigned here is kept.
        super.findItemView();

        // Find switch view
        switchView = findViewById(R.id.tips_and_hints_switch);
    }

    public void playHighlightAnimation() {
        // Create animation if we need to
        if (animator == null) {
            final int transparent = getResources().getColor(R.color.transparent);
            final int highlight = getResources().getColor(R.color.accent_10);

            animator = ValueAnimator.ofObject(new ArgbEvaluator(), transparent, highlight, transparent);
            // A repeat count of 3 gives four 300 ms passes, 1200 ms in total, so the restart at
            // 1900 ms begins 700 ms after the first run ends. Every call posts its own restart.
            animator.setRepeatCount(3);
            animator.setDuration(300);
            animator.addUpdateListener(this::onAnimationUpdate);
        }

        // Start animation
        animator.start();

        // Restart animation after delay
        postDelayed(this::restartAnimation, 1900);
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        // The evaluator yields packed ARGB ints, which become the frame's background.
        setBackgroundColor((int)animation.getAnimatedValue());
    }

    public final void restartAnimation() {
        animator.start();
    }

    @Override
    public boolean isSelected() {
        // The selected state lives on the switch, not on this frame.
        return switchView.isSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        switchView.setSelected(selected);
    }

    public Switch getSwitchView() {
        return switchView;
    }
}
