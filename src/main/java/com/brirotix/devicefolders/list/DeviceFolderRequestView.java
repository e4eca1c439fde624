/*
 * Invisible, non-drawing view that ties a scheduler request for a device folder to its own
 * lifecycle. Attach, detach, visibility changes and setDeviceFolder all call refreshBinding, which
 * compares the wanted deviceFolderId with appliedFolderId, the record of what is currently
 * enqueued. When the two differ, it drops the requests tagged with this view and enqueues a new
 * one. When the view is detached, its parent is hidden or no folder is set, it only drops them.
 */
package com.brirotix.devicefolders.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import unnamed.RequestScheduler;

public class DeviceFolderRequestView extends View {
    public boolean attached;
    // Long.MIN_VALUE stands for "no folder".
    public long appliedFolderId = Long.MIN_VALUE;
    public long deviceFolderId = Long.MIN_VALUE;
    public boolean pendingRelease = false;

    public DeviceFolderRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.INVISIBLE);
        setWillNotDraw(true);
    }

    /**
     * Removal is keyed on this view as the tag, so it clears what this view enqueued. The guard
     * skips the scheduler call when nothing is applied.
     */
    public final void unbindFolder() {
        if (appliedFolderId != Long.MIN_VALUE) {
            appliedFolderId = Long.MIN_VALUE;
            RequestScheduler.getInstance().removeByTag(this);
        }
    }

    public final boolean isParentShown() {
        ViewParent parent = getParent();
        return parent instanceof View && ((View) parent).isShown();
    }

    // Keeps the request for the folder alive only while attached and the parent is shown.
    public final void refreshBinding() {
        if (isInEditMode()) {
            return;
        }

        if (!attached || !isParentShown() || deviceFolderId == Long.MIN_VALUE) {
            unbindFolder();
            return;
        }

        if (appliedFolderId != deviceFolderId) {
            unbindFolder();
            // The retry runs before the new request is enqueued, and the flag is cleared so it
            // fires at most once per setDeviceFolder call. While the view is detached or hidden
            // the flag stays set until a later refresh binds.
            if (pendingRelease) {
                RequestScheduler.getInstance().retryType15(deviceFolderId, false);
                pendingRelease = false;
            }
            RequestScheduler.getInstance().enqueueType15(this, deviceFolderId);
            appliedFolderId = deviceFolderId;
        }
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
        refreshBinding();
    }

    public void setDeviceFolder(long deviceFolderId, boolean pendingRelease) {
        this.deviceFolderId = deviceFolderId;
        this.pendingRelease = pendingRelease;
        refreshBinding();
    }
}
