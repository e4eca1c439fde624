package com.brirotix.ui.components.actions;

/**
 * An actions menu that a sidebar screen has open; the screen closes it on a back press.
 */
public interface ActionMenu {
    void dismiss();
}
