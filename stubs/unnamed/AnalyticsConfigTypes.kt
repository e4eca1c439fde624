/*
 * Stands in for the types of the Amplitude analytics SDK's settings that AmplitudeConfig holds and that neither
 * the first commit nor a served library has: the providers of event storage, identity storage and loggers, the
 * tracking plan, the ingestion metadata and the events client. The settings only hold them; nothing here sends.
 */
package unnamed

/** Gives the analytics client its event storage. */
interface StorageProvider

/** The storage provider of the analytics client's own files. */
class DefaultStorageProvider : StorageProvider

/** Gives the analytics client its logger. */
interface LoggerProvider

/** The logger provider of the platform log. */
class DefaultLoggerProvider : LoggerProvider

/** Gives the analytics client its identity (user and device id) storage. */
interface IdentityStorageProvider

/** The identity storage provider of the analytics client's own files. */
class DefaultIdentityStorageProvider : IdentityStorageProvider

/** The tracking plan that events are checked against. */
data class Plan(
    val branch: String? = null,
    val source: String? = null,
    val version: String? = null,
    val versionId: String? = null,
)

/** Who sent the events: the source's name and version. */
data class IngestionMetadata(
    val sourceName: String? = null,
    val sourceVersion: String? = null,
)

/** The client that posts events and diagnostics. */
interface EventsDiagnosticsApi
