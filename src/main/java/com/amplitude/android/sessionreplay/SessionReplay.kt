package com.amplitude.android.sessionreplay

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.amplitude.android.sessionreplay.config.ConfigManager
import com.amplitude.android.sessionreplay.config.PrivacyConfig
import com.amplitude.android.sessionreplay.config.RemoteConfigServer
import com.amplitude.android.sessionreplay.config.SamplingConfig
import com.amplitude.android.sessionreplay.config.SessionReplayConfig
import com.amplitude.android.sessionreplay.internal.InternalOptions
import com.google.gson.Gson

import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlin.math.min

import unnamed.RectOptions
import unnamed.ElementNode
import unnamed.ReplayUploadPipeline
import unnamed.SessionReplayOptOutLog
import unnamed.NodeMirror
import unnamed.RrwebPackAdapter
import unnamed.LinkMetaEntry
import unnamed.SessionChangeLog
import unnamed.EventCompressor
import unnamed.ParentedItem
import unnamed.IdGenerator
import unnamed.StorageCleanupTask
import unnamed.BitmapEncoder
import unnamed.ViewTracker as ReplayState
import unnamed.StartupErrorLog
import unnamed.IncrementalSnapshotMessage
import unnamed.LowMemoryLog
import unnamed.AttachViewLog
import unnamed.RootViewTracker
import unnamed.SamplingDecider
import unnamed.RootViewsChangedListener
import unnamed.EventSource
import unnamed.SnapshotRecaptureJob
import unnamed.LowMemoryOptOutMessage
import unnamed.SnapshotCompleteMessage
import unnamed.DetachViewLog
import unnamed.TouchInterceptor
import unnamed.DescendingComparator
import unnamed.IncrementalSnapshotEvent
import unnamed.MobileNodeStyles
import unnamed.UploadErrorLog
import unnamed.DrawableUtils
import unnamed.NetworkChangeCallback
import unnamed.MessageEnvelope
import unnamed.SkipMessage
import unnamed.Tracer
import unnamed.WindowCallbackWrapper
import unnamed.SessionOptOutMessage
import unnamed.PreDrawTracker as ViewCache
import unnamed.WindowUtils
import unnamed.UploadPipeline
import unnamed.SessionReplayConfigHandler
import unnamed.BitmapBase64ErrorFunction
import unnamed.FullSnapshotEvent
import unnamed.SessionReplayMetaEvent
import unnamed.BackgroundExecutorInit
import unnamed.SkipSnapshotMessage
import unnamed.DailyCounter
import unnamed.NoOpLogger
import unnamed.NodeList
import unnamed.SessionIdWarningMessage
import unnamed.UnmeteredConnectivityChecker
import unnamed.ViewNode as TreeNode
import unnamed.SnapshotLogInvoker
import unnamed.MemoryLevel
import unnamed.TypedItem2 as SerializedNode
import unnamed.AttributeMutation
import unnamed.CaptureErrorLog
import unnamed.Region
import unnamed.SessionReplayConfigHandler as SessionConfigCallback
import unnamed.ImageItem
import unnamed.ViewBounds
import unnamed.NetworkConnectivityMonitor
import unnamed.WebViewSessionReplay
import unnamed.AverageSnapshotDurationMessage
import unnamed.AnalyticsLogger as SessionReplayLogger
import unnamed.AddedNode
import unnamed.BitmapPool
import unnamed.TouchListener
import unnamed.AnalyticsRequestBuilder
import unnamed.SessionReplayStoreFunction
import unnamed.TaskLauncher
import unnamed.ViewListenerHolder
import unnamed.FlushSessionReplayStorage
import unnamed.SnapshotCreator
import unnamed.StyleTextNode
import unnamed.DocumentChanges
import unnamed.EventToJsonAdapter
import unnamed.Debouncer2 as Debouncer
import unnamed.EventStorage
import unnamed.TreeDiff
import unnamed.ProcessingTimeLog
import unnamed.Logger4 as Logger
import unnamed.SessionReplayOptOutMessage as SessionOptOutLog

/**
 * The SessionReplay class is responsible for handling the lifecycle of
 * session replay within the application.
 *
 * @property apiKey The API key for the session replay service.
 * @property context The context of the application or activity.
 * @property deviceId The ID of the current device.
 * @property sessionId The ID of the current session.
 * @property optOut Indicates whether the user has opted out of session replay.
 * @property sampleRate The rate at which sessions should be sampled.
 * @property serverZone The server zone for the session replay service.
 * @property bandwidthLimitBytes The bandwidth limit in bytes for session replay data.
 * @property storageLimitMB The storage limit in megabytes for session replay data.
 * @property library The library identifier.
 */
