/*
 * Draws one notification row and runs its lifetime. show binds an entry whose id differs from the
 * current one and schedules hideRunnable after the entry's duration. scheduleHide then re-checks:
 * an entry with no visibility condition, or one not visible now, is hidden once expired, checked
 * every 500 ms. An entry that is visible now waits another full duration. hideAnimated fades the
 * row out over 300 ms and then calls dismiss, which swiping also calls directly. dismiss detaches
 * a running plugin and hands the entry to the delegate.
 */
package com.brirotix.notification.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.inmobi.ads.R;
import com.brirotix.app.AppActivity;
import com.brirotix.ui.components.FrameLayout;
import com.brirotix.ui.components.RelativeLayout;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.IconDecor;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;

import unnamed.ActivityPlugin;
import unnamed.CellLayoutParams;
import unnamed.ColorCompat;
import unnamed.DragListener;
import unnamed.FormattedText2;
import unnamed.MediaSource2;
import unnamed.NotificationEntry;
import unnamed.RunnableAnimatorListener;
import unnamed.SwipeDismissCallback;
import unnamed.Utilities;
import unnamed.ViewFinder;

/**
 * View represent notification.
 */
public final class NotificationView extends RelativeLayout {
    /**
     * Default and post-detach delegate, so dismiss can always call delegate without a null check.
     */
    public static final Delegate noOpDelegate = NotificationView::noOp;

    public MediaItemView itemView;
    public ImageView iconView;
    public View progressBar;
    public View arrowView;
    public TextView textView;
    public View backgroundView;
    public TextView titleView;
    public FrameLayout iconContainer;
    /**
     * Set on each bind to an expiry check; cleared by dismiss, hideAnimated and detach. While it
     * is null, scheduleHide hides at once.
     */
    public IgnoreListener ignoreListener;
    public Delegate delegate = noOpDelegate;
    /**
     * The activity from the last show; dismiss passes it to the plugin's onDetach.
     */
    public AppActivity appActivity;

    /**
     * Kept as one instance so removeCallbacks can cancel exactly the pending hide.
     */
    public Runnable hideRunnable = this::scheduleHide;
    /**
     * The entry now shown; dismiss sets it to null, which ends the scheduleHide loop and makes any
     * second dismiss do nothing.
     */
    public NotificationEntry notification;
    public final DragListener touchHandler;
    /**
     * Tracks window attachment so scheduleHide stops rescheduling once the row is detached.
     */
    public boolean attached;

    public NotificationView(Context context) {
        this(context, null);
    }

