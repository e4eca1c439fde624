/*
 * Stands in for the session replay SDK's log messages that the first commit does not have. Each is built only
 * when the logger prints it.
 */
package unnamed

import android.view.View

/** Low memory: capture stops until the memory is back. */
object LowMemoryLog : () -> String {
    override fun invoke() = "Low memory detected, pausing session replay capture"
}

/** The memory came back with a new session, so capture goes on. */
object SessionChangeLog : () -> String {
    override fun invoke() = "Memory is no longer low, resuming session replay capture for the new session"
}

/** A root view was attached to. */
class AttachViewLog(val view: View) : () -> String {
    override fun invoke() = "Attaching to view ${view.javaClass.name}"
}

/** A snapshot failed while it was processed. */
class CaptureErrorLog(val error: Throwable) : () -> String {
    override fun invoke() = "Failed to process snapshot: $error"
}

/** An upload of the stored events failed. */
class UploadErrorLog(val error: Throwable) : () -> String {
    override fun invoke() = "Failed to upload replay events: $error"
}

/** How long a snapshot waited before it was processed. */
class ProcessingTimeLog(val processingTime: Long) : () -> String {
    override fun invoke() = "Snapshot processing started after ${processingTime}ms"
}
