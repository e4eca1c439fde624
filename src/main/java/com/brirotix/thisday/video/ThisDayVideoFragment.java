/*
 * Shows the first video of a loaded section in an embedded player fragment and covers it with a
 * shade view that fades out when the player is ready and fades back in when playback ends.
 * onDataLoaded derives the item id and URI from the section, and starts playback only if the
 * fragment is already started; otherwise reload can start it later. The player is looked up in
 * onCreateView, so that must run before onStart, onStop or any playUri call. Surface clicks reach
 * onPlayRequested only between onStart and onStop, while this fragment is registered as the
 * player's play action.
 */
package com.brirotix.thisday.video;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentLookups;

import com.brirotix.orbic.R;

import java.util.concurrent.TimeUnit;

import unnamed.MediaItem2;
import unnamed.MediaItemQueries;
import unnamed.Logger5;
import unnamed.ThisDayBaseFragment2;
import unnamed.ThisDayFragment;
import unnamed.VideoSection;

public class ThisDayVideoFragment extends ThisDayBaseFragment2 implements VideoPlayerFragment.PlayRequestListener {

    /**
     * Passed to loadVideo as its startTime; the player stores it as a cutoff and pauses and
     * reports the end once the position passes 15000 ms while playing.
     */
    public static final long DELAY_MS = TimeUnit.SECONDS.toMillis(15);
    /**
     * Alpha targets for the shade: 0 lets the video show through and 1 covers it.
     */
    public final float hiddenAlpha = 0.0f;
    public final float shownAlpha = 1.0f;
    public Uri videoUri;
    public VideoPlayerFragment videoPlayer;
    public Long videoId;
    /**
     * True only between onStart and onStop; onDataLoaded checks it to decide whether to play at
     * once.
     */
    public boolean started;

    public ThisDayVideoFragment() {
        super();
    }

    /**
     * Only forwards to onEmpty; the playback callback calls it after the shade has fully faded
     * back in.
     */
    public static void hideShade(ThisDayVideoFragment fragment) {
        fragment.onEmpty();
    }

    /**
     * Only forwards to notifyReady; the playback callback calls it as the shade starts fading out.
     */
    public static void showShade(ThisDayVideoFragment fragment) {
        fragment.notifyReady();
    }

    @Override
    public String getSectionText(Context context, VideoSection section) {
        final Resources resources = context.getResources();

        // The count both picks the plural form and fills the format argument, so 3 videos selects
        // the plural form for 3 with 3 inserted.
        return resources.getQuantityString(
                R.plurals.this_day_section_text_videos, section.videoCount, section.videoCount);
    }

    @Override
    public void onPlayRequested() {
        // Null when no section has loaded yet or the section had no usable first item, so the
        // click is logged and ignored.
        if (videoId == null) {
            Logger5.e("ThisDayVideoFragment", "videoId is null");
            return;
        }
        ThisDayFragment host = getThisDayFragment();
        if (host != null) {
            host.seekToTime(videoId);
        }
    }

    @Override
    public void onDataLoaded(VideoSection section) {
        super.onDataLoaded(section);

        // Both fields are replaced on every load, so an empty section clears them to null and
        // later reload or play requests do nothing.
        videoId = getFirstVideoId(section);
        videoUri = videoId != null ? MediaItemQueries.mediaItemUri(videoId) : null;

        // When not yet started, the URI is only kept, and reload can play it later.
        if (videoUri != null && started) {
            playUri(videoUri);
        }
    }

    @Override
    public void reload() {
        if (videoUri != null) {
            playUri(videoUri);
        }
    }

    @Override
    public int getDisplayType() {
        return DISPLAY_TYPE_VIDEO;
    }

    public final MediaItem2 getFirstItem(VideoSection section) {
        // Returns null unless the section exists, is not empty and has a video list; callers treat
        // null as "no video".
        return (section != null && !section.isEmpty() && section.videos != null)
                ? section.videos.get(0)
                : null;
    }

    public final Long getFirstVideoId(VideoSection section) {
        final MediaItem2 item = getFirstItem(section);
        return item != null ? item.getLocalId() : null;
    }

    public final void playUri(Uri uri) {
        // Depends on videoPlayer, which is only assigned in onCreateView.
        videoPlayer.loadVideo(uri, DELAY_MS);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_this_day_video, container, false);
        final View shade = view.findViewById(R.id.shade);

        // The shade starts opaque and visible, so the video surface stays covered until the player
        // reports ready.
        shade.setAlpha(shownAlpha);
        shade.setVisibility(View.VISIBLE);

        // The player is a child fragment declared in the inflated layout, so the lookup must
        // follow the inflate.
        videoPlayer = (VideoPlayerFragment) FragmentLookups.findById(getChildFragmentManager(), R.id.video_player_fragment);
        videoPlayer.setPlaybackCallback(new VideoPlayerFragment.PlaybackCallbacks() {

            @Override
            public void onReady() {
                // Fades to 0 over 350 ms, calls notifyReady as the fade begins, then sets the
                // shade to GONE so it leaves the layout.
                shade.animate()
                        .alpha(hiddenAlpha)
                        .setDuration(350L)
                        .withStartAction(this::onFadeOutStart)
                        .withEndAction(() -> shade.setVisibility(View.GONE))
                        .start();
            }

            @Override
            public void onEnded() {
                // The reverse path: the shade is made visible before fading in to 1 so the fade
                // can be seen, and onEmpty runs once it ends.
                shade.animate()
                        .alpha(shownAlpha)
                        .setDuration(350L)
                        .withStartAction(() -> shade.setVisibility(View.VISIBLE))
                        .withEndAction(this::onFadeInEnd)
                        .start();
            }

            public final void onFadeInEnd() {
                hideShade(ThisDayVideoFragment.this);
            }

            public final void onFadeOutStart() {
                showShade(ThisDayVideoFragment.this);
            }

            @Override
            public void onNetworkError() {
                //do nothing
            }

            @Override
            public void onError() {
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set before registering, so a load that completes while started plays at once.
        started = true;
        videoPlayer.setPlayAction(this);
    }

    @Override
    public void onStop() {
        // Cleared first, so data loaded after this point is stored but not played; clearing the
        // play action makes the player fall back to its no-op default.
        started = false;
        super.onStop();
        videoPlayer.setPlayAction(null);
    }


}