    public NotificationView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NotificationView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // A swipe dismisses at once, without the fade that hideAnimated plays.
        this.touchHandler = new DragListener(new SwipeDismissCallback(this, this::dismiss));
        // The layout must be inflated into this view before bindViews can find its children.
        inflate(context, com.brirotix.orbic.R.layout.v_notification, this);
        this.bindViews();
        MediaItemDecorator.DecorationContext decorationContext = new MediaItemDecorator.DecorationContext(context);
        // The item view draws with an icon decorator followed by a bitmap decorator, both sharing
        // one decoration context.
        decorationContext.setDecoratorArray(new MediaItemDecorator[]{new IconDecor(decorationContext), new BitmapDecorator(decorationContext, true)});
        itemView.setSharedState(decorationContext);
    }

    public static void noOp(NotificationEntry notificationEntry) {
    }

    private void bindViews() {
        this.backgroundView = ViewFinder.find(this, R.id.notification_background);
        this.itemView = (MediaItemView) ViewFinder.find(this, com.brirotix.orbic.R.id.notification_item_view);
        this.iconView = (ImageView) ViewFinder.find(this, com.brirotix.orbic.R.id.notification_icon);
        this.progressBar = ViewFinder.find(this, com.brirotix.orbic.R.id.notification_progress_bar);
        this.titleView = (TextView) ViewFinder.find(this, com.brirotix.orbic.R.id.notification_title);
        this.textView = (TextView) ViewFinder.find(this, com.brirotix.orbic.R.id.notification_text);
        this.arrowView = ViewFinder.find(this, com.brirotix.orbic.R.id.notification_right_arrow);
        this.iconContainer = (FrameLayout) ViewFinder.find(this, com.brirotix.orbic.R.id.notification_icon_container);
    }

    private void setupColorAndIcon(CellLayoutParams notification) {
        // The value from getCount is used as the background drawable resource id.
        this.backgroundView.setBackgroundResource(notification.getCount());
        MediaSource2 mediaItemSource = notification.getCallback();
        // A non-null callback shows the media item in place of the icon; otherwise the getGravity
        // value is the icon resource and 0 hides the icon.
        if (mediaItemSource != null) {
            this.iconView.setVisibility(View.GONE);
            this.itemView.setVisibility(View.VISIBLE);
            this.itemView.setICItemInfo(mediaItemSource);
        } else {
            this.itemView.setVisibility(View.GONE);
            int icon = notification.getGravity();
            if (icon != 0) {
                this.iconView.setVisibility(View.VISIBLE);
                this.iconView.setImageResource(icon);
                ColorStateList colorStateList = ColorCompat.getColorStateList(getContext(), com.brirotix.orbic.R.color.accented_button_text);
                this.iconView.setImageTintList(colorStateList);
                android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) this.iconView.getLayoutParams();
                Rect rect = notification.getMargins();
                // getMaxLength supplies the icon's gravity, and the getMargins values are turned
                // from dp into pixels.
                layoutParams.gravity = notification.getMaxLength();
                layoutParams.leftMargin = Utilities.dpToPxContext(getContext(), rect.left);
                layoutParams.topMargin = Utilities.dpToPxContext(getContext(), rect.top);
                layoutParams.rightMargin = Utilities.dpToPxContext(getContext(), rect.right);
                layoutParams.bottomMargin = Utilities.dpToPxContext(getContext(), rect.bottom);
                this.iconView.setLayoutParams(layoutParams);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
        }
        // Restores full opacity, since hideAnimated fades the view to 0 and the same view is shown
        // again for later entries.
        setAlpha(1.0f);
        this.progressBar.setVisibility(notification.isEnabled() ? View.VISIBLE : View.GONE);
    }

    private void setupHeight(CellLayoutParams notification) {
        ViewGroup.LayoutParams layoutParams = this.backgroundView.getLayoutParams();
        if (notification.isSelected()) {
            // isSelected fixes the background at 64 dp; otherwise -2 (WRAP_CONTENT) lets the
            // content set the height.
            layoutParams.height = Utilities.dpToPxContext(getContext(), 64.0f);
        } else {
            layoutParams.height = -2;
        }

        this.backgroundView.setLayoutParams(layoutParams);
    }

    private void setupIgnoreListener(NotificationEntry notification) {
        // Captures the bound entry so the expiry check uses its own timestamp and duration.
        this.ignoreListener = () -> hideIfExpired(notification);
    }

    private void setupPaddings(CellLayoutParams notification) {
        Rect rect = notification.getPadding();
        int l = Utilities.dpToPxContext(getContext(), rect.left);
        int t = Utilities.dpToPxContext(getContext(), rect.top);
        int r = Utilities.dpToPxContext(getContext(), rect.right);
        int b = Utilities.dpToPxContext(getContext(), rect.bottom);
        this.backgroundView.setPadding(l, t, r, b);
    }

    public final void dismiss() {
        // Click and ignore handling are dropped first so nothing else fires on a row that is
        // leaving.
        this.setOnClickListener(null);
        this.ignoreListener = null;
        NotificationEntry notification = this.notification;
        if (notification != null) {
            ActivityPlugin plugin = notification.notification.getListener();
            // onDetach is sent only to a plugin that reports itself running.
            if (plugin != null && plugin.isRunning()) {
                plugin.onDetach(appActivity);
            }
            delegate.onNotificationDismiss(notification);
            this.notification = null;
        }
    }

    public final void onActionClicked(ActivityPlugin l, AppActivity activity, View v) {
        // The action attaches its plugin and then fades the row out, which leads to dismiss.
        l.onAttach(activity);
        hideAnimated();
    }

    public final void hideIfExpired(NotificationEntry notification) {
        // Expired once now reaches timestamp + duration. For example, timestamp 10000 and duration
        // 4000 hide from 14000 on.
        if (System.currentTimeMillis() >= notification.timestamp + notification.duration)
            hideAnimated();
    }

    public final void hideAnimated() {
        // Cancels the pending check so scheduleHide cannot start a second hide during the fade.
        this.removeCallbacks(hideRunnable);
        this.ignoreListener = null;
        this.setOnClickListener(null);
        animate()
                .alpha(0.0f)
                .setDuration(300L)
                .setListener(new RunnableAnimatorListener()
                        .setOnEndAction(this::dismiss));
    }

    public final void bindText(Activity activity, CellLayoutParams notification) {
        // A model binds both views itself; otherwise each span shows only when it is non-null.
        if (notification.getModel() != null) {
            titleView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            notification.getModel().bindView(activity, notification, titleView, textView);
        } else {
            FormattedText2 startSpan = notification.getStartSpan();
            FormattedText2 endSpan = notification.getEndSpan();
            titleView.setVisibility((startSpan != null) ? View.VISIBLE : View.GONE);
            textView.setVisibility((endSpan != null) ? View.VISIBLE : View.GONE);
            // When only endSpan exists it moves into the title view and the text view is hidden.
            // For example, start null and end E shows E as the title.
            if (startSpan != null || endSpan == null) {
                titleView.setText(startSpan);
                textView.setText(endSpan);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(endSpan);
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Layout params, padding and colour are applied before the click action, expiry listener and
     * text.
     */
    public final void bind(AppActivity activity, NotificationEntry notification) {
        CellLayoutParams params = notification.notification;
        this.setupHeight(params);
        this.setupPaddings(params);
        this.setupColorAndIcon(params);
        this.bindAction(activity, params);
        this.setupIgnoreListener(notification);
        this.bindText(activity, params);
    }

    public final void bindAction(AppActivity activity, CellLayoutParams notification) {
        ActivityPlugin l = notification.getListener();
        boolean isAvailable = (l != null && l.isAvailable());
        this.arrowView.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
        // The row always takes clicks but is enabled, and gets a listener, only when the action is
        // available.
        this.setClickable(true);
        this.setEnabled(isAvailable);
        if (isAvailable)
            this.setOnClickListener(view -> onActionClicked(l, activity, view));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        // Detaching cancels the timer, drops the expiry listener and falls back to the no-op
        // delegate; the adapter sets the delegate again on the next bind.
        this.removeCallbacks(hideRunnable);
        this.ignoreListener = null;
        this.delegate = noOpDelegate;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // DragListener decides whether a swipe takes the gesture away from the children.
        return this.touchHandler.onTouch(this, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that DragListener does not take go to normal handling, such as the row's click.
        return this.touchHandler.onTouch(this, event) || super.onTouchEvent(event);
    }

    /**
     * Show this notification and hide it after {@link #notification.duration} milliseconds.
     */
    public void show(AppActivity activity, NotificationEntry notification) {
        // The same id does nothing, so rebinding an unchanged entry does not restart its timer.
        if (this.notification == null || this.notification.id != notification.id) {
            // Stops any fade and swipe offset left over from the previous entry before binding.
            animate().cancel();
            setTranslationX(0.0f);
            this.removeCallbacks(hideRunnable);
            this.appActivity = activity;
            this.notification = notification;
            // Entries with a visibility condition cannot be swiped away.
            this.touchHandler.setEnabled(!notification.notification.hasVisibilityCondition());
            this.bind(activity, notification);
            this.postDelayed(hideRunnable, notification.duration);
        }
    }

    public final void scheduleHide() {
        if (attached == false)
            return;

        // Takes this branch when there is no entry, no visibility condition, or the entry is not
        // visible now. A condition entry that is visible now takes the else branch and waits a
        // full duration again.
        if (notification == null || !notification.notification.hasVisibilityCondition()
                || !notification.notification.isVisibleNow()) {
            if (ignoreListener != null)
                ignoreListener.onIgnore();
            else
                this.hideAnimated();
            // Polls every 500 ms while an entry is bound. For example, an entry not yet expired is
            // checked again half a second later until hideIfExpired hides it.
            if (notification != null)
                this.postDelayed(hideRunnable, 500L);
        } else {
            this.postDelayed(hideRunnable, notification.duration);
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public interface Delegate {
        void onNotificationDismiss(NotificationEntry notification);
    }

    public interface IgnoreListener {
        void onIgnore();
    }
}
