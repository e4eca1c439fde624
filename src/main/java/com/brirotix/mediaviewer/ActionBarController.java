/*
 * Supplies the media viewer's top bar: it inflates the bar layout, caches its child views, and
 * switches between a home block (icon plus title) and a navigation icon. createView and then
 * onViewCreated must run before any other method, because every view field stays null until
 * onViewCreated assigns it. A tap on the navigation icon is handed to the NavigationListener. A
 * tap on the home block opens the sidebar activity, on a route chosen by whether the context is a
 * tablet.
 */
package com.brirotix.mediaviewer;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirotix.app.App;
import com.brirotix.navigation.ActionMenu;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.sidebar.SectionRoutes.HomeRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

import unnamed.ActionButton;
import unnamed.CustomLayout;
import unnamed.FragmentSpec;
import unnamed.PlatformSettings;
import unnamed.Utilities;

public class ActionBarController implements CustomLayout {

    /**
     * Receives navigation icon taps. It is set once by the constructor and called on every tap.
     */
    public final NavigationListener listener;

    /**
     * navIcon and titleView are null-checked wherever they are used, so they may be absent from
     * the layout. The other view fields are used without checks.
     */
    public ImageView navIcon;
    public ImageView homeIcon;
    public TextView homeTitleView;
    public TextView titleView;
    public ActionMenu actionMenu;
    public View homeView;
    public View rootView;

    public ActionBarController(NavigationListener listener) {
        this.listener = listener;
    }

    public interface NavigationListener {
        void onHomeRequested();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the caller decides where the returned view is attached.
        return inflater.inflate(R.layout.media_viewer_action_bar, container, false);
    }

    @Override
    public void onViewCreated(View contentView) {
        rootView = contentView;
        navIcon = contentView.findViewById(R.id.media_viewer_nav_icon);
        homeIcon = contentView.findViewById(R.id.media_viewer_home_icon);
        homeView = contentView.findViewById(R.id.media_viewer_home);
        homeTitleView = contentView.findViewById(R.id.media_viewer_home_title);
        titleView = contentView.findViewById(R.id.media_viewer_title);
        actionMenu = contentView.findViewById(R.id.media_viewer_action_bar_action_menu);
        // The navigation icon is optional. When it is present, it gets its click handler and loses
        // its default background.
        if (navIcon != null) {
            navIcon.setOnClickListener(this::onNavIconClick);
            navIcon.setBackground(null);
        }
        // homeView is not null-checked, so the layout must contain the home block or this line
        // throws.
        homeView.setOnClickListener(this::onHomeClick);
    }

    @Override
    public void onHide(long duration) {

    }

    @Override
    public void onShow(long duration) {

    }

    /**
     * Leaves navigation to the listener; this handler does not open the sidebar itself.
     */
    public final void onNavIconClick(View view) {
        listener.onHomeRequested();
    }

    public final void onHomeClick(View view) {
        openSidebar();
    }

    public void setActionButtons(ActionButton... buttons) {
        actionMenu.setActionButtons(buttons);
    }

    public final void setHomeTitleText(CharSequence title) {
        homeTitleView.setText(title);
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        rootView.setOnTouchListener(touchListener);
    }

    public void setTitleText(CharSequence title) {
        // Does nothing when the layout has no title view.
        if (titleView == null) return;
        titleView.setText(title);
    }

    public void setTitleVisible(boolean titleVisible) {
        if (titleView == null) return;
        titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses the home icon by the premium setting, tints it white, resets the title, and shows
     * the home block in place of the navigation icon.
     */
    public void showHome() {
        boolean hasFlag1 = PlatformSettings.create().isPremium();
        homeIcon.setImageResource(hasFlag1 ? R.drawable.i_24_clouds_brirotix : R.drawable.i_24_other_gallery);
        Drawable icon = homeIcon.getDrawable();
        // mutate gives this drawable its own state, so the colour filter below does not tint other
        // drawables loaded from the same resource.
        icon.mutate();
        // SRC_ATOP with opaque white paints every visible pixel of the icon white and keeps its
        // alpha shape.
        icon.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP);
        homeTitleView.setVisibility(View.VISIBLE);
        setDefaultTitle();
        homeView.setVisibility(View.VISIBLE);
        if (navIcon != null) {
            navIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the string through homeTitleView's resources, so it needs onViewCreated to have run.
     */
    public final void setDefaultTitle() {
        Resources res = homeTitleView.getResources();
        String title = res.getString(R.string.navigation_bar_media_viewer_title);
        setHomeTitleText(title);
    }

    public View getHomeIcon() {
        return homeIcon;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void showNavIcon() {
        if (navIcon != null) {
            navIcon.setVisibility(View.VISIBLE);
        }
        // Showing the navigation icon always hides the home block; showHome does the reverse.
        homeView.setVisibility(View.GONE);
    }

    public void hideNavIcon() {
        if (navIcon != null) {
            navIcon.setVisibility(View.GONE);
        }
        homeView.setVisibility(View.GONE);
    }

    public final void openSidebar() {
        View view = rootView;
        // On a tablet context the alternate home child route is used; otherwise the regular one.
        // SidebarActivity is started with that spec.
        boolean isTablet = Utilities.isTabletContext(view.getContext());
        FragmentSpec specRequest = isTablet
                ? HomeRoutes.homeAltChildRoute()
                : HomeRoutes.homeChildRoute();
        App.navigateWithMessages(view.getContext(), specRequest, SidebarActivity.class);
    }
}
