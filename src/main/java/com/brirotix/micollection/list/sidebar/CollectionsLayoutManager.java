/*
 * A linear layout manager whose smooth scrolls bring the target item to the centre of the list.
 * smoothScrollToPosition hands each request to a CenterSmoothScroller. That scroller runs for a
 * fixed short time and moves by the distance between the item's centre and the visible area's
 * centre.
 */
package com.brirotix.micollection.list.sidebar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class CollectionsLayoutManager extends LinearLayoutManager {
	public CollectionsLayoutManager(Context context) {
		super(context);
	}

	public CollectionsLayoutManager(Context context,AttributeSet attrs,int defStyleAttr,int defStyleRes) {
		super(context,attrs,defStyleAttr,defStyleRes);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    // Scrolls quickly so that the target view ends up centred in the visible area
    public static class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateTimeForScrolling(int dx) {return 100;}

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (boxStart + ((boxEnd - boxStart) / 2)) - (viewStart + ((viewEnd - viewStart) / 2));
        }
    }
}
