/*
 * Keeps one session per app user, built from the app_users table, and routes sync requests,
 * database access and services to the current user's session. Construction loads the users,
 * registers for battery, connectivity and idle broadcasts, initialises the file manager and then
 * starts the current session, in that order. The current user id is held in an atomic and the
 * sessions in a concurrent map, so other threads see the latest switch; switchUser adds sessions,
 * and none is removed here. A cloud id of Long.MIN_VALUE means no cloud account.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;

import com.brirotix.BriroTixApplication;
import com.brirotix.provider.AppDatabaseHelper;
import com.brirotix.provider.UserDatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Manage User info Manage User Databases Send SyncRequests
 */
public class SyncManager
{
	public static final long DEBOUNCE_MILLIS = TimeUnit.SECONDS.toMillis( 2 );
	/**
	 * Decided once when the class loads: 1 minute when BatteryLevelCalculator reports reduced
	 * backoff, otherwise 30 minutes.
	 */
	public static final long SYNC_INTERVAL_MS = BatteryLevelCalculator.getInstance().isReduceBackoff() ? TimeUnit.MINUTES.toMillis( 1 ) : TimeUnit.MINUTES.toMillis( 30 );

	public final Context context;
	public final SQLiteOpenHelper dbHelper;
	/**
	 * Keyed by app user id; getCurrentSession looks up currentUserId here and yields null when no
	 * session is stored for it.
	 */
	public final Map<Long, CacheContext> sessionsByUserId = new ConcurrentHashMap<>();

	public final AtomicLong currentUserId = new AtomicLong();
	public SQLiteDatabase memoryDatabase;

	public final FileManager cacheManager;

	/**
	 * Totals gathered by deleteAndCount while it removes a user's cache folder or files folder.
	 */
	public static class Stats
	{
		public int files;
		public int folders;
		public long byteCount;

		@Override
		public String toString()
		{
			return "{files=" + files + " folders=" + folders + " byteCount=" + ByteFormatter.format( byteCount ) + "}";
		}
	}

	/**
	 * Every session created here shares these three policies: fast is given 300 ms, 1.8 and 30 s,
	 * default gets the debounce, 2.2 and the sync interval, and slow gets the debounce, 2.2 and 15
	 * minutes.
	 */
	public final ExponentialBackoff fastBackoff = new ExponentialBackoff( TimeUnit.MILLISECONDS.toMillis( 300 ), 1.8, TimeUnit.SECONDS.toMillis( 30 ) );
	public final ExponentialBackoff defaultBackoff = new ExponentialBackoff( DEBOUNCE_MILLIS, 2.2, SYNC_INTERVAL_MS );
	public final ExponentialBackoff slowBackoff = new ExponentialBackoff( DEBOUNCE_MILLIS, 2.2, TimeUnit.MINUTES.toMillis( 15 ) );

	public final ExecutorService syncExecutor = Executors.newCachedThreadPool( new ThreadFactory()
	{
		public final AtomicInteger threadCount = new AtomicInteger();

		@Override
		public Thread newThread( final Runnable runnable )
		{
			return new Thread( runnable, "sync-thread-" + threadCount.incrementAndGet() );
		}
	} );

	@Deprecated
	public static SyncManager getInstance()
	{
		return Analytics.getInstance( BriroTixApplication.getInstance() ).getSyncManager();
	}

	public SyncManager( final Context context )
	{
		this.context = context;
		this.dbHelper = new AppDatabaseHelper( context );
		cacheManager = new FileManager( context );

		// A failed user load is only logged so that construction goes on; startCurrentSession
		// copes with the missing session.
		try
		{
			loadUsers();
		}
		catch( final Exception e )
		{
			Logger3.error( "SyncManager", "Cannot init user db", e );
		}

		registerReceivers();
		cacheManager.initialize();

		startCurrentSession();
	}

	public final void startCurrentSession()
	{
		final CacheContext session = getCurrentSession();
		if( session != null )
			session.onAllTasksUpdated();
	}

