/*
 * Builds the wallpaper settings screen's pickers and keeps its texts, switches and row highlights
 * in step with WallpaperPreferences, writing each user change back. initOptions needs the view
 * fields and preferences set first, and onResume then needs the label and value arrays that
 * initOptions builds. In single-pane mode each choice opens a ChoiceDialogFragment whose result
 * comes back to onItemSelected by request code. In two-pane (landscape) mode selectOption
 * highlights a row, the activity shows the value picker, and onOptionSelected sends a value for an
 * option to the same handlers. Between onStart and onStop the fragment follows the cloud
 * availability stream to show or hide the wifi-only row.
 */
package com.brirotix.wallpaper.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.brirotix.app.App;
import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.BottomButtonView;
import com.brirotix.ui.components.TextView;
import com.brirotix.wallpaper.WallpaperConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ChainStep;
import unnamed.ChoiceDialogFragment;
import unnamed.CloudAvailabilityChecker;
import unnamed.CompositeDisposable;
import unnamed.ErrorDialogFragment;
import unnamed.EventTracker;
import unnamed.Handlers;
import unnamed.Interval;
import unnamed.ItemCountCallback;
import unnamed.Keys;
import unnamed.ListDialogFragment;
import unnamed.BriroTixFragment;
import unnamed.PlatformSettings;
import unnamed.ToolbarView;
import unnamed.Utilities;
import unnamed.WallpaperAnalytics;
import unnamed.WallpaperPreferences;

public abstract class WallpaperSettingsBaseFragment extends BriroTixFragment implements ListDialogFragment.DialogCallback {

    /**
     * Holds the availability subscription made in onStart; onStop clears it, so no updates arrive
     * while the fragment is stopped.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Each labels array is paired by index with the values array of the same name; a picker
     * reports the chosen index as id along with its value, and the handlers use id to pick the
     * label to show.
     */
    public String[] timeIntervalLabels;
    public String[] fadeTransitionLabels;
    public String[] doubleTapActionLabels;
    public Integer[] timeIntervalValues;
    public Integer[] fadeTransitionValues;
    public Integer[] doubleTapActionValues;

    /**
     * True in landscape; chooses between dialog pickers and row highlighting with the activity's
     * side picker.
     */
    public boolean isTwoPane;
    public WallpaperSettingsActivity settingsActivity;

    /**
     * The highlighted row in two-pane mode; null until initOptions or selectOption sets it, and it
     * can be restored from saved state before initOptions runs.
     */
    public SettingsOption selectedOption = null;

    public BottomButtonView previewButton;

    public TextView intervalText;

    public View timeIntervalLayout;
    public View fadeTransitionLayout;
    public TextView transitionText;

    public View doubleTapActionLayout;
    public TextView doubleTapActionText;

    public Switch wifiSwitch;
    public Switch scrollingSwitch;
    public View debugSwitchLayout;
    public CheckBox debugCheckBox;

    public View sourcesLayout;
    public View wifiOnlyLayout;

    public CloudAvailabilityChecker settingsComponent;
    /**
     * Source and target of every setting shown here; it must be set before initOptions runs.
     */
    public WallpaperPreferences preferences;

    @Override
    public void configureToolbar() {
        super.configureToolbar();
        ToolbarView toolbar = getDataSource();
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
        toolbar.setTitle(R.string.wallpaper_settings_title);
    }

    /**
     * Receives single-pane dialog results; each request code is the one a show...Picker method
     * passed to its dialog, and any other code is ignored.
     */
    @Override
    public void onItemSelected(int id, Object value, int requestCode) {
        if (requestCode == R.id.wallpaper_settings_double_tap_action) {
            onDoubleTapActionSelected(id, value);
        } else if (requestCode == R.id.wallpaper_settings_interval) {
            onIntervalSelected(id, value);
        } else if (requestCode == R.id.wallpaper_settings_transition) {
            onTransitionSelected(id, value);
        }
    }

    @Override
    public void onCancel() { }

    /**
     * Maps an option to its row so the row can be activated or deactivated; an option with no case
     * throws.
     */
    public final View getViewForOption(SettingsOption option) {
        switch (option) {
            case PhotoSources:
                return sourcesLayout;

            case TimeInterval:
                return timeIntervalLayout;

            case FadeTransition:
                return fadeTransitionLayout;

            case DoubleTapAction:
                return doubleTapActionLayout;

            default:
                throw new IllegalArgumentException();
        }
    }

