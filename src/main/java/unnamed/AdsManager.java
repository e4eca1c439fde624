/*
 * Decides whether and when to request ads of three sizes, loads them through at most one
 * ad-network provider, and tracks each size through a small integer status map. Triggers come in
 * through reportEvent or the repeating timer and are posted to the main handler. They then pass
 * through onTrigger, requestAd, canShowAd and the connection and frequency checks before loadAd
 * gives a listener to the provider. That listener moves the status to shown, caches show times and
 * writes close records to frequencyCapper, and for banner and medrec can close and reshow the ad
 * after a timeout. An activity must be attached for any request to pass, and release cancels the
 * timer.
 */
package unnamed;

import static unnamed.AdSize.BANNER;
import static unnamed.AdSize.MEDREC;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseLongArray;
import android.view.View;

import com.brirotix.BriroTixApplication;
import com.brirotix.ads.activity.AdsActivity;
import com.brirotix.ads.config.AdConfigManager;
import com.brirotix.app.App;

import java.util.HashMap;
import java.util.Map;

public final class AdsManager implements AdsController, AdConfigManager.TriggerListener {

  /**
   * Receives a record for each closed ad through writeEntry, and supplies both the per-window
   * counts and the show times used by the cap checks.
   */
  public final DatabaseAccessor frequencyCapper;

  /**
   * Per-size status: 1 after construction or a close, 2 once a load is requested, and 4 once the
   * listener reports the ad event while the size is at 2. Only these three sizes are ever put in
   * the map.
   */
  public final Map<AdSize, Integer> statuses = new HashMap<>();
  /**
   * Show time cached by fetchLastShown. recordClose removes it, which lets a delayed closeAndShow
   * tell that its ad is gone.
   */
  public final Map<AdSize, Long> lastShownTimes = new HashMap<>();
  public final AdConfigManager adsConfig;
  public final AdsPrefs adsHelper;
  public final ConnectivityManager connectivityManager;
  /**
   * Holds either one AppLovin provider or none, so index 0 is the only slot that can ever be
   * filled.
   */
  public final AdsView[] providers;
  /**
   * Kept as a single instance so removeCallbacks in resetTimer and release can cancel the exact
   * runnable that was posted.
   */
  public Runnable timerRunnable;

  public AdsActivity activity;

  /**
   * Incremented by each requestAd and used only as the adId in log lines.
   */
  public int requestCount = 0;
  /**
   * Start of the current interval: passesFrequencyCap refuses every ad until getIntervalMs has
   * passed since this time.
   */
  public long lastTimerReset;

  public AdsManager(CacheContext ctx) {
    this.statuses.put(BANNER, 1);
    this.statuses.put(MEDREC, 1);
    this.statuses.put(AdSize.FULLSCREEN, 1);
    this.connectivityManager = (ConnectivityManager) ctx.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    this.adsHelper = new AdsPrefs(ctx.getContext(), "ads");
    this.frequencyCapper = new ProgressStore(ctx);
    // frequencyCapper has to be assigned before this line, because adsConfig receives it together
    // with this manager as its trigger listener.
    this.adsConfig = new AdConfigManager(ctx, this.frequencyCapper, this);
    this.providers = new AppLovinMaxNetworkProvider().isEnabled() ? new AdsView[]{new AppLovinMaxNetworkProvider()} : new AdsView[0];
    // Starting the interval here means that, with a 60000 ms interval, no ad passes during the
    // first minute.
    this.lastTimerReset = now();
    timerRunnable = () -> onTimerTick();
  }

  public static long now() {
    return System.currentTimeMillis();
  }