	/**
	 * Makes the first active row the current user and queues data clearing for every other row on
	 * the background handler, then deletes all other rows. If no row was active, a new active user
	 * without a cloud account is created after the delete.
	 */
	public final void loadUsers()
	{
		boolean hasDefaultUserId = false;

		try( final Cursor cursor = new QueryBuilder2().queryDatabase( dbHelper.getReadableDatabase(), "app_users",
				new String[]{ "app_user_id", "app_user_active", "app_user_cloud_id" } )
		)
		{
			while( cursor.moveToNext() )
			{
				final long userId = cursor.getLong( 0 );
				final boolean active = cursor.getInt( 1 ) != 0;
				final long cloudId = !cursor.isNull( 2 ) ? cursor.getLong( 2 ) : Long.MIN_VALUE;

				// A later active row is treated like an inactive one, so at most one session comes
				// from the table.
				if( active && !hasDefaultUserId )
				{
					final CacheContext session = new CacheContext( this, userId, cloudId, dbHelper, fastBackoff, defaultBackoff, slowBackoff );
					sessionsByUserId.put( userId, session );
					currentUserId.set( userId );
					hasDefaultUserId = true;
				}
				else
					BackgroundThreads.getHandler().post( () -> clearUserDataAsync( userId ) );
			}
		}

		QueryBuilder2 deleteBuilder = new QueryBuilder2();

		if( hasDefaultUserId )
			deleteBuilder.whereNotEquals( "app_user_id", currentUserId.get() );

		deleteBuilder.delete( dbHelper.getReadableDatabase(), "app_users" );

		if( !hasDefaultUserId )
		{
			final long defaultUser = insertUser( true, Long.MIN_VALUE );
			final CacheContext session = new CacheContext( this, defaultUser, Long.MIN_VALUE, dbHelper, fastBackoff, defaultBackoff, slowBackoff );
			sessionsByUserId.put( defaultUser, session );
			currentUserId.set( defaultUser );

		}

	}

	public final void clearUserDataAsync( final long appUserId )
	{
		clearUserData( appUserId );
	}

	public final void clearUserData( final long appUserId )
	{
		Logger3.info( "SyncManager", "clear user data: %s", appUserId );
		final String dbName = UserDatabaseHelper.userDatabaseName( appUserId );
		// A database that could not be deleted is only logged; the cache and files folders are
		// cleared either way.
		if( !context.deleteDatabase( dbName ) )
			Logger3.warn( "SyncManager", "database was not deleted: %s", dbName );

		final Stats stats = deleteAndCount( getUserCacheDir( appUserId ), new Stats() );
		Logger3.info( "SyncManager", "cleared cache appUserId=%s stats=%s", appUserId, stats );

		final Stats stats2 = deleteAndCount( getUserFilesDir( appUserId ), new Stats() );
		Logger3.info( "SyncManager", "cleared files appUserId=%s stats=%s", appUserId, stats2 );

	}

	/**
	 * Walks depth first and deletes children before their folder, so the folder is empty when its
	 * own delete runs; it adds into the same Stats object that it returns. Example: a folder
	 * holding files of 10 and 20 bytes gives files=2, folders=1, byteCount=30.
	 */
	public final Stats deleteAndCount( final File file, final Stats stats )
	{
		if( file.isDirectory() )
		{
			final File[] files = file.listFiles();
			for( final File child : files )
				deleteAndCount( child, stats );

			stats.folders++;
		}
		else if( file.exists() )
		{
			stats.files++;
			stats.byteCount += file.length();
		}

		// A path that is already gone fails to delete but no longer exists, so it is not reported.
		if( !file.delete() && file.exists() )
		{
			Logger3.warn( "SyncManager", "unable to delete: %s", file.getAbsolutePath() );
		}

		return stats;
	}

	public void notifyNetworkChanged()
	{
		final CacheContext session = getCurrentSession();
		if( session != null )
			session.scheduleWorkerSoon();
	}