    public void initOptions() {
        // Landscape is treated as two-pane.
        isTwoPane = Utilities.isLandscape(getResources());
        settingsActivity = (WallpaperSettingsActivity)getActivity();

        timeIntervalLabels = getResources().getStringArray(R.array.wallpaper_settings_time_intervals);
        // Twelve delays in the same order as the time-interval string array; label i must describe
        // value i.
        timeIntervalValues =  new Integer[] {
            WallpaperConfig.DELAY_5_SECONDS,
            WallpaperConfig.DELAY_15_SECONDS,
            WallpaperConfig.DELAY_30_SECONDS,
            WallpaperConfig.DELAY_1_MINUTE,
            WallpaperConfig.DELAY_2_MINUTES,
            WallpaperConfig.DELAY_5_MINUTES,
            WallpaperConfig.DELAY_10_MINUTES,
            WallpaperConfig.DELAY_15_MINUTES,
            WallpaperConfig.DELAY_30_MINUTES,
            WallpaperConfig.DELAY_1_HOUR,
            WallpaperConfig.DELAY_2_HOURS,
            WallpaperConfig.DELAY_1_DAY
        };

        fadeTransitionLabels = getResources().getStringArray(R.array.wallpaper_settings_fade_transition);
        // Three transition values, paired by index with the fade-transition labels.
        fadeTransitionValues = new Integer[] {
                1000,
                250,
                0
        };

        // Copied into a mutable list so that one more label can be appended.
        List<String> labels = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.wallpaper_settings_double_tap_action)));
        // When both the platform setting and default images are on, the extra choice is left out
        // and only values 101 and 102 are offered; otherwise the appended label sits last,
        // matching 103 at the end of the values.
        boolean isMobileStations = PlatformSettings.create().isEnabled() && preferences.isDefaultImagesEnabled();
        if (!isMobileStations) {
            String openIn = Utilities.getStringWithAppName(requireContext(), R.string.wallpaper_settings_double_tap_action_open_in);
            labels.add(openIn);
        }

        doubleTapActionLabels = labels.toArray(new String[0]);
        doubleTapActionValues = isMobileStations
                ? new Integer[] { 101, 102 }
                : new Integer[] { 101, 102, 103 };

        //noinspection RedundantCast,Convert2MethodRef
        wifiSwitch.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(button, checked) -> onWifiOnlyChanged(button, checked));

        // The switch is set from preferences before its listener is attached, so this initial
        // state does not run onScrollingEffectChanged or show its alert.
        scrollingSwitch.setChecked(preferences.isScrollingEffectEnabled());
        //noinspection RedundantCast,Convert2MethodRef
        scrollingSwitch.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(button, checked) -> onScrollingEffectChanged(button, checked));

        // The debug listener is wired only under the debug feature flag, the same flag onResume
        // uses to show the debug row.
        if (App.featureFlags.isDebugEnabled()) {
            //noinspection RedundantCast,Convert2MethodRef
            debugCheckBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(button, checked) -> onDebugChanged(button, checked));
        }

        // In two-pane mode one row is always highlighted: Photo sources on a fresh start, or the
        // option restored from saved state.
        if (isTwoPane) {
            if (selectedOption == null) {
                selectedOption = SettingsOption.PhotoSources;
                sourcesLayout.setActivated(true);
            }
            else {
                View selectedView = getViewForOption(selectedOption);
                selectedView.setActivated(true);
            }
        }
    }

    /**
     * Also runs when onResume or toggleWifiSwitch calls setChecked; the comparison skips the write
     * when the stored value already matches.
     */
    public final void onWifiOnlyChanged(CompoundButton button, boolean value) {
        if (preferences.isWifiOnly() != value) {
            preferences.setWifiOnly(value);
        }
    }

    /**
     * The alert is shown on every change to true, even when the preference already held true;
     * turning the effect off shows nothing.
     */
    public final void onScrollingEffectChanged(CompoundButton button, boolean value) {
        if (preferences.isScrollingEffectEnabled() != value) {
            preferences.setScrollingEffectEnabled(value);
        }

        if (value) {
            ErrorDialogFragment.builder()
                    .setMessage(getResources().getString(R.string.wallpaper_settings_scrolling_effect_alert_text))
                    .setTitleId(R.string.wallpaper_settings_scrolling_effect_alert_title)
                    .setButtonId(R.string.wallpaper_settings_scrolling_effect_alert_button)
                    .build()
                    .show(getFragmentManager(), null);
        }
    }

    /**
     * Writes with no comparison, so the setChecked in onResume rewrites the stored value.
     */
    public final void onDebugChanged(CompoundButton button, boolean value) {
        preferences.setDebugMode(value);
    }

    public final void setWifiOnlyLayoutHidden(boolean hidden) {
        wifiOnlyLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    // The wifi-only option is hidden while the reported value is 0
    public final void onConnectionTypeChanged(Integer connectionType) throws Exception {
        final boolean noConnection = connectionType.intValue() == 0;
        // Values come from the availability stream subscribed in onStart; the visibility change is
        // posted to the main thread, where Android views must be changed, and any non-zero value
        // shows the row again.
        Handlers.main().post(() -> setWifiOnlyLayoutHidden(noConnection));
    }


    /**
     * Example: choosing the fourth row gives id 3 and value DELAY_1_MINUTE; if that differs from
     * the stored time, it is saved, label 3 is shown and an analytics event for that interval
     * fires.
     */
    public final void onIntervalSelected(int id, Object value) {
        // The value must be an Integer from the values array; any other type fails the cast.
        int delay = (int)value;
        if (preferences.getImageDisplayTime() != delay) {
            preferences.setImageDisplayTime(delay);
            intervalText.setText(timeIntervalLabels[id]);

            ((ItemCountCallback)WallpaperAnalytics.get().getSetTimeIntervalEvent(Interval.fromInterval(delay))).run();
        }

        // The preview display time is written even when the choice equals the current value.
        preferences.setPreviewDisplayTime(delay);
    }

    /**
     * Saves and relabels only on change; id indexes doubleTapActionLabels, which has the same
     * order as doubleTapActionValues.
     */
    public final void onDoubleTapActionSelected(int id, Object value) {
        int doubleTapAction = (int)value;
        if (preferences.getDoubleTapAction() != doubleTapAction) {
            preferences.setDoubleTapAction(doubleTapAction);
            doubleTapActionText.setText(doubleTapActionLabels[id]);
        }
    }

    /**
     * Same save-on-change rule, for the fade transition.
     */
    public final void onTransitionSelected(int id, Object value) {
        int fadeTransition = (int)value;
        if (preferences.getFadeTransition() != fadeTransition) {
            preferences.setFadeTransition(fadeTransition);
            transitionText.setText(fadeTransitionLabels[id]);
        }
    }

    /**
     * Two-pane counterpart of onItemSelected, routing by option to the same handlers; PhotoSources
     * has no value picker and throws.
     */
    public void onOptionSelected(int id, Object value, SettingsOption option) {
        switch (option) {
            case TimeInterval:
                onIntervalSelected(id, value);
                break;
            case FadeTransition:
                onTransitionSelected(id,value);
                break;
            case DoubleTapAction:
                onDoubleTapActionSelected(id, value);
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Single pane opens a dialog preselected to the stored action, and its result returns through
     * onItemSelected. Two pane highlights the row and asks the activity for a picker, but only
     * when the row was not already selected.
     */
    public void showDoubleTapActionPicker() {
        if (!isTwoPane) {
            ChoiceDialogFragment.builder()
                    .setLabels(doubleTapActionLabels)
                    .setValues(doubleTapActionValues)
                    .setSelectedValue(preferences.getDoubleTapAction())
                    .setRequestCode(R.id.wallpaper_settings_double_tap_action)
                    .setTitle(getString(R.string.wallpaper_settings_double_tap_action_title))
                    .build()
                    .show(getChildFragmentManager(), null);
        }
        else {
            SettingsOption option = SettingsOption.DoubleTapAction;
            if (selectOption(option)) {
                settingsActivity.showValuePicker(option, doubleTapActionLabels, doubleTapActionValues, preferences.getDoubleTapAction());
            }
        }
    }

    /**
     * Same two paths as the double-tap picker, for the image display time.
     */
    public void showIntervalPicker() {
        if (!isTwoPane) {
            ChoiceDialogFragment.builder()
                    .setLabels(timeIntervalLabels)
                    .setValues(timeIntervalValues)
                    .setSelectedValue(preferences.getImageDisplayTime())
                    .setRequestCode(R.id.wallpaper_settings_interval)
                    .setTitle(getString(R.string.wallpaper_settings_interval_title))
                    .build()
                    .show(getChildFragmentManager(), null);
        }
        else {
            SettingsOption option = SettingsOption.TimeInterval;
            if (selectOption(option)) {
                settingsActivity.showValuePicker(option, timeIntervalLabels, timeIntervalValues, preferences.getImageDisplayTime());
            }
        }
    }

    /**
     * Acts only in two-pane mode, where it highlights the sources row and returns the activity to
     * its default pane; in single pane nothing happens here.
     */
    public void showPhotoSourcesPicker() {
        if (isTwoPane) {
            SettingsOption option = SettingsOption.PhotoSources;
            if (selectOption(option)) {
                settingsActivity.showDefaultPane();
            }
        }
    }

    public void showTransitionPicker() {
        if (!isTwoPane) {
            ChoiceDialogFragment.builder()
                    .setLabels(fadeTransitionLabels)
                    .setValues(fadeTransitionValues)
                    .setSelectedValue(preferences.getFadeTransition())
                    .setRequestCode(R.id.wallpaper_settings_transition)
                    .setTitle(getString(R.string.wallpaper_settings_transition_title))
                    .build()
                    .show(getChildFragmentManager(), null);
        }
        else {
            SettingsOption option = SettingsOption.FadeTransition;
            if (selectOption(option)) {
                settingsActivity.showValuePicker(option, fadeTransitionLabels, fadeTransitionValues, preferences.getFadeTransition());
            }
        }
    }

    /**
     * Returns true only when the highlight moved. Example: with TimeInterval selected, selecting
     * FadeTransition deactivates the interval row, activates the transition row and returns true;
     * selecting FadeTransition again returns false and changes nothing.
     */
    public final boolean selectOption(SettingsOption option) {
        boolean selected = false;

        if (selectedOption != option) {
            if (null != selectedOption) {
                View selectedView = getViewForOption(selectedOption);
                selectedView.setActivated(false);
            }

            View itemView = getViewForOption(option);
            itemView.setActivated(true);
            selectedOption = option;
            selected = true;
        }

        return selected;
    }

    /**
     * Ignored unless resumed; setChecked fires the switch listener, which persists the new value.
     */
    public void toggleWifiSwitch() {
        if (isResumed()) {
            if (wifiSwitch.isChecked()) {
                wifiSwitch.setChecked(false);
            } else {
                wifiSwitch.setChecked(true);
            }
        }
    }

    public void toggleDebugSwitch() {
        if (isResumed()) {
            if (debugCheckBox.isChecked()) {
                debugCheckBox.setChecked(false);
            } else {
                debugCheckBox.setChecked(true);
            }
        }
    }

    /**
     * toggle() also fires the listener, so turning the effect on shows its alert.
     */
    public void toggleScrollingSwitch() {
        if (isResumed()) {
            scrollingSwitch.toggle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here because onStart subscribes to it, so it must exist before the fragment starts.
        settingsComponent = getAppCache().getCloudAvailabilityChecker();
        // The screen view is tracked only on a fresh open, not when the activity restores a saved
        // instance.
        if (!((AppActivity)getActivity()).isRestoringInstance()) {
            ((ChainStep) EventTracker.observeSettings().track(Keys.getSettingsScreen())).run();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the label whose value equals the stored time; if no value matches, the text keeps
        // what it held before.
        for(int i=0; i<timeIntervalValues.length; i++){
            if (timeIntervalValues[i] == preferences.getImageDisplayTime()) {
                intervalText.setText(timeIntervalLabels[i]);
                break;
            }
        }

        for(int i=0; i<fadeTransitionValues.length; i++){
            if (fadeTransitionValues[i] == preferences.getFadeTransition()) {
                transitionText.setText(fadeTransitionLabels[i]);
                break;
            }
        }

        for (int i = 0; i < doubleTapActionValues.length; i++) {
            if (doubleTapActionValues[i] == preferences.getDoubleTapAction()) {
                doubleTapActionText.setText(doubleTapActionLabels[i]);
                break;
            }
        }

        // Fires onWifiOnlyChanged, which skips the write because the values already match.
        wifiSwitch.setChecked(preferences.isWifiOnly());

        if (App.featureFlags.isDebugEnabled()) {
            debugSwitchLayout.setVisibility(View.VISIBLE);
            debugCheckBox.setChecked(preferences.isDebugMode());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The subscription lasts from start to stop, and each emission goes to
        // onConnectionTypeChanged.
        disposables.add(settingsComponent.availabilityObservable().subscribe((value) -> onConnectionTypeChanged(value)));
    }

    @Override
    public void onStop() {
        super.onStop();
        disposables.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up here from the root view so that setWifiOnlyLayoutHidden has a target once the
        // view exists.
        wifiOnlyLayout = view.findViewById(R.id.wallpaper_settings_wifi_only_layout);
    }

    public enum SettingsOption {
        PhotoSources,
        TimeInterval,
        FadeTransition,
        DoubleTapAction;

        /**
         * Returns a new array in declaration order on each call.
         */
        public static SettingsOption[] allOptions() {
            return new SettingsOption[] { PhotoSources, TimeInterval, FadeTransition, DoubleTapAction };
        }
    }
}