  /**
   * An empty plan name passes, and so does "free plan" in any letter case. For example, "Free
   * Plan" passes, while "premium" passes only when ADS_FOR_PAID_STORAGE is on.
   */
  public final boolean isPaidPlanAllowed(FeatureFlags featureFlags, String currentPlan) {
    boolean adsForPaidStorageOn = featureFlags.isEnabled(AppSettingKey.ADS_FOR_PAID_STORAGE);
    Logger3.info("AdsManagerImpl", "currentPlan: " + currentPlan
      + ", adsForPaidStorageOn:" + adsForPaidStorageOn);
    return currentPlan.isEmpty() || currentPlan.equalsIgnoreCase("free plan") || adsForPaidStorageOn;
  }

  /**
   * Only BANNER, MEDREC and FULLSCREEN get past the first test. The attached-activity test runs
   * only after the other checks succeed.
   */
  public final boolean canShowAd(AdSize adType, boolean noCap) {
    if (adType != BANNER && adType != AdSize.FULLSCREEN && adType != MEDREC) {
      Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: skipped: wrong adType", requestCount);
      return false;
    }
    if (!passesChecks(adType, noCap)) return false;
    if (activity == null) {
      Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: skipped: activity is null", requestCount);
      return false;
    }
    return true;
  }

  public final boolean passesChecks(AdSize adType, boolean noCap) {
    // Only when the debug flag is on can the preference switch ads off; with the flag off this
    // check never rejects.
    if (App.featureFlags.isDebugEnabled() && !adsHelper.getAdsEnabled()) {
      Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: skipped: ads are not enabled", requestCount);
      return false;
    }
    Logger3.info("AdsManagerImpl", "ads: manager: noCap %b", noCap);
    if (!hasConnection(connectivityManager, adType)) return false;
    return passesFrequencyCap(adType, noCap);
  }

  /**
   * Returns true once the interval since lastTimerReset has elapsed and, unless noCap is set,
   * every configured window is under its limit. The interval check still applies with noCap. With
   * the debug flag on, ignoreAdsLimits bypasses everything, and turning intervals off skips both
   * the interval and the window checks.
   */
  public final boolean passesFrequencyCap(AdSize adType, boolean noCap) {
    long adInterval = adsConfig.getIntervalMs();
    long now = now();

    boolean adsIntervalsEnabled = true;

    if (App.featureFlags.isDebugEnabled()) {
      if (adsHelper.getIgnoreAdsLimits()) return true;
      adsIntervalsEnabled = adsHelper.getAdsIntervalsEnabled();
    }

    if (adsIntervalsEnabled && now - lastTimerReset < adInterval) {
      Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: skipped: time=%d is less than interval=%s",
        requestCount, now - lastTimerReset, DurationFormat.format(adInterval));
      return false;
    }

