/*
 * Stands in for the session replay SDK's upload side, which the first commit does not have and whose server
 * can't be had: events are kept in the event store and no upload is made, so the stored files stay until the
 * storage limit removes the oldest; the network watch only tells whether the connection is metered.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.amplitude.android.sessionreplay.SessionReplay
import kotlin.coroutines.Continuation

/** Writes each event to the store on the storage thread; a flush closes the current file, and sends nothing. */
class ReplayUploadPipeline(
    val sessionReplay: SessionReplay,
    val eventStorage: EventStorage,
    val dispatchers: TaskLauncher,
    val logger: AnalyticsLogger,
    val limiter: DailyCounter,
) : UploadPipeline(eventStorage, sessionReplay.getServerUrl(sessionReplay.serverZone)) {
    override fun startup() {
        val waiting = eventStorage.eventFiles().size
        logger.log { "Session replay storage holds $waiting event files; no upload server is set, so they are kept" }
    }

    override fun storeEvent(event: MessageEnvelope) {
        dispatchers.execute(SuspendBlock { eventStorage.writeEvents(event) })
    }

    override fun flush() {
        dispatchers.execute(SuspendBlock {
            eventStorage.g()
            logger.log { "No upload server: events kept for $uri in ${eventStorage.eventFiles().size} files" }
        })
    }

    override fun shutdown() {
        dispatchers.execute(SuspendBlock { eventStorage.g() })
    }
}

/** Deletes the oldest event files while the store holds more than the replay's storage limit. */
class StorageCleanupTask(val sessionReplay: SessionReplay) : SuspendBlock {
    override fun invoke(continuation: Continuation<Any>): Any {
        val files = sessionReplay.storage.eventFiles()
        var total = files.sumOf { it.length() }
        for (file in files) {
            if (total <= sessionReplay.storageLimitBytes) break
            total -= file.length()
            sessionReplay.storage.deleteFile(file.name)
        }
        return Unit
    }
}

/** Keeps the bandwidth limit on while the default network is metered, and off while it is not. */
class NetworkChangeCallback(val sessionReplay: SessionReplay) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        sessionReplay.bandwidthThrottler.active =
            !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
    }

    override fun onLost(network: Network) {
        sessionReplay.bandwidthThrottler.active = true
    }
}
