/*
 * Shows a popup menu as an animated dialog fragment. The views are inflated and bound when the
 * view is created, and the layout's listener is attached in onStart and cleared in onStop.
 * showMenu fills the list from the subclass's onCreateMenu, so it needs the views to be bound
 * first. Backdrop taps dismiss the dialog, and once it is dismissed the listener is detached so
 * later taps are ignored.
 */
package com.brirotix.app.menu;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;

import com.brirotix.orbic.R;

import unnamed.AnimatedDialogFragment;
import androidx.appcompat.view.SupportMenuInflater;

public abstract class BaseMenuDialog extends AnimatedDialogFragment implements BaseMenuLayout.MenuListener {
    public View backView;
    public BaseMenuLayout contentView;

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_menu_dialog, container, false);
    }

    @Override 
    public void onStart() {
        super.onStart();
        // Attaching here and clearing in onStop keeps the layout from calling into a stopped
        // fragment; null makes the layout fall back to its no-op listener.
        this.contentView.setMenuListener(this);
    }

    @Override 
    public void onStop() {
        super.onStop();
        this.contentView.setMenuListener(null);
    }

    @Override 
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View root) {
        this.backView = root.findViewById(R.id.base_menu_back_view);
        // The cast requires base_menu_content in the layout to be a BaseMenuLayout.
        this.contentView = (BaseMenuLayout) root.findViewById(R.id.base_menu_content);
    }

    @Override
    public View getOverlayView() {
        // The backdrop serves as the overlay and the inner list as the animated dialog body.
        return this.backView;
    }

    @Override
    public View getDialogView() {
        return this.contentView.getContent();
    }

    /**
     * contentView must already be bound, or this throws a NullPointerException; each call rebuilds
     * the whole list from a fresh Menu.
     */
    public void showMenu(Rect anchorRect) {
        this.contentView.setAnchorRect(anchorRect);
        // MenuBuilder provides a concrete Menu for the subclass to fill through the inflater.
        MenuBuilder popupMenu = new MenuBuilder(getContext());
        onCreateMenu(new SupportMenuInflater(getContext()), popupMenu);
        this.contentView.inflateMenu(popupMenu);
        this.contentView.postInvalidate();
    }

    public abstract void onCreateMenu(MenuInflater inflater, Menu menu);

    @Override // com.brirotix.app.menu.BaseMenuLayout.MenuListener
    public void onDismiss() {
        dismiss();
    }

    /** The menu takes no more clicks once it is dismissed, while its close animation runs. */
    public boolean isInteractionDisabled() {
        return dismissed2;
    }

    /** Called when isInteractionDisabled changes: the menu stops taking clicks. */
    public void onInteractionStateChanged() {
        contentView.setMenuListener(isInteractionDisabled() ? null : this);
    }

    @Override
    public void dismiss() {
        // The state is read before super.dismiss, so the listener is detached only on the first
        // transition; the null check covers a dismiss before the views are bound.
        boolean wasDisabled = isInteractionDisabled();
        super.dismiss();
        if (!wasDisabled && contentView != null) {
            onInteractionStateChanged();
        }
    }

    /**
     * By default item clicks are ignored; subclasses override this to react.
     */
    @Override // com.brirotix.app.menu.BaseMenuLayout.MenuListener
    public void onItemClick(View item) {
    }

    /**
     * Runs once the menu has closed, at the end of its close animation and before the dialog is
     * removed: subclasses run the chosen item's action here.
     */
    public void onMenuDismissed() {
    }

    @Override
    public void onAnimationFinished() {
        onMenuDismissed();
    }
}
