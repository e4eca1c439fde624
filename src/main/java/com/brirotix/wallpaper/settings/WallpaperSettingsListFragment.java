/*
 * Binds the wallpaper settings list: it owns the root view, serves lookups to the injector through
 * findViewById, wires each settings row to its click handler and then runs the base class
 * initOptions. onCreate creates the preferences and restores the highlighted option while this
 * fragment's injector is active, then puts back the injector that was active before. onViewCreated
 * passes the fragment to the injector only once the view exists. The highlighted option survives
 * recreation through the saved-state bundle under the key selectedOption.
 */
package com.brirotix.wallpaper.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

import unnamed.ArgsBuilder;
import unnamed.FragmentInjector;
import unnamed.HasOnViewChangedListeners;
import unnamed.Utilities;
import unnamed.ViewContainer;
import unnamed.WallpaperPreferences;

public final class WallpaperSettingsListFragment extends WallpaperSettingsBaseFragment implements ViewContainer, HasOnViewChangedListeners {
    public final FragmentInjector injector = new FragmentInjector();
    public View rootView;

    /**
     * Returns null before onCreateView or after onDestroyView, when rootView is null; the cast is
     * unchecked, so a wrong T fails only where the result is used.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends View> T findViewById(int id) {
        View view = rootView;
        if (view == null) {
            return null;
        } else {
            return ((T) (rootView.findViewById(id)));
        }
    }

    /**
     * Registers this fragment while its own injector is active, so it must run inside onCreate's
     * activate-and-restore pair.
     */
    private void setupSettings(Bundle bundle) {
        preferences = new WallpaperPreferences(getActivity());
        FragmentInjector.registerListener(this);
        restoreSelectedOption(bundle);
    }

    private void restoreSelectedOption(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A null bundle leaves selectedOption null, and initOptions then falls back to
        // PhotoSources in two-pane mode.
        selectedOption = (SettingsOption)bundle.getSerializable("selectedOption");
    }

    public static ListFragmentFactory newFactory() {
        return new ListFragmentFactory();
    }

    public void onCreate(Bundle bundle) {
        // activate returns the injector that was active before, which is put back after
        // super.onCreate so the swap lasts only for this setup.
        FragmentInjector previous = FragmentInjector.activate(injector);
        setupSettings(bundle);
        super.onCreate(bundle);
        FragmentInjector.activate(previous);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // A view from the superclass is kept; the settings layout is inflated only when it returns
        // null.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null)
        {
            rootView = layoutinflater.inflate(R.layout.wallpaper_settings_list, viewgroup, false);
        }
        return rootView;
    }

    public void onDestroyView() {
        // Clearing the reference makes findViewById return null once the view is gone.
        rootView = null;
        super.onDestroyView();
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The key must match the one in restoreSelectedOption; a null selection is saved as null.
        bundle.putSerializable("selectedOption", this.selectedOption);
    }

    /**
     * create builds the list fragment with the arguments this builder collected.
     */
    public static class ListFragmentFactory extends ArgsBuilder<ListFragmentFactory, WallpaperSettingsBaseFragment> {
        public WallpaperSettingsBaseFragment create() {
            WallpaperSettingsListFragment settingsListFragment = new WallpaperSettingsListFragment();
            settingsListFragment.setArguments(args);
            return settingsListFragment;
        }

    }

    /**
     * Binds every row view from the container, the preview button only on non-tablets, and
     * attaches each click listener only when its row exists in the layout. initOptions runs last
     * because it uses the views bound here and the preferences set in onCreate.
     */
    @Override
    public void onViewChanged(ViewContainer viewContainer) {
        doubleTapActionLayout = viewContainer.findViewById(R.id.wallpaper_settings_double_tap_action_layout);
        timeIntervalLayout = viewContainer.findViewById(R.id.wallpaper_settings_time_interval_layout);
        wifiSwitch = viewContainer.findViewById(R.id.wallpaper_settings_wifi_switch);
        debugSwitchLayout = viewContainer.findViewById(R.id.wallpaper_settings_debug_switch_layout);
        intervalText = viewContainer.findViewById(R.id.wallpaper_settings_interval);
        transitionText = viewContainer.findViewById(R.id.wallpaper_settings_transition);
        fadeTransitionLayout = viewContainer.findViewById(R.id.wallpaper_settings_fade_transition_layout);
        debugCheckBox = viewContainer.findViewById(R.id.wallpaper_settings_debug_switch);
        scrollingSwitch = viewContainer.findViewById(R.id.wallpaper_settings_scrolling_switch);
        doubleTapActionText = viewContainer.findViewById(R.id.wallpaper_settings_double_tap_action);
        sourcesLayout = viewContainer.findViewById(R.id.wallpaper_settings_sources_layout);
        if (!(Utilities.isTablet())) {
            previewButton = viewContainer.findViewById(R.id.preview_live_wallpaper_button);
        }

        // The same row is also looked up by the base onViewCreated to control its visibility.
        View wifiOnlyView = viewContainer.findViewById(R.id.wallpaper_settings_wifi_only_layout);
        if (wifiOnlyView != null) {
            WallpaperSettingsListFragment settingsListFragment = this;
            wifiOnlyView.setOnClickListener((view) -> settingsListFragment.onWifiOnlyLayoutClick(view));
        }

        if (sourcesLayout != null) {
            sourcesLayout.setOnClickListener((view) -> onSourcesLayoutClick(view));
        }

        if (debugSwitchLayout != null) {
            debugSwitchLayout.setOnClickListener((view) -> onDebugLayoutClick(view));
        }

        if (fadeTransitionLayout != null) {
            fadeTransitionLayout.setOnClickListener((view) -> onFadeTransitionLayoutClick(view));
        }

        if (timeIntervalLayout != null) {
            timeIntervalLayout.setOnClickListener((view) -> onTimeIntervalLayoutClick(view));
        }

        if (doubleTapActionLayout != null) {
            doubleTapActionLayout.setOnClickListener((view) -> onDoubleTapActionLayoutClick(view));
        }

        View scrollingLayout = viewContainer.findViewById(R.id.wallpaper_settings_scrolling_layout);
        if (scrollingLayout != null) {
            scrollingLayout.setOnClickListener((view) -> onScrollingLayoutClick(view));
        }

        initOptions();
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Injection runs only after the view exists, so lookups through findViewById return real
        // views.
        injector.inject(this);
    }

    private void onWifiOnlyLayoutClick(View v) {
        toggleWifiSwitch();
    }

    public final void onSourcesLayoutClick(View v) {
        showPhotoSourcesPicker();
    }
    public final void onDebugLayoutClick(View v) {
        toggleDebugSwitch();
    }
    public final void onFadeTransitionLayoutClick(View v) {
        showTransitionPicker();
    }
    public final void onTimeIntervalLayoutClick(View v) {
        showIntervalPicker();
    }
    public final void onDoubleTapActionLayoutClick(View v) {
        showDoubleTapActionPicker();
    }
    public final void onScrollingLayoutClick(View v) {
        toggleScrollingSwitch();
    }
}
