/*
 * Ties one RequestScheduler request to this view. updateRequest enqueues it for miDriveId, tagged
 * with the view, only while the view is attached, its parent is shown and an id is set. Otherwise
 * it removes the request by tag. Long.MIN_VALUE marks both "no id" and "nothing enqueued".
 */
package com.brirotix.midrive.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import unnamed.RequestScheduler;

/**
 * Invisible view that keeps a request for the set miDriveId enqueued while it is
 * attached and its parent is shown, and removes the request otherwise. Repeated
 * calls with the same id do not enqueue the request again.
 */
public class MiDriveRequestView extends View {

    public MiDriveRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is never drawn; it only tracks state.
        setVisibility(INVISIBLE);
        setWillNotDraw(true);
    }

    public boolean attached;
    public final RequestScheduler requestManager = RequestScheduler.getInstance();

    public long requestedId = Long.MIN_VALUE;
    public long miDriveId = Long.MIN_VALUE;

    public final void clearRequest() {
        if (requestedId != Long.MIN_VALUE) {
            requestedId = Long.MIN_VALUE;
            requestManager.removeByTag(this);
        }
    }

    public final boolean isVisibleInWindow() {
        final ViewParent parent = getParent();
        // The parent is checked because this view is set INVISIBLE in its constructor, so its own
        // isShown would be false.
        return (parent instanceof View) && ((View) parent).isShown();
    }

    public final void updateRequest() {
        if (attached && isVisibleInWindow() && miDriveId != Long.MIN_VALUE) {
            // Example: setting 5 enqueues 5, and setting 5 again does nothing. Setting 7 then
            // removes 5 and enqueues 7, and detaching removes 7.
            if (requestedId != miDriveId) {
                clearRequest();
                requestManager.enqueueType12(this, miDriveId);
                requestedId = miDriveId;
            }
        } else {
            clearRequest();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateRequest();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateRequest();
    }

    /**
     * This is also called when an ancestor's visibility changes, so hiding the row removes the
     * request.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateRequest();
    }

    public void setMiDriveId(long newMiDriveId) {
        miDriveId = newMiDriveId;
        updateRequest();
    }

}
