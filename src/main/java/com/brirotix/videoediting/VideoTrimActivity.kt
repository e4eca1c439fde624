/*
 * Lets the user choose a time range on a range slider while the video plays, then cuts that range
 * out of the source MP4 and writes it as a new video. Once the player is ready, its duration sets
 * the slider bounds in seconds. Moving a thumb seeks the player and re-checks whether saving is
 * allowed. The save action resolves the file path from the intent data and runs trimVideo on the
 * IO dispatcher. trimVideo uses clipTracks to pick sample ranges and writes either through
 * MediaStore or to a plain file, after which the activity returns the new media id and finishes.
 */
package com.brirotix.videoediting

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.android.material.slider.RangeSlider
import com.brirotix.notification.NotificationActivity
import com.brirotix.orbic.R
import com.brirotix.playback.video.VideoPlayer
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.nio.channels.Channels
import java.nio.channels.WritableByteChannel
import java.util.Arrays
import java.util.Date
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.mp4parser.muxer.Track
import org.mp4parser.muxer.builder.DefaultMp4Builder
import org.mp4parser.muxer.container.mp4.MovieCreator
import org.mp4parser.muxer.tracks.ClippedTrack
import unnamed.ActionButton
import unnamed.AppReporter
import unnamed.DecoderClient
import unnamed.FileIdColumn
import unnamed.ItemLoader2
import unnamed.Logger
import unnamed.MediaFileUtils
import unnamed.QueryBuilder
import unnamed.VideoTrimBinding
import unnamed.hideAnimated
import unnamed.AndroidSchedulers
import unnamed.showAnimated
import unnamed.IoSchedulers
import unnamed.Subscriptions

class VideoTrimActivity : NotificationActivity() {

    /**
     * Disabled as soon as it is pressed, so another trim cannot start while one is running;
     * updateSaveState turns it back on.
     */
    private val saveAction = ActionButton(R.layout.action_save) { onAcceptPressed() }

    /**
     * Becomes true once the slider bounds have been taken from the player duration. It is saved
     * with the instance state, so a later ready callback does not reset the range.
     */
    private var initiated = false
    private lateinit var binding: VideoTrimBinding
    private lateinit var player: VideoPlayer

    private fun onAcceptPressed() {
        saveAction.setEnabled(false)
        binding.progress.showAnimated()

        // Slider values are seconds, not milliseconds, which is the same unit clipTracks works in
        // after dividing by the track timescale.
        val startMs = binding.videoTrimSlider.values[0].toDouble()
        val endMs = binding.videoTrimSlider.values[1].toDouble()
        lifecycleScope.launch {
            try {
                val useMediaStore = MediaFileUtils.needsStoragePermission()
                // A missing path throws here, and the catch below turns that into the failure
                // toast.
                val path = QueryBuilder(this@VideoTrimActivity, intent.data)
                    .queryString(FileIdColumn.LOCAL_FILE_PATH) ?: throw IllegalStateException("Video path not found")
                val uri: Uri? = trimVideo(path, startMs, endMs, useMediaStore)
                // A null uri leaves no result set, but the activity still finishes below.
                uri?.let {
                    val resultIntent = Intent()
                    resultIntent.putExtra("EXTRA_OUTPUT_PATH", MediaFileUtils.parseMediaId(it))
                    setResult(RESULT_OK, resultIntent)
                }
            } catch (th: Exception) {
                Toast.makeText(this@VideoTrimActivity, R.string.trim_video_fail, Toast.LENGTH_SHORT).show()
                Logger.error("VideoTrimActivity", "Can't trim video", th)
            }

            // Runs after both success and failure, so the progress view is hidden and the screen
            // closes either way.
            binding.progress.hideAnimated()
            finish()
            AppReporter.notifyFinished()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoTrimBinding.inflate(layoutInflater)
        setContentView(binding.root)
        with(binding) {
            player = VideoPlayer(this@VideoTrimActivity, videoSurface)
            player.addListener(object : VideoPlayer.PlayerCallback {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    // 3: the player is ready
                    if (playbackState == 3 && !initiated && player.duration > 0) {
                        initiated = true
                        videoTrimSlider.valueFrom = 0f
                        // Milliseconds are converted to seconds, so a 65400 ms video gives valueTo
                        // 65.4. The coerce keeps valueTo from dropping below valueFrom (0).
                        videoTrimSlider.valueTo = player.duration.toFloat().coerceAtLeast(videoTrimSlider.valueFrom) / 1000
                        // Selects the whole video, which keeps save disabled until the user
                        // narrows the range.
                        videoTrimSlider.values = listOf(videoTrimSlider.valueFrom, videoTrimSlider.valueTo)
                    }
                }
            })

            // Items load on the IO scheduler and reach the player on the main thread. The
            // subscription is kept in disposables6.
            disposables6.add(
                ItemLoader2(jobScope, this@VideoTrimActivity, intent.data, intent.type, null)
                    .loadItems()
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(player::setMediaSources)
            )
            videoTrimSlider.addOnChangeListener(RangeSlider.OnChangeListener { slider, value, fromUser -> onSliderChanged(slider, value, fromUser) })
            videoTrimSlider.setLabelFormatter { value -> formatTime(value) }
            // Placeholder range until the player reports its duration.
            videoTrimSlider.values = listOf(0f, 1f)
            setActionBar(toolbar)
            updateSaveState()
        }
    }

