/*
 * Keeps one scheduler request, keyed by a collection id, alive only while this invisible,
 * non-drawing view is attached, its parent is shown and an id is set. setMiCollection, attach,
 * detach and visibility changes all go through refreshBinding, which either releases the request
 * or enqueues it with this view as tag; boundId records what is enqueued, with Long.MIN_VALUE
 * meaning nothing.
 */
package com.brirotix.micollection.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import unnamed.RequestScheduler;

public class MiCollectionsRequestView extends View {
    public RequestScheduler requestManager;
    public boolean attached;
    /**
     * Long.MIN_VALUE means no id has been requested.
     */
    public long pendingId = Long.MIN_VALUE;
    public boolean pendingFlag = false;
    public long boundId = Long.MIN_VALUE;

    public MiCollectionsRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.INVISIBLE);
        setWillNotDraw(true);
    }

    public void setMiCollection(long id, boolean retry) {
        pendingId = id;
        // The retry flag is kept until the next actual bind, which runs retryType14 once and
        // clears it.
        pendingFlag = retry;
        refreshBinding();
    }

    public final void refreshBinding() {
        boolean shouldBind;

        if (!attached || !isParentShown() || pendingId == Long.MIN_VALUE || isInEditMode()) {
            shouldBind = false;
        } else {
            shouldBind = true;
        }

        if (!shouldBind) {
            release();
            return;
        }
        // Already enqueued for this id, so nothing changes; a pending retry flag waits until the
        // request is released and bound again.
        if (boundId == pendingId) {
            return;
        }
        // Removes any request for a previous id before enqueuing the new one.
        release();

        if (requestManager == null) {
            requestManager = RequestScheduler.getInstance();
        }

        if (pendingFlag) {
            requestManager.retryType14(pendingId, false);
            pendingFlag = false;
        }

        requestManager.enqueueType14(this, pendingId);
        boundId = pendingId;
    }

    public final boolean isParentShown() {
        ViewParent parent = getParent();
        boolean shown;

        if (!(parent instanceof View)) {
            shown = false;
        } else {
            shown = ((View) parent).isShown();
        }

        return shown;
    }

    /**
     * requestManager is set whenever boundId holds an id, since boundId is only assigned after the
     * scheduler is obtained.
     */
    public final void release() {
        if (boundId == Long.MIN_VALUE) {
            return;
        }

        boundId = Long.MIN_VALUE;
        requestManager.removeByTag(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        refreshBinding();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        refreshBinding();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes of this view or any ancestor can change isParentShown, so the binding
        // is rechecked.
        refreshBinding();
    }
}