	public boolean hasCloudAccount()
	{
		// Needs both a real cloud id and a ready session from the service locator.
		return getCurrentCloudId() != Long.MIN_VALUE && ( (MediaSession2) ServiceLocator.getSession() ).isReady();
	}

	public final void registerReceivers()
	{
		final BroadcastReceiver receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive( final Context context, final Intent intent )
			{
				// Any of the registered broadcasts reschedules the current session's worker; only
				// connectivity changes also post the device properties.
				notifyNetworkChanged();

				if( StringUtils.equal( intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION ) )
					CommonProperties.postDeviceProperties( context );
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction( Intent.ACTION_BATTERY_OKAY );
		filter.addAction( ConnectivityManager.CONNECTIVITY_ACTION );
		// The idle-mode broadcast exists only from API 23 (M), so older devices listen for the
		// other two actions.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
			filter.addAction( PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED );

		try
		{
			// A failed registration is only logged, so construction continues without these
			// broadcasts.
			context.registerReceiver( receiver, filter );
		}
		catch( final Exception e )
		{
			Logger3.error( "SyncManager", "Error when trying to register receiver: ", e );
		}
	}

	/**
	 * Inserts a row and returns its row id, and insertOrThrow throws rather than returning -1 when
	 * the insert fails. Marking the new user active first clears the flag on every existing row,
	 * so after this call the new row is the only active one.
	 */
	public final long insertUser( final boolean isActive, final long cloudId )
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		if( isActive )
		{
			// remove other active statuses
			values.put( "app_user_active", 0 );
			db.update( "app_users", values, null, null );
		}

		// The same values object is reused, so this replaces the 0 written for the update with the
		// requested flag.
		values.put( "app_user_active", isActive );

		if( cloudId != Long.MIN_VALUE )
			values.put( "app_user_cloud_id", cloudId );

		return db.insertOrThrow( "app_users", null, values );
	}

	/**
	 * If the current session accepts the cloud id, only its worker is rescheduled. Otherwise a new
	 * active user row and session become current, the session starts, a full media refresh is
	 * requested and the new session's sync cache is cleared; the previous session stays in the
	 * map.
	 */
	public void switchUser( final long requestedCloudId )
	{
		final CacheContext currentSession = getCurrentSession();
		if( currentSession != null && currentSession.initCloudId( requestedCloudId ) )
		{
			notifyNetworkChanged();
		}
		else
		{
			// create new appUserId
			final long appUserId = insertUser( true, requestedCloudId );
			final CacheContext session = new CacheContext( this, appUserId, requestedCloudId, dbHelper, fastBackoff, defaultBackoff, slowBackoff );
			sessionsByUserId.put( appUserId, session );
			currentUserId.set( appUserId );
			startCurrentSession();

			MediaRefreshTask.requestFullRefresh( context );
			session.clearSyncCache();
		}
	}

	public Context getContext()
	{
		return context;
	}

	public SQLiteDatabase getCurrentDatabase()
	{
		// Reads come from the session's secondary read database; getAllDatabases collects that
		// same database from each session.
		return getCurrentSession().getSecondaryReadDatabase();
	}

	public void dispatch( final Factory event )
	{
		getCurrentSession().rescheduleFor( event );
	}

	public long getCurrentCloudId()
	{
		return getCurrentSession().getCloudId();
	}

	public List<SQLiteDatabase> getAllDatabases()
	{
		final ArrayList<SQLiteDatabase> databases = new ArrayList<>();

		for( CacheContext manager2 : sessionsByUserId.values() )
			databases.add( manager2.getSecondaryReadDatabase() );

		return databases;
	}

	/**
	 * Built lazily under the instance lock as an in-memory database with a user database's schema,
	 * through a helper for user Long.MIN_VALUE; getDatabaseForUser falls back to it for ids that
	 * have no session.
	 */
	public final synchronized SQLiteDatabase getMemoryDatabase()
	{
		if( memoryDatabase == null )
		{
			memoryDatabase = SQLiteDatabase.create( null );

			UserDatabaseHelper helper = new UserDatabaseHelper( context, Long.MIN_VALUE );
			helper.onCreate( memoryDatabase );
		}

		return memoryDatabase;
	}

