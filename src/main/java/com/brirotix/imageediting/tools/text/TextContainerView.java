/*
 * Provides one movable text overlay: an inner EditText, a close cross and a rotate/scale handle,
 * laid out from a layout resource. Touches on the text area are handled in dispatchTouchEvent: a
 * short tap is reported to selectionListener, and in mode 1 a drag moves the view. The handle's
 * RotateScaleTouchListener rotates and rescales the view around its centre, and sets gestureActive
 * so the text-area logic stays out of the way. Size is the product of baseScale, set by gestures
 * or restored metrics, and userScale, set by the parent when the image is fitted. buildDescription
 * and applyDescription convert between on-screen state and ParcelableMetrics, using values
 * relative to the bitmap rectangle.
 */
package com.brirotix.imageediting.tools.text;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.FrameLayout;

import unnamed.ColorUtils;
import unnamed.PairConsumer;
import unnamed.ParcelableMetrics;
import unnamed.ViewFinder;

/**
 * Starts unselected (mode 0) with both scales at 1, so the first updateScale call leaves the view
 * at its natural size.
 */
class TextContainerView extends FrameLayout {
    public View handleView;
    public View crossView;
    public int mode = 0;                 //0 - notSelected 1 - selected 2 - edit
    public PairConsumer<View, Integer> selectionListener;
    public EditText editText;

    //-- Scale and rotate
    public float angle;
    public float baseScale = 1f;
    public float userScale = 1f;
    public boolean gestureActive = false;

    //-- Dragging the whole thing to move text
    public float dragOffsetX, dragOffsetY;
    //-- To determine if a tap happened
    public float downRawX, downRawY;

    /**
     * Every constructor runs initViews, so the child view fields are set before any other method
     * is used.
     */
    public TextContainerView(Context context) {
        super(context);
        initViews(context);
    }

