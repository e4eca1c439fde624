/*
 * Keeps two stacked image views, both hidden at first, and crossfades album backgrounds between
 * them. As a RequestOwner it supplies the current item and its own size, marked not exact, to an
 * image request, and a usable returned bitmap starts an AlbumLoadTask on the thread pool.
 * setBackgroundBitmap stores the drawable and onError clears it, and both post a LongIdItem event
 * for the current id, after which crossfadeBackground can show it. setItem with a new id cancels
 * the task, clears icController and requests layout, and each onLayout refreshes icController.
 */
package com.brirotix.thisday.music.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirotix.orbic.R;

import unnamed.AlbumLoadTask;
import unnamed.RequestOwner;
import unnamed.ErrorEvent;
import unnamed.EventDispatcher;
import unnamed.Dimensions2;
import unnamed.LongIdItem;
import unnamed.MediaSource2;
import unnamed.ResultDispatcher;
import unnamed.WeakListenerBridge;

public class ThisDayAlbumBackgroundView extends FrameLayout implements RequestOwner {

    public ImageView currentBg;
    public ImageView previousBg;
    public AlbumLoadTask albumTask;
    public Drawable backgroundDrawable;
    public long itemId;
    public MediaSource2 itemInfo;
    public WeakListenerBridge icController;

    public ThisDayAlbumBackgroundView(Context context) {
        super(context);
        init(null);
    }

    private void findBackgroundViews() {
        currentBg = findViewById(R.id.this_day_music_album_cover_current_bg);
        previousBg = findViewById(R.id.this_day_music_album_cover_previous_bg);
    }

    private void init(AttributeSet attributeSet) {
        icController = new WeakListenerBridge(this);
        inflate(getContext(), R.layout.this_day_music_album_background_view, this);
        findBackgroundViews();
        hideBackgrounds();
    }

    private void hideBackgrounds() {
        hideView(currentBg);
        hideView(previousBg);
    }

    public static void hideView(ImageView view) {
        view.setVisibility(GONE);
    }

    /**
     * Starts a task only when albumTask is null, so further bitmaps are ignored until
     * cancelAlbumTask clears it, which setItem does when the id changes.
     */
    private void loadAlbumBitmap(Bitmap bmp) {
        if (albumTask == null && bmp != null) {
            albumTask = new AlbumLoadTask(this, bmp);
            albumTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Clears the stored drawable so that hasBackground returns false, yet posts the same event as
     * a successful load.
     */
    @Override
    public void onError(ErrorEvent event) {
        backgroundDrawable = null;
        EventDispatcher.getDefault().post(new LongIdItem(itemId, true));
    }

    /**
     * Skips null or recycled bitmaps, and results that arrive while no item is set.
     */
    @Override
    public void onResult(ResultDispatcher result) {
        Bitmap bmp = result.getBitmap();
        if (bmp != null && !bmp.isRecycled() && itemInfo != null) {
            loadAlbumBitmap(bmp);
        }
    }

    public final void cancelAlbumTask() {
        if (albumTask != null) {
            albumTask.cancel(true);
        }
        albumTask = null;
    }

    public boolean hasBackground() {
        return backgroundDrawable != null;
    }

    public WeakListenerBridge getICController() {
        return icController;
    }

    @Override
    public MediaSource2 getItemInfo() {
        return itemInfo;
    }

    @Override
    public Dimensions2 getViewInfo() {
        Dimensions2 dim = new Dimensions2(getWidth(), getHeight());
        dim.setExact(false);
        return dim;
    }

    /**
     * The image shown so far moves to previousBg at full opacity and fades out over 300 ms while
     * currentBg takes the new drawable. previousBg is set GONE when the fade ends.
     */
    public void crossfadeBackground() {
        ImageView newBackground = currentBg;
        ImageView oldBackground = previousBg;
        oldBackground.setImageDrawable(newBackground.getDrawable());
        newBackground.setImageDrawable(backgroundDrawable);
        oldBackground.setVisibility(View.VISIBLE);
        newBackground.setVisibility(View.VISIBLE);
        oldBackground.setAlpha(1);
        oldBackground.animate().alpha(0).setDuration(300).withEndAction(() -> hideView(oldBackground));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        icController.refresh(false);
    }

    public void setBackgroundBitmap(Drawable bitmapDrawable) {
        backgroundDrawable = bitmapDrawable;
        EventDispatcher.getDefault().post(new LongIdItem(itemId, true));
    }

    /**
     * itemInfo is replaced on every call, but the task, icController and layout are reset only
     * when the id differs.
     */
    public void setItem(MediaSource2 item, long id) {
        boolean changed = id != itemId;
        this.itemInfo = item;
        itemId = id;
        if (changed) {
            cancelAlbumTask();
            icController.clear();
            requestLayout();
        }
    }

    public ThisDayAlbumBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ThisDayAlbumBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
}
