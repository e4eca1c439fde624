/*
 * Gson model of the ad configuration returned by the server, together with the logic that writes
 * it into an AdConfigManager. applyTo applies sponsored settings, sorts the schedule items by
 * their day threshold, and applies the first item the install age qualifies for, or an empty
 * configuration when none does. applyScheduleItem converts seconds and minutes into milliseconds
 * and ad size names into AdSize values. The same object is serialized back to JSON for storage,
 * and the nested classes define the JSON shape.
 */
package com.brirotix.ads.config;

import android.util.SparseLongArray;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.brirotix.util.proguard.KeepFields;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.AdSize;
import unnamed.JsonHelper;
import unnamed.Logger5;
import unnamed.ObjectUtils;

/**
 * The serialized object in the Application server.
 */
@SuppressWarnings({"CanBeFinal", "unused"})
public final class AdConfigResponse implements KeepFields
{
	private static final String LOG_TAG = "AdConfigResponse";
	// region fields

	SponsoredInfo sponsored;
	Schedule schedule;

	//endregion

	// region helpers

	public static void applyScheduleItem( AdConfigManager manager, ScheduleItem item )
	{
		try
		{
			long intervalMs = 0;
			if ( item.intervalInSeconds != null )
			{
				// intervalInSeconds takes precedence. interval is in minutes, so an interval of 5
				// gives 300,000 ms. With neither set, the interval stays 0.
				intervalMs = TimeUnit.SECONDS.toMillis( item.intervalInSeconds );
			}
			else if ( item.interval != null )
			{
				intervalMs = TimeUnit.MINUTES.toMillis( item.interval );
			}

			long timeOutMs = 0;
			if ( item.timeOut != null )
			{
				timeOutMs = TimeUnit.SECONDS.toMillis( item.timeOut );
			}
			// populate limits
			if ( item.limits != null )
			{
				for ( String key : item.limits.keySet() )
				{
					SparseLongArray limit = new SparseLongArray();
					LimitRule[] rules = item.limits.get( key );
					if ( rules != null )
					{
						for ( LimitRule rule : rules )
						{
							// Keys are counts and values are durations in ms, so a count of 3 with
							// 600 seconds stores 3 mapped to 600,000. Two rules with the same
							// count keep the later duration.
							limit.put( rule.count, TimeUnit.SECONDS.toMillis( rule.durationInSeconds ) );
						}
					}
					// AdSize.valueOf throws IllegalArgumentException for an unknown name. The
					// catch below logs it, and any settings applied before the failure stay set.
					manager.setLimits( AdSize.valueOf( key.toUpperCase( Locale.US ) ), limit );
				}
			}

			if ( item.timerInterval != null )
			{
				manager.setTimerIntervalMs( TimeUnit.SECONDS.toMillis( item.timerInterval ) );
			}

			if ( item.everyXthRowInGrid != null )
			{
				manager.setEveryXthRow( item.everyXthRowInGrid );
			}

			if ( item.medRecEnabledOn != null )
			{
				manager.setMedRecEnabledOn( item.medRecEnabledOn );
			}

			// Always applied, unlike the nullable fields around it.
			manager.setWifiRequired( item.wifiRequired );

			if ( item.adTriggers != null )
			{
				Map<String, AdConfigManager.AdTriggerConfig> triggers = new HashMap<>();
				for ( Map.Entry<String, TriggerRule> entry : item.adTriggers.entrySet() )
				{
					TriggerRule value = entry.getValue();
					// Triggers without an adType are skipped, and a null noCap counts as false.
					if ( value.adType != null )
					{
						AdSize triggerAdType = AdSize.valueOf( value.adType.toUpperCase( Locale.US ) );
						triggers.put( entry.getKey(), AdConfigManager.AdTriggerConfig.create( triggerAdType, value.adUnitId, value.noCap != null ? value.noCap : false ) );
					}
				}
				// The interval and timeout reach the manager only through setTriggers, so an item
				// without adTriggers leaves them unchanged.
				manager.setTriggers( triggers, intervalMs, timeOutMs );
			}
		}
		catch ( IllegalArgumentException e )
		{
			Logger5.error( LOG_TAG, "Parsing ERROR: %s", e, JsonHelper.toJson( item ) );
		}
	}

	public static void applyEmptyConfig( AdConfigManager manager )
	{
		// Used when no schedule item matches. It sets no triggers, no limits, zero timer interval
		// and row spacing, an empty medRecEnabledOn set, and wifi required.
		manager.setTriggers( Collections.emptyMap(), 0, 0 );
		manager.clearLimits();
		manager.setTimerIntervalMs( 0 );
		manager.setEveryXthRow( 0 );
		manager.setWifiRequired( true );
		manager.setMedRecEnabledOn( Collections.emptySet() );
	}

