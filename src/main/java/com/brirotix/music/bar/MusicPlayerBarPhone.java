/*
 * Shows the current playlist in a pager in which page n+1 holds item n; positions outside the
 * playlist act as padding pages. A store notification moves the pager to the current index through
 * syncPlayerPosition. A user swipe goes the other way through onPageSelected, which sends a next
 * or previous action and then selects the new item. The syncingPosition flag keeps the two
 * directions apart, and visibility follows canBeVisible and whether a track is loaded.
 */
package com.brirotix.music.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.viewpager.widget.ViewPager;

import com.brirotix.orbic.R;

import unnamed.BaseStore;
import unnamed.ItemCallback;
import unnamed.ItemCountCallback;
import unnamed.MenuActions;
import unnamed.MusicPlayerPagerAdapter;
import unnamed.MusicPlayerStore;
import unnamed.Notifier2;
import unnamed.PlaylistViewControls;
import unnamed.SettingsStore;
import unnamed.ToggleStep;
import unnamed.ViewFinder;

public class MusicPlayerBarPhone extends ViewPager implements PlaylistViewControls, ItemCallback {
    /**
     * This is posted from the idle scroll state, not run inside it. It jumps without animation
     * back to the page of the current index.
     */
    public final Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(playerController.getCurrentPlaylist().getCurrentIndex() + 1, false);
        }
    };

    public MusicPlayerStore playerController;
    public BaseStore playlistController;
    public MusicPlayerPagerAdapter pagerAdapter;
    public boolean canBeVisible = false;
    /**
     * This is set on the first draw and cleared when the bar is hidden. It decides whether
     * position changes animate and whether the exit animation plays.
     */
    public boolean wasDrawn = false;
    public boolean syncingPosition = false;

    public MusicPlayerBarPhone(Context context) {
        super(context);
    }

    public MusicPlayerBarPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDataReady(Notifier2 controller) {
        if (controller == playerController)
            syncPlayerPosition();
    }

    /**
     * The flag surrounds setCurrentItem so that the onPageSelected it triggers is not taken for a
     * swipe and sent back to the store. For example, index 2 gives page 3: the pager scrolls there
     * smoothly once the bar has been drawn, and jumps there before that.
     */
    private void syncPlayerPosition() {
        syncingPosition = true;
        updateVisibility();
        pagerAdapter.refresh();
        setCurrentItem(playerController.getCurrentPlaylist().getCurrentIndex() + 1, wasDrawn);
        syncingPosition = false;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        wasDrawn = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch down, ancestors are told not to intercept, so horizontal swipes stay with the
        // pager.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bar listens only while attached and syncs at once, so the page matches the store
        // without waiting for the next notification.
        playerController.addListener(this);
        syncPlayerPosition();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playerController.removeListener(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The stores and the adapter set here are used by onAttachedToWindow and by every sync.
        playerController = MusicPlayerStore.getInstance(getContext());
        playlistController = SettingsStore.getInstance(getContext());
        pagerAdapter = new MusicPlayerPagerAdapter(this, playerController);
        setAdapter(pagerAdapter);
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Snap back to the current track when the pager rests on one of the padding pages
                if (state == SCROLL_STATE_IDLE) {
                    // Example: with 3 items, resting on page 0 (index -1) or page 4 (index 3)
                    // falls outside 0..2, so the pager snaps back.
                    int position = getCurrentItem();
                    int index = position - 1;
                    int playlistLength = playerController.getCurrentPlaylist().getItems().size();
                    if (index < 0 || index >= playlistLength)
                        post(seekRunnable);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (!syncingPosition) {
                    int index = position - 1;
                    int currentPosition = playerController.getCurrentPlaylist().getCurrentIndex();
                    // Example: with current index 2, a swipe to page 4 gives index 3, which is
                    // larger, so the next-track action is sent; a swipe to page 2 sends the
                    // previous-track action. Each action is built from the duration and the
                    // shuffle state before the store gets the new index.
                    if (index != currentPosition) {
                        if (index > playerController.getCurrentPlaylist().getCurrentIndex()) {
                            ToggleStep<ItemCountCallback> nextAction = MenuActions.nextTrackAction().after(playerController.getDuration());
                            ItemCountCallback counter = nextAction.toggle(playerController.getCurrentPlaylist().isShuffled());
                            counter.send();
                        } else {
                            ToggleStep<ItemCountCallback> previousAction = MenuActions.previousTrackAction().after(playerController.getDuration());
                            ItemCountCallback counter = previousAction.toggle(playerController.getCurrentPlaylist().isShuffled());
                            counter.send();
                        }
                        playlistController.selectPlaylistItem(index, false);
                    }
                }
            }
        });
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Once hidden, the bar counts as undrawn until its next dispatchDraw.
        if (visibility != VISIBLE)
            wasDrawn = false;
    }

    public final void updateVisibility() {
        boolean currentlyVisible = getVisibility() == View.VISIBLE;
        boolean newVisibility = canBeVisible && playerController.getCurrentTrack() != null;
        if (newVisibility && !currentlyVisible) {
            setVisibility(View.VISIBLE);
            // The enter animation runs only when the parent already has a height.
            if (getParent() instanceof View && ((View) getParent()).getHeight() > 0)
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_panel_enter));
        } else if (!newVisibility && currentlyVisible) {
           // The exit animation starts before the bar is hidden, and only if the bar was drawn
           // while visible.
           if (wasDrawn)
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_panel_exit));
            setVisibility(View.GONE);
            ViewFinder.releaseFocus(this);
        }
    }

    @Override
    public void setCanBeVisible(boolean canBeVisible) {
        if (this.canBeVisible != canBeVisible) {
            this.canBeVisible = canBeVisible;
            updateVisibility();
        }
    }

    /**
     * The phone bar holds no playlist button, so this method and the next one do nothing.
     */
    @Override
    public void setPlaylistVisible(boolean visible) {

    }

    @Override
    public void setOnPlaylistClickListener(OnClickListener listener) {

    }

}