public class SessionReplay internal constructor(
    internal val apiKey: String,
    internal val context: Context,
    private var deviceId: String,
    @JvmField internal var sessionId: Long,
    internal var optOut: Boolean = false,
    internal var sampleRate: Number = 0.0,
    var logger: Logger? = NoOpLogger(),
    enableRemoteConfig: Boolean = true,
    internal var serverZone: Region = Region.US,
    private var serverUrl: String? = null,
    bandwidthLimitBytes: Int? = null,
    storageLimitMB: Int? = null,
    internal val internalOptions: InternalOptions = InternalOptions(),
    privacyConfig: PrivacyConfig = PrivacyConfig(),
    internal val library: String = "session-replay-android/0.16.6",
) : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    // Low Memory indicates that the device memory is low
    // replay will be stopped while in low memory mode
    private var lowMemoryMode: Boolean = false

    private var unmeteredConnectivityChecker: UnmeteredConnectivityChecker? = null
    private lateinit var unmeteredNetworkListener: NetworkConnectivityMonitor
    private val sessionReplayDispatchers = TaskLauncher()

    /**
     * Defaults to 10,000,000 bytes per day when no limit is given.
     */
    private var bandwidthLimitBytes: Int = bandwidthLimitBytes ?: 10000000
    internal var storageLimitBytes: Long =
        max(94371840L, (storageLimitMB ?: 100) * 1000000L)

    // This controls provides an emergency way of disabling capture
    internal var captureEnabled = true

    /**
     * Ids of images whose style rule has been emitted since the last full snapshot; lookups scan
     * the list.
     */
    private var existingImageIdentifiers: MutableList<String> = mutableListOf()
    internal val debouncer: Debouncer = Debouncer()
    internal val sessionReplayLogger: SessionReplayLogger = SessionReplayLogger(logger)

    // Used to cache View metadata for performance reasons
    private val viewCache: ViewCache = ViewCache(privacyConfig, sessionReplayLogger)

    // Single background executor, used to keep heavy work off the main thread
    val backgroundProcessor: ScheduledExecutorService by lazy(BackgroundExecutorInit)

    // Manager of WebView capture functionality
    private val webViewManager: WebViewSessionReplay =
        WebViewSessionReplay(SessionReplayStoreFunction(this), sessionReplayLogger, context)

    // Used to serialize events to be used by the upload task
    @JvmField internal val gson: Gson = Gson()

    /**
     * Used only for debug logging of payloads.
     */
    internal val prettyGson: Gson = Gson().newBuilder().setPrettyPrinting().create()

    // replayState keeps track of the view/activity/interface state of the app and uses it
    // to determine when to capture screenshots and when to stop.
    internal val replayState: ReplayState = ReplayState()

    // Each frame that lands in the sequence gets a unique identifier
    internal val snapshotSequence: AtomicLong = AtomicLong()

    private val nodeMirror: NodeMirror = NodeMirror(true)

    // Creates Tree representation of visible views in App View Stack
    private val snapshot: SnapshotCreator =
        SnapshotCreator(
            sessionReplayLogger,
            viewCache,
            nodeMirror,
            webViewManager,
        )

    private val packer: EventCompressor = EventCompressor()

    // Compresses the event in order to save disk space
    @JvmField internal val packFn: (MessageEnvelope) -> String =
        (if (internalOptions.pack) RrwebPackAdapter(packer) else EventToJsonAdapter(this)) as (MessageEnvelope) -> String

    internal var sampler: SamplingDecider = SamplingDecider(sampleRate)

    // Transform nodes to rrweb friendly nodes that are recognizable in the JS SDK
    private val transformer: MobileNodeStyles = MobileNodeStyles()

    // Attaches to or detaches from root views as they are added or removed
    private val onRootViewsChangedListener: RootViewsChangedListener =
        RootViewsChangedListener { view, added ->
            if (added) {
                rootViewAdded(view)
            } else {
                rootViewRemoved(view)
            }
        }

    // Writes received events to disk
    @JvmField internal val storage: EventStorage =
        EventStorage(
            this,
            context,
            sessionReplayLogger,
        )

    // Tracker that ensures the library stays within the network bandwidth threshold
    internal val bandwidthThrottler: DailyCounter =
        DailyCounter(this.bandwidthLimitBytes, storage, sessionReplayLogger)
    private val uploadPipeline: UploadPipeline = ReplayUploadPipeline(
        this,
        storage,
        sessionReplayDispatchers,
        sessionReplayLogger,
        bandwidthThrottler,
    )

    // Used to upload events to server
    internal val sessionReplayServer: AnalyticsRequestBuilder =
        AnalyticsRequestBuilder(sessionReplayLogger)

    // Used to retrieve remote configuration of the session replay library
    private val remoteConfigServer: RemoteConfigServer =
        RemoteConfigServer(serverZone, sessionReplayLogger)

    // Handler for remote configuration
    private val configManager: ConfigManager =
        ConfigManager(
            apiKey,
            optOut,
            enableRemoteConfig,
            SessionReplayConfig(
                privacyConfig,
                SamplingConfig(true, sampleRate.toDouble()),
            ),
            remoteConfigServer,
            storage,
            sessionReplayDispatchers,
            sessionReplayLogger,
        )

    /**
     * The cast throws ClassCastException unless the constructor is given the Application itself,
     * so an Activity context cannot be passed here.
     */
    private val application = WeakReference(context as Application)
    private var sessionReplayId = getSessionReplayId()

    /**
     * Properties are initialised in declaration order, so everything startup() uses must be
     * declared above this block; startup runs inside the constructor.
     */
    init {
        // Session Replay bootstrapping
        startup()

        Tracer.setLogger(sessionReplayLogger)
    }

    /**
     * Observes network connection and utilizes changes to pause or start uploading
     */
    private fun attachNetworkListener() {
        unmeteredConnectivityChecker = UnmeteredConnectivityChecker(this.context, this.sessionReplayLogger)
        // Throttling applies only while the connection is metered.
        bandwidthThrottler.active = !unmeteredConnectivityChecker!!.isUnmetered()

        unmeteredNetworkListener = NetworkConnectivityMonitor(this.context, this.sessionReplayLogger)
        unmeteredNetworkListener.networkCallback = NetworkChangeCallback(this)
        unmeteredNetworkListener.startListening()
    }

    fun attachToView(view: View, window: Window) {
        sessionReplayLogger.log(AttachViewLog(view))

        // Attaches the SR Touch listener to the root window
        val interceptor: TouchInterceptor = getOnTouchEventListener()
        val listener = ViewListenerHolder(
            { this.onViewUpdatedHandler() },
            { this.onViewUpdatedHandler() },
            interceptor,
            window,
        )

        val replayState = replayState

        // Make sure we aren't re-adding existing listener
        if (!replayState.views.contains(view)) {
            replayState.views.add(view)
        }
        if (!replayState.observers.containsKey(view)) {
            replayState.observers[view] = listener

            view.viewTreeObserver.addOnPreDrawListener(listener.preDrawListener)
            view.viewTreeObserver.addOnGlobalLayoutListener(listener.globalLayoutListener)
            WindowUtils.touchEventInterceptors(window).add(interceptor)
        }
    }

    /**
     * Entry point to start the capture of session replays.
     * This takes a screenshot and geometric information about the view at this time frame and logs it.
     * This also will create a new diff or translation that gets stored for later use.
     */
    private fun captureSnapshot() {
        val shouldRecord = shouldRecord()
        if (!shouldRecord) {
            return
        }

        val start = getTime()
        val currentTimeMillis = getTime()
        val screenSize = getScreenDimensions()
        val roots = replayState.views

        val root =
            TreeNode(ElementNode.getModeTwo(), "sr_root", "sr_root", false, "div", 0, 0, null, screenSize.x, screenSize.y,
                0, 0, null, null, NodeList<TreeNode>(roots.size), null, null, 0, 8)

        // Hidden roots and roots whose capture returns null contribute no child.
        for (view in roots) {
            if (!view.isShown) {
                continue
            }

            captureSnapshotForView(WeakReference(view))?.let { root.addChild(it, -1) }
        }

        val captureTime = Date().time - start
        logSample(captureTime)

        Diagnostics.trackCaptureMs(captureTime)
        sessionReplayLogger.log(SnapshotCompleteMessage(captureTime))

        // The returned Future is discarded, so failures are caught and logged here or they would
        // go unseen.
        backgroundProcessor.submit {
            try {
                processSnapshot(root, replayState, currentTimeMillis, screenSize)
            } catch (e: Throwable) {
                Diagnostics.trackError(e, "submitSnapshot")
                sessionReplayLogger.logWithError(e, CaptureErrorLog(e))
            }
        }
    }

    /**
     * Creates a snapshot node tree for the given root view
     */
    private fun captureSnapshotForView(viewReference: WeakReference<View>): TreeNode? {
        val view: View? = viewReference.get()
        if (view == null) {
            sessionReplayLogger.logger?.debug("View is null. Skipping capture.")
            return null
        }

        val snapshot = this.snapshot
        snapshot.scaleFactor = getBitmapScaleFactor(view)
        val rootViewBounds = ViewBounds(view.left, view.top, view.width, view.height)
        snapshot.rootViewBounds = rootViewBounds
        return snapshot.create(view)
    }

    private fun checkMemory() {
        val context = application.get()

        val maybeActivityManager =
            context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?

        val memoryLevel =
            when (maybeActivityManager) {
                null -> MemoryLevel.UNKNOWN
                else -> {
                    val info = ActivityManager.MemoryInfo()
                    maybeActivityManager.getMemoryInfo(info)

                    if (info.lowMemory) MemoryLevel.LOW else MemoryLevel.OK
                }
            }

        when (memoryLevel) {
            // UNKNOWN happens when the Application reference is gone or the service is missing;
            // the previous mode is kept rather than guessed.
            MemoryLevel.UNKNOWN -> lowMemoryMode
            MemoryLevel.LOW -> true
            MemoryLevel.OK -> false
        }.also { lowMemoryMode = it }
    }

    fun eventToJson(event: MessageEnvelope): String {
        return gson.toJson(event)
    }

    /**
     * Builds a full snapshot event, including style rules for newly seen images
     */
    private fun fullSnapshot(viewNodeTree: TreeNode, state: ReplayState, timestamp: Long) {
        val root: SerializedNode
        val imageItems = mutableListOf<ImageItem>()
        val bodyNode = transformer.buildNode(viewNodeTree, imageItems)

        // Build StyleRule elements for any images that were discovered in the build node process
        val newImageRules: MutableList<String> = mutableListOf()
        for (imageItem in imageItems) {
            if (!existingImageIdentifiers.contains(imageItem.id)) {
                existingImageIdentifiers.add(imageItem.id)
                val rule = transformer.buildImageRule(imageItem.image, imageItem.id)

                if (rule != null) {
                    newImageRules.add(rule)
                }
            }
        }

        val existingImages = "".plus(newImageRules.joinToString("\n"))
        if (internalOptions.transform) {
            root =
                ElementNode(
                    0, "html", null,
                    listOf(
                        ElementNode(
                            0, "head", null,
                            listOf(
                                ElementNode(
                                    ElementNode.getModeOne(), "style", null,
                                    listOf(
                                        StyleTextNode(
                                            IdGenerator.nextId(),
                                            existingImages,
                                            true,
                                        ),
                                    ),
                                    4,
                                ),
                            ),
                            5,
                        ),
                        ElementNode(
                            ElementNode.getCounter(), "body", null,
                            listOf(bodyNode),
                            4,
                        ),
                    ),
                    5,
                )
        } else {
            root = viewNodeTree
        }

        val snapshotEvent =
            FullSnapshotEvent(
                root,
                timestamp,
                snapshotSequence.incrementAndGet(),
            )

        // The flag is set before the event is stored, so later snapshots are diffed against this
        // tree.
        state.visible = true

        // Payloads are printed only when both logPayloads and pack are on.
        if (internalOptions.logPayloads && internalOptions.pack) {
            logger?.debug(prettyGson.toJson(snapshotEvent))
        }

        storeEventsForSession(listOf(snapshotEvent), sessionId)
    }

    /**
     * Creates the listener that records touch events on attached windows
     */
    private fun getOnTouchEventListener(): TouchInterceptor {
        return TouchListener(this)
    }

    fun getServerUrl(serverZone: Region): String {
        // An explicit server URL overrides the zone; any zone other than EU uses the default
        // endpoint.
        if (this.serverUrl != null) {
            return this.serverUrl.toString()
        }
        return if (serverZone == Region.EU) {
            "https://api-sr.eu.amplitude.com/sessions/v2/track"
        } else {
            "https://api-sr.amplitude.com/sessions/v2/track"
        }
    }

    /**
     * Handles differences between two states of the view hierarchy
     */
    private fun incrementalSnapshot(viewNodeTree: TreeNode, state: ReplayState, timestamp: Long) {
        // Without a previous tree there is nothing to diff against, so nothing is written.
        val targetTree = state.node ?: return

        val treeBefore = listOf(targetTree)
        val treeAfter = listOf(viewNodeTree)

        val newImageItems: MutableList<ImageItem> = mutableListOf()

        sessionReplayLogger.log(IncrementalSnapshotMessage.INSTANCE)

        val differences = TreeDiff.diff(
            treeBefore,
            treeAfter,
        )

        // Extract the differences from the tree and convert them to IncrementalSnapshot's
        val (additions, removals, updates) = differences

        // An empty diff writes no event and takes no sequence number.
        if (additions.isEmpty() && removals.isEmpty() && updates.isEmpty()) {
            sessionReplayLogger.log(SkipMessage.instance)

            return
        }

        // Building Additions
        val adds: MutableList<AddedNode> = mutableListOf()
        for (item in additions) {
            // Nodes without a parent index are attached under the same value used as the body
            // element's mode in fullSnapshot.
            val parentId = item.getParentIndex() ?: ElementNode.getCounter()
            val finalItem = item.let { it: TreeNode ->
                when (internalOptions.transform) {
                    true -> transformer.buildNode(it, newImageItems)
                    false -> it
                }
            }

            adds.add(AddedNode(finalItem, parentId, item.getNextIndex()))
        }

        // Building Removals
        val removes: MutableList<ParentedItem> = mutableListOf()
        for (item in removals) {
            removes.add(ParentedItem(item.getId(), item.getParentIndex()))
        }

        // Building Updates
        val updatesList: MutableList<AttributeMutation> = mutableListOf()
        for (item in updates) {
            val node = item.second
            val nodeId = node.getId()
            // Styles are rebuilt from the new node whether or not transform is on. Images found
            // here join those from additions.
            val nodeStyles = transformer.buildNodeStyles(node, newImageItems)

            updatesList.add(AttributeMutation(nodeId, nodeStyles))
        }

        val imageAdditions = mutableListOf<AddedNode>()
        for (item in newImageItems) {
            // Only images not already sent since the last full snapshot get a style rule.
            if (existingImageIdentifiers.contains(item.id)) {
                continue
            }

            existingImageIdentifiers.add(item.id)
            val style = transformer.buildImageRule(item.image, item.id)
            val wrapper = StyleTextNode(IdGenerator.nextId(), style, true)

            // Image rules are parented under the value used as the style element's mode in
            // fullSnapshot, and appended after the other additions.
            imageAdditions.add(AddedNode(wrapper, ElementNode.getModeOne(), null))
        }

        adds.addAll(imageAdditions)

        val data =
            DocumentChanges(
                adds,
                removes,
                updatesList,
                EventSource.Mutation.value,
                emptyList(),
                null,
            )
        val bodySnapshot =
            IncrementalSnapshotEvent(
                data,
                timestamp,
                snapshotSequence.incrementAndGet(),
            )

        if (internalOptions.logPayloads && internalOptions.pack) {
            logger?.debug(prettyGson.toJson(bodySnapshot))
        }

        storeEventsForSession(listOf(bodySnapshot), sessionId)
    }

    /**
     * Post processing tasks that need to happen for certain events. For example, background event needs to be captured to make sure rrweb knows the padding and background of a view
     */
    private fun postProcessSnapshot(viewNodeTree: TreeNode) {
        // Every node in the tree must carry attributes; a null here throws and ends the whole
        // processing run for this snapshot.
        val attributes = viewNodeTree.getStyleSet()!!

        val maybePadding = attributes.background
        if (maybePadding != null) {
            val maybePaddingRect = DrawableUtils.getDrawablePadding(maybePadding)
            if (maybePaddingRect != null) {
                viewNodeTree.setBackground(
                    RectOptions(
                        if (maybePaddingRect.left == 0) null else maybePaddingRect.left,
                        if (maybePaddingRect.top == 0) null else maybePaddingRect.top,
                        if (maybePaddingRect.right == 0) null else maybePaddingRect.right,
                        if (maybePaddingRect.bottom == 0) null else maybePaddingRect.bottom,
                    ),
                )
            }

            val drawableBorder = DrawableUtils.toCornerRadii(maybePadding, sessionReplayLogger)
            viewNodeTree.setBorder(drawableBorder)

            DrawableUtils.getDrawableColor(maybePadding)?.let {
                viewNodeTree.setMaxLines(it.toInt())
            }
        }

        val script =
            viewNodeTree.getStyleSet()!!.screenshotter?.let { screenshotter ->
                try {
                    // Encode the captured bitmap only once and cache the result
                    if (screenshotter.label == null) {
                        val bitmap = screenshotter.createBitmap()
                        screenshotter.label = bitmap?.let { BitmapEncoder.encode(it) }
                        screenshotter.bitmap = null

                        // The bitmap goes back to the pool only after encoding and only when
                        // recycleToPool is set.
                        if (bitmap != null && screenshotter.usesTextureCopy) {
                            BitmapPool.INSTANCE.putBitmap(bitmap)
                        }

                        screenshotter.picture = null
                    }
                    screenshotter.label
                } catch (e: Throwable) {
                    // A failed capture or encode is logged and leaves the node with a null script
                    // instead of failing the snapshot.
                    val message = BitmapBase64ErrorFunction.INSTANCE
                    screenshotter.logger.logWithError(e, message)
                    null
                }
            }

        viewNodeTree.setScript(script)
        val children = viewNodeTree.getChildren() ?: emptyList()

        // The walk recurses, so its depth follows the depth of the view tree.
        children.forEach(this::postProcessSnapshot)
    }

    /**
     * All incoming `Snapshot` instances received by the library are processing through this block.
     * The responsibilities of this block are:
     * * Taking the incoming `Snapshot` items and chaining together a list of `MessageEnvelope` items that can be used to send over to the Session Replay endpoint
     * * Add the new messages to the event storage
     */
    private fun processSnapshot(
        viewNodeTree: TreeNode,
        state: ReplayState,
        timestamp: Long,
        screenSize: Point,
    ) {
        val processingTime = getTime() - timestamp

        sessionReplayLogger.log(ProcessingTimeLog(processingTime))

        // Snapshots that waited too long before processing are dropped
        if (processingTime > 5 * 100L) {
            sessionReplayLogger.log(SkipSnapshotMessage(processingTime, this))

            return
        }

        val shouldTakeFullSnapshot = (state.node == null || !state.visible)
        val isDifferentScreenSize = state.position != screenSize

        // A screen size change on its own writes only the meta event; the following snapshot is
        // still incremental unless shouldTakeFullSnapshot is also true.
        if (isDifferentScreenSize || shouldTakeFullSnapshot) {
            state.position = screenSize

            val uri = "android://${context.packageName}"
            val sessionMetadata =
                LinkMetaEntry(screenSize.x, screenSize.y, timestamp, uri, snapshotSequence.incrementAndGet())

            sessionReplayLogger.log(SessionReplayMetaEvent(this, sessionMetadata))
            storeEventsForSession(listOf(sessionMetadata), sessionId)
        }

        postProcessSnapshot(viewNodeTree)

        if (Tracer.logger?.isLoggable(Logger.Level.DEBUG) == true) {
            Tracer.recordTrace(viewNodeTree)

            // Stats are printed every 50th processed snapshot, showing at most the five spans
            // ordered by DescendingComparator.
            Tracer.depthLimit++
            val shouldLogStats = Tracer.depthLimit % 50 == 0
            if (shouldLogStats) {
                val spans = Tracer.spanStats.values.sortedWith(DescendingComparator())
                Tracer.logger?.log(AverageSnapshotDurationMessage.INSTANCE)
                val limit = 5.coerceAtMost(spans.size)
                for (i in 0 until limit) {
                    val span = spans[i]
                    val average = span.totalDuration / span.count
                    Tracer.logger?.log(SnapshotLogInvoker(span, average))
                }
            }
        }

        // The double negation means a full snapshot is written exactly when shouldTakeFullSnapshot
        // is true, that is when there is no previous tree or hasFullSnapshot was cleared;
        // otherwise the tree is diffed against the last one.
        val shouldCreateFullSnapshot = !shouldTakeFullSnapshot

        if (!shouldCreateFullSnapshot) {
            // Image ids are cleared first so every image in the new full snapshot gets its style
            // rule emitted again instead of being skipped as already sent.
            existingImageIdentifiers.clear()
            fullSnapshot(viewNodeTree, replayState, timestamp)
        } else {
            incrementalSnapshot(viewNodeTree, replayState, timestamp)
        }

        // lastTree is updated only on this path; a dropped or skipped snapshot leaves the previous
        // tree as the base for the next diff.
        replayState.node = viewNodeTree
    }

    /**
     * This forces the re-upload of a full snapshot on the next capture
     */
    public fun recaptureFullSnapshot() {
        replayState.visible = false
    }

    private fun startup() {
        attachNetworkListener()

        configManager.fetchRemoteConfig(context, library, SessionReplayConfigHandler(this))
        // Storage is flushed and the upload pipeline started before root views are hooked, so
        // capture begins with uploads already running.
        sessionReplayDispatchers.execute(FlushSessionReplayStorage(this, null))

        uploadPipeline.startup()

        // Adds the SR listener to our View Stack
        RootViewTracker.onRootViewsChangedListeners().add(onRootViewsChangedListener)

        // Root views that existed before the listener was added are attached here; later ones
        // arrive through the listener.
        val views = RootViewTracker.rootViews()
        for (v in views) {
            rootViewAdded(v)
        }

        try {
            application.get()?.registerActivityLifecycleCallbacks(this)
            application.get()?.registerComponentCallbacks(this)
        } catch (e: Throwable) {
            Diagnostics.trackError(e, "startup")
            sessionReplayLogger.logError(StartupErrorLog(e))
        }
    }

    fun storeEventsForSession(events: List<MessageEnvelope>, sessionId: Long) {
        events.forEach {
            uploadPipeline.storeEvent(it)
        }
    }

    private fun uploadReplayEvents() {
        try {
            uploadPipeline.flush()
        } catch (e: Throwable) {
            Diagnostics.trackError(e, "uploadReplayEvents")
            sessionReplayLogger.logWithError(e, UploadErrorLog(e))
        }
    }

    /**
     * Shuts down session replay and cancels running tasks
     */
    fun shutdown() {
        sessionReplayLogger.logger?.debug("shutdown")
        detatchNetworkListener()

        try {
            // Errors while detaching views or unregistering callbacks are tracked but do not stop
            // the upload pipeline from shutting down.
            RootViewTracker.onRootViewsChangedListeners().remove(onRootViewsChangedListener)
            val replay = replayState
            for (view in replay.views) {
                replay.removeView(view)
            }

            application.get()?.unregisterComponentCallbacks(this)
            application.get()?.unregisterActivityLifecycleCallbacks(this)
        } catch (e: Throwable) {
            Diagnostics.trackError(e, "shutdown")
        }

        uploadPipeline.shutdown()
    }

    private fun detachFromView(view: View) {
        sessionReplayLogger.log(DetachViewLog(view))
        replayState.removeView(view)
    }

    private fun detatchNetworkListener() {
        // unmeteredNetworkListener is assigned in attachNetworkListener, which startup runs during
        // construction.
        this.unmeteredNetworkListener.stopListening()
    }

    private fun getBitmapScaleFactor(viewToCapture: View): Float {
        // Scales the bitmap to fit within 507 x 1018 and never upscales. For a 1080 x 2340 view,
        // 507/1080 = 0.469 and 1018/2340 = 0.435, giving 0.435. Float division by a zero width or
        // height yields Infinity rather than throwing, so that side places no limit.
        return min(min(507f / viewToCapture.width, 1018f / viewToCapture.height), 1f)
    }

    private fun getScreenDimensions(): Point {
        val service = this.context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

        @Suppress("DEPRECATION")
        val defaultDisplay = service?.defaultDisplay
        return Point().also {
            defaultDisplay?.getRealSize(it)
        }
    }

    private fun getSessionReplayId(): String {
        val deviceId = this.deviceId
        val sessionId = this.sessionId
        // For example device "abc" and session 12345 give "abc/12345".
        return "$deviceId/$sessionId"
    }

    // Gets the latest timestamp
    fun getTime(): Long {
        return Date().time
    }

    private fun isSessionIdValid(): Boolean {
        return this.sessionId > 0
    }

    // Accumulates capture timing stats when debug logging is enabled
    private fun logSample(snapshotTime: Long) {
        val logger = Tracer.logger ?: return

        if (!logger.isLoggable(Logger.Level.DEBUG)) {
            return
        }

        // Accumulates the total capture milliseconds and the sample count only while debug logging
        // is enabled.
        Tracer.sampleRate = Tracer.sampleRate + snapshotTime
        Tracer.sampleCount++
    }

    /** Function handling the results from remote config request */
    fun onConfigChangedHandler(oldConfig: SessionReplayConfig, newConfig: SessionReplayConfig) {
        val newPrivacyConfig = newConfig.privacyConfig

        if (newPrivacyConfig != null) {
            val oldPrivacyConfig = oldConfig.privacyConfig
            // A changed mask level evicts the view cache so metadata computed under the old level
            // is not reused. The swap runs on the background processor.
            if (oldPrivacyConfig?.maskLevel != newPrivacyConfig.maskLevel) {
                backgroundProcessor.submit {
                    viewCache.privacyConfig = newPrivacyConfig
                    viewCache.viewCache.evictAll()
                }
            }
        }

        val newSamplingConfig = newConfig.samplingConfig

        if (newSamplingConfig != null) {
            newSamplingConfig.sampleRate?.let {
                // A new SamplingDecider is built so the new rate applies to the next shouldRecord.
                sampleRate = it
                sampler = SamplingDecider(sampleRate)
            }

            newSamplingConfig.captureEnabled?.let {
                captureEnabled = it
            }
        }
    }

    /**
     * Called on pre-draw and global layout of attached root views
     */
    private fun onViewUpdatedHandler(): Boolean {
        // Captures are debounced to limit their frequency
        submitSnapshot()

        return true
    }

    private fun rootViewAdded(view: View) {
        WindowUtils.phoneWindow(view)?.let { window ->
            val attachCount = WindowUtils.windowAttachCount(view)
            // With a count of zero the window is wrapped so attachment waits until its decor view
            // is ready; otherwise its existing decor view, if any, is attached now.
            if (attachCount == 0) {
                WindowUtils.onDecorViewReady(window, WindowCallbackWrapper(this, window))
            } else {
                window.peekDecorView()?.let { attachToView(it, window) }
            }
        }
    }

    private fun rootViewRemoved(view: View) {
        // Detachment targets the window's decor view, which is the view attachToView registered,
        // not the view passed in.
        WindowUtils.phoneWindow(view)?.let {
            it.peekDecorView()?.let { decorView ->
                detachFromView(decorView)
            }
        }
    }

    /**
     * Determines if any given screenshot should be captured based on the current context
     * It will return a false bool if it fails to meet any requirements.
     */
    fun shouldRecord(): Boolean {
        // Checks run in this order: low memory, capture disabled, opt out, session id, sampling.
        // The first failure wins and is logged.
        if (lowMemoryMode) {
            sessionReplayLogger.log(LowMemoryOptOutMessage(this))

            return false
        }

        if (!captureEnabled) {
            sessionReplayLogger.log(SessionOptOutLog(this))

            return false
        }

        if (optOut) {
            // The opt-out message is logged only for a valid session, so no message appears before
            // a session exists.
            if (isSessionIdValid()) {
                sessionReplayLogger.log(SessionReplayOptOutLog(this))
            }

            return false
        }

        // Session ids of zero or below mean no session yet, and nothing is recorded.
        if (!isSessionIdValid()) {
            sessionReplayLogger.logError(SessionIdWarningMessage.INSTANCE)

            return false
        }

        val contains = sampler.shouldSample(sessionId)
        return if (contains) {
            true
        } else {
            sessionReplayLogger.log(SessionOptOutMessage(this))
            false
        }
    }

    /**
     * Function that triggers cleanups in event storage if certain conditions are met
     */
    private fun storageCleanup() {
        sessionReplayDispatchers.execute(StorageCleanupTask(this))
    }

    /**
     * Debounces snapshot capture requests
     */
    private fun submitSnapshot() {
        debouncer.debounce {
            captureSnapshot()
        }
    }

    fun flush() {
        // Nothing is uploaded while opted out; the upload itself runs off the calling thread.
        if (optOut) {
            return
        }

        if (!captureEnabled) {
            // captureEnabled can be disabled via Remote Config, which prevents the Session Replay SDK from
            // sending snapshots to the backend. In that case, flush should not upload any
            // previously collected snapshots.
            return
        }

        backgroundProcessor.submit {
            uploadReplayEvents()
        }
    }

    fun getSessionReplayProperties(): Map<String, Any?> {
        // shouldRecord also logs, so reading properties can emit the same opt-out messages as a
        // capture.
        val result = if (shouldRecord()) {
            mapOf(
                "[Amplitude] Session Replay ID" to sessionReplayId,
            )
        } else {
            emptyMap()
        }

        return result
    }

    ///////////////////////////////////////////////////////////////////////////
    // Activity Lifecycle Stream
    ///////////////////////////////////////////////////////////////////////////

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(p0: Activity) {
    }

    override fun onActivityPaused(p0: Activity) {
    }

    override fun onActivityResumed(p0: Activity) {
    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
    }

    override fun onActivityStarted(p0: Activity) {
    }

    override fun onActivityStopped(p0: Activity) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
        // Once low memory mode is on, this callback never re-checks it; in this class only
        // setSessionId can turn it off again.
        if (lowMemoryMode) {
            return
        }

        // Levels below TRIM_MEMORY_RUNNING_CRITICAL are ignored, and even at higher levels the
        // mode is entered only if ActivityManager reports low memory.
        if (level < ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            return
        }

        checkMemory()

        if (!lowMemoryMode) {
            return
        }

        sessionReplayLogger.logWarning(LowMemoryLog)

        backgroundProcessor.submit {
            viewCache.viewCache.evictAll()
        }
    }

    fun getDeviceId(): String {
        return deviceId
    }

    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
        sessionReplayId = getSessionReplayId()
    }

    fun getSessionId(): Long {
        return sessionId
    }

    fun setSessionId(sessionId: Long) {
        // Setting the same id again is a no-op, so no config fetch, cleanup or recapture happens.
        if (sessionId == this.sessionId) {
            return
        }

        // Changing the session is the only point where low memory mode is re-evaluated and can be
        // cleared.
        if (lowMemoryMode) {
            checkMemory()

            if (!lowMemoryMode) {
                sessionReplayLogger.logWarning(SessionChangeLog)
            }
        }

        configManager.fetchRemoteConfig(context, library, SessionConfigCallback(this))
        storageCleanup()

        // The replay id is rebuilt after the new session id is stored, so later properties carry
        // the new session. The recapture job is queued only after that.
        this.sessionId = sessionId
        sessionReplayId = getSessionReplayId()

        sessionReplayDispatchers.execute(SnapshotRecaptureJob(this, null))
    }

    fun setServerUrl(serverUrl: String) {
        this.serverUrl = serverUrl
    }

    fun storeEventsForSessionInBackgroundQueue(events: List<MessageEnvelope>) {
        backgroundProcessor.submit {
            // sessionId is read when the task runs, not when it is submitted, so a session change
            // in between files the events under the new id.
            storeEventsForSession(events, sessionId)
        }
    }

    /**
     * Public methods to tag views for masking, unmasking and blocking
     */
    companion object {
        const val Library = "session-replay-android"
        const val Version = "0.16.6"
        fun mask(view: View) {
            // Each of these replaces any existing tag on the view.
            view.tag = "amp-mask"
        }

        fun unmask(view: View) {
            view.tag = "amp-unmask"
        }

        fun block(view: View) {
            view.tag = "amp-block"
        }
    }
}
