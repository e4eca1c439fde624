/*
 * Hosts wallpaper settings in one of two layouts. With tablet resources it uses two panes, a
 * settings list on the left and sources or a value picker on the right; otherwise it uses a single
 * content pane. Fragments are switched by the tags TAG_LEFT_PANE, TAG_RIGHT_PANE and TAG_CONTENT.
 * onCreate picks the layout mode and orientation, then either adds the initial panes or reconnects
 * a restored picker to the left pane, and then checks authentication. A premium build whose user
 * has neither logged in nor skipped login is sent to LoginActivity, and the activity finishes if
 * login is still needed when it returns.
 */
package com.brirotix.wallpaper.settings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.login.LoginActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.BriroTixActivity;

import unnamed.ActivityResultHelper;
import unnamed.AppReporter;
import unnamed.LiveWallpaperUtils;
import unnamed.LoginSession;
import unnamed.PlatformSettings;
import unnamed.ResultLauncher;
import unnamed.RoutedFragment;
import unnamed.SchedulerProvider;
import unnamed.ToolbarView;
import unnamed.UnitValue;
import unnamed.UpdateResult;
import unnamed.Utilities;
import unnamed.WallpaperAnalytics;
import unnamed.WallpaperCountLoader;
import unnamed.WallpaperPreferences;
import unnamed.WallpaperSourcesFragment;
import unnamed.WallpaperSourcesFragment2;

public abstract class WallpaperSettingsActivity extends BriroTixActivity {
    public final FragmentManager fragmentManager = getSupportFragmentManager();
    public WallpaperPreferences presenter3;
    public LoginSession userState;
    public boolean isTwoPane;
    public boolean sessionChecked = false;
    /**
     * Registered as a field initializer, so the launcher exists before onCreate runs.
     */
    public ResultLauncher<Intent> loginLauncher = ActivityResultHelper.Companion.registerActivityResult(this,
            this::onLoginResult);

