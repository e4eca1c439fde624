/*
 * A RecyclerView that holds at most two notifications, newest first. showNotification prepends a
 * NotificationEntry with a fresh id and the current time, then hands the list to the adapter. When
 * a row is dismissed it calls onNotificationDismiss, which posts the removal and then tells the
 * activity. Touches outside the band covered by the rows are not consumed, so they reach the views
 * beneath.
 */
package com.brirotix.notification.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.notification.NotificationActivity;

import java.util.LinkedList;

import unnamed.CellLayoutParams;
import unnamed.NotificationEntry;

/**
 * Container for notifications.
 */
public final class NotificationLayout extends RecyclerView implements NotificationView.Delegate {
    public NotificationAdapter adapter;
    /**
     * Newest entry at the head; the adapter holds this same list object.
     */
    public LinkedList<NotificationEntry> notifications = new LinkedList<>();
    /**
     * Pre-incremented on use, so the first id is 1; ids never repeat within one layout, which
     * keeps the adapter's stable ids valid.
     */
    public long nextId;
    public NotificationActivity activity;

    public NotificationLayout(Context context) {
        super(context);
        this.initialize();
    }

    private void initialize() {
        // Add, change, move and remove all take 300 ms, the same length as the row's fade-out.
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(300L);
        animator.setChangeDuration(300L);
        animator.setMoveDuration(300L);
        animator.setRemoveDuration(300L);
        setItemAnimator(animator);

        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        this.adapter = new NotificationAdapter(this);
        setAdapter(this.adapter);
    }

    @Override
    public void onNotificationDismiss(NotificationEntry notification) {
        // Posted, so the list changes on a later message rather than inside the row's dismiss
        // call.
        post(() -> removeNotification(notification));
    }

    public boolean hasSpace() {
        // Capacity is two: with two entries shown, showNotification and canShow both refuse a
        // third.
        return (notifications.size() < 2);
    }

    public boolean hasNotificationId(int id) {
        // Matches on the notification's getIndex value, not on the entry id.
        for (NotificationEntry n : notifications)
            if (n.notification.getIndex() == id)
                return true;
        return false;
    }

    public void showNotification(CellLayoutParams notification, long duration) {
        if (!hasSpace())
            return;

        // The entry starts its life now; duration is how long it stays before it may be hidden.
        this.notifications.addFirst(new NotificationEntry(++nextId, notification, System.currentTimeMillis(), duration));
        adapter.setNotifications(notifications);
    }

    public boolean hasNotifications() {
        return !notifications.isEmpty();
    }

    public void clear() {
        // Posted, so hasNotifications can still return true until the queued clearList runs.
        post(this::clearList);
    }

    /**
     * The band runs from the first child's top to the last child's bottom, translation included,
     * and x is ignored. For example, first top 0 with translation 10 and last bottom 200 gives
     * 10..200, so y = 250 falls outside.
     */
    public final boolean isTouchInside(MotionEvent ev) {
        if (getChildCount() == 0)
            return false;

        View last = getChildAt(getChildCount() - 1);
        View first = getChildAt(0);
        float top = first.getTop() + first.getTranslationY();
        float bottom = last.getBottom() + last.getTranslationY();
        float y = ev.getY();
        return top <= y && y <= bottom;
    }

    public final void clearList() {
        this.notifications.clear();
        adapter.setNotifications(notifications);
    }

    public final void removeNotification(NotificationEntry notification) {
        // remove returns false if the entry is already gone, for example after clear, so the
        // adapter is not refreshed, but the activity is still told.
        if (this.notifications.remove(notification))
            adapter.setNotifications(notifications);
        if (this.activity != null && notification != null)
            this.activity.dismissNotification(notification.notification);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false for touches outside the band lets them go to the views beneath the
        // layout.
        return isTouchInside(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return isTouchInside(e) && super.onTouchEvent(e);
    }

    public void setNotificationActivity(NotificationActivity activity) {
        // The adapter needs the activity so each row can bind against it.
        this.activity = activity;
        this.adapter.setActivity(activity);
    }

    public NotificationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize();
    }

    public NotificationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialize();
    }
}
