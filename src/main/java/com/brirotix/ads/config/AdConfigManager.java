/*
 * Holds the current ad configuration and decides when to fetch a new one: triggers by id,
 * frequency limits per ad size, intervals, grid spacing and sponsored settings. init loads the
 * schedule saved in storage once, applies it, then calls checkRefresh. checkRefresh starts an
 * AdConfigRefreshTask when forced or when no refresh happened within the last hour. Fetched
 * responses arrive through onResponse, and applyResponse saves them, clears the triggers and
 * intervals, and lets the response write its values back through the setters. Several getters and
 * the apply path are synchronized on this instance.
 */
package com.brirotix.ads.config;

import android.os.AsyncTask;
import android.util.SparseLongArray;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdConfigRefreshTask;
import unnamed.AdNetwork;
import unnamed.AdSize;
import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.CacheManager;
import unnamed.DatabaseAccessor;
import unnamed.FeatureFlags;
import unnamed.JsonHelper;
import unnamed.Logger5;
import unnamed.CacheContext;
import unnamed.DurationFormat;

/**
 * A class that manages sync with the ad schedule etc.
 * <p>
 * The schedule is refreshed at most once per hour unless a refresh is forced.
 */
public final class AdConfigManager
{
	public static final long REFRESH_INTERVAL_MS =
			TimeUnit.HOURS.toMillis( 1 );
	/**
	 * Set once a schedule has been applied, from storage or from the network, and never cleared
	 * here.
	 */
	public final AtomicBoolean loaded = new AtomicBoolean();
	/**
	 * Guards init so the stored schedule is loaded only once. applyResponse also sets it, so when
	 * a response is applied first, a later init does nothing.
	 */
	public final AtomicBoolean initialized = new AtomicBoolean();

	public final Map<AdSize, SparseLongArray> limitsByType = new HashMap<>();
	public final CacheContext host;
	public final DatabaseAccessor storage;
	public final AppPreferences installTracker;
	public final Map<String, AdTriggerConfig> triggers;
	public final TriggerListener listener;
	public long intervalMs;
	public long timerIntervalMs;
	public long timeOutMs;
	public boolean wifiRequired;
	/**
	 * Default used until a schedule item or the empty configuration overrides it.
	 */
	public int everyXthRow = 10;
	public Set<Integer> medRecEnabledOn = Collections.emptySet(); // 0 == home, 1 = photos, 2 = videos
	public SponsoredConfig sponsoredConfig;

	public AdConfigManager( CacheContext host, DatabaseAccessor storage, TriggerListener listener )
	{
		this.host = host;
		this.storage = storage;
		this.triggers = new HashMap<>();
		this.installTracker = AppPreferences.getInstance( host.getContext() );

		this.listener = listener;
	}

	//region operations

	public synchronized void checkRefresh( boolean startImmediately )
	{
		FeatureFlags features = Analytics.getInstance( host.getContext() ).getFeatureFlags();
		String userInfo = CacheManager.getInstance().getStorageInfo().getUserInfo();
		// Returns early without refreshing when this check on the feature flags and user info
		// fails.
		if ( !host.getTaskRunner().handleClick(features, userInfo) )
		{
			Logger5.debug( "AdsConfig", "ads: checkRefresh: ads not supported" );
			return;
		}

		// The value from storage.count() is used here as the time in milliseconds of the previous
		// refresh.
		long started = storage.count();

		long diff = System.currentTimeMillis() - started;
		// Example: a refresh 30 minutes ago gives a diff of 1,800,000, which is below 3,600,000,
		// so no task starts unless forced. A negative diff, from a stored time in the future,
		// counts as not refreshed.
		boolean hasRefreshed = diff >= 0 && diff < REFRESH_INTERVAL_MS;

		boolean doRefresh = startImmediately || !hasRefreshed;
		Logger5.debug( "AdsConfig", "ads: checkRefresh: previous refresh was %s ago; force=%s doRefresh=%s", DurationFormat.format( diff ), startImmediately, doRefresh );
		if ( doRefresh )
		{
			new AdConfigRefreshTask( host, this, startImmediately )
					.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
		}
	}

	public void clearLimits()
	{
		limitsByType.clear();
	}

	public Integer daysSinceInstall()
	{
		long diff = System.currentTimeMillis() - installTracker.getDateInstalled();
		// convert truncates, so 47 hours since install counts as 1 day.
		return (int) TimeUnit.DAYS.convert( diff, TimeUnit.MILLISECONDS );
	}

	public int getEveryXthRow()
	{
		return everyXthRow;
	}

	public synchronized long getIntervalMs()
	{
		return intervalMs;
	}

	public synchronized SparseLongArray getLimits( AdSize size )
	{
		return limitsByType.get( size );
	}

	public SponsoredConfig getSponsoredConfig()
	{
		return sponsoredConfig;
	}

	public synchronized long getTimeOutMs()
	{
		return timeOutMs;
	}

	public long getTimerIntervalMs()
	{
		return timerIntervalMs;
	}

	public synchronized AdTriggerConfig getTrigger( String triggerId )
	{
		// A null id returns null without touching the map.
		return triggerId != null
				? triggers.get( triggerId )
				: null;
	}

