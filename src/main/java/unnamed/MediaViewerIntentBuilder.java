/*
 * Assembles an Intent for MediaViewerActivity by chaining extra setters on one intent created at
 * construction. Mode bits accumulate in the mediaViewerMode extra through addViewerMode, and the
 * with* methods pair a mode with container and item ids. build, buildIntent, intent() and
 * getIntent all return that same intent, so builder calls made afterwards still change it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirotix.mediaviewer.MediaViewerActivity;

import java.util.HashSet;

public final class MediaViewerIntentBuilder {
    public Intent intent;
    public Context context;

    public final MediaViewerIntentBuilder putContainerId(long containerId) {
        // Each put* method overwrites any earlier value for its key; only the mode extra is
        // merged.
        intent.putExtra("containerId", containerId);
        return this;
    }

    public final MediaViewerIntentBuilder putInitContainerItemId(long initContainerItemId) {
        intent.putExtra("initContainerItemId", initContainerItemId);
        return this;
    }

    public MediaViewerIntentBuilder withSourceType(long containerId, StorageLocation.Type sourceType) {
        if (sourceType == StorageLocation.Type.CLOUD) {
            // Cloud sources set bit 32768 and every other type sets 16384; the id passed is stored
            // as initContainerItemId, not containerId.
            addViewerMode(32768);
        } else {
            addViewerMode(16384);
        }
        return putInitContainerItemId(containerId);
    }

    public MediaViewerIntentBuilder(Context context) {
        this.context = context;
        this.intent = new Intent(this.context, MediaViewerActivity.class);
    }

    public final MediaViewerIntentBuilder putInitMediaItemId(long initMediaItemId) {
        intent.putExtra("initMediaItemId", initMediaItemId);
        return this;
    }

    public MediaViewerIntentBuilder withFlag4096(long initItemId) {
        addViewerMode(4096);
        putInitContainerItemId(initItemId);
        return this;
    }

    public MediaViewerIntentBuilder put(Bundle extras) {
        // Copies every entry of the bundle into the intent, replacing matching keys, which can
        // also replace an accumulated mediaViewerMode.
        intent.putExtras(extras);
        return this;
    }

    public MediaViewerIntentBuilder withFlag256(long containerId, long initContainerItemId) {
        addViewerMode(256);
        putContainerId(containerId);
        putInitContainerItemId(initContainerItemId);
        return this;
    }

    public MediaViewerIntentBuilder withFlag64(long mediaItemId, long initContainerItemId) {
        addViewerMode(64);
        // The mediaItemId argument is stored under the containerId key, as in withFlag32 and
        // withFlag128.
        putContainerId(mediaItemId);
        putInitContainerItemId(initContainerItemId);
        return this;
    }

    public Bundle getExtras() {
        return intent.getExtras();
    }

    public MediaViewerIntentBuilder withFlag32(long mediaItemId, long initContainerItemId, long initMediaItemId) {
        addViewerMode(32);
        putContainerId(mediaItemId);
        putInitContainerItemId(initContainerItemId);
        putInitMediaItemId(initMediaItemId);
        return this;
    }

    public Intent getIntent() {
        return intent;
    }

    public MediaViewerIntentBuilder withFlag16And8192(long mediaItemId) {
        addViewerMode(16);
        // The two calls OR together, so 16 | 8192 stores 8208.
        addViewerMode(8192);
        putContainerId(mediaItemId);
        return this;
    }

    public MediaViewerIntentBuilder withContainerAndInitItem(long containerId, long initItemId) {
        addViewerMode(16);
        putContainerId(containerId);
        putInitContainerItemId(initItemId);
        return this;
    }

    public MediaViewerIntentBuilder putOpenedSimilarStacks(HashSet<Long> openedSimilarStacks) {
        // HashSet is Serializable, so it goes through the serializable overload of putExtra.
        intent.putExtra("openedSimilarStacks", openedSimilarStacks);
        return this;
    }

    public MediaViewerIntentBuilder putSharingUrl(String sharingUrl) {
        intent.putExtra("sharingUrl", sharingUrl);
        return this;
    }

    public MediaViewerIntentBuilder withFlag1024() {
        return addViewerMode(1024);
    }

    public MediaViewerIntentBuilder withFlag2048() {
        return addViewerMode(2048);
    }

    /** Starts the slideshow over the items as the viewer opens (mode 0x2000). */
    public MediaViewerIntentBuilder autoPlay() {
        // 0x2000 equals 8192, the same bit that withFlag16And8192 adds.
        return addViewerMode(0x2000);
    }

    public MediaViewerIntentBuilder putSharingKey(String sharingKey) {
        intent.putExtra("sharingKey", sharingKey);
        return this;
    }

    public MediaViewerIntentBuilder(androidx.fragment.app.Fragment fragment) {
        // Uses the fragment's activity as the context, so call this only while the fragment is
        // attached.
        this(fragment.getActivity());
    }

    public MediaViewerIntentBuilder withFlag1(long mediaItemId) {
        addViewerMode(1);
        return putInitContainerItemId(mediaItemId);
    }

    // Adds the given bits to any viewer mode already stored in the extras
    public final MediaViewerIntentBuilder addViewerMode(int mode) {
        Bundle extras = getExtras();
        // Until any extra is set, getExtras returns null, so the first call writes the mode
        // directly; later calls OR into it, so 16 then 512 give 528.
        if (extras != null && extras.containsKey("mediaViewerMode")) {
            int existingMode = extras.getInt("mediaViewerMode");
            intent.putExtra("mediaViewerMode", existingMode | mode);
            return this;
        } else {
            intent.putExtra("mediaViewerMode", mode);
            return this;
        }
    }

    /**
     * This method and the next two behave identically: add the given flags, then store the id as
     * initContainerItemId.
     */
    public MediaViewerIntentBuilder withModeFlagsForItem(long initItemId, int modeFlags) {
        addViewerMode(modeFlags);
        return putInitContainerItemId(initItemId);
    }

    public MediaViewerIntentBuilder withModeFlagsAndItem(long initItemId, int modeFlags) {
        addViewerMode(modeFlags);
        return putInitContainerItemId(initItemId);
    }

    public MediaViewerIntentBuilder withModeAndItem(long initItemId, int modeFlags) {
        addViewerMode(modeFlags);
        return putInitContainerItemId(initItemId);
    }

    public final MediaViewerIntentBuilder putMediaItemIds(long... mediaItemIds) {
        // Stored as a long array extra; a call with no ids stores an empty array.
        intent.putExtra("mediaItemIds", mediaItemIds);
        return this;
    }

    public MediaViewerIntentBuilder withInitItem(long initItemId) {
        return putInitContainerItemId(initItemId);
    }

    public MediaViewerIntentBuilder withMediaItemIds(long initItemId, long... mediaItemIds) {
        addViewerMode(512);
        putInitContainerItemId(initItemId);
        putMediaItemIds(mediaItemIds);
        return this;
    }

    public MediaViewerIntentBuilder withFlag128(long mediaItemId, long initContainerItemId) {
        addViewerMode(128);
        putContainerId(mediaItemId);
        putInitContainerItemId(initContainerItemId);
        return this;
    }

    public Intent intent() {
        return intent;
    }

    public Intent build() {
        return intent;
    }

    public Intent buildIntent() {
        return intent;
    }
}