    /**
     * The result itself is ignored; the login state is read again to decide whether to finish.
     */
    private UnitValue onLoginResult(UpdateResult updateResult) {
        if (needsLogin()) {
            finish();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Sends the wallpaper set analytics event with each count that loadSettings emits.
     */
    public static void runTask(Integer result) throws Exception {
        WallpaperAnalytics.getSetEvent().next(result).send();
    }

    /**
     * In two panes the toolbar always shows a back icon and the settings title. In one pane, the
     * fragment in the content container styles the toolbar and must be a RoutedFragment.
     */
    private void updateNavigation() {
        if (fragmentManager == null) {
            return;
        }
        if (isTwoPane) {
            ToolbarView actionBar = getActionBarView();
            actionBar.setNavigationIcon(R.drawable.i_24_nav_back);
            actionBar.setTitle(R.string.wallpaper_settings_title);
        } else {
            RoutedFragment currentFragment = (RoutedFragment) fragmentManager.findFragmentById(R.id.wallpaper_settings_content);
            if (currentFragment != null) {
                currentFragment.setPageStyle(getActionBarView());
            }
        }
    }

    @Override
    public boolean isLoggedOut() {
        return false;
    }

    /**
     * The two checks are independent, so launching login does not stop the second branch. That
     * branch runs only when the app is the live wallpaper now but was not when onCreate recorded
     * sessionChecked. It then reports counts and finishes.
     */
    public final void checkAuthentication() {
        if (needsLogin()) {
            loginLauncher.launch(new Intent(this, LoginActivity.class));
        }
        if (!sessionChecked && LiveWallpaperUtils.isAppWallpaper(this)) {
            loadSettings();
            AppReporter.report();
            this.finish();
        }
    }

    /**
     * userState must be set before this runs. The subclass does that before onCreate calls
     * checkAuthentication.
     */
    public final boolean needsLogin() {
        return PlatformSettings.create().isPremium()
                && !userState.isLoggedIn()
                && !userState.isSkippedLogin();
    }

    public void init() {
        this.getActionBarView().setNavigationBtnClickListener(this::onNavigationClick);
    }

    public final void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * The new picker's listener is whatever fragment holds TAG_LEFT_PANE, which is null when no
     * left pane exists. executePendingTransactions applies the replace and back-stack entry at
     * once.
     */
    public void showValuePicker(WallpaperSettingsBaseFragment.SettingsOption type, String[] labels, Integer[] values, int selectedValue) {
        Fragment oldRight = fragmentManager.findFragmentByTag("TAG_RIGHT_PANE");
        if (oldRight != null) {
            fragmentManager.beginTransaction().remove(oldRight).commit();
        }

        BaseValueSelectionFragment newRight = ValueSelectionFragment.builder()
                .setType(type)
                .setLabels(labels)
                .setValues(values)
                .setSelectedValue(selectedValue)
                .build();

        BaseValueSelectionFragment right = newRight;
        right.setListener((WallpaperSettingsBaseFragment) fragmentManager.findFragmentByTag("TAG_LEFT_PANE"));

        fragmentManager.beginTransaction()
                .replace(R.id.wallpaper_settings_right_pane, right, "TAG_RIGHT_PANE")
                .addToBackStack(null)
                .commit();
        fragmentManager.executePendingTransactions();
    }

    public void showLeftPane() {
        if (isTwoPane) {
            // Adds the settings list only when the left pane does not already hold one, so
            // repeated calls do not stack duplicate entries.
            if (!(fragmentManager.findFragmentByTag("TAG_LEFT_PANE") instanceof WallpaperSettingsBaseFragment)) {
                fragmentManager.beginTransaction()
                        .replace(R.id.wallpaper_settings_left_pane, WallpaperSettingsListFragment.newFactory().create(), "TAG_LEFT_PANE")
                        .addToBackStack(null)
                        .commit();
                fragmentManager.executePendingTransactions();
            }
        }
    }

    public void showDefaultPane() {
        if (isTwoPane) {
            Fragment oldRight = fragmentManager.findFragmentByTag("TAG_RIGHT_PANE");
            // An existing sources fragment is not removed separately, but the replace below still
            // swaps in a new one and pushes a back-stack entry on every call.
            if (oldRight != null && !(oldRight instanceof WallpaperSourcesFragment2)) {
                fragmentManager.beginTransaction().remove(oldRight).commit();
            }
            fragmentManager.beginTransaction()
                    .replace(R.id.wallpaper_settings_right_pane, new WallpaperSourcesFragment2(), "TAG_RIGHT_PANE")
                    .addToBackStack(null)
                    .commit();
            fragmentManager.executePendingTransactions();
        } else {
            Fragment oldContent = fragmentManager.findFragmentByTag("TAG_CONTENT");
            if (oldContent != null && !(oldContent instanceof WallpaperSourcesFragment)) {
                fragmentManager.beginTransaction().remove(oldContent).commit();
            }
            fragmentManager.beginTransaction()
                    .replace(R.id.wallpaper_settings_content, new WallpaperSourcesFragment(), "TAG_CONTENT")
                    .addToBackStack(null)
                    .commit();
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onBackPressed() {
        // In one pane with more than one back-stack entry, this pops one entry and notifies the
        // now-visible content fragment. Example: a fresh single-pane start has one entry, so back
        // finishes. In two panes, back always finishes.
        if (!isTwoPane && fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
            fragmentManager.executePendingTransactions();
            Fragment currentFragment = fragmentManager.findFragmentByTag("TAG_CONTENT");
            if (currentFragment instanceof RoutedFragment) {
                ((RoutedFragment) currentFragment).onRouteActivated();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTwoPane = Utilities.isTabletResources(this.getResources());
        sessionChecked = LiveWallpaperUtils.isAppWallpaper(this);
        if (isTwoPane) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // On a fresh start the panes are created. After recreation the fragment manager restores
        // them, but the picker's listener field is not saved, so it is reconnected to the left
        // pane here.
        if (savedInstanceState == null) {
            if (isTwoPane) {
                showLeftPane();
            }
            showDefaultPane();
        } else {
            Fragment rightContent = fragmentManager.findFragmentByTag("TAG_RIGHT_PANE");
            if (rightContent instanceof BaseValueSelectionFragment) {
                WallpaperSettingsBaseFragment settingsFragment = (WallpaperSettingsBaseFragment) fragmentManager.findFragmentByTag("TAG_LEFT_PANE");
                ((BaseValueSelectionFragment) rightContent).setListener(settingsFragment);
            }
        }
        checkAuthentication();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra counts as true. The tab message is sent only in single-pane mode, where
        // TAG_CONTENT must hold a WallpaperSourcesFragment.
        if (intent.getBooleanExtra("EXTRA_START_FROM_SETTINGS", true) && !isTwoPane) {
            WallpaperSourcesFragment fragment = (WallpaperSourcesFragment) fragmentManager.findFragmentByTag("TAG_CONTENT");
            if (fragment != null) {
                fragment.onChildEvent(R.id.message_open_wallpaper_settings_tab, null);
            }
        }
    }

    /**
     * The count is loaded on the IO scheduler, and runTask reports each emitted value.
     */
    public final void loadSettings() {
        new WallpaperCountLoader(this).totalFlow()
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .subscribe(WallpaperSettingsActivity::runTask);
    }

    @Override
    public void finishPendingUpdate() {
        // After the base update completes, the toolbar is refreshed for the pane mode.
        super.finishPendingUpdate();

        updateNavigation();
    }
}
