/*
 * Shows this day's photos as a scrolling collage and keeps optional audio playback in step with
 * it. onDataLoaded hands the photos to AnimatedPhotosLayout and wires its events to the base
 * fragment's loading and empty handling. It also prepares a PlaybackController when the section
 * has a cached index. Playback and the layout's animation start only once both the thumbnails and
 * that preparation have reported ready.
 */
package com.brirotix.thisday.photo;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.brirotix.orbic.R;

import unnamed.Logger5;
import unnamed.PlaybackController;
import unnamed.ThisDayBaseFragment2;
import unnamed.ThisDayFragment;
import unnamed.VideoSection;
import unnamed.StringUtils;

/**
 * A UI for viewing Photos from the current day in past years.
 */
public class ThisDayPhotosFragment extends ThisDayBaseFragment2
{
    public AnimatedPhotosLayout photosLayout;
    /**
     * Both flags must be true before startPlaybackIfReady starts anything; onDataLoaded clears
     * them for each new section.
     */
    public boolean thumbnailsReady, dataReady;
    public PlaybackController playback;

    @Override
    public void onDataLoaded(VideoSection videoSection)
    {
        super.onDataLoaded(videoSection);
        dataReady = false;
        thumbnailsReady = false;

        // An inactive fragment or a section with no photos leaves both flags false, so playback
        // never starts for that section.
        if(!isActive() || videoSection == null || videoSection.photos.isEmpty())
        {
            return;
        }

        // The listener is set before setItems, because setItems can report ready immediately when
        // the layout is paused.
        photosLayout.setOnThumbnailsLoadedListener(this::onThumbnailsLoaded);
        // Load data into the photos layout. It'll report back when it's loaded its thumbnails.
        photosLayout.setItems(videoSection.photos);
        // The hit line hides the loading UI, the loss line shows it again, and the finished event
        // fades this fragment out.
        photosLayout.setOnAnimationFinishedListener(this::onEmpty);
        photosLayout.setOnAnimationHitText(this::hideLoading);
        photosLayout.setOnAnimationLossText(this::showLoading);

        if(!StringUtils.isEmpty(videoSection.cachedIndex))
        {
            stopPlayback();
            playback = new PlaybackController(requireContext());
            playback.prepare(
                    videoSection.cachedIndex,
                    this::onTextReady
            );
        }
        else
        {
            // Without a cached index there is nothing to prepare, so the text side counts as ready
            // at once.
            onTextReady();
        }
    }

    @Override
    public String getSectionText(Context context, VideoSection videoSection)
    {
        Resources r = context.getResources();
        return r.getQuantityString(R.plurals.this_day_section_text_photos, videoSection.photoCount, videoSection.photoCount);
    }

    @Override
    public void onEmpty()
    {
        Logger5.info("ThisDayPhotosFragment", "animation finished");
        View view = getView();
        if(view != null)
        {
            // Fades the whole view from opaque to transparent over 1500 ms.
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(1500);
            view.startAnimation(animation);
        }
        super.onEmpty();
        stopPlayback();
    }

    @Override
    public void hideLoading()
    {
        Logger5.info("ThisDayPhotosFragment", "text color animation");
        super.hideLoading();
    }

    @Override
    public void reload()
    {
        Logger5.info("ThisDayPhotosFragment", "restart animation");
        stopPlayback();
        // reset reports the thumbnails loaded again, so startPlaybackIfReady resumes the layout;
        // playback is null after stopPlayback, so only the animation restarts.
        photosLayout.reset();
    }

    @Override
    public int getDisplayType()
    {
        return DISPLAY_TYPE_PHOTO;
    }

    @Override
    public void onDataUpdated(VideoSection videoSection)
    {
        photosLayout.replaceItems(videoSection.photos);
    }

    public final void onPhotoClicked(PhotoItem photoItem)
    {
        // Posts the seek to the UI thread.
        runOnUiThread(() -> {
            openPhoto(photoItem);
        });
    }

    public final void onThumbnailsLoaded()
    {
        thumbnailsReady = true;
        startPlaybackIfReady();
    }

    public final void onTextReady()
    {
        dataReady = true;
        startPlaybackIfReady();
    }

    public final void stopPlayback()
    {
        if(playback != null)
        {
            playback.release();
            playback = null;
        }
    }

    public final void startPlaybackIfReady()
    {
        if(thumbnailsReady && dataReady)
        {
            Logger5.debug("ThisDayPhotosFragment", "Trying to start playback");

            if(playback != null)
            {
                playback.start();
            }
            // resume starts the first scroll when the layout is in STATE_DATA_LOADED, or continues
            // a paused one.
            photosLayout.resume();
            notifyReady();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.this_day_photos, container, false);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        stopPlayback();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        photosLayout = view.findViewById(R.id.this_day_photos_layout);
        photosLayout.setPhotoClickListener(this::onPhotoClicked);
    }

    public final void openPhoto(PhotoItem photoItem)
    {
        if(photoItem == null)
        {
            Logger5.error("ThisDayPhotosFragment", "photo is null");
            return;
        }

        // The photo's local id is passed to the host fragment as the time to seek to.
        long time = photoItem.photoData.getLocalId();
        ThisDayFragment host = getThisDayFragment();
        if(host != null)
        {
            host.seekToTime(time);
        }
    }
}
