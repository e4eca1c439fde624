/*
 * Builds a collage of photo ImageViews and scrolls them upward together, first on its own and then
 * under the user's finger, while notifying listeners as the content passes fixed lines near the
 * top. setItems marks the data as pending, and onMeasure then generates the PhotoItems, reuses or
 * creates one child per item and starts each bitmap load. onPhotoLoaded counts the finished loads
 * and moves the view to STATE_DATA_LOADED. Once attached, laid out and loaded, startInitAnimation
 * runs autoScrollAnimator, whose updates feed layoutPhotos. Touch input cancels that animator and
 * drives layoutPhotos directly or through scroller and timerAnimator, and a posted
 * startAnimationTask resumes the automatic scroll 5 s later.
 */
package com.brirotix.thisday.photo;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.CollageLayoutHelper;
import unnamed.ImageSizeController;
import unnamed.Logger5;
import unnamed.MediaItem2;

/**
 * This layout animates Photos across multiple layers of depth by shifting them along the Y axis. Each ImageView's
 * bitmap is also released as necessary after passing the top of the screen.
 */
public final class AnimatedPhotosLayout extends ViewGroup implements View.OnClickListener
{
    /**
     * Default click listener, so photoClickListener is never null and onClick can call it
     * unchecked.
     */
    public static final PhotoClickListener noOpClickListener = AnimatedPhotosLayout::noOpPhotoClick;

    public List<MediaItem2> items;

    public CollageLayoutHelper layoutHelper = new CollageLayoutHelper();
    /**
     * Holds one of the STATE_ constants; it decides whether layoutPhotos moves anything and what
     * resume restarts.
     */
    public int state = STATE_NO_RENDER_CYCLE;
    public ThumbnailsLoadedListener thumbnailsLoadedListener;
    public AnimationFinishedListener animationFinishedListener;
    public PhotoClickListener photoClickListener = noOpClickListener;
    /**
     * Vertical offset in pixels of the photo content, set by layoutPhotos and saved across
     * instance state; it starts at the view height, with the content just below the bottom edge.
     */
    public int scrollOffset;
    public Runnable hitTextRunnable, lossTextRunnable;

    /**
     * Number of PhotoItems that have reported a finished or failed load since the last setItems.
     */
    public int loadedCount;
    public GestureDetector gestureDetector;

    /**
     * startInitAnimation requires all three of attached, laidOut and STATE_DATA_LOADED, so
     * whichever of attach, layout or resume happens last starts the first scroll.
     */
    public boolean pendingMeasure, laidOut, attached;

    // Animation state
    public Scroller scroller;
    /**
     * Linear animator from the current offset to the end offset; each update is turned into an int
     * and passed to layoutPhotos.
     */
    public ValueAnimator autoScrollAnimator;
    /**
     * Runs 0 to 1 for as long as a fling lasts, and its updates pull the current position from
     * scroller.
     */
    public ValueAnimator timerAnimator;
    /**
     * Duration of a full automatic run, computed in startInitAnimation and scaled down by
     * startScrollAnimation when continuing part way.
     */
    public long animationDuration;
    public final Runnable startAnimationTask = () -> startScrollAnimation();

    public ThumbnailLoadedListener thumbnailLoadedListener = photoData -> onPhotoLoaded(photoData);

    public AnimatedPhotosLayout(Context context)
    {
        super(context);
        // Also creates the animators and scroller, so every constructor leaves the view ready to
        // animate.
        initGestureDetector();
    }