    /**
     * Only drags by the user seek, so setting values in code (on ready or on restore) leaves
     * playback alone. A thumb moved to 12.5 seeks to 12500 ms.
     */
    private fun onSliderChanged(slider: RangeSlider, value: Float, fromUser: Boolean) {
        if (fromUser) {
            player.seekTo((value * 1000).toLong())
            updateSaveState()
        }
    }

    /**
     * Truncates to whole seconds, and minutes are not wrapped. For example, 125.7 gives "02:05"
     * and 3700 gives "61:40".
     */
    private fun formatTime(value: Float): String {
        val millis = (value * 1000).toLong()
        val seconds = millis / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    /**
     * For example, with a range of 0 to 65.4: [0, 65.4] is disabled, [10, 10.8] is disabled
     * because it spans only 0.8 s, and [10, 20] is enabled.
     */
    private fun updateSaveState() {
        binding.videoTrimSlider.run {
            // enabled when the selection is not the whole range and spans more than one second
            saveAction.setEnabled(
                !(valueFrom == values[0] && valueTo == values[1]) &&
                    values[0] != values[1] &&
                    values[1] - values[0] > 1f
            )
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The position was saved in milliseconds from player.position, so it goes straight back to
        // seekTo.
        val playbackPositionMs = savedInstanceState.getLong("playbackPositionMs")
        player.seekTo(playbackPositionMs)
        savedInstanceState.getFloatArray("values")?.let { values ->
            binding.videoTrimSlider.run {
                this.values = listOf(0f, 1f)
                this.values = values.asList()
            }
        }
        // Restored after the values, so a later ready callback with initiated already true will
        // not replace the restored range.
        initiated = savedInstanceState.getBoolean("initiated")
        updateSaveState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("initiated", initiated)
        outState.putLong("playbackPositionMs", player.position)
        val values = binding.videoTrimSlider.values
        outState.putFloatArray("values", values.toFloatArray())
    }

    override fun onStart() {
        super.onStart()
        // Playback follows visibility: it starts in onStart and stops in onStop.
        player.start()
    }

    override fun onStop() {
        super.onStop()
        player.stop()
    }

    override fun finishPendingUpdate() {
        super.finishPendingUpdate()
        actionBarView.run {
            setNavigationIcon(R.drawable.i_24_nav_cross)
            setNavigationBtnClickListener { onBackPressed() }
            // Puts the save action into the action bar next to a close icon that acts like back.
            setActionButtons(saveAction)
            setTitle(R.string.trim_video)
        }
    }

    /**
     * Property initializers run at construction, before onCreate uses these two fields.
     */
    private val disposables6 = Subscriptions()
    private val jobScope = DecoderClient(this@VideoTrimActivity)

    override fun onDestroy() {
        super.onDestroy()
        // Releases jobScope, which was handed to ItemLoader2 in onCreate.
        jobScope.recycle()
    }

    /**
     * Works in two passes. First, the cut times are snapped to sync-sample times of the single
     * track that has sync samples; a second such track throws. Then, for every track, the last
     * sample starting at or before each snapped time is found and passed to ClippedTrack.
     */
    private fun clipTracks(tracks: List<Track>, startTime: Double, endTime: Double): List<Track> {
        var startTimeCorr = startTime
        var endTimeCorr = endTime

        var timeCorrected = false
        // Decoding can only start at a sync sample, so the cut times are moved onto the
        // sync samples of the track that has them.
        fun findSyncTime(track: Track, cuttingHere: Double, next: Boolean): Double {
            // Builds an array of start times indexed like syncSamples. For example, with sync
            // samples at 0.0, 2.0 and 4.0 s, a cut at 3.1 gives 2.0 when next is false and 4.0
            // when next is true. A cut past the last sync sample returns the last one.
            val syncSamplesTimeStamps = DoubleArray(track.syncSamples.size)
            var currentSample = 0L
            var currentTime = 0.0
            for (duration in track.sampleDurations) {

                // The binary search relies on syncSamples being sorted in ascending order.
                if (Arrays.binarySearch(track.syncSamples, currentSample + 1) >= 0) {// samples always start with 1 but we start with zero therefore +1
                    syncSamplesTimeStamps[Arrays.binarySearch(track.syncSamples, currentSample + 1)] = currentTime
                }
                // Durations are in timescale units. With timescale 30000, a delta of 1001 adds
                // about 0.0334 s.
                currentTime += duration.toDouble() / track.trackMetaData.timescale
                currentSample++
            }
            var previous = 0.0
            for (timeStamp in syncSamplesTimeStamps) {
                if (timeStamp > cuttingHere) {
                    return if (next) timeStamp else previous
                }
                previous = timeStamp
            }

            return syncSamplesTimeStamps[syncSamplesTimeStamps.size - 1]
        }

        for (track in tracks) {
            if (track.syncSamples != null && track.syncSamples.isNotEmpty()) {
                if (timeCorrected) {
                    throw RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.")
                }
                startTimeCorr = findSyncTime(track, startTimeCorr, false)
                endTimeCorr = findSyncTime(track, endTimeCorr, true)
                timeCorrected = true
            }
        }
        val clippedTracks = LinkedList<Track>()
        // Iterates over a copy of the list passed in, and collects the results into a new list.
        for (track in LinkedList(tracks)) {
            var currentSample: Long = 0
            var previous = -1.0
            var currentTime = 0.0
            var lastsample = -1.toLong()
            var ASTfrst = -1.toLong()
            for (delta in track.sampleDurations) {
                // The currentTime > previous check skips samples with zero duration, so a run of
                // samples sharing one start time keeps the first. With a start of 2.0, the sample
                // that begins at 2.0 is picked.
                if (currentTime > previous && currentTime <= startTimeCorr) {// current sample is still before the new starttime
                    ASTfrst = currentSample
                }
                if (currentTime > previous && currentTime <= endTimeCorr) {// current sample is still before the new endtime
                    lastsample = currentSample
                }
                previous = currentTime
                currentTime += delta.toDouble() / track.trackMetaData.timescale
                currentSample++
            }
            val clippedTrack = ClippedTrack(track, ASTfrst, lastsample)
            clippedTracks.add(clippedTrack)
        }
        return clippedTracks
    }

    private suspend fun trimVideo(filePath: String, startTime: Double, endTime: Double, useMediaStore: Boolean): Uri? = withContext(Dispatchers.IO) {
        var size: Long? = null

        // Parses the whole source MP4 from its path. A parse failure propagates to the catch in
        // onAcceptPressed.
        val movie: org.mp4parser.muxer.Movie = MovieCreator.build(filePath)

        // remove all tracks we will create new tracks from the old
        val tracks = movie.tracks
        // Detaches the original tracks so that only their clipped wrappers are added back below.
        movie.tracks = LinkedList()

        // ClippedTrack is a helper which virtually removes samples from the source track
        val tracks2 = clipTracks(tracks, startTime, endTime)

        for (track2 in tracks2) {
            movie.addTrack(track2)
        }

        val startStartTime = System.currentTimeMillis()


        // Builds the container from the clipped tracks. Bytes are written only by writeContainer
        // further down.
        val f = DefaultMp4Builder().build(movie)
        val endStartTime = System.currentTimeMillis()
        val file = File(filePath)
        val mp4File = MediaFileUtils.createOutputFile(this@VideoTrimActivity, 2, file)
        var outputStream: OutputStream? = null
        val byteChannel: WritableByteChannel
        val uri: Uri?
        if (useMediaStore) {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, mp4File.name)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, MediaFileUtils.getRelativeDir(2))
            val contentResolver = contentResolver
            uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            outputStream = uri?.let { contentResolver.openOutputStream(it) }
            byteChannel = Channels.newChannel(outputStream)
            uri?.let { contentResolver.openFileDescriptor(it, "r")?.use { descriptor -> descriptor.statSize } }?.let {
                size = it
            }
        } else {
            // An existing file is reused and FileOutputStream truncates it. If the file cannot be
            // created, null is returned and the activity finishes without a result.
            if (mp4File.exists() || mp4File.createNewFile()) {
                outputStream = FileOutputStream(mp4File)
                byteChannel = outputStream.channel
                // The size and uri are taken before writeContainer runs, so they describe the file
                // before the trimmed data is in it.
                size = mp4File.length()
                uri = createMediaUri(mp4File)
            } else {
                return@withContext null
            }
        }
        // The finally block closes the channel and stream even when writing throws. The exception
        // then reaches onAcceptPressed.
        try {
            f.writeContainer(byteChannel)
        } finally {
            byteChannel.close()
            outputStream?.close()
        }
        val endTime = System.currentTimeMillis()
        Logger.debug("Debug", "Building IsoFile took : %d ms", (endStartTime - startStartTime))
        Logger.debug("Debug", "Writing IsoFile took  : %d ms", (endTime - endStartTime))
        Logger.debug("Debug", "Writing IsoFile size : %d ", size ?: "null")
        return@withContext uri
    }

    /**
     * Registers the absolute file path through the DATA column. DATE_TAKEN is added only on
     * Android Q and later.
     */
    private fun createMediaUri(file: File): Uri? {
        val values = ContentValues(3)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        values.put(MediaStore.Video.Media.DATA, file.absolutePath)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.DATE_TAKEN, Date().time)
        }
        return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }
}