    public TextContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TextContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.image_editing_text_container, this);
        crossView = ViewFinder.find(this, R.id.image_editing_text_container_cross);
        handleView = ViewFinder.find(this, R.id.image_editing_text_container_handle);
        editText = (EditText) ViewFinder.find(this, R.id.image_editing_text_container_edit_text);
        // Only the handle gets a touch listener, so rotate and scale gestures can begin only from
        // the handle.
        handleView.setOnTouchListener(new RotateScaleTouchListener());

        // With clipping off, the cross and handle still draw when they sit outside this view's
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //-- scale and rotate around the view center
        setPivotX(getMeasuredWidth() / 2);
        // The angle, in radians, is the slope of the diagonal from the centre to the bottom-right
        // corner. For example, width 200 and height 100 give about 0.46 rad (26.6°), which the
        // rotate gesture subtracts from the finger's angle.
        setPivotY(getMeasuredHeight() / 2);
        //-- rotating angle will be atan2(height, width)
        angle = (float) Math.atan2(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Once a handle gesture has started, every event goes to the children, so the handle keeps
        // receiving moves even when the finger passes over the text.
        if (gestureActive) return super.dispatchTouchEvent(event);
        //-- Touches outside the text field are dispatched normally
        if (event.getX() - 20 < editText.getX() ||
                event.getX() > editText.getX() + editText.getWidth() ||
                event.getY() - 20 < editText.getY() ||
                event.getY() > editText.getY() + editText.getHeight()) {
            // The hit box is cut by 20 px on the left and top. With the field at x 10 and width
            // 100, only x in 30..110 counts as inside.
            return super.dispatchTouchEvent(event);
        }

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            //-- Record offset between finger and view position for free-form dragging
            dragOffsetX = event.getRawX() - getX();
            dragOffsetY = event.getRawY() - getY();
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            // Returning true without dispatching keeps ACTION_DOWN away from the inner EditText.
            return true;
        }
        if (selectionListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getRawX() - downRawX;
            float dy = event.getRawY() - downRawY;
            // A press counts as a tap when the finger ends within 50 px of where it went down. The
            // listener gets this view and its current mode.
            if (Math.hypot(dx, dy) < 50) {
                selectionListener.accept(this, mode);
            }
        }

        //-- Free-form drag while active
        if (mode != 1) return true;
        // In any mode other than 1, inside touches are consumed above this point, so the inner
        // EditText never sees them.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                //-- Direct pixel positioning, no container bounds
                setX(event.getRawX() - dragOffsetX);
                // Raw screen coordinates minus the grab offset keep the same point of the text
                // under the finger while dragging.
                setY(event.getRawY() - dragOffsetY);
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                // Any other inside event, such as CANCEL, goes to the children as normal.
                return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Position is normalised to the bitmap rectangle. For example, getX 300, offset 100 and width
     * 800 give 0.25. Width, height and text size are divided or multiplied by userScale so the
     * stored values do not depend on how the image is currently fitted.
     */
    public ParcelableMetrics buildDescription(int bitmapOffsetX, int bitmapOffsetY, int bitmapWidth, int bitmapHeight) {
        float x = (getX() - bitmapOffsetX);
        float y = (getY() - bitmapOffsetY);

        android.widget.FrameLayout.LayoutParams editLayoutParams = (android.widget.FrameLayout.LayoutParams) editText.getLayoutParams();
        float textPaddingX = (editLayoutParams.leftMargin + editText.getPaddingLeft()) / (float) bitmapWidth;
        float textPaddingY = (editLayoutParams.topMargin + editText.getPaddingTop()) / (float) bitmapHeight;

        float scaleX = (getWidth() / (float) bitmapWidth) / this.userScale;
        float scaleY = (getHeight() / (float) bitmapHeight) / this.userScale;
        // For example, a 48 px text size over a bitmap height of 1200 at userScale 0.5 gives 0.02.
        float textSize = (editText.getTextSize() / (float) bitmapHeight) * this.userScale;

        return new ParcelableMetrics(
                getTextContent(),
                x / bitmapWidth,
                y / bitmapHeight,
                textPaddingX,
                textPaddingY,
                scaleX,
                scaleY,
                baseScale,
                getTextColor(),
                getRotation(),
                textSize
        );
    }

    public int getTextColor() {
        return editText.getTextColors().getDefaultColor();
    }

    /**
     * Returns the text with each soft line wrap turned into an explicit '\n'. For example, "hello
     * world" wrapped as "hello " / "world" becomes "hello \nworld". Lines that already end in '\n'
     * get no extra break. Before the first layout, the raw text is returned.
     */
    public String getTextContent() {
        Layout layout = editText.getLayout();
        String rawText = editText.getText().toString();
        if (layout == null || layout.getLineCount() <= 0) return rawText;
        final StringBuilder textBuilder = new StringBuilder();
        int lastStart = layout.getLineEnd(0);
        textBuilder.append(rawText.substring(0, lastStart));
        for (int i = 1; i < layout.getLineCount(); i++) {
            if (rawText.charAt(lastStart - 1) != '\n') {
                textBuilder.append('\n');
            }
            int start = layout.getLineEnd(i);
            textBuilder.append(rawText.substring(lastStart, start));
            lastStart = start;
        }
        return textBuilder.toString();
    }

    /**
     * Reads the metrics fields as they stand: "rotation" becomes the base scale (at least 0.5),
     * "spacing" the rotation, "gravity" the color, "alpha" the text size as a fraction of bitmap
     * height, and "width"/"height" the normalised position.
     */
    public void applyDescription(final ParcelableMetrics description, int bitmapOffsetX, int bitmapOffsetY, int bitmapWidth, int bitmapHeight) {
        baseScale = Math.max(description.rotation, 0.5f);
        updateScale();
        setRotation(description.spacing);
        applyTextColor(description.gravity);
        editText.setText(description.title);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, description.alpha * bitmapHeight);
        setX((description.width * bitmapWidth) + bitmapOffsetX);
        setY((description.height * bitmapHeight) + bitmapOffsetY);
    }

    /**
     * Passes this container, not the cross view, so the listener can cast its argument back to
     * TextContainerView.
     */
    public final void notifyClick(OnClickListener closeListener, View view) {
        closeListener.onClick(this);
    }

    public void setUserScale(float scale) {
        // Scales the current translation by the ratio of new to old user scale, so a dragged
        // position follows the image. For example, a translation of 40 at scale 0.5 becomes 80 at
        // scale 1.
        setTranslationX((getTranslationX() / userScale) * scale);
        setTranslationY((getTranslationY() / userScale) * scale);
        userScale = scale;
        updateScale();
    }

    public void applyTextColor(int color) {
        editText.setTextColor(color);
        // The hint color comes from the same color through ColorUtils.withAlpha with 102.
        editText.setHintTextColor(ColorUtils.withAlpha(color, 102));
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus requests go to the inner EditText so that the editor, not the frame, takes focus.
        return editText.requestFocus(direction, previouslyFocusedRect);
    }

    public void setSelectionListener(PairConsumer<View, Integer> selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setCloseListener(OnClickListener listener) {
        // A null listener leaves any earlier cross listener in place.
        if (listener != null) {
            crossView.setOnClickListener(view -> notifyClick(listener, view));
        }
    }

    //0 - notSelected, 1 - selected, 2 - edit
    public void setMode(int mode) {
        // Repeating the current mode does nothing. Only mode 1 shows the cross and handle; any
        // non-zero mode sets the activated state.
        if (this.mode != mode) {
            //-- Toggles selection state
            this.mode = mode;
            setActivated(mode != 0);
            crossView.setVisibility(mode == 1 ? VISIBLE : GONE);
            handleView.setVisibility(mode == 1 ? VISIBLE : GONE);
        }
    }

    //-- Combines base scale with user scale to update layout
    public void updateScale() {
        float scale = baseScale * userScale;
        setScaleX(scale);
        setScaleY(scale);
        // The controls are given the inverse of the total scale, so the cross and handle keep
        // their size on screen. For example, base 2 times user 0.5 gives 1 for both.
        float controlsInverseScale = 1f / scale;
        if (controlsInverseScale == Float.MAX_VALUE) {
            controlsInverseScale = 1;
        }
        crossView.setScaleX(controlsInverseScale);
        crossView.setScaleY(controlsInverseScale);
        handleView.setScaleX(controlsInverseScale);
        handleView.setScaleY(controlsInverseScale);
    }

    public class RotateScaleTouchListener implements OnTouchListener {
        public float startDistance;  // finger-to-center distance at ACTION_DOWN
        public float startScale;     // baseScale at ACTION_DOWN

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Outside mode 1 the handle ignores touches and returns false.
            if (mode != 1) return false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startScale = baseScale;
                    float destX = getX() + getWidth() / 2f;
                    float destY = getY() + getHeight() / 2f;
                    // The finger's distance from the view centre at ACTION_DOWN is the reference
                    // that later moves compare against.
                    startDistance = (float) Math.hypot(event.getRawX() - destX, event.getRawY() - destY);
                    // Stays true until UP or CANCEL. dispatchTouchEvent checks it to pass events straight
                    // through.
                    gestureActive = true;
                    break;
                case MotionEvent.ACTION_UP:
                    performClick();
                    gestureActive = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    gestureActive = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    destX = getX() + getWidth() / 2f;
                    destY = getY() + getHeight() / 2f;
                    float distance = (float) Math.hypot(event.getRawX() - destX, event.getRawY() - destY);
                    // The scale follows the ratio of the current distance to the start distance,
                    // with a floor of 0.5. With start scale 1 and start distance 100, a finger at
                    // 150 gives 1.5, and a finger at 30 gives 0.5.
                    baseScale = Math.max(startScale * distance / startDistance, 0.5f);
                    updateScale();

                    float ang = (float) Math.toDegrees(Math.atan2(event.getRawY() - destY, event.getRawX() - destX) - angle);
                    // After the diagonal angle is removed, 20 more degrees are taken off. A finger
                    // exactly on that diagonal gives a rotation of -20°.
                    ang -= 20;
                    setRotation(ang);
                    break;
            }
            return true;
        }
    }
}
