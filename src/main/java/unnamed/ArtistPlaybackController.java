/*
 * Keeps a bit field of state flags and recomputes bit 8192 whenever one of four artist events is
 * dispatched. The context and playbackManager fields must be set before register or dispatch,
 * since both use them.
 */
package unnamed;

import android.content.Context;

import com.brirotix.orbic.R;

public abstract class ArtistPlaybackController extends Notifier2 {

    public Context context;
    public int stateFlags = 0;
    public EventBus playbackManager;

    @Override
    public void onDispatch(final AppEvent event, final Object payload) {
        switch (event) {
            case PlayArtist:
            case PlayArtistShuffled:
            case ReceiveRawSingleArtist:
            case ReceiveRawSingleArtistFailed:
                // Waits on the MusicPlayerStore through the bus before hasPendingArtist is read
                // from it.
                playbackManager.waitFor(MusicPlayerStore.getInstance(context));
                refreshRestrictedFlag();
                break;
        }
    }

    public int getEmptyMessageRes() {
        return R.string.empty;
    }

    public boolean hasState() {
        return stateFlags != 0;
    }

    /** The line shown under the progress view while isInProgress. */
    public CharSequence getProgressText() {
        return hasState() ? context.getString(R.string.media_viewer_progress_text) : null;
    }

    public void register() {
        playbackManager.register(this);
    }

    public final void updateFlags(final int flags, final int mask) {
        // Replaces only the bits in mask: stateFlags 10 (binary 1010) with flags 0 and mask 8
        // gives 2, and markMutated runs only on a real change.
        final int next = (stateFlags & ~mask) | (flags & mask);
        if (stateFlags != next) {
            stateFlags = next;
            markMutated();
        }
    }

    public final void refreshRestrictedFlag() {
        // Bit 8192 is set only when the store has a pending artist and the context is not a
        // tablet, and is cleared otherwise; the mask leaves every other bit as it was.
        updateFlags(MusicPlayerStore.getInstance(context).hasPendingArtist() && !Utilities.isTabletContext(context) ? 8192 : 0, 8192);
    }
}
