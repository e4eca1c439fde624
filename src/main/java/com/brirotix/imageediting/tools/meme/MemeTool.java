/*
 * Editing tool that places a MemeOverlay over the image view and turns its contents into an
 * EditingItem. It keeps the texts, fractional sizes and listeners it is given so they can be
 * applied when attach creates the overlay. attach adds the overlay to the container and hands it
 * the bitmap rectangle, listeners, texts and sizes; getItem reads back the wrapped lines and
 * sizes, and unregister empties the container.
 */
package com.brirotix.imageediting.tools.meme;

import android.os.Bundle;

import com.brirotix.ui.components.FrameLayout;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.BitmapRects;
import unnamed.EditingItem;
import unnamed.EditingTool;
import unnamed.GpuPointFilter;

public class MemeTool implements EditingTool {
    public MemeOverlay overlay;
    public MemeOverlay.TextChangeListener topListener;
    public MemeOverlay.TextChangeListener bottomListener;
    public String topText;
    public String bottomText;
    public float topTextSize;
    public float bottomTextSize;
    public FrameLayout container;
    /**
     * Fraction of displayed image height, so 0.1 is a tenth of it.
     */
    public static float DEFAULT_TEXT_SIZE = 0.1F;

    public MemeTool(String topText, float topTextSize, String bottomText, float bottomTextSize) {
        this.topText = topText;
        this.bottomText = bottomText;
        this.topTextSize = topTextSize;
        this.bottomTextSize = bottomTextSize;
    }

    @Override
    public EditingItem getItem() {
        // Null before attach; after it, the item gets the overlay's wrapped lines and its sizes as
        // fractions of image height.
        if (overlay != null) {
            return new GpuPointFilter(overlay.getTopText(), overlay.getBottomText(), overlay.getTopTextSize(), overlay.getBottomTextSize());
        } else {
            return null;
        }
    }

    @Override
    public void restoreState(Bundle state) {
    }

    @Override
    public void saveState(Bundle state) {
    }

    @Override
    public void attach(GPUImageView parent, FrameLayout container) {
        this.container = container;
        overlay = new MemeOverlay(container.getContext());
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
        this.container.addView(overlay, params);
        // The rectangle is set before any text, because setting text fires the overlay's watcher,
        // which reads the rectangle's height.
        overlay.setBitmapRect(BitmapRects.computeRect(parent.getGPUImage().getBitmapWithFilterApplied(), parent));
        overlay.setListeners(topListener, bottomListener);
        if (topText != null) {
            overlay.setTopText(topText);
        }
        if (bottomText != null) {
            overlay.setBottomText(bottomText);
        }
        // These sizes only take effect when the overlay is next measured.
        overlay.setTopTextSize(topTextSize);
        overlay.setBottomTextSize(bottomTextSize);
    }

    public void setListeners(MemeOverlay.TextChangeListener topListener, MemeOverlay.TextChangeListener bottomListener) {
        this.topListener = topListener;
        this.bottomListener = bottomListener;
        // Forwarded only when an overlay exists; otherwise attach applies the stored listeners.
        if (overlay != null)
            overlay.setListeners(topListener, bottomListener);
    }

    public void showBottomKeyboard() {
        if (overlay != null) {
            overlay.showBottomKeyboard();
        }
    }

    public void showTopKeyboard() {
        if (overlay != null) {
            overlay.showTopKeyboard();
        }
    }

    @Override
    public void unregister() {
        if (container != null) {
            // Every child of the container is removed, not only the overlay.
            container.removeAllViews();
        }
    }
}
