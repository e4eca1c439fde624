package unnamed

/**
 * Amplitude configuration
 *
 * @param apiKey API key for the Amplitude project
 * @param flushIntervalMillis The time interval in milliseconds for the Amplitude SDK to send events to the Amplitude servers.
 * Default is 30000ms (30 seconds).
 * @param flushQueueSize The maximum number of events that the Amplitude SDK will store in memory before sending events to the Amplitude servers.
 * @param flushMaxRetries Amplitude will drop events after retrying flush so many times.
 * @param storageProvider A custom storage provider for persisting events before sending to the server.
 * @param loggerProvider A custom logger provider.
 * @param minIdLength An optional minimum acceptable length for userId or deviceId values.
 */
public open class AmplitudeConfig(
    public val apiKey: String,
    public open var flushQueueSize: Int = 30,
    public open var flushIntervalMillis: Int = DEFAULT_FLUSH_INTERVAL_MILLIS,
    public open var instanceName: String = DEFAULT_INSTANCE,
    public open var optOut: Boolean = false,
    public open val storageProvider: StorageProvider = DefaultStorageProvider(),
    public open val loggerProvider: LoggerProvider = DefaultLoggerProvider(),
    public open var minIdLength: Int? = null,
    public open var partnerId: String? = null,
    public open var callback: ((Event, Int, String) -> Unit)? = null,
    public open var flushMaxRetries: Int = DEFAULT_MAX_RETRIES,
    public open var useBatch: Boolean = false,
    public open var serverZone: Region = Region.US,
    public open var serverUrl: String? = null,
    public open var plan: Plan? = null,
    public open var ingestionMetadata: IngestionMetadata? = null,
    public open var identifyBatchIntervalMillis: Long = DEFAULT_FLUSH_INTERVAL_MILLIS.toLong(),
    public open var identifyInterceptStorageProvider: StorageProvider = DefaultStorageProvider(),
    public open var identityStorageProvider: IdentityStorageProvider = DefaultIdentityStorageProvider(),
    public open var offline: Boolean? = false,
    public open var deviceId: String? = null,
    public open var sessionId: Long? = null,
    public open var httpClient: EventsDiagnosticsApi? = null
) {
    internal companion object {
        /**
         * The dollar sign is escaped so it stays literal rather than starting a string template.
         */
        const val DEFAULT_INSTANCE = "\$default_instance"
        /**
         * 30 * 1000 ms is 30 seconds; identifyBatchIntervalMillis reuses it as a Long.
         */
        internal const val DEFAULT_FLUSH_INTERVAL_MILLIS = 30 * 1000
        internal const val DEFAULT_MAX_RETRIES = 5
        internal const val EVENTS_ENDPOINT = "https://api2.amplitude.com/2/httpapi"
        internal const val BATCH_EVENTS_ENDPOINT = "https://api2.amplitude.com/batch"
        internal const val EU_EVENTS_ENDPOINT = "https://api.eu.amplitude.com/2/httpapi"
        internal const val EU_BATCH_EVENTS_ENDPOINT = "https://api.eu.amplitude.com/batch"
    }

    /**
     * A non-null serverUrl always wins. Otherwise EU selects the EU hosts, useBatch selects the
     * batch path, and any other zone gets the US events endpoint.
     */
    val endpoint: String
        get() =
            serverUrl ?: when {
                serverZone == Region.EU && useBatch -> EU_BATCH_EVENTS_ENDPOINT
                serverZone == Region.EU -> EU_EVENTS_ENDPOINT
                useBatch -> BATCH_EVENTS_ENDPOINT
                else -> EVENTS_ENDPOINT
                // If serverZone is not EU, we set endpoint as US endpoint.
            }

    /**
     * A null minIdLength means no minimum and counts as valid; a set value must be greater than
     * zero.
     */
    fun isMinIdLengthValid(): Boolean {
        return this.minIdLength?.let { it > 0 } ?: true
    }

    /**
     * Needs a non-blank apiKey and a positive flush queue size and interval. flushMaxRetries, the
     * URLs and the other fields are not checked here.
     */
    val isValid: Boolean
        get() {
            return !apiKey.isBlank() &&
                    flushQueueSize > 0 &&
                    flushIntervalMillis > 0 &&
                    isMinIdLengthValid()
        }
}
