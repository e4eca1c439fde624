/*
 * Fluent builder that fills one `CellLayoutParams` and one `ActivityCallbacks`, returning itself
 * from each setter. Title overloads all go through `setTitle(FormattedText2)` and subtitle
 * overloads through `setSubtitle(FormattedText2)`. `build` attaches the callbacks as the listener
 * and returns the same params object, not a copy. `show` builds and posts the result to the
 * notification manager reached through `Analytics`.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;

public final class NotificationBuilder {
    /**
     * Mutable target of every setter. It is returned by `build`, so later setter calls change an
     * already built result.
     */
    public CellLayoutParams data = new CellLayoutParams();
    /**
     * Collects the click and dismiss actions, and is attached to the data only in `build`.
     */
    public ActivityCallbacks callbacks = new ActivityCallbacks();

    /**
     * The title is stored as the start span and the subtitle as the end span.
     */
    public NotificationBuilder setTitle(FormattedText2 title) {
        this.data.setStartSpan(title);
        return this;
    }

    /**
     * Formats the resource with `args` at display time through `FormattedText2`.
     */
    public NotificationBuilder setFormattedTitle(int titleResId, Object... args) {
        return this.setTitle(FormattedText2.ofResource(titleResId, args));
    }

    /**
     * `n` selects the plural form of the resource.
     */
    public NotificationBuilder setPluralTitle(int titleResId, int n, Object... args) {
        return this.setTitle(FormattedText2.ofPlural(titleResId, n, args));
    }

    /**
     * The literal string is passed to `FormattedText2.ofFormat` as its format.
     */
    public NotificationBuilder setLiteralTitle(String title) {
        return this.setTitle(FormattedText2.ofFormat(title));
    }

    public NotificationBuilder setSubtitle(FormattedText2 subtitle) {
        this.data.setEndSpan(subtitle);
        return this;
    }

    public NotificationBuilder setFormattedSubtitle(int titleResId, Object... args) {
        return this.setSubtitle(FormattedText2.ofResource(titleResId, args));
    }

    public NotificationBuilder setPluralSubtitle(int titleResId, int n, Object... args) {
        return this.setSubtitle(FormattedText2.ofPlural(titleResId, n, args));
    }

    public NotificationBuilder setLiteralSubtitle(String subtitle) {
        return this.setSubtitle(FormattedText2.ofFormat(subtitle));
    }

    /**
     * Same as `setFormattedTitle` with no format arguments.
     */
    public NotificationBuilder setTitle(int titleResId) {
        return this.setFormattedTitle(titleResId);
    }

    /**
     * Stored through `setEnabled` on the data.
     */
    public NotificationBuilder setCancelable(boolean cancelable) {
        this.data.setEnabled(cancelable);
        return this;
    }

    public NotificationBuilder setColor(int color) {
        this.data.setGravity(color);
        return this;
    }

    public NotificationBuilder setLayoutResource(int layoutResId) {
        this.data.setIndex(layoutResId);
        return this;
    }

    public NotificationBuilder setIconResource(int iconResId) {
        this.data.setColumn(iconResId);
        return this;
    }

    /** The notification's type, which the notification queue logs with its id. */
    public NotificationBuilder setPriority(int type) {
        this.data.setColumn(type);
        return this;
    }

    /**
     * Takes no argument and sets the visible flag to true.
     */
    public NotificationBuilder setSilent() {
        this.data.setVisible(true);
        return this;
    }

    public NotificationBuilder setExtras(Bundle extras) {
        this.data.setExtras(extras);
        return this;
    }

    public NotificationBuilder setOngoing(boolean ongoing) {
        this.data.setSelected(ongoing);
        return this;
    }

    public NotificationBuilder setSmallIcon(int iconResId) {
        this.data.setMaxLength(iconResId);
        return this;
    }

    public NotificationBuilder setMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        this.data.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        return this;
    }

    public NotificationBuilder setBounds(int left, int top, int right, int bottom) {
        this.data.setPadding(left, top, right, bottom);
        return this;
    }

    public NotificationBuilder setSource(MediaSource2 source) {
        this.data.setCallback(source);
        return this;
    }

    public NotificationBuilder setTimeout(long timeout) {
        this.data.setLastUpdated(timeout);
        return this;
    }

    public NotificationBuilder setStyle(NameAbbreviatingBinder style) {
        this.data.setModel(style);
        return this;
    }

    public NotificationBuilder setEnabledCondition(ValueProvider<Boolean> condition) {
        this.data.setVisibilityCondition(condition);
        return this;
    }

    /**
     * The click callback is stored as the create action.
     */
    public NotificationBuilder setOnClickCallback(Consumer2<AppActivity> callback) {
        this.callbacks.withCreateAction(callback);
        return this;
    }

    /**
     * The dismiss callback is stored as the resume action.
     */
    public NotificationBuilder setOnDismissCallback(Consumer2<AppActivity> callback) {
        this.callbacks.withResumeAction(callback);
        return this;
    }

    public NotificationBuilder setRedBackground() {
        this.data.setCount(R.drawable.notification_background_red);
        return this;
    }

    public NotificationBuilder setGreenBackground() {
        this.data.setCount(R.drawable.notification_background_green);
        return this;
    }

    public NotificationBuilder setSuccessBackground() {
        this.data.setCount(R.drawable.notification_background_green);
        return this;
    }

    public NotificationBuilder setGreenBackgroundStyle() {
        this.data.setCount(R.drawable.notification_background_green);
        return this;
    }

    /**
     * Calling it again sets the same listener on the same object.
     */
    public CellLayoutParams build() {
        this.data.setListener(this.callbacks);
        return this.data;
    }

    /**
     * Builds first, so callbacks are attached before posting, and uses the application context
     * from `AppContextHolder`.
     */
    public void show() {
        Analytics.getInstance(AppContextHolder.get()).notificationManager().postNotification(this.build());
    }
}
