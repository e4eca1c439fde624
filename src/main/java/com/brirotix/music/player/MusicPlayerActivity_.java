/*
 * Concrete player activity that wires dependencies and views into MusicPlayerActivity and builds
 * launch intents. onCreate injects the shared stores and intent extras before the superclass runs.
 * It then sets the layout, and each setContentView variant hands the activity to the view
 * injector. onViewChanged looks up the views, attaches click and toggle listeners and calls
 * setupViewPager. ActivityBuilder stores the "from" extra that readIntentExtras copies into
 * fromSource, and setIntent rereads the extras.
 */
package com.brirotix.music.player;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.MusicPlayerPlayButton;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.components.ToggleButton;
import com.brirotix.ui.components.actionbar.ActionBar;

import unnamed.LoginSession;
import androidx.core.app.ActivityCompat;
import unnamed.BundleRequestBuilder;
import unnamed.HasOnViewChangedListeners;
import unnamed.MusicPlayerStore;
import unnamed.SdkVersion;
import unnamed.SettingsStore;
import unnamed.SharedManager;
import unnamed.ViewContainer;
import unnamed.FragmentInjector;

public final class MusicPlayerActivity_ extends MusicPlayerActivity implements ViewContainer, HasOnViewChangedListeners {
    /**
     * Each setContentView override passes this activity to it after the layout is set.
     */
    public final FragmentInjector viewInjector = new FragmentInjector();

    public static MusicPlayerActivity_.ActivityBuilder intentBuilder(Context context) {
        return new MusicPlayerActivity_.ActivityBuilder(context);
    }

    public static MusicPlayerActivity_.ActivityBuilder intentBuilderFrom(androidx.fragment.app.Fragment fragmentActivity) {
        return new MusicPlayerActivity_.ActivityBuilder(fragmentActivity);
    }

    /**
     * Must run before the views are set up, since setupViewPager and the handlers read
     * musicPlayerStore and controller; the controller is the SettingsStore singleton.
     */
    public final void injectFields(Bundle savedInstanceState) {
        FragmentInjector.registerListener(this);
        stateHolder = SharedManager.getInstance(this);
        session = LoginSession.getInstance(this);
        musicPlayerStore = MusicPlayerStore.getInstance(this);
        controller = SettingsStore.getInstance(this);
        readIntentExtras();
    }

    /**
     * Only keys that are present override fields, so without "from" fromSource keeps its previous
     * value; "withAnimation" sets transitionEnabled.
     */
    public final void readIntentExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("withAnimation")) {
                transitionEnabled = extras_.getBoolean("withAnimation");
            }
            if (extras_.containsKey("from")) {
                fromSource = extras_.getString("from");
            }
        }
    }

    /**
     * The toolbar's back icon behaves exactly like the back key.
     */
    public final void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onViewChanged(ViewContainer container) {
        // Views are looked up on the container, and listeners are attached only to buttons that
        // were found.
        repeatButton = (ToggleButton) container.findViewById(R.id.music_player_play_repeat);
        rootLayout = container.findViewById(R.id.music_player_layout);
        playButton = (MusicPlayerPlayButton) container.findViewById(R.id.music_player_main_button);
        setActionBar((ActionBar) container.findViewById(R.id.action_bar));
        getActionBarView().setNavigationBtnClickListener(view -> onNavigationClicked(view));
        shuffleButton = (ToggleButton) container.findViewById(R.id.music_player_shuffle);
        durationText = (TextView) container.findViewById(R.id.music_player_duration);
        seekBar = (SeekBar) container.findViewById(R.id.music_player_seek);
        positionText = (TextView) container.findViewById(R.id.music_player_current_position);
        pager = (ViewPager) container.findViewById(R.id.music_player_view_pager);
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MusicPlayerActivity_.this.onPlayPauseClicked();
                }
            });
        }
        if (shuffleButton != null) {
            shuffleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    MusicPlayerActivity_.this.onShuffleToggled();
                }
            });
        }
        if (repeatButton != null) {
            repeatButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    MusicPlayerActivity_.this.onRepeatToggled();
                }
            });
        }
        // Runs last because it needs pager, seekBar and rootLayout from the lookups above.
        setupViewPager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned by activate is kept and reactivated after super.onCreate, bracketing
        // field injection and superclass creation.
        FragmentInjector viewInjector = FragmentInjector.activate(this.viewInjector);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        FragmentInjector.activate(viewInjector);
        // Setting the layout triggers view injection through the override below.
        setContentView(R.layout.music_player);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a first, non-repeated back key press calls onBackPressed
        // directly; the event still goes to the superclass in every case.
        if (SdkVersion.get() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.inject(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereading extras lets a new intent change fromSource and with it the title.
        readIntentExtras();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.inject(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.inject(this);
    }

    /**
     * Builds the launch intent for this activity; withFrom sets the "from" extra read by
     * readIntentExtras.
     */
    public static class ActivityBuilder extends BundleRequestBuilder<ActivityBuilder> {
        public Fragment fragment;
        public androidx.fragment.app.Fragment fragmentActivity;

        public ActivityBuilder(Context context) {
            super(context, MusicPlayerActivity_.class);
        }

        public MusicPlayerActivity_.ActivityBuilder withFrom(String from) {
            return super.extra("from", from);
        }

        public ActivityBuilder(androidx.fragment.app.Fragment fragmentActivity) {
            super(fragmentActivity.getActivity(), MusicPlayerActivity_.class);
            this.fragmentActivity = fragmentActivity;
        }

        /**
         * Starts from the androidx fragment if one was given, otherwise from the platform
         * fragment, otherwise from the context, using ActivityCompat when the context is an
         * Activity.
         */
        public void launch() {
            if (fragmentActivity != null) {
                fragmentActivity.startActivity(intent, bundle);
            } else if (fragment != null) {
                fragment.startActivity(intent, bundle);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivity((Activity) context, intent, bundle);
                } else {
                    context.startActivity(intent, bundle);
                }
            }
        }
    }
}