    // Each entry maps a maximum count (key) to a window length in ms (value). For example, key 3
    // with value 3600000 rejects the ad once 3 or more are counted in the last hour.
    SparseLongArray frequencyLimits = adsConfig.getLimits(adType);
    if (noCap || !adsIntervalsEnabled || frequencyLimits == null || frequencyLimits.size() <= 0) {
      return true;
    }
    for (int i = 0; i < frequencyLimits.size(); i++) {
      int maxLimit = frequencyLimits.keyAt(i);
      long periodMillis = frequencyLimits.valueAt(i);

      // The count comes from updateEntry for the range now - periodMillis to now. The first window
      // at or over its limit rejects the ad.
      int adsCount = frequencyCapper.updateEntry(now - periodMillis, now, adType);
      if (adsCount >= maxLimit) {
        Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: skipped: recently shown count=%s, duration=%s, limit=%s",
          requestCount,
          adsCount, DurationFormat.format(periodMillis), maxLimit);
        return false;
      }
    }
    return true;
  }

  /**
   * Builds the listener for one load. timeOutMs is captured so that a shown banner or medrec can
   * be closed and reshown after that many ms; a value of 0 turns this off.
   */
  public final AdsView.AdsListener createCloseListener(String triggerName, AdsView adsView, long timeOutMs) {
    return new AdsView.AdsListener() {

      // Stays Long.MIN_VALUE until onAdEvent caches the show time, so a close before that writes
      // Long.MIN_VALUE as the start.
      public long shownAt = Long.MIN_VALUE;

      // Records the close using this listener's show time and returns the size to status 1.
      // closeAndShow also calls this to end a timed-out ad.
      @Override
      public void onAdFailed(AdSize adType, String... e) {
        Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: force close type=%s timeout=%d ms", requestCount, adType, timeOutMs);
        recordClose(shownAt, adType);
        onAdClosed(adType);
      }

      // Returns the size to status 1, then sends a one-shot event carrying the trigger name, the
      // size slug and messageId as the error, positioned at the app start time.
      @Override
      public void onAdClicked(AdSize adType, String messageId) {
        Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: failed type=%s", requestCount, adType);
        onAdClosed(adType);
        BriroTixApplication app = BriroTixApplication.getInstance();
        long firstLaunchTime = app.getStartTime();

        EventTracker.observeEventsOnce()
          .withTrigger(triggerName)
          .withName(adType.toSlug())
                  .withError(messageId)
          .seekTo(firstLaunchTime)
          .send();
      }

      @Override
      public void onAdEvent(AdSize adType, String... args) {
        // Acts only while the size is at status 2, so once the first event moves it to 4, repeated
        // events for the same load are ignored.
        if (statuses.get(adType) != 2) return;

        Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: shown type=%s timeout=%d ms", requestCount, adType, timeOutMs);

        statuses.put(adType, 4);
        logAdStatus();
        // The show time is cached both here and in lastShownTimes; closeAndShow compares the two
        // to confirm the same showing is still current.
        this.shownAt = fetchLastShown(adType);

        BriroTixApplication app = BriroTixApplication.getInstance();
        long firstLaunchTime = app.getStartTime();

        EventTracker.observeEvents()
          .withTrigger(triggerName).withName(adType.toSlug())
          .seekTo(firstLaunchTime)
          .send();

        // For example, with timeOutMs at 30000 a banner is closed and shown again 30 s after this
        // event. Fullscreen ads are never scheduled here.
        if ((adType == BANNER || adType == MEDREC) && timeOutMs != 0) {
          Handlers.main()
            .postDelayed(() -> closeAndShow(adType, adsView), timeOutMs);
        }
      }

      public final void closeAndShow(AdSize type, AdsView adsView) {
        // Does nothing if the size has left status 4, or if lastShownTimes no longer holds this
        // listener's show time. That happens after recordClose removes the entry or a later show
        // replaces it.
        if (statuses.get(type) != 4 || !Long.valueOf(shownAt).equals(lastShownTimes.get(type))) return;
        onAdFailed(type);
        if (activity == null) {
          Logger3.error("AdsManagerImpl", "ads: close failed - activity is null");
          return;
        }
        adsView.show(type, activity);
      }

      @Override
      public AdsActivity getActivity() {
        return activity;
      }
    };
  }

  public final AdsView getProvider(AdNetwork adNetwork) {
    // Picks a provider by ordinal. Since providers holds at most one element, only the network
    // with ordinal 0 can get a provider, and every other network gets null.
    return adNetwork.ordinal() < providers.length ? providers[adNetwork.ordinal()] : null;
  }

  @Override
  public void setVideoMuted(boolean muted) {
    for (AdsView adsView : providers) {
      adsView.setEnabled(muted);
    }
  }

  @Override
  public Point getTouchPoint() {
    // Without providers, these getters return a zero point or a new empty subject instead of
    // reading providers[0].
    return providers.length <= 0 ? new Point(0, 0) : providers[0].getScreenSize();
  }

  @Override
  public BehaviorSubject<View> getMedrecView() {
    return providers.length <= 0 ? BehaviorSubject.create() : providers[0].getNativeView();
  }

  @Override
  public BehaviorSubject<View> getBannerView() {
    return providers.length <= 0 ? BehaviorSubject.create() : providers[0].getBannerView();
  }

  @Override
  public void setCloseable(boolean closeable) {
    adsConfig.checkRefresh(closeable);
  }

  /**
   * Calls init, then chooses a config. With the debug flag on and either show-on-trigger
   * preference set, it builds a BANNER config (preferred when both are set) or a FULLSCREEN
   * config. If the config is not loaded, GalleryAppForeground is dropped. Otherwise the named
   * trigger's config is used if one exists. The chosen config runs after delayMs.
   */
  @Override
  public void reportEvent(String triggerName, long delayMs) {
    adsConfig.init();
    if (App.featureFlags.isDebugEnabled() && (adsHelper.getAdsShowBannerOnTrigger() || adsHelper.getAdsShowFullScreenOnTrigger())) {
      String type = adsHelper.getAdsShowBannerOnTrigger() ? "YOUR_BANNER_AD_UNIT_ID" : "YOUR_FULLSCREEN_AD_UNIT_ID";
      scheduleTrigger(triggerName, AdConfigManager.AdTriggerConfig.create(
        adsHelper.getAdsShowBannerOnTrigger() ? BANNER : AdSize.FULLSCREEN, type, false), delayMs);
    } else if (!adsConfig.isLoaded() && triggerName.equals("GalleryAppForeground")) {
      Logger3.info("AdsManagerImpl", "ads: manager: no config for trigger: %s", triggerName);
    } else {
      AdConfigManager.AdTriggerConfig triggerConfig = adsConfig.getTrigger(triggerName);
      if (triggerConfig != null) {
        Logger3.info("AdsManagerImpl", "ads: manager: trigger=%s network=%s type=%s",
          triggerName, triggerConfig.adProvider, triggerConfig.adType);
        scheduleTrigger(triggerName, triggerConfig, delayMs);
      } else Logger3.info("AdsManagerImpl", "ads: manager: no config for trigger: %s", triggerName);
    }
  }

  /**
   * Runs from onAdLoaded. Asks every provider to show the size. Then, unless the size is already
   * at 1, it records a close against the cached show time if there is one and resets the status.
   */
  public final void onAdClosedAsync(AdSize adType) {
    for (AdsView adsView : providers) {
      adsView.show(adType, activity);
    }

    if (statuses.get(adType) != 1) {
      Long lastShown = lastShownTimes.get(adType);

      if (lastShown != null) {
        recordClose(lastShown, adType);
      }

      onAdClosed(adType);
    }
  }

  @Override
  public void onAdLoaded(AdSize type) {
    Handlers.main().post(() -> onAdClosedAsync(type));
  }

  @Override
  public boolean isReady() {
    adsConfig.init();
    return adsConfig.getSponsoredConfig() != null
      && adsConfig.getSponsoredConfig().active;
  }

  @Override
  public boolean hasPermission(int prefs) {
    return adsConfig.isMedRecEnabledOn(prefs);
  }

  /**
   * Proceeds only when no fullscreen ad is in progress and the requested size's own slot is at 1.
   * For example, a banner at 2 blocks another banner but not a medrec, while a fullscreen at 2 or
   * 4 blocks every size.
   */
  public final void onTrigger(AdConfigManager.AdTriggerConfig type, String position) {
    if (statuses.get(AdSize.FULLSCREEN) == 1
      && (statuses.get(BANNER) == 1 || type.adType != BANNER)
      && (statuses.get(MEDREC) == 1 || type.adType != MEDREC)) {
      if (!requestAd(position, type)) return;
      // Requests driven by the timer leave it alone, because onTimerTick reposts itself. Any other
      // successful request restarts the timer, and with it the interval used in
      // passesFrequencyCap.
      boolean contentAd = position.equals("TimerExecuted");
      if (!contentAd) resetTimer();
    } else {
      Logger3.debug("AdsManagerImpl", "Skip trigger %1$s, %2$s is already shown or loading", position, type.adType);
    }
  }

  @Override
  public boolean canShow(AdSize type) {
    return statuses.get(type) == 4;
  }

  public final void logAdStatus() {
    Logger3.debug("AdsManagerImpl",
      "fullscreen status: %d; banner status: %d; medrec status: %d",
      statuses.get(AdSize.FULLSCREEN),
      statuses.get(BANNER),
      statuses.get(MEDREC)
    );
  }

  public final void onAdClosed(AdSize type) {
    statuses.put(type, 1);
    Logger3.debug("AdsManagerImpl", "On ad closed: %s", type.toString());
    logAdStatus();
  }

  /**
   * Returns false without changing the status when the provider or ad unit is missing or a check
   * fails. On success the size moves to 2 before the load starts, so onTrigger blocks duplicate
   * requests while the ad loads.
   */
  public final boolean requestAd(String position, AdConfigManager.AdTriggerConfig type) {
    requestCount++;
    AdSize adType = type.adType;
    String adUnit = type.adUnitId;
    AdNetwork adNetwork = type.adProvider;
    AdsView adsView = getProvider(adNetwork);
    Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: requested: type=%s provider=%s",
      requestCount, adType, adsView);

    if (adsView == null) {
      Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: skipped: provider is null", requestCount);
      return false;
    }

    if (adUnit == null) {
      Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: skipped: site id is null", requestCount);
      return false;
    }

    boolean adShown = canShowAd(adType, type.noCap);

    if (adShown) {
      Logger3.debug("AdsManagerImpl", "On request ad: %s", adType.toString());
      statuses.put(adType, 2);
      logAdStatus();
      loadAd(adUnit, position, adsView, adType);
    }
    return adShown;
  }

  public final void recordClose(long start, AdSize type) {
    // Removing the cached show time before writing the close entry from start to now invalidates
    // any pending closeAndShow for this size.
    lastShownTimes.remove(type);
    frequencyCapper.writeEntry(start, now(), type);
  }

  public final long fetchLastShown(AdSize type) {
    long lastShown = frequencyCapper.readLong(type.ordinal(), now());
    lastShownTimes.put(type, lastShown);
    return lastShown;
  }

  public final void loadAd(String adUnit, String position, AdsView adsView, AdSize adType) {
    // When the debug flag and the debug-timeout preference are both on, the timeout is forced to
    // 3000 ms; otherwise the config value is used. A negative value stops the load here, and 0
    // means the shown ad is not closed automatically.
    long timeOutMs = App.featureFlags.isDebugEnabled() && adsHelper.getAdsDebugTimeout() ? 3000L : adsConfig.getTimeOutMs();
    if (timeOutMs < 0) {
      Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: wrong timeout=%s", requestCount, timeOutMs);
      return;
    }
    AdsView.AdsListener closeListener = createCloseListener(position, adsView, timeOutMs);

    Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: try to request", requestCount);

    adsView.load(adType, adUnit, closeListener);
  }

  public final boolean hasConnection(ConnectivityManager cm, AdSize type) {
    // With the debug flag and the show-without-wifi preference on, the network is not checked at
    // all. Otherwise a connected network is required, and when the config demands wifi, only wifi
    // or type 9 qualify. For example, a connected mobile network passes only if wifi is not
    // required.
    if (App.featureFlags.isDebugEnabled() && adsHelper.getAdsShowWithoutWifi()) return true;
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    if (netInfo == null || !netInfo.isConnected()) {
      Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: skipped: there is no connection", requestCount);
      return false;
    }
    boolean wifiConnected = netInfo.getType() == ConnectivityManager.TYPE_WIFI
      || netInfo.getType() == 9; // 9 = ethernet
    boolean shouldSkip = adsConfig.isWifiRequired()
      && !wifiConnected;
    if (shouldSkip) {
      Logger3.info("AdsManagerImpl", "ads: manager: adId=%s: skipped: wifi required", requestCount);
      return false;
    }
    return true;
  }

  /**
   * Cancels any pending tick. It restarts the timer and lastTimerReset only when the timer
   * interval is positive and at least one trigger exists; otherwise the timer stays stopped and
   * lastTimerReset keeps its old value.
   */
  public void resetTimer() {
    Logger3.debug("AdsManagerImpl", "reset timer");
    Handlers.main().removeCallbacks(timerRunnable);
    long adTimer = adsConfig.getTimerIntervalMs();
    if (adTimer > 0 && adsConfig.triggerCount() > 0) {
      lastTimerReset = System.currentTimeMillis();
      Handlers.main().postDelayed(timerRunnable, adTimer);
    }
  }

  public final void scheduleTrigger(String position, AdConfigManager.AdTriggerConfig type, long delayMs) {
    logAdStatus();
    Handlers.main().postDelayed(() -> onTrigger(type, position), delayMs);
  }

  /**
   * Reports TimerExecuted as a trigger through showToast, then reposts itself with the current
   * interval. It does not change lastTimerReset, so timer ads still wait out the interval from the
   * last reset.
   */
  public final void onTimerTick() {
    showToast("TimerExecuted");
    if (adsConfig.getTimerIntervalMs() > 0) {
      Handlers.main().postDelayed(timerRunnable, adsConfig.getTimerIntervalMs());
    }
  }

  @Override
  public void showToast(String state) {
    reportEvent(state, 0L);
  }

  @Override
  public void attach(AdsActivity adsActivity) {
    this.activity = adsActivity;
    updateActivityProviders();
  }

  /**
   * When triggers exist and an activity is attached, calls destroy with that activity on every
   * provider.
   */
  public final void updateActivityProviders() {
    boolean shouldReset = adsConfig.triggerCount() > 0 && activity != null;
    if (shouldReset) {
      for (AdsView adsView : providers) {
        adsView.destroy(activity);
      }
    }
  }

  /**
   * Looks for BANNER and MEDREC among the new triggers and stops looking once both are found. A
   * size with no trigger goes through onAdLoaded, which clears its state, and then the timer
   * restarts for the new trigger set.
   */
  @Override
  public void onTriggersChanged(Map<String, AdConfigManager.AdTriggerConfig> triggers) {
    updateActivityProviders();
    boolean useBanner = false;
    boolean usePencil = false;
    for (AdConfigManager.AdTriggerConfig eachConfig : triggers.values()) {
      AdSize adType;
      adType = eachConfig.adType;
      if (adType == BANNER) {
        useBanner = true;
      } else if (adType == MEDREC) {
        usePencil = true;
      }
      if (useBanner && usePencil) break;
    }
    if (!useBanner) onAdLoaded(BANNER);
    if (!usePencil) onAdLoaded(MEDREC);
    resetTimer();
  }

  @Override
  public void detach(AdsActivity adsActivity) {
    // Ignores a detach from any activity other than the attached one, so a late detach of an old
    // activity cannot clear a newer one.
    if (activity != adsActivity) return;
    activity = null;
  }

  /**
   * Stops only the timer. The attached activity and any pending trigger or close callbacks are
   * left in place.
   */
  @Override
  public void release() {
    Logger3.debug("AdsManagerImpl", "stop timer");
    Handlers.main().removeCallbacks(timerRunnable);
  }

  @Override
  public boolean handleClick(FeatureFlags flags, String plan) {
    return providers.length > 0 && isPaidPlanAllowed(flags, plan);
  }

  @Override
  public int getOrientation() {
    return this.adsConfig.getEveryXthRow();
  }

  /**
   * Returns the providers array itself, which is empty when no provider was created.
   */
  @Override
  public ActivityLifecycleObserver[] getTrackers() {
    return providers;
  }
}