    public AnimatedPhotosLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initGestureDetector();
    }

    public AnimatedPhotosLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    /**
     * Removes PhotoItems whose media id is absent from newItems, compared with ==, and hides their
     * views before handing the list to setItems.
     */
    public void replaceItems(List<MediaItem2> newItems)
    {
        for(Iterator<PhotoItem> iter = getPhotoData().iterator(); iter.hasNext();)
        {
            PhotoItem item = iter.next();
            boolean found = false;

            for(MediaItem2 newItem : newItems)
            {
                // Keep items that are still present.
                if(item.photoData.getMediaId() == newItem.getMediaId())
                {
                    found = true;
                    break;
                }
            }

            // This Photo was in our old data set but not our new data set.
            if(!found)
            {
                // Remove it.
                item.imageView.setVisibility(View.GONE);
                // Removing through the iterator lets the photo list be edited safely while it is
                // being walked.
                iter.remove();
            }
        }

        setItems(newItems);
    }

    /**
     * Restores every bitmap, including those layoutPhotos dropped above the top edge, hides all
     * views and returns to STATE_DATA_LOADED so the next resume replays the first scroll from the
     * bottom.
     */
    public void reset()
    {
        for(PhotoItem item : getPhotoData())
        {
            item.imageView.setVisibility(View.INVISIBLE);
            item.imageView.setImageBitmap(item.bitmap);
        }

        // The listeners are still attached here, so cancelling timerAnimator reaches its
        // onAnimationEnd and posts startAnimationTask.
        autoScrollAnimator.cancel();
        timerAnimator.cancel();
        state = STATE_DATA_LOADED;

        // The listener is notified again so the owner can call resume, which calls
        // startInitAnimation.
        if(thumbnailsLoadedListener != null)
        {
            thumbnailsLoadedListener.onThumbnailsLoaded();
        }
    }

    public void resume()
    {
        // Any other state, such as STATE_USER_CONTROLLED or a revealed logo, makes resume do
        // nothing.
        if(state == STATE_DATA_LOADED)
        {
            startInitAnimation();
        }
        else if(state == STATE_CONTINUE_ANIMATOR)
        {
            startScrollAnimation();
        }
        else if(state == STATE_RESTART_ANIMATOR_DELAYED)
        {
            // If we're paused while waiting to restart the animation, reset the timer for it.
            postDelayed(startAnimationTask, 5000);
        }
    }

    /**
     * A running automatic scroll maps to STATE_CONTINUE_ANIMATOR, and anything else maps to
     * STATE_RESTART_ANIMATOR_DELAYED.
     */
    public final void pauseAnimations()
    {
        // Ensure the task is stopped so we don't suddenly start animating while we're off screen.
        removeCallbacks(startAnimationTask);
        // Stop and remember the state for restoration during resume().
        state = autoScrollAnimator.isRunning() ? STATE_CONTINUE_ANIMATOR : STATE_RESTART_ANIMATOR_DELAYED;
        // Listeners are removed before cancel so that cancelling does not reach timerAnimator's
        // onAnimationEnd and post a new restart. Afterwards both animators have no listeners until
        // initAnimators builds new ones, which setItems does in a paused state.
        autoScrollAnimator.removeAllUpdateListeners();
        autoScrollAnimator.removeAllListeners();
        autoScrollAnimator.cancel();
        timerAnimator.removeAllUpdateListeners();
        timerAnimator.removeAllListeners();
        timerAnimator.cancel();
    }

    public final void stopScroller()
    {
        scroller.forceFinished(true);
    }

    /**
     * Called on each timerAnimator frame during a fling. It advances scroller and lays the photos
     * out at its current Y, and it cancels the timer once the fling is done, which reaches
     * onAnimationEnd and schedules the automatic restart.
     */
    public final void updateFromScroller()
    {
        if(!scroller.isFinished())
        {
            scroller.computeScrollOffset();
            int newY = scroller.getCurrY();
            layoutPhotos(newY);
        }
        else
        {
            timerAnimator.cancel();
        }
    }

    /**
     * Because STATE_ANIMATING_INIT equals STATE_ANIMATING, the automatic scroll also passes
     * isScrollable.
     */
    public final void layoutPhotos(int newOffset)
    {
        // Only position the photos in a scrollable state.
        if(!isScrollable())
        {
            return;
        }

        float maxHeight = getHeight();

        // The offset is below the bottom of the view.
        if(newOffset > maxHeight)
        {
            // Offsets past the view height are rejected, so the content can never be dragged lower
            // than its starting position.
            return;
        }

        // Track the last offset where our images should have last been drawn. We'll use this
        // to check which animation events were crossed.
        int oldOffset = scrollOffset;
        // The previous offset is kept so checkAnimationEvents can tell whether this step crossed
        // the hit line.
        scrollOffset = newOffset;

        for(PhotoItem photo : getPhotoData())
        {
            float translationY = computeTranslationY(photo, newOffset, maxHeight);
            photo.imageView.setTranslationY(translationY);
            photo.imageView.setTranslationX(getXOffset(photo, getWidth()));

            // Adds the item's height share to its translation, so a value of 0 or less means the
            // item is fully above the top edge.
            float height = getYOffset(photo, maxHeight) + translationY;

            // An invisible ImageView that lies entirely above the top edge drops its bitmap.
            if(photo.imageView.getVisibility() == View.INVISIBLE && height <= 0)
            {
                // Dropping the bitmap frees memory for photos that have left the screen; reset
                // puts the bitmaps back.
                photo.imageView.setVisibility(View.INVISIBLE);
                photo.imageView.setImageBitmap(null);
            }
            // The top of the ImageView is within the view's height, so make it visible.
            else if(photo.imageView.getVisibility() != View.VISIBLE && translationY - maxHeight <= 0)
            {
                // Shows an item once its translated top is at or above the bottom edge, i.e.
                // translationY is at most maxHeight.
                photo.imageView.setVisibility(View.VISIBLE);
            }
        }
        checkAnimationEvents(oldOffset);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        attached = true;
        // Attaching is one of the three preconditions of startInitAnimation, so the first scroll
        // is tried here.
        startInitAnimation();
    }

    @Override
    public void onClick(View v)
    {
        Object tag = v.getTag();
        if(tag == null)
        {
            return;
        }

        // The tag is the Long local id set in onMeasure; every item with that id is reported.
        long id = (long)tag;

        for(PhotoItem item : getPhotoData())
        {
            if(item.photoData != null && item.photoData.getLocalId() != null && item.photoData.getLocalId().longValue() == id)
            {
                photoClickListener.onPhotoClick(item);
            }
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Pausing on detach keeps the animators and posted tasks from running while the view is
        // off screen.
        attached = false;
        pauseAnimations();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // onDown returns false, so a plain tap reaches the child's click listener; a detected
        // scroll or fling returns true and takes over the gesture.
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        Logger5.debug(LOG_TAG, "onLayout");

        for(int i = 0; i < getChildCount(); ++i)
        {
            View child = getChildAt(i);
            // Every child sits at the origin; its on-screen position comes only from the
            // translations that layoutPhotos sets.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }

        // Layout is the last precondition that setItems clears, so the first scroll is tried again
        // here.
        laidOut = true;
        startInitAnimation();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Logger5.debug(LOG_TAG, "measure");
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        if(pendingMeasure)
        {
            // The photo set is rebuilt only once per setItems call, even though measuring can
            // happen many times.
            pendingMeasure = false;
            float viewAspect = (float)width / height;
            layoutHelper.generate(items, 25, viewAspect);
            // PhotoItem.compareTo orders items by descending layer, so deeper layers get lower
            // child indexes and are drawn first.
            Collections.sort(getPhotoData());

            // Children are reused by index; extra ones beyond the item count are removed, and
            // missing ones are created in the loop below.
            int dataSize = getPhotoData().size(), childCount = getChildCount(), extra = childCount - dataSize;
            if(extra > 0)
            {
                removeViewsInLayout(dataSize, extra);
            }

            int wSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            int hSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);

            for(int i = 0; i < getPhotoData().size(); ++i)
            {
                // getChildAt returns null past the last child, which is the signal to create a new
                // ImageView.
                ImageView child = (ImageView)getChildAt(i);
                if(child == null)
                {
                    child = new ImageView(getContext());
                    addView(child);
                }
                PhotoItem item = getPhotoData().get(i);
                child.setTag(item.photoData.getLocalId());
                child.setOnClickListener(this);
                // Each view stays hidden until layoutPhotos finds it inside the view.
                child.setVisibility(INVISIBLE);
                // bind sizes the view from the item's width and height fractions and starts its
                // bitmap load, which ends in onPhotoLoaded through thumbnailLoadedListener.
                item.bind(new ImageSizeController(), thumbnailLoadedListener, child, width, height);
                measureChildWithMargins(child, wSpec, 0, hSpec, 0);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // Parcelables from elsewhere go straight to the superclass with no offset or state
        // restored.
        if(!(state instanceof SavedState))
        {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        scrollOffset = savedState.scrollOffset;
        this.state = savedState.animationState;
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.scrollOffset = scrollOffset;
        // Saving the state lets a restored view pick the matching branch in resume.
        savedState.animationState = state;
        return savedState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only a touch the detector did not consume is handled here, such as lifting the finger
        // after a drag with no fling. Flings are handled by timerAnimator, which posts its own
        // restart when it ends.
        if(!gestureDetector.onTouchEvent(event))
        {
            if(event.getAction() == MotionEvent.ACTION_UP)
            {
                // We've been scrolling and released, begin a timer to continue animating.
                removeCallbacks(startAnimationTask);
                stopScroller();
                state = STATE_USER_CONTROLLED;
                autoScrollAnimator.cancel();
                postDelayed(startAnimationTask, 5000);
            }
        }
        // Always returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Returns the last item in sorted order whose bottom edge is still below the top of the view,
     * or null if every item has left.
     */
    private PhotoItem getLastPhoto()
    {
        PhotoItem last = null;

        for(PhotoItem item : getPhotoData())
        {
            // translationY plus height greater than 0 means part of the view is still below the
            // top edge.
            if(0f < item.imageView.getTranslationY() + item.imageView.getHeight())
            {
                last = item;
            }
        }
        return last;
    }

    public final void onPhotoLoaded(PhotoItem photoData)
    {
        List<PhotoItem> pd = getPhotoData();
        // Guards against counting past the item total if loads report more than once.
        if(loadedCount == pd.size())
        {
            return;
        }

        ++loadedCount;
        Logger5.debug(LOG_TAG, "loaded photo, total=%d, contentHeight=%f, photoData=%s", loadedCount, layoutHelper.getContentHeight(), photoData);

        // If all photos are loaded we're ready for display.
        if(loadedCount == pd.size())
        {
            Logger5.debug(LOG_TAG, "all photos loaded");
            for(PhotoItem photo : pd)
            {
                // A failed load leaves bitmap null, so that view is shown empty.
                photo.imageView.setImageBitmap(photo.bitmap);
            }
            // Reaching this state does not start the scroll; startInitAnimation waits for the
            // owner to call resume.
            state = STATE_DATA_LOADED;

            if(thumbnailsLoadedListener != null)
            {
                thumbnailsLoadedListener.onThumbnailsLoaded();
            }
        }
    }

    public void setItems(List<MediaItem2> data)
    {
        // In a paused state the passed list is not stored; only the animators are rebuilt,
        // replacing the listener-less ones left by pauseAnimations, and the owner is told the
        // thumbnails are ready so its resume call continues the old scroll.
        if(state == STATE_RESTART_ANIMATOR_DELAYED || state == STATE_CONTINUE_ANIMATOR)
        {
            initAnimators();

            if(thumbnailsLoadedListener != null)
            {
                thumbnailsLoadedListener.onThumbnailsLoaded();
            }
            return;
        }

        Logger5.debug(LOG_TAG, "new data: %d items", data.size());
        state = STATE_NO_RENDER_CYCLE;
        loadedCount = 0;
        // Setting pendingMeasure with requestLayout makes onMeasure regenerate the photos and
        // rebind the children.
        pendingMeasure = true;
        this.items = data;
        this.laidOut = false;
        // laidOut was cleared above, so startInitAnimation cannot run before the new layout pass.
        requestLayout();
    }

    public void setOnAnimationFinishedListener(AnimationFinishedListener animationFinishedListener)
    {
        this.animationFinishedListener = animationFinishedListener;
    }

    public void setOnAnimationHitText(Runnable run)
    {
        hitTextRunnable = run;
    }

    public void setOnAnimationLossText(Runnable run)
    {
        lossTextRunnable = run;
    }

    public void setOnThumbnailsLoadedListener(ThumbnailsLoadedListener listener)
    {
        thumbnailsLoadedListener = listener;
    }

    public void setPhotoClickListener(PhotoClickListener photoClickListener)
    {
        if(photoClickListener == null)
        {
            this.photoClickListener = noOpClickListener;
        }
        else
        {
            this.photoClickListener = photoClickListener;
        }
    }

    private List<PhotoItem> getPhotoData()
    {
        return layoutHelper.getPhotos();
    }

    /**
     * Static accessors used by the inner GestureListener to reach this view's fields and methods.
     */
    public static int getScrollOffset(AnimatedPhotosLayout a)
    {
        return a.scrollOffset;
    }

    public static ValueAnimator getAutoScrollAnimator(AnimatedPhotosLayout a)
    {
        return a.autoScrollAnimator;
    }

    public static Scroller getScroller(AnimatedPhotosLayout a)
    {
        return a.scroller;
    }

    public static ValueAnimator getTimerAnimator(AnimatedPhotosLayout a)
    {
        return a.timerAnimator;
    }

    public static void layoutPhotosAt(AnimatedPhotosLayout a, int i)
    {
        a.layoutPhotos(i);
    }

    public static void setState(AnimatedPhotosLayout a, int state)
    {
        a.state = state;
    }

    public static int getState(AnimatedPhotosLayout a)
    {
        return a.state;
    }

    public static Runnable getStartAnimationTask(AnimatedPhotosLayout a)
    {
        return a.startAnimationTask;
    }

    public final float computeTranslationY(PhotoItem photo, float startingOffset, float maxHeight)
    {
        // Worked example: offset -100, height 1000 and yFraction 0.5 give 400, and a visible item
        // with scale 1.5 gets 600. Items with a larger scale move faster, which produces the depth
        // effect, while hidden items are placed without scaling.
        float translationY = startingOffset + maxHeight * photo.yFraction;
        if(photo.imageView.getVisibility() == VISIBLE)
        {
            translationY *= photo.getScale();
        }
        return translationY;
    }

    public final float getYOffset(PhotoItem photo, float maxHeight)
    {
        return photo.heightFraction * maxHeight;
    }

    public final float getXOffset(PhotoItem photo, float width)
    {
        return photo.xFraction * width;
    }

    public final void startInitAnimation()
    {
        // Returns early unless the data is loaded, the view is attached and the view is laid out.
        if(state != STATE_DATA_LOADED || !attached || !laidOut)
        {
            return;
        }

        Logger5.debug(LOG_TAG, "init animation");

        int height = getHeight();
        // Speed of 50 dp per second converted to pixels; at density 2 this is 100 px/s, or 0.1 px
        // per millisecond.
        float pixelsPerSecond = 50 * getResources().getDisplayMetrics().density;
        float pixelsPerMilli = pixelsPerSecond / 1000f;
        // The end offset puts the content's bottom one full view height above the top. With height
        // 1000 and content height 2, endOffset is -3000, and at 0.1 px/ms the duration is 3000 /
        // 0.1 = 30000 ms.
        float endOffset = -(height * (layoutHelper.getContentHeight() + 1));

        // Start just at the edge of the bottom of the screen.
        animationDuration = Math.round(-endOffset / pixelsPerMilli);
        state = STATE_ANIMATING_INIT;
        // Starting at the view height places the content just below the bottom edge.
        scrollOffset = height;
        layoutPhotos(scrollOffset);
        autoScrollAnimator.setFloatValues(scrollOffset, endOffset);
        autoScrollAnimator.setDuration(animationDuration);
        autoScrollAnimator.start();
    }

    public final void startScrollAnimation()
    {
        if(!attached || !laidOut)
        {
            return;
        }

        float height = getHeight(), endOffset = -height * (layoutHelper.getContentHeight() + 1f);
        state = STATE_ANIMATING;
        // Continue from the current position with the duration scaled to the remaining distance.
        float animationDuration = this.animationDuration;
        int scrollOffset = getScrollOffset(this);
        // Share of a full run, from height to endOffset, that is still left. With height 1000,
        // endOffset -3000 and offset -1000, it is (-3000 + 1000) / (-3000 - 1000) = 0.5, so half
        // the stored duration is used.
        float startingFraction = (endOffset - scrollOffset) / (endOffset - height);
        long realDuration = (long)(animationDuration * startingFraction);
        getAutoScrollAnimator(this).setFloatValues(scrollOffset, endOffset);
        getAutoScrollAnimator(this).setDuration(realDuration);
        getAutoScrollAnimator(this).start();
    }

    public static void stopScrollerStatic(AnimatedPhotosLayout a)
    {
        a.stopScroller();
    }

    /**
     * Called after every layoutPhotos step. With height 1000 the hit line is at 200 and the loss
     * line at 300. The hit callback fires only on the step where the offset crosses 200 from
     * above. The loss callback fires on every step while the last remaining photo's bottom is at
     * or above 300.
     */
    public final void checkAnimationEvents(int oldOffset)
    {
        float cumulativeHeight = layoutHelper.getContentHeight() * getHeight();
        float logoHitLine = getHeight() * .2f;
        float logoLossLine = getHeight() * .3f;

        // Translated top of the remaining content; allLost means even that top has passed the
        // upper edge.
        float top = scrollOffset + cumulativeHeight;
        boolean allLost = top <= 0;

        // Check if the offset has just crossed the hit line.
        if(oldOffset > logoHitLine && scrollOffset <= logoHitLine)
        {
            if(hitTextRunnable != null)
            {
                hitTextRunnable.run();
            }
        }

        if(lossTextRunnable != null)
        {
            PhotoItem lastPhoto = getLastPhoto();
            // With no remaining photo the point stays at Integer.MAX_VALUE, so the loss callback
            // does not fire.
            float lastPhotoPoint = Integer.MAX_VALUE;

            if(lastPhoto != null)
            {
                lastPhotoPoint = lastPhoto.imageView.getTranslationY() + lastPhoto.imageView.getBottom();
            }

            if(lastPhotoPoint <= logoLossLine)
            {
                lossTextRunnable.run();
            }
        }

        // Check if the content has scrolled past the hit line.
        if(top <= logoHitLine)
        {
            // Notify the listener the first time this point is reached.
            if(state != STATE_LOGO_REVEALED && state != STATE_LOGO_REVEALED_RESUMED)
            {
                Logger5.debug(LOG_TAG, "animation finished");
                // STATE_LOGO_REVEALED_RESUMED keeps the view scrollable, while STATE_LOGO_REVEALED
                // makes isScrollable false so layoutPhotos ignores further offsets.
                state = allLost ? STATE_LOGO_REVEALED : STATE_LOGO_REVEALED_RESUMED;
                if(animationFinishedListener != null)
                {
                    animationFinishedListener.onAnimationFinished();
                }
            }
            // Every photo has left the screen, so stop further scrolling.
            else if(allLost)
            {
                state = STATE_LOGO_REVEALED;
            }
        }
    }

    public final boolean isScrollable()
    {
        return state == STATE_ANIMATING_INIT || state == STATE_USER_CONTROLLED || state == STATE_LOGO_REVEALED_RESUMED;
    }

    public final void initGestureDetector()
    {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        gestureDetector.setIsLongpressEnabled(false);
        initAnimators();
    }

    /**
     * Creates new animators instead of reusing old ones, so it also restores the listeners that
     * pauseAnimations removed.
     */
    public final void initAnimators()
    {
        // The last argument enables Scroller's flywheel behaviour, so repeated flings in the same
        // direction add speed.
        scroller = new Scroller(getContext(), null, true);
        autoScrollAnimator = new ValueAnimator();
        autoScrollAnimator.setInterpolator(new LinearInterpolator());
        autoScrollAnimator.addUpdateListener(this::onScrollAnimationUpdate);
        timerAnimator = ValueAnimator.ofFloat(0f, 1f);
        timerAnimator.addUpdateListener(this::onTimerUpdate);
        // Starting a fling cancels any pending restart. Ending one, whether it finishes or is
        // cancelled, posts startAnimationTask for 5 s later.
        timerAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                removeCallbacks(startAnimationTask);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                postDelayed(startAnimationTask, 5000);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
    }

    public final void onScrollAnimationUpdate(ValueAnimator animation)
    {
        Float val = (Float)animation.getAnimatedValue();
        if(val == null)
        {
            return;
        }

        // The float offset is truncated to whole pixels before layout.
        int newVal = val.intValue();
        layoutPhotos(newVal);
    }

    public final void onTimerUpdate(ValueAnimator animator)
    {
        updateFromScroller();
    }

    public static void noOpPhotoClick(PhotoItem photoData)
    {
    }

    /**
     * Turns touch gestures into offsets. Scrolls move the photos directly, and flings go through
     * scroller and timerAnimator. Either one cancels the automatic scroll and enters
     * STATE_USER_CONTROLLED.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            if(!getScroller(AnimatedPhotosLayout.this).isFinished())
            {
                stopScrollerStatic(AnimatedPhotosLayout.this);
            }
            // Returning false keeps taps from being intercepted, so the photo views still get
            // clicks.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            if(getState(AnimatedPhotosLayout.this) != STATE_USER_CONTROLLED)
            {
                setState(AnimatedPhotosLayout.this, STATE_USER_CONTROLLED);
                getAutoScrollAnimator(AnimatedPhotosLayout.this).cancel();
            }
            // The fling is vertical only and starts from the current offset, with unlimited Y
            // bounds; layoutPhotos still rejects offsets below the view height.
            getScroller(AnimatedPhotosLayout.this).fling(0, getScrollOffset(AnimatedPhotosLayout.this), 0, (int)velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            // The timer lasts as long as the fling, so its frame updates pull scroller positions
            // until the fling ends.
            getTimerAnimator(AnimatedPhotosLayout.this).setDuration(getScroller(AnimatedPhotosLayout.this).getDuration());
            getTimerAnimator(AnimatedPhotosLayout.this).start();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            if(getState(AnimatedPhotosLayout.this) != STATE_USER_CONTROLLED)
            {
                setState(AnimatedPhotosLayout.this, STATE_USER_CONTROLLED);
                getAutoScrollAnimator(AnimatedPhotosLayout.this).cancel();
            }
            // distanceY is the previous Y minus the current Y, so subtracting it makes the photos
            // follow the finger.
            int newOffset = (int)(getScrollOffset(AnimatedPhotosLayout.this) - distanceY);
            layoutPhotosAt(AnimatedPhotosLayout.this, newOffset);
            return true;
        }
    }

    private static final String LOG_TAG = "AnimatedPhotosLayout";
    /**
     * We have not laid out or received updated data so we're not ready for display.
     */
    private static final int STATE_NO_RENDER_CYCLE = 0;
    /**
     * All thumbnails have loaded. We're ready to display.
     */
    private static final int STATE_DATA_LOADED = 1;
    /**
     * The photos are scrolling automatically.
     */
    private static final int STATE_ANIMATING = 2;
    /**
     * The initial automatic scroll.
     */
    private static final int STATE_ANIMATING_INIT = STATE_ANIMATING;
    /**
     * The user is controlling the animation with a scroll or fling.
     */
    private static final int STATE_USER_CONTROLLED = 3;
    /**
     * Paused while the automatic scroll was running; it continues from the current position on resume.
     */
    private static final int STATE_CONTINUE_ANIMATOR = 4;
    /**
     * Similar to {@link #STATE_CONTINUE_ANIMATOR}, but paused while waiting to restart; the restart is scheduled
     * again on resume.
     */
    private static final int STATE_RESTART_ANIMATOR_DELAYED = 5;
    /**
     * The photos have passed the hit line; the user can still scroll them.
     */
    private static final int STATE_LOGO_REVEALED_RESUMED = 6;
    /**
     * Every photo has left the screen; scrolling is disabled.
     */
    private static final int STATE_LOGO_REVEALED = 7;

    /**
     * Carries the scroll offset and animation state across instance-state saves.
     */
    public static class SavedState extends View.BaseSavedState
    {
        public int scrollOffset;
        public int animationState;

        public  static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
        {
            @Override
            public SavedState createFromParcel(Parcel source)
            {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState)
        {
            super(superState);
        }

        public SavedState(Parcel in)
        {
            super(in);
            // Read in the same order writeToParcel writes the fields, after the superclass's data.
            scrollOffset = in.readInt();
            animationState = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollOffset);
            dest.writeInt(animationState);
        }
    }

    public interface AnimationFinishedListener
    {
        void onAnimationFinished();
    }

    public interface ThumbnailsLoadedListener
    {
        void onThumbnailsLoaded();
    }

    public interface PhotoClickListener
    {
        void onPhotoClick(PhotoItem photoItem);
    }

    public interface ThumbnailLoadedListener
    {
        void onPhotoLoaded(PhotoItem photo);
    }
}
