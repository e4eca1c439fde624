/*
 * Connects a text-overlay editor to the image editing screen. The setters collect the host, the
 * input view and the style listener before attach. Attach then builds a TextOverlayManager over
 * the overlay layout and the image, using those values. State saved under "TEXT_BUNDLE" that
 * arrives before attach is held in pendingState and replayed once the manager exists. Until attach
 * has run, getItem returns null and saveState, commit and unregister do nothing.
 */
package com.brirotix.imageediting.tools.text;

import android.os.Bundle;

import com.brirotix.ui.components.FrameLayout;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.EditingItem;
import unnamed.EditingTool;
import unnamed.TextItemWrapper;

public class TextTool implements EditingTool {

    public TextOverlayManager presenter;

    public TextOverlayManager.TextEditorHost listener;
    public TextOverlayManager.InputVisibilityListener styleSelector;
    public TextInputView inputView;
    /**
     * Holds a restored bundle only while no manager exists; attach applies it and then sets it to
     * null, so it is applied once.
     */
    public Bundle pendingState;

    @Override
    public void restoreState(Bundle data) {
        // If the outer bundle is missing or has no "TEXT_BUNDLE" entry, state is left untouched.
        Bundle bundle = data != null ? data.getBundle("TEXT_BUNDLE") : null;
        if (bundle != null) {
            if (presenter != null)
                presenter.restoreState(bundle);
            else
                pendingState = bundle;
        }
    }

    @Override
    public EditingItem getItem() {
        // Null before attach; afterwards wraps the manager's current descriptions in one editing
        // item.
        return presenter != null ? new TextItemWrapper(presenter.toDescriptions()) : null;
    }

    @Override
    public void saveState(Bundle data) {
        // Before attach nothing is written, so a later restore finds no entry and keeps the
        // current state.
        if (presenter != null)
            data.putBundle("TEXT_BUNDLE", presenter.saveState());
    }

    @Override
    public void attach(GPUImageView mainImage, FrameLayout editingOverlay) {
        // Turns off child clipping on the overlay so text views can draw outside its bounds.
        editingOverlay.setClipChildren(false);
        // The setters must run before this line, because the manager receives whatever listener,
        // input view and style listener are set now, null included.
        presenter = new TextOverlayManager(editingOverlay, mainImage, inputView, listener, styleSelector);

        if (pendingState != null) {
            presenter.restoreState(pendingState);
            pendingState = null;
        }
    }

    public void commit() {
        if (presenter != null)
            presenter.addNewText();
    }

    public void setTextSize(int size) {
        if (presenter != null)
            presenter.setColor(size);
    }

    public void setListener(TextOverlayManager.TextEditorHost listener) {
        this.listener = listener;
    }

    public void setInputView(TextInputView inputView) {
        this.inputView = inputView;
    }

    public void setStyleSelector(TextOverlayManager.InputVisibilityListener styleSelector) {
        this.styleSelector = styleSelector;
    }

    @Override
    public void unregister() {
        if (presenter != null)
            presenter.clear();
    }

}
