package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * Starts Koin with what the app's Koin components take from it: BackupAndRestoreViewModel's database, the current
 * user's, as BackupStateLoader reads it.
 */
object AppModules {
    @JvmStatic
    fun start(context: Context) {
        // A host that creates the application again in one process (Robolectric) starts Koin afresh.
        stopKoin()
        startKoin { modules(module { factory<SQLiteDatabase> { Analytics.getInstance(context).syncManager.currentDatabase } }) }
    }
}
