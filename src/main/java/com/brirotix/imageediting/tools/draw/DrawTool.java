/*
 * Editing tool that places a DrawOverlay in a container and keeps its settings and strokes while
 * no overlay exists. The setters store their values and also forward them to an attached overlay.
 * attach builds the overlay, sizes it from the filtered bitmap, then replays the stored listener,
 * strokes, color and size. saveState and restoreState carry the strokes in a Bundle under
 * "KEY_PATHS". getItem wraps the current strokes in a ShapeOverlayFilter.
 */
package com.brirotix.imageediting.tools.draw;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.brirotix.ui.components.FrameLayout;

import java.io.Serializable;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.EditingItem;
import unnamed.EditingTool;
import unnamed.ShapeOverlayFilter;
import unnamed.Stroke;

public class DrawTool implements EditingTool {
    public DrawOverlay overlay;
    public List<Stroke> savedPaths;
    public DrawOverlay.ChangeListener changeListener;
    public FrameLayout container;
    public int brushColor;
    public float brushSize;
    public final boolean invisibleMode;

    public DrawTool() {
        this(false);
    }

    public DrawTool(final boolean invisibleMode) {
        this.invisibleMode = invisibleMode;
    }

    @Override
    public void restoreState(final Bundle state) {
        if (state != null) {
            // This is an unchecked cast of the list that saveState stored under the same key.
            savedPaths = (List<Stroke>) state.getSerializable("KEY_PATHS");
        }
    }

    @Override
    public EditingItem getItem() {
        if (overlay != null) {
            return new ShapeOverlayFilter(overlay.getDrawingPaths());
        } else {
            return null;
        }
    }

    @Override
    public void saveState(final Bundle state) {
        // The list is stored as Serializable, so the list returned by getDrawingPaths must
        // implement it.
        state.putSerializable("KEY_PATHS", (Serializable) getDrawingPaths());
    }

    @Override
    public void attach(final GPUImageView imageView, FrameLayout container) {
        this.container = container;
        overlay = new DrawOverlay(container.getContext());
        final android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
        this.container.addView(overlay, params);
        // The canvas size must be set before the overlay's first measure. The filtered bitmap's
        // height is passed first to match the parameter order of setBitmapParameters.
        overlay.setBitmapParameters(imageView.getGPUImage().getBitmapWithFilterApplied().getHeight(), imageView.getGPUImage().getBitmapWithFilterApplied().getWidth());
        overlay.setInvisibleMode(invisibleMode);
        if (changeListener != null) {
            overlay.setChangeListener(changeListener);
        }
        if (savedPaths != null) {
            overlay.setDrawingPaths(savedPaths);
        }
        // Zero counts as "not set", so a color of 0 or a size of 0 is never pushed to the overlay
        // here.
        if (brushColor != 0) {
            overlay.setBrushColor(brushColor);
        }
        if (brushSize != 0) {
            overlay.setBrushSize(brushSize);
        }
    }

    public void clearDrawing() {
        if (overlay != null) {
            overlay.clearPaths();
            if (savedPaths != null) {
                // The restored list is emptied as well, so a later attach does not bring the
                // strokes back.
                savedPaths.clear();
            }
        }
    }

    /**
     * Only valid after attach, since the overlay is dereferenced directly.
     */
    public Bitmap exportBitmap() {
        return overlay.exportBitmap();
    }

    public List<Stroke> getDrawingPaths() {
        if (overlay != null) {
            return overlay.getDrawingPaths();
        } else {
            // Before attach, this returns the strokes from restoreState, which may be null.
            return savedPaths;
        }
    }

    public void setBrushColor(final int brushColor) {
        this.brushColor = brushColor;
        if (overlay != null) {
            overlay.setBrushColor(brushColor);
        }
    }

    public void setBrushSize(final float brushSize) {
        this.brushSize = brushSize;
        if (overlay != null) {
            overlay.setBrushSize(brushSize);
        }
    }

    public void setChangeListener(final DrawOverlay.ChangeListener changeListener) {
        this.changeListener = changeListener;
        if (overlay != null) {
            overlay.setChangeListener(changeListener);
        }
    }

    @Override
    public void unregister() {
        if (container != null) {
            // This removes every child of the container, not only the overlay, and the overlay
            // field stays set.
            container.removeAllViews();
        }
    }
}
