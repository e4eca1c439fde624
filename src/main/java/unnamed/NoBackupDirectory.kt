/*
 * Returns the no-backup files directory of the given Context, and is callable statically from
 * Java.
 */
package unnamed

import android.content.Context
import java.io.File

object NoBackupDirectory {
    @JvmStatic
    fun getNoBackupDir(context: Context): File = context.noBackupFilesDir
}
