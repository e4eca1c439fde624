package com.brirotix.ui.components.actions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ResourceAttributes;

/**
 * One action of an actions dialog: an icon over its name, from the layout's android:src,
 * android:text and android:textSize; the name is white, over the sheet's dark backdrop. A chosen
 * action expands over the window before the dialog runs it; the others slide away.
 */
public class ActionView extends LinearLayout {

    public static final long ANIMATION_DURATION = 300;

    public final ImageView iconView;
    public final TextView textView;

    public ActionView(Context context) {
        this(context, null);
    }

    public ActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        iconView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceAttributes.ActionView, defStyleAttr, 0);
        try {
            iconView.setImageDrawable(a.getDrawable(ResourceAttributes.ActionView_android_src));
            textView.setText(a.getText(ResourceAttributes.ActionView_android_text));
            if (a.hasValue(ResourceAttributes.ActionView_android_textSize)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimensionPixelSize(ResourceAttributes.ActionView_android_textSize, 0));
            }
        } finally {
            a.recycle();
        }
    }

    public ImageView getIcon() {
        return iconView;
    }

    public TextView getTextView() {
        return textView;
    }

    /** Shows the action as the one chosen. */
    public void setClicked() {
        setActivated(true);
    }

    /**
     * Grows the action from its place until it covers the window (width by height, below
     * frameTop), fading its content out; then runs onEnd.
     */
    public void expandTo(int width, int height, int frameTop, Runnable onEnd) {
        Rect bounds = new Rect();
        getGlobalVisibleRect(bounds);
        float scale = Math.max((float) width / Math.max(1, getWidth()),
                (float) (height - frameTop) / Math.max(1, getHeight()));
        float dx = width / 2f - bounds.exactCenterX();
        float dy = frameTop + (height - frameTop) / 2f - bounds.exactCenterY();
        iconView.animate().alpha(0f).setDuration(ANIMATION_DURATION / 2);
        textView.animate().alpha(0f).setDuration(ANIMATION_DURATION / 2);
        animate().scaleX(scale).scaleY(scale).translationXBy(dx).translationYBy(dy)
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animate().setListener(null);
                        onEnd.run();
                    }
                });
    }

    /** Moves the action away by dx, dy, fading it out. */
    public void slideBy(float dx, float dy) {
        animate().translationXBy(dx).translationYBy(dy).alpha(0f).setDuration(ANIMATION_DURATION);
    }
}
