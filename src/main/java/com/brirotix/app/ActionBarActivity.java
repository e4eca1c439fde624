/*
 * Holds the activity's toolbar, starting with a no-op placeholder so reset and collapse calls work
 * before a real bar is set. Setting a bar also wires its sidebar long-press to the shared handler.
 */
package com.brirotix.app;

import android.view.View;

import com.brirotix.ui.components.actionbar.ActionBar;

import unnamed.NoOpActionBar;
import unnamed.SidebarLongPress;
import unnamed.ToolbarView;

public abstract class ActionBarActivity extends AppActivity {
    public ToolbarView actionBar = NoOpActionBar.getInstance();

    public ToolbarView getActionBarView() {
        return actionBar;
    }

    public void setActionBar(ActionBar actionBar) {
        // A null bar is ignored, leaving the current one in place, which is the no-op placeholder
        // at first.
        if (actionBar == null) {
            return;
        }

        this.actionBar = actionBar;
        bindSidebarListener();
    }

    private void bindSidebarListener() {
        actionBar.setSidebarLongClickListener(this::onSidebarLongClick);
    }

    public final boolean onSidebarLongClick(View v) {
        SidebarLongPress.handle(this);
        // Returning true consumes the long click, so no other handler receives it.
        return true;
    }

    @Override
    public void resetSecureFlag() {
        super.resetSecureFlag();
        actionBar.reset();
    }

    @Override
    public void finishPendingUpdate() {
        super.finishPendingUpdate();
        actionBar.collapse();
    }
}
