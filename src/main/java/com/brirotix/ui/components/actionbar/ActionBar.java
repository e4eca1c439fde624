/*
 * A vertical toolbar view that inflates its own layout and has setters for the navigation icon,
 * title, subtitle, action buttons, tabs, side-bar title, custom top content, background, text
 * color, vertical offset and help icon. The content setters OR a bit into usedFeatures when given
 * a non-default value. The expected cycle is collapse() to clear the mask, then the setters a
 * screen needs, then reset(), which restores every unmarked part to its default and decides from
 * the mask whether the bar has content. Visibility combines that flag with the window's fullscreen
 * bit and visibilityLocked, and it is recomputed on attach and on each system UI visibility
 * change. Clicks on the bar, tabs, navigation and side-bar views go to the stored listeners or the
 * StateListener delegate, and null values are replaced with no-op defaults.
 */
package com.brirotix.ui.components.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.brirotix.navigation.ActionMenu;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.ActionBarTabsView;
import com.brirotix.ui.components.LinearLayout;
import com.brirotix.ui.components.TabView;
import com.brirotix.ui.components.TextView;

import unnamed.ActionButton;
import unnamed.ColorCompat;
import unnamed.CustomLayout;
import unnamed.CustomTypefaceSpan;
import unnamed.FormattedText2;
import unnamed.NoOpStateListener;
import unnamed.SideBarHelper;
import unnamed.StateListener;
import unnamed.DiscoverSearchController;
import unnamed.ToolbarView;
import unnamed.TypefaceManager;

public class ActionBar extends LinearLayout implements ToolbarView {
    /**
     * No-op defaults keep the listener fields below non-null, so the click forwarders call them
     * without checks.
     */
    public static final View.OnClickListener DEFAULT_CLICK_LISTENER = v -> onDefaultClick(v);
    public static final View.OnLongClickListener DEFAULT_LONG_CLICK_LISTENER = v -> onDefaultLongClick(v);

    /**
     * Resolved once in initDefaults; setTextColor compares against it to decide whether bit 32 is
     * marked, and reset() restores it.
     */
    public int defaultTextColor;

    public SideBarHelper sideBarHelper;
    public CustomLayout customLayout = null;
    public float offset = 0;

    public int backgroundResId;
    /**
     * Position and number of the children the current custom layout occupies in topContainer, so
     * removeViews takes out exactly those views and leaves earlier children alone.
     */
    public int customViewIndex;
    public int customViewCount;
    public boolean autoHide = true;
    /**
     * Set only by reset(), so shouldBeVisible keeps the bar hidden until the first reset.
     */
    public boolean contentReady;
    public boolean visibilityLocked;
    /**
     * Cleared on attach and set after each dispatchDraw, so visibility changes animate only once
     * the bar has drawn since attaching.
     */
    public boolean drawn = false;
    // Bit mask of the features set since the last collapse()
    public int usedFeatures = 0;

    /**
     * Never null, because setDelegate substitutes the no-op instance.
     */
    public StateListener delegate = NoOpStateListener.getInstance();
    public ViewGroup topContainer;
    public ActionBarTabsView tabsView;

    public View.OnClickListener navigationClickListener = DEFAULT_CLICK_LISTENER;
    public View.OnClickListener sideBarClickListener = DEFAULT_CLICK_LISTENER;
    public View.OnLongClickListener sideBarLongClickListener = DEFAULT_LONG_CLICK_LISTENER;
    public TextView sideBarTitleView;
    public ImageButton navIconButton;
    public TextView titleView;
    public TextView subTitleView;
    public ActionMenu actionMenu;
    public View questionMarkView;