	public final boolean applyTo( AdConfigManager manager )
	{
		boolean isLoaded = false;


		if ( sponsored != null )
		{
			// String.valueOf turns a missing siteId into the text "null".
			manager.setSponsored( String.valueOf( sponsored.siteId ), sponsored.active );
		}

		if ( schedule != null && schedule.adScheduleItems != null )
		{
			isLoaded = true;

			// Sorted in place. Null items go last, and non-null items follow
			// ScheduleItem.compareTo, so the loop below sees the order the sort produced.
			Arrays.sort( schedule.adScheduleItems, new Comparator<ScheduleItem>()
			{
				@Override
				public int compare( ScheduleItem a, ScheduleItem b )
				{
					if ( a == null || b == null )
					{
						// Returning 1 when a is null places a after b, which moves nulls to the
						// end.
						return a == b ? 0 : ( a == null ? 1 : -1 );
					}
					return a.compareTo( b );
				}
			} );

			for ( ScheduleItem item : schedule.adScheduleItems )
			{
				// Example: with thresholds sorted as 30, 7 and 0 and 10 days since install, 30
				// fails and the item with 7 is applied.
				if ( item != null &&
						item.userAfterXDays != null &&
						manager.daysSinceInstall() >= item.userAfterXDays )
				{
					applyScheduleItem( manager, item );
					// Returns after the first match, so at most one item is applied.
					return true;
				}
			}
			// Reached when no item qualifies, including when the array is empty.
			applyEmptyConfig( manager );
		}
		return isLoaded;
	}

	//endregion

	// region serialization schema

	public static class SponsoredInfo implements KeepFields
	{
		boolean active;
		Long siteId;
	}

	public static class Schedule implements KeepFields
	{
		@Deprecated
		LimitRule limit;
		ScheduleItem[] adScheduleItems;
	}

	public static class ScheduleItem implements KeepFields, Comparable<ScheduleItem>
	{
		Integer userAfterXDays;
		Integer everyXthRowInGrid;
		Long interval;
		Long intervalInSeconds;
		Long timeOut;
		Map<String, LimitRule[]> limits;
		Map<String, TriggerRule> adTriggers;
		Long timerInterval;
		/**
		 * Defaults to true, and applyScheduleItem always copies this value to the manager.
		 */
		boolean wifiRequired = true;
		@JsonAdapter( MedRecEnabledOnAdapter.class )
		Set<Integer> medRecEnabledOn; // 0 == home, 1 = photos, 2 = videos

		@Override
		public int compareTo( ScheduleItem other )
		{
			/*
			 * Purpose: sorting.
			 * End result: descending by userAfterXDays.
			 */

			return -ObjectUtils.compareNullable( this.userAfterXDays, other.userAfterXDays, false );
		}
	}

	public static class MedRecEnabledOnAdapter extends TypeAdapter<Set<Integer>>
	{
		private MedRecEnabledOnAdapter()
		{
		}

		@Override
		public void write( JsonWriter out, Set<Integer> value ) throws IOException
		{
			out.beginArray();
			for ( Integer item : value )
			{
				// Numbers other than 0, 1 and 2 are left out of the written array.
				switch ( item )
				{
					case 0:
						out.value( "home" );
						break;
					case 1:
						out.value( "photos" );
						break;
					case 2:
						out.value( "videos" );
						break;
				}
			}
			out.endArray();
		}

		@Override
		public Set<Integer> read( JsonReader in ) throws IOException
		{
			Set<Integer> result = new HashSet<>();

			in.beginArray();
			while ( in.hasNext() )
			{
				// Unknown names are ignored and duplicates collapse, so the set can hold fewer
				// entries than the array.
				switch ( in.nextString() )
				{
					case "home":
						result.add( 0 );
						break;
					case "photos":
						result.add( 1 );
						break;
					case "videos":
						result.add( 2 );
						break;
				}
			}
			in.endArray();
			return result;
		}
	}

	public static class LimitRule implements KeepFields
	{
		/**
		 * Becomes the SparseLongArray key in applyScheduleItem, with durationInSeconds converted
		 * to milliseconds as its value.
		 */
		int count;
		long durationInSeconds;
	}

	public static class TriggerRule implements KeepFields
	{
		String adType;
		String adUnitId;
		Boolean noCap;
	}

	// endregion
}
