/*
 * Implements an action mode on top of an ActionBarContextView. Title, subtitle, custom view and
 * title-optional state are forwarded to that bar view, while a MenuBuilder created from the bar's
 * context holds the items. The MenuBuilder reports selections and mode changes back to this
 * object, which routes them to the BaseActionMode.Callback. invalidate asks the callback to
 * prepare the menu again, and finish reports destruction to it.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ActionModeImpl extends BaseActionMode implements
        MenuBuilder.Callback {
    public Context context;
    public ActionBarContextView actionBarView;
    public BaseActionMode.Callback callback;
    public MenuBuilder menu;
    public boolean finished;
    public boolean titleOptional;

    /**
     * Held weakly so the mode does not keep a custom view alive; getCustomView returns null once
     * the view is collected or after setCustomView(null).
     */
    public WeakReference<View> customViewRef;

    public ActionModeImpl(Context context, ActionBarContextView context_bar,
                          BaseActionMode.Callback callback, boolean isFocusable) {
        this.context = context;
        this.actionBarView = context_bar;
        this.callback = callback;
        // Items default to SHOW_AS_ACTION_IF_ROOM, so they appear in the bar when space allows.
        // Registering this object as the callback routes item selections to onMenuItemSelected.
        this.menu = new MenuBuilder(context_bar.getContext())
                .setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.setCallback(this);
        this.titleOptional = isFocusable;
    }

    /**
     * The finished flag makes repeated calls harmless: onDestroyActionMode runs only on the first
     * call.
     */
    @Override
    public void finish() {
        if (finished)
            return;
        finished = true;

        callback.onDestroyActionMode(this);
    }

    @Override
    public View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is made on each call, bound to the bar view's context rather than the
        // stored context.
        return new CompatMenuInflater(actionBarView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return actionBarView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return actionBarView.getTitle();
    }

    @Override
    public void invalidate() {
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean isTitleOptional() {
        return actionBarView.isTitleOptional();
    }

    @Override
    public void setCustomView(View view) {
        actionBarView.setCustomView(view);
        customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        actionBarView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        actionBarView.setTitle(title);
    }

    /**
     * Updates the base-class state first and then the bar view, so both hold the same value.
     */
    @Override
    public void setTitleOptional(boolean titleOptional) {
        super.setTitleOptional(titleOptional);
        actionBarView.setTitleOptional(titleOptional);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    /**
     * Re-runs the prepare callback before the overflow menu is shown, so the menu reflects current
     * state.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        invalidate();
        actionBarView.showOverflowMenu();
    }
}