    public ActionBar(Context context) {
        super(context);
        initDefaults();
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    public static void onDefaultClick(View view) {
    }

    public static boolean onDefaultLongClick(View view) {
        return false;
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Only records the flag; the bar's visibility follows at the next reset(), attach or
        // system UI visibility change.
        visibilityLocked = expanded;
    }

    @Override
    public void collapse() {
        // Starts a new configuration cycle: setters called after this mark their bits, and the
        // next reset() restores everything left unmarked.
        usedFeatures = 0;
    }

    /**
     * Order matters: the layout must be inflated before findViews looks up its children, and
     * findViews must run before bindSideBarListeners and any setter dereference those fields. A
     * click on the bar itself reports the scroll-to-top action to the delegate.
     */
    private void initDefaults() {
        setOrientation(LinearLayout.VERTICAL);
        setBaselineAligned(false);
        setWillNotDraw(false);
        setClickable(true);
        defaultTextColor = ColorCompat.getColor(getContext(), R.color.text_dark);
        inflate(getContext(), R.layout.action_bar, this);
        sideBarHelper = new SideBarHelper();
        findViews();
        bindSideBarListeners();
        setOnClickListener(view1 -> onScrollToTopClick(view1));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawn = true;
    }

    @Override
    public StateListener getDelegate() {
        return delegate;
    }

    @Override
    public View.OnClickListener getNavigationBtnClickListener() {
        return navigationClickListener;
    }

    @Override
    public float getOffset() {
        return offset;
    }

    @Override
    public View getQuestionMarkView() {
        return questionMarkView;
    }

    public CharSequence getSidebarTitle() {
        return sideBarTitleView.getText();
    }

    @Override
    public int getTabHeight() {
        return tabsView.getHeight();
    }

    private int getUsedFeatures() {
        return usedFeatures;
    }

    public final void addFeature(int f) {
        usedFeatures |= f;
    }

    public boolean isSideBarBusy() {
        return sideBarHelper.isBusy();
    }

    private boolean isFullscreen() {
        // Tests the bit with value 4 in the window's system UI visibility flags; shouldBeVisible
        // and the delegate's fullscreen callback both use the result.
        return (getWindowSystemUiVisibility() & 4) == 4;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared so the visibility update below, and any before the first draw, applies without
        // an enter or exit animation.
        drawn = false;
        onWindowSystemUiVisibilityChanged(getWindowSystemUiVisibility());
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        // The passed flags are not used; the wanted visibility is recomputed from shouldBeVisible,
        // which reads the window flags itself.
        int visi = shouldBeVisible() ? VISIBLE : GONE;
        if (getVisibility() != visi) {
            // With autoHide off the bar keeps its current visibility (show() sets it explicitly),
            // but the delegate is still told the fullscreen state below.
            if (autoHide) {
                if (drawn)
                    startAnimation(AnimationUtils.loadAnimation(getContext(), visi == VISIBLE ? R.anim.top_panel_enter : R.anim.top_panel_exit));

                setVisibility(visi);
            }

            // Reached only when the wanted visibility differs from the current one, so flag
            // changes that leave it unchanged do not call the delegate.
            delegate.onFullscreenChanged(isFullscreen());
        }
    }

    private void onSideBarClick(View view) {
        sideBarClickListener.onClick(view);
    }

    public final boolean onSideBarLongClick(View view) {
        return sideBarLongClickListener.onLongClick(view);
    }

    private void onScrollToTopClick(View view) {
        if (delegate != null)
            delegate.onActionClick(R.id.action_bar_scroll_to_top);

    }

    public final void onNavigationClick(View view) {
        navigationClickListener.onClick(view);
    }

    @Override
    public void reset() {
        // Each setter below receives its default value, which none of them counts as a feature, so
        // reset leaves the mask unchanged. Example: after collapse(), setTitle(resId) and a custom
        // background give mask 2 | 16 = 18; reset then clears icon, subtitle, buttons, tabs, text
        // color, custom layout, offset and help icon, and keeps the title and background.
        int features = getUsedFeatures();
        if ((features & 1) == 0)
            setNavigationIcon(0);

        if ((features & 2) == 0)
            setTitle((FormattedText2) null);

        if ((features & 1024) == 0)
            setSubTitle(null);

        if ((features & 4) == 0)
            setActionButtons();

        if ((features & 8) == 0)
            setTabsVisible(false);

        if ((features & 16) == 0)
            setBackgroundResource(R.drawable.default_action_bar_background);

        if ((features & 32) == 0)
            setTextColor(defaultTextColor);

        if ((features & 256) == 0)
            setCustomLayout(null);

        if ((features & 512) == 0)
            setOffset(0);

        if ((features & 2048) == 0)
            setQuestionMarkVisible(false, null);

        // Only content features make the bar worth showing
        contentReady = (features & (1 | 2 | 4 | 8 | 64 | 128 | 256)) != 0;
        // The content mask is 463, so mask 18 gives 18 & 463 = 2 and the bar has content, while 16
        // | 32 | 512 = 560 gives 0 and it stays hidden. Visibility is set directly here, without
        // animation and regardless of autoHide.
        setVisibility(shouldBeVisible() ? VISIBLE : GONE);
        // The side-bar title shows only if setSideBarMiTitle or setSideBarTitle received a
        // non-null title in this cycle.
        setSideBarViewsVisibility(hasSideBarFeatures() ? VISIBLE : GONE);
    }

    /** The bar shows the search field in place of its title. */
    public boolean isSearchExpanded() {
        return customLayout instanceof DiscoverSearchController;
    }

    public boolean hasSideBarFeatures() {
        return (getUsedFeatures() & (64 | 128)) != 0;
    }

    public final boolean shouldBeVisible() {
        return contentReady && !isFullscreen() && !visibilityLocked;
    }

    /** Shows the bar at once, as a screen that hides it itself (autoHide off) asks. */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    @Override
    public void setActionButtons(ActionButton... actions) {
        // Null and an empty array both mean no buttons: the menu is reset and hidden without
        // marking bit 4, which reset() relies on with its no-argument call.
        boolean empty = actions == null || actions.length == 0;
        if (empty) {
            actionMenu.reset();
        } else {
            addFeature(4);
            actionMenu.setActionButtons(actions);
        }

        actionMenu.setVisibility(empty ? GONE : VISIBLE);
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Only a non-default drawable marks bit 16, so reset() can restore the default without
        // marking it.
        if (resId != R.drawable.default_action_bar_background) {
            addFeature(16);
        }

        // An equal resource is not reapplied.
        if (backgroundResId != resId) {
            backgroundResId = resId;
            super.setBackgroundResource(resId);
        }
    }

    public void setBadgeCount(int tabIndexOrId, int amount) {
        // Looks the tab up by view id, so the ids must come from setTabIds after setTabNames; an
        // unknown id is ignored.
        TabView tab = (TabView) tabsView.findViewById(tabIndexOrId);
        if (tab != null) {
            tab.setBadge(amount);
        }
    }

    @Override
    public void setCustomLayout(CustomLayout customLayout) {
        if (customLayout != null) {
            // Marked even when the same layout is passed again, so a screen that re-sets its
            // layout in each cycle keeps it across reset().
            addFeature(256);

            if (this.customLayout == customLayout)
                return;

            // The previous layout's views are removed and it gets its hide callback before the new
            // one is attached.
            if (this.customLayout != null) {
                topContainer.removeViews(customViewIndex, customViewCount);
                this.customLayout.onHide(200L);
            }

            this.customLayout = customLayout;
            customViewIndex = topContainer.getChildCount();
            // createView may attach its views to topContainer itself and return the container; it
            // is then not added twice, and the count below still covers whatever it attached.
            // Example: 3 children before and 2 added give index 3, count 2.
            View customView = this.customLayout.createView(LayoutInflater.from(getContext()), topContainer);
            if (customView != topContainer) {
                topContainer.addView(customView);
            }

            customViewCount = topContainer.getChildCount() - customViewIndex;
            this.customLayout.onViewCreated(customView);
            this.customLayout.onShow(200L);
        } else if (this.customLayout != null) {
            topContainer.removeViews(customViewIndex, customViewCount);
            this.customLayout.onHide(200L);
            this.customLayout = null;
        }
    }

    @Override
    public void setDelegate(StateListener stateListener) {
        delegate = stateListener == null ? NoOpStateListener.getInstance() : stateListener;
    }

    private void setSideBarViewsVisibility(int visibility) {
        sideBarTitleView.setVisibility(visibility);
    }

    @Override
    public void setNavigationBtnClickListener(View.OnClickListener listener) {
        this.navigationClickListener = listener == null ? DEFAULT_CLICK_LISTENER : listener;
    }

    @Override
    public void setNavigationIcon(int drawableResId) {
        setNavigationIcon(drawableResId, R.color.text_dark);
    }

    @Override
    public void setNavigationIcon(int drawableResId, int tintResId) {
        // A drawable of 0 hides the button and does not mark bit 1; a tint resource of 0 clears
        // any tint.
        if (drawableResId != 0)
            addFeature(1);

        navIconButton.setImageResource(drawableResId);

        ColorStateList tint = tintResId == 0 ? null : ColorCompat.getColorStateList(getContext(), tintResId);
        navIconButton.setImageTintList(tint);
        navIconButton.setBackground(null);
        navIconButton.setVisibility(drawableResId == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setOffset(float offset) {

        // Bit 512 is marked for any non-zero offset before the early return, even if it equals the
        // current one.
        if (offset != 0)
            addFeature(512);

        if (this.offset == offset) {
            return;
        }

        this.offset = offset;
        // The bar moves up by offset while topContainer moves back down by the fraction of the
        // height below it, so the top row rises less. Example: height 200 and topContainer bottom
        // 150 give skew 0.25; offset 40 lifts the bar 40 and lowers topContainer 10, a net rise of
        // 30. Before layout the height is 0 and skew is 0, which avoids dividing by zero.
        setTranslationY(-offset);

        int height = getHeight();
        float skew = height == 0 ? 0 : (1 - (float) topContainer.getBottom() / height);
        topContainer.setTranslationY(offset * skew);
    }

    @Override
    public void setQuestionMarkVisible(boolean visible, View.OnClickListener listener) {
        // Hiding also replaces the click listener with the given one, which reset() passes as
        // null.
        if (visible)
            addFeature(2048);

        questionMarkView.setVisibility(visible ? VISIBLE : GONE);
        questionMarkView.setOnClickListener(listener);
    }

    @Override
    public void setSideBarMiTitle(CharSequence title) {
        // Only a non-null title marks bit 64; null clears the text.
        if (title != null) {
            addFeature(64);

            Resources resources = getResources();
            Typeface typeface = TypefaceManager.getTypefaceLegacy(resources, 101);
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            // The first two characters get the typeface; Math.min keeps the span end inside
            // shorter titles, so "A" spans 0 to 1 and an empty title spans nothing.
            ssb.setSpan(new CustomTypefaceSpan(typeface), 0, Math.min(2, ssb.length()), 0);
            sideBarTitleView.setText(ssb);
        } else {
            sideBarTitleView.setText("");
        }
    }

    @Override
    public void setSideBarTitle(CharSequence title) {
        // Null clears the text without marking bit 128, so hasSideBarFeatures ignores it.
        if (title != null) {
            addFeature(128);
        }

        sideBarTitleView.setText(title);
    }

    public void setSidebarClickListener(View.OnClickListener l) {
        this.sideBarClickListener = l == null ? DEFAULT_CLICK_LISTENER : l;
    }

    @Override
    public void setSidebarLongClickListener(View.OnLongClickListener l) {
        this.sideBarLongClickListener = l == null ? DEFAULT_LONG_CLICK_LISTENER : l;
    }

    @Override
    public void setSubTitle(FormattedText2 text) {
        if (text != null)
            addFeature(1024);

        subTitleView.setText(text);
        subTitleView.setVisibility(text == null ? GONE : VISIBLE);
    }

    @Override
    public void setTabIds(int... ids) {
        // Assigns ids by position to existing tabs only; ids beyond the tab count are skipped.
        // Call after setTabNames, which resets every id to NO_ID.
        int i = 0;
        for (int id : ids) {
            View view = tabsView.getTab(i);
            if (view != null) {
                view.setId(id);
            }
            i++;
        }
    }

    @Override
    public void setTabIndicatorPosition(float position) {
        tabsView.setIndicatorPosition(position);
    }

    @Override
    public void setTabNames(String... names) {
        // Tabs are never removed: the loop covers the larger of the existing and requested counts,
        // creating missing tabs and hiding surplus ones. Example: 4 tabs and 2 names give max 4;
        // tabs 0 and 1 get titles, 2 and 3 are hidden, and all four lose their id and badge.
        int max = Math.max(tabsView.getTabCount(), names.length);

        for (int i = 0; i < max; i++) {
            TabView tab = tabsView.getTab(i);
            if (tab == null) {
                tab = tabsView.addTab();
                // The effectively final copy lets each new tab's lambda report its own position to
                // the delegate.
                int tabIdx = i;
                tab.setOnClickListener(view -> onTabClick(tabIdx, view));
            }

            tab.setId(View.NO_ID);
            tab.setVisibility(i < names.length ? VISIBLE : GONE);
            tab.setBadge(0);
            if (i < names.length) {
                tab.setTitle(names[i]);
            }
        }
    }

    public final void onTabClick(int idx, View view) {
        delegate.onTabSelected(idx);
    }

    @Override
    public void setTabsVisible(boolean tabsVisible) {
        // Only showing the tabs marks bit 8, so reset() can hide them without marking it.
        if (tabsVisible)
            addFeature(8);

        tabsView.setVisibility(tabsVisible ? VISIBLE : GONE);
    }

    @Override
    public void setTextColor(int color) {
        // A color equal to the default does not mark bit 32; only the title text is recolored.
        if (color != defaultTextColor)
            addFeature(32);

        titleView.setTextColor(color);
    }

    @Override
    public void setTitle(int resId) {
        // Resource 0 clears and hides the title without marking bit 2.
        if (resId != 0)
            addFeature(2);

        titleView.setText(resId == 0 ? null : FormattedText2.ofResource(resId));
        titleView.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    @Override
    public void setTitle(FormattedText2 title) {
        if (title != null)
            addFeature(2);

        titleView.setText(title);
        titleView.setVisibility(title == null ? GONE : VISIBLE);
    }

    public void showSideBar(Runnable callback) {
        sideBarHelper.show(getContext(), callback, sideBarTitleView);
    }

    public void hideSideBar() {
        sideBarHelper.hide(getContext(), sideBarTitleView);
    }

    private void bindSideBarListeners() {
        sideBarTitleView.setOnClickListener(view -> onSideBarClick(view));
        sideBarTitleView.setOnLongClickListener(view -> onSideBarLongClick(view));
        navIconButton.setOnClickListener(view -> onNavigationClick(view));
    }

    private void findViews() {
        topContainer = (ViewGroup) findViewById(R.id.action_bar_top);
        tabsView = (ActionBarTabsView) findViewById(R.id.action_bar_tabs);
        sideBarTitleView = (TextView) findViewById(R.id.action_bar_sidebar_title);
        navIconButton = (ImageButton) findViewById(R.id.action_bar_nav_icon);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        subTitleView = (TextView) findViewById(R.id.action_bar_sub_title);
        actionMenu = (ActionMenu) findViewById(R.id.action_bar_menu);
        questionMarkView = findViewById(R.id.action_bar_question_mark);
    }
}
