package unnamed

import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brirotix.backup.ui.RestoreState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent as Injection

/**
 * [ViewModel] which handles data logic for fragments of Backup&Restore screen
 */
class BackupAndRestoreViewModel : ViewModel() {

    val database: SQLiteDatabase by Injection.inject<SQLiteDatabase>(SQLiteDatabase::class.java)

    private val lastBackupDateMutable = MutableLiveData<Long>()
    /**
     * LiveData with the date of the last backup file creation, also defining if there is one
     */
    val lastBackupDateLiveData: LiveData<Long> = lastBackupDateMutable

    /**
     * Reads the newest backup file date, stores it if it is newer than the stored one and emits it
     */
    fun emitLastBackupDate(restoreFragmentData: RestoreState) {

        // The database read and write run on IO, off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            //if there are no backup files, there is nothing to store or emit
            if (restoreFragmentData.items.isNotEmpty()) {
                // Treats the first item as the newest backup, so items must be ordered newest
                // first.
                val nearestBackupFile = restoreFragmentData.items[0]
                // Null when no date has been stored yet.
                val lastBackupDate = DeltaStore.readLastBackupDate(database)

                //check if last backup cache was empty or there is a newer backup
                if (lastBackupDate == null || lastBackupDate < nearestBackupFile.createdOn) {
                    //set backup file date, so it is kept for the next application session,
                    DeltaStore.writeLastBackupDate(database, nearestBackupFile.createdOn)
                    //but also emit it from liveData to fill data in UI
                    withContext(Dispatchers.Main) {
                        // LiveData.value may only be set on the main thread, hence the switch.
                        lastBackupDateMutable.value = nearestBackupFile.createdOn
                    }
                } else {
                    //stored date is already the newest, emit it to fill data in UI
                    withContext(Dispatchers.Main) {
                        lastBackupDateMutable.value = lastBackupDate
                    }
                }
            }
        }
    }
}
