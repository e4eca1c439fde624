/*
 * Holds one user's analytics state (a cached user id plus super, user, device and location
 * property maps) in a PropertyStore and forwards changes and tracked events to each created
 * EventLogger. Public entry points hand their work to runOnHandler, so state is read and written
 * on the mainHandler's thread, and the first task there calls initialize to load stored state,
 * create integrations from the registry and replay state to them. Property updates sanitize and
 * filter the incoming values, merge them into an immutable map, persist it and notify integrations
 * only when the merge yields a new map. track gives ThreadDispatcher two choices: schedule
 * trackEvent on the handler, or append the event to pendingTracks until flush drains it. Dispatch
 * methods other than dispatchReset first check the settings' enabled flag for the integration.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.brirotix.app.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

public final class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";
    /**
     * Reserved control keys read by trackEvent: the count must be an Integer and sets how many
     * times each integration logs the event; the anonymous flag must be a Boolean and lets an
     * event through when no user id is cached.
     */
    private static final String SYSTEM_PROPERTY_TRACK_COUNT = "__track_count";
    private static final String SYSTEM_PROPERTY_TRACK_ANONYMOUS = "__track_anonymous";
    /**
     * propertyFilter drops these keys, so they never reach the stored maps or integration
     * payloads.
     */
    public static final Set<String> SYSTEM_PROPERTY_KEYS =
        Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(SYSTEM_PROPERTY_TRACK_COUNT, SYSTEM_PROPERTY_TRACK_ANONYMOUS)));
    public static final long FLUSH_INTERVAL_MILLIS =
        App.FeatureFlags.isDebugEnabled() ? TimeUnit.SECONDS.toMillis(10) : TimeUnit.HOURS.toMillis(1);

    /**
     * Created integration instances by key; only initIntegration adds to it, and every dispatch
     * loop walks its key set, so a key missing here is never dispatched to.
     */
    public final HashMap<String, EventLogger> integrations = new HashMap<>();
    public final IntegrationRegistry integrationRegistry = new IntegrationRegistry();
    public final Context context;
    public final Handler mainHandler;
    public PropertyStore storage;
    /**
     * Guards initialize so stored state is loaded once; it is set to true before loading starts.
     */
    public boolean initialized;
    public String cachedUserId;
    /**
     * These maps stay null until initialize loads them; the direct register, identify and track
     * methods dereference them and so rely on running after initialize, as runOnHandler and
     * runAfterInit ensure.
     */
    public ImmutableArrayMap<String, Object> superProperties;
    public ImmutableArrayMap<String, Object> userProperties;
    public ImmutableArrayMap<String, Object> deviceProperties;
    public ImmutableArrayMap<String, Object> locationProperties;
    /**
     * Loaded from the store's profile; a null value is treated by isIntegrationEnabled and
     * isEventAllowed as every integration enabled and every event allowed.
     */
    public IntegrationSettings settings;
    public final AtomicBoolean flushRequested = new AtomicBoolean();
    /**
     * Events appended by queueTrack in arrival order; flushPendingTracks replays and removes them.
     */
    public List<Pair<String, ImmutableArrayMap<String, Object>>> pendingTracks = new ArrayList<>();

    /**
     * Only creates the store; nothing is loaded until initialize runs on the handler.
     */
    public AnalyticsManager(Context context, Handler mainHandler, String userId) {
        this.context = context;
        this.mainHandler = mainHandler;
        this.storage = new PropertyStore(context, userId);
    }

    // An event is blocked when a disabled-event rule matches its name, action and screen
    // and either names no integrations or lists the given one.
    public static boolean isEventAllowed(
        IntegrationSettings settings, String eventName, ImmutableArrayMap<String, Object> properties, String integrationKey) {

        // Null settings or a null rule list allow every event. Action and Screen come from the
        // given map, so properties must be non-null whenever rules exist.
        if (settings != null && settings.disabledEvents != null) {
            Object rawEventAction = properties.get("Action");
            Object rawEventScreen = properties.get("Screen");
            for (IntegrationSettings.DisabledEvent disabledEvent : settings.disabledEvents) {
                if (disabledEvent == null) {
                    continue;
                }
                // A null field in a rule acts as a wildcard: a rule with event 'X' and no action
                // or screen matches every 'X' event.
                if ((disabledEvent.event != null && !disabledEvent.event.equals(eventName))) {
                    continue;
                }
                if ((disabledEvent.action != null && !disabledEvent.action.equals(rawEventAction))) {
                    continue;
                }
                if ((disabledEvent.screen != null && !disabledEvent.screen.equals(rawEventScreen))) {
                    continue;
                }
                // Example: a rule {event='Purchase', integrations=['a']} blocks Purchase for
                // integration 'a' but lets integration 'b' receive it; null entries in the list
                // are ignored.
                if (disabledEvent.integrations != null) {
                    boolean shouldSkip = false;
                    for (String s : disabledEvent.integrations) {
                        if (s == null) {
                            continue;
                        }
                        if (s.equals(integrationKey)) {
                            shouldSkip = true;
                            break;
                        }
                    }
                    if (!shouldSkip) {
                        continue;
                    }
                }
                // The first matching rule decides; later rules are not examined.
                return false;
            }
        }
        return true;
    }

    /**
     * Lets valuesEqual compare exactly as longs; Float, Double and any other Number type count as
     * non-integral.
     */
    public static boolean isIntegral(Number number) {
        return number instanceof Long ||
            number instanceof Integer ||
            number instanceof Short ||
            number instanceof Byte;
    }

    /**
     * Only an explicit false disables: a missing settings object, a key absent from the
     * integrations map, or a null enabled flag all yield true.
     */
    public static boolean isIntegrationEnabled(IntegrationSettings settings, String integrationKey) {
        Boolean enabled =
            settings != null && settings.integrations != null && settings.integrations.get(integrationKey) != null
                ? settings.integrations.get(integrationKey).enabled
                : null;
        return enabled == null || enabled;
    }

    /**
     * identify uses this to pick out entries with null values, which it treats as removals.
     */
    public static boolean isNullValue(String key, Object value) {
        return value == null;
    }

    /**
     * Keeps non-null values whose key is not a reserved control key.
     */
    public static boolean isRegularProperty(String key, Object value) {
        return value != null && !SYSTEM_PROPERTY_KEYS.contains(key);
    }

    /**
     * propertyFilter and valueSanitizer are the function objects passed to
     * ImmutableArrayMap.filter and transformValues; valueComparator decides equality for merges
     * and change logs.
     */
    public static final PairPredicate<String, Object> propertyFilter = (key, value) -> isRegularProperty(key, value);

    public static final Function<Object, Object> valueSanitizer = value -> sanitizeValue(value);

    // Empty strings and lists become null, dates become formatted strings, other
    // non-numeric, non-boolean values become their string form.
    public static Object sanitizeValue(Object value) {
        if (value != null && !(value instanceof Number) && !(value instanceof Boolean)) {
            if (value instanceof String) {
                String str = (String) value;

                // A non-empty string is returned as the same object.
                return str.length() == 0 ? null : value;
            }

            if (value instanceof Date) {
                return ThreadLocalDateFormat.getIsoInstance().format((Date) value);
            }

            // List elements are stringified and nulls dropped: [1, null, true] becomes ['1',
            // 'true'], while [null] becomes null and is then removed by propertyFilter.
            if (value instanceof List) {
                ArrayList<String> list = new ArrayList<>();
                for (Object o : (List) value) {
                    if (o != null) {
                        list.add(String.valueOf(o));
                    }
                }

                return list.size() == 0 ? null : list;
            }

            return value.toString();
        } else {
            return value;
        }
    }

    /**
     * Integral numbers compare as longs, any other number pair through Double.compare, lists
     * element by element recursively, everything else by equals. Example: Integer 5 equals Long 5,
     * and Integer 5 equals Double 5.0 because 5.0 compares to 5.0; Double.compare also treats NaN
     * as equal to NaN and 0.0 as different from -0.0.
     */
    public static boolean valuesEqual(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        } else if (lhs != null && rhs != null) {
            if (lhs instanceof Number && rhs instanceof Number) {
                Number lhsNum = (Number) lhs;
                Number rhsNum = (Number) rhs;

                return !isIntegral(lhsNum) || !isIntegral(rhsNum)
                    ? Double.compare(lhsNum.doubleValue(), rhsNum.doubleValue()) == 0
                    : lhsNum.longValue() == rhsNum.longValue();
            } else if (lhs instanceof List && rhs instanceof List) {
                List lhsList = (List) lhs;
                List rhsList = (List) rhs;
                // Lists of different length are unequal without comparing elements.
                if (lhsList.size() != rhsList.size()) {
                    return false;
                } else {
                    int i = 0;

                    for (int size = lhsList.size(); i < size; ++i) {
                        Object lhsObj = lhsList.get(i);
                        Object rhsObj = rhsList.get(i);
                        if (!valuesEqual(lhsObj, rhsObj)) {
                            return false;
                        }
                    }

                    return true;
                }
            } else {
                return lhs.equals(rhs);
            }
        } else {
            return false;
        }
    }

    public static final PairPredicate<Object, Object> valueComparator = (lhs, rhs) -> valuesEqual(lhs, rhs);

    /**
     * Reads the long under key 33 from the sync manager's current database; a missing value reads
     * as 0, and the int cast keeps only the low 32 bits.
     */
    public int getStoredSessionCount() {
        Long storedCount = BackupDatabase.getLong(this.getSecondaryDatabase(), 33L);
        int count = storedCount != null ? (int) (long) storedCount : 0;
        return count;
    }

    public void setStoredSessionCount(int value) {
        BackupDatabase.putLong(this.getSecondaryDatabase(), 33L, value);
    }

    /**
     * Resolved on every call, so it follows whatever database the sync manager currently returns.
     */
    public final SQLiteDatabase getSecondaryDatabase() {
        return Analytics.getInstance(this.context).getSyncManager().getCurrentDatabase();
    }

    /**
     * Same scheme as the session count, but under key 29 in the readable database.
     */
    public int getStoredEventCount() {
        Long storedCount = BackupDatabase.getLong(this.getPrimaryDatabase(), 29L);
        int count = storedCount != null ? (int) (long) storedCount : 0;
        return count;
    }

    public void setStoredEventCount(int count) {
        BackupDatabase.putLong(this.getPrimaryDatabase(), 29L, count);
    }

    public final SQLiteDatabase getPrimaryDatabase() {
        return Analytics.getInstance(this.context).getSyncManager().getReadableDatabase();
    }

    public String getCachedUserId() {
        return this.cachedUserId;
    }

    public void setUserId(String userId) {
        this.runOnHandler(() -> this.applyUserIdNow(userId));
    }

    /**
     * An empty id or the already-cached id is ignored, so an empty id never clears the cached one.
     * A new id wipes all four property maps in memory and in the store, then each integration is
     * reset before it receives the new id, so the id comes after its reset.
     */
    public final void applyUserIdNow(String userId) {
        if (!StringUtils.isEmpty(userId) && !StringUtils.equal(this.cachedUserId, userId)) {
            String previousUserId = this.cachedUserId;
            this.cachedUserId = userId;
            this.superProperties = ImmutableArrayMap.empty();
            this.userProperties = ImmutableArrayMap.empty();
            this.deviceProperties = ImmutableArrayMap.empty();
            this.locationProperties = ImmutableArrayMap.empty();
            this.storage.saveUserId(this.cachedUserId);
            this.storage.saveSuperProperties(this.superProperties);
            this.storage.saveUserProperties(this.userProperties);
            this.storage.saveDeviceProperties(this.deviceProperties);
            this.storage.saveLocationProperties(this.locationProperties);
            AppLog.info(TAG, "setUserId userId=%s previousUserId=%s", userId, previousUserId);
            for (String name : this.integrations.keySet()) {
                this.dispatchReset(name);
                this.dispatchSetUserId(name, userId);
            }
        }
    }

    public void registerSuperPropertiesAsync(ImmutableArrayMap<String, Object> properties) {
        this.runOnHandler(() -> this.registerSuperPropertiesNow(properties));
    }

    public final void registerSuperPropertiesNow(ImmutableArrayMap properties) {
        this.registerSuperProperties(properties);
    }

    /**
     * Values are sanitized and filtered before merging, so a null or empty value is dropped rather
     * than clearing an existing key; only identify removes single keys. On a change every
     * integration is sent all four maps, not only the super ones.
     */
    public final void registerSuperProperties(ImmutableArrayMap<String, Object> properties) {
        ImmutableArrayMap newProperties =
            this.superProperties.mergeWith(properties.transformValues(valueSanitizer).filter(propertyFilter), valueComparator);
        // A change is detected by reference, which relies on mergeWith returning the existing map
        // when no value differs under valueComparator; otherwise every call would persist and
        // notify.
        if (newProperties != this.superProperties) {
            AppLog.info(TAG, "register super properties: %s", AppLog.describe(properties));
            // Logged before the field is replaced, so the comparison is against the old map.
            logPropertyChanges("super", superProperties, newProperties);
            this.superProperties = newProperties;
            this.storage.saveSuperProperties(newProperties);
            AppLog.debug(TAG, "all super properties: %s", AppLog.describe(superProperties));
            for (String s : this.integrations.keySet()) {
                this.dispatchRegisterSuperProperties(s);
            }
        }
    }

    public void registerDevicePropertiesAsync(ImmutableArrayMap<String, Object> properties) {
        this.runOnHandler(() -> this.registerDevicePropertiesNow(properties));
    }

    public final void registerDevicePropertiesNow(ImmutableArrayMap properties) {
        this.registerDeviceProperties(properties);
    }

    /**
     * Same flow as registerSuperProperties applied to the device map; integrations are notified
     * through dispatchRegisterSuperProperties, which sends all four maps.
     */
    public final void registerDeviceProperties(ImmutableArrayMap<String, Object> properties) {
        ImmutableArrayMap newProperties =
            this.deviceProperties.mergeWith(properties.transformValues(valueSanitizer).filter(propertyFilter), valueComparator);
        if (newProperties != this.deviceProperties) {
            AppLog.info(TAG, "register device properties: %s", AppLog.describe(properties));
            logPropertyChanges("device", deviceProperties, newProperties);
            this.deviceProperties = newProperties;
            this.storage.saveDeviceProperties(newProperties);
            AppLog.debug(TAG, "all device properties: %s", AppLog.describe(deviceProperties));
            for (String s : this.integrations.keySet()) {
                this.dispatchRegisterSuperProperties(s);
            }
        }
    }

    public void updateLocationPropertiesAsync(ImmutableArrayMap<String, Object> properties) {
        this.runOnHandler(() -> this.updateLocationPropertiesNow(properties));
    }

    public final void updateLocationPropertiesNow(ImmutableArrayMap properties) {
        this.updateLocationProperties(properties);
    }

    /**
     * Same merge, persist and notify flow as the other property maps, applied to location
     * properties.
     */
    public final void updateLocationProperties(ImmutableArrayMap<String, Object> properties) {
        ImmutableArrayMap newProperties =
            this.locationProperties.mergeWith(properties.transformValues(valueSanitizer).filter(propertyFilter), valueComparator);
        if (newProperties != this.locationProperties) {
            AppLog.info(TAG, "update location properties: %s", AppLog.describe(properties));
            logPropertyChanges("location", locationProperties, newProperties);
            this.locationProperties = newProperties;
            this.storage.saveLocationProperties(newProperties);
            AppLog.debug(TAG, "all location properties: %s", AppLog.describe(locationProperties));
            for (String s : this.integrations.keySet()) {
                this.dispatchRegisterSuperProperties(s);
            }
        }
    }

    public void identifyLater(ImmutableArrayMap<String, Object> properties) {
        this.runOnHandler(() -> this.runIdentify(properties));
    }

    public final void runIdentify(ImmutableArrayMap properties) {
        this.identify(properties);
    }

    /**
     * Ignored while no user id is cached. Non-null sanitized values are merged in, and keys given
     * with a null value are removed if present: {plan='pro', coupon=null} sets plan and removes
     * coupon. An empty string does neither, since sanitizing turns it into null, which the set
     * filter drops, while the unset filter sees the raw non-null value.
     */
    public final void identify(ImmutableArrayMap<String, Object> properties) {
        if (StringUtils.isEmpty(this.cachedUserId)) {
            AppLog.debug(TAG, "skipped anonymous identify: properties=%s", AppLog.describe(properties));
        } else {
            AppLog.info(TAG, "identify properties=%s", AppLog.describe(properties));
            // Snapshot taken before both updates so the change log compares against the map as it
            // was before this identify.
            ImmutableArrayMap<String, Object> prevProperties = this.userProperties;
            ImmutableArrayMap<String, Object> setProperties =
                properties.transformValues(valueSanitizer).filter(propertyFilter);
            ImmutableArrayMap<String, Object> unsetProperties =
                properties.filter((key, value) -> isNullValue(key, value));
            boolean changed1 = this.updateUserProperties(setProperties);
            boolean changed2 = this.unsetUserProperties(unsetProperties);
            if (changed1 | changed2) {
                this.logPropertyChanges("user", prevProperties, this.userProperties);
                AppLog.debug(TAG, "all user properties: %s", AppLog.describe(this.userProperties));
            }
        }
    }

    /**
     * Integrations receive the incoming set, including keys whose values did not change, not the
     * merged map.
     */
    public final boolean updateUserProperties(ImmutableArrayMap<String, Object> properties) {
        ImmutableArrayMap newProperties = this.userProperties.mergeWith(properties, valueComparator);
        if (newProperties == this.userProperties) {
            return false;
        } else {
            this.userProperties = newProperties;
            this.storage.saveUserProperties(newProperties);
            AppLog.info(TAG, "identify set=%s", AppLog.describe(properties));
            for (String s : this.integrations.keySet()) {
                this.dispatchIdentifySet(s, properties);
            }
            return true;
        }
    }

    public final boolean unsetUserProperties(ImmutableArrayMap<String, Object> properties) {
        // When no keys come back, nothing is saved, logged or dispatched.
        List<String> unsetKeys = ImmutableArrayMap.intersectKeys(properties, this.userProperties);
        if (unsetKeys.size() == 0) {
            return false;
        } else {
            this.userProperties = this.userProperties.removeKeys(unsetKeys);
            ImmutableArrayMap<String, Object> immutableProperties = this.userProperties;
            this.storage.saveUserProperties(immutableProperties);
            AppLog.info(TAG, "identify unset=%s", AppLog.describe(unsetKeys));
            // Integrations get a read-only view of the removed keys.
            List<String> unmodifiableKeys = Collections.unmodifiableList(unsetKeys);
            for (String s : this.integrations.keySet()) {
                this.dispatchIdentifyUnset(s, unmodifiableKeys);
            }
            return true;
        }
    }

    /**
     * First logs each new key whose value differs under valueComparator from the old one (an
     * absent old key shows as null), then each old key missing from the new map. Both maps must be
     * non-null.
     */
    public final void logPropertyChanges(
        String scope, ImmutableArrayMap<String, Object> prevProperties, ImmutableArrayMap<String, Object> newProperties) {
        for (int i = 0; i < newProperties.size(); ++i) {
            String key = newProperties.keyAt(i);
            Object newValue = newProperties.valueAt(i);
            Object oldValue = prevProperties.get(key);
            if (!valueComparator.test(oldValue, newValue)) {
                AppLog.info(TAG, "%s property '%s' changed from %s to %s", scope, key, AppLog.describe(oldValue), AppLog.describe(newValue));
            }
        }

        for (int i = 0; i < prevProperties.size(); ++i) {
            String key = prevProperties.keyAt(i);
            Object oldValue = prevProperties.valueAt(i);
            Object newValue = newProperties.get(key);
            if (newValue == null) {
                AppLog.info(TAG, "%s property '%s' was changed from %s to null", scope, key, AppLog.describe(oldValue));
            }
        }
    }

    /**
     * Which of the two lambdas runs is decided by ThreadDispatcher; the queued path waits in
     * pendingTracks until flush.
     */
    public void track(String eventName, ImmutableArrayMap<String, Object> properties) {
        ThreadDispatcher.runOrQueue(
            () -> this.trackOrQueue(eventName, properties), () -> this.queueTrack(eventName, properties));
    }

    public void flush() {
        this.runOnHandler(() -> this.flushPendingTracks());
    }

    /**
     * Both branches return UnitValue.INSTANCE because the lambdas given to runOrQueue produce a
     * value.
     */
    public final UnitValue trackOrQueue(String eventName, ImmutableArrayMap<String, Object> properties) {
        this.runOnHandler(() -> this.trackNow(eventName, properties));
        return UnitValue.INSTANCE;
    }

    public final void trackNow(String eventName, ImmutableArrayMap properties) {
        this.trackEvent(eventName, properties);
    }

    public final UnitValue queueTrack(String eventName, ImmutableArrayMap<String, Object> properties) {
        this.pendingTracks.add(new Pair<>(eventName, properties));
        return UnitValue.INSTANCE;
    }

    /**
     * Each entry is removed only after it has been tracked, so if trackEvent throws for one entry,
     * that entry and all later ones stay queued.
     */
    public final void flushPendingTracks() {
        Iterator<Pair<String, ImmutableArrayMap<String, Object>>> iterator = this.pendingTracks.iterator();
        while (iterator.hasNext()) {
            Pair<String, ImmutableArrayMap<String, Object>> pending = iterator.next();
            this.trackEvent(pending.first, pending.second);
            iterator.remove();
        }
    }

    /**
     * The control keys are validated before anything is logged; a wrongly typed value throws
     * IllegalArgumentException. Example: {__track_count=3, Screen='Home'} from a signed-in user is
     * logged three times per integration, with only Screen in the event payload.
     */
    public final void trackEvent(String eventName, ImmutableArrayMap<String, Object> properties) {
        Object countValue = properties.get(SYSTEM_PROPERTY_TRACK_COUNT);
        if (countValue != null && !(countValue instanceof Integer)) {
            throw new IllegalArgumentException("track count is not an integer: " + countValue);
        } else {
            Object anonValue = properties.get(SYSTEM_PROPERTY_TRACK_ANONYMOUS);
            if (anonValue != null && !(anonValue instanceof Boolean)) {
                throw new IllegalArgumentException("track anonymous is not a boolean: " + anonValue);
            } else {
                // The count defaults to 1; zero or a negative count skips each integration's
                // logging loop.
                int trackCount = countValue != null ? (Integer) countValue : 1;
                boolean trackAnonymous = anonValue != null && (Boolean) anonValue;
                if (StringUtils.isEmpty(this.cachedUserId) && !trackAnonymous) {
                    AppLog.debug(TAG, "skipped anonymous event: '%s' properties=%s", eventName, AppLog.describe(properties));
                } else {
                    AppLog.info(TAG, "track '%s' properties=%s", eventName, AppLog.describe(properties));
                    ImmutableArrayMap<String, Object> setProperties =
                        properties.transformValues(valueSanitizer).filter(propertyFilter);
                    // Later putAll calls win, so an event property overrides a super property with
                    // the same key, which overrides a user property. The merged map feeds only the
                    // debug log; integrations get the event properties and each stored map
                    // separately.
                    ImmutableArrayMap<String, Object> mergedProperties =
                        this.userProperties.putAll(this.superProperties).putAll(setProperties);
                    AppLog.debug(
                        TAG, "track '%s' count=%d anonymous=%s mergedProperties=%s", eventName, trackCount, trackAnonymous, AppLog.describe(mergedProperties)
                    );
                    for (String integration : this.integrations.keySet()) {
                        this.dispatchTrack(integration, eventName, setProperties, trackCount);
                    }
                }
            }
        }
    }

    /**
     * Called once, at the end of initialize; it does nothing here.
     */
    public void onInitialized() {
    }

    /**
     * Posted tasks call initialize themselves because they may be the first work on the handler;
     * the initialized flag makes repeat calls no-ops.
     */
    public final void runAfterInit(Runnable runnable) {
        this.initialize();
        runnable.run();
    }

    // Runs on the handler's thread, directly when already on it, after lazy initialization.
    public final void runOnHandler(Runnable runnable) {
        // On the handler's own thread the task runs synchronously, so callers there see its
        // effects when it returns; from any other thread it is posted and runs later.
        if (this.mainHandler.getLooper() == Looper.myLooper()) {
            this.initialize();
            runnable.run();
        } else {
            // Wrapped so that a failure in a debug build carries the stack of the code that posted
            // the task.
            this.mainHandler.post(new StackTracingRunnable(() -> this.runAfterInit(runnable)));
        }
    }

    /**
     * Order matters: settings must be loaded before initIntegrations consults them, and
     * integrations must exist before replayIntegrationState dispatches to them.
     */
    public final void initialize() {
        if (!this.initialized) {
            this.initialized = true;
            this.cachedUserId = this.storage.getUserId();
            this.superProperties = this.storage.getSuperProperties();
            this.userProperties = this.storage.getUserProperties();
            this.deviceProperties = this.storage.getDeviceProperties();
            this.locationProperties = this.storage.getLocationProperties();
            this.settings = this.storage.getProfile();
            this.initIntegrations();
            this.replayIntegrationState();
            this.onInitialized();
        }
    }

    /**
     * Only keys listed by the registry are considered, and integrations disabled in settings are
     * never created.
     */
    public final void initIntegrations() {
        for (String integrationKey : this.integrationRegistry.getIntegrationKeys()) {
            boolean enabled = isIntegrationEnabled(this.settings, integrationKey);
            AppLog.info(TAG, "init integration=%s enabled=%s", integrationKey, enabled);
            if (enabled) {
                this.initIntegration(integrationKey);
            }
        }
    }

    /**
     * Repeat calls for a key keep the first instance; a null from createIntegration leaves the key
     * absent, so dispatch loops skip it.
     */
    public final void initIntegration(String integrationKey) {
        EventLogger existing = this.integrations.get(integrationKey);
        if (existing != null) {
            AppLog.debug(TAG, "integration %s already initialized", integrationKey);
        } else {
            EventLogger integration = this.integrationRegistry.createIntegration(this.context, integrationKey);
            if (integration == null) {
                AppLog.warn(TAG, "integration %s is enabled, but no instance was provided", integrationKey);
            } else {
                this.integrations.put(integrationKey, integration);
            }
        }
    }

    // Resends the stored state to every integration when the store reports a version change.
    public final void replayIntegrationState() {
        // The number is passed to checkAppVersion, and any nonzero result triggers the replay. For
        // each integration the replay resets, then sends the id and user properties only when an
        // id is cached, then sends all four maps.
        int replayVersion = 585610;
        int previousReplayVersion = this.storage.checkAppVersion(replayVersion);
        boolean hasCachedUserId = !StringUtils.isEmpty(this.cachedUserId);
        if (previousReplayVersion != 0) {
            for (String s : this.integrations.keySet()) {
                this.dispatchReset(s);
                if (hasCachedUserId) {
                    this.dispatchSetUserId(s, this.cachedUserId);
                    this.dispatchIdentifySet(s, this.userProperties);
                }
                this.dispatchRegisterSuperProperties(s);
            }
        }
    }

    /**
     * Disabled integrations and an empty property map are skipped; logUser receives the properties
     * as a plain map.
     */
    public final void dispatchIdentifySet(String integrationKey, ImmutableArrayMap<String, Object> properties) {
        boolean enabled = isIntegrationEnabled(this.settings, integrationKey);
        AppLog.debug(TAG, "dispatchIdentifySet: integration=%s enabled=%s count=%s", integrationKey, enabled, properties.size());
        if (enabled && properties.size() != 0) {
            EventLogger integration = this.integrations.get(integrationKey);
            if (integration == null) {
                AppLog.warn(TAG, "dispatchIdentifySet: no integration instance for key %s", integrationKey);
            } else {
                integration.logUser(properties.toMap());
            }
        }
    }

    /**
     * Called after userProperties has already lost the keys, so logList receives the removed keys
     * together with the cached id and the remaining user properties.
     */
    public final void dispatchIdentifyUnset(String integrationKey, List<String> keys) {
        boolean enabled = isIntegrationEnabled(this.settings, integrationKey);
        AppLog.debug(TAG, "dispatchIdentifyUnset: integration=%s enabled=%s size=%s", integrationKey, enabled, keys.size());
        if (enabled && keys.size() != 0) {
            EventLogger integration = this.integrations.get(integrationKey);
            if (integration == null) {
                AppLog.warn(TAG, "dispatchIdentifyUnset: no integration instance for key %s", integrationKey);
            } else {
                integration.logList(keys, this.cachedUserId, this.userProperties.toMap());
            }
        }
    }

    /**
     * The user id is delivered through the integration's logEvent.
     */
    public final void dispatchSetUserId(String integrationKey, String userId) {
        boolean enabled = isIntegrationEnabled(this.settings, integrationKey);
        AppLog.debug(TAG, "dispatchSetUserId: integration=%s enabled=%s", integrationKey, enabled);
        if (enabled) {
            EventLogger integration = this.integrations.get(integrationKey);
            if (integration == null) {
                AppLog.warn(TAG, "dispatchSetUserId: no integration instance for key %s", integrationKey);
            } else {
                integration.logEvent(userId);
            }
        }
    }

    /**
     * Sends all four maps every time, in the order super, device, user, location.
     */
    public final void dispatchRegisterSuperProperties(String integrationKey) {
        boolean enabled = isIntegrationEnabled(this.settings, integrationKey);
        AppLog.debug(TAG, "dispatchRegisterSuperProperties: integration=%s enabled=%s", integrationKey, enabled);
        if (enabled) {
            EventLogger integration = this.integrations.get(integrationKey);
            if (integration == null) {
                AppLog.warn(TAG, "dispatchRegisterSuperProperties: no integration instance for key %s", integrationKey);
            } else {
                integration.logSession(
                    this.superProperties.toMap(), this.deviceProperties.toMap(), this.userProperties.toMap(), this.locationProperties.toMap()
                );
            }
        }
    }

    /**
     * Does not consult settings; any created instance is reset.
     */
    public final void dispatchReset(String integrationKey) {
        AppLog.debug(TAG, "dispatch reset: integration=%s", integrationKey);
        EventLogger integration = this.integrations.get(integrationKey);
        if (integration == null) {
            AppLog.warn(TAG, "dispatch reset: no integration instance for key %s", integrationKey);
        } else {
            integration.reset();
        }
    }

    /**
     * A disabled integration returns before anything else. A blocked event is not logged, but it
     * still reaches the 'App - Browse' step at the end.
     */
    public final void dispatchTrack(
        String integrationKey,
        String eventName,
        ImmutableArrayMap<String, Object> properties,
        int multiplier) {
        boolean enabled = isIntegrationEnabled(this.settings, integrationKey);
        boolean allowed = isEventAllowed(this.settings, eventName, properties, integrationKey);
        boolean shouldTrack = enabled && allowed;
        // The enabled value in this log is the combined enabled-and-allowed result.
        AppLog.debug(TAG, "dispatchTrack: integration=%s enabled=%s count=%d", integrationKey, shouldTrack, multiplier);
        if (!enabled) {
            return;
        }
        EventLogger integration = this.integrations.get(integrationKey);
        if (shouldTrack) {
            if (integration == null) {
                AppLog.warn(TAG, "dispatchTrack: no integration instance for key %s", integrationKey);
                return;
            }
            // A null id only produces a warning; the event is still logged, as happens for
            // anonymous tracks.
            if (this.cachedUserId == null) {
                AppLog.warn(TAG, "dispatchTrack: no cachedUserId available for this instance:" + integration);
            }
            // The same payload is logged multiplier times; 3 gives three identical calls.
            for (int i = 0; i < multiplier; ++i) {
                integration.logPurchase(
                    eventName,
                    this.cachedUserId,
                    properties.toMap(),
                    this.superProperties.toMap(),
                    this.userProperties.toMap(),
                    this.deviceProperties.toMap(),
                    this.locationProperties.toMap()
                );
            }
        }
        // This step runs whether or not the rules allowed the event and passes the Screen property
        // as given.
        if (eventName.equals("App - Browse")) {
            integration.logError((String) properties.get("Screen"));
        }
    }

    // In debug builds, failures are rethrown with the stack trace of the code that posted the task.
    public static class StackTracingRunnable implements Runnable {
        public final Runnable runnable;
        public final Throwable creationStackTrace;

        public StackTracingRunnable(Runnable runnable) {
            this.runnable = runnable;
            // Captured when the task is posted, not when it runs, so it points at the posting call
            // site.
            this.creationStackTrace = creationStackTrace();
        }

        @Override
        public void run() {
            try {
                this.runnable.run();
            } catch (RuntimeException exception) {
                // Only RuntimeExceptions are handled here; Errors and other throwables pass
                // through unchanged.
                rethrowWithStack(exception, this.creationStackTrace);
            }
        }

        public static Throwable creationStackTrace() {
            return App.FeatureFlags.isDebugEnabled() ? new Throwable() : null;
        }

        /**
         * Outside debug builds creationStackTrace is null and the original exception is rethrown
         * as it is; in debug builds the wrapper keeps the original as its cause but shows the
         * posting stack.
         */
        public static void rethrowWithStack(RuntimeException exception, Throwable creationStackTrace) {
            if (creationStackTrace != null) {
                RuntimeException wrapped = new RuntimeException(exception);
                wrapped.setStackTrace(creationStackTrace.getStackTrace());
                exception = wrapped;
            }

            throw exception;
        }
    }
}