	public SQLiteDatabase getDatabaseForUser( final long userId )
	{
		final CacheContext manager = sessionsByUserId.get( userId );

		return manager != null ? manager.getSecondaryReadDatabase() : getMemoryDatabase();
	}

	public SyncResult submitRequest( ChallengeAction action )
	{
		return getCurrentSession().runTask( action );
	}

	public SyncResult submitRequestWith( ChallengeAction action, Listener followUpListener )
	{
		return getCurrentSession().runTask( action, followUpListener );
	}

	/**
	 * Any throwable goes to the calling thread's uncaught-exception handler instead of being
	 * thrown, so a failure is not kept in the Future that submitAsync returns.
	 */
	public final void runSafely( final ChallengeAction request )
	{
		try
		{
			getCurrentSession().runTask( request );
		}
		catch( final Throwable e )
		{
			final Thread thread = Thread.currentThread();
			thread.getUncaughtExceptionHandler().uncaughtException( thread, e );
		}
	}

	/** The drives that the lists show: those still active for the current user (state 1). */
	public SqlExpression getVisibilityCondition()
	{
		return ColumnSet.DESIRED_STATE.equal( 1L );
	}

	/** How many users the store holds; none before loadUsers has run. */
	public int getCount()
	{
		return sessionsByUserId.size();
	}

	/** Whether removing local copies (the free-storage work) is still queued or running for the current user. */
	public boolean isFreeStorageRunning()
	{
		final CacheContext session = getCurrentSession();
		final int index = FactoryRegistry.factory08.index;
		// Work counts as active when the pending flag at that factory's index is nonzero or its
		// running count is above zero; with no session the answer is false.
		return session != null && ( session.pendingFlags.get( index ) != 0 || session.runningCounts.get( index ) > 0 );
	}

	public Future<ChallengeAction> submitAsync( final ChallengeAction request )
	{
		// The Future completes with the request itself as its result once runSafely returns.
		return syncExecutor.submit( ( Runnable ) () -> runSafely( request ), request );
	}

	public void execute( final Runnable command )
	{
		syncExecutor.execute( command );
	}

	public FileManager getFileManager()
	{
		return cacheManager;
	}

	public <T> T getService( final Class<T> aClass )
	{
		return getCurrentSession().getInstance( aClass );
	}

	public CacheContext getCurrentSession()
	{
		return sessionsByUserId.get( currentUserId.get() );
	}

	public long getCurrentUserId()
	{
		return currentUserId.get();
	}

	public File getUserCacheDir( final long appUserId )
	{
		// Example: user 7 maps to user-7 under the app's cache folder, and getUserFilesDir uses
		// the same name under the files folder.
		return new File( getContext().getCacheDir(), "user-" + appUserId );
	}

	public File getUserFilesDir( final long appUserId )
	{
		return new File( getContext().getFilesDir(), "user-" + appUserId );
	}

	public SQLiteDatabase getReadableDatabase()
	{
		return dbHelper.getReadableDatabase();
	}



	/** The current user's image caches. */
	public CacheComponents getImageCache()
	{
		return getCurrentSession().getInstance( CacheComponents.class );
	}

	/**
	 * Empties the images that the current user's caches hold in memory; their files on disk stay.
	 */
	public void clearCache()
	{
		// Returns early so that getImageCache is never asked of a missing session.
		if( getCurrentSession() == null )
			return;
		final CacheComponents caches = getImageCache();
		caches.getMicroCache().clear();
		caches.getMemoryCache().clear();
	}

	/** Hands the event on to the app's event sink. */
	public void logEvent( final String name )
	{
		Analytics.getInstance( context ).getTracker().logEvent( name );
	}
}
