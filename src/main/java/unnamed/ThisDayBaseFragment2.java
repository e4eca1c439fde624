/*
 * Base for the fragments that createForType returns. In onCreate it searches the parent chain for
 * a ThisDayFragment host and a ThisDayBaseFragment3 data source, and throws if either is missing.
 * It listens to the data source only while resumed. The ready and waiting flags let onEmpty ask
 * the host for the next section once per wait, and let notifyReady ask it to reveal a pending
 * section once per load.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.brirotix.thisday.photo.ThisDayPhotosFragment;
import com.brirotix.thisday.video.ThisDayVideoFragment;

public abstract class ThisDayBaseFragment2 extends RoutedFragment
        implements ThisDayBaseFragment3.DayDataListener {

    public static final int DISPLAY_TYPE_PHOTO = 0;
    public static final int DISPLAY_TYPE_VIDEO = 1;
    public static final int DISPLAY_TYPE_MUSIC = 2;


    public ThisDayBaseFragment3 callbacks;

    /**
     * Returns a new instance of {@link ThisDayBaseFragment2} object, which can display
     * specified type of collected media.
     */
    @Nullable
    public static ThisDayBaseFragment2 createForType(int displayType) {
        // Any value other than the three display constants leaves this null.
        ThisDayBaseFragment2 fragment = null;
        switch (displayType) {
            case DISPLAY_TYPE_PHOTO:
                fragment = new ThisDayPhotosFragment();
                break;
            case DISPLAY_TYPE_VIDEO:
                fragment = new ThisDayVideoFragment();
                break;
            case DISPLAY_TYPE_MUSIC:
                fragment = new ThisDayMusicFragment();
                break;
        }
        return fragment;
    }

    public ThisDayFragment host;

    /** The ThisDayFragment ancestor found in onCreate. */
    public final ThisDayFragment getThisDayFragment() {
        return host;
    }
    /**
     * Starts true and is set back to true by onDataLoaded; notifyReady clears it, so notifyReady
     * acts once per load.
     */
    public boolean ready = true;
    /**
     * Set by onEmpty and cleared by notifyReady, so onEmpty reaches the host at most once between
     * two effective notifyReady calls.
     */
    public boolean waiting = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Walks the whole parent chain, so the host may sit several levels above.
        androidx.fragment.app.Fragment child = getParentFragment();
        while (child != null) {
            if (child instanceof ThisDayFragment) {
                host = (ThisDayFragment) child;
                break;
            }
            child = child.getParentFragment();
        }
        if (host == null) {
            // Both ancestors are required, so a fragment placed outside this hierarchy fails at
            // creation.
            throw new IllegalStateException();
        }

        child = getParentFragment();
        while (child != null) {
            if (child instanceof ThisDayBaseFragment3) {
                callbacks = (ThisDayBaseFragment3) child;
                break;
            }
            child = child.getParentFragment();
        }
        if (callbacks == null) throw new IllegalStateException();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listening is limited to the resumed period, so a paused page gets no data callbacks.
        callbacks.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        callbacks.addListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setKeepScreenOn(true);
    }

    @Override
    public void onLoadingStarted() {
    }

    @Override
    public void onDataLoaded(VideoSection dataHolder) {
        ready = true;
    }

    public void onDataUpdated(VideoSection section) {

    }

    public ThisDayFragment getHostFragment() {
        return host;
    }

    public boolean isReady() {
        return ready;
    }

    public void onEmpty() {
        if (!waiting) {
            waiting = true;

            // waiting is set even when inactive, so later onEmpty calls are ignored until
            // notifyReady resets it.
            if(!isActive()) {
                return;
            }

            host.selectNextAvailableSection();
        }
    }

    public void notifyReady() {
        if(ready) {
            ready = false;
            waiting = false;

            if(!isActive()) {
                return;
            }

            host.revealIfPending();
        }
    }

    public void showLoading() {
        host.unfocus();
    }

    public void hideLoading() {
        host.focus();
    }

    public void onVisibilityChanged(final boolean isVisible) {}

    public abstract int getDisplayType();
    public abstract String getSectionText(Context context, VideoSection section);
    public abstract void reload();
}