	public int triggerCount()
	{
		return triggers.size();
	}

	public synchronized void init()
	{
		// Only the first call reads the stored schedule; later calls return at once.
		if( initialized.compareAndSet(false, true) )
		{
			String serializedPrevious = storage.getLabel();

			Logger5.debug( "AdsConfig", "Initializing, previous schedule is %s", serializedPrevious == null
					? "null"
					: "not null" );

			if( serializedPrevious != null )
			{
				AdConfigResponse adsConfigResponse = JsonHelper
						.fromJson( serializedPrevious, AdConfigResponse.class );

				if ( adsConfigResponse != null )
				{
					// Passing true marks this as the stored schedule, so it is not saved again and
					// no toast is shown.
					applyResponse( adsConfigResponse, true );
				}
			}
			// Runs after the stored values are applied and without forcing, so the saved schedule
			// stays in use until the hourly check allows a fetch.
			checkRefresh( false );
		}
	}

	public boolean isMedRecEnabledOn( int postion )
	{
		return medRecEnabledOn.contains( postion );
	}

	public boolean isLoaded()
	{
		return loaded.get();
	}

	public boolean isWifiRequired()
	{
		return wifiRequired;
	}

	public void onResponse( AdConfigResponse adsConfigResponse )
	{
		applyResponse( adsConfigResponse, false );
	}

	public final synchronized void applyResponse( AdConfigResponse adsConfigResponse, boolean isInit )
	{
		initialized.set( true );
		// The first successful load sets loaded. Only when that first load comes from the network
		// does it call showToast on the task runner.
		if ( loaded.compareAndSet( false, true ) )
		{
			if (!isInit)
			{
				host.getTaskRunner().showToast( "GalleryAppForeground" );
			}
		}
		if ( isInit )
		{
			Logger5.info( "AdsConfig", "onLoad old schedule from init" );
		}
		else
		{
			Logger5.info( "AdsConfig", "onLoad new schedule, saving..." );
			storage.setName( JsonHelper.toJson( adsConfigResponse ) );
		}

		// reset must run before applyTo, because setTriggers merges into the existing map; without
		// it, triggers from the previous schedule would remain.
		reset();
		adsConfigResponse.applyTo( this );

		Logger5.info( "AdsConfig", "current trigger count: %d", triggerCount() );
	}

	public final synchronized void reset()
	{
		triggers.clear();
		intervalMs = 0;
		timeOutMs = 0;
	}

	public void setTriggers( Map<String, AdTriggerConfig> newTriggers, long adInterval, long timeout )
	{
		try
		{

			triggers.putAll( newTriggers );
			// Negative values keep the current interval and timeout, which applyResponse has
			// already reset to 0.
			if ( adInterval >= 0 )
			{
				intervalMs = adInterval;
			}
			if ( timeout >= 0 )
			{
				timeOutMs = timeout;
			}
			// The listener receives only the new triggers, not the merged map. An
			// IllegalArgumentException from the map or the listener is logged and not rethrown.
			listener.onTriggersChanged( newTriggers );
		}
		catch ( IllegalArgumentException e )
		{
			Logger5.errorMessage( "AdsConfig", e.getMessage() );
		}
	}

	public void setSponsored( String siteId, boolean active )
	{
		sponsoredConfig = new SponsoredConfig();
		// The provider is always the same network constant; only active and siteId come from the
		// caller.
		sponsoredConfig.provider = AdNetwork.APP_LOVIN;
		sponsoredConfig.active = active;
		sponsoredConfig.siteId = siteId;
	}

	public void setEveryXthRow( int everyXthRow )
	{
		this.everyXthRow = everyXthRow;

	}

	public void setLimits( AdSize size, SparseLongArray limits )
	{
		limitsByType.put( size, limits );
	}

	public void setMedRecEnabledOn( Set<Integer> value )
	{
		medRecEnabledOn = value;
	}

	public void saveRefreshTime( long time )
	{
		storage.deleteById( time );
	}

	public void setTimerIntervalMs( long timerIntervalMs )
	{
		this.timerIntervalMs = timerIntervalMs;
	}

	public void setWifiRequired( boolean wifiRequired )
	{
		this.wifiRequired = wifiRequired;
	}

	//endregion

	// region static helpers

	public interface TriggerListener
	{
		void onTriggersChanged( Map<String, AdTriggerConfig> newTriggers );
	}

	public static class AdTriggerConfig
	{
		public final AdNetwork adProvider;
		public final AdSize adType;
		public final String adUnitId;
		public final boolean noCap;

		public static AdTriggerConfig create( AdSize adType, String adUnitId, boolean noCap )
		{
			return new AdTriggerConfig( AdNetwork.APP_LOVIN, adType, adUnitId, noCap );
		}

		public AdTriggerConfig( AdNetwork adProvider, AdSize adType, String adUnitId, boolean noCap )
		{
			this.adProvider = adProvider;
			this.adType = adType;
			this.adUnitId = adUnitId;
			this.noCap = noCap;
		}
	}

	public static class SponsoredConfig
	{
		public AdNetwork provider;
		public boolean active;
		public String siteId;
	}

	//endregion
}
